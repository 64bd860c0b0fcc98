/*
 * Downloads a file over HTTP on a worker thread and shows an ongoing notification with its percent
 * progress. When done, it hands the file to the system: apps go to the package installer, and
 * pushed files go to whatever opens their MIME type. downNewFile is static and needs no service
 * instance, and onBind returns null. Results go back to the main thread through a main-looper
 * Handler. There the notification is cancelled, the caller's progress dialog (chosen by tag) is
 * dismissed, and the file is opened or a failure toast is shown.
 */
package com.drarivo.deeper.appstore.zsh.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.fragments.DetailFragment;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter.MainListAdapter;
import com.quarobex.mobilestore.android.app.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载服务：后台下载应用或推送的文件，通知栏显示进度，完成后安装应用或打开文件。
 * 下载文件保存在SD卡的Constant.fileDir下，SD卡不可用时保存在MobileApplication.APP_STORAGE
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 开始下载（在子线程中进行，立即返回）
	 * @param url 下载地址
	 * @param id 通知ID
	 * @param title 通知标题
	 * @param tag 调用方："aaaa"应用列表，"bbb"应用详情（完成后关闭其进度框），Constant.FILETYPE为推送文件
	 */
	public static void downNewFile(final String url, final int id, final String title, final String tag) {
		// The application context keeps the thread from holding an activity;
		// MobileApplication.appContext must already be set.
		final Context context = MobileApplication.appContext;
		// Toasts, dialogs and startActivity are posted through this handler because the worker
		// thread has no looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
				Notification.Builder builder = new Notification.Builder(context)
						.setSmallIcon(R.drawable.icon_app).setContentTitle(title)
						.setOngoing(true).setProgress(100, 0, false);
				// The same id is used for every progress update and for cancel, so two downloads
				// started with one id share a notification.
				nm.notify(id, builder.getNotification());
				HttpClient client = ProxyCheck.myHttpClient();
				try {
					HttpResponse response = client.execute(new HttpGet(url));
					// A non-200 status is turned into an exception so it takes the same failure
					// path as a network error.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
					}
					HttpEntity entity = response.getEntity();
					// The length is -1 when the server sends none; the total > 0 check below then
					// keeps the bar at 0% for the whole download.
					long total = entity.getContentLength();
					// The name comes from the last path segment, so a later download with the same
					// name overwrites the earlier file.
					final File file = new File(downloadDir(), fileName(url, title));
					InputStream in = entity.getContent();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int len, percent = 0;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							done += len;
							// The notification is refreshed only when the whole percent grows. A
							// 1,000,000-byte file therefore posts at most 100 updates rather than
							// one per 8 KB read. The product done * 100 stays in long so large
							// files don't overflow.
							if (total > 0 && done * 100 / total > percent) {
								percent = (int) (done * 100 / total);
								builder.setProgress(100, percent, false).setContentText(percent + "%");
								nm.notify(id, builder.getNotification());
							}
						}
					} finally {
						// Both streams close even when a read or write fails; that exception then
						// reaches the catch below.
						out.close();
						in.close();
					}
					// This is posted only after both streams have closed, so the file is complete
					// when it is opened.
					handler.post(new Runnable() {
						public void run() {
							nm.cancel(id);
							dismissProgress(tag);
							open(context, file, tag);
						}
					});
				} catch (Exception e) {
					if (LogUtils.debugEnabled) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {
						public void run() {
							nm.cancel(id);
							dismissProgress(tag);
							Toast.makeText(context, title + " 下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Each call builds its own client, so this shutdown frees only this download's
					// connections, on success and failure alike.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/** SD卡上的Constant.fileDir，不可用时为应用存储目录 */
	private static File downloadDir() {
		// The shared Constant flag is refreshed on every download, not cached.
		Constant.sdcardArivable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (Constant.sdcardArivable) {
			File dir = new File(Environment.getExternalStorageDirectory(), Constant.fileDir);
			// The app storage directory is used when the card is missing or the folder cannot be
			// created.
			if (dir.isDirectory() || dir.mkdirs()) {
				return dir;
			}
		}
		return MobileApplication.APP_STORAGE;
	}

	/** 取地址的最后一段作文件名，没有时用标题 */
	private static String fileName(String url, String title) {
		String name = Uri.parse(url).getLastPathSegment();
		// For example, .../files/app.apk gives "app.apk", while an address ending in "/" has no
		// last segment and falls back to the title.
		return TextUtils.isEmpty(name) ? title : name;
	}

	/** 关闭调用方打开的进度框 */
	private static void dismissProgress(String tag) {
		// An unknown tag, including Constant.FILETYPE, dismisses nothing.
		if ("aaaa".equals(tag) && MainListAdapter.progressHUD != null) {
			MainListAdapter.progressHUD.dismiss();
		} else if ("bbb".equals(tag) && DetailFragment.progressHUDs != null) {
			DetailFragment.progressHUDs.dismiss();
		}
	}

	/** 应用交给系统安装；推送的文件按扩展名的类型打开 */
	private static void open(Context context, File file, String tag) {
		// Every tag except Constant.FILETYPE is opened as an app package.
		String type = Constant.MIME_TYPE_ANDROID_PACKAGE;
		if (Constant.FILETYPE.equals(tag)) {
			String name = file.getName();
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(name.lastIndexOf('.') + 1).toLowerCase());
			if (type == null) {
				type = "*/*";
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		// The flag is needed because the context is the application context, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开" + file.getName() + "的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
