/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarivo.deeper.appstore.zsh.view;

public class TitleView {
}
