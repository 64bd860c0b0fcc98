/*
 * Drives the registration screen reached through login's register button, against the test server;
 * the @Before opens it, so every test starts there. submit and getCode press a button, then read
 * and close the error dialog through dismissError, so each expects a dialog to appear. Codes are
 * read from the server's record of SMS sent to each number, which lets a test type the right code
 * or a wrong one. The first test completes a registration and checks the pending record field by
 * field.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private Device device;

	@Before
	public void openRegister() throws Exception {
		device = Device.withServer();
		device.launch();
		device.click("iv_register");
		device.top(RegisterActivity.class);
	}

	@After
	public void close() {
		device.close();
	}

	@Test
	public void newUserRegistersAndWaitsForApproval() {
		device.type("et_username", "zhaoliu");
		device.type("et_pwd", "654321");
		// Touching the frame outside the inputs looks up the typed account; an unknown account
		// yields no unit, hence the toast asking for one to be chosen by hand.
		device.touch("framelayout");
		device.until("lookup", () -> "单位不能为空,请手动选择".equals(device.toast()), 10000);
		device.type("et_usernames", "赵六");
		device.click("女");
		device.type("et_phone", "13700137000");
		device.click("iv_verification");
		// The code is sent asynchronously; once it exists the button label starts with the resend
		// countdown.
		device.until("code", () -> code("13700137000") != null, 10000);
		assertTrue(device.text("iv_verification").getText().toString().startsWith("重新获取("));
		pickXinxibu();
		device.type("et_email", "zhaoliu@corp.cn");
		device.type("et_verification", code("13700137000"));
		device.click("iv_messages");
		device.click("确定");
		device.until("login screen", () -> device.top() instanceof LoginActivity, 10000);
		assertEquals("提交成功，待管理员审批", device.toast());
		// Read under the store's lock; the expected dept id 111 is the picked 信息部, and the line
		// ends with the device code.
		synchronized (device.server.store()) {
			Store.User u = device.server.store().registrations.get("zhaoliu");
			assertEquals("赵六|654321|女|13700137000|zhaoliu@corp.cn|111|020000000000", String.join("|", u.realName,
					u.password, u.gender, u.mobile, u.email, u.deptId, u.deviceCode));
		}
	}

	@Test
	public void codeRequestRefusesEmptyOrMalformedMobile() {
		assertEquals("手机号码不能为空", getCode(""));
		// Ten digits and a number starting 12 are both refused as malformed; no code is sent for
		// the latter and the button keeps its first label.
		assertEquals("请输入正确的手机号码", getCode("1370013700"));
		assertEquals("请输入正确的手机号码", getCode("12700137000"));
		assertNull(device.server.smsCode("12700137000"));
		assertEquals("获取验证码", device.text("iv_verification").getText().toString());
	}

	@Test
	public void submitRunsEachCheckInOrder() {
		// Each step fixes only the field just refused, so the order of messages is the order of
		// the checks, with the empty-code check after the e-mail checks.
		assertEquals("用户名不能为空", submit());
		device.type("et_username", "zhao liu");
		assertEquals("用户名不能带空格", submit());
		device.type("et_username", "zhaoliu");
		assertEquals("密码不能为空", submit());
		device.type("et_pwd", "654 321");
		assertEquals("密码不能带空格", submit());
		device.type("et_pwd", "654321");
		assertEquals("姓名不能为空", submit());
		device.type("et_usernames", "赵六6");
		assertEquals("姓名格式不对", submit());
		device.type("et_usernames", "赵六");
		assertEquals("手机号码不能为空", submit());
		device.type("et_phone", "13700137000");
		assertEquals("请输入正确的手机号码", submit());
		device.click("iv_verification");
		device.until("code", () -> code("13700137000") != null, 10000);
		// The code was sent to the number ending 000, so changing it to 001 makes the same code
		// fail.
		device.type("et_phone", "13700137001");
		assertEquals("验证码不正确", submit());
		device.type("et_phone", "13700137000");
		assertEquals("请选择单位名称", submit());
		pickXinxibu();
		device.type("et_email", "zhaoliu@corp");
		assertEquals("电子邮件格式错误", submit());
		// This address has 55 characters, over the 50 allowed.
		device.type("et_email", "zhaoliu.zhaoliu.zhaoliu.zhaoliu.zhaoliu.zhaoliu@corp.cn");
		assertEquals("请输入50个字符以内的电子邮件", submit());
		device.type("et_email", "zhaoliu@corp.cn");
		assertEquals("验证码不能为空", submit());
		// A trailing 0 makes the code wrong; it passes the local checks, the server refuses it,
		// and nothing is registered.
		device.type("et_verification", code("13700137000") + "0");
		device.click("iv_messages");
		device.click("确定");
		device.until("the server's refusal", () -> "验证码验证失败".equals(device.toast()), 10000);
		assertTrue(device.server.store().registrations.isEmpty());
	}

	@Test
	public void lookupFillsKnownAccountAndWrongPasswordBlocksSubmit() {
		device.type("et_username", "lisi");
		device.type("et_pwd", "000000");
		device.touch("framelayout");
		// After a wrong password for a known account is refused and closed, submit opens no dialog
		// at all.
		device.until("refusal", () -> device.find("tv_contents") != null, 10000);
		assertEquals("账号或密码错误", device.text("tv_contents").getText().toString());
		device.click("bt_commit");
		device.click("iv_messages");
		assertNull(device.topDialog());
		device.type("et_pwd", "123456");
		device.touch("framelayout");
		// With the right password the lookup fills name, e-mail and unit from the server.
		device.until("lookup", () -> device.text("et_usernames").length() > 0, 10000);
		assertEquals("李四|lisi@corp.example|市场部", device.text("et_usernames").getText() + "|"
				+ device.text("et_email").getText() + "|" + device.text("et_company").getText());
	}

	/** Through the unit picker: 总公司, 北京分公司, then the leaf 信息部 (its children come from the server). */
	private void pickXinxibu() {
		// The tree is loaded from the server, so the root is awaited before tapping; tapping the
		// leaf 信息部 returns to the register screen with the joined path.
		device.click("et_company");
		device.until("tree", () -> device.find("总公司") != null, 10000);
		device.click("总公司");
		device.click("北京分公司");
		device.click("信息部");
		device.until("register screen", () -> device.top() instanceof RegisterActivity, 10000);
		assertEquals("总公司/北京分公司/信息部", device.text("et_company").getText().toString());
	}

	private String code(String phone) {
		return device.server.smsCode(phone);
	}

	private String getCode(String phone) {
		device.type("et_phone", phone);
		device.click("iv_verification");
		return dismissError();
	}

	/** Submits and confirms; returns the error the screen shows and closes it. */
	private String submit() {
		device.click("iv_messages");
		device.click("确定");
		return dismissError();
	}

	private String dismissError() {
		String error = device.text("tv_contents").getText().toString();
		device.click("bt_commit");
		return error;
	}
}
