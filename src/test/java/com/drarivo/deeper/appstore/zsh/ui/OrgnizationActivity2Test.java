/*
 * Tests the column picker OrgnizationActivity2, opened directly over the login screen, by tapping
 * unit names through the server's tree. open waits for the root column and returns the activity,
 * so result can read its result intent after the picker has closed and LoginActivity is back on
 * top. Two tests add unit 113 under 111 in the server's store before any column is opened. A
 * column loaded later then lists it.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The column picker OrgnizationActivity2, opened by its own intent: a column reused for another department, and re-creation. */
@RunWith(RobolectricTestRunner.class)
public class OrgnizationActivity2Test {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void reusedColumnOpensAndReturnsItsOwnRows() throws Exception {
		Activity picker = open();
		device.click("总公司");
		device.click("研究院");
		device.click("软件所");
		assertNotNull(device.find("测试组"));
		// 选择 confirms the column now shown, so the result is that column's own unit, here 软件所 with
		// id 210.
		device.click("选择");
		assertEquals("软件所|210", result(picker));
	}

	@Test
	public void reloadedColumnReturnsTheRowTapped() throws Exception {
		Activity picker = open();
		// The write is done while synchronized on the store, the same monitor RegisterActivityTest
		// holds when reading it.
		synchronized (device.server.store()) {
			device.server.store().units.put("113", new String[] { "111", "网络组" });
		}
		device.click("总公司");
		device.click("北京分公司");
		// Opening 财务部 first and settling means the 信息部 column is loaded into a column already
		// used, and its tapped row must still be the one returned.
		device.click("财务部");
		device.settle();
		device.click("信息部");
		device.until("the units of 信息部", () -> device.find("网络组") != null, 10000);
		device.click("网络组");
		device.click("选择");
		assertEquals("网络组|113", result(picker));
	}

	@Test
	public void reopenedColumnListsItsUnitsOnce() throws Exception {
		open();
		synchronized (device.server.store()) {
			device.server.store().units.put("113", new String[] { "111", "网络组" });
		}
		device.click("总公司");
		device.click("北京分公司");
		device.click("信息部");
		device.until("the units of 信息部", () -> device.find("网络组") != null, 10000);
		device.back();
		device.click("信息部");
		device.settle();
		// split yields one more piece than there are matches, so 2 means 网络组 is on screen exactly
		// once after the column is reopened.
		assertEquals(2, device.screen().split("网络组").length);
	}

	@Test
	public void recreatedColumnsKeepTheirDepth() throws Exception {
		open();
		device.click("总公司");
		// Recreates the topmost activity in the stack, as a configuration change would; the picker
		// has to rebuild its first column afterwards.
		device.stack.get(device.stack.size() - 1).recreate();
		device.until("the first column again", () -> device.find("研究院") != null, 10000);
		device.click("北京分公司");
		assertNotNull(device.find("财务部"));
		// One back hides the deeper column, and two more reach the login screen, so the recreated
		// picker still has the right number of levels.
		device.back();
		assertNull(device.find("财务部"));
		device.back();
		device.back();
		device.top(LoginActivity.class);
	}

	private Activity open() throws Exception {
		device = Device.withServer();
		device.launch();
		device.app.startActivity(new Intent(device.app, OrgnizationActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		Activity picker = device.top(OrgnizationActivity2.class);
		device.until("first column", () -> device.find("总公司") != null, 10000);
		return picker;
	}

	private String result(Activity picker) {
		// Asserts the picker has finished, then joins its title and id extras with |, giving for
		// example 软件所|210.
		device.top(LoginActivity.class);
		Intent result = shadowOf(picker).getResultIntent();
		return result.getStringExtra("title") + "|" + result.getStringExtra("id");
	}
}
