/*
 * Tests the launcher's login screen against the server: the update check on start, the push token
 * report, the device-admin request, the input checks and each server refusal. logIn is also used
 * by InStore, so every suite logs in the same way. Server state is set by text commands to
 * device.server before launching or between steps.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.application.DeviceAdminSampleReceiver;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.verification.BindPhoneActivity;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The same device ID InStore binds, and the server commands below address this phone by it.
	 */
	static final String UDID = "020000000000";
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** The user types an account with the seed password, has granted device admin, and taps 登录. */
	public static void logIn(Device device, String account) {
		device.type("et_username", account);
		device.type("et_pwd", "123456");
		// Granting admin before the tap keeps the login from going to the system's add-admin
		// screen first.
		device.grantAdmin();
		device.click("iv_login");
	}

	/** CheckUpdate and UpdateToken run one after the other: once the token is stored, the check has answered. */
	private void untilChecked() {
		device.until("the push token", () -> MobileApplication.DEVICE_ID.equals(device.server.device(UDID).pushToken), 10000);
		// settle lets any remaining work from the check finish before a test looks for a dialog.
		device.settle();
	}

	@Test
	public void newerVersionShowsItsLogAndUpdateHandsTheDownloadToTheInstaller() throws Exception {
		device = Device.withServer();
		// The command gives a version, a second field (0 here, 1 in the next test) and the log
		// text. 2.1.0 counts as newer, so the dialog shows the log.
		device.server.command("update 2.1.0 0 修复若干问题");
		device.launch();
		device.until("the update dialog", () -> device.find("修复若干问题") != null, 10000);
		device.click("更新");
		device.until("the installer", () -> device.systemScreen(Intent.ACTION_VIEW) != null, 10000);
		Intent installer = device.systemScreen(Intent.ACTION_VIEW);
		assertEquals(Constant.MIME_TYPE_ANDROID_PACKAGE, installer.getType());
		// The installer's data must point to a downloaded file that is not empty.
		assertTrue(new File(installer.getData().getPath()).length() > 0);
	}

	@Test
	public void noNewerVersionShowsNoDialogAndForcedUpdateExitEndsTheApp() throws Exception {
		device = Device.withServer();
		// Version 1.0 is not newer, so the check ends with no dialog. 1.0.1 with the field 1 then
		// shows a dialog whose 退出系统 button leaves no activity on top.
		device.server.command("update 1.0 1 同一版本");
		device.launch();
		untilChecked();
		assertNull(device.topDialog());
		device.back();
		device.server.command("update 1.0.1 1 必须更新");
		device.launch();
		device.until("the forced update", () -> device.find("退出系统") != null, 10000);
		device.click("退出系统");
		device.until("the app to end", () -> device.top() == null, 10000);
	}

	@Test
	public void loginScreenSendsThePushToken() throws Exception {
		device = Device.withServer();
		device.launch();
		untilChecked();
	}

	@Test
	public void loginWithoutDeviceAdminAsksTheSystemThenLogsIn() throws Exception {
		device = Device.withServer();
		device.launch();
		device.type("et_username", "zhangsan");
		device.type("et_pwd", "123456");
		// Without admin rights, the tap opens the system's add-admin screen naming this app's
		// receiver and explanation instead of logging in.
		device.click("iv_login");
		Intent admin = device.systemScreen(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		assertEquals(new ComponentName(device.app, DeviceAdminSampleReceiver.class),
				admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(device.app.getString(R.string.add_admin_extra_app_text),
				admin.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
		device.top(LoginActivity.class);
		device.grantAdmin();
		device.click("iv_login");
		// No account is bound to the phone in this test, and the granted login lands on
		// BindPhoneActivity.
		device.until("the binding screen", () -> device.top() instanceof BindPhoneActivity, 10000);
	}

	@Test
	public void loginChecksInOpensTheStoreAndRemembersTheName() throws Exception {
		device = Device.withServer();
		device.server.command("device " + UDID + " bind zhangsan");
		device.launch();
		logIn(device, "zhangsan");
		device.until("the store", () -> device.top() instanceof MainActivity, 10000);
		// A successful login checks the device in and stores the password under PREF_PWD, and
		// relaunching prefills the account name.
		assertTrue(device.server.checkedIn(UDID));
		assertEquals("123456", SharedPreferencesUtil.getInstance().getValues("PREF_PWD"));
		device.launch();
		assertEquals("zhangsan", device.text("et_username").getText().toString());
	}

	@Test
	public void loginInputChecksShowTheirToasts() throws Exception {
		device = Device.withServer();
		device.launch();
		device.grantAdmin();
		device.type("et_username", "");
		device.click("iv_login");
		assertEquals(device.app.getString(R.string.info_user_name_needed), device.toast());
		device.type("et_username", "zhang san");
		device.click("iv_login");
		assertEquals("用户名不能带空格", device.toast());
		device.type("et_username", "zhangsan");
		device.type("et_pwd", "");
		device.click("iv_login");
		assertEquals(device.app.getString(R.string.info_password_needed), device.toast());
		device.type("et_pwd", "123456");
		// With the network off, the last check shows the network error instead of contacting the
		// server.
		device.network(false);
		device.click("iv_login");
		assertEquals(device.app.getString(R.string.isopennetwork_error), device.toast());
		device.top(LoginActivity.class);
	}

	@Test
	public void eachServerRefusalShowsItsOwnMessage() throws Exception {
		device = Device.withServer();
		device.launch();
		device.grantAdmin();
		device.type("et_username", "zhangsan");
		// Refusals are staged by changing one server setting at a time and restoring it before the
		// next: wrong password, deactivated, disabled, then bound to another account. A wrong
		// password also clears the password field.
		refused("wrongpass", R.string.info_user_not_identified);
		assertEquals("", device.text("et_pwd").getText().toString());
		device.server.command("device " + UDID + " deactivate");
		refused("123456", R.string.info_device_not_activated);
		device.server.command("device " + UDID + " activate");
		device.server.command("device " + UDID + " disable");
		refused("123456", R.string.info_device_disabled);
		device.server.command("device " + UDID + " enable");
		device.server.command("device " + UDID + " bind lisi");
		refused("123456", R.string.info_device_and_user_unpaired);
	}

	private void refused(String password, int message) {
		// Any dialog left from the previous refusal is closed first, so the typing goes to the
		// form.
		if (device.topDialog() != null) {
			device.back();
		}
		device.type("et_pwd", password);
		device.click("iv_login");
		String expected = device.app.getString(message);
		// The expected text doubles as the wait label. The toast is polled because it follows the
		// server's answer.
		device.until(expected, () -> expected.equals(device.toast()), 10000);
		device.top(LoginActivity.class);
	}
}
