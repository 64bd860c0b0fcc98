/*
 * Covers the binding screen shown when a user logs in on a device not yet bound. open is static so
 * that BindForOtherPhoneActivityTest starts from the same place; it returns the device for the
 * caller to close. Binding to oneself assigns the device on the server and opens the store. When
 * the server has disabled the device, the refusal is shown and no progress dialog remains.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarivo.deeper.appstore.zsh.ui.LoginActivityTest;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** zhangsan logs in on a new device, and the binding screen asks whom it is for. */
	static Device open() throws Exception {
		Device device = Device.withServer();
		device.launch();
		LoginActivityTest.logIn(device, "zhangsan");
		device.until("the binding screen", () -> device.top() instanceof BindPhoneActivity, 10000);
		return device;
	}

	@Test
	public void bindingTheDeviceToOneselfOpensTheStore() throws Exception {
		device = open();
		device.click("bund_for_button_self");
		device.click("确定");
		device.until("the store", () -> device.top() instanceof MainActivity, 10000);
		assertEquals("zhangsan", device.server.device("020000000000").owner);
		// No dialog may remain over the store once the request completes.
		assertNull("a spinner over the store", device.topDialog());
	}

	@Test
	public void refusedBindingShowsItsMessageAndNoSpinner() throws Exception {
		device = open();
		// Disabled after the screen is shown, so only the binding request is refused.
		device.server.command("device 020000000000 disable");
		device.click("bund_for_button_self");
		device.click("确定");
		String refused = device.app.getString(R.string.info_device_disabled);
		device.until(refused, () -> refused.equals(device.toast()), 10000);
		assertNull("a spinner over the binding screen", device.topDialog());
	}
}
