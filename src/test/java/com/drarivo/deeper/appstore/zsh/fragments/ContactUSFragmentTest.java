/*
 * Drives the side menu's 关于我们 page through the Device helper. It checks the version text, then
 * taps the mail row and expects a chooser, then taps the phone row and expects a dial screen whose
 * data is the number as a tel: URI.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.ui.InStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class ContactUSFragmentTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void aboutShowsVersionAndOpensMailChooserAndDialer() throws Exception {
		device = InStore.open();
		device.click("iv_title_left");
		device.click("关于我们");
		assertEquals("示例集团移动应用中心 V1.0版本", device.text("tv_version").getText().toString());
		device.click("ll_mail");
		// The system receives the chooser itself, and the real send intent sits in its
		// EXTRA_INTENT extra, so the test unwraps it before checking the action and the single
		// recipient.
		Intent mail = device.systemScreen(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"mobileadmin@appcenter.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		device.click("ll_phones");
		assertEquals("tel:010-55501234", device.systemScreen(Intent.ACTION_DIAL).getDataString());
	}
}
