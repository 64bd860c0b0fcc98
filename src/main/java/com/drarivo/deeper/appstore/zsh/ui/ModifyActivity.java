/*
 * Shows the signed-in user's profile and lets each field be edited, with a photo flow that picks
 * or shoots, crops, saves and uploads a portrait. onCreate reads the "state" extra and, in modify
 * mode, init runs the UserInfo task: it stores the fetched record in entity and then calls
 * setUserInfos to fill the rows and download the photo on a worker thread. Row taps open per-field
 * editor screens, passing values taken from entity. Network callbacks arrive in httpExeute, which
 * relays them to mHandler so views are only touched on the main thread.
 */
package com.drarivo.deeper.appstore.zsh.ui;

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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.ui.user.Gender;
import com.drarivo.deeper.appstore.zsh.ui.user.Mail;
import com.drarivo.deeper.appstore.zsh.ui.user.Phone;
import com.drarivo.deeper.appstore.zsh.ui.user.Psot;
import com.drarivo.deeper.appstore.zsh.ui.user.UserName;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.utils.UploadUtil;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the profile rows, the photo popup buttons and the et_
 * fields, and as the IHttpRequest callback for UserLogic.
 */
public class ModifyActivity extends BaseActivity implements View.OnClickListener,
		IHttpRequest {
	/**
	 * 修改界面滑动菜单
	 * 
	 * */
	public MenuHorizontalScrollView scrollView;
	public View mainPage;
	public LayoutInflater inflater;
	private PopupWindow popupWindow;
	public Context context;
	/**
	 * 返回
	 */
	private ImageView modify_break;
	/**
	 * 修改的图像
	 */
	private ImageView iv_modify;
	/**
	 * 个人信息布局
	 */
	private RelativeLayout layout;
	/**
	 * 修改图像布局
	 */
	private LinearLayout ll_portrait;
	/**
	 * 修改性别布局
	 */
	private LinearLayout ll_gender;
	/**
	 * 修改邮箱布局
	 */
	private LinearLayout ll_mail;
	/**
	 * 修改名字布局
	 */
	private LinearLayout ll_name;
	/**
	 * 修改电话布局
	 */
	private LinearLayout ll_phone;
	/**
	 * 修改职位布局
	 */
	private LinearLayout ll_post;
	/**
	 * 修改组织机构布局
	 */
	private LinearLayout ll_tissue;

	private TextView tv_company;
	private TextView tv_department;
	/**
	 * 正在修改的邮箱
	 */
	private TextView tv_mail;
	/**
	 * 正在修改的名字
	 */
	private TextView tv_names;
	/**
	 * 正在修改的电话
	 */
	private TextView tv_phone;
	/**
	 * 正在修改的性别
	 */
	private TextView tv_sex;

	private ChooseDetailDialog dialog;
	private UserInfoEntity entity;
	Bitmap userIcon;

	private TextView tv_title1,tv_title2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// With no "state" extra the default 1 selects infoModify, so a plain launch loads the
			// profile; any failure is swallowed and leaves infoState at 0.
			infoState = getIntent().getIntExtra("state", 1);
		}catch(Exception e){}
		
		setContentView(R.layout.menu_modify);
		entity = new UserInfoEntity();
		tv_title2=(TextView) findViewById(R.id.tv_title2);
		// The account line comes from the stored PREF_USER_NAME preference, not from the fetched
		// profile.
		tv_title2.setText("账号：" + SharedPreferencesUtil.getInstance().getValues("PREF_USER_NAME"));
		scrollView = new MenuHorizontalScrollView(this);
		// init starts the fetch before the row views below are looked up. This works because
		// UserInfo's onPostExecute runs on the main thread, so it cannot run until onCreate has
		// returned and the text views are assigned.
		init();
		ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
		ll_gender = (LinearLayout) findViewById(R.id.ll_gender);
		ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_post = (LinearLayout) findViewById(R.id.ll_post);
		ll_tissue = (LinearLayout) findViewById(R.id.ll_tissue);
		layout = (RelativeLayout) findViewById(R.id.modify_rl);
		iv_modify = (ImageView) findViewById(R.id.iv_modify);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_names = (TextView) findViewById(R.id.tv_names);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		ll_portrait.setOnClickListener(this);
		ll_gender.setOnClickListener(this);
		ll_mail.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_post.setOnClickListener(this);
		ll_tissue.setOnClickListener(this);

	}
	
	
	/**
	 * Selects the screen mode: infoRegister (0) loads nothing, infoModify (1) fetches the profile,
	 * and any other value behaves like 0.
	 */
	private int infoState;
	private final int infoRegister=0;
	private final int infoModify=1;

	public void init() {
		switch (infoState) {
		case infoRegister:
			break;
		case infoModify:
			// The HUD stays up until UserInfo.onPostExecute dismisses it, whether or not a record
			// came back.
			progressDialog = ProgressHUD.show(this, getString(R.string.info_loading), true, true, null);
			progressDialog.show();
			httpStart(AppHttpStatus.HTTP_MODIFY);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 剪切图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes chain the photo flow: 1 is a gallery pick whose URI is cropped, 2 is a
		// camera shot, and 3 is the crop result carrying the bitmap.
		switch (requestCode) {
		case 1:
			if (intent != null) {
				startPhotoZoom(intent.getData());
			}
			break;
		case 2:
			// The camera result intent is not used; the shot is read from xiaoma.png, the same
			// path given as EXTRA_OUTPUT when the camera was launched, so both names must stay in
			// step.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/xiaoma.png");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			if (intent != null) {
				setPicToView(intent);
			}
			break;
		}
		
		// 200 and 300 are the company and department pickers. If a picker is cancelled and returns
		// a null intent, the exception is swallowed and the previous text and ID stay.
		if (requestCode == 200) {
			try {
				et_company.setText(intent.getStringExtra("title"));
				et_companyID = intent.getStringExtra("id");
			} catch (Exception e) {
			}
		} else if (requestCode == 300) {
			try {
				et_department.setText(intent.getStringExtra("title"));
				et_departmentID = intent.getStringExtra("id");
			} catch (Exception e) {
			}
		}

	}

	/**
	 * view 控件

	 */
	private TextView et_company, et_department, et_username, et_sex;
	private EditText et_pwd, et_phone, et_email;

	/**
	 * 单位ID 部门ID
	 */
	private String et_companyID="", et_departmentID="";
	/**
	 * 等待对话框
	 */
	ProgressHUD progressDialog;
	/**
	 * 用户信息实体类
	 */
	private UserInfoEntity uInfo=new UserInfoEntity();
	private String tp=null;

	/**
	 * 提交注册
	 */
	private void submitInfo() {
		// Gender is sent as a code: "男" becomes "1", and anything else, including "女" or an empty
		// field, becomes "0".
		String gender = et_sex.getText().toString().trim();
		uInfo.setUserID(et_username.getText().toString().trim());
		uInfo.setUserName(et_pwd.getText().toString().trim());
		uInfo.setGender("男".equals(gender) ? "1" : "0");
		uInfo.setPhone(et_phone.getText().toString().trim());
		uInfo.setOrganization(et_company.getText().toString().trim());
		uInfo.setOrganizationID(et_companyID);
		uInfo.setDepartment(et_department.getText().toString().trim());
		uInfo.setDepartmentID(et_departmentID);
		uInfo.setEmail(et_email.getText().toString().trim());
		uInfo.setDcode(MobileApplication.DEVICE_ID);
		uInfo.setType("Android");
		uInfo.setUserID(et_username.getText().toString().trim());
		// This HUD is dismissed in httpExeute when a result is reported.
		progressDialog = ProgressHUD.show(this, getString(R.string.info_loading), true, true, null);
		progressDialog.show();
		// The request runs on a plain thread, so anything it reports back must reach views through
		// mHandler, as httpExeute does.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserLogic.registerORModify(ModifyActivity.this, ModifyActivity.this, AppHttpStatus.HTTP_REGISTER, uInfo,infoState);
			}
		}).start();
	}

	@Override
	public void httpStart(AppHttpStatus httpStatus) {
		switch (httpStatus) {
		case HTTP_REGISTER:
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();
			break;
		// UserInfo takes no parameters; its doInBackground ignores the status array.
		case HTTP_MODIFY:
			new UserInfo().execute();
			break;
		default:
			break;
		}

	}


	@Override
	public void httpRequest() {
	}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		// May be called from a worker thread, so it only dismisses the HUD and posts a Message.
		// what 0 carries a register or modify result and what 1 carries a loaded UserInfoEntity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Message msg = new Message();
		switch (httpStatus) {
		case HTTP_REGISTER:
			msg.what = 0;
			msg.obj = obj;
			mHandler.sendMessage(msg);
			break;
		case HTTP_MODIFY:
			msg.what = 1;
			msg.obj = obj;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			/**
			 * 显示或关闭LeftMenu
			 * */
			scrollView.clickMenuBtn();
		}
	};

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * Case R.id.et_sex cannot collide with 0 or 1 because generated resource IDs are large
	 * non-zero values.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by the ChooseDetailDialog opened for gender; msg.obj is the chosen text, e.g.
			// "女".
			case R.id.et_sex:
				et_sex.setText(String.valueOf(msg.obj));
				break;
			case 0:
				try {// 注册回调
					if (msg.obj != null) {
						// The result is parsed as an int: "1" shows the success toast and "0" the
						// error toast. Other numbers show nothing, and non-numeric text is caught
						// silently.
						switch (Integer.parseInt(String.valueOf(msg.obj))) {
						case 0:// 错误
							Toast.makeText(ModifyActivity.this, getString(R.string.modify_error), Toast.LENGTH_SHORT).show();
							break;
						case 1:// 成功
							Toast.makeText(ModifyActivity.this, getString(R.string.modify_sucess), Toast.LENGTH_SHORT).show();
							break;
						}
					}
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					// Copies the fetched record into the form and keeps the organization and
					// department IDs, so a later submit resends them unchanged.
					UserInfoEntity info = (UserInfoEntity) msg.obj;
					et_username.setText(info.getUserID());
					et_pwd.setText(info.getUserName());
					et_sex.setText(info.getGender());
					et_phone.setText(info.getPhone());
					et_company.setText(info.getOrganization());
					et_department.setText(info.getDepartment());
					et_email.setText(info.getEmail());
					et_companyID = info.getOrganizationID();
					et_departmentID = info.getDepartmentID();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * The text rows are filled on the calling thread, which is the main thread when called from
	 * UserInfo.onPostExecute; the tv_company row shows the department value.
	 */
	public void setUserInfos(UserInfoEntity infoEntity) {

		tv_names.setText(infoEntity.getUserName());
		tv_company.setText(infoEntity.getDepartment());
		tv_mail.setText(infoEntity.getEmail());
		tv_phone.setText(infoEntity.getPhone());
		tv_sex.setText(infoEntity.getGender());

		System.out.println("infoEntity.getFax() ==== >>> " + infoEntity.getFaxs());
		// The photo download runs on its own thread and only decodes the image on an HTTP 200
		// reply; any other status or an exception leaves the current image in place.
		new Thread() {
			@Override
			public void run() {
				try {
					System.out.println("infoEntity.getPhotoUrl():" + infoEntity.getPhotoUrl());
					URL url = new URL(infoEntity.getPhotoUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						// userIcon is written here on the worker thread and read in the runnable
						// posted to the UI thread below.
						userIcon = BitmapFactory.decodeStream(is);
						if (is != null) {
							// 在主线程显示头像
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									iv_modify.setImageBitmap(userIcon);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void showPopupWindow() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popupwindow, null);
		Button xiangji = (Button) view.findViewById(R.id.xiangji);
		Button xiangp = (Button) view.findViewById(R.id.xiangp);
		Button quxiao = (Button) view.findViewById(R.id.quxiao);
		xiangji.setOnClickListener(this);
		xiangp.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		// The window is built once and reused on later taps. The isShowing check keeps repeated
		// taps from showing it twice, and it is anchored to the bottom of the portrait row's
		// window.
		if (popupWindow == null) {
			popupWindow = new PopupWindow();
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(view);
			popupWindow.setWidth(LayoutParams.FILL_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(ll_portrait, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}
	}

	@Override
	public void onClick(View v) {
		// Row clicks forward values from entity. Until the load finishes, entity is the blank
		// instance made in onCreate, so the editors receive whatever an empty UserInfoEntity
		// returns.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_message:
			submitInfo();
			break;
		case R.id.iv_download:
			this.finish();
			break;
		case R.id.ll_mail:
			Intent mail = new Intent(this, Mail.class);
			mail.putExtra("mail", entity.getEmail());
			startActivity(mail);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_portrait:
			// Clears the window background with a transparent ColorDrawable (colour 0) before the
			// photo popup slides up.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			showPopupWindow();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_name:
			Intent username = new Intent(this, UserName.class);
			username.putExtra("username", entity.getUserName());
			startActivity(username);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_gender:
			Intent gender = new Intent(this, Gender.class);
			startActivity(gender);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_phone:
			Intent phone = new Intent(this, Phone.class);
			phone.putExtra("phone", entity.getPhone());
			startActivity(phone);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_tissue:
			Toast.makeText(getApplicationContext(), "zuzhijigou", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_post:
			Intent post = new Intent(this, Psot.class);
			post.putExtra("post", entity.getPosition());
			startActivity(post);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.et_sex:
			ArrayList<String> list = new ArrayList<String>();
			list.add("男");
			list.add("女");
			// The dialog gets mHandler and R.id.et_sex so that its selection comes back as the
			// matching message code.
			dialog = new ChooseDetailDialog(this, mHandler, R.id.et_sex, list, "请选择性别");
			dialog.show();
			break;

		case R.id.et_company:
			startActivityForResult(new Intent(this, OrgnizationActivity.class), 200);
			break;
		case R.id.et_department:
			// The department picker gets the currently chosen company ID, so the company is meant
			// to be picked first (code 200). Before that, the ID is the empty string.
			startActivityForResult(new Intent(this, OrgnizationActivity.class).putExtra("id", et_companyID), 300);
			break;
		case R.id.xiangji:
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Writes the photo to xiaoma.png on external storage; case 2 in onActivityResult reads
			// that same file.
			intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.png")));
			// Request code 2 makes onActivityResult crop the saved file rather than read the
			// returned intent.
			startActivityForResult(intents, 2); // 采用ForResult打开
			break;
		case R.id.xiangp:
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, 1);
			break;
		case R.id.quxiao:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;

		}
	}

	/**
	 * Asks a crop activity for a square 150x150 cut (aspect 2:2 reduces to 1:1). return-data true
	 * makes the bitmap come back inline under "data", which setPicToView reads on request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		/**
		 * 图片截取
		 */
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Only acts when the crop result holds a "data" bitmap. It writes the bitmap as PNG to
	 * xinde.png and then hands that file to readImage.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null && extras.getParcelable("data") != null) {
			Bitmap photo = extras.getParcelable("data");

			File file = new File(Environment.getExternalStorageDirectory(),
					"xinde.png"); // 将要保存图片的路径
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 does not reduce the image.
			photo.compress(Bitmap.CompressFormat.PNG, 0, baos);

			System.out.println(file.toString());
			try {
				FileOutputStream fileStream = new FileOutputStream(file);
				fileStream.write(baos.toByteArray());

				fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 如果有网络
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				readImage(file);
			} else {
				readImage(file);
			}

		}

	}

	/**
	 * 显示file的图片并上传
	 */
	private void readImage(File file) {
		// Shows the saved file right away and starts the upload in parallel; the preview does not
		// wait for the server.
		try {
			Log.i(ModifyActivity.class.getSimpleName(),
					"file.getAbsolutePath():" + file.getAbsolutePath());
			iv_modify
					.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			new Uploading().execute(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传
	 */
	class Uploading extends AsyncTask<File, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(File... params) {

			// Uses only the first file passed to execute; a null file skips the upload.
			File f = params[0];
			if (f != null) {
				Log.i(ModifyActivity.class.getSimpleName(), "upload path:" + Constant.BASE_URL+ "/UserInfo/SavePhoto.aspx");

				String s = UploadUtil.uploadFile(
						f,
						Constant.BASE_URL + "/UserInfo/SavePhoto.aspx");
				Log.i(ModifyActivity.class.getSimpleName(), "return s:" + s);
			}

			return null;
		}
	}

	/**
	 * 
	 * 获取信息，并显示在界面上。
	 * 
	 * */
	class UserInfo extends AsyncTask<AppHttpStatus, Void, UserInfoEntity> {

		/**
		 * Runs on the main thread. It closes the HUD opened in init, and a null result leaves all
		 * rows as they are.
		 */
		@Override
		protected void onPostExecute(UserInfoEntity result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				return;
			}
			System.out.println(result.getEmail() + " -============================================= ");
			setUserInfos(result);
		}

		@Override
		protected UserInfoEntity doInBackground(AppHttpStatus... params) {

			// The result is stored in entity as well as returned, because onClick reads entity to
			// pass current values to the editor screens.
			entity = UserLogic.getUserInfo(context, ModifyActivity.this, null);
			return entity;
		}
	}
}
