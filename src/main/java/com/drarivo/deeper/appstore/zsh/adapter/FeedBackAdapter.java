/*
 * Binds each FeedBackEntity to a feedback_item row showing the user, time and content. A row's
 * child views are looked up once, when it is inflated, and kept in a ViewHolderFeedBack set as the
 * view's tag. Recycled rows therefore skip findViewById. A null list shows no rows.
 */
package com.drarivo.deeper.appstore.zsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.domain.FeedBackEntity;
import com.drarivo.deeper.appstore.zsh.model.ViewHolderFeedBack;

import java.util.List;

/**
 * 应用评论列表：评论人、时间、内容
 */
public class FeedBackAdapter extends BaseAdapter {
	private Context context;
	public List<FeedBackEntity> dataList;

	public FeedBackAdapter(Context context, List<FeedBackEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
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
		ViewHolderFeedBack holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
			holder = new ViewHolderFeedBack();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The tag is how the else branch gets the holder back, which only works for rows
			// inflated here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderFeedBack) convertView.getTag();
		}
		// All three texts are set on every call, because a recycled row still shows the previous
		// entity's text.
		FeedBackEntity entity = dataList.get(position);
		holder.tv_user.setText(entity.getUser());
		holder.tv_time.setText(entity.getTime());
		holder.tv_content.setText(entity.getContent());
		return convertView;
	}
}
