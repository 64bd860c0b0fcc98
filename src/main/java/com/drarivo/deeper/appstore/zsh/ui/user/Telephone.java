/*
 * Lets the user edit a landline number. The field is pre-filled from the "telephone" intent extra.
 * On commit, the trimmed text must match an area-code-and-number pattern. If it matches,
 * TelephoneLoginCommit sends it through UserLogic.registerORModifys with 6 and the activity
 * finishes. If not, a dialog shows an example format and the screen stays open.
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

public class Telephone extends Activity implements OnClickListener {

	private EditText et_telephone;
	private ImageView iv_telephone, iv_telephone_commit;
	private String telephone;
	private UserInfoEntity uInfo = new UserInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.telephone_activity);
		iv_telephone = (ImageView) findViewById(R.id.iv_telephone);
		iv_telephone_commit = (ImageView) findViewById(R.id.iv_telephone_commit);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_telephone.setText(getIntent().getStringExtra("telephone"));
		iv_telephone.setOnClickListener(this);
		iv_telephone_commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_telephone:
			finish();
			break;
		case R.id.iv_telephone_commit:
			telephone = et_telephone.getText().toString().trim();
			System.out.println(telephone
					+ "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

			// Area code is 0 plus two or three digits, then a hyphen and 7–8 digits, with an
			// optional hyphen and 3+ digit extension; "010-88888888" and "010-88888888-123" match,
			// while "88888888" fails because the area code and hyphen are required.
			String regexPhone = "^((0\\d{2,3})-)(\\d{7,8})(-(\\d{3,}))?$";
			Pattern patternPhone = Pattern.compile(regexPhone,
					Pattern.CASE_INSENSITIVE);
			Matcher matcherPhone = patternPhone.matcher(telephone);

			if (matcherPhone.matches()) {
				new TelephoneLoginCommit().execute();
				finish();
			} else {
				errorPrompt(this, "请输入正确的格式 例如：010-88888888");
			}
			break;
		}
	}
	/**
	 * The String result is always null, so onPostExecute receives nothing to act on.
	 */
	public class TelephoneLoginCommit extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The field was set in onClick before the task started, so the value sent is the one
			// that passed the pattern check.
			uInfo.setTelephone(telephone);
			UserLogic.registerORModifys(Telephone.this, uInfo, 6);
			return null;
		}
	}

	/**
	 * Inflates error_activity into a dialog with zero padding and puts the message in tv_contents;
	 * bt_commit only dismisses the dialog.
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
