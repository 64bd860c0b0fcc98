/*
 * Restarts the push service when connectivity returns and the broker client reports it is
 * disconnected. On each broadcast, onReceive checks the active network. If it is connected and the
 * client says it is not, onReceive runs ConTask, which calls the push service's onDestroy on a
 * background thread and then starts PushService again. With no active network, it only checks
 * whether PushService is among the running services. onReceive saves the context before it starts
 * the task, and ConTask uses that saved context.
 */
package com.drarivo.deeper.appstore.zsh.application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import sbx.deeper.mobile.store.brokejar.BrokerClient;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	private static final String LOGTAG = "ConnectivityReceiver";

	private BrokerClient brokerClient;

	private Context context;
	private PushService pushService;

	public ConnectivityReceiver(BrokerClient brokerClient, PushService pushService) {
		this.brokerClient = brokerClient;
		this.pushService = pushService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("ConnectivityReceivernet change--", "action=" + action);
		// Saved here so that ConTask, which runs later on a background thread, can start
		// PushService with it.
		this.context = context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// A null result means there is no active network at all, which leads to the else branch.
		if (info != null) {
			Log.d("--tags--",
					"Network Type  = " + info.getTypeName());
			Log.d("--tags--", "Network State = " + info.getState());
			Log.d("--tags--",
					"Network isConnected = " + info.isConnected());
			if (info.isConnected()) {
				// A restart happens only when a client was supplied and it reports no connection;
				// with a null client nothing happens.
				if(brokerClient!=null){
				boolean connected = brokerClient.isConnected();
				if (!connected) {
					try {
						new ConTask().execute();
					} catch (Exception e) {
					}
				}
				
				}
			}
		} else {// 网络未连接
			try {
				Log.i("--tags--cxb", "无网  close");
				// Looks up PushService by its fully qualified class name; any exception is logged
				// and swallowed.
				isServiceRunning(context,
						PushService.class.getName());
			} catch (Exception e) {
				Log.i("--tags--cxb", "无网  close失败");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断指定Service是否存活运行 
	 * @param mContext 
	 * @param className class名 
	 * @return boolean 
	 */  
	public boolean isServiceRunning(Context mContext,String className) {  
	  
	    boolean isRunning = false;  
	    ActivityManager activityManager = (ActivityManager)  
	            mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	    // At most 30 running services are returned, so a service beyond that limit is not matched.
	    List<ActivityManager.RunningServiceInfo> serviceList   
	            = activityManager.getRunningServices(30);  
	    // An empty list returns false at once.
	    if (!(serviceList.size()>0)) {  
	        return false;  
	    }  
	    for (int i=0; i<serviceList.size(); i++) {  
	        if (serviceList.get(i).service.getClassName().equals(className)
	        		) {  
	            isRunning = true;  
	            break;  
	        }  
	    }  
	    return isRunning;  
	}  

	// 关闭并重新启动PushService
	class ConTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.i("--tags--cxb", "有网  close");
				pushService.onDestroy();
			} catch (Exception e) {
				Log.i("--tags--cxb", "有网  close失败");
				e.printStackTrace();
			}
			
			// This runs whether or not onDestroy threw, so a start request is always sent after
			// the close attempt.
			Intent turnToPushService =new Intent(context,PushService.class);  
			context.startService(turnToPushService); 
			return null;
		}
	}

}
