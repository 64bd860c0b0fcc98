/*
 * Shows the details of one app, picked by ID, and lets the user download, update or open it.
 * Creating the view starts a background task that fetches an AppInfo through AppListDataLogic. On
 * the main thread that result fills the header views and places an ApplyDetails child fragment
 * holding the abstract and image list. PackageUtils.checkAppStatus then decides whether the
 * install button downloads through DownloadService or launches the installed app. HTTP callbacks
 * from the IHttpRequest interfaces are turned into Messages for mHandler, which updates the views
 * by message code. context, iFragment and ID come from a constructor, or from onAttach when the
 * system re-creates the fragment.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.adapter.DetailImageAdapter;
import com.drarivo.deeper.appstore.zsh.adapter.FeedBackAdapter;
import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.FeedBackEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest2;
import com.drarivo.deeper.appstore.zsh.logic.AppListDataLogic;
import com.drarivo.deeper.appstore.zsh.logic.FeedBackLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.model.AppStatus;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.ui.user.Apply_Fk;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dependencies arrive through constructors instead of fragment arguments, which lint flags for
 * fragments; this annotation silences that check. A fragment the system re-creates comes through
 * the no-arg constructor and takes context, iFragment and ID from its host and arguments in
 * onAttach.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment implements View.OnClickListener,IHttpRequest,IHttpRequest2
{
	
	private TextView install_tv;
	private ImageView iv_back;
	public View mainPage;
	private TextView tv_title;
	private ImageView app_install;
	private ImageView iv_icon, iv_download;
	private TextView tv_introduce;
	private ImageView iv_message;
	private TextView tv_details;
	private TextView tv_shousui;
	private TextView tv_appundate;
	private ScrollView scrollView2;
	private Button detail_apply;
	private Button detail_fk; 
	private TextView tv_title_content;
	IFragment iFragment;
	/**
	 * Static, so it is shared by every DetailFragment instance.
	 */
	public static ProgressHUD progressHUD;
	private BitmapUtils bitmapUtils;
	ProgressHUD _pdPUD;
	MainActivity activity;
	private AsyncTask<Void, Void, AppInfo> appDetailTask;
	private ImageView btn_send;
	private ImageView btn_cancel; 
	private AsyncTask<?, ?, ?> feedbackListTask;
	/**
	 * A relative path that the app_install case of onClick appends to Constant.BASE_URL; it stays
	 * null until showContent has run.
	 */
	private String appUri;
	public Context context;
	public String ID;
	public LayoutInflater inflater;
	public MenuHorizontalScrollView scrollView;
	/**
	 * Static and shared like progressHUD; each download tap in this class overwrites it with the
	 * newly shown dialog.
	 */
	public static ProgressHUD progressHUDs;
	private String stringFeedback;
	public FeedBackAdapter feedbackAdapter;
	public DetailImageAdapter imageAdapter;
	private LinearLayout layout_back;
    /**
     * The image list of the last loaded detail, handed to ApplyDetails again when detail_apply is
     * tapped.
     */
    private	ArrayList<String> arrayList;
    /**
     * The abstract of the last loaded detail, used together with arrayList when ApplyDetails is
     * rebuilt.
     */
    private String content;
    private String updateInfo;

	
	/**
	 * Toggles the slide menu through scrollView, which only the two constructors that take
	 * arguments assign.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			scrollView.clickMenuBtn();
		}
	};

	
	
	

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Fields are filled from the host only when it is a MainActivity; with any other host they
		// keep their constructor values.
		if(activity instanceof MainActivity)
		{
			MainActivity	mainActivity = (MainActivity) activity;
			// Re-created by the system through the no-arg constructor: the host and the arguments
			// give back what the other constructors take.
			if (context == null)
			{
				context = activity;
				iFragment = mainActivity;
				bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
				ID = getArguments() == null ? null : getArguments().getString("ID");
			}
		}
	}

	/**
	 * The constructor the system uses when it re-creates the fragment; onAttach fills in the rest.
	 */
	public DetailFragment()
	{
	}

	/**
	 * Sets no ID and no arguments, so getAppDetail receives a null ID unless the public ID field
	 * is assigned before onCreateView.
	 */
	public DetailFragment(Context context, LayoutInflater inflater, MenuHorizontalScrollView scrollView, IFragment iFragment)
	{
		this.context = context;
		this.inflater = inflater;
		this.scrollView = scrollView;
		this.iFragment = iFragment;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);

	}
	
	
	public DetailFragment(Context context,  MenuHorizontalScrollView scrollView,String ID, IFragment iFragment)
	{
		this.context = context;
		this.scrollView = scrollView;
		this.ID=ID;
		this.iFragment = iFragment;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
		// Kept in the arguments too, so a fragment the system re-creates loads the same app.
		Bundle arguments = new Bundle();
		arguments.putString("ID", ID);
		setArguments(arguments);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		// init starts the detail task before the views exist. This works because onPostExecute
		// runs on the main thread, which cannot happen until this method has returned and the
		// views are assigned.
		init();
		// Inflates with the inflater passed to this method, not the inflater field set by one of
		// the constructors.
		mainPage = inflater.inflate(R.layout.activity_detail_content, container, false);
		 ((TextView)mainPage.findViewById(R.id.tv_title1)).setText("应用详情");	 
		 install_tv = (TextView) mainPage.findViewById(R.id.install_tv);
		 iv_back=(ImageView)mainPage.findViewById(R.id.iv_back);
		layout_back=(LinearLayout)mainPage.findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
	 	 iv_icon=(ImageView)mainPage.findViewById(R.id.iv_icon);
	 	 tv_introduce=(TextView)mainPage.findViewById(R.id.tv_introduce);
	 	tv_title=(TextView)mainPage.findViewById(R.id.tv_title);
	 	tv_title_content=(TextView)mainPage.findViewById(R.id.tv_title_content);
	 	tv_appundate=(TextView)mainPage.findViewById(R.id.tv_appundate);
	 	app_install=(ImageView)mainPage.findViewById(R.id.app_install);
	 	// This first listener sends taps to the app_install case of onClick; once the detail
	 	// arrives, loadData replaces it with a listener chosen by app status.
	 	app_install.setOnClickListener(this);
	 	mainPage.requestFocus();
	 	btn_send = (ImageView)mainPage.findViewById(R.id.btn_send);
	 	btn_cancel = (ImageView)mainPage.findViewById(R.id.btn_cancel);
		iv_back.setOnClickListener(this);
	 	detail_fk=(Button)mainPage.findViewById(R.id.detail_fk);
	 	detail_apply=(Button)mainPage.findViewById(R.id.detail_apply);
	 	detail_fk.setOnClickListener(this);
	 	detail_apply.setOnClickListener(this);
		// Both adapters start empty; showContent fills the image list and mHandler's case 1 fills
		// the feedback list.
		List<String> list = new ArrayList<String>();
		imageAdapter = new DetailImageAdapter(context, list);
		List<FeedBackEntity> listFeedBack = new ArrayList<FeedBackEntity>();
		FeedBackEntity feedBackEntity = new FeedBackEntity();
		feedbackAdapter = new FeedBackAdapter(context, listFeedBack);
	 	return mainPage;
	}

	
	public void init()
	{
		loadData();
		httpStart2();
	}

	/*
	 * Loads the app detail in the background and sets up the install/open button.
	 * */
	private void loadData()
	{
		appDetailTask = new AsyncTask<Void, Void, AppInfo>()
		{
			@Override
			protected AppInfo doInBackground(Void... params)
			{
				return AppListDataLogic.getAppDetail(context, DetailFragment.this, DetailFragment.this.ID);
			}

			@Override
			protected void onPostExecute(final AppInfo result)
			{
				// With a null result nothing changes, and the install button keeps the listener
				// set in onCreateView.
				if (result != null)
				{
					 // Each loaded detail replaces whatever fragment sits in the detail_fragment
					 // container with a fresh ApplyDetails that gets the abstract and image list.
					 Fragment applydetails = new ApplyDetails();  
			    	   Bundle bundle = new Bundle(); 
			    	   bundle.putString("appAbstract", result.getAppAbstract());
			    	   DetailFragment.this.arrayList = result.getAppImageList();
			    	   bundle.putStringArrayList("arrayList", arrayList);
			    	   applydetails.setArguments(bundle);
			    	   FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();  
			               transaction.replace(R.id.detail_fragment, applydetails);  
			               transaction.commit();
			            // Saved so the detail_apply button can rebuild the same child fragment
			            // later without a new request.
			            content = result.getAppAbstract();
						updateInfo = result.getAppAddr();
						showContent(result);
						// Each listed status changes the install label and replaces the
						// app_install listener.
						AppStatus appStatus = PackageUtils.checkAppStatus(result);
						switch (appStatus){
						case STATUS_NEED_UPDATE:
							install_tv.setText(R.string.label_app_update);
							install_tv.setEnabled(true);
							
							app_install.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Downloads from getAppAddr as returned, while onClick's
									// app_install case builds the address from Constant.BASE_URL
									// plus appUri.
									DownloadService.downNewFile(result.getAppAddr(), 0x0000015f, "应用正在下载", "bbb");
									
									progressHUDs = com.drarivo.deeper.appstore.zsh.view.ProgressHUD.show(context, "正在下载.....",true, true, null);
								}
							});
							
							break;							
						// For an installed app the button shows the open icon, the label is
						// disabled, and a tap launches the app, using appSoftwareCode as its
						// package name.
						case STATUS_INSTALLED:
							Resources resources = context.getResources();
							install_tv.setText(R.string.label_app_installed);
							
							Drawable drawable = resources.getDrawable(R.drawable.open);
							app_install.setImageDrawable(drawable);
							install_tv.setEnabled(false);
							app_install.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									startAppByPackageName(result.appSoftwareCode);
								}
							});
							break;
						// Same download action as STATUS_NEED_UPDATE; only the label text differs.
						case STATUS_NOT_INSTALLED:
							install_tv.setText(R.string.label_app_install);
							install_tv.setEnabled(true);
							app_install.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									DownloadService.downNewFile(result.getAppAddr(), 0x0000015f, "应用正在下载", "bbb");
							
									progressHUDs = com.drarivo.deeper.appstore.zsh.view.ProgressHUD.show(context, "正在下载.....",true, true, null);
								}
							});
							break;
						}
					
					
				}
				super.onPostExecute(result);
			}
		};
		appDetailTask.execute();
		
		
	}

	@Override
	public void onDestroyView()
	{
		// The detail request started with the view ends with it, so its result never reaches a
		// fragment that has left its activity; a new view loads the detail again.
		appDetailTask.cancel(true);
		super.onDestroyView();
	}
	/**
	 * Called from onPostExecute and from mHandler's case 0, so the same AppInfo can be rendered by
	 * either path.
	 */
	private void showContent(AppInfo result) {
			tv_title.setText(result.getName());	
			System.out.println("=================>>>>string"+ MainFragment.installCount);
			// The install count comes from the static MainFragment.installCount, so it reflects whatever
			// MainFragment last stored. Format: "<count>次安装，<size> M，V<version>".
			tv_title_content.setText(MainFragment.installCount+"次安装，"+result.getAppSize()+" M，V"+result.getAppVersion());
			// A value "yyyy/MM/dd HH:mm" is cut at the first space to "yyyy/MM/dd". The first "/"
			// becomes 年 and every later "/" becomes 月, which gives "yyyy年MM月dd". A null or empty
			// date shows the no-update text.
			String date=result.getAppUpdatedDate();
			if(date!=null && !"".equals(date)){
				date=date.split("[ ]")[0].replaceFirst("/", "年").replace("/", "月");
				tv_appundate.setText(date+"日更新");
			}else{
				tv_appundate.setText("暂无更新");
			}
			// Until the logo loads, BitmapUtils shows the ic_launcher image configured in the
			// constructor or onAttach.
			bitmapUtils.display(iv_icon, result.getApplargerLogoAddr());
			
			System.out.println("result.getAppAbstract()"+result.getApplogoAddr()+"-----------------------");
			 appUri= result.getUri();
		
			// Replaces the adapter's list instead of appending to it, so each detail shows only
			// its own images.
			imageAdapter.homePicture=result.getAppImageList();
			imageAdapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.iv_back:
				// iv_back and layout_back both leave the fragment through the host's IFragment.
				iFragment.exitFragment(true);
				break;
			case R.id .layout_back:
				iFragment.exitFragment(true);
				break;
			
			case R.id.app_install:
				// appUri is null until showContent has run.
				DownloadService.downNewFile(Constant.BASE_URL+appUri, 0x0000015f, "应用正在下载", "bbb");
				
				progressHUDs = com.drarivo.deeper.appstore.zsh.view.ProgressHUD.show(context, "正在下载.....",true, true, null);
				break;
			// Before the detail has loaded, content and arrayList are still null, so ApplyDetails
			// gets null arguments.
			case R.id.detail_apply:
				Fragment			 applydetails = new ApplyDetails();  
				Bundle bundle = new Bundle(); 
				bundle.putString("appAbstract", content);
				bundle.putStringArrayList("arrayList", arrayList);
				applydetails.setArguments(bundle);
				   FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();  
			       transaction.replace(R.id.detail_fragment, applydetails);  
			       transaction.commit();
		
				break;
			case R.id.detail_fk:
				getActivity().getSupportFragmentManager()
				.beginTransaction();
				// Opens the Apply_Fk activity with a left-slide animation.
				Intent intent= new Intent(getActivity(), Apply_Fk.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			default:
				break;
		}
		
	}
	/**
	 * Runs saveFeedBack on a new thread with this fragment as callback. The outcome returns
	 * through httpExeute as HTTP_FEEDBACK_SAVE and becomes message 3.
	 */
	private void submit()
	{
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				FeedBackLogic.saveFeedBack(context, DetailFragment.this, AppHttpStatus.HTTP_FEEDBACK_SAVE, ID, stringFeedback);
			}
		}).start();
	}
	@Override
	public void httpStart(AppHttpStatus httpStatus) 
	{}

	@Override
	public void httpRequest() 
	{}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) 
	{
		// Dismisses _pdPUD, if one is shown, before every response is handled, whatever its
		// status.
		if (_pdPUD != null)
		{
			_pdPUD.cancel();
		}
		switch (httpStatus)
		{
			// Only the feedback-save status gets its own code; every other status is treated as an
			// app detail, code 0.
			case HTTP_FEEDBACK_SAVE:
			{
				Message msg = new Message();
				msg.what = 3;
				msg.obj = obj;
				mHandler.sendMessage(msg);
				break;
			}
			default:
			{
				Message msg = new Message();
				msg.what=0;
				msg.obj=obj;
				mHandler.sendMessage(msg);
				break;
			}
		}
	}
	@Override
	public void httpStart2() 
	{}

	/**
	 * Any payload from the second callback is passed on as code 1, which mHandler treats as a
	 * feedback list.
	 */
	@Override
	public void httpExeute2(Object obj) 
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	

	@SuppressWarnings("unchecked")
	public Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			try 
			{
				switch (msg.what) 
				{
					case 0:
						// A payload of another type throws ClassCastException, which the catch
						// below prints and swallows.
						AppInfo result=(AppInfo)msg.obj;
						if(result!=null)
						{
							showContent(result);
						}
						break;
					case 3:
					Toast.makeText(context, getString(R.string.feedback_save_sucess), Toast.LENGTH_SHORT).show();
					// After a successful save it calls httpStart2, the same call init makes, to
					// ask for the feedback list again.
					httpStart2();
					break;
				case 1:
					List<FeedBackEntity> listFeedback = (List<FeedBackEntity>) msg.obj;
					// A null or empty list leaves the previous feedback on screen instead of
					// clearing it.
					if (listFeedback != null && listFeedback.size() > 0)
					{
						feedbackAdapter.dataList = listFeedback;
						feedbackAdapter.notifyDataSetChanged();
					}
					break;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	// Launches the launcher activity of the given installed package.
	 private void startAppByPackageName(String packageName) 
	 {
		  // A package that is not installed throws NameNotFoundException, which leaves pi null and
		  // ends the method early without launching anything.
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
		 
		  // Asks for the package's launcher activities and takes the first one; if there are none,
		  // nothing is started.
		  List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
		  ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		  if (ri != null ) {
		    String appPackageName = ri.activityInfo.packageName;
		    String className = ri.activityInfo.name;
		 
		    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		 
		    // Targets the resolved activity explicitly by package and class name, instead of
		    // relying on the broadcast-style launcher query.
		    ComponentName cn = new ComponentName(appPackageName, className);
		 
		    launchIntent.setComponent(cn);
		    context.startActivity(launchIntent);
		  }
	  }
	
	
	
}
