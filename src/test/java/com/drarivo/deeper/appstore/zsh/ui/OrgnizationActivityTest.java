/*
 * Covers three organisation pickers and what each hands back. OrgnizationActivity3 is reached from
 * the register screen and writes the chosen path into et_company. OrgnizationActivity and
 * OrgnizationActivity2 are launched directly over login through open. Results are read through
 * Robolectric's shadow of the picker, which still holds the result intent after the activity has
 * finished.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The three organisation pickers: OrgnizationActivity3 from the register screen; OrgnizationActivity and 2 by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class OrgnizationActivityTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	@Test
	public void expandableListReturnsChosenUnitToRegister() throws Exception {
		device = Device.withServer();
		device.launch();
		device.click("iv_register");
		device.click("et_company");
		Activity picker = device.top(OrgnizationActivity3.class);
		device.until("tree", () -> device.find("总公司") != null, 10000);
		// Committing with nothing chosen shows a toast and keeps the picker open.
		device.click("iv_gender_commit");
		assertEquals("请选择单位", device.toast());
		// 总公司 alone is not accepted, while 北京分公司 one level below is, and the text returned joins
		// the path with /.
		device.click("总公司");
		device.click("iv_gender_commit");
		device.top(OrgnizationActivity3.class);
		device.click("北京分公司");
		device.click("iv_gender_commit");
		device.top(RegisterActivity.class);
		assertEquals("总公司/北京分公司", device.text("et_company").getText().toString());
		assertEquals("110", shadowOf(picker).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void treeViewExpandsCollapsesAndReturnsLastLevelWith100() throws Exception {
		Activity picker = open(OrgnizationActivity.class);
		device.until("tree", () -> device.find("总公司") != null, 10000);
		device.click("总公司");
		device.click("北京分公司");
		assertEquals(View.VISIBLE, device.find("财务部").getVisibility());
		// Tapping an expanded node again collapses it and removes its descendants from the view.
		device.click("总公司");
		assertNull(device.find("北京分公司"));
		device.click("总公司");
		device.click("财务部");
		// Tapping a last-level unit finishes the picker at once with result code 100.
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("财务部|112", result.getStringExtra("title") + "|" + result.getStringExtra("id"));
	}

	@Test
	public void columnsGoDeeperAndBackAndSelectReturnsUnit() throws Exception {
		Activity picker = open(OrgnizationActivity2.class);
		device.until("first column", () -> device.find("总公司") != null, 10000);
		// Pressing select with no row chosen is refused by a toast.
		device.click("选择");
		assertEquals("请选择单位名称！", device.toast());
		device.click("总公司");
		device.click("北京分公司");
		assertEquals(View.VISIBLE, device.find("财务部").getVisibility());
		// back leaves the deeper column, so a sibling in the previous column can be chosen next.
		device.back();
		assertNull(device.find("财务部"));
		device.click("上海分公司");
		device.click("选择");
		device.top(LoginActivity.class);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("上海分公司|120", result.getStringExtra("title") + "|" + result.getStringExtra("id"));
	}

	/** Opens the screen by its own intent, as another app would, over the login screen. */
	private Activity open(Class<? extends Activity> screen) throws Exception {
		device = Device.withServer();
		device.launch();
		device.app.startActivity(new Intent(device.app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		// The returned activity lets a test read its result once it has closed.
		return device.top(screen);
	}
}
