/*
 * Checks the app's start: the launcher opens LoginActivity with PushService and DownloadService
 * running, and SplashLogic's network check gives exactly one answer. check runs that check on its
 * own thread, as the splash screen does. It collects every status the callback delivers into a
 * thread-safe list and returns how many arrived within 10 s. Constant.internetAvailable records
 * whether the check reached the server.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarivo.deeper.appstore.zsh.application.DownloadService;
import com.drarivo.deeper.appstore.zsh.application.PushService;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.SplashLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

	/** The network check reaches the store server, and ends with its answer when a server never replies. */
	@Test
	public void networkCheckFindsTheServerAndEndsWhenItGetsNoReply() throws Exception {
		device = Device.withServer();
		assertEquals(1, check());
		// With the server reachable one answer arrives and the flag is set.
		assertTrue(Constant.internetAvailable);

		try (ServerSocket silent = new ServerSocket(0)) { // takes the connection, never answers
			Constant.BASE_URL = "http://localhost:" + silent.getLocalPort();
			// One answer still arrives within the 10 s, so the check gives up on a silent server
			// in that time, and marks the internet unavailable.
			assertEquals(1, check());
			assertFalse(Constant.internetAvailable);
		}
	}

	/** Runs the check as the splash screen does, off the main thread; returns the answers it gave within 10 s. */
	private static int check() throws InterruptedException {
		// CopyOnWriteArrayList because the callback adds from the check thread while this thread
		// reads the size.
		List<AppHttpStatus> answers = new CopyOnWriteArrayList<AppHttpStatus>();
		Thread check = new Thread(() -> SplashLogic.checkNetworkTask(AppHttpStatus.HTTP_CHECK_NETWORK, new IHttpRequest() {
			public void httpRequest() {}
			public void httpStart(AppHttpStatus status) {}
			public void httpExeute(AppHttpStatus status, Object obj) {
				answers.add(status);
			}
		}));
		check.start();
		// join with a timeout returns after 10 s even if the check hangs, so a missing answer
		// shows as a count of 0 instead of a stuck test.
		check.join(10000);
		return answers.size();
	}
}
