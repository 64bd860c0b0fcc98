/*
 * Tests the profile page 个人设置 and its per-field editors. Each test starts logged in with the
 * profile loaded, opens an editor row, enters invalid input to see its message, then valid input,
 * and checks both the reloaded profile text and the user record on the server. A phone change
 * needs the code the server sent by SMS. The portrait goes through camera or gallery and crop
 * screens whose results the Device answers. showProfile and commitShows wait by polling text(),
 * which returns null instead of failing when a view is absent.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.PhoneState;
import com.drarivo.deeper.appstore.zsh.ui.InStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class ModifyFragmentTest {
	private Device device;

	@Before
	public void openProfile() throws Exception {
		device = InStore.open();
		showProfile();
	}

	@After
	public void close() {
		device.close();
	}

	/** The menu row 个人设置, until the profile has loaded. */
	private void showProfile() {
		// Which title button exists depends on the current screen, so whichever of iv_telie or
		// iv_title_left is found gets clicked.
		device.click(device.find("iv_telie") != null ? "iv_telie" : "iv_title_left");
		device.click("个人设置");
		// Waits up to 15 seconds for the loaded name, because the view alone can exist before the
		// server's answer fills it.
		device.until("the profile", () -> "张三".equals(text(device, "tv_names")), 15000);
	}

	public static String text(Device device, String id) {
		TextView view = device.text(id);
		// Returns null when the view is not on screen, so polling lambdas can call it before an
		// editor or the profile exists.
		return view == null ? null : view.getText().toString();
	}

	private int photoWidth() {
		Drawable photo = ((ImageView) device.find("iv_modify")).getDrawable();
		// Yields 0 while no bitmap is set, so polls can compare a plain width.
		return photo instanceof BitmapDrawable ? ((BitmapDrawable) photo).getBitmap().getWidth() : 0;
	}

	/** Commits an editor; the editor closes and the profile, loaded again, shows the value. */
	private void commitShows(String button, String id, String value) {
		device.click(button);
		// value is both the expected text and the wait's label, so a timeout names what never
		// appeared.
		device.until(value + " in the profile", () -> value.equals(text(device, id)), 15000);
	}

	@Test
	public void profileShowsUserDetailAndPhoto() throws Exception {
		assertEquals("帐号: zhangsan", text(device, "tv_username_top"));
		assertEquals("男", text(device, "tv_sex"));
		assertEquals("13800138000", text(device, "tv_phone"));
		assertEquals("zhangsan@corp.example", text(device, "tv_mail"));
		assertEquals("信息部", text(device, "tv_company"));
		assertEquals("工程师", text(device, "tv_department"));
		assertEquals("010-12345678", text(device, "tv_telephone"));
		assertEquals("010-87654321", text(device, "tv_fax"));
		device.until("the server's avatar", () -> photoWidth() == 96, 10000);
	}

	@Test
	public void rowsWaitForTheProfile() throws Exception {
		// the server answers the profile only after the user has tapped a row
		synchronized (device.server.store()) {
			device.click("iv_telie");
			device.click("个人设置");
			// Tapping the mail row before the profile has arrived opens no editor, so et_mail is
			// absent.
			device.click("ll_mail");
			assertNull(device.find("et_mail"));
		}
		device.until("the profile", () -> "张三".equals(text(device, "tv_names")), 15000);
		// Once the profile loads, the same row opens an editor prefilled with the stored address.
		device.click("ll_mail");
		assertEquals("zhangsan@corp.example", text(device, "et_mail"));
	}

	@Test
	public void mailRefusesMalformedAndSavesConfirmed() throws Exception {
		device.click("ll_mail");
		device.type("et_mail", "zhangsan@corp");
		// An address without a dotted domain is refused with a notice, and bt_commit dismisses it
		// before retyping.
		device.click("iv_mail_commit");
		assertEquals("电子邮件格式错误", text(device, "tv_contents"));
		device.click("bt_commit");
		device.type("et_mail", "zs@corp.cn");
		device.click("iv_mail_commit");
		// A valid address first raises a confirmation, and tapping 确定 is what sends it.
		commitShows("确定", "tv_mail", "zs@corp.cn");
		assertEquals("zs@corp.cn", device.server.user("zhangsan").email);
	}

	@Test
	public void genderChoiceIsSaved() throws Exception {
		device.click("ll_gender");
		device.click("wumain");
		// After choosing wumain and committing, the profile and the server record both read 女.
		commitShows("iv_gender_commit", "tv_sex", "女");
		assertEquals("女", device.server.user("zhangsan").gender);
	}

	@Test
	public void phoneNeedsTheServersCode() throws Exception {
		device.click("ll_phone");
		// Ten digits are refused locally with a toast before any code is requested.
		device.type("et_phone", "1380013800");
		device.click("amend_get_verification_code_btn");
		assertEquals("请确认手机号正确", device.toast());
		device.type("et_phone", "13800138001");
		requestCode();
		// Committing without a typed code gives the wrong-code toast.
		device.click("iv_phone_commit");
		assertEquals("您输入的验证码有误，请您从新输入", device.toast());
		// Prefixing 0 makes the code wrong, so the commit is refused. tv_phone keeps the old
		// number, which is what commitShows waits for, and the server's mobile stays unchanged.
		device.type("amend_edt_yan", "0" + device.server.smsCode("13800138001"));
		commitShows("iv_phone_commit", "tv_phone", "13800138000");
		device.settle();
		assertEquals("13800138000", device.server.user("zhangsan").mobile);
		device.click("ll_phone");
		device.type("et_phone", "13800138001");
		requestCode();
		// The exact code is accepted, and the new number reaches both the profile and the server.
		device.type("amend_edt_yan", device.server.smsCode("13800138001"));
		commitShows("iv_phone_commit", "tv_phone", "13800138001");
		assertEquals("13800138001", device.server.user("zhangsan").mobile);
	}

	/** Asks for a code; the server sends it by SMS and answers 1. */
	private void requestCode() {
		// PhoneState.State is shared static state. Clearing it first means the wait below passes
		// only on the answer to this request, not on a value left from an earlier one.
		PhoneState.State = null;
		device.click("amend_get_verification_code_btn");
		// Both the SMS record for the number and the answer 1 must be present before the test goes
		// on.
		device.until("the code", () -> device.server.smsCode("13800138001") != null && "1".equals(PhoneState.State), 10000);
	}

	@Test
	public void telephoneRefusesBadFormAndSaves() throws Exception {
		device.click("ll_telephone");
		device.type("et_telephone", "88888888");
		// Eight digits without an area code are refused, while digits, a dash and eight digits, as
		// in 010-66668888, are accepted.
		device.click("iv_telephone_commit");
		assertEquals("请输入正确的格式 例如：010-88888888", text(device, "tv_contents"));
		device.click("bt_commit");
		device.type("et_telephone", "010-66668888");
		commitShows("iv_telephone_commit", "tv_telephone", "010-66668888");
		assertEquals("010-66668888", device.server.user("zhangsan").telephone);
	}

	@Test
	public void faxRefusesBadFormAndSaves() throws Exception {
		device.click("ll_fax");
		device.type("et_fax", "010-8888");
		// A four-digit local part is refused, while a four-digit area code followed by eight
		// digits is accepted.
		device.click("iv_fax_commit");
		assertEquals("请输入正确的格式 例如：010-88888888", text(device, "tv_contents"));
		device.click("bt_commit");
		device.type("et_fax", "0755-12345678");
		commitShows("iv_fax_commit", "tv_fax", "0755-12345678");
		assertEquals("0755-12345678", device.server.user("zhangsan").fax);
	}

	@Test
	public void positionIsSaved() throws Exception {
		device.click("ll_post");
		// The editor opens prefilled with the current position.
		assertEquals("工程师", text(device, "et_post"));
		device.type("et_post", "高级工程师");
		commitShows("iv_positon_commit", "tv_department", "高级工程师");
		assertEquals("高级工程师", device.server.user("zhangsan").position);
		// the editors' update call returns the server's message
		UserInfoEntity info = new UserInfoEntity();
		info.setPosition("工程师");
		// Called directly with an entity holding only a position and the argument 5, the update
		// returns the server's message 1 and puts the stored position back to 工程师.
		assertEquals("1", UserLogic.registerORModifys(device.app, info, 5));
		assertEquals("工程师", device.server.user("zhangsan").position);
	}

	@Test
	public void cameraPhotoIsCroppedUploadedAndServed() throws Exception {
		device.click("ll_portrait");
		device.click("xiangji");
		// The capture screen and then the crop screen are each answered with a picture, and the
		// crop result is what gets uploaded.
		device.answerPicture(device.systemScreen(MediaStore.ACTION_IMAGE_CAPTURE));
		device.answerPicture(device.systemScreen("com.android.camera.action.CROP"));
		device.until("the upload", () -> device.server.user("zhangsan").photo != null, 10000);
		// The profile is opened again so it loads the uploaded photo from the server, which must
		// show as a bitmap 250 pixels wide.
		showProfile();
		device.until("the new photo from the server", () -> photoWidth() == 250, 10000);
	}

	@Test
	public void galleryRefusesNoPictureOrCropAndUploadsOne() throws Exception {
		device.click("ll_portrait");
		device.click("xiangp");
		// Cancelling the gallery gives the empty-album toast and starts no crop screen.
		device.answer(device.systemScreen("android.intent.action.PICK"), Activity.RESULT_CANCELED, null);
		assertEquals("相册为空，请开启相机", device.toast());
		assertNull(device.systemScreen("com.android.camera.action.CROP"));
		device.click("ll_portrait");
		device.click("xiangp");
		device.answerPicture(device.systemScreen("android.intent.action.PICK"));
		// a crop screen that answers without the bitmap in "data"
		device.answer(device.systemScreen("com.android.camera.action.CROP"), Activity.RESULT_OK, new Intent().putExtra("rect", "0 0 150 150"));
		// Nothing reaches the server in that case. Only the third attempt, whose crop answer
		// carries a bitmap, uploads a photo.
		assertNull(device.server.user("zhangsan").photo);
		device.click("ll_portrait");
		device.click("xiangp");
		device.answerPicture(device.systemScreen("android.intent.action.PICK"));
		device.answerPicture(device.systemScreen("com.android.camera.action.CROP"));
		device.until("the upload", () -> device.server.user("zhangsan").photo != null, 10000);
	}
}
