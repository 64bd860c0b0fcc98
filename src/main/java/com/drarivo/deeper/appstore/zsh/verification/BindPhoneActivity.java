/*
 * Offers two ways to bind the device: to the signed-in user or to another person. Choosing self
 * asks for confirmation, then replaces the stored preferences with the username and password. It
 * then runs a background login through UserLogic.LoginMain while a cancelable progress HUD is
 * shown. The login result picks the next step: the main screen on success, a phone-number binding
 * screen, a fresh copy of this screen, or a toast for the failure. Choosing other passes the
 * credentials, device ID and phone number to BindForOtherPhoneActivity and closes this screen.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.LoginInfo;
import com.drarivo.deeper.appstore.zsh.model.LogonStatus;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

/**
 * 用户绑定手机界面
 *
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {
	/**
	 * The two tappable rows both route to onClick, which tells them apart by view id.
	 */
	private  RelativeLayout bind_for_other,bind_for_self;
	
	private EditText phoneNum;
	// 用户登录任务
	private AsyncTask<?, ?, ?> logonSystemTask;
	
	// 用户名和密码
	private String username;
	private String password;
	
	// 设备ID
	private String deviceID;
	
	// 显示旋转加载的轮
	private ProgressHUD progressHud;
	
	/** 绑定的手机号码 */
	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉系统自带的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone_layout);

		// The launching intent must carry extras with the keys username, password, deviceID and
		// phoneNo. Without any extras, getExtras() returns null and the next line throws. A
		// non-String value under one of these keys fails the cast.
		Intent intent = this.getIntent();
		username = (String) intent.getExtras().get("username");
		password = (String) intent.getExtras().get("password");
		deviceID = (String) intent.getExtras().get("deviceID");
		phoneNo = (String) intent.getExtras().get("phoneNo");

		initView();
		initData();
	}

	private void initData() {
	}

	
	/**
	 * Must run after setContentView, because findViewById searches the layout that call inflated.
	 */
	private void initView() {
		bind_for_other = (RelativeLayout) findViewById(R.id.bund_for_button_other);
		bind_for_self = (RelativeLayout) findViewById(R.id.bund_for_button_self);
		
		bind_for_other.setOnClickListener(this);
		bind_for_self.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bund_for_button_self: {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定将设备绑定给本人?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//将用户名和密码保存在手机里头
					SharedPreferencesUtil.getInstance().editor.clear();
			    	SharedPreferencesUtil.getInstance().editor.commit();
					// The login task started after these writes is kept in logonSystemTask so the
					// HUD's cancel listener can stop it.
					SharedPreferencesUtil.getInstance().setValues("PREF_USER_NAME", username);
		    		SharedPreferencesUtil.getInstance().setValues("PREF_PWD", password);
					// 记录登录任务，以便取消
					logonSystemTask = new LoginTask().execute();
					
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
			break;
		}
		case R.id.bund_for_button_other:{
			Intent intent = new Intent(this, BindForOtherPhoneActivity.class);
			Bundle bundle = new Bundle();
			// The next screen gets the username under the key peopleName rather than username. The
			// other three keys match the ones this screen reads.
			bundle.putString("peopleName", username);
			bundle.putString("password", password);
			bundle.putString("deviceID", deviceID);
			bundle.putString("phoneNo", phoneNo);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here removes this screen from the back stack, so pressing back on the next
			// screen does not return to it.
			this.finish();
			
			break;
		}
		default:
			break;
		}
	}	
		
	
	/**
	 * 取消正在运行的任务
	 */
	private void cancelRunningTask() {
		// 取消登录任务
		if (logonSystemTask != null) {
			// Only a running task is cancelled. cancel(true) may interrupt the login thread, and a
			// cancelled AsyncTask skips onPostExecute, so none of the result handling below runs.
			if (AsyncTask.Status.RUNNING == logonSystemTask.getStatus()) {
				logonSystemTask.cancel(true);
			}
		}	
	}


	// 用户登录任务
	private class LoginTask extends AsyncTask<Void, Void, LogonStatus> {;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The HUD is given the cancel listener below, so cancelling it stops the login through
			// cancelRunningTask.
			progressHud = ProgressHUD.show(BindPhoneActivity.this, getString(R.string.info_logging_on), true, true, listener);	
		}

		// 用户取消登录事件监听器
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener()
		{
					@Override
		            public void onCancel(DialogInterface dialog)
		            {
		    			cancelRunningTask();	// 取消正在运行的任务
		            }
		};

		@Override
		protected void onPostExecute(LogonStatus result) {
			super.onPostExecute(result);

			// Every branch dismisses the HUD. Only success finishes this screen; the failure
			// branches leave it open for another attempt.
			switch (result) {
			case STATUS_LOGON_SUCCESS:
				if (progressHud != null) {
					progressHud.dismiss();
				}
				startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
				finish();
				break;
			case STATUS_USER_DENIED:
				Toast.makeText(getApplicationContext(), R.string.info_user_denied, Toast.LENGTH_SHORT).show();
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case STATUS_DEVICE_NOT_ACTIVATED:
				Toast.makeText(getApplicationContext(), R.string.info_device_not_activated, Toast.LENGTH_SHORT).show();
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case STATUS_DEVICE_DISABLED:
				Toast.makeText(getApplicationContext(), R.string.info_device_disabled, Toast.LENGTH_SHORT).show();
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case STATUS_USER_NOT_IDENTIFIED:
				Toast.makeText(getApplicationContext(), R.string.info_user_not_identified, Toast.LENGTH_SHORT).show();
				/* 关闭加载提示 */
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case STATUS_DEVICE_AND_USER_UNPAIRED:
				Toast.makeText(getApplicationContext(), R.string.info_device_and_user_unpaired, Toast.LENGTH_SHORT).show();
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case STATUS_DEVICE_EXCEPTION:
				// A mags value of exactly one space shows the device-exception resource text; any
				// other value shows a fixed network-error message.
				if (" " .equals(LogonStatus.mags)) {
					Toast.makeText(getApplicationContext(), R.string.info_device_exception, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				/* 关闭加载提示 */
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case BIND_FOR_PHONE_NUM:
				// Navigation happens only when the static LoginInfo.status equals
				// LogonStatus.mags; otherwise a network-error toast is shown. The number comes
				// from the static LoginInfo.PhoneNum and is also kept in phoneNo.
				if (LoginInfo.status.equals(LogonStatus.mags)) {
					Log.e("result.getMags()", LogonStatus.mags);
					Intent intent = new Intent(BindPhoneActivity.this, BindNumForPhone.class);
					phoneNo = LoginInfo.PhoneNum;
					Bundle bundle = new Bundle();
					bundle.putString("username", username);
					bundle.putString("password", password);
					bundle.putString("deviceID", deviceID);
					bundle.putString("phoneNo", LoginInfo.PhoneNum); // 保存到下一个页面
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				/* 关闭加载提示 */
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;
			case BIND_FOR_OTHER_OR_SELF_PHONE_NUM:
				if (LoginInfo.status.equals(LogonStatus.mags)) {
					phoneNo = LoginInfo.PhoneNum;
					// Starts a new instance of this same activity with the phone number from
					// LoginInfo. This instance is not finished, so it stays underneath.
					Intent intent = new Intent(BindPhoneActivity.this, BindPhoneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("username", username);
					bundle.putString("password", password);
					bundle.putString("deviceID", deviceID);
					bundle.putString("phoneNo", LoginInfo.PhoneNum); // 保存到下一个页面
					intent.putExtras(bundle);
					startActivity(intent);
				} else {

					Toast.makeText(getApplicationContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				// 关闭加载提示
				if (progressHud != null) {
					progressHud.dismiss();
				}
				break;

			default:
				break;
			}
		}
		@Override
		protected LogonStatus doInBackground(Void... params) {
			LogUtils.logs("开始登陆");
			// Runs on a worker thread, and the returned status reaches onPostExecute on the UI
			// thread.
			return UserLogic.LoginMain(username, password, deviceID,username);
		}
	}
}
