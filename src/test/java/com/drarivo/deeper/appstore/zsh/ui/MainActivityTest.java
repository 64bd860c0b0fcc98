package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	private void inStore() throws Exception {
		device = Device.withServer();
		device.server.command("device 020000000000 bind zhangsan");
		device.launch();
		LoginActivityTest.logIn(device, "zhangsan");
		device.until("the store", () -> device.top() instanceof MainActivity, 10000);
	}

	@Test
	public void menuLogoutReturnsToTheLoginScreen() throws Exception {
		inStore();
		device.click("iv_title_left");
		device.click("注销登录");
		device.until("the login screen", () -> device.top() instanceof LoginActivity, 10000);
		assertEquals(1, device.stack.size());
		assertEquals("zhangsan", device.text("et_username").getText().toString());
	}

	@Test
	public void resumingAfterMoreThanFiveMinutesAsksForLoginAgain() throws Exception {
		inStore();
		device.background(Duration.ofMinutes(4));
		device.top(MainActivity.class);
		device.background(Duration.ofMinutes(6));
		device.until("the login screen", () -> device.top() instanceof LoginActivity, 10000);
	}
}
