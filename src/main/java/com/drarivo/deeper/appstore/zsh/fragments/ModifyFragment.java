/*
 * Shows the user's profile, reloads it on every resume, and lets the user replace the portrait.
 * onResume starts a UserInfo task: its doInBackground stores the fetched profile in the shared
 * field entity, and its onPostExecute fills the views through setUserInfos. The profile rows open
 * an editing activity only once entity is set. Tapping the portrait opens a popup, and both the
 * camera result (request 2) and the gallery result (request 1) are passed to the crop activity
 * (request 3). The cropped bitmap is written to external storage, shown, and uploaded by
 * Uploading, and showImageFlag stops a later reload from replacing it with the network photo.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.ui.ModifyActivity;
import com.drarivo.deeper.appstore.zsh.ui.user.Fax;
import com.drarivo.deeper.appstore.zsh.ui.user.Gender;
import com.drarivo.deeper.appstore.zsh.ui.user.Mail;
import com.drarivo.deeper.appstore.zsh.ui.user.Phone;
import com.drarivo.deeper.appstore.zsh.ui.user.Psot;
import com.drarivo.deeper.appstore.zsh.ui.user.Telephone;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.UploadUtil;
import com.drarivo.deeper.appstore.zsh.view.HorizontalListView;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取图片并显示
 */
@SuppressLint("ValidFragment")
public class ModifyFragment extends Fragment implements View.OnClickListener,
		IHttpRequest {

	/**
	 * Set only in onAttach, and only when the host is a MainActivity; otherwise it stays null.
	 */
	MainActivity mainActivity;
	public View mainPage;
	public Context context;
	public LayoutInflater inflater;
	private IFragment iFragment;
	public MenuHorizontalScrollView scrollView;
	/**
	 * UserInfo.doInBackground writes this on a worker thread and onClick reads it on the UI
	 * thread. It is null until the first load finishes, and null again whenever getUserInfo
	 * returns null.
	 */
	private UserInfoEntity entity;

	private ImageView iv_modify;
	private TextView tv_names;
	private TextView tv_sex;
	private TextView tv_company;
	private TextView tv_department;
	private TextView tv_mail;
	private TextView tv_phone;
	private TextView tv_telephone;
	private TextView tv_fax;
	private TextView tv_username_top;

	private LinearLayout ll_portrait;
	private LinearLayout ll_name;
	private LinearLayout ll_gender;
	private LinearLayout ll_phone;
	private LinearLayout ll_mail;
	private LinearLayout ll_tissue;
	private LinearLayout ll_post;
	private LinearLayout ll_telephone;
	private LinearLayout ll_fax;
	private BitmapUtils bitmapUtils;

	private String tp;
	/**
	 * Only readImage changes this, setting it to 1. From then on setUserInfos skips the network
	 * photo, so the cropped local image stays on screen after later reloads.
	 */
	private int showImageFlag = 0;// 0:加载网络图片，1:已显示本地图片

	public HorizontalListView ihl_image;
	private Button xiangji;
	private Button xiangp;
	private Button quxiao;
	/**
	 * Built on the first showPopupWindow call and reused after that.
	 */
	private PopupWindow popupWindow;

	/**
	 * Attached to the page root, so a tap on empty page space toggles the slide menu.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			scrollView.clickMenuBtn();
		}
	};

	/**
	 * With this constructor, context, inflater, scrollView and iFragment stay null. Only
	 * bitmapUtils is created later, in onCreateView.
	 */
	public ModifyFragment() {
	}

	/**
	 * Both argument constructors create a BitmapUtils that shows icon_head while a remote image
	 * loads.
	 */
	public ModifyFragment(Context context, LayoutInflater inflater,
			MenuHorizontalScrollView scrollView, IFragment iFragment) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.scrollView = scrollView;
		this.iFragment = iFragment;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_head);
	}

	public ModifyFragment(Context context, MenuHorizontalScrollView scrollView,
			final IFragment iFragment) {
		super();
		this.context = context;
		this.scrollView = scrollView;
		this.iFragment = iFragment;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_head);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mainPage = inflater.inflate(R.layout.menu_modify, container, false);
		// Replaces the BitmapUtils built in the constructor with one built from the host activity.
		bitmapUtils = new BitmapUtils(getActivity());
		ImageView iv_telie = (ImageView) this.mainPage.findViewById(R.id.iv_telie);
		iv_telie.setOnClickListener(this);

		ll_portrait = (LinearLayout) this.mainPage
				.findViewById(R.id.ll_portrait);
		ll_name = (LinearLayout) this.mainPage.findViewById(R.id.ll_name);
		ll_gender = (LinearLayout) this.mainPage.findViewById(R.id.ll_gender);
		ll_phone = (LinearLayout) this.mainPage.findViewById(R.id.ll_phone);
		ll_mail = (LinearLayout) this.mainPage.findViewById(R.id.ll_mail);
		ll_tissue = (LinearLayout) this.mainPage.findViewById(R.id.ll_tissue);
		ll_post = (LinearLayout) this.mainPage.findViewById(R.id.ll_post);
		ll_telephone = (LinearLayout) this.mainPage
				.findViewById(R.id.ll_telephone);
		ll_fax = (LinearLayout) this.mainPage.findViewById(R.id.ll_fax);

		tv_fax = (TextView) this.mainPage.findViewById(R.id.tv_fax);
		tv_names = (TextView) this.mainPage.findViewById(R.id.tv_names);
		tv_sex = (TextView) this.mainPage.findViewById(R.id.tv_sex);
		tv_phone = (TextView) this.mainPage.findViewById(R.id.tv_phone);
		tv_mail = (TextView) this.mainPage.findViewById(R.id.tv_mail);
		tv_company = (TextView) this.mainPage.findViewById(R.id.tv_company);
		tv_department = (TextView) this.mainPage
				.findViewById(R.id.tv_department);
		tv_username_top = (TextView) this.mainPage
				.findViewById(R.id.tv_username_top);
		tv_telephone = (TextView) this.mainPage.findViewById(R.id.tv_telephone);
		iv_modify = (ImageView) this.mainPage.findViewById(R.id.iv_modify);
		// The rows register this fragment as their own listener, so their taps reach onClick
		// rather than the root listener.
		this.mainPage.setOnClickListener(onClickListener);
		iv_telie.setOnClickListener(this);
		ll_portrait.setOnClickListener(this);
		ll_gender.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_mail.setOnClickListener(this);
		ll_tissue.setOnClickListener(this);
		ll_post.setOnClickListener(this);
		ll_telephone.setOnClickListener(this);
		ll_fax.setOnClickListener(this);
		return this.mainPage;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An AsyncTask instance can run only once, so each resume builds a new one. This refreshes
		// the profile after the user returns from an editing activity.
		UserInfo ui = new UserInfo();
		ui.execute();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is the gallery pick, 2 is the camera shot, 3 is the crop. Codes 1 and 2
		// both lead into the crop step.
		switch (requestCode) {
		case 1:

			// The gallery returns the picked image URI in data. With no data, a toast is shown
			// instead.
			if (data != null) {
				startPhotoZoom(data.getData());
			} else {
				Toast.makeText(getActivity(), "相册为空，请开启相机",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 2:
			// A cancelled camera took no photo, so there is nothing to crop.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// The camera wrote to this path because the xiangji case passed it as EXTRA_OUTPUT, so
			// the result intent's data is not needed here.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/xiaoma.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			// Because startPhotoZoom sets return-data to true, the crop result carries the bitmap
			// inline in its extras.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Handles taps from both the page rows and the popup buttons, since both register this
		// fragment as their listener.
		switch (v.getId()) {

		case R.id.iv_telie:
			scrollView.clickMenuBtn();
			break;
		case R.id.ll_mail:
			// Until the user info has loaded, or when loading it failed, the rows that edit it do
			// nothing.
			if (entity == null) {
				break;
			}
			Intent mail = new Intent(getActivity(), Mail.class);
			mail.putExtra("mail", entity.getEmail());
			startActivity(mail);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		// Makes the window background transparent before the bottom popup appears.
		case R.id.ll_portrait:
			getActivity().getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
			showPopupWindow();
			break;
		case R.id.ll_gender:
			if (entity == null) {
				break;
			}
			Intent gender = new Intent(getActivity(), Gender.class);
			gender.putExtra("gender", entity.getGender());
			startActivity(gender);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case R.id.ll_phone:
			if (entity == null) {
				break;
			}
			Intent phone = new Intent(getActivity(), Phone.class);
			phone.putExtra("phone", entity.getPhone());
			startActivity(phone);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_telephone:
			if (entity == null) {
				break;
			}
			Intent telephone = new Intent(getActivity(), Telephone.class);
			telephone.putExtra("telephone", entity.getTelephone());
			startActivity(telephone);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

			break;
		case R.id.ll_fax:
			if (entity == null) {
				break;
			}
			Intent fax = new Intent(getActivity(), Fax.class);
			fax.putExtra("fax", entity.getFaxs());
			startActivity(fax);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_post:
			if (entity == null) {
				break;
			}
			Intent post = new Intent(getActivity(), Psot.class);
			post.putExtra("post", entity.getPosition());
			startActivity(post);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.xiangji:
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");

			// The full-size photo goes to the same external-storage file that case 2 of
			// onActivityResult reads back.
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 下面这句指定调用相机拍照后的照片存储的路径
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "xiaoma.jpg")));
			startActivityForResult(cameraIntent, 2);
			// 关闭popupwindow
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.xiangp:

			// Asks a picker for any image in MediaStore; the choice comes back as request 1.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
		
			// 关闭popupwindow
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.quxiao:

			// 关闭popupwindow
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The profile is loaded by the UserInfo task, so these interface callbacks have empty bodies.
	 */
	@Override
	public void httpStart(AppHttpStatus httpStatus) {

	}

	@Override
	public void httpRequest() {

	}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object o) {

	}

	/**
	 * Called on the UI thread from onPostExecute. A null entity leaves every view as it was, and
	 * the portrait view becomes visible only after a successful load.
	 */
	public void setUserInfos(UserInfoEntity entity) {
		if (entity != null) {
			tv_username_top.setText("帐号: " + entity.getUserID());
			tv_names.setText(entity.getUserName());
			tv_company.setText(entity.getDepartment());
			tv_department.setText(entity.getPosition());
			tv_mail.setText(entity.getEmail());
			tv_phone.setText(entity.getPhone());
			tv_sex.setText(entity.getGender());
			tv_telephone.setText(entity.getTelephone());
			tv_fax.setText(entity.getFaxs());
			iv_modify.setVisibility(View.VISIBLE);
			// Loads the remote photo only while no local crop has been shown.
			if (showImageFlag == 0) {
				bitmapUtils.display(iv_modify, entity.getPhotoUrl());
			}

		}
	}

	/**
	 * 菜单弹窗
	 */
	public void showPopupWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);
		Button xiangji = (Button) view.findViewById(R.id.xiangji);
		Button xiangp = (Button) view.findViewById(R.id.xiangp);
		Button quxiao = (Button) view.findViewById(R.id.quxiao);
		xiangji.setOnClickListener(this);
		xiangp.setOnClickListener(this);
		quxiao.setOnClickListener(this);

		// Configured once. Because outside touches are not enabled, the popup closes through its
		// buttons or onKeyDown rather than by tapping elsewhere.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getActivity());
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(view);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}
		// The guard avoids showing the popup twice. It is pinned to the bottom of the window that
		// holds ll_portrait.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(ll_portrait, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}

	}

	/**
	 * Requests a square crop: aspect 1:1 with a 250×250 output. The bitmap is returned inline in
	 * the result extras and handled as request 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);

	}

	/**
	 * Does nothing unless the crop result holds a "data" bitmap.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null && extras.getParcelable("data") != null) {
			Bitmap photo = extras.getParcelable("data");
			File file = new File(Environment.getExternalStorageDirectory(),
					"xinde.png");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 has no effect on the output.
			photo.compress(Bitmap.CompressFormat.PNG, 0, baos);
			System.out.println(file.toString());
			try {
				FileOutputStream fileStream = new FileOutputStream(file);
				fileStream.write(baos.toByteArray());
				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The photo was not written, so there is no file to show or upload.
				return;
			}

			// 判断网络状态
			final ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				// 加载显示图片
				readImage(file);
			} else {
				// 加载显示图片
				readImage(file);
			}

		}
	}

	/**
	 * Decodes the saved file, shows it, sets showImageFlag and starts the upload. Any exception is
	 * printed and swallowed, so if decoding throws, the flag stays at 0 and no upload starts.
	 */
	private void readImage(File file) {
		try {
			Log.i(ModifyActivity.class.getSimpleName(),
					"file.getAbsolutePath():" + file.getAbsolutePath());
			iv_modify.setImageBitmap(BitmapFactory.decodeFile(file
					.getAbsolutePath()));
			showImageFlag = 1;
			new Uploading() {

			}.execute(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fragment has no key callback of its own, so this runs only when something forwards key
	 * events to it. Whatever the key, it returns true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& popupWindow != null
				&& popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		return true;
	}

	/**
	 * Dismissed when a profile load finishes, if one has been set.
	 */
	ProgressHUD _pdPUD;

	/**
	 * Fetches the profile off the UI thread, then fills the views on the UI thread.
	 */
	class UserInfo extends AsyncTask<AppHttpStatus, Void, UserInfoEntity> {

		@Override
		protected void onPostExecute(UserInfoEntity userInfoEntity) {
			super.onPostExecute(userInfoEntity);

			if (_pdPUD != null) {
				_pdPUD.dismiss();
			}
			setUserInfos(userInfoEntity);
		}

		@Override
		protected UserInfoEntity doInBackground(AppHttpStatus... params) {
			// Stores the result in the shared entity field as well as returning it, which is what
			// unlocks the row clicks.
			entity = UserLogic.getUserInfo(context,
					ModifyFragment.this, null);
			return entity;
		}
	}

	/**
	 * Uploads the saved portrait in the background. The server response is only logged, and
	 * onPostExecute does nothing with it.
	 */
	class Uploading extends AsyncTask<File, Void, String> {

		private String response;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

		@Override
		protected String doInBackground(File... params) {
			// Only the first file passed to execute is used.
			File f = params[0];
			// With no file, response stays null and null is returned.
			if (f != null) {
				LogUtil.getInstance().e(
						"===================" + Constant.BASE_URL
								+ "/api/dmc/SavePhoto");
				response = UploadUtil.uploadFile(f, Constant.BASE_URL
						+ "/api/dmc/SavePhoto");
				Log.i(ModifyActivity.class.getSimpleName(), "return s:" + response);
			}

			return response;
		}
	}
}
