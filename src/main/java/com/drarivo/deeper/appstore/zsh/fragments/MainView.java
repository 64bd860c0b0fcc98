/*
 * Holds the views and data of the main page as public fields: the header, the app list and its
 * adapter, a ViewFlow gallery with its dot indicator, and the slide-menu scroll view, with no
 * behaviour of its own.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.view.gallay.CircleFlowIndicator;
import com.drarivo.deeper.appstore.zsh.view.gallay.ViewFlow;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter.MainListAdapter;

import java.util.List;

public class MainView {

	public Context context;
	/** 主页控制栏容器 **/
	public View mainPage;
	/** 应用列表 **/
	public ListView mainList;
	public LayoutInflater inflater;

	public ViewFlow viewFlow;
	/**
	 * 描点
	 */
	public CircleFlowIndicator indic;
	public List<AppInfo> listItems;
	/** 应用列表适配器 **/
	public MainListAdapter mainListAdapter;
	public MenuHorizontalScrollView scrollView;
	public ImageView iv_title_left;

}
