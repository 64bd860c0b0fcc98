/*
 * Starts DownloadService and PushService, then opens LoginActivity and finishes inside onCreate.
 * It also holds a network check. httpStart runs SplashLogic.checkNetworkTask on a new thread and
 * passes this activity as the IHttpRequest callback. httpExeute handles HTTP_CHECK_NETWORK by
 * reading Constant.intranetAvailable and Constant.internetAvailable. notice posts text to
 * mHandler, which shows it as a toast and opens LoginActivity when either flag is set. When
 * neither network is available, exitSystem closes the activity four seconds later.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.PushService;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.SplashLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

public class SplashActivity extends BaseActivity implements View.OnClickListener,IHttpRequest {
	private ProgressHUD progressHud;
	private AsyncTask<?, ?, ?> userNeedRegisterTask;
	private AsyncTask<?, ?, ?> checkNetworkTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The services are started before LoginActivity, so they are running whatever the login
		// screen does.
		Intent intent2 = new Intent(this, DownloadService.class);
		startService(intent2);
		Intent intent_push = new Intent(this, PushService.class);
		startService(intent_push);
		startActivity(new Intent(this, LoginActivity.class));
		// finish inside onCreate closes the activity as soon as creation returns. LoginActivity
		// has already been started by then.
		finish();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// AnimationDrawable.start has no effect before the window is attached, so the spinner is
		// started once the window gains focus. The background of iv_spinner_progress must be an
		// AnimationDrawable, or the cast throws ClassCastException.
		super.onWindowFocusChanged(hasFocus);
		//1.控件对应的id;
		ImageView imageView  = (ImageView)findViewById(R.id.iv_spinner_progress);
		//2.取得动画的drawable
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		//3.开始动画
		spinner.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	
	private void exitSystem() {
		// The Runnable runs on mHandler's thread after 4000 ms, which gives the toast posted just
		// before it time to show.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 4000);
	}
	/**
	 * A Handler built without arguments binds to the looper of the thread that creates it. This
	 * field is set while the activity is constructed, so messages are handled on the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.MSG_NOTICE:
				Toast.makeText(getApplicationContext(),
						String.valueOf(msg.obj),
						Toast.LENGTH_SHORT).show();
				// In the no-network branch of httpExeute both flags are false, so only the toast
				// appears here and exitSystem closes the activity.
				if (Constant.intranetAvailable || Constant.internetAvailable) {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}
				break;

			case Constant.MSG_CHECK_USER_DEVICE_STATUS:
				// A device-status message goes back into httpStart from the main thread.
				httpStart(AppHttpStatus.HTTP_CHECK_USER_DEVICE);
				break;
			case Constant.MSG_CANCEL_ALL_TASKS_AND_GO_TO_CONFIG:
				startActivity(new Intent(SplashActivity.this,NetSettingActivity.class));
				finish();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void httpRequest() {
	}
	/**
	 * 向服务器发起网络请求
	 */
	@Override
	public void httpStart(AppHttpStatus httpStatus) {
		switch (httpStatus) {
		case HTTP_CHECK_NETWORK:
			// The dialog is shown on the calling thread before the worker thread starts.
			progressHud = ProgressHUD.show(this, getString(R.string.tv_net_set_auto_detect), true, true, null);
			new Thread(new Runnable(){
				public void run() {
					LogUtils.logs("检测网络状态");
					// This activity implements IHttpRequest and is passed as the callback, so the
					// check can report back through httpExeute.
					SplashLogic.checkNetworkTask(AppHttpStatus.HTTP_CHECK_NETWORK,SplashActivity.this);
				};
			}).start();
			break;
		}
	}

	/**
	 * 网络请求结果返回处理
	 */
	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		// Thread.sleep blocks the calling thread for 900 ms before the dialog is dismissed and
		// again before the success notice.
		switch (httpStatus) {
			case HTTP_CHECK_NETWORK:
				//取消检测网络dialog
				if (progressHud != null) {
					try {
						Thread.sleep(900);
						progressHud.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// In the else branch at least one flag is true, so the MSG_NOTICE sent by notice
				// also makes mHandler open LoginActivity.
				if (!Constant.intranetAvailable && !Constant.internetAvailable) {
					notice("没有可用的网络,请联系管理员");
					exitSystem();
				} else {
					try {
						Thread.sleep(900);
						notice("网络选择成功,准备注册设备");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					httpStart(AppHttpStatus.HTTP_USER_STATUS_CHECK);
				}
				break;
				
		}
	}
	/**
	 * 通知handler显示信息
	 * @param showMessage
	 */
	private void notice(String showMessage) {
		// Message MSG_NOTICE is handled by mHandler, which shows msg.obj as a toast.
		Message msg = new Message();
		// sendMessage queues the message on mHandler's looper. notice can therefore be called from
		// a worker thread, and the toast still appears on the thread that created mHandler.
		msg.what = Constant.MSG_NOTICE;
		msg.obj = showMessage;
		mHandler.sendMessage(msg);
	}
}
