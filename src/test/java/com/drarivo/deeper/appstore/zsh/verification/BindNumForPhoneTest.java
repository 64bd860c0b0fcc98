/*
 * Follows the mobile binding a server command forces after login. A malformed number is refused
 * before any request, and a code is sent by SMS. Only the exact code binds the mobile and opens
 * the store. PhoneState is static, so the test clears State before asking for a code and waits for
 * it to become 1.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.drarivo.deeper.appstore.zsh.model.PhoneState;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivityTest;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class BindNumForPhoneTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void serverSentCodeBindsTheMobileAndOpensTheStore() throws Exception {
		device = Device.withServer();
		// The command is sent before launch, so logging in as this account leads to
		// BindNumForPhone.
		device.server.command("device 020000000000 bind wangwu");
		device.launch();
		LoginActivityTest.logIn(device, "wangwu");
		device.until("the mobile binding", () -> device.top() instanceof BindNumForPhone, 10000);
		device.type("setting_edt_phone", "1370013700");
		device.click("get_verification_code_btn");
		assertEquals("请确认手机号正确", device.toast());
		device.type("setting_edt_phone", "13700137000");
		PhoneState.State = null;
		device.click("get_verification_code_btn");
		device.until("the code", () -> device.server.smsCode("13700137000") != null && "1".equals(PhoneState.State), 10000);
		// The code must not also reach the app's message field.
		assertNotEquals("the code goes by SMS only", device.server.smsCode("13700137000"), PhoneState.message);
		// With the code field empty, the app refuses locally.
		device.click("setting_get_yan");
		assertEquals("您输入的验证码有误，请您从新输入", device.toast());
		// A 0 in front makes a wrong code that the server refuses, leaving the mobile empty.
		device.type("setting_edt_yan", "0" + device.server.smsCode("13700137000"));
		device.click("setting_get_yan");
		String refused = device.app.getString(R.string.info_user_denied);
		device.until(refused, () -> refused.equals(device.toast()), 10000);
		assertEquals("", device.server.user("wangwu").mobile);
		device.type("setting_edt_yan", device.server.smsCode("13700137000"));
		device.click("setting_get_yan");
		device.until("the store", () -> device.top() instanceof MainActivity, 10000);
		assertEquals("13700137000", device.server.user("wangwu").mobile);
	}
}
