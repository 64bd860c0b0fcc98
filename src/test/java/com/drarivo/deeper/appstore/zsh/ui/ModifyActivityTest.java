/*
 * Drives the profile editing screen under Robolectric, once against a server that answers and once
 * against a port with no listener. The first test waits for the profile to load and walks through
 * the post and name editors. It checks that an empty name is refused, then saves a new name and
 * polls the server until its record holds it. The second test only asserts that no step of the
 * photo flow closes the profile screen. Each test assigns device, which the @After method closes.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static com.drarivo.deeper.appstore.zsh.fragments.ModifyFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.ui.user.Psot;
import com.drarivo.deeper.appstore.zsh.ui.user.UserName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void openedByItsIntentShowsProfileAndEditsName() throws Exception {
		device = InStore.open();
		device.app.startActivity(new Intent(device.app, ModifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The profile arrives from the server asynchronously, so the test polls for up to 15 s;
		// the mail and company reads below rely on this wait having succeeded.
		device.until("the profile", () -> "张三".equals(text(device, "tv_names")), 15000);
		assertEquals("zhangsan@corp.example", text(device, "tv_mail"));
		assertEquals("信息部", text(device, "tv_company"));
		device.click("ll_post");
		device.top(Psot.class);
		assertEquals("工程师", text(device, "et_post"));
		device.click("iv_psot");
		device.click("ll_name");
		device.top(UserName.class);
		// An empty name must be refused in the dialog's tv_contents, and bt_commit has to close
		// that dialog before the field can be typed into again.
		device.type("et_name", "");
		device.click("iv_username_commit");
		assertEquals("姓名不能为空", text(device, "tv_contents"));
		device.click("bt_commit");
		device.type("et_name", "张三丰");
		device.click("iv_username_commit");
		device.top(ModifyActivity.class);
		// Saving is asynchronous as well, so the server's record is polled for up to 10 s rather
		// than read once.
		device.until("the name on the server", () -> "张三丰".equals(device.server.user("zhangsan").realName), 10000);
	}

	@Test
	public void unreachableServerAndCropWithoutPictureLeaveTheProfileOpen() throws Exception {
		device = Device.withServer();
		// Binding port 0 picks a free port, and closing the socket at once leaves BASE_URL naming
		// a port with no listener, so every request fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constant.BASE_URL = "http://localhost:" + closed.getLocalPort();
		}
		device.app.startActivity(new Intent(device.app, ModifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		device.top(ModifyActivity.class);
		device.click("ll_portrait");
		device.click("xiangp");
		// The picker answers with a picture, then the crop screen answers OK with no bitmap; the
		// test passes as long as ModifyActivity stays on top.
		device.answerPicture(device.systemScreen("android.intent.action.PICK"));
		// a crop screen that answers without the bitmap in "data"
		device.answer(device.systemScreen("com.android.camera.action.CROP"), Activity.RESULT_OK, new Intent().putExtra("rect", "0 0 150 150"));
		device.top(ModifyActivity.class);
	}
}
