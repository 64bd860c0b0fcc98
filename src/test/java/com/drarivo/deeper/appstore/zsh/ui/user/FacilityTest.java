/*
 * Opens Facility with a Department extra and checks that it shows that value and closes on its
 * button; device is created with the test instance, without a server.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class FacilityTest {
	private final Device device = new Device();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void openedByItsIntentShowsDepartment() {
		device.app.startActivity(new Intent(device.app, Facility.class).putExtra("Department", "信息部")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
		device.top(Facility.class);
		assertEquals("信息部", device.text("et_facility").getText().toString());
		// Pressing iv_facility finishes the only activity, so the stack is empty.
		device.click("iv_facility");
		assertTrue(device.stack.isEmpty());
	}
}
