/*
 * Declares no constants, so a variable of this type can only be null.
 */
package com.drarivo.deeper.appstore.zsh.model;

public enum PhoneStatus {
	;

}
