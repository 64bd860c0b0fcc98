/*
 * Holds the icon plus user, time and content text views of one feedback row.
 */
package com.drarivo.deeper.appstore.zsh.model;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderFeedBack {
	public ImageView iv_icon;
	public TextView tv_user;
	public TextView tv_time;
	public TextView tv_content;
}
