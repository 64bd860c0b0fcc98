/*
 * Shows a dialog that cannot be cancelled, with the text from the "apknamevalue" extra or, when
 * that is missing, from PushService.lastCommand. OK closes the dialog and the activity, and any
 * exception during setup just finishes the activity.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarivo.deeper.appstore.zsh.application.PushService;

public class NoticeActivity extends BaseActivity {
	AlertDialog alertDialog;
	public String apkNameValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			apkNameValue = getIntent().getStringExtra("apknamevalue");
			if (null == apkNameValue) {
				// If lastCommand is null here, the exception is caught below and the activity
				// closes without showing anything.
				apkNameValue = PushService.lastCommand.apkNameValue;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("消息提示");
			builder.setMessage("\n" + apkNameValue + "\n");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					finish();
				}
			});
			alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

}
