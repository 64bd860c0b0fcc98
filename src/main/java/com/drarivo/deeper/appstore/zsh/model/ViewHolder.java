/*
 * Holds references to one list row's icon, install image and three text views.
 */
package com.drarivo.deeper.appstore.zsh.model;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public ImageView ivIcon;
	public ImageView ivInstall;
	public TextView tvTitle;
	public TextView tvIntroduce;
	public TextView app_condition;
}
