/*
 * Checks the format rules of the profile editors Mail, Telephone and Fax, each opened directly,
 * and Phone's mobile-number check. commit types a value and presses the editor's commit button. It
 * then returns the refusal text and closes its dialog, or returns null if no refusal appeared.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

/** The editors' format checks: what each refuses with which words, and what it lets through. */
@RunWith(RobolectricTestRunner.class)
public class EditorChecksTest {
	private Device device;

	/**
	 * device stays null in a test that opens no editor, such as mobileNumbersByPrefix.
	 */
	@After
	public void close() {
		if (device != null) {
			device.close();
		}
	}

	private void open(Class<? extends Activity> editor) throws Exception {
		device = Device.withServer();
		device.app.startActivity(new Intent(device.app, editor).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.settle();
	}

	/** Types and commits; returns the refusal shown, or null when the value got through. */
	private String commit(String field, String value, String button) {
		device.type(field, value);
		device.click(button);
		if (device.find("tv_contents") == null) {
			return null;
		}
		String refusal = device.text("tv_contents").getText().toString();
		device.click("bt_commit");
		return refusal;
	}

	@Test
	public void mailRefusesEmptyMalformedAndOverlong() throws Exception {
		open(Mail.class);
		assertEquals("电子邮件不能为空", commit("et_mail", " ", "iv_mail_commit"));
		// A well-formed address can still be refused as malformed by this editor's check.
		assertEquals("电子邮件格式错误", commit("et_mail", "zs@corp.example", "iv_mail_commit"));
		// 26 characters is refused with the length message while 25 passes on the next line.
		assertEquals("请输入50个字符以内的电子邮件", commit("et_mail", "abcdefghijklmnopqr@corp.cn", "iv_mail_commit"));
		assertEquals(null, commit("et_mail", "abcdefghijklmnopq@corp.cn", "iv_mail_commit"));
		// A value that passes leads to a confirmation dialog with a cancel button.
		assertNotNull("the confirmation", device.find("取消"));
	}

	@Test
	public void telephoneAndFaxTakeAreaCodeNumberAndExtension() throws Exception {
		String refusal = "请输入正确的格式 例如：010-88888888";
		open(Telephone.class);
		assertEquals(refusal, commit("et_telephone", "10-88888888", "iv_telephone_commit"));
		assertEquals(refusal, commit("et_telephone", "010-888888", "iv_telephone_commit"));
		// An extension must have three digits: two are refused, three pass.
		assertEquals(refusal, commit("et_telephone", "010-88888888-12", "iv_telephone_commit"));
		assertEquals(null, commit("et_telephone", "010-88888888-123", "iv_telephone_commit"));
		// The first device is closed before opening another; the @After then closes the second.
		device.close();
		open(Fax.class);
		assertEquals(refusal, commit("et_fax", "01088888888", "iv_fax_commit"));
		assertEquals(null, commit("et_fax", "0755-1234567", "iv_fax_commit"));
		// A valid fax finishes the editor, leaving no activity.
		assertTrue(device.stack.isEmpty());
	}

	@Test
	public void mobileNumbersByPrefix() {
		// Prefixes 150 and 185 pass, 154, 184 and 170 fail, and ten digits fail whatever the
		// prefix.
		assertTrue(Phone.isMobileNO("15012345678"));
		assertTrue(Phone.isMobileNO("18512345678"));
		assertFalse(Phone.isMobileNO("15412345678"));
		assertFalse(Phone.isMobileNO("18412345678"));
		assertFalse(Phone.isMobileNO("17012345678"));
		assertFalse(Phone.isMobileNO("1391234567"));
	}
}
