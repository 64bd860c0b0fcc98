/*
 * Runs the contact-us page of the side menu. onCreateView fills in the app's version line and an
 * intro text, and wires the menu icon, the mail row and the phone row to onClick. The menu icon
 * opens the slide menu through the scrollView passed in by a constructor. The mail row opens an
 * email chooser with the recipient, subject and body already filled in. The phone row opens the
 * dialer with a fixed number.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IRefreshMain;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.view.HorizontalListView;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

/**
 * The lint check on fragment constructors is turned off because both constructors take arguments,
 * which are kept only in fields and not in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class ContactUSFragment extends Fragment implements View.OnClickListener{

	public HorizontalListView ihl_image;
	public View mainPage;
	public Context context;
	public LayoutInflater inflater;
	public MenuHorizontalScrollView scrollView;
	private ImageView iv_message;
	private ImageView iv_telie;
	private LinearLayout ll_mail;
	private LinearLayout ll_phone;
	private TextView telFor1;
	private TextView telFor12;
	private ImageView iv_back;
	private TextView tv_version;
	private ImageView iv_download;
	MainActivity mainActivity;
	private IFragment iFragment;

	/**
	 * Sets inflater but not iFragment. The fields each constructor leaves out stay null.
	 */
	public ContactUSFragment(Context context, LayoutInflater inflater,
			MenuHorizontalScrollView scrollView) {
		this.context = context;
		this.inflater = inflater;
		this.scrollView = scrollView;
	}

	/**
	 * Sets iFragment but not inflater. onCreateView uses its own inflater parameter, not this
	 * field.
	 */
	public ContactUSFragment(Context context, MenuHorizontalScrollView scrollView,
			IFragment iFragment) {
		this.context = context;
		this.scrollView = scrollView;
		this.iFragment = iFragment;
	}
	
	/**
	 * mainActivity is set only when the host is a MainActivity; under any other host it stays
	 * null.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//判断activity的实例
		if(activity instanceof MainActivity){
			mainActivity = (MainActivity) activity;
		}
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化fragment  通过inflater.inflate();返回一个view;
		mainPage = inflater.inflate(R.layout.menu_contactus, container, false);
		tv_version = (TextView) mainPage.findViewById(R.id.tv_version);
		// If the version lookup fails, getVersionName returns "", so the line shows " V" followed
		// directly by "版本".
		tv_version.setText("示例集团移动应用中心" + " V" + getVersionName() + "版本");
		
		iv_telie=(ImageView) mainPage.findViewById(R.id.iv_telie);
		ll_mail = (LinearLayout) mainPage.findViewById(R.id.ll_mail);
		ll_phone=(LinearLayout) mainPage.findViewById(R.id.ll_phones);
		iv_telie.setOnClickListener(this);
		TextView textView = (TextView) mainPage.findViewById(R.id.tv_commit);
		textView.setText("      移动应用中心作为示例集团内部统一的移动应用集市，为集团用户提供一站式的应用下载服务。");
		ll_mail.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		return mainPage;
	}
	/**
	 * Reads versionName from this app's own PackageInfo (flags 0). Any exception is swallowed and
	 * the empty default is returned.
	 */
	private String getVersionName() {
		String localVersion = "";
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			localVersion = packInfo.versionName;

		} catch (Exception e) {
			
		}
		return localVersion;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_message:
			((IRefreshMain)context).refreshMain();
			break;
		case R.id.iv_telie:
			//调用菜单；
			scrollView.clickMenuBtn();
			break;
		case R.id.ll_mail:
			 // ACTION_SEND with text/plain is wrapped in a chooser so the user picks the mail app.
			 // EXTRA_EMAIL takes a String array, so the one recipient is wrapped in an array.
			 Intent email = new Intent(android.content.Intent.ACTION_SEND);    
			 email.setType("text/plain");
			 String emailReciver = "mobileadmin@appcenter.example";    
			 String emailSubject = "你有一条短信";    
			 String emailBody = "要发送的内容";    
			 email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailReciver});  
			 email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);  
			 email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);    
			 startActivity(Intent.createChooser(email, "请选择邮件发送软件")); 
			break;
		case R.id.ll_phones:
			// ACTION_DIAL only fills in the dialer and places no call, so no call permission is
			// needed.
			Intent intent=new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			//urI 统一资源标识符（Uniform Resource Identifier）,Tel:移动电话号码数
			intent.setData(Uri.parse("tel:010-55501234"));
			startActivity(intent);
			break;

		}
	}

	/**
	 * 判断是否安装
	 * @param context
	 * @param mainPackageName
	 * @return
	 */
	public boolean checkApkExist(Context context, String mainPackageName) {
		return PackageUtils.checkApkExist(context, mainPackageName);
	}

	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loads each link in the same WebView. Returning true tells the WebView this client
	        // has handled the URL, so it is not opened elsewhere.
	        view.loadUrl(url);
	        return true;
	    }
	}
}
