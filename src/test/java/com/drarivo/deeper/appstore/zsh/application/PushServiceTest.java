/*
 * Robolectric tests of push-driven device management against a stub server with a message broker.
 * The device launches and subscribes on the push channel, and each test has the server send
 * commands or notices. start waits for the channel; run queues a command and polls the server's
 * reports by uuid until the device's result arrives; openNewest waits for an exact notification
 * count and taps the newest one. The tests then check the effects on the shadowed system services,
 * the activity on top and the data kept by the logic classes.
 */
package com.drarivo.deeper.appstore.zsh.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.drarivo.deeper.appstore.zsh.logic.BookMarkLogic;
import com.drarivo.deeper.appstore.zsh.logic.FileManageLogic;
import com.drarivo.deeper.appstore.zsh.logic.MessageLogic;
import com.drarivo.deeper.appstore.zsh.ui.DownAppActivity;
import com.drarivo.deeper.appstore.zsh.ui.DownLoadFileActivity;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.ui.ModifyPasswordActivity;
import com.drarivo.deeper.appstore.zsh.ui.NoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.device.Device;
import stubs.server.Mdm;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	/**
	 * The device id the stub server addresses; every queue, online, notice and reports call uses
	 * it.
	 */
	private static final String ID = "020000000000";
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** The phone from the launcher, its push channel up. */
	private void start() throws Exception {
		device = Device.withServer();
		device.launch();
		// Each test waits for the subscription before queuing anything, so the device is known to
		// be listening.
		device.until("the push channel", () -> device.server.online(ID), 20000);
	}

	/** The server queues a command; the device fetches, runs and reports it. Returns the report. */
	private Mdm.Report run(String type, String... values) {
		String uuid = device.server.queue(ID, type, values);
		// The uuid returned by queue is the only link between a command and its report; the 30 s
		// allow for fetching, running and reporting.
		device.until("the report of " + type, () -> report(uuid) != null, 30000);
		return report(uuid);
	}

	private Mdm.Report report(String uuid) {
		for (Mdm.Report r : device.server.reports(ID)) {
			if (r.uuid.equals(uuid)) {
				return r;
			}
		}
		// null means the command has not been reported yet, which is the state the until condition
		// polls on.
		return null;
	}

	private Notification openNewest(int count) {
		// Waiting for an exact count rather than at least one makes an extra or a missing
		// notification fail here; the last entry is taken as the newest.
		device.until(count + " notifications", () -> device.notifications().size() == count, 10000);
		Notification n = device.notifications().get(count - 1);
		device.openNotification(n);
		return n;
	}

	private String url(String path) {
		// Files are served by the same stub server on its HTTP port, so download URLs point at
		// localhost.
		return "http://localhost:" + device.server.httpPort() + path;
	}

	@Test
	public void channelComesBackOnNetworkReturnAndOnTimerAfterBrokerRestart() throws Exception {
		device = Device.withServer();
		// The ports are kept so the replacement server listens where the device already connects.
		int http = device.server.httpPort(), broker = device.server.brokerPort();
		device.server.stop();
		device.launch();
		device.settle();
		device.server = StubServer.start(http, broker);
		// The device must not reconnect by itself within this settle window, so the next step
		// proves that the network change is what restores the channel.
		device.settle(1500, 3000);
		assertFalse(device.server.online(ID));

		// Switching connectivity off and on sets off the reconnect path.
		device.network(false).network(true);
		device.until("the service restarted and subscribed", () -> device.server.online(ID), 20000);

		// A broker restart while the device is online checks the second path: a timer reconnects
		// without any network event.
		device.server.stop();
		device.server = StubServer.start(http, broker);
		device.until("the timer reconnected", () -> device.server.online(ID), 20000);
		// A notice that arrives proves the restored channel delivers messages and has not merely
		// subscribed.
		device.server.notice(ID, "通道恢复");
		device.until("the notice", () -> device.notifications().size() == 1, 10000);
	}

	@Test
	public void noticeShowsNotificationThatOpensNoticeActivity() throws Exception {
		start();
		device.server.notice(ID, "今晚系统维护");
		Notification n = openNewest(1);
		assertEquals("今晚系统维护", n.tickerText.toString());
		device.top(NoticeActivity.class);
		assertTrue(device.screen().contains("今晚系统维护"));
		device.click("确定");
		assertFalse(device.top() instanceof NoticeActivity);
		// Notices are not commands, so the server holds no report for them.
		assertTrue(device.server.reports(ID).isEmpty());
	}

	@Test
	public void commandIsRunAndReportedAcknowledgedOrError() throws Exception {
		start();
		KeyguardManager keyguard = (KeyguardManager) device.app.getSystemService(Context.KEYGUARD_SERVICE);
		// Without device admin the lock fails, is reported as Error, and the keyguard stays
		// unlocked.
		assertEquals("Error", run("DeviceLock").status);
		assertFalse(keyguard.isDeviceLocked());
		device.grantAdmin();
		Mdm.Report lock = run("DeviceLock");
		assertEquals("DeviceLock Acknowledged", lock.requestType + " " + lock.status);
		assertTrue(keyguard.isDeviceLocked());
		assertEquals("Error", run("wifiProfile").status);
		// Three reports, for both locks and for wifiProfile, show that errors are reported as
		// well.
		assertEquals(3, device.server.reports(ID).size());
	}

	@Test
	public void passwordCommandsResetPasswordSetPolicyAndAskForNewPassword() throws Exception {
		start();
		device.grantAdmin();
		// With admin granted, ClearPasscode sets the password to empty and then asks the user for
		// a new one that meets the policy.
		assertEquals("Acknowledged", run("ClearPasscode").status);
		device.until("the password prompt", () -> device.top() instanceof ModifyPasswordActivity, 10000);
		assertEquals("", shadowOf(device.policy()).getLastSetPassword());
		assertTrue(device.screen().contains("当前锁屏密码不符合密码安全策略"));
		device.click("确定");
		// Confirming the prompt opens the system screen for setting a new password.
		assertNotNull(device.systemScreen(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));

		// One InstallProfile carries both password policy and a Wi-Fi network as key=value
		// strings.
		assertEquals("Acknowledged", run("InstallProfile", "allowSimple=false", "requireAlphanumeric=1", "minLength=6",
				"maxInactivity=5", "maxFailedAttempts=10", "SSID_STR=CorpWiFi", "EncryptionType=WPA",
				"Password=secret123").status);
		ComponentName admin = new ComponentName(device.app, DeviceAdminSampleReceiver.class);
		DevicePolicyManager dpm = device.policy();
		// The policy is applied after a delay, so the test polls for the last value it sets and
		// then checks the others once.
		device.until("the policy after 5 s", () -> dpm.getMaximumFailedPasswordsForWipe(admin) == 10, 20000);
		// requireAlphanumeric=1 maps to alphanumeric password quality.
		assertEquals(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, dpm.getPasswordQuality(admin));
		assertEquals(6, dpm.getPasswordMinimumLength(admin));
		// maxInactivity is in minutes: 5 becomes 300000 ms of time to lock.
		assertEquals(5 * 60 * 1000L, dpm.getMaximumTimeToLock(admin));
		WifiManager wifi = (WifiManager) device.app.getSystemService(Context.WIFI_SERVICE);
		device.until("the Wi-Fi network", () -> !wifi.getConfiguredNetworks().isEmpty(), 10000);
		// Both SSID and WPA key are stored in quotes, as WifiAdmin.CreateWifiInfo builds them.
		assertEquals("\"CorpWiFi\"", wifi.getConfiguredNetworks().get(0).SSID);
		assertEquals("\"secret123\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
		// Once the profile is applied, the password prompt appears again.
		device.until("the password prompt again", () -> device.top() instanceof ModifyPasswordActivity, 10000);
	}

	@Test
	public void eraseAndProfileReportErrorWithoutAdmin() throws Exception {
		start();
		assertEquals("Error", run("HardEraseDevice").status);
		assertEquals("Error", run("EraseDevice").status);
		// A profile that carries policy values also fails without admin, even though it carries a
		// Wi-Fi network too.
		assertEquals("Error", run("InstallProfile", "minLength=6", "SSID_STR=CorpWiFi").status);
	}

	@Test
	public void eraseCommandsAskForWipe() throws Exception {
		start();
		device.grantAdmin();
		assertEquals("Acknowledged", run("HardEraseDevice").status);
		// HardEraseDevice wipes at once.
		assertEquals(1, shadowOf(device.policy()).getWipeCalledTimes());
		assertEquals("Acknowledged", run("EraseDevice").status);
		assertEquals(1, shadowOf(device.policy()).getWipeCalledTimes());
		// EraseDevice is acknowledged first and wipes later, so the count stays at 1 until the
		// delayed wipe raises it to 2.
		device.until("the wipe after 5 s", () -> shadowOf(device.policy()).getWipeCalledTimes() == 2, 20000);
	}

	@Test
	public void sufficientPasswordKeepsConfiguredExpirationOrClearsIt() throws Exception {
		start();
		device.grantAdmin();
		// Marks the current password as meeting the policy, so these steps cover the branch taken
		// for a password that already complies.
		shadowOf(device.policy()).setActivePasswordSufficient(true);
		ComponentName admin = new ComponentName(device.app, DeviceAdminSampleReceiver.class);
		DevicePolicyManager dpm = device.policy();
		run("InstallProfile", "minLength=4", "maxPINAgeInDays=30", "maxFailedAttempts=8");
		device.until("the policy after 5 s", () -> dpm.getMaximumFailedPasswordsForWipe(admin) == 8, 20000);
		// Settling lets the policy steps that follow max-failed finish before expiration is read.
		device.settle();
		// maxPINAgeInDays=30 becomes 30 days in milliseconds: 30*24*3600*1000 = 2592000000.
		assertEquals(30 * 24 * 3600 * 1000L, dpm.getPasswordExpirationTimeout(admin));
		run("InstallProfile", "minLength=4", "maxFailedAttempts=9");
		device.until("the policy after 5 s", () -> dpm.getMaximumFailedPasswordsForWipe(admin) == 9, 20000);
		device.settle();
		// A profile without maxPINAgeInDays sets expiration back to 0 instead of keeping the
		// previous 30 days.
		assertEquals(0L, dpm.getPasswordExpirationTimeout(admin));
	}

	@Test
	public void installApplicationDownloadsAndOpensInstaller() throws Exception {
		start();
		// The command is acknowledged at once; the installer opens only after the user confirms on
		// DownAppActivity.
		assertEquals("Acknowledged", run("InstallApplication", "移动邮件", url("/files/app1.apk")).status);
		Notification n = openNewest(1);
		assertEquals("移动邮件", n.tickerText.toString());
		device.top(DownAppActivity.class);
		assertTrue(device.screen().contains("有新应用移动邮件，请下载。"));
		device.click("确定");
		device.until("the installer", () -> device.systemScreen(Intent.ACTION_VIEW) != null, 20000);
		Intent installer = device.systemScreen(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath().endsWith("app1.apk"));
	}

	@Test
	public void reportsCarryDeviceInformationAndInstalledApps() throws Exception {
		start();
		device.install("com.example.mail", "1.2");
		Mdm.Report info = run("DeviceInformation");
		assertEquals("Acknowledged", info.status);
		assertEquals("Android", info.deviceInformation.get("ModelName"));
		assertEquals("15", info.deviceInformation.get("OSVersion"));
		assertEquals("1.0", info.deviceInformation.get("ProductName"));
		Mdm.Report apps = run("InstalledApplicationList");
		assertEquals("Acknowledged", apps.status);
		// The list must contain the package installed above, with its version.
		assertTrue(apps.applications.stream().anyMatch(
				a -> "com.example.mail".equals(a.get("Identifier")) && "1.2".equals(a.get("Version"))));
	}

	@Test
	public void removeApplicationOpensUninstallOnlyForInstalledPackage() throws Exception {
		start();
		device.install("com.example.mail", "1.2");
		assertEquals("Acknowledged", run("RemoveApplication", "com.example.mail").status);
		device.until("the uninstall screen", () -> device.systemScreen(Intent.ACTION_DELETE) != null, 10000);
		assertEquals("package:com.example.mail", device.systemScreen(Intent.ACTION_DELETE).getDataString());
		// A package that is not installed gives Error and no uninstall screen.
		assertEquals("Error", run("RemoveApplication", "com.example.none").status);
		// Exactly one ACTION_DELETE screen proves that the second command opened nothing.
		assertEquals(1, device.systemScreens.stream().filter(i -> Intent.ACTION_DELETE.equals(i.getAction())).count());
	}

	@Test
	public void fileBookmarkAndMessageAreStoredAndOpenedFromNotifications() throws Exception {
		start();
		String file = url("/files/notice.txt");
		assertEquals("Acknowledged", run("SendFile", "维护通知.txt", file).status);
		// SendFile stores the URL through FileManageLogic before anything is opened.
		assertEquals(file, FileManageLogic.loadFileUrls().get(0).url);
		openNewest(1);
		device.top(DownLoadFileActivity.class);
		device.click("确定");
		device.until("the file opened", () -> device.systemScreen(Intent.ACTION_VIEW) != null, 20000);
		assertTrue(device.systemScreen(Intent.ACTION_VIEW).getData().getPath().endsWith("notice.txt"));
		// After the file is opened, the stored entry's type1 reads "1".
		assertEquals("1", FileManageLogic.loadFileUrls().get(0).type1);

		assertEquals("Acknowledged", run("Bookmark", "门户", "http://portal.example/").status);
		assertEquals("门户", BookMarkLogic.loadBookMarks().get(0).name);
		// The counts go to 2 and then 3 because earlier notifications stay in the list.
		openNewest(2);
		device.top(MainActivity.class);

		assertEquals("Acknowledged", run("PushMessage", "明天开会").status);
		List<?> messages = MessageLogic.loadMessages();
		assertEquals(1, messages.size());
		openNewest(3);
		device.top(NoticeActivity.class);
		assertTrue(device.screen().contains("明天开会"));
	}
}
