/*
 * Lets the user change the email address passed in the "mail" extra. On commit, the trimmed text
 * is checked for emptiness, then format, then length, and the first failure is shown in a custom
 * error dialog. A valid address opens a confirmation dialog. Only its positive button starts
 * UpateUserInfo, which saves the address through UserLogic.registerORModifys, and closes the
 * screen; the negative button leaves the screen open for editing.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mail extends Activity implements OnClickListener{
		private EditText editText;
		private String mailString;
		/**
		 * Set by the commit click and read later by the background task, so it must be assigned
		 * before the task starts.
		 */
		private String email;
		private ImageView iv_mail;
		private ImageView iv_mail_commit;
		private UserInfoEntity uInfo = new UserInfoEntity();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mail_activity);
			editText = (EditText) findViewById(R.id.et_mail);
			mailString = getIntent().getStringExtra("mail");
			editText.setText(mailString);
			iv_mail = (ImageView) findViewById(R.id.iv_mail);
			iv_mail_commit = (ImageView) findViewById(R.id.iv_mail_commit);
			iv_mail.setOnClickListener(this);
			iv_mail_commit.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_mail_commit:
				email = editText.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					errorPrompt(this, "电子邮件不能为空");
					return;
				}
				String emailExp = "^[\\w.\\-]+@(?:[a-z0-9]+(?:-[a-z0-9]+)*\\.)+[a-z]{2,6}$";
				Pattern patterns = Pattern.compile(emailExp, Pattern.CASE_INSENSITIVE);
				Matcher matchers = patterns.matcher(email);
				if (!matchers.matches()) {
					errorPrompt(this, "电子邮件格式错误");
					return;
				}
				// Accepts 1 to 25 characters of any kind, so a 26-character address that passed
				// the format check is still rejected here.
				String lengthExp = "(\\w|\\W){1,25}";
				Pattern pattern = Pattern.compile(lengthExp, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(email);
				if (!matcher.matches()) {
					errorPrompt(this, "请输入50个字符以内的电子邮件");
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("电子邮件修改申请已发送至"+email+",请登录您的邮箱点击邮件内链接完成该修改申请");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The save runs only after the user confirms, and finishing does not wait
						// for it.
						new UpateUserInfo().execute();
						finish();
					}

				});
				// Cancel has no action of its own: the dialog closes and the typed address stays
				// in the field.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				break;
			case R.id.iv_mail:
				finish();
				break;
			default:
				break;
			}
		}
		
		//自定义的错误提示框
		private void errorPrompt(Context context, String message){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = View.inflate(this, R.layout.error_activity, null);;
			final AlertDialog dialog = builder.create();
			dialog.setView(view, 0, 0, 0, 0);
			Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
			TextView textView = (TextView) view.findViewById(R.id.tv_contents);
			textView.setText(message);
			bt_commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		public class UpateUserInfo extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected Void doInBackground(Void... params) {
				//电子邮件
				uInfo.setEmail(email);
				// Only email is set on this fresh entity, with 4 as the third argument, and the
				// return value is discarded.
				UserLogic.registerORModifys(Mail.this, uInfo, 4);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void v) {
				super.onPostExecute(v);
			}
		}
		
	}
