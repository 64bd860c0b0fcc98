/*
 * Tests the app review screen Apply_Fk: a review written from an app's detail page is stored on
 * the server with its stars and author, and empty text, missing stars and overlong text are
 * refused. refused reads and closes the error dialog, so each call expects one to be showing.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.ui.InStore;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class Apply_FkTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	/** The error dialog says this; the user closes it. */
	private void refused(String message) {
		assertEquals(message, device.text("tv_contents").getText().toString());
		device.click("bt_commit");
	}

	@Test
	public void reviewWithStarsIsSavedAndSuccessShows() throws Exception {
		device = InStore.open();
		device.click("移动邮件");
		device.until("the detail", () -> device.find("tv_details") != null, 10000);
		device.click("detail_fk");
		device.top(Apply_Fk.class);
		device.type("et_feedback", "收发邮件很方便");
		// One touch on the rating bar gives 1.0 stars, as the stored remark shows.
		device.touch("ratingBar1");
		device.click("iv_messages");
		device.until("the success dialog", () -> device.find("bt_commit") != null, 10000);
		// The newest remark is the last one in the store's list.
		Store.Remark saved = device.server.store().remarks.get(device.server.store().remarks.size() - 1);
		assertEquals("1|张三|1.0|收发邮件很方便", saved.appId + "|" + saved.author + "|" + saved.stars + "|" + saved.content);
		device.click("bt_commit");
		device.top(MainActivity.class);
	}

	@Test
	public void emptyTextAndNoStarsAreRefusedAndLongTextIsCut() throws Exception {
		device = Device.withServer();
		device.app.startActivity(new Intent(device.app, Apply_Fk.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		device.type("et_feedback", "   ");
		device.click("iv_messages");
		refused("请输入反馈内容再继续提交 !");
		device.type("et_feedback", "好");
		device.click("iv_messages");
		refused("请进行评分再继续提交 !");
		// 201 characters exceed the limit: the refusal appears while typing, with no commit, and
		// the field keeps 200.
		device.type("et_feedback", "长".repeat(201));
		refused("请输入200个字以内的反馈内容");
		assertEquals(200, device.text("et_feedback").length());
		// The store still holds only its one remark, so none of these attempts saved anything.
		assertEquals(1, device.server.store().remarks.size());
	}
}
