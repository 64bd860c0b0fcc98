/*
 * Asks whether to download a file named in the apkName and apkUrl intent extras, using a
 * non-cancelable dialog so only its two buttons close it. Confirm starts the download as
 * Constant.FILETYPE and then records the URL through FileManageLogic.updateUriStatu; cancel only
 * closes. Both buttons finish the activity, which exists here just to host the dialog.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.logic.FileManageLogic;

/**
 * 推送文件（SendFile）的通知打开此页：确认后下载并打开文件，并把该文件记为已下载
 */
public class DownLoadFileActivity extends BaseActivity {

	public String apkNameValue, apkUrlValue;
	AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apkNameValue = getIntent().getStringExtra("apkName");
		apkUrlValue = getIntent().getStringExtra("apkUrl");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("下载提示");
		builder.setMessage("\n收到文件" + apkNameValue + "，是否下载？\n");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// alertDialog is assigned before show(), so it is already set by the time either
				// button can be pressed.
				alertDialog.dismiss();
				DownloadService.downNewFile(apkUrlValue, 200, apkNameValue, Constant.FILETYPE);
				FileManageLogic.updateUriStatu(apkUrlValue);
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
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
}
