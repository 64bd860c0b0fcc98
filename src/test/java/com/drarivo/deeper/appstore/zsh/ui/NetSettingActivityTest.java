/*
 * Exercises the network settings screen against the test server: choosing the internet row by
 * hand, probing both rows automatically, and the preset addresses. Saving a working choice writes
 * the base URL and push channel to default SharedPreferences, then restarts the app at the login
 * screen, which the tests wait for. closedPort supplies addresses that refuse connections. A test
 * can then tell whether the app uses the saved address or the old Constant.BASE_URL.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.verification.BindPhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class NetSettingActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** The screen opens by its own intent, as nothing in the app opens it. */
	private void open() throws IOException {
		device = Device.withServer();
		device.app.startActivity(new Intent(device.app, NetSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		device.top(NetSettingActivity.class);
	}

	/**
	 * Store address on the test server's HTTP port, ending in the same /MDM/ path as the internet
	 * preset.
	 */
	private String server() {
		return "http://localhost:" + device.server.httpPort() + "/MDM/";
	}

	@Test
	public void savedServerIsUsedAfterTheRestart() throws Exception {
		open();
		Constant.BASE_URL = "http://localhost:" + closedPort(); // the app points elsewhere until the choice takes effect
		device.type("et_internet", server());
		device.type("et_internet_channel", "ws://127.0.0.1:" + device.server.brokerPort() + "/");
		device.click("cb_internet");
		device.click("ib_save");
		assertEquals("网络设置已保存，应用即将重新启动", device.toast());
		// The restart is asynchronous, so reaching LoginActivity within 10 s is what shows the
		// save took effect.
		device.until("the restarted app at login", () -> device.top() instanceof LoginActivity, 10000);
		assertEquals("ws://127.0.0.1:" + device.server.brokerPort() + "/", // the chosen row's channel
				PreferenceManager.getDefaultSharedPreferences(device.app).getString("url_push_channel", null));

		// Login can only reach BindPhoneActivity if requests go to the saved server, since
		// BASE_URL was pointed at a closed port above.
		device.type("et_username", "zhangsan");
		device.type("et_pwd", "123456");
		device.grantAdmin();
		device.click("iv_login");
		device.until("the chosen server's answer to the login", () -> device.top() instanceof BindPhoneActivity, 10000);
	}

	@Test
	public void autoScanAsksForABoxSaysWhenEveryProbeFailsAndKeepsTheServerThatAnswers() throws Exception {
		open();
		device.click("cb_auto"); // none chosen
		device.click("ib_save");
		assertEquals("请选择一种网络接入方式", device.toast());

		// Both rows name closed ports, so every probe fails.
		device.type("et_intranet", "http://localhost:" + closedPort() + "/");
		device.type("et_internet", "http://localhost:" + closedPort() + "/MDM/");
		device.click("cb_auto");
		for (int round = 1; round <= 2; round++) { // a second try that fails says so again
			// Counting toasts before the click lets the wait tell a new failure toast from the
			// previous round's; the dialog being gone shows probing has ended.
			int toasts = ShadowToast.shownToastCount();
			device.click("ib_save");
			device.until("the failure message", () -> ShadowToast.shownToastCount() > toasts && device.topDialog() == null, 10000);
			assertEquals("网络检测失败，请检查服务器地址", device.toast());
			device.top(NetSettingActivity.class);
		}

		// Once the internet row names the real server its probe succeeds; the channel field was
		// never typed in this test, so the stored channel is Constant.INTERNET_CHANNEL_URL.
		device.type("et_internet", server());
		device.click("ib_save");
		device.until("the restarted app at login", () -> device.top() instanceof LoginActivity, 10000);
		assertTrue(ShadowToast.showedToast("网络选择成功"));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(device.app);
		assertEquals(server(), sp.getString("url_app_store_base", null));
		assertEquals(Constant.INTERNET_CHANNEL_URL, sp.getString("url_push_channel", null));
	}

	@Test
	public void presetsAreTheServersAddresses() throws Exception {
		open();
		// The presets are read as the screen opens, before anything is typed.
		assertEquals("http://service.example/DMCWeb/MDM/", device.text("et_intranet").getText().toString());
		assertEquals("ws://service.example:8082/", device.text("et_intranet_channel").getText().toString());
		assertEquals("http://service.example/MDM/", device.text("et_internet").getText().toString());
	}

	/**
	 * Binds port 0 for a free port and closes it, so the returned port has no listener when the
	 * caller uses it.
	 */
	private static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
