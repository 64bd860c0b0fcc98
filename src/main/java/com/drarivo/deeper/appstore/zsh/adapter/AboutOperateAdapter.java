/*
 * Feeds a ListView one row per DocumentsEntity and shows only its title, in the platform's
 * single-line text layout. The adapter keeps the caller's list by reference in the public
 * dataList. A caller can change or replace that list and then notify the adapter. A null list
 * counts as empty.
 */
package com.drarivo.deeper.appstore.zsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarivo.deeper.appstore.zsh.domain.DocumentsEntity;

import java.util.List;

/**
 * 操作说明列表，每行显示文档标题
 */
public class AboutOperateAdapter extends BaseAdapter {
	private Context context;
	public List<DocumentsEntity> dataList;

	public AboutOperateAdapter(Context context, List<DocumentsEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view can be attached before data arrives;
		// getItem and getView are only reached for positions below this count.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, and only the text below is rebound.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(dataList.get(position).getTitle());
		return convertView;
	}
}
