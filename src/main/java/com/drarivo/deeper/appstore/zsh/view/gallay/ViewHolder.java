/*
 * Holds one list row's image, text and checkbox widgets, so a row's child views are looked up once
 * and then reused through these public fields.
 */
package com.drarivo.deeper.appstore.zsh.view.gallay;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview的缓存
 *
 */
public class ViewHolder {
    public ImageView img;
    public TextView title;
    public TextView name;
    public TextView content;
    public TextView distance;
    public TextView text;
    public TextView endDate;
    public TextView savePrice;
    public TextView newPrice;
    public CheckBox cb;
    public ImageView couponImg;
}
