/*
 * Shows a help page: an expandable list of four fixed questions, each with one answer, and a
 * navigation button that toggles the side menu through the shared MenuHorizontalScrollView. When
 * the view is created, two document adapters are built with empty lists. A background task then
 * fetches documents through DocumentLogic.getDoc, and a non-empty map from that task or from
 * httpExeute refills both adapters. A second path downloads an attachment: it shows the one shared
 * progress dialog held in _pd, saves the file under external storage, dismisses the dialog and
 * opens the file with an ACTION_VIEW intent. If no app can open the file, it offers a store link
 * instead.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.adapter.AboutOperateAdapter;
import com.drarivo.deeper.appstore.zsh.adapter.AboutProblemAdapter;
import com.drarivo.deeper.appstore.zsh.domain.DocumentsEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IFragment;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.DocumentLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.view.HorizontalListView;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructors that take arguments are for the app's own use; the system re-creates the
 * fragment with the no-argument one, which takes the context and scroll view from the activity.
 */
@SuppressLint("ValidFragment")
public class AboutFragment extends Fragment implements View.OnClickListener,IHttpRequest {
	/**
	 * Set by loadData to the task it starts; each call to init replaces it with a new task.
	 */
	public AsyncTask<?, ?, ?> docTask;
	/**
	 * Comes from the argument constructors, or from the attaching activity in onAttach when still
	 * null; the adapters and DocumentLogic receive it.
	 */
	public Context context;
	public HorizontalListView ihl_image;// 应用截图控件
	public LayoutInflater inflater;
	public View mainPage;
	/**
	 * Set only when the host activity is a MainActivity; onCreateView uses it to fetch a missing
	 * scroll view.
	 */
	MainActivity mainActivity;
	private ImageView iv_back, iv_download, iv_message, iv_telie;// 返回按钮/下载按钮
	/**
	 * onClick calls clickMenuBtn on it, so it must be set before the navigation button is tapped.
	 */
	public MenuHorizontalScrollView scrollView;
	private MyExpandableListAdapter expandableListAdapter;
	/**
	 * The one live progress dialog, or null when there is none; showProgress, dismissProgress and
	 * the cancel listener all read and clear it.
	 */
	ProgressDialog _pd;
	
	public AboutOperateAdapter aboutOperateAdapter;// 操作adapter
	public AboutProblemAdapter aboutProblemAdapter;// 问题adapter
	
	private IFragment iFragment;
	
	public AboutFragment() {
	}

	/**
	 * Leaves iFragment null.
	 */
	public AboutFragment(Context context, LayoutInflater inflater, MenuHorizontalScrollView scrollView) {
		this.context = context;
		this.inflater = inflater;
		this.scrollView = scrollView;
	}

	/**
	 * Leaves inflater null.
	 */
	public AboutFragment(Context context,  MenuHorizontalScrollView scrollView, IFragment iFragment) {
		this.context = context;
		this.scrollView = scrollView;
		this.iFragment = iFragment;
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;
		}
		// A context given to a constructor is kept; only a fragment built with the no-argument
		// constructor takes the activity as its context.
		if (context == null) {
			context = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mainPage = inflater.inflate(R.layout.menu_about, container, false);
		// A re-created fragment is attached before the activity has its scroll view, so it is
		// taken here.
		if (scrollView == null && mainActivity != null) {
			scrollView = mainActivity.getScrollView();
		}

		//导航栏
		iv_telie = (ImageView) mainPage.findViewById(R.id.iv_telie);
		iv_telie.setOnClickListener(this);
		// 导航栏
		
         ExpandableListView about_activity = (ExpandableListView) mainPage.findViewById(R.id.about_activity);
         // The built-in indicator is removed because getGroupView draws its own expand arrow.
         about_activity.setGroupIndicator(null);
         about_activity.setDivider(null);
         expandableListAdapter=new MyExpandableListAdapter();
         about_activity.setAdapter(expandableListAdapter);
		//操作说明
		List<DocumentsEntity> listOperate=new ArrayList<DocumentsEntity>();
		// Both lists start empty; showContent later replaces each adapter's dataList.
		aboutOperateAdapter = new AboutOperateAdapter(context, listOperate);
		
		//常见问题
		List<DocumentsEntity> listAboutProblem=new ArrayList<DocumentsEntity>();
		aboutProblemAdapter = new AboutProblemAdapter(context, listAboutProblem);
		
		// Runs after both adapters exist, since a result that arrives later is written into them.
		init();
		return mainPage;
	}

	/**
	 * 初始化
	 */
	public void init() {
		loadData();
		httpStart(AppHttpStatus.HTTP_DEFAULT);
	}

	/**
	 * 获取操作说明和常见问题
	 */
	private void loadData() {
		docTask = new AsyncTask<Void, Void, HashMap<String,List<DocumentsEntity>>>(){

			@Override
			protected HashMap<String,List<DocumentsEntity>> doInBackground(Void... params) {
				
				// Runs off the UI thread; the fragment itself is passed along with the context.
				return DocumentLogic.getDoc(context,AboutFragment.this);
			}
			
			protected void onPostExecute(HashMap<String,List<DocumentsEntity>> result) {
				// A null or empty map leaves both adapters unchanged.
				if (result != null && result.size() > 0) {
					showContent(result);
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * 显示帮助信息
	 * @param result
	 */
	private void showContent(HashMap<String, List<DocumentsEntity>> result) {
		try{
			// Reads the "doc" and "pro" keys; a key missing from the map sets that adapter's
			// dataList to null.
			aboutOperateAdapter.dataList = result.get("doc");
			aboutOperateAdapter.notifyDataSetChanged(); // 刷新适配器

			aboutProblemAdapter.dataList = result.get("pro");
			aboutProblemAdapter.notifyDataSetChanged(); // 刷新适配器
		}
		catch (Exception ex)
		{

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_telie:
			scrollView.clickMenuBtn();
			break;
		default:
			break;
		}
	}
    
	
	@Override
	public void httpStart(final AppHttpStatus httpStatus) {
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();
	}

	@Override
	public void httpRequest() {
	}
	
	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		// The cast is unchecked; an object of another type fails with ClassCastException when it
		// is used as a HashMap.
		HashMap<String,List<DocumentsEntity>> result = (HashMap<String,List<DocumentsEntity>>)obj;
		if (result != null && result.size() > 0) {
			showContent(result);
		}
	}
	
	
	/**
	 * path is a URL, and its last segment after "/" becomes the local file name.
	 */
	protected void downLoadRealPdf(final String path) {
		new AsyncTask<String, Integer, File>() {

			private volatile boolean running = true;

			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				// The dialog goes away before the viewer or the toast appears.
				dismissProgress();
				if (result != null) {
					// The MIME type comes from the file's extension; for example, a.pdf gives
					// "pdf", which maps to "application/pdf". An unknown extension gives null.
					String fileType = MimeTypeMap
							.getSingleton()
							.getMimeTypeFromExtension(
									MimeTypeMap
											.getFileExtensionFromUrl(result
													.getAbsolutePath()));
					readPdf(Uri.fromFile(result), fileType);
				} else {
					// A null result means doInBackground returned no file.
					Toast.makeText(getActivity(), "下载失败，请检查网络", Toast.LENGTH_SHORT).show();

				}
			}//End -- protected void onPostExecute(File result)

			protected void onCancelled() {
				running = false;
			};

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Passing this task lets a cancelled dialog cancel the download.
				showProgress("提示", "正在下载附件...", this);
			}

			@Override
			protected File doInBackground(String... params) {
				String path = params[0];
				InputStream in = null;
				FileOutputStream fos = null;
				File file = null;

				try {
					// Example: a URL ending in /files/a.pdf is stored as drarivo/oa/a.pdf under
					// external storage.
					file = new File(Environment
							.getExternalStorageDirectory(), "drarivo/oa/"
							+ path.substring(path.lastIndexOf("/") + 1));

					// Any file already at this path counts as complete and is returned without a
					// network request.
					if (file.exists()) {
						// 文件已存在，直接返回文件
						return file;
					}

					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					in = conn.getInputStream();
					// The directories are created only after the connection's input stream opened.
					file.getParentFile().mkdirs();
					fos = new FileOutputStream(file);

					// Copies in 1 KB chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = in.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					in.close();
					conn.disconnect();
					if (running) {
						return file;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A part-written file is removed, so that a later request downloads it again
					// instead of taking it for a finished copy.
					try {
						if (fos != null) {
							fos.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (Exception ignored) {
					}
					// A non-null fos means the file was opened for writing; a failure before that
					// point leaves nothing to delete.
					if (file != null && fos != null) {
						file.delete();
					}
				}
				return null;
			}
		}.execute(path);

	}//End -- protected void downLoadRealPdf(final String path)

	protected void showProgress(String title, String msg,
			final AsyncTask<?, ?, ?> task) {
		// Only one dialog exists at a time. If one is present, its title, message and task are
		// kept and it is simply shown again; a dialog the user cancelled is not kept.
		if (_pd == null) {
			// getActivity must be non-null here, so the fragment has to be attached when a
			// download starts.
			_pd = new ProgressDialog(getActivity());
			_pd.setTitle(title);
			_pd.setMessage(msg);
			// A touch outside the dialog does not cancel it; the back key still can.
			_pd.setCanceledOnTouchOutside(false);

			_pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// The next download builds a dialog bound to its own task.
					if (_pd == dialog) {
						_pd = null;
					}
					// Only a task that is still running is cancelled; cancel(true) also interrupts
					// its thread.
					if (task != null
							&& task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
						System.out.println("Task[" + task
								+ "] is cancelled");
					}
				}

			});

			_pd.show();
		} else {
			_pd.show();
		}
	}//End -- protected void showProgress(String title, String msg, final AsyncTask<?, ?, ?> task)

	protected void dismissProgress() {
		if (_pd != null && _pd.isShowing()) {
			// cancel() rather than dismiss() also fires the OnCancelListener; because _pd is
			// already null by then, that listener leaves any newer dialog in place.
			_pd.cancel();
			_pd = null;
		}
	}//End -- protected void dismissProgress()

	/**
	 * startActivity throws ActivityNotFoundException when no installed app handles this URI and
	 * type; the catch then offers a store page.
	 */
	private void readPdf(Uri uri,String mimeType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mimeType);

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("文件打开失败");
			builder.setMessage("没有找到合适的PDF阅读器，是否到Android Market下载一个？");
			builder.setPositiveButton("立刻访问",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The market scheme opens an app-store listing for a PDF reader.
							intent.setData(Uri
									.parse("market://details?id=com.adobe.reader"));
							startActivity(intent);
						}
					});
			builder.setNegativeButton("暂不访问", null);
			builder.create().show();
		}
	}//End -- private void readPdf(Uri uri,String mimeType)
	
	
    /**
     * Loads every clicked link in the same WebView and returns true, so the system does not hand
     * the link to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
//------------------------------------------二级标题栏---------------------------------------------------------

    class MyExpandableListAdapter extends BaseExpandableListAdapter{
   	   /**
   	    * Indexed by group position, one answer per question, so it must stay the same length and
   	    * order as groupNames.
   	    */
   	   private String[] childTexts={"用户成功登录移动应用中心，请点击页面左上方图标导航按钮，页面将显示以下内容：个人设置、操作说明、关于我们和注销登录。请您点击个人设置，在个人设置页面可以修改姓名、性别、手机号码、联系电话、传真、电子邮件和职位。",
				"用户成功登录移动应用中心，将可以查看到应用列表。请选择您所需要的应用，点击安装按钮，系统可自动下载、安装应用。",
				"如果您无法正常下载、安装应用，请检查设备的网络连接。当设备在网络不通畅的情况下，下载应用时会出现短暂的等待状态，请您稍后。",
				"用户查看到的应用列表，是由管理员在后台维护的。应用列表为空表明您暂时还没有可供使用的应用，请联系管理员。"};
       /**
        * The "\n" in the third question wraps that title onto two lines.
        */
       private String[] groupNames={"1.如何修改个人信息?","2.如何下载应用?","3.移动设备登录移动应用中心后为什么\n   不能成功下载应用?","4.登录后我的应用列表为什么是空的?"};
      
        @Override
   		public Object getChild(int groupPosition, int childPosition) {
   		  // childPosition is ignored because each group has exactly one child.
   		  return childTexts[groupPosition];
   		}
        @Override
        public long getChildId(int groupPosition, int childPosition) {
   			return childPosition;
   		}
        @Override
    	public View getChildView(int groupPosition, int childPosition,
    			boolean isLastChild, View convertView, ViewGroup parent) {

    		// A fresh row is inflated on each call; convertView is not reused.
    		RelativeLayout layout=(RelativeLayout) View.inflate(getActivity(), R.layout.dp_work_popup_ac_poj_data_item, null);
    		TextView childTextView = (TextView) layout.findViewById(R.id.dp_work_popup_ac_poj_name_Tv);
    		childTextView.setText(getChild(groupPosition, childPosition) .toString());
    		return layout;
    	}
        @Override
        public int getChildrenCount(int groupPosition) {
   		    // Each question has a single answer row.
   		    return 1;
   		}
        @Override
        public Object getGroup(int groupPosition) {
   		 return groupNames[groupPosition];
   		}
   		@Override
   		public int getGroupCount() {
   		 return groupNames.length;
   		}
        @Override
        public long getGroupId(int groupPosition) {
   		 // Positions serve as ids; they are stable because both arrays are fixed.
   		 return groupPosition;
   		}
         @Override
         public View getGroupView(int groupPosition, boolean isExpanded,
         		View convertView, ViewGroup parent) {

			// The arrow image switches between more_s and more_x to match the group's expanded
			// state.
			RelativeLayout layout=(RelativeLayout) View.inflate(getActivity(), R.layout.contact_listview_child_item, null);
			TextView parentTextView = (TextView) layout.findViewById(R.id.contact_listview_group_name);
			parentTextView.setText(getGroup(groupPosition).toString());
			ImageView parentImageView = (ImageView) layout.findViewById(R.id.contact_listview_group_num);
			//如果为true则展开列表
			if(isExpanded){
				parentImageView.setBackgroundResource(R.drawable.more_s);
			}else{
				parentImageView.setBackgroundResource(R.drawable.more_x);
			}
			return layout;
		}

        @Override
        public boolean hasStableIds() {
   			return true;
   		}
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
   			return true;
   		}
    }//End -- class MyExpandableListAdapter extends BaseExpandableListAdapter
}
