/*
 * Lets the user edit their position. The field is pre-filled from the "post" intent extra. The
 * commit button starts UpateUserInfo and finishes the activity right away. The task reads the
 * field, sets it on a fresh UserInfoEntity and passes it to UserLogic.registerORModifys with 5.
 * There is no validation, so an empty field is sent as an empty string.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;

public class Psot extends Activity implements OnClickListener {
	private EditText et_post;
	private ImageView iv_psot, iv_positon_commit;
	private UserInfoEntity uInfo = new UserInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.post_activity);
		et_post = (EditText) findViewById(R.id.et_post);
		et_post.setText(getIntent().getStringExtra("post"));
		iv_psot = (ImageView) findViewById(R.id.iv_psot);
		iv_positon_commit = (ImageView) findViewById(R.id.iv_positon_commit);
		iv_psot.setOnClickListener(this);
		iv_positon_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_psot:
			finish();
			break;
		case R.id.iv_positon_commit:
		    new UpateUserInfo().execute();
			finish();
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
			// The text is read here on the worker thread, after finish() has been called, rather
			// than captured in onClick as the other edit screens do.
			String position = et_post.getText().toString().trim();
			System.out.println(position + "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			uInfo.setPosition(position);
			UserLogic.registerORModifys(Psot.this, uInfo, 5);
			return null;
		}
	}
}
