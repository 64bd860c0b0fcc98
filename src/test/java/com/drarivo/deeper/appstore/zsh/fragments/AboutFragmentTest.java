/*
 * Robolectric tests of the help screen reached from the title bar's left button: questions expand
 * to show their answers, document lists load from the server into the fragment's adapters, the
 * screen survives the activity being recreated, and a downloaded document is saved in a folder it
 * creates and opens in a viewer.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.ui.InStore;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void helpShowsQuestionsOpensOneAndFetchesDocuments() throws Exception {
		device = InStore.open();
		device.click("iv_title_left");
		device.click("操作说明");
		assertNotNull(device.find("4.登录后我的应用列表为什么是空的?"));
		String answer = "用户成功登录移动应用中心，将可以查看到应用列表。请选择您所需要的应用，点击安装按钮，系统可自动下载、安装应用。";
		// The answer stays hidden until its question is tapped.
		assertNull(device.find(answer));
		device.click("2.如何下载应用?");
		assertNotNull(device.find(answer));

		// The fragment sits in main_page of MainActivity; its adapters are read directly to check
		// the loaded data.
		AboutFragment help = (AboutFragment) device.top(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.main_page);
		// The documents arrive asynchronously, so the test polls until both entries are there.
		device.until("the documents", () -> help.aboutOperateAdapter.dataList.size() == 2, 10000);
		assertEquals("如何下载应用", help.aboutProblemAdapter.dataList.get(0).getTitle());
	}

	@Test
	public void helpSurvivesRecreationOfTheScreen() throws Exception {
		device = InStore.open();
		device.click("iv_title_left");
		device.click("操作说明");
		// Recreating the top activity works like a configuration change; the help must still open
		// afterwards.
		device.stack.get(device.stack.size() - 1).recreate();
		device.settle();
		device.click("iv_title_left");
		device.click("操作说明");
		assertNotNull(device.find("about_activity"));
	}

	@Test
	public void attachmentIsSavedInItsNewFolderAndOpened() throws Exception {
		device = InStore.open();
		device.click("iv_title_left");
		device.click("操作说明");
		AboutFragment help = (AboutFragment) device.top(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.main_page);
		device.until("the documents", () -> help.aboutOperateAdapter.dataList.size() == 2, 10000);
		help.downLoadRealPdf(help.aboutOperateAdapter.dataList.get(0).getUrl());
		device.until("the viewer", () -> device.systemScreen(Intent.ACTION_VIEW) != null, 10000);
		// The regex drops everything before drarivo/, so the assertion does not depend on the
		// storage root.
		assertEquals("drarivo/oa/manual.pdf", device.systemScreen(Intent.ACTION_VIEW).getData().getPath().replaceAll(".*/(drarivo/)", "$1"));
	}
}
