/*
 * Asks the user to download a newly pushed app in a dialog that back or an outside tap cannot
 * close; its only button starts the download and finishes the activity. Name and URL come from
 * intent extras, or from PushService.lastCommand when the name extra is absent.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.PushService;

public class DownAppActivity extends BaseActivity {

	public String apkNameValue, apkUrlValue;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			apkNameValue = getIntent().getStringExtra("apknamevalue");
			apkUrlValue = getIntent().getStringExtra("apkurlvalue");
			if (apkNameValue == null) {
				apkNameValue = PushService.lastCommand.apkNameValue;
				apkUrlValue = PushService.lastCommand.apkUrlValue;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("下载提示");// 设置对话框的标题
			builder.setMessage("\n有新应用" + apkNameValue + "，请下载。\n");// 设置对话框的内容
			// 设置对话框的按钮
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					// Passes 100 as the second argument and no file type, while the file-download
					// screen passes 200 and Constant.FILETYPE.
					DownloadService.downNewFile(apkUrlValue,
							100, apkNameValue, null);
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
