/*
 * Lets the user choose the store base URL and push-channel URL as an intranet, internet or APN
 * pair, or have them found automatically. onCreate fills the edit boxes from the default
 * SharedPreferences, falling back to Constant defaults, and ticks the box that matches the saved
 * base URL. Saving a manual route stores the edited pair at once. Saving auto starts two
 * ScanNetWorkTask probes on worker threads, and their results come back as messages to netHandler.
 * Every commit, and the back actions, end in restartSystem, which relaunches the splash screen and
 * kills the process.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.net.HttpURLConnection;

public class NetSettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = NetSettingActivity.class.getSimpleName();

	/**
	 * One edit box per route. The user may change the text before saving, so save reads the boxes
	 * again instead of using the loaded strings.
	 */
	private EditText et_intranet, et_internet, et_apn;
	private CheckBox cb_intranet, cb_internet, cb_apn, cb_auto;
	/**
	 * Values loaded in onCreate. The checkbox branches of onClick copy these into checkedUrl, not
	 * the edited text.
	 */
	private String net_intranet, net_internet, net_apn;

	private EditText et_intranet_channel, et_internet_channel, et_apn_channel;
	private String net_intranet_channel, net_internet_channel, net_apn_channel;

	/**
	 * The active pair that commitServerUrl writes under "url_app_store_base" and
	 * "url_push_channel". It starts out as the saved pair.
	 */
	private String checkedUrl;
	private String checkedChannelUrl;
	SharedPreferences sp;

	/**
	 * Used only to seed checkedChannelUrl in onCreate.
	 */
	private String serverChannel;

	ProgressHUD progressHud;
	/**
	 * Message codes for netHandler. Each probe sends URL_SUCCESS with a String[]{url, channelUrl},
	 * or sends URL_ERROR.
	 */
	private final int SHOW_PROGRESS = 0x0;
	private final int DISMISS_PROGRESS = 0x1;
	private final int URL_SUCCESS = 0x2;
	private final int URL_ERROR = 0x3;

	/**
	 * Counts failed probe results of the current scan. Only both probes failing (count 2) shows the
	 * error toast; one failure followed by a success still selects that server.
	 */
	private int failCount = 0;
	/**
	 * Becomes true when the first success is handled and is never set back in this class. A second
	 * auto scan in the same activity therefore cannot commit.
	 */
	private boolean netAvailable = false;
	/**
	 * Created during field initialisation, so it uses the looper of the thread that builds the
	 * activity, the main thread. Probe results are therefore handled one at a time on the UI
	 * thread.
	 */
	private Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PROGRESS:
				progressHud = ProgressHUD.show(NetSettingActivity.this, getString(R.string.tv_net_set_auto_detect), true, true, null);
				break;
			case DISMISS_PROGRESS:
				if (null != progressHud) {
					progressHud.dismiss();
				}
				break;
			case URL_SUCCESS:
				synchronized (this) {
					// Both probes can succeed. Only the first success is committed and restarts the
					// app; later successes are ignored.
					if (!netAvailable) {
						netAvailable = true;
						// Index 0 is the probed base URL and index 1 its channel URL, in the order
						// ScanNetWorkTask builds them.
						String[] urls = (String[]) msg.obj;
						checkedUrl = urls[0];
						checkedChannelUrl = urls[1];
						commitServerUrl();
						Toast.makeText(getApplicationContext(), getString(R.string.msg_net_choose_success), Toast.LENGTH_SHORT).show();
						if (null != progressHud) {
							progressHud.dismiss();
						}
						restartSystem();
					}
				}
				break;
			case URL_ERROR:
				synchronized (this) {
					// Reset before each scan in onClick, so the count covers only the current pair
					// of probes.
					failCount++;
					// both scan tasks (intranet and internet) have failed
					if (failCount == 2) {
						if (null != progressHud) {
							progressHud.dismiss();
						}
						Toast.makeText(getApplicationContext(), getString(R.string.msg_net_choose_error), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_net_set);

		sp = PreferenceManager.getDefaultSharedPreferences(this);

		// Each route's pair falls back to its Constant default when nothing has been saved under
		// its key.
		net_intranet = sp.getString(Constant.INTRANET_URL_KEY, Constant.INTRANET_URL);
		net_intranet_channel = sp.getString(Constant.INTRANET_CHANNEL_URL_KEY, Constant.INTRANET_CHANNEL_URL);
		net_internet = sp.getString(Constant.INTERNET_URL_KEY, Constant.INTERNET_URL);
		net_internet_channel = sp.getString(Constant.INTERNET_CHANNEL_URL_KEY, Constant.INTERNET_CHANNEL_URL);

		net_apn = sp.getString(Constant.APN_URL_KEY, Constant.APN_URL);
		net_apn_channel = sp.getString(Constant.APN_CHANNEL_URL_KEY, Constant.APN_CHANNEL_URL);

		// The active server URL, compared case-insensitively below to choose which box to tick.
		checkedUrl = sp.getString("url_app_store_base", Constant.BASE_URL);
		serverChannel = sp.getString("url_push_channel", Constant.URL_PUSH_CHANNEL);
		checkedChannelUrl = serverChannel;

		et_intranet = (EditText) findViewById(R.id.et_intranet);
		et_internet = (EditText) findViewById(R.id.et_internet);
		et_apn = (EditText) findViewById(R.id.et_apn);

		et_intranet_channel = (EditText) findViewById(R.id.et_intranet_channel);
		et_internet_channel = (EditText) findViewById(R.id.et_internet_channel);
		et_apn_channel = (EditText) findViewById(R.id.et_apn_channel);

		et_intranet_channel.setText(net_intranet_channel);
		et_internet_channel.setText(net_internet_channel);
		et_apn_channel.setText(net_apn_channel);

		et_intranet.setText(net_intranet);
		et_internet.setText(net_internet);
		et_apn.setText(net_apn);

		cb_intranet = (CheckBox) findViewById(R.id.cb_intranet);
		cb_intranet.setOnClickListener(this);

		cb_internet = (CheckBox) findViewById(R.id.cb_internet);
		cb_internet.setOnClickListener(this);

		cb_apn = (CheckBox) findViewById(R.id.cb_apn);
		cb_apn.setOnClickListener(this);

		cb_auto = (CheckBox) findViewById(R.id.cb_auto);
		cb_auto.setOnClickListener(this);

		ImageView ib_save = (ImageView) findViewById(R.id.ib_save);
		ib_save.setOnClickListener(this);

		ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

		// The static flag wins over URL matching. It is set on every save and stored as
		// PREF_AUTOSCANNET.
		if (Constant.autoScanNet) {
			cb_auto.setChecked(true);
		} else {
			// check the box matching the saved server URL
			if (checkedUrl.equalsIgnoreCase(net_intranet)) {
				cb_intranet.setChecked(true);
			} else if (checkedUrl.equalsIgnoreCase(net_internet)) {
				cb_internet.setChecked(true);
			} else if (checkedUrl.equalsIgnoreCase(net_apn)) {
				cb_apn.setChecked(true);
			} else {
				// A saved URL that matches no route's value shows the auto option instead.
				cb_auto.setChecked(true);
			}
		}

	}

	/**
	 * Writes the chosen pair and the auto flag in one commit. For an auto scan, autoScanNet is
	 * already true by the time netHandler calls this, because onClick sets it before returning and
	 * messages run afterwards.
	 */
	private void commitServerUrl() {
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("url_app_store_base", checkedUrl);
		editor.putString("url_push_channel", checkedChannelUrl);

		editor.putBoolean("PREF_AUTOSCANNET", Constant.autoScanNet);
		// commit() writes synchronously, so the values are stored before restartSystem later kills
		// the process.
		editor.commit();
	}

	/**
	 * Stores one edited route field under its own key, separate from the active pair.
	 */
	private void commitNetEdit(String key, String editText) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, editText);
		editor.commit();
	}

	/**
	 * Clicking an already ticked box unticks it and leaves all four clear. Save refuses that state
	 * with a toast.
	 */
	private boolean checkCheckBox() {
		boolean cb_intranetCk = cb_intranet.isChecked();
		boolean cb_internetCk = cb_internet.isChecked();
		boolean cb_apnCk = cb_apn.isChecked();
		boolean cb_autoCk = cb_auto.isChecked();

		return cb_intranetCk || cb_internetCk || cb_apnCk || cb_autoCk;
	}

	@Override
	public void onClick(View view) {
		// Each checkbox branch acts only when its box becomes ticked, clearing the other three so
		// the boxes behave like a radio group.
		switch (view.getId()) {
		case R.id.cb_intranet:
			if (cb_intranet.isChecked()) {
				cb_internet.setChecked(false);
				cb_apn.setChecked(false);
				cb_auto.setChecked(false);
				checkedUrl = net_intranet;
			}
			break;
		case R.id.cb_internet:
			if (cb_internet.isChecked()) {
				cb_intranet.setChecked(false);
				cb_apn.setChecked(false);
				cb_auto.setChecked(false);
				checkedUrl = net_internet;
			}
			break;
		case R.id.cb_apn:
			if (cb_apn.isChecked()) {
				cb_intranet.setChecked(false);
				cb_internet.setChecked(false);
				cb_auto.setChecked(false);
				checkedUrl = net_apn;
			}
			break;
		case R.id.cb_auto:
			if (cb_auto.isChecked()) {
				cb_intranet.setChecked(false);
				cb_internet.setChecked(false);
				cb_apn.setChecked(false);
			}
			break;
		case R.id.ib_save:
			if (!checkCheckBox()) {
				Toast.makeText(getApplicationContext(), getString(R.string.msg_net_choose_router), Toast.LENGTH_SHORT).show();
				break;
			}
			if (cb_auto.isChecked()) {
				// probe the intranet and internet servers in parallel
				failCount = 0;
				// The HUD is shown through the handler, and both threads read the trimmed box text
				// at click time.
				netHandler.sendEmptyMessage(SHOW_PROGRESS);
				Thread intranetThread = new Thread(new ScanNetWorkTask(et_intranet.getText().toString().trim(), et_intranet_channel.getText().toString().trim())) {
				};
				intranetThread.start();

				Thread internetThread = new Thread(new ScanNetWorkTask(et_internet.getText().toString().trim(), et_internet_channel.getText().toString().trim())) {
				};
				internetThread.start();

				// Set after the threads start, yet before any result is handled, because results
				// wait on the main thread until this click returns.
				Constant.autoScanNet = true;
			} else {
				Constant.autoScanNet = false;
				// Order matters: the route's edits are saved first, then copied into the active
				// pair, then commitServerUrl stores that pair with autoScanNet false, then the app
				// restarts.
				if (cb_intranet.isChecked()) {
					commitNetEdit(Constant.INTRANET_URL_KEY, et_intranet.getText().toString().trim());
					commitNetEdit(Constant.INTRANET_CHANNEL_URL_KEY, et_intranet_channel.getText().toString().trim());
					checkedUrl = et_intranet.getText().toString().trim();
					checkedChannelUrl = et_intranet_channel.getText().toString().trim();
				} else if (cb_internet.isChecked()) {
					commitNetEdit(Constant.INTERNET_URL_KEY, et_internet.getText().toString().trim());
					commitNetEdit(Constant.INTERNET_CHANNEL_URL_KEY, et_internet_channel.getText().toString().trim());
					checkedUrl = et_internet.getText().toString().trim();
					checkedChannelUrl = et_internet_channel.getText().toString().trim();
				} else if (cb_apn.isChecked()) {
					commitNetEdit(Constant.APN_URL_KEY, et_apn.getText().toString().trim());
					commitNetEdit(Constant.APN_CHANNEL_URL_KEY, et_apn_channel.getText().toString().trim());
					checkedUrl = et_apn.getText().toString().trim();
					checkedChannelUrl = et_apn_channel.getText().toString().trim();
				}
				commitServerUrl();
				restartSystem();
			}
			break;
		case R.id.ib_back:
			// Back leaves without saving but still restarts the app.
			restartSystem();
			break;
		}
	}

	/**
	 * Probes one server. It reports success with its URL pair, or failure, to netHandler.
	 */
	private class ScanNetWorkTask implements Runnable {

		String url;
		String channelUrl;

		public ScanNetWorkTask(String url, String channelUrl) {
			this.url = url;
			this.channelUrl = channelUrl;
		}

		@Override
		public void run() {
			try {
				HttpParams httpParams = new BasicHttpParams();
				// Only the connect timeout is set, at 2000 ms; no read timeout is set here.
				HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
				HttpClient httpClient = new DefaultHttpClient(httpParams);

				// The page name is appended directly. A base ending in ".../store/" probes
				// ".../store/testnet.aspx", while a base without the trailing slash glues the name
				// onto its last segment.
				HttpGet httpGet = new HttpGet(url + "testnet.aspx");
				LogUtil.getInstance().e("==========" + httpGet.getURI().toString());
				Log.i(TAG, "test request url:" + url + "testnet.aspx");

				HttpResponse httpResponse = httpClient.execute(httpGet);
				LogUtil.getInstance().e("==========" + httpResponse.getStatusLine().getStatusCode());
				// Only status 200 counts as reachable; any other code, including a redirect,
				// reports URL_ERROR.
				if (HttpURLConnection.HTTP_OK == httpResponse.getStatusLine().getStatusCode()) {
					Message msgMessage = new Message();
					msgMessage.what = URL_SUCCESS;
					msgMessage.obj = new String[] { url, channelUrl };
					netHandler.sendMessage(msgMessage);
				} else {
					Message msgMessage = new Message();
					msgMessage.what = URL_ERROR;
					netHandler.sendMessage(msgMessage);
				}
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				e.printStackTrace();
				Message msgMessage = new Message();
				msgMessage.what = URL_ERROR;
				netHandler.sendMessage(msgMessage);
			}
		}
	}

	/**
	 * Shows a toast, then after 1500 ms on the main thread starts SplashActivity, finishes this
	 * screen and kills the process.
	 */
	private void restartSystem() {
		AlertUtils.toastSMsg(R.string.info_restart_system_from_pref);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// relaunch from the splash screen and kill the current process
				Intent intent = new Intent(NetSettingActivity.this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 1500);
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the back image: no save, then restart.
		restartSystem();
	}

}
