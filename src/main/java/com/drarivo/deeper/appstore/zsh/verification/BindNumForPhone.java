/*
 * Checks a phone number with a verification code before the device is bound. When the launching
 * intent carries phoneNo, the number is shown masked and locked; otherwise the user types one,
 * which must pass isMobileNO. Requesting a code starts JudgePhoneNum or JudgePhoneNum1 along with
 * a one-second Timer whose ticks pass through handler to count the button down. Confirming runs
 * getInforLogIn only when PhoneState.State is "1". Its returned message decides between going back
 * to BindPhoneActivity, opening MainActivity, or showing an error toast.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.InforForLogin;
import com.drarivo.deeper.appstore.zsh.model.PhoneState;
import com.drarivo.deeper.appstore.zsh.model.PhoneStatus;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivity;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindNumForPhone extends Activity implements View.OnClickListener {
	private TextView closeText;
	private EditText numEt, verificationEt;
	private Button getVerificationCodeBt, confirmBt;
	/**
	 * phoneNo comes from the intent. enteredPhoneNo is the typed number and is used only when
	 * phoneNo is null or empty.
	 */
	private String confirmCode, deviceID, password, username, phoneNo, enteredPhoneNo;
	private AsyncTask<?, ?, ?> judgePhoneNum, inforLogIn, judgePhoneNum1;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_for_num_layout);
		intent = getIntent();
		username = (String) intent.getExtras().get("username");
		password = (String) intent.getExtras().get("password");
		deviceID = (String) intent.getExtras().get("deviceID");
		phoneNo = (String) intent.getExtras().get("phoneNo");
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		closeText = (TextView) findViewById(R.id.bind_phone_for_close);
		numEt = (EditText) findViewById(R.id.setting_edt_phone);
		verificationEt = (EditText) findViewById(R.id.setting_edt_yan);
		getVerificationCodeBt = (Button) findViewById(R.id.get_verification_code_btn);
		confirmBt = (Button) findViewById(R.id.setting_get_yan);
		//设置手机号，去除中间四位数
		if (phoneNo != null && phoneNo.length() > 0) {
			numEt.setFocusable(false);
			numEt.setEnabled(false);
			Log.e("========", phoneNo);
			// The first substring is substring(0, 3), since the length minus the length from index
			// 3 is 3. Indexes 3 to 6 become stars, so 13812345678 shows as 138****5678. The number
			// needs at least 7 characters because substring(7) is called.
			numEt.setText(phoneNo.substring(0, phoneNo.length() - phoneNo.substring(3).length()) + "****" + phoneNo.substring(7));
			numEt.setClickable(false);
		}
		confirmBt.setOnClickListener(this);
		getVerificationCodeBt.setOnClickListener(this);
		closeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone_for_close:
			startActivity(new Intent(BindNumForPhone.this, LoginActivity.class));
			finish();
			break;
		case R.id.get_verification_code_btn:
			if (intent.getExtras().get("phoneNo") != null && phoneNo.length() > 0) {
				// A preset number only needs a length of exactly 11; the isMobileNO pattern is
				// applied only to typed numbers.
				if (11 == phoneNo.length()) {
					judgePhoneNum = new JudgePhoneNum().execute();
					// The button is made unclickable right after scheduling, so no second timer is
					// started until the countdown ends and restores it.
					timer = new Timer();
					task = new TimerTask() {
						// 这里写定时器运行代码
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					// The first tick fires after 200 ms and then every 1000 ms. The task runs on
					// the timer thread and only posts message 1, so the button is changed on the
					// handler's thread.
					timer.schedule(task, 200, 1000); // 设置定时器
					getVerificationCodeBt.setClickable(false);
				} else {
					Toast.makeText(BindNumForPhone.this, "请确认手机号正确", Toast.LENGTH_SHORT).show();
				}
			} else {
				enteredPhoneNo = numEt.getText().toString().trim();
				if (isMobileNO(enteredPhoneNo)) {
					judgePhoneNum1 = new JudgePhoneNum1().execute();
					timer = new Timer();
					task = new TimerTask() {
						// 这里写定时器运行代码
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					timer.schedule(task, 200, 1000); // 设置定时器
					getVerificationCodeBt.setClickable(false);
				} else {
					Toast.makeText(BindNumForPhone.this, "请确认手机号正确", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.setting_get_yan:
			confirmCode = verificationEt.getText().toString().trim();
			// Confirm does nothing unless PhoneState.State is "1". After that check, an empty code
			// shows a toast instead of sending a request.
			if (PhoneState.State != null && PhoneState.State.equals("1")) {
				if (confirmCode.length() > 0) {
					inforLogIn = new getInforLogIn().execute();
				} else {
					Toast.makeText(BindNumForPhone.this, "您输入的验证码有误，请您从新输入", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	private void notice(String message) {
		Message msg = new Message();
		msg.what = Constant.MSG_NOTICE;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	/**
	 * timeint starts at 61, so the first tick shows 60. timer and task hold the pair created by
	 * the latest code request.
	 */
	int timeint = 61;
	Timer timer = null;
	TimerTask task = null;

	/**
	 * 获取验证码倒计时Handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Each tick lowers timeint and redraws the grey label. When a tick brings timeint
				// to 0, the label, clickability and blue colour are restored. timeint is then
				// reset to 61 and the timer is cancelled, so the next request counts down afresh.
				timeint--;
				getVerificationCodeBt.setText("重新获取验证码（" + timeint + "s）");
				// 按钮颜色灰色
				getVerificationCodeBt.setBackgroundColor(Color.parseColor("#C7C7C7"));
				if (timeint == 0) {
					getVerificationCodeBt.setText("获取验证码");
					getVerificationCodeBt.setClickable(true);
					// 按钮颜色蓝色
					getVerificationCodeBt.setBackgroundColor(Color.parseColor("#2982e7"));
					timeint = 61;
					if (timer != null && task != null) {
						task.cancel();
					timer.cancel();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		// Matches 13 plus any digit, 15 plus any digit except 4, or 18 plus a character from the
		// class [0,2,5-9], then exactly eight digits. For example, 13812345678 matches and
		// 14812345678 does not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a running countdown so the timer thread posts no more ticks after the activity is
		// gone.
		if (timer != null && task != null) {
			task.cancel();
			timer.cancel();
		}
	}

	private class JudgePhoneNum extends AsyncTask<Void, Void, PhoneStatus> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(PhoneStatus ps) {
			LogUtils.logs("手机检测ps:" + ps);
			super.onPostExecute(ps);
		}

		@Override
		protected PhoneStatus doInBackground(Void... params) {
			LogUtils.logs("检测手机号码状态");
			// Both check tasks make the same call and only log the result; they differ only in
			// which number they send.
			return UserLogic.forConfirmPhoneNum(BindNumForPhone.this, phoneNo, username, deviceID, password);
		}
	}

	private class JudgePhoneNum1 extends AsyncTask<Void, Void, PhoneStatus> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(PhoneStatus ps) {
			LogUtils.logs("手机检测ps:" + ps);
			super.onPostExecute(ps);
		}

		@Override
		protected PhoneStatus doInBackground(Void... params) {
			LogUtils.logs("检测手机号码状态");
			Log.e("-=========================", enteredPhoneNo);
			return UserLogic.forConfirmPhoneNum(BindNumForPhone.this, enteredPhoneNo, username, deviceID, password);
		}
	}

	private class getInforLogIn extends AsyncTask<Void, Void, InforForLogin> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(InforForLogin ps) {
			LogUtils.logs("手机检测ps:" + ps);
			super.onPostExecute(ps);
			// SaveRelation returns to BindPhoneActivity with the credentials and whichever number
			// was used. Message "0" logs in, messages "1" to "5" map to error toasts, and any
			// other message does nothing.
			if ("SaveRelation".equals(ps.getMessage())) {
				Intent intent = new Intent(BindNumForPhone.this, BindPhoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("username", username);
				bundle.putString("password", password);
				bundle.putString("deviceID", deviceID);
				if (phoneNo != null && phoneNo.length() > 0) {
					bundle.putString("phoneNo", phoneNo);
				} else {
					bundle.putString("phoneNo", enteredPhoneNo);
				}
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else if (ps.getMessage().equals("0")) {
				// The clear is committed before username and password are set, so the old entries
				// are removed first and the credentials are written afterwards.
				SharedPreferencesUtil.getInstance().editor.clear();
				SharedPreferencesUtil.getInstance().editor.commit();
				SharedPreferencesUtil.getInstance().setValues("PREF_USER_NAME", username);
				SharedPreferencesUtil.getInstance().setValues("PREF_PWD", password);
				startActivity(new Intent(BindNumForPhone.this, MainActivity.class));
				finish();
			} else if (ps.getMessage().equals("1")) {
				Toast.makeText(getApplicationContext(), R.string.info_user_denied, Toast.LENGTH_SHORT).show();
			} else if (ps.getMessage().equals("2")) {
				Toast.makeText(getApplicationContext(), R.string.info_device_not_activated, Toast.LENGTH_SHORT).show();
			} else if (ps.getMessage().equals("3")) {
				Toast.makeText(getApplicationContext(), R.string.info_device_disabled, Toast.LENGTH_SHORT).show();
			} else if (ps.getMessage().equals("4")) {
				Toast.makeText(getApplicationContext(), R.string.info_user_not_identified, Toast.LENGTH_SHORT).show();
			} else if (ps.getMessage().equals("5")) {
				Toast.makeText(getApplicationContext(), R.string.info_device_and_user_unpaired, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected InforForLogin doInBackground(Void... params) {
			LogUtils.logs("检测手机号码状态");
			// Uses the preset number when there is one and the typed number otherwise, the same
			// choice made when the code was requested.
			if (phoneNo != null && phoneNo.length() > 0) {
				return UserLogic.getInforForLoM(username, phoneNo, deviceID, password, confirmCode);
			}
			return UserLogic.getInforForLoM(username, enteredPhoneNo, deviceID, password, confirmCode);
		}
	}

	private Handler mHandler = new Handler() {

	};
}
