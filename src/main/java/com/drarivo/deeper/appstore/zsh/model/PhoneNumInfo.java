/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.drarivo.deeper.appstore.zsh.model;

public class PhoneNumInfo {
}
