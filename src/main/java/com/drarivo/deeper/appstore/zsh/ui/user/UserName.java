/*
 * Lets the user edit their display name. The field is pre-filled from the "username" intent extra.
 * On commit, the name is trimmed and must be non-empty. If it is, UpateUserInfo sets it on a fresh
 * UserInfoEntity and sends it through UserLogic.registerORModifys with 1, and the activity
 * finishes at once. If it is empty, an error dialog keeps the screen open.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

public class UserName extends Activity implements OnClickListener {
	private ImageView iv_username, iv_username_commit;
	private EditText et_name;
	private String nameString;
	private String userName;
	private UserInfoEntity uInfo = new UserInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.username_activity);
		et_name = (EditText) findViewById(R.id.et_name);
		nameString = getIntent().getStringExtra("username");
		et_name.setText(nameString);
		iv_username = (ImageView) findViewById(R.id.iv_username);
		iv_username_commit = (ImageView) findViewById(R.id.iv_username_commit);
		iv_username_commit.setOnClickListener(this);
		iv_username.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_username:
			finish();
			break;
		case R.id.iv_username_commit:
			// Trimming first means a name of only spaces counts as empty and is rejected by the
			// check below.
			userName = et_name.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				errorPrompt(this, "姓名不能为空");
			} else {
				// The task is started before finish(), and it still uses UserName.this and the
				// userName field after the activity has begun closing.
				new UpateUserInfo().execute();
				finish();
			}
			break;
		}
	}
	public class UpateUserInfo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// userName was set in onClick before execute(), so the task always sees the non-empty
			// value that passed validation.
			uInfo.setUserName(userName);
			UserLogic.registerORModifys(UserName.this, uInfo, 1);
			return null;
		}
	}

	/**
	 * Shows the message in tv_contents of the error_activity layout inside a dialog with zero
	 * padding; the single bt_commit button only dismisses it, so the user stays on the edit
	 * screen.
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
