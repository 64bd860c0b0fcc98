package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertTrue;

import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.PushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void launcherStartsServicesAndOpensLogin() throws Exception {
		device = Device.withServer();
		device.launch();
		device.top(LoginActivity.class);
		assertTrue(device.services.containsKey(PushService.class));
		assertTrue(device.services.containsKey(DownloadService.class));
	}
}
