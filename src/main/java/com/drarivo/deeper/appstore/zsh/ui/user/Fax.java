/*
 * Lets the user edit a fax number passed in the "fax" extra, checks it against a landline pattern,
 * and saves it with UserLogic.registerORModifys in a background task. The commit click stores the
 * trimmed text in faxname, which FaxLoginCommit reads later, and then finishes the activity
 * without waiting. The task always returns null, and onPostExecute does nothing with it.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Fax extends Activity implements OnClickListener{
		private EditText et_fax;
		private String faxname;
		private ImageView iv_fax;
		private ImageView iv_fax_commit;
		private UserInfoEntity uInfo = new UserInfoEntity();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_fax);
			et_fax = (EditText) findViewById(R.id.et_fax);
			String faxName = getIntent().getStringExtra("fax");
			et_fax.setText(faxName);
			iv_fax = (ImageView) findViewById(R.id.iv_fax);
			iv_fax_commit = (ImageView) findViewById(R.id.iv_fax_commit);
			iv_fax.setOnClickListener(this);
			iv_fax_commit.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_fax:
				finish();
				break;
			case R.id.iv_fax_commit:
				faxname = et_fax.getText().toString().trim();
				System.out.println(faxname+"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				//电话号码验证：以0开头的区号-7到8位号码，可带分机号
				String regexPhone = "^((0\\d{2,3})-)(\\d{7,8})(-(\\d{3,}))?$";
				final Pattern patternPhone = Pattern.compile(regexPhone,
						Pattern.CASE_INSENSITIVE);
				final Matcher matcherPhone = patternPhone.matcher(faxname);
				if (!matcherPhone.matches()) {
					errorPrompt(this, "请输入正确的格式 例如：010-88888888");
					return;
				}
				
				// The screen closes right after the task starts, so the user never sees the result
				// of the save.
				new FaxLoginCommit().execute();
				this.finish();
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
		public class FaxLoginCommit extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				//传真
				uInfo.setFaxs(faxname);
				// Only the fax field is set on this fresh entity before the call, with 7 as the
				// third argument; Gender passes 2 and Mail passes 4 for their fields.
				UserLogic.registerORModifys(Fax.this, uInfo, 7);
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
			}
		}
		
	}
