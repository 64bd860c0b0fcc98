/*
 * Shows the store's home page, a picture carousel above a list of apps, and sends a tap on a row
 * to the host as an app id. Both data sets come from AppListDataLogic on plain background threads.
 * Their results go back to the main thread as Handler messages: what 0 updates the list adapter
 * and what 1 builds the carousel. The list request starts in onResume and the picture request in
 * onCreateView. A single-thread scheduler runs between onStart and onStop and moves the carousel
 * on every three seconds.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.interfaces.IRefreshMain;
import com.drarivo.deeper.appstore.zsh.logic.AppListDataLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter.MainListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

/**
 * Lint check suppressed because the class has constructors with arguments. A fragment that the
 * system re-creates goes through the no-arg one; onAttach and onCreateView then take context and
 * scrollView from the host, and iFragment stays null.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements OnClickListener,
		IHttpRequest {

	/**
	 * Static so that other screens can read the id of the last app opened. It is set on each row
	 * tap and each accepted goDetail call, just before refreshDetail.
	 */
	public static String ID;
	public static List<AppInfo> listItems;
	/**
	 * Set together with ID, taken from appInfos at the same position as the tapped row.
	 */
	public static String
	installCount;//通用安装量
	public Context context;
	public IRefreshMain iRefreshMain;
	MainActivity mainActivity;
	public LayoutInflater inflater;
	public View mainPage;
	/** 应用列表 **/
	public ListView mainList;
	/**应用列表适配器**/
	public MainListAdapter mainListAdapter;
	public MenuHorizontalScrollView scrollView;


	
	private FinalBitmap fb;
	private List<AppInfo> appInfos;
	private IFragment iFragment;// 控制滑屏操作
	private AsyncTask<?, ?, ?> appListTask;// 应用列表
	ProgressHUD _pdPUDsHud,_pdPUD;

    /**  子线程中更改UI  **/
    public Handler mHandler = new Handler() {
        // Runs on the main thread. Code 100 is the only code not sent by httpExeute here; it
        // carries a row position, which goDetail reads.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                try {
                    // A ClassCastException or a null adapter lands in the catch, so the list just
                    // keeps its old rows.
                    List<AppInfo> listItems = (List<AppInfo>) msg.obj;
                    mainListAdapter.listItems = listItems;
                    mainListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
               viewFlow((ArrayList<String>) msg.obj);
                break;
            case 100:
            	goDetail(msg.obj);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };

	public MainFragment() {
		super();

	}

	public MainFragment(Context c, LayoutInflater i, MenuHorizontalScrollView sv) {
		context = c;
		inflater = i;
		scrollView = sv;
	}

	public MainFragment(Context c, MenuHorizontalScrollView sv) {
		context = c;
		scrollView = sv;

	}


	public MainFragment(Context c, MenuHorizontalScrollView sv,
			IFragment iFragment) {
		context = c;
		scrollView = sv;
		this.iFragment = iFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;

		}
		// A fragment the system re-creates comes through the no-arg constructor, so the host gives
		// back the context the other constructors take.
		if (context == null) {
			context = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new empty static list on each view creation; the adapter starts with it until message
		// 0 replaces its listItems.
		MainFragment.listItems = new ArrayList<AppInfo>();
		mainPage = inflater.inflate(R.layout.activity_main_content, container,
				false);
		mainList = (ListView) mainPage.findViewById(R.id.main_list);
		mainListAdapter = new MainListAdapter(context, this, listItems,
				mHandler);
		mainList.setAdapter(mainListAdapter);
		mainList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the adapter's current rows, and the host must implement
				// IRefreshMain, or the cast throws.
				ID = mainListAdapter.listItems.get(position).getID();
				installCount=appInfos.get(position).getAppInstallCount();
				((IRefreshMain) context).refreshDetail(mainListAdapter.listItems
						.get(position).getID());

			}
		});

		/*** 滑屏监听 **/
		mainPage.setOnClickListener(onClickListener);
		// Re-created through the no-arg constructor: the host's scroll view exists by now.
		if (scrollView == null && mainActivity != null) {
			scrollView = mainActivity.getScrollView();
		}



		// Four dot views, one per carousel page; their count caps how many pictures viewFlow
		// keeps.
		dots = new ArrayList<View>();

		dots.add(mainPage.findViewById(R.id.v_dot0));
		dots.add(mainPage.findViewById(R.id.v_dot1));
		dots.add(mainPage.findViewById(R.id.v_dot2));
		dots.add(mainPage.findViewById(R.id.v_dot3));

		viewPager = (ViewPager) mainPage.findViewById(R.id.vp);
		tv_title = (TextView) mainPage.findViewById(R.id.tv_title);

		// Four identical drawables; only their count is used, to size titles, which keeps four
		// null entries.
		imageResId = new int[] { R.drawable.a, R.drawable.a,

		R.drawable.a, R.drawable.a };

		titles = new String[imageResId.length];

		imageViews = new ArrayList<ImageView>();

		// FinalBitmap loads each carousel URL into its ImageView and shows the drawable a while it
		// loads.
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.a);
		// The HUD is created after this request starts. The list request in onResume dismisses
		// it, and onResume runs after this method, so _pdPUDsHud is set by then; onDestroyView
		// dismisses it too.
		httpStart(AppHttpStatus.HTTP_TOPIMAGE);
		_pdPUDsHud = ProgressHUD.show(getActivity(), context.getResources().getString(R.string.info_loading),
				true, true, null);
		return mainPage;
	}

	/**
	 * A tap anywhere on the page that no child view handles opens or closes the slide menu.
	 */
	public OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			scrollView.clickMenuBtn();

		}
	};


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this fragment fetches the app list again.
		init();

	}

	@Override
	public void onDestroyView() {
		// The HUD shown with the view goes with it, also when the fragment is removed before it
		// resumed (as a re-created one is), so no list request would dismiss it.
		_pdPUDsHud.dismiss();
		super.onDestroyView();
	}

	public void init() {
		httpStart(AppHttpStatus.HTTP_DEFAULT);
		arrayList = new ArrayList<String>();
		
	}



	private ArrayList<String> arrayList;

	/**
	 * Builds one ImageView per URL and a new adapter over them. Runs on the main thread through
	 * message 1.
	 */
	private void viewFlow(ArrayList<String> arrayList) {
		// The carousel has four dots and titles, so it shows the first four pictures.
		if (arrayList.size() > dots.size()) {
			// For example, six URLs are cut to the first four; the copy detaches the list from the
			// caller's.
			arrayList = new ArrayList<String>(arrayList.subList(0, dots.size()));
		}

		for (String string : arrayList) {
			System.out.println("arrayList string:" + string);
		}

		for (int i = 0; i < arrayList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			fb.display(imageView, arrayList.get(i));
			imageViews.add(imageView);
		}

		myAdapter = new MyAdapter(arrayList);

		viewPager.setAdapter(myAdapter);
		
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void httpStart(final AppHttpStatus httpStatus) {
		switch (httpStatus) {
		// appInfos is written on the worker thread. The HUD is dismissed only when the list came
		// back non-null, so on a null result it stays up until onDestroyView.
		case HTTP_DEFAULT:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.logs("获取应用列表");
					appInfos = AppListDataLogic.getAppList(context,
							MainFragment.this, httpStatus);
					if (appInfos!=null) {
						_pdPUDsHud.dismiss();
					}
				}
			}).start();
			break;
		case HTTP_TOPIMAGE:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.logs("获取跑马灯图片列表");
					ArrayList<String> arrayList = AppListDataLogic.getTopImage(
							context, MainFragment.this, httpStatus);
					// The worker thread does not touch views; httpExeute passes the URLs to the
					// main thread.
					httpExeute(httpStatus, arrayList);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void httpRequest() {

	}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		// Maps the request kind to the Handler code: HTTP_DEFAULT to 0 and HTTP_TOPIMAGE to 1.
		// Other kinds send nothing.
		Message msg = new Message();
		switch (httpStatus) {
		case HTTP_DEFAULT:
			msg.what=0;
			msg.obj=obj;
			mHandler.sendMessage(msg);
			
			break;
		case HTTP_TOPIMAGE:
			msg.what=1;
			msg.obj=obj;
			mHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	private void goDetail(Object position) {
		// The position may arrive as an Integer or a String; going through String.valueOf parses
		// both.
		int positions=Integer.parseInt(String.valueOf(position));
		// Acts only while the static menuClick flag is true; otherwise the tap is ignored.
		if (MenuHorizontalScrollView.menuClick) {
			ID = mainListAdapter.listItems.get(positions).getID();
			installCount=appInfos.get(positions).getAppInstallCount();
			((IRefreshMain) context)
					.refreshDetail(mainListAdapter.listItems.get(positions)
					 .getID());

		}
	}

	

	private List<View> dots;
	// Written by the page listener on the main thread and by ScrollTask on the executor's.
	private volatile int currentItem = 0;
	int lastMotionX = -1;
	public boolean isOnclick = true;

	// 跑马灯
	private ViewPager viewPager;// 滚动图片
	private TextView tv_title;

	private String[] titles;// 图片标题

	private int[] imageResId;
	private List<ImageView> imageViews;

	private MyAdapter myAdapter;
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		// A new executor on each start, since onStop shuts the last one down. First step after one
		// second, then every three seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Keeps the focused dot in step with the page, whether the page changed by a swipe or by
	 * ScrollTask.
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * Starts at 0 to match the first page the pager shows.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			tv_title.setText(titles[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	public class ScrollTask implements Runnable {

		@Override
		public void run() {
			try {
				synchronized (viewPager) {
					// Wraps around: with four images, item 3 goes to 0. With no images yet, the
					// modulo throws ArithmeticException, which the empty catch swallows, so the
					// carousel waits until viewFlow has added images.
					currentItem = (currentItem + 1) % imageViews.size();
					// The empty message only wakes handler; the page number is read from
					// currentItem.
					handler.obtainMessage().sendToTarget();
				}
			} catch (Exception e) {

			}
		}

	}

	private android.os.Handler handler = new android.os.Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread, so the page change happens off the scheduler thread.
			viewPager.setCurrentItem(currentItem);
		};
	};

	private class MyAdapter extends PagerAdapter {

		ArrayList<String> urls = new ArrayList<String>();
		Bitmap defaultBitmap;

		public MyAdapter(ArrayList<String> arrayList) {
			urls = arrayList;
			// Decoded once per adapter.
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.a);
		}

		@Override
		public int getCount() {

			return urls.size();

		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, as instantiateItem returns the view it added.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no state of its own for these pages.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
}
