/*
 * Shows common-question documents exactly as AboutOperateAdapter does, one title per row, and adds
 * no behaviour of its own.
 */
package com.drarivo.deeper.appstore.zsh.adapter;

import android.content.Context;

import com.drarivo.deeper.appstore.zsh.domain.DocumentsEntity;

import java.util.List;

/**
 * 常见问题列表，每行显示问题标题
 */
public class AboutProblemAdapter extends AboutOperateAdapter {

	public AboutProblemAdapter(Context context, List<DocumentsEntity> dataList) {
		super(context, dataList);
	}
}
