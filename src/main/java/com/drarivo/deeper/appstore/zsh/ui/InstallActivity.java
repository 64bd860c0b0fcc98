/*
 * Declares a class with no members and no superclass, so as written it carries no behavior.
 */
package com.drarivo.deeper.appstore.zsh.ui;

public class InstallActivity {

}
