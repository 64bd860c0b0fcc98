/*
 * Runs the main screen: a horizontal slide menu whose content pane holds the main_page fragment
 * container. Pages are swapped by replacing that container and calling enterFragment, which hides
 * the current top fragment and appends the new one to backFragments. The back key closes an open
 * menu first, otherwise pops that list, and finishes the activity on the main page as tracked by
 * STATE. CheckUpdateTask fetches version info off the main thread and posts it to mHandler, whose
 * dialog offers the download and, for a forced update, ends the process on refusal.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.fragments.AboutFragment;
import com.drarivo.deeper.appstore.zsh.fragments.ContactUSFragment;
import com.drarivo.deeper.appstore.zsh.fragments.DetailFragment;
import com.drarivo.deeper.appstore.zsh.fragments.MainFragment;
import com.drarivo.deeper.appstore.zsh.fragments.ModifyFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IRefreshMain;
import com.drarivo.deeper.appstore.zsh.logic.AppListDataLogic;
import com.drarivo.deeper.appstore.zsh.model.AppStatus;
import com.drarivo.deeper.appstore.zsh.model.SoftwareInfo;
import com.drarivo.deeper.appstore.zsh.utils.KeyCodeUtils;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter.MenuListAdapter;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.callback.SizeCallBackForMenu;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		IRefreshMain, IFragment {

	private MenuHorizontalScrollView scrollView;
	private LayoutInflater inflater;
	private ListView menuList;
	private View mainPage;
	private ImageView iv_title_left;
	private MainFragment mainFragment;
	private DetailFragment detailFragment;
	private ModifyFragment modifyFragment;
	private AboutFragment aboutFragment;
	private ContactUSFragment contactUSFragment;
	private MenuListAdapter menuListAdapter;
	private RelativeLayout layout;
	private Button btn_quit;
	/**
	 * 0主页 1详情 2修改 3关于 4联系我们
	 */
	private int STATE;
	// display the scroll menu
	private View[] children;
	/**
	 * Time of the last onPause in milliseconds; 0 until the first pause, which keeps the idle
	 * check in onResume from firing on the first resume.
	 */
	private long startTime;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		/**
		 * hide the slide menu when click when the slide menu is show
		 */
		@Override
		public void onClick(View arg0) {
			scrollView.clickMenuBtn();
		}
	};

	public MenuHorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(MenuHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.getInstance().e("1324567890-============");

		setupView();
	}

	private void setupView() {
		inflater = LayoutInflater.from(this);
		setContentView(inflater.inflate(R.layout.activity_main_menu_scroll_view,
				null));
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		menuListAdapter = new MenuListAdapter(this, 0);
		menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(menuListAdapter);
		mainPage = inflater.inflate(R.layout.activity_main, null);
		iv_title_left = (ImageView) mainPage.findViewById(R.id.iv_title_left);
		layout = (RelativeLayout) mainPage.findViewById(R.id.home_activity);
		// Runs while backFragments is still empty, so the first MainFragment is added with no
		// animation and no back-stack entry; scrollView has already been found and is handed to
		// it.
		refreshMain();

		View leftView = new View(this);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		children = new View[] { leftView, mainPage };
		// Scroll to mainpage (View number 1) when complete layout
		scrollView.initViews(children, new SizeCallBackForMenu(iv_title_left,
				this), menuList);
		scrollView.setMenuBtn(iv_title_left);
	}

	@Override
	public void enterFragment(Fragment f) {
		// Hides the fragment on top before recording the new one; e.g. with [main], entering
		// detail hides main and leaves [main, detail]. Nothing is hidden when the list is empty.
		if (!(backFragments.size() < 1)) {
			Fragment fragment = backFragments.get(backFragments.size() - 1);
			if (null != fragment) {
				FragmentTransaction t = getSupportFragmentManager()
						.beginTransaction();
				t.hide(fragment);
				t.commit();
			}
		}
		backFragments.add(f);
	}

	@Override
	public void exitFragment(boolean isMain) {
		// Sends a synthetic back key through KeyCodeUtils instead of popping directly, so the back
		// handling in onKeyDown applies; isMain is stored for the menu toggle there.
		KeyCodeUtils.keyCodeEvent(KeyEvent.KEYCODE_BACK);
		this.isMain = isMain;
	}

	/**
	 * Fragments in the order they were entered; the last one is visible and the one before it is
	 * shown again on back.
	 */
	private List<Fragment> backFragments = new ArrayList<Fragment>();
	public boolean isMain = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ModifyFragment gets the back key first whenever it is anywhere in the list, before
			// the menu and page checks below.
			if (backFragments.contains(modifyFragment)) {
				modifyFragment.onKeyDown(keyCode, event);
			}
			// An open menu absorbs the back key: the menu is closed and false is returned, so no
			// page change happens.
			if (MenuHorizontalScrollView.menuOut) {
				scrollView.clickMenuBtn();
				return false;
			}
			
			switch (STATE) {
			case Constant.STATE_MAIN:// 退出应用
				finish();
				// On the main page the activity finishes and the key still goes to the default
				// handling.
				return super.onKeyDown(keyCode, event);
			default:
				if (!isMain)
					scrollView.clickMenuBtn();
				// With at least two entries, the one below the top is shown and the top removed;
				// e.g. [main, detail] becomes [main] with main visible. With one entry nothing is
				// popped.
				if (backFragments.size() > 1) {
					Fragment fragment = backFragments.get(backFragments.size() - 2);
					FragmentTransaction t = getSupportFragmentManager()
							.beginTransaction();
					t.show(fragment);
					t.commit();
					backFragments.remove(backFragments.size() - 1);
				}
				break;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The hardware menu key toggles the slide menu, the same as the title icon.
			scrollView.clickMenuBtn();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			scrollView.clickMenuBtn();
			break;
		default:
			break;
		}
	}

	/*
	 * 更新主框架到workpage
	 */
	@Override
	public void refreshMain() {
		// The main fragment is created once and reused here, while refreshMenu builds a new one
		// each time.
		if (null == mainFragment) {
			mainFragment = new MainFragment(this, scrollView);
		}
		replaceFragment(mainFragment);
		STATE = Constant.STATE_MAIN;
	}

	/**
	 * 更新到详情界面
	 */
	@Override
	public void refreshDetail(String soft_name) {
		// A new DetailFragment is built on every call for the given software name.
		detailFragment = new DetailFragment(this, scrollView, soft_name, this);
		replaceFragmentOther(detailFragment);// 更新detail界面
		STATE = Constant.STATE_DETAIL;
	}

	@Override
	public void refreshMenu(int position) {
		// Menu rows 1 to 4 map to the main, modify, about and contact pages; any other position, 0
		// included, is ignored.
		switch (position) {
		case 1:
			refreshMenu();
			break;
		case 2:
			refreshMenuModify();
			break;
		case 3:
			refreshMenuAbout();
			break;
		case 4:
			refreshMenuContactUS();
			break;
		default:
			break;
		}
	}

	private void refreshMenu() {
		mainFragment = new MainFragment(this, scrollView, this);
		replaceFragmentOther(mainFragment);
		STATE = Constant.STATE_MAIN;
		// Sets the shared static menuOut flag right before clickMenuBtn; the other menu handlers
		// call clickMenuBtn on whatever the flag holds.
		MenuHorizontalScrollView.menuOut=true;
		scrollView.clickMenuBtn();
	}

	private void refreshMenuModify() {
		modifyFragment = new ModifyFragment(this, scrollView, this);
		replaceFragmentOther(modifyFragment);
		STATE = Constant.STATE_SELF;
		scrollView.clickMenuBtn();
	}

	private void refreshMenuContactUS() {
		contactUSFragment=new ContactUSFragment(this, scrollView,
				this);
		replaceFragmentOther(contactUSFragment);
		STATE=Constant.STATE_CONTACT_US;
		scrollView.clickMenuBtn();
		
	}

	private void refreshMenuAbout() {
		aboutFragment=new AboutFragment(this, scrollView,
				this);
		replaceFragmentOther(aboutFragment);
		STATE=Constant.STATE_ABOUT;
		scrollView.clickMenuBtn();
	}

	/**
	 * 工作页面加载
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		// The first fragment goes in without slide animations or a back-stack entry; later ones
		// get both, named by the list size before adding, e.g. "1" for the second page.
		if (backFragments.size() < 1) {
		} else {
			t.setCustomAnimations(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);
			t.addToBackStack(String.valueOf(backFragments.size()));
		}
		t.replace(R.id.main_page, fragment);
		t.commit();
		enterFragment(fragment);
	}

	/**
	 * 新页面加载
	 */
	private void replaceFragmentOther(Fragment fragment) {
		// Its body matches replaceFragment; refreshMain uses that one and the other page switches
		// use this one.
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		if (backFragments.size() < 1) {
		} else {
			t.setCustomAnimations(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);
			t.addToBackStack(String.valueOf(backFragments.size()));
		}
		t.replace(R.id.main_page, fragment);
		t.commit();
		enterFragment(fragment);
	}

	private void checkSoftwareUpdateStatus() {
		new CheckUpdateTask().execute();
	}

	/**
	 * Fetches SoftwareInfo in the background, then on the main thread posts it to mHandler only
	 * when softVersion is non-empty and PackageUtils reports STATUS_NEED_UPDATE against
	 * MobileApplication.APP_VERSION_NAME.
	 */
	private class CheckUpdateTask extends AsyncTask<Void, Void, SoftwareInfo> {
		@Override
		protected SoftwareInfo doInBackground(Void... params) {
			return AppListDataLogic.retrieveSoftwareInfo();
		}

		@Override
		protected void onPostExecute(SoftwareInfo result) {
			super.onPostExecute(result);
			if (result != null && !TextUtils.isEmpty(result.softVersion)) {
				if (AppStatus.STATUS_NEED_UPDATE == PackageUtils.checkAppVersion(
						MobileApplication.APP_VERSION_NAME, result.softVersion)) {
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Treats every message as an update notice whose obj is a SoftwareInfo; any exception while
	 * building the dialog is printed and dropped.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				showUpdateDialog(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);

		}
	};

	private long exitTime = 0L;

	@Override
	protected void onResume() {
		super.onResume();
		long endTime = System.currentTimeMillis();
		// 5 * 60 * 1000 is 300000 ms; paused at t = 0 and resumed at t = 301000 opens
		// LoginActivity, while a 299000 ms gap does nothing.
		if (startTime != 0 && (endTime - startTime) > 5 * 60 * 1000) {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recorded on every pause, so the idle gap is measured from the most recent one.
		startTime = System.currentTimeMillis();
	}

	private void showUpdateDialog(Message msg) {
		final SoftwareInfo sinfo = (SoftwareInfo) msg.obj;
		String version = getVersionName();
		// Checks again, this time against the installed versionName from the PackageManager,
		// before any dialog is built.
		if (AppStatus.STATUS_NEED_UPDATE == PackageUtils.checkAppVersion(version, sinfo.softVersion)) {
			// Only a forceInstall value of exactly "1" marks a forced update; any other value,
			// null included, makes it optional.
			final boolean forceInstall = "1".equals(sinfo.forceInstall);
			if ("1".equals(sinfo.forceInstall)) {
				AlertDialog.Builder softUpdateDialog = new AlertDialog.Builder(
						MainActivity.this)
						.setTitle("已有新版本，是否更新？")
						.setMessage(sinfo.updateLog)
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Downloads the new package from softAddr with -1 as the
										// second argument and the app's name as the display name.
										DownloadService.downNewFile(
												sinfo.softAddr,
												-1,
												MainActivity.this
														.getResources()
														.getString(
																R.string.app_name),
												null);
									}
								})
						.setNegativeButton(
								forceInstall ? "退出系统" : "暂不更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// For a forced update, refusing finishes the activity and
										// kills the current process.
										if (forceInstall) {
											MainActivity.this.finish();
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
										}
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										// Cancelling the dialog, e.g. with back, is handled the
										// same as refusing when the update is forced.
										if (forceInstall) {
											MainActivity.this.finish();
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
										}
									}
								});
				softUpdateDialog.create().show();
			} else {
				// Builds the same dialog; here forceInstall is false, so the negative label is the
				// not-now text and refusing or cancelling only closes the dialog.
				AlertDialog.Builder softUpdateDialog = new AlertDialog.Builder(
						MainActivity.this)
						.setTitle("已有新版本，是否更新？")
						.setMessage(sinfo.updateLog)
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										DownloadService.downNewFile(
												sinfo.softAddr,
												-1,
												MainActivity.this
														.getResources()
														.getString(
																R.string.app_name),
												null);
									}
								})
						.setNegativeButton(
								forceInstall ? "退出系统" : "暂不更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (forceInstall) {
											MainActivity.this.finish();
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
										}
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										if (forceInstall) {
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
										}
									}
								});
				softUpdateDialog.create().show();
			}
		}
	}

	public void setVisibilitys() {
		// Hides the home_activity layout inside mainPage; nothing in this class shows it again.
		layout.setVisibility(View.GONE);
	}

	/**
	 * Returns the installed package's versionName, or null when the package lookup fails.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		String versionName = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
