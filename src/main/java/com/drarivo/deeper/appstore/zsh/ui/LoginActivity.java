/*
 * Runs the login screen of the store client. It checks for a newer client build, refreshes the
 * device token, then validates the typed credentials and logs on in the background. On launch,
 * CheckUpdateTask hands a SoftwareInfo through mHandlerUpdate to showUpdateDialog, while
 * UpdateTokenTask runs with its result ignored. A login click needs active device-admin rights and
 * a network before LoginTask runs; success chains DetectionUser, which on REGISTER_SUCCESS chains
 * CheckoutEquipment, and that step picks the next screen. All these tasks share the static
 * username and the password, deviceID and phoneNo fields, and one ProgressHUD spans the chain
 * until a step dismisses it.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.DeviceAdminSampleReceiver;
import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.AppListDataLogic;
import com.drarivo.deeper.appstore.zsh.logic.LogonLogic;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.AppStatus;
import com.drarivo.deeper.appstore.zsh.model.LoginInfo;
import com.drarivo.deeper.appstore.zsh.model.LogonStatus;
import com.drarivo.deeper.appstore.zsh.model.SoftwareInfo;
import com.drarivo.deeper.appstore.zsh.model.UserStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.PackageUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.verification.BindNumForPhone;
import com.drarivo.deeper.appstore.zsh.verification.BindPhoneActivity;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

// 登录界面
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        IHttpRequest {
    public EditText et_username, et_pwd;
    private Button iv_login;
    private Button iv_register;
    private RelativeLayout rl_imageviews;
    /**
     * Static, so the last typed name outlives this activity instance; every login click sets it
     * before validation, and LoginTask, DetectionUser, DetectionUser1 and CheckoutEquipment all
     * read it.
     */
    public static String username = null;
    /**
     * password and deviceID are copied from the form and MobileApplication.DEVICE_ID on each login
     * click; phoneNo stays null until a bind-phone result fills it from LoginInfo.PhoneNum, and
     * later logons send it.
     */
    private String password = null, deviceID = null, phoneNo = null;
    /**
     * Only logonSystemTask is ever cancelled, through cancelRunningTask; the other task handles
     * just keep references to the started tasks.
     */
    private AsyncTask<?, ?, ?> logonSystemTask, userStatusCheckingTask;
    /**
     * Shown by LoginTask and dismissed by whichever step ends the chain, so on success it stays
     * visible across LoginTask, DetectionUser and CheckoutEquipment.
     */
    private ProgressHUD progressHud;
    private AsyncTask<?, ?, ?> logAsyncTask, deviceUserStatusCheckingTask, userStatusCheckingTask1;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * the main thread; notice and exitSystem post to it.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * Set in setupView; isActiveAdmin depends on setupView having run first.
     */
    private DevicePolicyManager mDPM;
    private ComponentName mDeviceAdminSample;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The update check starts before the views are looked up; its result comes back later on
        // the main thread and uses no views.
        checkSoftwareUpdateStatus();

        // 查找View
        setupView();

    }

    private void setupView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_login = (Button) findViewById(R.id.iv_login);
        iv_register = (Button) findViewById(R.id.iv_register);
        rl_imageviews = (RelativeLayout) findViewById(R.id.rl_imageviews);

        // 读取保存的用户名
        et_username.setText(SharedPreferencesUtil.getInstance().getValues(
                "PREF_USER_NAME"));
        // 设置点击事件监听
        iv_login.setOnClickListener(this);
        iv_register.setOnClickListener(this);
        // The admin component names DeviceAdminSampleReceiver; isActiveAdmin checks it and the
        // activation intent passes it.
        mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDeviceAdminSample = new ComponentName(this,
                DeviceAdminSampleReceiver.class);
        // Any exception thrown while starting the token refresh is swallowed, so the screen still
        // opens.
        try {
            new UpdateTokenTask().execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login:// 登录、获取用户名和密码、非空验证

                // Written to the static field before any validation, so even a rejected attempt
                // overwrites the shared name.
                username = et_username.getText().toString().trim();
                // 用户名不能带空格
                int index = username.indexOf(' ');
                // After trim, a space can only sit inside the name, giving index 1 or more (e.g.
                // "ab c" gives 2); an empty name gives -1 and falls through to the empty check
                // below.
                if (index > 0) {
                    Toast.makeText(this, "用户名不能带空格", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // The password is not trimmed, so surrounding spaces are sent as typed.
                password = et_pwd.getText().toString();
                // 设备ID
                deviceID = MobileApplication.DEVICE_ID;

                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(this, R.string.info_user_name_needed,
                            Toast.LENGTH_SHORT).show();
                    et_username.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.info_password_needed,
                            Toast.LENGTH_SHORT).show();
                    et_pwd.requestFocus();
                    break;
                }
                // Without active admin rights, this click only opens the system activation screen
                // (request code 1) and does not log on; the login task starts only on a click made
                // while admin is already active.
                if (!isActiveAdmin()) {
                    // 若没有初始化，则对设备管理权限进行初始化
                    // 激活设备管理权限
                    Intent intent = new Intent(
                            DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                            mDeviceAdminSample);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            getString(R.string.add_admin_extra_app_text));
                    startActivityForResult(intent, 1);

                } else {
                    // Offline, no task starts and only a toast is shown.
                    if (isOpenNetwork()) {
                        logonSystemTask = new LoginTask().execute();
                    } else {
                        Toast.makeText(this, R.string.isopennetwork_error, Toast.LENGTH_SHORT)
                                .show();
                    }

                }

                break;

            case R.id.iv_register:

                // Registration replaces this screen: finish() takes login off the back stack.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * Interrupts the logon only while it is RUNNING; a pending or finished task is left alone.
     * After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a cancelled login
     * never reaches the result switch.
     */
    private void cancelRunningTask() {
        if (logonSystemTask != null
                && AsyncTask.Status.RUNNING == logonSystemTask.getStatus()) {
            logonSystemTask.cancel(true);
        }
    }

    // 获取设备管理状态
	private boolean isActiveAdmin() {
		// True only once the user has granted admin to DeviceAdminSampleReceiver; this gates the
		// login path in onClick.
		return mDPM.isAdminActive(mDeviceAdminSample);
	}

    // 销毁Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always finishes this activity and reports the key as handled; every other key gets
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * The IHttpRequest callbacks have empty bodies here.
     */
    @Override
    public void httpStart(AppHttpStatus paramAppHttpStatus) {

    }

    @Override
    public void httpRequest() {

    }

    @Override
    public void httpExeute(AppHttpStatus paramAppHttpStatus, Object paramObject) {

    }

    /**
     * Resolves a string resource and posts it to mHandler as a MSG_NOTICE message; the String
     * overload below does the same with ready text.
     */
    private void notice(int message) {
        Message msg = new Message();
        msg.what = Constant.MSG_NOTICE;
        msg.obj = getString(message);
        mHandler.sendMessage(msg);
    }

    private void notice(String message) {
        Message msg = new Message();
        msg.what = Constant.MSG_NOTICE;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    // 延迟关闭界面
    private void exitSystem() {
        // Calls finish() 3000 ms later on the main thread; CheckoutEquipment uses this after a
        // null status.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    // 登录过程中异常信息提示
    private class LoginTask extends AsyncTask<Void, Void, LogonStatus> {

        // 登录开始前的初始化方法
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is cancelable; cancelling it runs listener, which cancels this login through
            // cancelRunningTask.
            progressHud = ProgressHUD.show(LoginActivity.this,
                    getString(R.string.info_logging_on), true, true, listener);
        }

        /**
         * An instance field initialised when LoginTask is constructed, so it is already set when
         * execute() calls onPreExecute, even though it is declared below it.
         */
        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRunningTask();
            }
        };

        @Override
        protected LogonStatus doInBackground(Void... params) {
            LogUtils.logs("开始登陆");
            // Runs off the main thread and reads the activity fields directly; phoneNo is null on
            // a first attempt.
            return LogonLogic.logonSystem(username, password,
                    deviceID, phoneNo);
        }

        @Override
        protected void onPostExecute(LogonStatus result) {
            super.onPostExecute(result);
            // Every failure branch dismisses the HUD. Only STATUS_LOGON_SUCCESS keeps it up,
            // because DetectionUser and CheckoutEquipment continue the same wait.
            switch (result) {
                case STATUS_LOGON_SUCCESS:
                    // 登录成功，保存用户名、密码后检测用户状态
                    SharedPreferencesUtil.getInstance().editor.clear();
                    SharedPreferencesUtil.getInstance().editor.commit();
                    // 记录用户名
                    SharedPreferencesUtil.getInstance().setValues(
                            "PREF_USER_NAME",
                            et_username.getText().toString());
                    // 记录密码
                    SharedPreferencesUtil.getInstance().setValues(
                            "PREF_PWD",
                            et_pwd.getText().toString());
                    // The result arrives in DetectionUser.onPostExecute; the HUD stays up
                    // meanwhile.
                    userStatusCheckingTask = new DetectionUser()
                            .execute();
                    break;
                case STATUS_USER_DENIED:
                    Toast.makeText(getApplicationContext(),
                            R.string.info_user_denied, Toast.LENGTH_SHORT)
                            .show();
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case STATUS_DEVICE_NOT_ACTIVATED:
                    Toast.makeText(getApplicationContext(),
                            R.string.info_device_not_activated,
                            Toast.LENGTH_SHORT).show();
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case STATUS_DEVICE_DISABLED:
                    Toast.makeText(getApplicationContext(),
                            R.string.info_device_disabled, Toast.LENGTH_SHORT)
                            .show();
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case STATUS_USER_NOT_IDENTIFIED:
                    Toast.makeText(getApplicationContext(),
                            R.string.info_user_not_identified,
                            Toast.LENGTH_SHORT).show();
                    // A not-identified result clears only the password field; the name is kept.
                    et_pwd.setText("");
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case STATUS_DEVICE_AND_USER_UNPAIRED:// 设备与用户未配对
                    Toast.makeText(getApplicationContext(),
                            R.string.info_device_and_user_unpaired,
                            Toast.LENGTH_SHORT).show();
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case STATUS_DEVICE_EXCEPTION:
                    // When LogonStatus.mags is a single space, the generic device-exception string
                    // is shown; any other value shows the status's own getMags text.
                    if (" ".equals(LogonStatus.mags)) {
                        Toast.makeText(getApplicationContext(),
                                R.string.info_device_exception,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMags(),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;

                case BIND_FOR_PHONE_NUM:// 跳转绑定手机号界面
                    // Goes on only when LoginInfo.status equals LogonStatus.mags; otherwise the
                    // status message is shown and the user stays on this screen.
                    if (LoginInfo.status.equals(LogonStatus.mags)) {
                        Log.e("result.getMags()", LogonStatus.mags);

                        Intent intent2 = new Intent(LoginActivity.this,
                                BindNumForPhone.class);
                        // phoneNo is set before this activity finishes. The bundle carries the
                        // username, password, deviceID and phone number to BindNumForPhone.
                        phoneNo = LoginInfo.PhoneNum;
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("username", username);
                        bundle2.putString("password", password);
                        bundle2.putString("deviceID", deviceID);
                        bundle2.putString("phoneNo", LoginInfo.PhoneNum);
                        Log.e("LoginActivity向绑定手机号的里面传的参数", username
                                + deviceID + LoginInfo.PhoneNum);

                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        // Started just before finish(), so the device registration keeps running
                        // after this screen is gone; its result is only logged.
                        userStatusCheckingTask1 = new DetectionUser1()
                                .execute();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMags(),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;
                case BIND_FOR_OTHER_OR_SELF_PHONE_NUM://跳转绑定本人手机或者其他人手机界面
                    // The same gate as the case above, but this one opens BindPhoneActivity and
                    // starts no DetectionUser1.
                    if (LoginInfo.status.equals(LogonStatus.mags)) {
                        phoneNo = LoginInfo.PhoneNum;
                        Intent intent = new Intent(LoginActivity.this,
                                BindPhoneActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("username", username);
                        bundle.putString("password", password);
                        bundle.putString("deviceID", deviceID);
                        bundle.putString("phoneNo", LoginInfo.PhoneNum);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMags(),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (progressHud != null) {
                        progressHud.dismiss();
                    }
                    break;

            }
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which gives false;
     * otherwise the answer is that network's isAvailable.
     */
    private boolean isOpenNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }

    // 检测要使用的设备状态
    private class CheckoutEquipment extends AsyncTask<Void, Void, UserStatus> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(UserStatus us) {
            super.onPostExecute(us);

            // Last step of the success chain, so it dismisses the HUD whatever the outcome.
            if (progressHud != null) {
                progressHud.dismiss();
            }
            LogUtils.logs("检测设备us:" + us);
            // A null status shows a server-error notice and closes the screen 3 s later through
            // exitSystem.
            if (us == null) {
                notice(getString(R.string.msg_server_error));
                exitSystem();
            } else {
                // Statuses without a case here do nothing and leave the login screen open.
                switch (us) {
                    case STATUS_CONFIG_NOT_INSTALLED:
                        notice(getString(R.string.msg_device_not_allowed));
                        break;
                    case STATUS_LOGON_NEEDED:
                        // Logon still needed: starts a fresh LoginActivity and finishes this one,
                        // so the form appears again.
                        startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        finish();
                        break;
                    case STATUS_LOGON_NOT_NEEDED:
                        // No further logon needed: opens MainActivity and leaves login.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        break;
                    case STATUS_DEVICE_DISABLED:
                        notice(getString(R.string.info_device_exception));
                        break;
                    case STATUS_ERROR:
                        notice(getString(R.string.msg_device_error));
                        break;
                }
            }
        }

        @Override
        protected UserStatus doInBackground(Void... params) {
            // 请求服务器端检测设备状态
            LogUtils.logs("检测设备状态");
            // Checks the device for the static username with request type HTTP_CHECK_USER_DEVICE,
            // passing this activity as context.
            return UserLogic.checkUserStatus(
                    AppHttpStatus.HTTP_CHECK_USER_DEVICE, LoginActivity.this,
                    username);
        }

    }

    // 检测用户状态并注册设备
    private class DetectionUser extends AsyncTask<Void, Void, UserStatus> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(UserStatus us) {
            LogUtils.logs("用户检测us:" + us);
            super.onPostExecute(us);
            // On REGISTER_SUCCESS the HUD is left for CheckoutEquipment to dismiss; every other
            // result, null included, dismisses it here.
            if (us != UserStatus.REGISTER_SUCCESS && progressHud != null) {
                progressHud.dismiss();
            }
            if (us == null) {
                // A null result shows a long toast and also posts a notice with the same
                // server-error text.
                Toast.makeText(LoginActivity.this.getApplicationContext(),
                        R.string.msg_server_error, Toast.LENGTH_LONG)
                        .show();
                notice(getString(R.string.msg_server_error));
            } else {
                switch (us) {
                    case REGISTER_SUCCESS:
                        deviceUserStatusCheckingTask = new CheckoutEquipment()
                                .execute();
                        break;
                    case REGISTER_PARAM_ERROR:
                        notice(getString(R.string.msg_register_params_error));
                        break;
                    case REGISTER_ERROR:
                        notice(getString(R.string.info_device_exception));
                        break;
                }
            }
        }

        @Override
        protected UserStatus doInBackground(Void... params) {
            // Any exception from registerDevice is printed and turned into null, so
            // onPostExecute's null branch covers every failure the same way.
            UserStatus status = null;
            try {
                LogUtils.logs("检测用户状态");
                status = UserLogic.registerDevice(
                        AppHttpStatus.HTTP_USER_STATUS_CHECK,
                        LoginActivity.this, username);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }
    }

    // 检测用户状态并注册设备，不处理结果
    private class DetectionUser1 extends AsyncTask<Void, Void, UserStatus> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(UserStatus us) {
            // The result is only logged; the switch has no cases, so no status changes the UI.
            LogUtils.logs("用户检测us:" + us);
            super.onPostExecute(us);
            if (us != null) {
                switch (us) {
                }
            }
        }

        @Override
        protected UserStatus doInBackground(Void... params) {
            // Same request and exception handling as DetectionUser.doInBackground.
            UserStatus status = null;
            try {
                LogUtils.logs("检测用户状态");
                status = UserLogic.registerDevice(
                        AppHttpStatus.HTTP_USER_STATUS_CHECK,
                        LoginActivity.this, username);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

    }

    /**
     * Starts CheckUpdateTask; a dialog appears only if that task finds a newer server version.
     */
    private void checkSoftwareUpdateStatus() {
        new CheckUpdateTask().execute();
    }

    /**
     * Bound to the main thread. It wraps showUpdateDialog in a catch, so an exception there, such
     * as a NumberFormatException from a non-numeric version part, is printed instead of ending the
     * app.
     */
    public Handler mHandlerUpdate = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                showUpdateDialog(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }

    };

    private void showUpdateDialog(final Message msg) {
        // Reads the SoftwareInfo that CheckUpdateTask put in msg.obj; a null object produces no
        // dialog.
        final SoftwareInfo softInfo = (SoftwareInfo) msg.obj;

        if (softInfo != null) {
            boolean force = false;
            // Only the exact string "1" makes the update mandatory; null or any other value leaves
            // it optional.
            if ("1".equals(softInfo.forceInstall)) {
                force = true;
            }
            final boolean forceInstall = force;
            String versionName = getVersionName();
            String serverVersion = softInfo.softVersion;
            boolean isUpdate = false;
            // No dialog is shown if either version string is null, as when getVersionName failed.
            if (versionName != null && serverVersion != null) {

                String[] versionParts = versionName.split("\\.");
                String[] serverVersionParts = serverVersion.split("\\.");

                // Compares the numeric parts left to right and stops at the first difference. For
                // local "2.3" against server "2.3.1", parts 0 and 1 tie, part 2 has no local
                // counterpart and 1 > 0, so isUpdate becomes true; server "2.2" against local
                // "2.3" stops at part 1 with false.
                for (int i = 0; i < serverVersionParts.length; i++) {
                    if (versionParts.length > i) {
                        if (Integer.parseInt(serverVersionParts[i]) > Integer
                                .parseInt(versionParts[i])) {
                            isUpdate = true;
                            break;
                        } else if (Integer.parseInt(serverVersionParts[i]) < Integer
                                .parseInt(versionParts[i])) {
                            isUpdate = false;
                            break;
                        }
                    } else {
                        // Absent local parts count as 0, so local "2.3" against server "2.3.0"
                        // leaves isUpdate false.
                        if (Integer.parseInt(serverVersionParts[i]) > 0) {
                            isUpdate = true;
                            break;
                        }

                    }
                }

                if (isUpdate) {
                    AlertDialog.Builder softUpdateDialog = new AlertDialog.Builder(
                            this)
                            .setTitle("已有新版本，是否更新？")
                            .setMessage(softInfo.updateLog)
                            .setPositiveButton("更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // Starts a download of softInfo.softAddr through
                                            // DownloadService, labelled with the app name; the
                                            // activity stays open.
                                            DownloadService.downNewFile(
                                                    softInfo.softAddr, -1,
                                                    getResources().getString(
                                                            R.string.app_name), null);
                                        }
                                    })
                            .setNegativeButton(
                                    forceInstall ? "退出系统" : "暂不更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            // For a mandatory update, refusing closes the activity
                                            // and then kills the whole process; for an optional
                                            // one, the button just closes the dialog.
                                            if (forceInstall) {
                                                finish();
                                                android.os.Process
                                                        .killProcess(android.os.Process
                                                                .myPid());
                                            }
                                        }
                                    });// 设置取消监听
                    softUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling a mandatory dialog, for example with back, also ends the
                            // process, so the update cannot be skipped that way.
                            if (forceInstall) {
                                finish();
                                android.os.Process.killProcess(android.os.Process
                                        .myPid());
                            }
                        }
                    });
                    softUpdateDialog.create().show();

                } else {
                    AlertDialog.Builder softUpdateDialog = new AlertDialog.Builder(
                            this)
                            .setTitle("已有新版本，是否更新？")
                            .setMessage(softInfo.updateLog)
                            .setPositiveButton("更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            DownloadService.downNewFile(
                                                    softInfo.softAddr, -1,
                                                    getResources().getString(
                                                            R.string.app_name), null);
                                        }
                                    })
                            .setNegativeButton(
                                    forceInstall ? "退出系统" : "暂不更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            if (forceInstall) {
                                                finish();
                                                android.os.Process
                                                        .killProcess(android.os.Process
                                                                .myPid());
                                            }
                                        }
                                    });// 设置取消监听
                    softUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (forceInstall) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
                    softUpdateDialog.create().show();

                }

            }
        }
    }

    /**
     * Reads this package's versionName from PackageManager; if the lookup fails it returns null,
     * and showUpdateDialog then shows nothing.
     */
    private String getVersionName() {
        String versionName = null;
        // getPackageName()是当前的包名，0代表是获取版本信息
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private class CheckUpdateTask extends AsyncTask<Void, Void, SoftwareInfo> {

        @Override
        protected SoftwareInfo doInBackground(Void... arg0) {
            return AppListDataLogic.retrieveSoftwareInfo();
        }

        @Override
        protected void onPostExecute(SoftwareInfo appInfo) {
            super.onPostExecute(appInfo);
            // A null info or empty softVersion ends the check silently.
            // PackageUtils.checkAppVersion against MobileApplication.APP_VERSION_NAME decides
            // first, and showUpdateDialog then compares again against the installed versionName.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.softVersion)) {
                AppStatus status = PackageUtils.checkAppVersion(
                        MobileApplication.APP_VERSION_NAME, appInfo.softVersion);
                if (AppStatus.STATUS_NEED_UPDATE == status) {
                    Message msg = new Message();
                    msg.obj = appInfo;
                    // Hands the info to mHandlerUpdate as msg.obj, so the dialog is built in a
                    // later main-thread message rather than inside this callback.
                    mHandlerUpdate.sendMessage(msg);
                }
            }
        }
    }

    // 更新当前设备的令牌
    class UpdateTokenTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            // Sends MobileApplication.DEVICE_ID as both of the first two arguments, together with
            // "0", this package name and an empty string; onPostExecute ignores the returned
            // Boolean.
            return UserLogic.updateToken(MobileApplication.DEVICE_ID,
                    MobileApplication.DEVICE_ID, "0", getPackageName(), "");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

    }


}
