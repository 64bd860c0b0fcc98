/*
 * Robolectric end-to-end test of app downloads against a stub device and server. It logs in, taps
 * install in the list and update on the detail screen, and checks that each APK the server serves
 * reaches the system installer unchanged and that the loading dialog is closed afterwards.
 */
package com.drarivo.deeper.appstore.zsh.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.fragments.DetailFragment;
import com.drarivo.deeper.appstore.zsh.ui.InStore;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter.MainListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** Waits for the installer to be handed the APK that the server serves at that path. */
	private void installerGets(String path) throws Exception {
		device.until("the installer", () -> device.systemScreen(Intent.ACTION_VIEW) != null, 10000);
		Intent installer = device.systemScreen(Intent.ACTION_VIEW);
		// Removing the intent it has checked lets the next installerGets wait for a new one
		// instead of matching this one again.
		device.systemScreens.remove(installer);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Compares the whole downloaded file byte for byte with what the stub server stores under
		// that path.
		assertArrayEquals(device.server.store().files.get(path), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}

	@Test
	public void installAndUpdateButtonsDownloadUnderProgressAndHandApkToInstaller() throws Exception {
		device = InStore.start();
		device.install("com.example.contacts", "1.0");
		device.launch();
		InStore.logIn(device);
		// Clearing the static field proves that the dialog checked below was created by this click
		// and not left over from earlier.
		MainListAdapter.progressHUD = null;
		device.click("iv_install");
		installerGets("/files/app1.apk");
		assertFalse(MainListAdapter.progressHUD.isShowing());
		assertEquals(13, device.server.store().apps.get("1").installs);

		DetailFragment.progressHUDs = null;
		device.click("企业通讯录");
		// Waits until the detail screen offers an update before tapping its install button.
		device.until("the update button", () -> device.find("更新") != null, 10000);
		device.click("app_install");
		installerGets("/files/app2.apk");
		assertFalse(DetailFragment.progressHUDs.isShowing());
	}
}
