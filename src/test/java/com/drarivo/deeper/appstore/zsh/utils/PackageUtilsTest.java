/*
 * Tests how PackageUtils compares installed and server version strings, and the app status it
 * derives from the version of the installed package.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import static com.drarivo.deeper.appstore.zsh.model.AppStatus.STATUS_INSTALLED;
import static com.drarivo.deeper.appstore.zsh.model.AppStatus.STATUS_NEED_UPDATE;
import static com.drarivo.deeper.appstore.zsh.model.AppStatus.STATUS_NOT_INSTALLED;
import static com.drarivo.deeper.appstore.zsh.utils.PackageUtils.checkAppStatus;
import static com.drarivo.deeper.appstore.zsh.utils.PackageUtils.checkAppVersion;
import static org.junit.Assert.assertEquals;

import com.drarivo.deeper.appstore.zsh.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

	@Test
	public void serverVersionIsNewerByNumberPartByPart() {
		// Parts are compared as numbers, so 9 is older than 10; a missing part counts as 0, so 1.2
		// equals 1.2.0 but is older than 1.2.1; a server version older than the installed one
		// counts as installed.
		assertEquals(STATUS_NEED_UPDATE, checkAppVersion("1.2.9", "1.2.10"));
		assertEquals(STATUS_NEED_UPDATE, checkAppVersion("9.0", "10.0"));
		assertEquals(STATUS_NEED_UPDATE, checkAppVersion("1.2", "1.2.1"));
		assertEquals(STATUS_INSTALLED, checkAppVersion("1.2.10", "1.2.9"));
		assertEquals(STATUS_INSTALLED, checkAppVersion("1.2", "1.2.0"));
		assertEquals(STATUS_INSTALLED, checkAppVersion("2.0", "1.9.9"));
	}

	@Test
	public void statusComesFromTheInstalledPackageVersion() {
		AppInfo app = new AppInfo();
		app.appVersion = "1.2";
		// Without a package name, and then with one that is not installed, the status is not
		// installed.
		assertEquals(STATUS_NOT_INSTALLED, checkAppStatus(app));
		app.appSoftwareCode = "com.example.mail";
		assertEquals(STATUS_NOT_INSTALLED, checkAppStatus(app));
		Device device = new Device();
		device.install("com.example.mail", "1.1");
		// 1.1 installed against 1.2 from the server needs an update, and installing 1.2 makes it
		// installed.
		assertEquals(STATUS_NEED_UPDATE, checkAppStatus(app));
		device.install("com.example.mail", "1.2");
		assertEquals(STATUS_INSTALLED, checkAppStatus(app));
	}
}
