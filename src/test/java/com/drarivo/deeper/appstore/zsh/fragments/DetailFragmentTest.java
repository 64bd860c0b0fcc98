/*
 * Exercises the app detail screen opened from a list row: its texts, its screenshot strip and
 * logo, going back, surviving an activity recreate, and a server reply that arrives after the user
 * has left. It also covers the feedback fragment swapped into the same container. The last test
 * calls AppListDataLogic.getAppDetail directly and compares its return value with what its
 * listener receives. Each test sets device itself, and the @After method closes it.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.AppListDataLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.ui.InStore;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	private String text(String id) {
		return device.text(id).getText().toString();
	}

	/**
	 * Shared setup. It logs in, taps the 移动审批 row and waits up to ten seconds for tv_details,
	 * which exists only once the detail is shown.
	 */
	private void openApprove() throws Exception {
		device = InStore.open();
		device.click("移动审批");
		device.until("the detail", () -> device.find("tv_details") != null, 10000);
	}

	@Test
	public void detailSurvivesRotationAndLeavingBeforeItLoads() throws Exception {
		openApprove();
		// Recreates the topmost activity in device.stack, as a rotation would, and then expects
		// the list to show its rows again.
		device.stack.get(device.stack.size() - 1).recreate();
		device.until("the list", () -> device.find("移动邮件") != null, 10000);

		// the server answers the detail only after the user has gone back
		synchronized (device.server.store()) {
			// The title is asserted inside the block, so the detail frame is already showing
			// before any answer. settle afterwards lets the held reply land once the fragment is
			// gone, and the list must still be there.
			device.click("移动审批");
			assertEquals("应用详情", text("tv_title1"));
			device.back();
		}
		device.settle();
		device.until("the list", () -> device.find("移动邮件") != null, 10000);
	}

	@Test
	public void feedbackKeepsTwoHundredCharactersAndBackShowsTheIntroduction() throws Exception {
		openApprove();
		FragmentManager fragments = ((FragmentActivity) device.top()).getSupportFragmentManager();
		ApplyFeedback feedback = new ApplyFeedback();
		// The new fragment gets a copy of the detail fragment's arguments, so it refers to the
		// same app without sharing that Bundle instance.
		feedback.setArguments(new Bundle(fragments.findFragmentById(R.id.detail_fragment).getArguments()));
		fragments.beginTransaction().replace(R.id.detail_fragment, feedback).commit();
		device.settle();
		// 250 characters are typed to probe the limit: the field keeps 200, and a notice with
		// tv_contents says so.
		char[] pasted = new char[250];
		Arrays.fill(pasted, '好');
		device.type("et_feedback", new String(pasted));
		assertEquals(200, device.text("et_feedback").length());
		assertEquals("最多输入两百个字符", text("tv_contents"));
		device.click("bt_commit");
		// Dismissing that notice with bt_commit must leave no dialog on top.
		assertNull(device.topDialog());

		// sent, and back before the answer shows
		device.find("iv_messages").performClick();
		device.click("iv_backs");
		device.settle(1000, 3000);
		// After leaving the feedback screen, the introduction and its two screenshots are shown
		// again.
		assertEquals("随时处理待办审批。", text("tv_details"));
		assertEquals(2, ((ViewGroup) device.find("hs_view")).getChildCount());
	}

	@Test
	public void rowOpensDetailWithAbstractAndScreenshotsAndBackReturns() throws Exception {
		device = InStore.open();
		device.click("移动审批");
		device.until("the detail", () -> device.find("tv_details") != null, 10000);
		assertEquals("移动审批", text("tv_title"));
		assertEquals("5次安装，4.8 M，V1.0.3", text("tv_title_content"));
		assertEquals("2015年04月02日更新", text("tv_appundate"));
		assertEquals("随时处理待办审批。", text("tv_details"));
		assertEquals(2, ((ViewGroup) device.find("hs_view")).getChildCount());
		ImageView logo = (ImageView) device.find("iv_icon");
		// The logo loads asynchronously, so the test polls until the ImageView holds a bitmap 144
		// pixels wide.
		device.until("the logo", () -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 144, 10000);

		device.click("iv_back");
		device.until("the list", () -> device.find("main_list") != null, 5000);
		assertNotNull(device.find("移动邮件"));
	}

	/** The detail's listener gets the app with its screenshots, as the returned AppInfo has them. */
	@Test
	public void detailListenerGetsTheScreenshots() throws Exception {
		// withServer prepares the phone and its server but launches no activity, so getAppDetail
		// runs on the test thread against device.app with the id 3.
		device = Device.withServer();
		List<Object> lists = new ArrayList<Object>();
		AppInfo app = AppListDataLogic.getAppDetail(device.app, new IHttpRequest() {
			public void httpRequest() {}
			public void httpStart(AppHttpStatus status) {}
			public void httpExeute(AppHttpStatus status, Object obj) {
				// Records each screenshot list the listener sees. The assertion below requires
				// exactly one call, whose list equals the list on the returned AppInfo.
				lists.add(((AppInfo) obj).getAppImageList());
			}
		}, "3");
		assertEquals(2, app.getAppImageList().size());
		assertEquals(Collections.singletonList(app.getAppImageList()), lists);
	}
}
