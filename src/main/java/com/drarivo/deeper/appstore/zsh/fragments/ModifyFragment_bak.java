/*
 * Shows a user profile form made of EditText fields and three header icons. onCreateView inflates
 * the layout, takes the title from SharedPreferences, restyles the icons and calls init, which
 * runs UserLogic.getUserInfo on a new thread. httpExeute and mHandler each take a UserInfoEntity
 * and copy its name, gender, phone and email into the fields. Of the icons, only the home icon
 * acts on a tap.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.interfaces.IRefreshMain;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class ModifyFragment_bak extends Fragment implements View.OnClickListener,
		IHttpRequest {
	public View mainPage;
	public Context context;
	public LayoutInflater inflater;
	public MenuHorizontalScrollView scrollView;

	private ImageView iv_back;
	private ImageView iv_message;
	private ImageView iv_download;
	private TextView tv_title2;

	private EditText et_username;
	private EditText et_sex;
	private EditText et_phone;
	private EditText et_company;
	private EditText et_department;
	private EditText et_email;

	// The system re-creates the fragment through this one; onCreateView then takes the context
	// from the host. ValidFragment is suppressed for the constructors below.
	public ModifyFragment_bak() {
	}

	// Stores the context and scroll view that onClick and onClickListener depend on.
	public ModifyFragment_bak(Context context, LayoutInflater inflater,
			MenuHorizontalScrollView scrollView) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.scrollView = scrollView;
	}

	public ModifyFragment_bak(Context context, MenuHorizontalScrollView scrollView) {
		super();
		this.context = context;
		this.scrollView = scrollView;
	}
	
	// Toggles the slide menu through scrollView, which is null when the no-argument constructor
	// was used.
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers the no-argument constructor by taking the host activity as the context.
		if (context == null) {
			context = getActivity();
		}

		mainPage = inflater.inflate(R.layout.menu_modify, container, false);

		iv_back = (ImageView) mainPage.findViewById(R.id.iv_back);
		iv_message = (ImageView) mainPage.findViewById(R.id.iv_message);
		iv_download = (ImageView) mainPage.findViewById(R.id.iv_download);

		et_username = (EditText) mainPage.findViewById(R.id.et_username);
		et_sex = (EditText) mainPage.findViewById(R.id.et_sex);
		et_phone = (EditText) mainPage.findViewById(R.id.et_phone);
		et_company = (EditText) mainPage.findViewById(R.id.et_company);
		et_department = (EditText) mainPage.findViewById(R.id.et_department);
		et_email = (EditText) mainPage.findViewById(R.id.et_email);
		tv_title2 = (TextView) mainPage.findViewById(R.id.tv_title2);
		// The title shows the user name stored under this preference key.
		tv_title2.setText(SharedPreferencesUtil.getInstance().getValues(
				"PREF_USER_NAME"));
		
		// The header icons are restyled as commit, home and cancel, but onClick only handles the
		// home icon.
		iv_back.setImageResource(R.drawable.icon_commit);
		iv_message.setImageResource(R.drawable.icon_home);
		iv_download.setImageResource(R.drawable.icon_cancel);

		iv_back.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		iv_download.setOnClickListener(this);

		init();
		return mainPage;
	}

	public void init() {
		httpStart(AppHttpStatus.HTTP_DEFAULT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Casts the context to IRefreshMain, so a host that does not implement it throws
		// ClassCastException here.
		case R.id.iv_message:
			((IRefreshMain) context).refreshMain();
			break;

		}
	}

	@Override
	public void httpStart(final AppHttpStatus httpStatus) {
		// Runs the profile request on a new thread rather than the main thread, passing httpStatus
		// through unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserLogic.getUserInfo(context,
						ModifyFragment_bak.this, httpStatus);
			}
		}).start();
	}

	@Override
	public void httpRequest() {

	}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object o) {
		// A null or non-UserInfoEntity argument throws here. This method writes to views, so it
		// needs to run on the main thread.
		UserInfoEntity userinfo = (UserInfoEntity) o;
		et_username.setText(userinfo.getUserName());
		et_sex.setText(userinfo.getGender());
		et_phone.setText(userinfo.getPhone());
		et_email.setText(userinfo.getEmail());

	}

	// Created on the thread that constructs the fragment. Any failure while filling the fields,
	// such as a wrong object type in msg.obj, is printed and ignored.
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				UserInfoEntity userinfo = (UserInfoEntity) msg.obj;

				et_username.setText(userinfo.getUserName());
				et_sex.setText(userinfo.getGender());
				et_phone.setText(userinfo.getPhone());
				et_email.setText(userinfo.getEmail());

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

}
