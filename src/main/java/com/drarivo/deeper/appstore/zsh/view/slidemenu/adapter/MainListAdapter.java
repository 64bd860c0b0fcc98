/*
 * Binds a list of AppInfo entries to rows showing name, install count, size, update text, icon and
 * an action button. getView loads the icon through BitmapUtils and asks
 * PackageUtils.checkAppStatus whether to offer a download or to launch the installed app.
 * Launching goes through the package manager: the first launcher activity of the package is
 * resolved and started with an explicit component. Click helpers post what=100 messages with the
 * row position to the handler passed in, and a gesture listener shows toasts for taps and flings.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.fragments.MainFragment;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.model.AppStatus;
import com.drarivo.deeper.appstore.zsh.model.ViewHolder;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainListAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, so later changes to it are seen by getCount and
	 * getView; init must run after context is set because it builds the inflater from it.
	 */
	public MainListAdapter(Context context, MainFragment mainFragment,
			List<AppInfo> listItems, Handler handler) {
		super();
		this.context = context;
		this.mainFragment = mainFragment;
		this.listItems = new ArrayList<AppInfo>();
		this.listItems = listItems;
		init();
		this.handler = handler;
	}

	private BitmapUtils bitmapUtils;

	public List<AppInfo> listItems;
	public LayoutInflater listInflater;// 视图容器
	/**
	 * Captured once in init from the list size; getCount reads the list directly instead.
	 */
	public int itemCount;// 列表项个数
	public Context context;
	/**
	 * Static, so it holds the HUD most recently shown by a download click in any instance.
	 */
	public static ProgressHUD progressHUD;
	/**
	 * Overwritten with the current row's entry on each getView call and used for its status check.
	 */
	private AppInfo appInfo = new AppInfo();
	private ProgressDialog dialog;
	private GestureDetector detector;
	private MainFragment mainFragment;
	private String dateString;
	private String dateStrings;
	public RadioButton btn;
	private Handler handler;

	int frontX = 0;
	int endX = 0;
	boolean isOnclick = true;

	/**
	 * Read live from the shared list, so a notifyDataSetChanged after the caller edits it shows
	 * the new size.
	 */
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null for every position, so callers must read listItems themselves.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder();
		convertView = listInflater.inflate(R.layout.activity_main_list_item,
				null);
		viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		viewHolder.tvTitle = (TextView) convertView
				.findViewById(R.id.tv_title);
		viewHolder.tvIntroduce = (TextView) convertView
				.findViewById(R.id.tv_introduce);
		viewHolder.ivInstall = (ImageView) convertView
				.findViewById(R.id.iv_install);
		viewHolder.app_condition = (TextView) convertView
				.findViewById(R.id.app_condition);
		
		convertView.setTag(viewHolder);

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Any exception while binding is printed and the partly bound row is still returned.
		try {
			// 图片缓存
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
			holder.tvTitle.setText(listItems.get(position).getName());
			String date = listItems.get(position).getAppUpdatedDate();
			System.out.println(date);
			// The date only decides between the update time and a fixed no-update text; e.g. 1200
			// installs and size 5.3 give "1200次安装，5.3M，" followed by getUpdateTime().
			if (date != null && !"".equals(date)) {
				holder.tvIntroduce.setText(listItems.get(position).getAppInstallCount()+"次安装"
						+ "，"
						+ listItems.get(position).getAppSize()
						+ "M" + "，" +listItems.get(position).getUpdateTime());

			} else {
				holder.tvIntroduce.setText(listItems.get(position).getAppInstallCount()+"次安装"
						+ "，" + listItems.get(position).getAppSize() + "M"
						+ "，"+"暂无更新");
			}
			bitmapUtils.display(holder.ivIcon, listItems.get(position)
					.getApplogoAddr());
			appInfo = listItems.get(position);
			
			// The status picks the label and what the install button does; the first two cases
			// share the same download action.
			AppStatus status = PackageUtils.checkAppStatus(appInfo);
			switch (status) {
				case STATUS_NOT_INSTALLED:
					holder.app_condition.setText(R.string.label_app_install);
					holder.app_condition.setEnabled(true);
					// A click downloads the app's address through DownloadService and keeps the
					// shown progress HUD in the static field.
					holder.ivInstall.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							DownloadService.downNewFile(
									listItems.get(position).getAppAddr(),
									351, "应用正在下载", "aaaa");
							progressHUD = ProgressHUD.show(
									context, "正在下载.....", true, true, null);
						}
					});
				
					
					break;
				case STATUS_NEED_UPDATE:
					holder.app_condition.setText(R.string.label_app_update);
					holder.app_condition.setEnabled(true);
					
					holder.ivInstall.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
									DownloadService.downNewFile(
										listItems.get(position).getAppAddr(),
										351, "应用正在下载", "aaaa");
									progressHUD = ProgressHUD.show(
											context, "正在下载.....", true, true, null);
							}
					});
					
					
					break;
				case STATUS_INSTALLED:
					
					// For an installed app the button shows the open drawable, the status text is
					// disabled, and a click launches the app using appSoftwareCode as its package
					// name.
					Resources res = context.getResources();
					holder.app_condition.setText(R.string.label_app_installed);
					String string = holder.app_condition.getText().toString().trim();
					Drawable openDrawable = res.getDrawable(R.drawable.open);
					holder.ivInstall.setImageDrawable(openDrawable);
					holder.app_condition.setEnabled(false);
					holder.ivInstall.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							startAppByPackageName(listItems.get(position).appSoftwareCode);
						}
					});
					
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 点击事件的添加
	 */
	private void itemOnclick(View convertView, final boolean isOnclickTmp,
			final int position) {
		// The flag is captured when the listener is attached, so a click sends what=100 with the
		// position as obj only if it was true then.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnclickTmp) {
					Message msg = new Message();
					msg.what = 100;
					msg.obj = position;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 点击事件的添加
	 */
	private void itemOnclick(final boolean isOnclickTmp, final int position) {
		// Sends the same what=100 message right away instead of waiting for a click.
		if (isOnclickTmp) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = position;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Every callback returns false, so the listener never claims a gesture; only single taps and
	 * flings give feedback, as toasts.
	 */
	class FlingListener implements GestureDetector.OnGestureListener {
		MainListAdapter item;
		ViewHolder holder;
		private float xDistance;
		private float xLast;
		private float yDistance;
		private float yLast;

		public MainListAdapter getItem() {
			return item;
		}

		public void setItem(MainListAdapter item) {
			this.item = item;
		}

		public ViewHolder getHolder() {
			return holder;
		}

		public void setHolder(ViewHolder holder) {
			this.holder = holder;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			Toast.makeText(context, "点击item", Toast.LENGTH_SHORT).show();
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A rightward fling of more than 50 px shows "左滑", and a leftward one of more than 80
			// px logs the distance and shows "右滑"; e.g. start 100, end 170 gives 70 > 50, the
			// first branch.
			if (e2.getX() - e1.getX() > 50) {
				Toast.makeText(context, "左滑", Toast.LENGTH_SHORT).show();
			} else if (e1.getX() - e2.getX() > 80) {

				float f = e1.getX() - e2.getX();
				System.out.println("右滑的距离 f ====》》" + f);
				Toast.makeText(context, "右滑", Toast.LENGTH_SHORT).show();
			}
			return false;
		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		// 获取数组和数组条目数
		itemCount = listItems.size();
		// 获取视图容器对象
		listInflater = LayoutInflater.from(context);
	}

	// 获取相差时间
	@SuppressLint("SimpleDateFormat")
	private String timeDiff(String updataTime) {
		// Returns "0" unless the text parses as yyyy-MM-dd HH:mm:ss; the number has no unit, being
		// whole days, hours or minutes as chosen below.
		String time = "0";
		try {
			// Null, the literal text "null" in any case, and empty all keep the "0" result.
			if (updataTime != null && !"null".equalsIgnoreCase(updataTime)
					&& !"".equalsIgnoreCase(updataTime)) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date now = Calendar.getInstance().getTime();
				// A parse failure is caught below, so malformed text also gives "0".
				Date old = df.parse(updataTime);
				// 获得两个时间的毫秒时间差异
				long diff = now.getTime() - old.getTime();
				long day = 0;
				long hour = 0;
				// With day and hour left at 0 the subtractions change nothing; 90,000,000 ms gives
				// 90,000,000 / 86,400,000 = "1", while exactly 86,400,000 falls to the hour branch
				// and gives "24".
				if (diff > 24 * 60 * 60 * 1000) {
					time = String.valueOf(diff / (24 * 60 * 60 * 1000));
				} else if (diff > 60 * 60 * 1000) {
					time = String.valueOf(diff / (60 * 60 * 1000) - day * 24);
				} else {
					// A date in the future makes diff negative and lands here, giving negative
					// minutes.
					long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);// 分钟
					long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
					time = String.valueOf(min);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@SuppressLint("NewApi")
	public static void openCLD(String packageName, Context context) {
		// The lookup's result and NameNotFoundException are both dropped, so it neither stops nor
		// changes the launch below.
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"cld.navi.mainframe", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only the given package's launcher activities; none when it is not installed.
		resolveIntent.setPackage(packageName);
		List<ResolveInfo> apps = packageManager.queryIntentActivities(
				resolveIntent, 0);
		Iterator<ResolveInfo> iterator = apps.iterator();
		// Only the first resolved launcher activity is used; if none resolves, nothing starts.
		ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;
		if (ri != null) {
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The component uses the caller's package name with the resolved class name.
			ComponentName cn = new ComponentName(packageName, className);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns without launching when the package is not installed, after printing the lookup
	 * exception.
	 */
	private void startAppByPackageName(String packageName) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null) {
			return;
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		List<ResolveInfo> apps = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
		Iterator<ResolveInfo> iterator = apps.iterator();
		ResolveInfo ri = iterator.hasNext() ? iterator.next() : null;

		if (ri != null) {
			String activityPackageName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The component uses the resolved activity's own package and class, not the name
			// passed in.
			ComponentName cn = new ComponentName(activityPackageName, className);
			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	// 检测应用是否已安装
	private boolean isAppInstalled(Context context, String packagename) {
		// Installed means getPackageInfo returned without throwing.
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
