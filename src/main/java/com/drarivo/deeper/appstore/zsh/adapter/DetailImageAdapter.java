/*
 * Shows one ImageView per screenshot address in homePicture and loads each through xUtils'
 * BitmapUtils. BitmapUtils shows ic_launcher until the picture arrives. A null list counts as
 * empty.
 */
package com.drarivo.deeper.appstore.zsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarobex.mobilestore.android.app.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 应用详情截图列表，每行一张网络图片
 */
public class DetailImageAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	public List<String> homePicture;

	public DetailImageAdapter(Context context, List<String> homePicture) {
		this.context = context;
		this.homePicture = homePicture;
		// One BitmapUtils serves every row, so the default loading image set here applies to all
		// of them.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
		return homePicture == null ? 0 : homePicture.size();
	}

	@Override
	public Object getItem(int position) {
		return homePicture.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is always an ImageView, because only this method creates row views;
		// display then rebinds it to the new address.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		bitmapUtils.display(imageView, homePicture.get(position));
		return imageView;
	}
}
