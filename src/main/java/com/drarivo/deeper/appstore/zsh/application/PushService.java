/*
 * Runs a long-lived background service that keeps a broker connection open, subscribes to a topic
 * named after the device id, and carries out device-management commands pushed through it.
 * onCreate starts InitSocketConnectionTask on a worker thread. That method connects, attaches the
 * connection and message handlers, subscribes, and registers a connectivity receiver. Incoming
 * messages pass through onBrokerMessageReceived into recognCommandAndExec, and each result is
 * reported back through PushLogic before the next command is taken. Commands lock or wipe the
 * device, apply password and Wi-Fi policy, collect device and installed-app data into static
 * fields, or post notifications that open activities. A Timer retries the connection every three
 * minutes while it is down, and onDestroy or onclose detach everything again.
 */
package com.drarivo.deeper.appstore.zsh.application;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.DeviceInfo;
import com.drarivo.deeper.appstore.zsh.domain.InstallAppInfo;
import com.drarivo.deeper.appstore.zsh.logic.BookMarkLogic;
import com.drarivo.deeper.appstore.zsh.logic.FileManageLogic;
import com.drarivo.deeper.appstore.zsh.logic.MessageLogic;
import com.drarivo.deeper.appstore.zsh.logic.PushLogic;
import com.drarivo.deeper.appstore.zsh.model.ItemEntry;
import com.drarivo.deeper.appstore.zsh.model.PasswdProfile;
import com.drarivo.deeper.appstore.zsh.model.PushMessageType;
import com.drarivo.deeper.appstore.zsh.model.ResponseCommand;
import com.drarivo.deeper.appstore.zsh.model.WifiProfile;
import com.drarivo.deeper.appstore.zsh.ui.DownAppActivity;
import com.drarivo.deeper.appstore.zsh.ui.DownLoadFileActivity;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.ui.ModifyPasswordActivity;
import com.drarivo.deeper.appstore.zsh.ui.NoticeActivity;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.utils.WifiAdmin;

import eneter.messaging.dataprocessing.serializing.ISerializer;
import eneter.messaging.dataprocessing.serializing.XmlStringSerializer;
import eneter.messaging.diagnostic.EneterTrace;
import eneter.messaging.nodes.broker.BrokerMessageReceivedEventArgs;
import eneter.net.system.EventHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sbx.deeper.mobile.store.brokejar.BrokerClient;

@SuppressLint("NewApi")
public final class PushService extends Service {
    private static final String TAG = PushService.class.getSimpleName();
    /**
     * Created once in InitSocketConnectionTask and reused on later calls; every handler, timer
     * tick and teardown path dereferences it, so they assume that method got past construction.
     */
    private BrokerClient myBrokerClient;
    /**
     * Created while the service object is constructed, which happens on the main thread, so posts
     * to it run there; showDialogAlertUserModifyPassword uses it to start activities from broker
     * and timer threads.
     */
    private Handler myRefresh = new Handler();
    /**
     * Turns each broker payload back into a String before PushLogic parses it.
     */
    private ISerializer mySerializer = new XmlStringSerializer();
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Static so other classes can read the command behind the latest install or push-message
     * notification; only the InstallApplication and PushMessage branches assign it.
     */
    public static ResponseCommand lastCommand;//命令
    /**
     * Used with mDeviceAdminSample on every lock, wipe and password-policy call; those calls act
     * for that admin component.
     */
    private DevicePolicyManager mDPM; //设备系统管理类
    private ComponentName mDeviceAdminSample;
    /**
     * API level threshold for the password calls that only exist from that level on (minimum
     * symbols and expiration timeout).
     */
    private int HONEYCOMBS = Build.VERSION_CODES.HONEYCOMB;
    /**
     * Replaced by a new empty list on each collectionInstalledApp run and filled later, one entry
     * per PkgSizeObserver callback.
     */
    public static List<InstallAppInfo> installInfos;//已安装列表
    /**
     * Stays null until the first collectionDeviceInfo call; after that it is never rebuilt.
     */
    public static DeviceInfo deviceInfo;//设备信息
    /**
     * Scratch values overwritten by every PkgSizeObserver callback, so they only ever hold the
     * figures of the last package reported.
     */
    private long cachesize;//缓存大小
    private long datasize;
    private long codesize;//安装包大小
    private long totalsize;//总大小
    /**
     * Prompt passed to ModifyPasswordActivity when a policy is applied and the current password
     * does not satisfy it.
     */
    private String modifyPasswordMessage = "当前锁屏密码不符合密码安全策略，需要立即修改密码,立即去修改密码?";
    /**
     * Prompt used only when the profile's sole setting was allowSimple, i.e. the tally in
     * setPasswordProfile ends at exactly 10.
     */
    private String setPasswordMessage = "当前不符合密码安全策略，需要立即设置密码,立即去设置密码?";
    /**
     * Used both as the notify id and as the PendingIntent request code, then incremented, so each
     * notification keeps its own entry and its own extras instead of replacing the previous one;
     * the first one posted uses 1000.
     */
    public int notificationID=1000;

    /**
     * Connection setup runs on a new thread so the main thread that calls onCreate is not held
     * while the broker client is built, subscribed and the device data is gathered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "push service on create()");

        Log.e("设备号",MobileApplication.DEVICE_ID);
        // The admin component is DeviceAdminSampleReceiver; policy calls only work once the user
        // has activated it, which isActiveAdmin checks.
        mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDeviceAdminSample = new ComponentName(PushService.this,
                DeviceAdminSampleReceiver.class);

        new Thread(new Runnable() {

            @Override
            public void run() {
                InitSocketConnectionTask();
            }
        }).start();
    }

    /**
     * On the first call it builds the client; on a later call with a dropped connection it asks
     * the client to recover. Everything sits in one try block, so an exception during construction
     * skips the handler attachment, subscription, receiver registration and device-info
     * collection, and is only printed.
     */
    public void InitSocketConnectionTask() {
        try {
            //重新启动之后
            if (myBrokerClient == null) {
                myBrokerClient = new BrokerClient(Constant.URL_PUSH_CHANNEL);
            } else if (!myBrokerClient.isConnected()) {
                myBrokerClient.recoverConnection();
            }
            displayConnectionStatus(myBrokerClient.isConnected());
            // The connection handler is the one that starts the retry timer when the status turns
            // false, so it has to be attached before the connection can drop.
            myBrokerClient.connectionStatusChanged().subscribe(
                    myOnConnectionChanged);

            myBrokerClient.notifyMessageReceived().subscribe(
                    myOnBrokerMessageReceived);

            // 订阅设备广播信息
            subscribe(MobileApplication.DEVICE_ID);

            // The receiver gets both the client and this service so it can react to network
            // changes; onDestroy unregisters it, onclose does not.
            connectivityReceiver = new ConnectivityReceiver(myBrokerClient, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(connectivityReceiver,filter);
            //收集设备信息
            collectionDeviceInfo();

        } catch (Exception e) {
             e.printStackTrace();
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()...");

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Handles one broker message. It is skipped when delivery reported an error, when the type id
     * is not this device's id, or when the text is null or empty. PushLogic classifies the text:
     * type "0" means a command is waiting on the server, which is fetched and run; type "1"
     * carries text that is shown directly as a notification. Other types do nothing, and any
     * exception is only written to the trace.
     */
    private void onBrokerMessageReceived(Object sender, BrokerMessageReceivedEventArgs e) {
        if (e.getReceivingError() == null) {
            try {
                if (e.getMessageTypeId().equals(MobileApplication.DEVICE_ID)) {
                    String aMessage = mySerializer.deserialize(e.getMessage(),String.class);
                    if (aMessage != null) {
                      if(!"".equals(aMessage)){

                          PushMessageType messageType = PushLogic.parseServerCommandType(aMessage);
                          if (messageType != null) {
                              if ("0".equals(messageType.type)) {
                                  // Asks the server for the pending command; a null result means
                                  // there is nothing to run and no reply is sent.
                                  ResponseCommand command=PushLogic.commuicateServerReceiverCommand();
                                  if(command!=null){
                                      // 执行拿到的命令
                                      Log.i(TAG+"----", "请求数据command:"+command);
                                      boolean res=recognCommandAndExec(command.requestTypeValue,command);
                                      Log.i(TAG+"----", "command exec result:" + res);

                                      // On success the command is acknowledged, and the server's
                                      // reply to that acknowledgement is itself the next command.
                                      // The loop runs each returned command and acknowledges it
                                      // until the reply's request type is "0". For example
                                      // DeviceLock succeeds, the acknowledgement returns
                                      // InstallApplication, that runs and is acknowledged, the
                                      // reply is "0" and the loop stops. The first failure is
                                      // reported as Error and the loop breaks without running that
                                      // reply.
                                      if(res){//执行成功后再次请求(命令执行结果后再次反馈)
                                          ResponseCommand cmm=PushLogic.responseServerCommandResult(command,"Acknowledged");
                                          Log.i(TAG+"----", "回馈ResponseCommand cmm:"+cmm);
                                          while(!"0".equalsIgnoreCase(cmm.requestTypeValue)){
                                              boolean nextResult=recognCommandAndExec(cmm.requestTypeValue, cmm);
                                              if(!nextResult){
                                                  cmm=PushLogic.responseServerCommandResult(cmm,"Error");
                                                  break;
                                              }
                                              cmm=PushLogic.responseServerCommandResult(cmm,"Acknowledged");
                                          }
                                          Log.i(TAG, "ResponseCommand cmm:"+cmm);
                                      }else{
                                          // A first command that fails is reported as Error and no
                                          // follow-up command is fetched.
                                          PushLogic.responseServerCommandResult(command,"Error");
                                      }
                                  }

                              } else if ("1".equals(messageType.type)) {
                                  showAppNotification(R.drawable.icon_app, getString(R.string.msg_notice), messageType.message);//通知消息
                              }
                          }
                    }//if(!"".equals(aMessage))
                  }
                }
            } catch (Exception err) {
                EneterTrace.error("Processing message from the broker failed.",
                        err);
            }
        }
    }

    /**
     * Errors are only traced, so a failed subscription leaves the service connected but receiving
     * nothing for this device.
     */
    private void subscribe(String eventType) {
        try {
            myBrokerClient.subscribeInBroker(eventType);
            Log.i(TAG, "eventType has been subscribe");
        } catch (Exception err) {
            EneterTrace.error("Subscribing to broker failed.", err);
        }
    }

    private void unsubscribe(String eventType) {
        try {
            myBrokerClient.unsubscribeFromBroker(eventType);
        } catch (Exception err) {
            EneterTrace.error("Unsubscribing from broker failed.", err);
        }
    }

    private void displayConnectionStatus(boolean isConnected) {
        if (isConnected) {
            Log.e("设备已经连接","---------");
        }
    }

    /**
     * Undoes InitSocketConnectionTask: unregisters the receiver, unsubscribes the device topic,
     * detaches both handlers, closes the connection and stops the retry timer. All steps share one
     * try block, so an exception (for instance when myBrokerClient was never built) skips the
     * steps after it; closing has its own inner try so a failure there still lets the timer be
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if(connectivityReceiver!=null){
                Log.v("--tags--cxb--","关闭服务-解绑connectivityReceiver");
                unregisterReceiver(connectivityReceiver);
            }

            // 取消订阅通知
            if (MobileApplication.DEVICE_ID != null) {
                Log.v("--tags--cxb--","关闭服务-解绑" + MobileApplication.DEVICE_ID);
                unsubscribe(MobileApplication.DEVICE_ID);
            }
            //connectionStatusChanged
            if (myOnConnectionChanged != null) {
                Log.v("--tags--cxb--","关闭服务-解绑myOnConnectionChanged");
                myBrokerClient.connectionStatusChanged().unsubscribe(
                        myOnConnectionChanged);
            }
            //notifyMessageReceived
            if (myOnBrokerMessageReceived != null) {
                Log.v("--tags--cxb--","关闭服务-解绑myOnBrokerMessageReceived");
                myBrokerClient.notifyMessageReceived().unsubscribe(
                        myOnBrokerMessageReceived);
            }
            try {
                myBrokerClient.closeConnection();
            } catch (Exception e) {
            }
            if(timer!=null){
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
        Log.v("--tags--cxb--","关闭服务");
    }

    /**
     * Detaches like onDestroy but leaves the connectivity receiver registered and does not close
     * the connection, so it can be followed by another InitSocketConnectionTask call.
     */
    public void onclose(){
        try {
            // 取消订阅通知
            if (MobileApplication.DEVICE_ID != null) {
                Log.v("--tags--cxb--","关闭服务-解绑" + MobileApplication.DEVICE_ID);
                unsubscribe(MobileApplication.DEVICE_ID);
            }
            //connectionStatusChanged
            if (myOnConnectionChanged != null) {
                Log.v("--tags--cxb--","关闭服务-解绑myOnConnectionChanged");
                myBrokerClient.connectionStatusChanged().unsubscribe(
                        myOnConnectionChanged);
            }
            //notifyMessageReceived
            if (myOnBrokerMessageReceived != null) {
                Log.v("--tags--cxb--","关闭服务-解绑myOnBrokerMessageReceived");
                myBrokerClient.notifyMessageReceived().unsubscribe(
                        myOnBrokerMessageReceived);
            }
            if(timer!=null){
                timer.cancel();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.v("--tags--cxb--","close服务");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A false status cancels any existing retry timer before creating a new one, so only one retry
     * schedule runs at a time. ConnectionTask first runs after 1000 ms and then every 1000 * 60 *
     * 3 = 180000 ms. A true status does nothing here; the task itself stops the timer once it sees
     * the connection is up.
     */
    private EventHandler<Boolean> myOnConnectionChanged = new EventHandler<Boolean>() {
        @Override
        public void onEvent(Object sender, Boolean e) {
            Log.i(TAG, "ConnectionChanged=======>>>>>>>>>>>>>>>>>>>>>>>" + e);
            displayConnectionStatus(e);
            if(e == false) {
                Log.i(TAG,"connection failed, start time task");
                if(timer != null) timer.cancel();
                timer = new Timer();
                timer.schedule(new PushService.ConnectionTask(),1000,1000 * 60 * 3);
            }
        }
    };

    /**
     * Forwards to onBrokerMessageReceived so the message logic lives in an ordinary method of the
     * service.
     */
    private EventHandler<BrokerMessageReceivedEventArgs> myOnBrokerMessageReceived = new EventHandler<BrokerMessageReceivedEventArgs>() {
        @Override
        public void onEvent(Object sender, BrokerMessageReceivedEventArgs e) {
            PushService.this.onBrokerMessageReceived(sender, e);
        }
    };

    /**
     * Shared by the connection handler, ConnectionTask, onDestroy and onclose; null means no retry
     * is pending.
     */
    private Timer timer = null;
    /**
     * On each tick it checks the connection: once connected it cancels the timer and itself and
     * clears the field, otherwise it asks the client to recover and waits for the next tick.
     */
    private class ConnectionTask extends TimerTask {
        @Override
        public void run() {
            if(myBrokerClient.isConnected()) {
                Log.i(TAG,"connection is ok cancel time task");
                if(timer != null){
                    timer.cancel();
                    this.cancel();
                    timer = null;
                }
            } else {
                Log.i(TAG,"start recover connection");
                myBrokerClient.recoverConnection();
            }
        }
    };

    /**
     * Indicates if the application is set as admin.
     */
    private boolean isActiveAdmin() {
        // Every lock, wipe and policy branch checks this first, because DevicePolicyManager throws
        // a SecurityException when the component is not an active admin.
        return mDPM.isAdminActive(mDeviceAdminSample);
    }

    /**
     * 识别命令和执行命令
     * @param command
     */
    private boolean recognCommandAndExec(String command,ResponseCommand lastCommand) {
        Log.i(TAG, "exec device command:"+command);
        //锁屏
        if ("DeviceLock".equalsIgnoreCase(command)) {
            if (isActiveAdmin()) {
                // Locks the screen at once; the command counts as done as soon as the call
                // returns.
                mDPM.lockNow();
                return true;
            }
        } else if ("ClearPasscode".equalsIgnoreCase(command)) {//遗弃锁屏密码

            // Resets the lock password with entry required and, when the active password no longer
            // satisfies the current policy, opens the modify-password screen with the modify
            // prompt.
            if (isActiveAdmin()) {
                mDPM.resetPassword("", DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
                if(!mDPM.isActivePasswordSufficient()){
                    showDialogAlertUserModifyPassword(modifyPasswordMessage);
                }
                return true;
            }

        } else if ("EraseDevice".equalsIgnoreCase(command) && isActiveAdmin()) {//清除
        	
			 new Timer().schedule(new TimerTask() {

			        public void run() {
			        	if (isActiveAdmin()) {
							mDPM.wipeData(DevicePolicyManager.WIPE_EXTERNAL_STORAGE);
						}
			        }
			    }, 5000);
            return true;

        } else if ("HardEraseDevice".equalsIgnoreCase(command)) {//清除
            if (isActiveAdmin()) {
                // Wipes immediately with no flags, so external storage is not included.
                mDPM.wipeData(0);
                return true;
            }

        } else if ("InstallApplication".equalsIgnoreCase(command)) {//安装apk

            // The static field is set before the notification so the command's data is available
            // once the user opens it.
            PushService.lastCommand = lastCommand;
            noticeInstall(lastCommand);
            return true;
        } else if ("DeviceInformation".equalsIgnoreCase(command)) {//Deviceinformation
        	
        	// collectionDeviceInfo returns without change once deviceInfo exists, so the data
        	// reported is from the first collection, usually the one at service start.
        	SharedPreferencesUtil.getInstance().saveProfile(lastCommand);
        	
	        collectionDeviceInfo();
            
	        return true;	
        } else if ("InstalledApplicationList".equalsIgnoreCase(command)) {//installedApplicationlist
            
        	// The list is rebuilt and size callbacks keep arriving after the loop ends; the 5000
        	// ms pause delays the return, and with it the acknowledgement, while they come in.
        	collectionInstalledApp();
        	try {
        		 Thread.sleep(5000);			
        		} catch (InterruptedException e) {
					e.printStackTrace();
        		}
            
	        return true;
            
        } else if ("InstallProfile".equalsIgnoreCase(command) && isActiveAdmin()) {//InstallProfile
        	
        	// The profile is stored at once but applied 5000 ms later on a timer thread, password
        	// policy before Wi-Fi; a runtime exception in the password step, such as a non-numeric
        	// value, ends that run before Wi-Fi is set.
        	SharedPreferencesUtil.getInstance().saveProfile(lastCommand);
			
			 new Timer().schedule(new TimerTask() {

			        public void run() {
			        	if (isActiveAdmin()) {
					        setPasswordProfile(lastCommand);
					        setWifiProfile(lastCommand);
			        	}             
			        }
			    }, 5000);
			 
	        return true;        	
        } else if ("RemoveApplication".equalsIgnoreCase(command)) {

            Log.i(TAG, "RemoveApplication:"+lastCommand.apkNameKey+"..."+lastCommand.apkNameValue+"..."+lastCommand.apkUrlKey+"..."+lastCommand.apkUrlValue);

            // True means the system uninstall screen was opened, not that the app is gone; the
            // user still confirms there.
            if (PackageUtils.checkApkExist(getApplicationContext(),lastCommand.apkNameValue)) {
                removeApplication(lastCommand.apkNameValue);
                return true;
            }

        } else if ("wifiProfile".equalsIgnoreCase(command)) {


        } else if ("SendFile".equalsIgnoreCase(command)) {

            Log.i(TAG, "SendFile...."+lastCommand.apkNameValue+"..."+lastCommand.apkUrlValue+"...."+lastCommand.apkNameKey+"..."+lastCommand.apkUrlKey);
            // The file's name and URL are saved to the file list and a notification opens
            // DownLoadFileActivity with the same values.
            ItemEntry itemEntry = new ItemEntry();
            itemEntry.name = lastCommand.apkNameValue;
            itemEntry.url = lastCommand.apkUrlValue;
            itemEntry.type1 = "0";
            FileManageLogic.saveFileUris(itemEntry);

            showFileNotification(R.drawable.icon_app, getString(R.string.msg_notice)
                    , getString(R.string.msg_notice_new_file),lastCommand);
            return true;

        } else if ("Bookmark".equalsIgnoreCase(command)) {

            Log.i(TAG, "Bookmark...."+lastCommand.apkNameValue+"..."+lastCommand.apkUrlValue+"...."+lastCommand.apkNameKey+"..."+lastCommand.apkUrlKey);

            // The bookmark is stored through BookMarkLogic first, then a notification opens
            // MainActivity.
            ItemEntry itemEntry = new ItemEntry();
            itemEntry.name = lastCommand.apkNameValue;
            itemEntry.url = lastCommand.apkUrlValue;
            BookMarkLogic.saveBookMark(itemEntry);

            showBookMarkNotification(R.drawable.icon_app, getString(R.string.msg_notice)
                    , getString(R.string.msg_notice_new_bookmark),lastCommand);
            return true;

        } else if ("PushMessage".equalsIgnoreCase(command)) {

            PushService.lastCommand = lastCommand;
            // The message text arrives in apkNameValue; it is stored through MessageLogic and
            // shown in a notification.
            ItemEntry itemEntry = new ItemEntry();
            itemEntry.name =lastCommand.apkNameValue;
            MessageLogic.saveMessage(itemEntry);//消息入库
            showAppNotification(R.drawable.icon_app, getString(R.string.msg_notice), itemEntry.name);//通知消息
            return true;

        }



        return false;
    }

    /***
     * wifi配置
     */
    private void setWifiProfile(ResponseCommand lastCommand){
        // Wi-Fi is switched on before the network is added. WEP passes 2 and WPA passes 3 to
        // CreateWifiInfo; any other encryption type adds no network.
        WifiAdmin wifiAdmin = new WifiAdmin(this);
        wifiAdmin.openWifi();
        WifiProfile wifiProfile = lastCommand.wifiProfile;
        String password =wifiProfile.Password;
        String ssid = wifiProfile.SSID_STR;
        String encryptionType = wifiProfile.EncryptionType;

        if("WEP".equalsIgnoreCase(encryptionType)){ //密码套接类型

            wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(ssid, password, 2));

        } else if ("WPA".equalsIgnoreCase(encryptionType)){

            wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(ssid, password, 3));
        }

    }

    /***
     * 密码配置
     */
    private void setPasswordProfile(ResponseCommand lastCommand){

        // The tally records which settings the profile held: allowSimple "true" sets it to 10 and
        // every other filled field adds 1. For example allowSimple true with minLength "6" gives
        // 11 and takes the modify-password path below, allowSimple true alone gives 10 and takes
        // the set-password path, and a null profile leaves 0 and shows nothing.
        int count = 0;
        PasswdProfile passwdProfile = lastCommand.passwdProfile;//密码策略
        if(passwdProfile!=null) {

            // A baseline length of 1 is applied first; a filled minLength below replaces it.
            mDPM.setPasswordMinimumLength(mDeviceAdminSample, 1);//最短密码长度必须为1

            if (passwdProfile.getAllowSimple().equals("true")) {
                count = 10;
            }
            String alphanumeric =passwdProfile.requireAlphanumeric;//需要字母数字

            // "1" requires alphanumeric quality, any other non-blank value only requires some
            // password, and a null or blank value leaves the quality unchanged.
            if("1".equals(alphanumeric)){
                mDPM.setPasswordQuality(mDeviceAdminSample,
                        DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
                count++;
            } else if(alphanumeric != null && !"".equals(alphanumeric.trim())) {//设置了其他值则要求设置密码

                mDPM.setPasswordQuality(mDeviceAdminSample,
                        DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                count++;
            }

            if(passwdProfile.minLength!=null&&!"".equalsIgnoreCase(passwdProfile.minLength.trim())){//最短密码长度

                // Integer.parseInt throws on a non-numeric value, which ends this method.
                mDPM.setPasswordMinimumLength(mDeviceAdminSample,
                        Integer.parseInt(passwdProfile.minLength));
                count++;
            }

            // The minimum symbol count is only set on API levels that have the call, but COMPLEX
            // quality is set on all levels and, coming later, replaces any quality chosen above.
            if(passwdProfile.minComplexChars!=null&&!"".equalsIgnoreCase(passwdProfile.minComplexChars.trim())){//complexCharacter
                count++;
                String minComplexChars = passwdProfile.minComplexChars;
                int SDKVersion= getAndroidSDKVersion();
                if(SDKVersion>=HONEYCOMBS){
                    mDPM.setPasswordMinimumSymbols(mDeviceAdminSample,Integer.parseInt(minComplexChars));// 字符串中应包含的最小符号数
                }
                mDPM.setPasswordQuality(mDeviceAdminSample,
                        DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);


            }

            if(passwdProfile.maxInactivity!=null&&!"".equalsIgnoreCase(passwdProfile.maxInactivity.trim())){//最大允许时间范围内锁定

                count++;
                // The value is in minutes and the lock timeout is in milliseconds, so 5 becomes 5
                // * 60 * 1000 = 300000 ms.
                long timeMs = Long.parseLong(passwdProfile.maxInactivity)*60*1000;//获取分钟数
                mDPM.setMaximumTimeToLock(mDeviceAdminSample,timeMs);//设定时锁定
            }
            if (passwdProfile.maxPINAgeInDays != null && !"".equalsIgnoreCase(passwdProfile.maxPINAgeInDays.trim())) {//密码有效期天数

                count++;
                String passwordTimeLock = passwdProfile.maxPINAgeInDays;
                int SDKVersion = getAndroidSDKVersion();
                Log.e("passwordTimeLock12345789876543", passwordTimeLock+"这是什么？");
                if (SDKVersion >= HONEYCOMBS){
                    try {
                        // Days are converted to milliseconds after parsing to long, so 30 becomes
                        // 2592000000 ms without int overflow. Any exception here returns at once,
                        // which skips maxFailedAttempts and the final password check.
                        mDPM.setPasswordExpirationTimeout(mDeviceAdminSample,Long.parseLong(passwordTimeLock) * 24 * 3600 * 1000);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            if(passwdProfile.maxFailedAttempts!=null&&!"".equalsIgnoreCase(passwdProfile.maxFailedAttempts.trim())){//允许输入错误锁定密码次数后删除

                count++;
                int maxFailedAttempts=  Integer.parseInt(passwdProfile.maxFailedAttempts);
                // After this many failed unlock attempts the device wipes itself.
                mDPM.setMaximumFailedPasswordsForWipe(mDeviceAdminSample, maxFailedAttempts);//错误次数过后删除

            }
        }
        // Runs only when at least one setting was present and picks which prompt to show from the
        // tally.
        if(count != 0) {
            if(count == 10) {
                if (!mDPM.isActivePasswordSufficient()) {
                    showDialogAlertUserModifyPassword(setPasswordMessage);
                }
            } else {
                if(!mDPM.isActivePasswordSufficient()){
                    showDialogAlertUserModifyPassword(modifyPasswordMessage);
                } else {
                    int SDKVersion= getAndroidSDKVersion();
                    // passwdProfile is non-null here because the tally only grows inside the null
                    // check. When the password already complies and the profile sets no expiry, a
                    // timeout of 0 clears any expiry left from an earlier profile.
                    if(SDKVersion>=HONEYCOMBS && (passwdProfile.maxPINAgeInDays == null || "".equals(passwdProfile.maxPINAgeInDays.trim()))){
                        mDPM.setPasswordExpirationTimeout(mDeviceAdminSample,0);//密码符合策略且未设有效期时取消过期
                    }
                }
            }
        }

    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The notification shows the app name and, when tapped, opens DownAppActivity with the app's
     * name and URL.
     */
    private void noticeInstall(ResponseCommand lastCommand){
        showNotification(R.drawable.icon_app, getString(R.string.msg_notice), lastCommand.apkNameValue,lastCommand);
    }
    /**
     * 让用户修改密码
     * @param content
     */
    private void showDialogAlertUserModifyPassword(final String content) {
        // Posting to the main-thread handler lets callers on timer and broker threads start the
        // activity; FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
        // context.
        myRefresh.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(),ModifyPasswordActivity.class);
                i.putExtra("message",content);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

    }
    /**
     * Builds an auto-cancel notification with sound whose tap opens DownAppActivity with extras
     * apknamevalue and apkurlvalue; the per-notification request code keeps each pending intent's
     * extras separate.
     */
    private void showNotification(int icon, String title, String msg,ResponseCommand lastCommand) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon;
        notification.tickerText = msg;
        notification.defaults = Notification.DEFAULT_SOUND;
        
        Intent serviceIntent = new Intent(PushService.this,DownAppActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("apknamevalue",lastCommand.apkNameValue);
        mBundle.putString("apkurlvalue",lastCommand.apkUrlValue);
        serviceIntent.putExtras(mBundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID,serviceIntent, 0);		       
        
        notification.setLatestEventInfo(this, title, msg, pendingIntent);       
        
        mNotificationManager.notify(notificationID, notification);
        notificationID++;
    }
    /**
     * Tapping opens NoticeActivity with the message text under apknamevalue; FLAG_UPDATE_CURRENT
     * refreshes the extras if a pending intent with the same request code still exists.
     */
    private void showAppNotification(int icon, String title, String msg) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon;
        notification.tickerText = msg;
        notification.defaults = Notification.DEFAULT_SOUND;

        Intent serviceIntent = new Intent(PushService.this,NoticeActivity.class);
        serviceIntent.putExtra("apknamevalue", msg);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID,serviceIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(this, title, msg, pendingIntent);

        mNotificationManager.notify(notificationID, notification);
        notificationID++;

    }


    /**
     * 收集设备信息
     */
    private static void collectionDeviceInfo(){
        // The null check makes collection happen once per process; later calls keep the first
        // values.
        if(deviceInfo == null){//获取一次
            deviceInfo = new DeviceInfo();

            long nSDTotalSize = 0;
            long nSDFreeSize = 0;
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                File pathFile = Environment.getExternalStorageDirectory();

                StatFs statfs = new StatFs(pathFile.getPath());
                //获取对象歌文件系统上的总块数
                long nTotalBlocks = statfs.getBlockCount();
                //  获取 对象所在的文件系统每个块的大小(单位:byte)
                long nBlocSize = statfs.getBlockSize();
                //获取文件系统上可用的块数
                long nAvailaBlock = statfs.getAvailableBlocks();

                //获得SDcard上的所有空间GB为单位
                nSDTotalSize = nTotalBlocks * nBlocSize/1024/1024/1024;
                //获得SDcard可用空间GB 为单位
                nSDFreeSize = nAvailaBlock * nBlocSize/1024/1024/1024;

            }



            // Internal storage is added to the external figures, so the totals are external plus
            // internal, each part truncated to whole GB separately; with no mounted external
            // storage they hold internal storage only.
            File path = Environment.getDataDirectory();
            StatFs statfs = new StatFs(path.getPath());
            //获取对象歌文件系统上的总块数
            long nTotalBlocks = statfs.getBlockCount();
            //  获取 对象所在的文件系统每个块的大小(单位:byte)
            long nBlocSize = statfs.getBlockSize();
            //获取文件系统上可用的块数
            long nAvailaBlock = statfs.getAvailableBlocks();

            //加上内部存储的所有空间GB为单位
            nSDTotalSize +=nTotalBlocks * nBlocSize/1024/1024/1024;
            //加上内部存储可用空间GB 为单位
            nSDFreeSize += nAvailaBlock * nBlocSize/1024/1024/1024;

            
            deviceInfo.availableDeviceCapacity = String.valueOf(nSDFreeSize);//可用容量
            deviceInfo.deviceCapacity = String.valueOf(nSDTotalSize);//总容量

            WifiManager wifiManager = (WifiManager) MobileApplication.appContext.getSystemService(Context.WIFI_SERVICE);

            // The Wi-Fi MAC is read only while Wi-Fi is enabled and the Bluetooth MAC only when an
            // adapter exists and is on; otherwise those fields stay unset.
            if(wifiManager.isWifiEnabled()){
                deviceInfo.wiFiMAC = wifiManager.getConnectionInfo().getMacAddress();//wifi macid
            }
            BluetoothAdapter	 bluetoothAdapter	= BluetoothAdapter.getDefaultAdapter();// bluetooth mac
            if(bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    deviceInfo.bluetoothMAC = bluetoothAdapter.getAddress();
                }
            }

            // Build.VERSION.SDK is the API level as a string.
            deviceInfo.buildVersion = Build.VERSION.SDK;//build number
            deviceInfo.cellularTechnology = "0";
            deviceInfo.model = Build.MODEL;
            deviceInfo.modelName = "Android";
            deviceInfo.cpuType = Build.CPU_ABI;
            deviceInfo.deviceName = Build.BRAND;
            deviceInfo.manufacturer = Build.MANUFACTURER;//制造商
            deviceInfo.osVersion = Build.VERSION.RELEASE;//os版本号

            PackageInfo info = null;
            try {
                info = MobileApplication.appContext.getPackageManager().getPackageInfo(MobileApplication.appContext.getPackageName(), 0);
                // The product name is the store app's own versionName; if the package lookup fails
                // it stays unset.
                deviceInfo.productName = info.versionName;// 产品名称（商店版本名称）
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            TelephonyManager tm = (TelephonyManager) MobileApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId requires the READ_PHONE_STATE permission.
            deviceInfo.serialNumber = tm.getDeviceId();//序列号

            if(isRoot()){
                deviceInfo.isRoot = "1";
            } else {
                deviceInfo.isRoot = "0";
            }
        }
    }

    /**
     * Reports root when either su path exists; an exception during the checks leaves the result
     * false.
     */
    public static boolean isRoot() {
        boolean rooted = false;
        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                rooted = false;
            } else {
                rooted = true;
            }
            Log.d(TAG, "bool = " + rooted);
        } catch (Exception e) {

        }
        return rooted;
    }



    /********
     * 获取安装程序信息
     */
    public void collectionInstalledApp(){
        // The new list replaces the old one before the loop, so readers see an empty list that
        // fills as callbacks arrive. System apps are skipped, a failed size query is printed and
        // the loop moves on, and the 300 ms pause spaces out the queries.
        installInfos = Collections.synchronizedList(new ArrayList<InstallAppInfo>());
        List<ApplicationInfo> applications = MobileApplication.appContext.getPackageManager().getInstalledApplications(0);
        for (int n = 0, i = applications.size(); n < i; n++) {
            //判断是否是用户安装软件
            if ((applications.get(n).flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                ApplicationInfo applicationInfo = applications.get(n);
                try {
                    queryPacakgeSize(applicationInfo.packageName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    Thread.sleep(300);//此处耗费资源( 待优化)
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取安装程序大小
     * @param pkgName
     * @throws Exception
     */
    public void queryPacakgeSize(String pkgName) throws Exception {

        // getPackageSizeInfo is not exposed in the SDK, so it is looked up by reflection with a
        // (String, IPackageStatsObserver) signature. The sizes arrive later in PkgSizeObserver,
        // not as a return value; reflection errors are printed and rethrown, and a null name does
        // nothing.
        if (pkgName != null) {
            PackageManager pm =this.getPackageManager();
            try {
                // 使用放射机制得到PackageManager类的隐藏函数getPackgeSizeInfo 方法
                Method getPackageSizeInfo = PackageManager.class.getMethod(
                        "getPackageSizeInfo", String.class,IPackageStatsObserver.class);

                // 调用 getPackgeSizeInfo 方法 ，需要参数pkgName, 和IPackageStatsObserver.Stub 的对象
                getPackageSizeInfo.invoke(pm, pkgName, new PkgSizeObserver());

            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }

        }

    }
    /**
     * Each callback turns one package's stats into an InstallAppInfo and appends it to
     * installInfos, which is a synchronized list because the callbacks arrive on binder threads.
     */
    public class PkgSizeObserver extends IPackageStatsObserver.Stub {
        /*** 回调函数 ， @param pStats,返回的封装对象 ， @param succeeded 查询是否成功*/

        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {

            cachesize = pStats.cacheSize; //缓存大小
            datasize = pStats.dataSize;
            codesize = pStats.codeSize; //应用程序大小
            // 得到缓存信息
            totalsize = cachesize + datasize + codesize;

            InstallAppInfo installAppInfo = new InstallAppInfo();

            // bundleSize is the code size and dynamicSize the data size; the cache size only goes
            // into totalsize.
            installAppInfo.bundleSize = String.valueOf(codesize);
            installAppInfo.dynamicSize = String.valueOf(datasize);
            installAppInfo.identifier = pStats.packageName;
            PackageInfo info = null;

            try {
                PackageManager pm = MobileApplication.appContext.getPackageManager();
                installAppInfo.name = pm.getApplicationLabel(pm.getApplicationInfo(pStats.packageName,PackageManager.GET_META_DATA)).toString();

                info = pm.getPackageInfo(
                        pStats.packageName, 0);//版本号对应的值

            } catch (Exception e) {
                // If the label or package lookup fails the name becomes empty and the version
                // stays unset.
                installAppInfo.name = "";
                e.printStackTrace();
            }
            if (info != null && info.versionName != null)
                installAppInfo.version = info.versionName;


            installInfos.add(installAppInfo);

        }


    }

    /**
     * Tapping opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and no extras.
     */
    private void showBookMarkNotification(int icon, String title, String msg, ResponseCommand lastCommand) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new Notification();

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon;
        notification.tickerText = msg;
        notification.defaults = Notification.DEFAULT_SOUND;

        Intent serviceIntent = new Intent(PushService.this,MainActivity.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID,serviceIntent, 0);

        notification.setLatestEventInfo(this, title, msg, pendingIntent);

        mNotificationManager.notify(notificationID, notification);
        notificationID++;
    }

    private void removeApplication(String packageName) {
        //卸载应用
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(uninstallIntent);
    }

    private void showFileNotification(int icon, String title, String msg, ResponseCommand lastCommand) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new Notification();

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon;
        notification.tickerText = msg;
        notification.defaults = Notification.DEFAULT_SOUND;

        Intent serviceIntent = new Intent(PushService.this,DownLoadFileActivity.class);
        // A null name or URL is passed as an empty string, so DownLoadFileActivity always finds
        // both extras, along with type "file".
        String name = lastCommand.apkNameValue == null ? "" : new String(lastCommand.apkNameValue);
        String url = lastCommand.apkUrlValue == null ? "" : new String(lastCommand.apkUrlValue);
        Log.i(TAG, "install lastCommand.apkNameValue:"+name + "");
        Log.i(TAG, "install lastCommand.apkUrlValue:"+url + "");
        serviceIntent.putExtra("apkName", name);
        serviceIntent.putExtra("apkUrl", url);
        serviceIntent.putExtra("type", "file");
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationID,serviceIntent, 0);

        notification.setLatestEventInfo(this, title, msg, pendingIntent);

        mNotificationManager.notify(notificationID, notification);
        notificationID++;
    }
}
