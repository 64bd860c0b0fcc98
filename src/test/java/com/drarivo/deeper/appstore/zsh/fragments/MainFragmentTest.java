/*
 * Checks the store's main list. It covers each row's introduction text and action label, which
 * depend on whether the package is installed and at which version, plus the lazily loaded icon,
 * the self-paging banner and reloading after an activity recreate. row() climbs from a name's text
 * view to its row, and text() reads a TextView inside that row by id.
 */
package com.drarivo.deeper.appstore.zsh.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivo.deeper.appstore.zsh.ui.InStore;
import com.quarobex.mobilestore.android.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
	private Device device;

	@After
	public void close() {
		device.close();
	}

	private View row(String name) {
		// Relies on the name's TextView sitting two levels below the row view. If the layout nests
		// it differently, the id lookups in text() find nothing.
		return (View) device.find(name).getParent().getParent();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachAppWithItsActionAndBannerPagesBy() throws Exception {
		// start() prepares the server without launching, so banner pictures and installed packages
		// can be set before the list first loads.
		device = InStore.start();
		device.server.store().pictures.add("/img/top1.png");
		device.server.store().pictures.add("/img/top2.png");
		device.install("com.example.mail", "1.2");
		device.install("com.example.contacts", "1.0");
		device.launch();
		InStore.logIn(device);
		View mail = row("移动邮件"), contacts = row("企业通讯录"), approve = row("移动审批");
		assertEquals("12次安装，3.2M，2015-06-01", text(mail, R.id.tv_introduce));
		// Mail is installed at 1.2, contacts at 1.0 and approve not at all, which gives the labels
		// 打开, 更新 and 安装.
		assertEquals("打开", text(mail, R.id.app_condition));
		assertEquals("更新", text(contacts, R.id.app_condition));
		assertEquals("安装", text(approve, R.id.app_condition));
		ImageView icon = (ImageView) approve.findViewById(R.id.iv_icon);
		device.until("the icon", () -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 72, 10000);

		ViewPager banner = (ViewPager) device.find("vp");
		assertEquals(4, banner.getAdapter().getCount()); // five pictures, four dots
		// Polls until the banner has moved on its own from page 0 to page 1.
		device.until("the banner to page by", () -> banner.getCurrentItem() == 1, 10000);
	}

	@Test
	public void listComesBackAfterRotation() throws Exception {
		device = InStore.open();
		// Recreating the top activity simulates rotation. Afterwards the rows must reload with no
		// dialog left on top, and a row must still open its detail.
		device.stack.get(device.stack.size() - 1).recreate();
		device.until("the list", () -> device.find("移动邮件") != null, 10000);
		assertNull(device.topDialog());
		device.click("移动审批");
		device.until("the detail", () -> device.find("tv_details") != null, 10000);
	}
}
