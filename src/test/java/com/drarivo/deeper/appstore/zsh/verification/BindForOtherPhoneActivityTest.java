/*
 * Follows binding the new device to another employee. From the binding screen reached through
 * BindPhoneActivityTest.open, a search by account finds the person. Confirming assigns the device
 * to that person on the server before the store opens.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import static org.junit.Assert.assertEquals;

import com.drarivo.deeper.appstore.zsh.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class BindForOtherPhoneActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void foundEmployeeIsShownAndGetsTheDevice() throws Exception {
		device = BindPhoneActivityTest.open();
		device.click("bund_for_button_other");
		device.top(BindForOtherPhoneActivity.class);
		device.click("bind_search");
		// An empty search is refused locally; an unknown account is refused only after the server
		// answers.
		assertEquals("请输入您要搜索的人", device.toast());
		device.type("bind_edittext", "nobody");
		device.click("bind_search");
		device.until("the refusal", () -> "您搜索的人不存在".equals(device.toast()), 10000);
		device.type("bind_edittext", "lisi");
		device.click("bind_search");
		// The result row joins name and department with three spaces.
		device.until("the person", () -> device.find("李四   市场部") != null, 10000);
		device.click("bund_confirm_rlayout");
		device.find("确定将设备绑定给李四?");
		device.click("确定");
		device.until("the store", () -> device.top() instanceof MainActivity, 10000);
		assertEquals("lisi", device.server.device("020000000000").owner);
	}
}
