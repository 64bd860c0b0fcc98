/*
 * Builds the usual starting point in steps. start binds the device to the account and grants
 * admin, open launches and logs in, and logIn waits for the app list. Tests that need extra server
 * data call start, add the data, then launch and call logIn.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import stubs.device.Device;

/** Test start: zhangsan on a phone already bound to him, logged in from the launcher, the app list loaded. */
public class InStore {

	/** The phone and its server, before the app starts. */
	public static Device start() throws Exception {
		Device device = Device.withServer();
		device.server.device("020000000000").owner = "zhangsan";
		device.grantAdmin();
		return device;
	}

	public static Device open() throws Exception {
		Device device = start();
		device.launch();
		logIn(device);
		return device;
	}

	public static void logIn(Device device) {
		LoginActivityTest.logIn(device, "zhangsan");
		device.until("the app list", () -> device.top() instanceof MainActivity && device.find("移动邮件") != null, 15000);
	}
}
