/*
 * Holds a main entry point with an empty body; running it does nothing.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class Snippet {

	public static void main(String[] args) {
	}
}
