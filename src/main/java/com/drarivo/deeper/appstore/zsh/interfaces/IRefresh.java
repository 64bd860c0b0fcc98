/*
 * Single callback, updateImage, with no arguments and no return value.
 */
package com.drarivo.deeper.appstore.zsh.interfaces;

public interface IRefresh {
	public void updateImage();
}
