/*
 * Shows a dialog with the text passed in the "message" extra. Confirming opens the system screen
 * for setting a new lock password, and cancelling just closes it. Both buttons finish this
 * activity so it does not stay open under the next screen.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 锁屏密码不符合策略时提示用户设置新密码
 */
public class ModifyPasswordActivity extends BaseActivity {
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("密码提示");
		// A missing extra is joined in as the text "null".
		builder.setMessage("\n" + getIntent().getStringExtra("message") + "\n");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog = builder.create();
		// Back cannot dismiss the dialog, so one of the two buttons is the only way to finish this
		// activity.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
}
