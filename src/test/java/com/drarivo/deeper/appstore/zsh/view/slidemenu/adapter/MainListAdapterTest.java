/*
 * Checks how the app list handles a package that is already installed, driving a Device. The row
 * must show "打开", and both the row's iv_install button and the detail screen's app_install button
 * must start that package. MainListAdapter.openCLD must start only an installed package's launcher
 * activity. Launches are read back as ACTION_MAIN intents among the device's system screens.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.ui.InStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainListAdapterTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/**
	 * Takes the newest ACTION_MAIN system screen and removes it, so a later check sees only
	 * launches made after it. Throws a null pointer if no launch was recorded.
	 */
	private void launched(String packageName) {
		Intent launch = device.systemScreen(Intent.ACTION_MAIN);
		device.systemScreens.remove(launch);
		assertEquals(packageName, launch.getComponent().getPackageName());
	}

	@Test
	public void installedAppSaysOpenAndLaunchesFromRowAndDetail() throws Exception {
		device = InStore.start();
		device.install("com.example.mail", "1.2");
		device.launch();
		InStore.logIn(device);
		assertEquals("打开", device.text("app_condition").getText().toString());
		device.click("iv_install");
		launched("com.example.mail");

		device.click("移动邮件");
		device.until("the detail", () -> "打开".contentEquals(device.text("install_tv").getText()), 10000);
		device.click("app_install");
		launched("com.example.mail");
	}

	@Test
	public void openCLDStartsTheLauncherActivityOfTheGivenPackage() throws Exception {
		device = InStore.start();
		device.install("com.example.mail", "1.2");
		device.install("com.example.contacts", "2.0");
		device.launch();
		MainListAdapter.openCLD("com.example.mail", device.top());
		// com.example.approve was never installed, and the assertion after the mail launch is
		// consumed shows this call left no launch behind.
		MainListAdapter.openCLD("com.example.approve", device.top());
		device.settle();
		assertEquals("com.example.mail.MainActivity", device.systemScreen(Intent.ACTION_MAIN).getComponent().getClassName());
		launched("com.example.mail");
		assertNull(device.systemScreen(Intent.ACTION_MAIN));
	}
}
