/*
 * Shows an app's detail page: its summary text and a horizontal strip of screenshots. onCreate
 * reads the summary and a list of image URLs from the fragment's arguments. onCreateView then adds
 * one ImageView per URL to hs_view and loads each image through xUtils BitmapUtils.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.utils.ImageDownloader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 应用详情
 */
public class ApplyDetails extends Fragment {
	private String abstractText;
	private TextView tv_details;//简介控件
	private LinearLayout hs_view;//HorizontalScrollView控件
	private FinalBitmap fb;
	private ArrayList<String> arrayLists;
	/**
	 * Not read in the shown code.
	 */
	private int index = 0;
	
	private ImageView iv_logo1;// 缩略图
	private ImageView iv_logo2;// 缩略图
	private ImageView iv_logo3;// 缩略图
	
	private ImageDownloader imageDownloader = new ImageDownloader();
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout parameters on the layout's root element are not applied.
		View view = inflater.inflate(R.layout.apply_details, null, false);
		
		tv_details = (TextView) view.findViewById(R.id.tv_details);
		hs_view = (LinearLayout) view.findViewById(R.id.hs_view);
		iv_logo1 = (ImageView) view.findViewById(R.id.iv_logo1);
		iv_logo2 = (ImageView) view.findViewById(R.id.iv_logo2);
		iv_logo3 = (ImageView) view.findViewById(R.id.iv_logo3);
		fb = FinalBitmap.create(getActivity());
		fb.configLoadingImage(R.drawable.ic_launcher);
		// Clears the container so it holds only the screenshots added below.
		hs_view.removeAllViews();
		BitmapUtils bUtils = new BitmapUtils(getActivity());
		for (int i = 0; i < arrayLists.size(); i++) {
			// Each screenshot gets a fixed 300×500 pixel box with 10-pixel left and right margins.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(300, 500);
			param.setMargins(10, 0, 10, 0);
			ImageView imageView = new ImageView(getActivity());
			// CENTER_CROP fills the box and crops whatever overflows it.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(param);
			 bUtils.display(imageView, arrayLists.get(i));
			hs_view.addView(imageView);
		}

		 tv_details.setText(abstractText);
		return view;
	}

	/**
	 * Runs before onCreateView, so the arguments are read before the strip is built.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			abstractText = bundle.getString("appAbstract");
			arrayLists = bundle.getStringArrayList("arrayList");
		}
	}
}
