/*
 * Lets the user change their phone number after a verification code has been requested. The screen
 * opens pre-filled from the "phone" intent extra. Tapping the get-code button checks the number
 * against a mobile pattern, starts JudgePhoneNum, and starts a Timer that drives the handler's
 * 60-second countdown on the button. Committing is accepted only after a code request and with a
 * non-empty code; UpateUserInfo then sends the phone and code through UserLogic.registerORModifys.
 * The fields phone, confirmCode and codeRequested are written on the UI thread and read by the
 * background tasks.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.PhoneStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Phone extends Activity implements OnClickListener {

	private String confirmCode;
	private String deviceID;
	private EditText et_configNum;
	private EditText et_phone;
	private Button getVerificationCode;
	private ImageView iv_phone, iv_phone_commit;
	private String phoneString;
	/**
	 * Captured when the get-code button is tapped, not at commit, so the number sent with the code
	 * is the one that was checked.
	 */
	private String phone;
	private UserInfoEntity uInfo = new UserInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_activity);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_configNum = (EditText) findViewById(R.id.amend_edt_yan);
		getVerificationCode = (Button) findViewById(R.id.amend_get_verification_code_btn);
		deviceID = MobileApplication.DEVICE_ID;
		phoneString = getIntent().getStringExtra("phone");
		et_phone.setText(phoneString);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_phone_commit = (ImageView) findViewById(R.id.iv_phone_commit);
		iv_phone_commit.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		getVerificationCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:
			finish();
			break;
		case R.id.iv_phone_commit:
			confirmCode = et_configNum.getText().toString().trim();

			// Both conditions must hold; a tapped get-code button with an empty code field still
			// shows the error toast.
			if (codeRequested && confirmCode.length() > 0) {
				// Clearing the flag means a second commit needs a new get-code tap first.
				codeRequested = false ;
				new UpateUserInfo().execute();
				finish();
			} else {
				Toast.makeText(this, "您输入的验证码有误，请您从新输入", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.amend_get_verification_code_btn:
			// Set on every tap, before the number is validated, so it is also true when the
			// pattern check below fails.
			codeRequested = true ;
			phone = et_phone.getText().toString().trim();
			if (isMobileNO(phone)) {
				// The status result is only logged in onPostExecute; nothing here waits for it or
				// uses it to gate the commit.
				judgePhoneNum = new JudgePhoneNum(){}.execute();
				timer = new Timer();
				task = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				// First tick after 200 ms, then one per second; ticks run on the timer thread, so
				// they are posted to the handler for the UI thread.
				timer.schedule(task, 200, 1000);
				// Stays disabled until the handler's countdown reaches zero and makes it clickable
				// again.
				getVerificationCode.setClickable(false);
			} else {
				Toast.makeText(this, "请确认手机号正确", Toast.LENGTH_SHORT).show();
			}

			break;

		}
	}

	private AsyncTask<Void, Void, PhoneStatus> judgePhoneNum;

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
			// The stored user name and password are read from shared preferences on the worker
			// thread and sent with the number and device id.
			return UserLogic.forConfirmPhoneNum(Phone.this, phone,
					SharedPreferencesUtil.getInstance().getValues(
							"PREF_USER_NAME"), deviceID,
					SharedPreferencesUtil.getInstance().getValues(
							"PREF_PWD"));
		}
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: 13 plus any digit, 15 plus any digit except 4, or 18 plus 0, 2 or 5–9,
		// then eight more digits; "13812345678" matches, "14712345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * Starts at 61 so the first tick shows 60s; after 61 ticks (about 60.2 s) it hits 0 and is
	 * reset to 61 for the next request.
	 */
	int timeint = 61;
	Timer timer = null;
	TimerTask task = null;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				timeint--;
				getVerificationCode.setText("重新获取验证码（" + timeint + "s）");
				getVerificationCode.setBackgroundColor(Color
						.parseColor("#C7C7C7"));
				// At zero the "0s" label set just above is replaced at once by the normal text and
				// colour, and the timer and task are cancelled.
				if (timeint == 0) {
					getVerificationCode.setText("获取验证码");
					getVerificationCode.setClickable(true);
					getVerificationCode.setBackgroundColor(Color
							.parseColor("#2982e7"));
					timeint = 61;
					if (timer != null && task != null) {
						task.cancel();
						timer.cancel();
					}

				}
			}

			
			super.handleMessage(msg);

		};

	};

	private boolean codeRequested = false ;
	public class UpateUserInfo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			uInfo.setPhone(phone);
			uInfo.setCode(confirmCode);
			UserLogic.registerORModifys(Phone.this, uInfo, 3);
			return null;
		}
	}

	/**
	 * Builds a dialog from the error_activity layout with zero padding, shows the message in
	 * tv_contents, and closes it from bt_commit.
	 */
	private void errorPrompt(Context context, String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(this, R.layout.error_activity, null);
		final AlertDialog dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
		TextView textView = (TextView) view.findViewById(R.id.tv_contents);
		textView.setText(string);
		bt_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
