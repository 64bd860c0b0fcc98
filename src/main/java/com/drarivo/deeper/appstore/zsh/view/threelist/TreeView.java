/*
 * A ListView that owns a TreeViewAdapter and routes row clicks. A row with children is toggled in
 * the adapter and then reported through onLevelItemClick; a leaf row goes only to
 * onLastLevelItemClick. initData must run before any click, and the listener set with
 * setLastLevelItemClickCallBack is called on every click.
 */
package com.drarivo.deeper.appstore.zsh.view.threelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * 可展开的树形列表：点击有下级的节点展开或收起，点击最后一级节点回调onLastLevelItemClick
 */
public class TreeView extends ListView {
	private TreeViewAdapter adapter;
	private LastLevelItemClickListener lastLevelItemClickCallBack;

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (((TreeElement) adapter.getItem(position)).isHasChild()) {
					// The row is toggled first, so the callback sees the adapter already expanded
					// or collapsed, with the rows below position already shifted.
					adapter.expandOrCollapse(position);
					lastLevelItemClickCallBack.onLevelItemClick(position, adapter, view);
				} else {
					lastLevelItemClickCallBack.onLastLevelItemClick(position, adapter, view);
				}
			}
		});
	}

	public void initData(Context context, List<TreeElement> elements) {
		// Each call replaces the adapter, so the expansion state lives in the TreeElement objects
		// passed in and not in the view.
		adapter = new TreeViewAdapter(context, elements);
		setAdapter(adapter);
	}

	public void setLastLevelItemClickCallBack(LastLevelItemClickListener lastLevelItemClickCallBack) {
		this.lastLevelItemClickCallBack = lastLevelItemClickCallBack;
	}

	public interface LastLevelItemClickListener {
		void onLastLevelItemClick(int position, TreeViewAdapter treeViewAdapter, View convertView);

		void onLevelItemClick(int position, TreeViewAdapter treeViewAdapter, View convertView);
	}
}
