/*
 * Tests MainActivity's sliding side menu: which row opens which page, back and logout, re-login
 * after a long pause, and the menu on a small landscape screen. The menu counts as shown when
 * mScrollView is scrolled to x 0, and any other offset means it has slid away.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	private boolean menuShown() {
		return device.find("mScrollView").getScrollX() == 0;
	}

	/** Opens the menu with the title button, then taps a row; the menu slides away and the page shows. */
	private void menu(String row) {
		device.click("iv_title_left");
		assertTrue(menuShown());
		device.click(row);
		// Choosing a row must also slide the menu away.
		assertTrue(!menuShown());
	}

	@Test
	public void sideMenuOpensEachPageAndBackReturns() throws Exception {
		device = InStore.open();
		assertTrue(!menuShown());
		device.click("iv_title_left");
		assertTrue(menuShown());
		device.click("iv_title_left");
		assertTrue(!menuShown());

		menu("个人设置");
		assertEquals("个人设置", device.text("tv_title2").getText().toString());
		device.back();
		assertNotNull(device.find("main_list"));
		menu("操作说明");
		assertNotNull(device.find("about_activity"));
		device.back();
		menu("关于我们");
		assertNotNull(device.find("tv_version"));
		menu("首页");
		assertNotNull(device.find("main_list"));

		// Back with the menu open closes the menu and keeps MainActivity on top instead of leaving
		// it.
		device.click("iv_title_left");
		device.back();
		assertTrue(!menuShown());
		device.top(MainActivity.class);

		device.click("iv_title_left");
		device.click("注销登录");
		device.top(LoginActivity.class);
		// Logout leaves only the login activity on the stack, so after logging in again one back
		// ends the app.
		assertEquals(1, device.stack.size());
		InStore.logIn(device);
		device.back();
		assertNull(device.top());
	}

	@Test
	public void resumingAfterMoreThanFiveMinutesAsksForLoginAgain() throws Exception {
		device = InStore.open();
		// Four minutes in the background keeps the session, while six minutes brings the login
		// screen back.
		device.background(Duration.ofMinutes(4));
		device.top(MainActivity.class);
		device.background(Duration.ofMinutes(6));
		device.until("the login screen", () -> device.top() instanceof LoginActivity, 10000);
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void sideMenuScrollsOnASmallScreen() throws Exception {
		device = InStore.open();
		device.click("iv_title_left");
		ListView menu = (ListView) device.find("menuList");
		// Scrolling the menu list down and back on a 320 by 240 dp landscape screen must leave it
		// usable: the header still shows the account, and a row still opens its page.
		menu.scrollListBy(2000);
		menu.scrollListBy(-2000);
		device.settle();
		assertEquals("zhangsan", device.text("menuText").getText().toString());
		device.click("关于我们");
		assertNotNull(device.find("tv_version"));
	}
}
