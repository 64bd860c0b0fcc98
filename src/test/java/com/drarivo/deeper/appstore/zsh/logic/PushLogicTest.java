/*
 * Tests PushLogic's exchange with the MDM server held by the Device. It covers parsing pushed type
 * and message XML, fetching queued commands into a ResponseCommand, and sending results back as
 * reports. Commands are queued under one device ID and fetched in queue order, and once the queue
 * is empty a fetch gives the type 0. Reports are read back from the server in the order they were
 * sent.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.PushService;
import com.drarivo.deeper.appstore.zsh.domain.InstallAppInfo;
import com.drarivo.deeper.appstore.zsh.model.PasswdProfile;
import com.drarivo.deeper.appstore.zsh.model.PushMessageType;
import com.drarivo.deeper.appstore.zsh.model.ResponseCommand;
import com.drarivo.deeper.appstore.zsh.model.WifiProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import stubs.device.Device;
import stubs.server.Mdm;

@RunWith(RobolectricTestRunner.class)
public class PushLogicTest {
	/**
	 * The device ID that commands are queued under and reports are read from. The other suites use
	 * the same value for the phone.
	 */
	private static final String ID = "020000000000";
	private Device device;

	@After
	public void close() {
		// parsesPushTypeAndMessage never creates a device, so close runs only when one exists.
		if (device != null) {
			device.close();
		}
	}

	@Test
	public void parsesPushTypeAndMessage() throws Exception {
		// Tag names match regardless of case: Root/Type/Message and root/type/message both parse,
		// an empty message included, while XML without them yields null.
		PushMessageType notice = PushLogic.parseServerCommandType("<Root><Type>1</Type><Message>今晚维护</Message></Root>");
		assertEquals("1 今晚维护", notice.type + " " + notice.message);
		assertEquals("0", PushLogic.parseServerCommandType("<root><type>0</type><message></message></root>").type);
		assertNull(PushLogic.parseServerCommandType("<Other/>"));
	}

	@Test
	public void parsesCommandsAndProfilesByPosition() throws Exception {
		device = Device.withServer();
		// queue returns the command's UUID, which the fetched command must echo.
		String uuid = device.server.queue(ID, "InstallApplication", "移动邮件", "http://service.example/files/app1.apk");
		ResponseCommand install = PushLogic.commuicateServerReceiverCommand();
		assertEquals(uuid + " InstallApplication", install.commandUUIDValue + " " + install.requestTypeValue);
		assertEquals("移动邮件 http://service.example/files/app1.apk", install.apkNameValue + " " + install.apkUrlValue);
		// A plain install command carries no Wi-Fi or white-list settings, so both report
		// disabled.
		assertFalse(install.wifiProfile.enable());
		assertFalse(install.whiteList.enable());

		// Profile settings are queued as key=value strings. pinHistory and maxGracePeriod are sent
		// but are not among the fields checked below.
		device.server.queue(ID, "InstallProfile", "allowSimple=false", "requireAlphanumeric=1", "minLength=6",
				"minComplexChars=2", "maxPINAgeInDays=30", "maxInactivity=5", "pinHistory=3", "maxGracePeriod=1",
				"maxFailedAttempts=10", "SSID_STR=CorpWiFi", "EncryptionType=WEP", "Password=secret",
				"ProxyType=Manual", "ProxyServer=proxy.example", "ProxyServerPort=8080", "ProxyUsername=u",
				"ProxyPassword=p");
		ResponseCommand profile = PushLogic.commuicateServerReceiverCommand();
		assertEquals("InstallProfile", profile.requestTypeValue);
		PasswdProfile p = profile.passwdProfile;
		assertEquals("false 1 6 2 30 5 10", String.join(" ", p.allowSimple, p.requireAlphanumeric, p.minLength,
				p.minComplexChars, p.maxPINAgeInDays, p.maxInactivity, p.maxFailedAttempts));
		WifiProfile w = profile.wifiProfile;
		// HIDDEN_NETWORK was never queued and reads false.
		assertEquals("CorpWiFi false WEP secret Manual proxy.example 8080 u p", String.join(" ", w.SSID_STR,
				w.HIDDEN_NETWORK, w.EncryptionType, w.Password, w.ProxyType, w.ProxyServer, w.ProxyServerPort,
				w.ProxyUsername, w.ProxyPassword));
		assertTrue(w.enable());

		// Both queued commands have been consumed, so the next fetch gives the type 0.
		assertEquals("0", PushLogic.commuicateServerReceiverCommand().requestTypeValue);
	}

	@Test
	public void reportsCarryStatusAndAppListAndReadTheReply() throws Exception {
		device = Device.withServer();
		String lock = device.server.queue(ID, "DeviceLock");
		// Answering the fetched DeviceLock with Error sends a report, and the reply read back has
		// type 0 because nothing else is queued.
		ResponseCommand reply = PushLogic.responseServerCommandResult(PushLogic.commuicateServerReceiverCommand(), "Error");
		assertEquals("0", reply.requestTypeValue);

		device.server.queue(ID, "InstalledApplicationList");
		InstallAppInfo app = new InstallAppInfo();
		app.identifier = "com.example.mail";
		app.name = "移动邮件";
		app.version = "1.2";
		app.bundleSize = "3200";
		app.dynamicSize = "64";
		// The report is built from the static PushService.installInfos, so the test replaces it
		// with one app before answering the list command.
		PushService.installInfos = new ArrayList<>();
		PushService.installInfos.add(app);
		PushLogic.responseServerCommandResult(PushLogic.commuicateServerReceiverCommand(), "Acknowledged");

		Mdm.Report error = device.server.reports(ID).get(0);
		assertEquals(lock + " DeviceLock Error", error.uuid + " " + error.requestType + " " + error.status);
		Mdm.Report apps = device.server.reports(ID).get(1);
		assertEquals("Acknowledged", apps.status);
		// Each application is reported as a map of these five keys, carrying the InstallAppInfo
		// field values.
		assertEquals(Map.of("Identifier", "com.example.mail", "Name", "移动邮件", "Version", "1.2", "BundleSize", "3200",
				"DynamicSize", "64"), apps.applications.get(0));

		// A name with & and angle brackets must survive genaralRequestXml. The XML is parsed back
		// and its text nodes concatenated, so the name appears intact only if it was escaped when
		// written.
		app.name = "R&D <工具>";
		ResponseCommand list = new ResponseCommand();
		list.requestTypeValue = "InstalledApplicationList";
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(PushLogic.genaralRequestXml(list, "Acknowledged")));
		StringBuilder text = new StringBuilder();
		for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		// Key and value texts follow each other with nothing between them, so the expected run is
		// Name, the raw name, Version, then 1.2.
		assertTrue(text.toString(), text.toString().contains("NameR&D <工具>Version1.2"));
	}
}
