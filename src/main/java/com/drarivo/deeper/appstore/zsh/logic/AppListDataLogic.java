/*
 * Fetches app-store data with blocking HTTP POSTs, parses the XML replies with a pull parser, and
 * can also read a bundled assets file. Each network method builds a JSON body and hands it with
 * the POST to DocumentLogic.setHttpParams. It executes whatever request that call returns and
 * parses the reply only on status 200; a 500 body is logged only when debugging is on. Exceptions
 * are caught and printed at most, so callers get an empty list, a null, or a partly filled object
 * instead. In finally, each method closes its stream, and each network method shuts down its
 * client, so no client outlives its call. Two methods also pass their result to an IHttpRequest
 * listener on the calling thread before returning it.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.AppInfo;
import com.drarivo.deeper.appstore.zsh.model.SoftwareInfo;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.utils.ResourceUtils;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.utils.StreamUtils;
import com.drarivo.deeper.appstore.zsh.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no fields; every method is static and builds its own client, so calls share only static
 * configuration and stored preferences.
 */
public class AppListDataLogic {
	/**
	 * 获取首页图片
	 */
	public static ArrayList<String> getTopImage(final Context context,
			IHttpRequest listener, AppHttpStatus status) {
		// Declared outside the try so finally can close it whichever step failed.
		InputStream is = null;
		ArrayList<String> imageUris = new ArrayList<String>();
		// A new client per call; finally shuts it down, so it is unusable once the method returns.
		HttpClient client = new DefaultHttpClient();
		try {

			// BASE_URL is substituted into the URL_TOP_IMAGE format string.
			String url = String.format(Constant.URL_TOP_IMAGE,
					Constant.BASE_URL);
			HttpPost request = new HttpPost(url);
			LogUtil.getInstance().e("=========" + request.getURI().toString());
			LogUtil.getInstance().e("======" + request.getURI().toString());
			// The empty object serializes to "{}", which becomes the request body.
			JSONObject json = new JSONObject();
			request = DocumentLogic.setHttpParams(json.toString(), request);
			// Blocks until the reply arrives; a network failure throws and jumps to catch, leaving
			// imageUris empty.
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// The stream is next passed through UserLogic.printlnLog, and the stream it returns
			// replaces the original as the one parsed and closed.
			LogUtil.getInstance().e(
					"=========" + response.getStatusLine().getStatusCode());
			is = UserLogic.printlnLog(is);
			// Only 200 is parsed; any code other than 200 or 500 falls through silently with an
			// empty list.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
				int eventType = parser.getEventType();
				// Every START_TAG named url, in any letter case and at any depth, adds its text:
				// <list><url>a</url><URL>b</URL></list> yields [a, b].
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						/** 得到标签名字 */
						String tagName = parser.getName();
						if ("url".equalsIgnoreCase(tagName)) {
							// nextText stops on the matching end tag, and the next() below moves
							// past it.
							imageUris.add(parser.nextText());
						}
					}
					/** 触发下一个XML Tag */
					eventType = parser.next();
				}
			} else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response
					.getStatusLine().getStatusCode()) {
				// The 500 body is read only for the debug log and is otherwise left unread.
				if (LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME,
							StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			// Any network, JSON or XML error ends the loop early, so the caller gets whatever URLs
			// were added before it.
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
			// Runs on every path, success or failure, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		// Never null; it is empty on failure or on any non-200 reply.
		return imageUris;
	}

	/**
	 * Blocking fetch of the app list with no listener, reading capitalized attribute names from
	 * the reply.
	 */
	public static List<AppInfo> retrieveAppList() {
		List<AppInfo> appList = new ArrayList<AppInfo>();
		InputStream is = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(String.format(Constant.URL_APP_LIST,
					Constant.BASE_URL));
			LogUtil.getInstance().e("======" + request.getURI().toString());
			JSONObject json = new JSONObject();
			// Falls back to "" when no user name is stored, so the UserId key is always sent.
			json.put("UserId", SharedPreferencesUtil.getInstance().getValues(Constant.PREF_USER_NAME, ""));
			json.put("DeviceCode", MobileApplication.DEVICE_ID);
			// DeviceType is sent as the string "3", not a number.
			json.put("DeviceType", "3");
			request = DocumentLogic.setHttpParams(json.toString(), request);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");//为Pull解释器设置要解析的XML数据
				int eventType = parser.getEventType();
				AppInfo product = null;
				// Each App START_TAG starts a new AppInfo filled only from that tag's attributes.
				// getAttributeValue returns null for an absent attribute, so such fields stay
				// null. Info and UpdateInfo differ: they pass through StringUtils.propString
				// together with the info_no_info string resource.
				while (eventType != XmlPullParser.END_DOCUMENT) {	
					if (eventType == XmlPullParser.START_TAG) {
						/// 得到标签名字
						String tagName = parser.getName();
						// Case-sensitive match, unlike the url match in getTopImage; an <app> tag
						// is ignored here.
						if ("App".equals(tagName)) {
							product = new AppInfo();
							product.name = parser.getAttributeValue(null, "Name");
							product.appAddr = parser.getAttributeValue(null, "URL");
							product.appType = parser.getAttributeValue(null, "Type");
							product.applogoAddr = parser.getAttributeValue(null, "Logo");
							product.applargerLogoAddr = parser.getAttributeValue(null, "BigLogo");
							product.appInfo = StringUtils.propString(parser.getAttributeValue(null, "Info"),ResourceUtils.getStringRes(R.string.info_no_info));
							product.appUpdateInfo =StringUtils.propString( parser.getAttributeValue(null, "UpdateInfo"),ResourceUtils.getStringRes(R.string.info_no_info));
							product.appVersion = parser.getAttributeValue(null, "Version");
							product.appSize = parser.getAttributeValue(null, "Size");
							product.appCompany = parser.getAttributeValue(null, "Company");
							product.appThumbnailAddr = parser.
									getAttributeValue(null, "ThumnailImg");
							product.appNeedUpdate = parser.getAttributeValue(null, "NeedUpdate");
							product.appUpdatedDate = parser.getAttributeValue(null, "UpdateDate");
							product.appSoftwareCode = parser.getAttributeValue(null, "SoftwareCode");
							product.appSupportVersionInfo = parser.getAttributeValue(null, "SupportVersionInfo");
							product.appOffline = parser.getAttributeValue(null, "Offline");
							// Added as soon as it is read, so apps parsed before a later error are
							// still returned.
							appList.add(product);
						}
					}
					/// 触发下一个XML Tag
					eventType = parser.next(); 
				}
			} else if(HttpStatus.SC_INTERNAL_SERVER_ERROR== response.getStatusLine().getStatusCode()){
				if (LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME,
							StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception ex) {
			// Errors are swallowed; the partly built list is returned.
			if (LogUtils.debugEnabled) {
				ex.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
			// The connection manager is shut down on every path.
			client.getConnectionManager().shutdown();
		}
		return appList;
	}

	/**
	 * Asks for update data for this app's own package; returns null unless a software tag was
	 * parsed before any failure.
	 */
	public static SoftwareInfo retrieveSoftwareInfo() {
		InputStream is = null;
		// Stays null until a software tag is seen, and that is what a failed or non-200 call
		// returns.
		SoftwareInfo sinfo = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost request = new HttpPost(String.format(Constant.URL_SOFT_UPDATE,
					Constant.BASE_URL));
			LogUtil.getInstance().e("======" + request.getURI().toString());
			JSONObject json = new JSONObject();
			// The body carries the package name plus DeviceType "3" and AppType "1", both sent as
			// strings.
			json.put("appid", MobileApplication.APP_PACKAGE);
			json.put("DeviceType", "3");
			json.put("AppType", "1");
			request = DocumentLogic.setHttpParams(json.toString(), request);
			HttpResponse response = client.execute(request);
			LogUtil.getInstance().e(
					"======" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e(
					"==" + response.getStatusLine().getStatusCode());
			// Only a 200 reply is parsed; any other status leaves sinfo null.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");//为Pull解释器设置要解析的XML数据
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						/// 得到标签名字
						String tagName = parser.getName();
						// Matched in any case; each software tag creates a fresh SoftwareInfo, so
						// with several the last one wins and earlier data is dropped.
						if ("software".equalsIgnoreCase(tagName)) {
							sinfo = new SoftwareInfo();
							sinfo.progID = parser.getAttributeValue(null,
									"progid");
							sinfo.softVersion = parser.getAttributeValue(null,
									"version");
							sinfo.softAddr = parser.getAttributeValue(null,
									"downloadurl");
							sinfo.forceInstall = parser.getAttributeValue(null,
									"forced");
						} else if ("UpdateLog".equals(tagName)) {
							// Assumes a software tag came first: if UpdateLog comes first, sinfo
							// is null, the thrown NullPointerException is caught, and null is
							// returned.
							sinfo.updateLog = parser.nextText();
						} 
					}
					/// 触发下一个XML Tag
					eventType = parser.next(); 
				}
			} else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response
					.getStatusLine().getStatusCode()) {
				if (LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME,
							StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			// Exceptions are swallowed; sinfo is returned as far as it got.
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
			// Shutdown runs whether or not parsing succeeded.
			client.getConnectionManager().shutdown();
		}
		return sinfo;
	}

	// 加载assets目录下的applist.xml文件
	public static List<AppInfo> getAppList(final Context context) {
		// Reads the packaged assets/applist.xml with no network access.
		InputStream is = null;
		List<AppInfo> applists = new ArrayList<AppInfo>();
		// Opening the asset throws IOException if the file is missing; that is caught below and
		// the result is an empty list.
		try {
			is = context.getResources().getAssets().open("applist.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();
			AppInfo appinfo;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					/** 得到标签名字 */
					String tagName = parser.getName();
					// Expects a lowercase app tag (case-sensitive) and camelCase installCount and
					// updateDate. The network version instead reads lowercase installcount and
					// updatedate.
					if ("app".equals(tagName)) {
						appinfo = new AppInfo();
						appinfo.setID(parser.getAttributeValue(null, "id"));
						appinfo.setName(parser.getAttributeValue(null, "name"));
						appinfo.setAppAddr(parser
								.getAttributeValue(null, "url"));
						appinfo.setAppInstallCount(parser.getAttributeValue(
								null, "installCount"));
						appinfo.setAppSize(parser
								.getAttributeValue(null, "size"));
						appinfo.setAppUpdatedDate(parser.getAttributeValue(
								null, "updateDate"));
						appinfo.setApplogoAddr(parser.getAttributeValue(null,
								"logo"));
						applists.add(appinfo);
					} else if ("UpdateLog".equals(tagName)) {
					}
				}
				/** 触发下一个XML Tag */
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse or IO error is swallowed, and the apps read so far are returned.
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		// Never null; empty if the asset could not be read.
		return applists;
	}

	/**
	 * Network version of the app list. The parsed list is handed to listener.httpExeute with the
	 * caller's status and is also returned.
	 */
	public static List<AppInfo> getAppList(final Context context,
			IHttpRequest listener, final AppHttpStatus appHttpStatus) {
		InputStream is = null;
		List<AppInfo> applists = new ArrayList<AppInfo>();
		// The client comes from ProxyCheck.myHttpClient instead of a bare DefaultHttpClient.
		HttpClient client = ProxyCheck.myHttpClient();
		try {
			HttpPost request = new HttpPost(String.format(Constant.URL_APP_LIST,
					Constant.BASE_URL));
			LogUtil.getInstance().e("======" + request.getURI().toString());
			// This body sends UserName where retrieveAppList sends UserId; both take the
			// PREF_USER_NAME preference, defaulting to "".
			JSONObject json = new JSONObject();
			// 调用sp获取用户信息
			json.put("UserName", SharedPreferencesUtil.getInstance().getValues(Constant.PREF_USER_NAME, ""));
			json.put("DeviceCode", MobileApplication.DEVICE_ID);
			json.put("DeviceType", "3");
			request = DocumentLogic.setHttpParams(json.toString(), request);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// After this log, the stream is replaced by the one UserLogic.printlnLog returns.
			LogUtil.getInstance().e("==" + response.getStatusLine().getStatusCode());
			is = UserLogic.printlnLog(is);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
				int eventType = parser.getEventType();
				AppInfo appinfo;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// 得到标签名字
						String tagName = parser.getName();
						// Matches app in any case and reads lowercase installcount, updatedate and
						// softwarecode, but camelCase updateTime. For example, <APP id="7"
						// name="X"/> gives an AppInfo with ID 7, name X and every other field
						// null.
						if ("app".equalsIgnoreCase(tagName)) {
							appinfo = new AppInfo();
							appinfo.setID(parser.getAttributeValue(null, "id"));
							appinfo.setName(parser.getAttributeValue(null,
									"name"));
							appinfo.setAppAddr(parser.getAttributeValue(null,
									"url"));
							appinfo.setAppInstallCount(parser
									.getAttributeValue(null, "installcount"));
							appinfo.setAppSize(parser.getAttributeValue(null,
									"size"));
							appinfo.setAppUpdatedDate(parser.getAttributeValue(
									null, "updatedate"));
							appinfo.setUri(parser.getAttributeValue(null, "uri"));
							appinfo.setApplogoAddr(parser.getAttributeValue(
									null, "logo"));
							appinfo.setAppVersion(parser.getAttributeValue(
									null, "version"));
							appinfo.setAppSoftwareCode(parser.getAttributeValue(
									null, "softwarecode"));
							appinfo.setUpdateTime(parser.getAttributeValue(null, "updateTime"));
							applists.add(appinfo);

						} else if ("UpdateLog".equals(tagName)) {

						}
					}
					/** 触发下一个XML Tag */
					eventType = parser.next();
				}
			} else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response
					.getStatusLine().getStatusCode()) {
				if (LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME,
							StreamUtils.retrieveContent(is));
				}
			}
			// Runs on the calling thread even for a non-200 reply, passing an empty list. An
			// earlier exception skips it, and the listener is never told. A null listener throws
			// here, but that is caught and the list is still returned.
			listener.httpExeute(appHttpStatus, applists);
		} catch (Exception e) {
			client.getConnectionManager().shutdown();
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		// Same list instance that was given to the listener, so changes the listener makes are
		// visible to the caller.
		return applists;
	}

	/**
	 * Fetches one app's detail by id and fills a single AppInfo, including screenshot URLs and
	 * abstract text.
	 */
	public static AppInfo getAppDetail(final Context context,
			IHttpRequest listener, String id) {
		InputStream is = null;
		// Created up front so the method returns a non-null, possibly empty AppInfo even when the
		// request fails.
		AppInfo appinfo = new AppInfo();
		ArrayList<String> appImageList = new ArrayList<String>();
		HttpClient client = ProxyCheck.myHttpClient();
		try {
			HttpPost request = new HttpPost(String.format(
					Constant.URL_APP_DETAIL, Constant.BASE_URL));
			LogUtil.getInstance().e("======" + request.getURI().toString());
			JSONObject json = new JSONObject();
			// AppID is the only field in the request body.
			json.put("AppID", id);
			request = DocumentLogic.setHttpParams(json.toString(), request);
			HttpResponse response = client.execute(request);
			response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e(
					"==" + response.getStatusLine().getStatusCode());
			is = UserLogic.printlnLog(is);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");// 为Pull解释器设置要解析的XML数据
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						/** 得到标签名字 */
						String tagName = parser.getName();
						// Every app tag writes into the same appinfo, so a second one overwrites
						// the first one's values.
						if ("app".equals(tagName)) {
							appinfo.setID(parser.getAttributeValue(null, "id"));
							appinfo.setName(parser.getAttributeValue(null,
									"name"));
							appinfo.setAppAddr(parser.getAttributeValue(null,
									"url"));
							appinfo.setAppInstallCount(parser
									.getAttributeValue(null, "installCount"));
							appinfo.setAppSize(parser.getAttributeValue(null,
									"size"));
							appinfo.setApplogoAddr(parser.getAttributeValue(
									null, "logo"));
							// The uri is taken from the url attribute, the same value stored as
							// appAddr.
							appinfo.setUri(parser.getAttributeValue(null, "url"));

							appinfo.setAppSoftwareCode(parser.getAttributeValue(
									null, "softwarecode"));
							appinfo.setApplargerLogoAddr(parser
									.getAttributeValue(null, "bigLogo"));
							appinfo.setAppVersion(parser.getAttributeValue(
									null, "version"));
							appinfo.setAppUpdatedDate(parser.getAttributeValue(
									null, "updateDate"));

						} else if ("thumbnails".equals(tagName)) {

						} else if ("url".equals(tagName)) {

							// Any url element adds its text, wherever it sits.
							// <thumbnails><url>s1</url><url>s2</url></thumbnails> yields [s1, s2].
							// The app tag's url attribute is not an element and is not counted.
							appImageList.add(parser.nextText());
						}

						else if ("abstract".equals(tagName)) {
							// The abstract element's text content becomes the app abstract.
							appinfo.setAppAbstract(parser.nextText());

						}
					} else if (eventType == XmlPullParser.END_TAG) {
						String tagName = parser.getName();
						if ("thumbnails".equals(tagName)) {

						}
					}
					/** 触发下一个XML Tag */
					eventType = parser.next();
				}
			} else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response
					.getStatusLine().getStatusCode()) {
				if (LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME,
							StreamUtils.retrieveContent(is));
				}
			}
			// Status is always HTTP_DEFAULT, whatever the reply code. The listener gets the
			// image list attached.
			appinfo.setAppImageList(appImageList);
			// Runs on the calling thread; skipped if anything above threw.
			listener.httpExeute(AppHttpStatus.HTTP_DEFAULT, appinfo);
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
		}
		// Attached again so the returned object carries the images even when an exception skipped
		// the earlier assignment.
		appinfo.setAppImageList(appImageList);
		// The same object the listener received, so any changes the listener made show up here.
		return appinfo;
	}
}
