/*
 * Static helpers that run every user, device, login, phone-binding and organisation request
 * against the management server and turn each XML reply into a status enum, a string or a model
 * object. Most methods follow the same path: get an HttpClient, format the URL with
 * Constant.BASE_URL, put the fields in a JSONObject, attach it with DocumentLogic.setHttpParams,
 * execute, and read the entity content. Some methods first pass that content through printlnLog so
 * it can be logged and still parsed. Only an HTTP 200 reply is parsed with a pull parser; any
 * other status, and any exception, leaves the default value chosen at the top of the method. Some
 * results come back through shared static fields rather than the return value: the userId field
 * here, and fields on LogonStatus, LoginInfo and PhoneState.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.model.AppHTTPResult;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.DepartmentInfo;
import com.drarivo.deeper.appstore.zsh.model.DepartmentNode;
import com.drarivo.deeper.appstore.zsh.model.InforForLogin;
import com.drarivo.deeper.appstore.zsh.model.LoginInfo;
import com.drarivo.deeper.appstore.zsh.model.LogonStatus;
import com.drarivo.deeper.appstore.zsh.model.OtherLogin;
import com.drarivo.deeper.appstore.zsh.model.PhoneState;
import com.drarivo.deeper.appstore.zsh.model.PhoneStatus;
import com.drarivo.deeper.appstore.zsh.model.SearchPeople;
import com.drarivo.deeper.appstore.zsh.model.UploadBin;
import com.drarivo.deeper.appstore.zsh.model.UserInfos;
import com.drarivo.deeper.appstore.zsh.model.UserStatus;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivity;
import com.drarivo.deeper.appstore.zsh.utils.IntegratedHttpClient;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.utils.StreamUtils;
import com.drarivo.deeper.appstore.zsh.utils.ValueTypesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用户相关的业务逻辑
 */
public class UserLogic {

	/**
	 * Log tag for the Log.i calls in registerDevice, checkUserRegister and logonRegister; other
	 * logging goes through LogUtil or the application name.
	 */
	private final static String TAG = UserLogic.class.getSimpleName();
	
	/**
	 * Static and shared by all calls: registerORModifys sets it from LoginActivity.username before
	 * every modify request, so it always holds the last user name sent.
	 */
	private static String userId = null;

	/**
 	 * 检查指定设备当前的状态
 	 *
 	 * @return 相应的结果返回
 	 */
	public static UserStatus checkUserStatus (final AppHttpStatus appHttpStatus, final IHttpRequest iHttpRequest,String UserId) {
		
		// STATUS_ERROR is what the caller gets when the request throws, the status is not 200, or
		// the reply has no message element.
		UserStatus us = UserStatus.STATUS_ERROR;

		// Unlike the other methods, this one takes its client from IntegratedHttpClient rather
		// than ProxyCheck.myHttpClient.
		HttpClient httpClient = IntegratedHttpClient.getHttpClient();
		// The Constant entry is a format string, and BASE_URL is put into its %s slot.
		HttpPost httpPost = new HttpPost(String.format(Constant.URL_USER_STATUS_CHECK, Constant.BASE_URL));
		InputStream is = null;
		try
		{
			LogUtil.getInstance().e("======"+httpPost.getURI().toString());
			// The JSON body has three fields: the device id from MobileApplication, the fixed
			// platform name "Android", and the user id passed in.
			final JSONObject param = new JSONObject();
			param.put("DeviceCode", MobileApplication.DEVICE_ID);//设备code
			param.put("Type", "Android");//类型
			param.put("UserId", UserId);
			// setHttpParams returns the request with the JSON string attached as its body, so the
			// reference must be reassigned before execute.
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			
			// A network failure throws here and is swallowed by the empty catch below, so the
			// method returns STATUS_ERROR.
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			is = printlnLog(is);//print log

			// Any other status skips parsing and keeps the default, and the body is never read.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				// The loop walks events until END_DOCUMENT and acts only on START_TAG. The name
				// match is case sensitive, so only a lowercase message element counts.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						if ("message".equals(parser.getName()))
						{
							// nextText returns the element's text and leaves the parser on its end
							// tag. The next() at the bottom then moves past it.
							final String msg = parser.nextText();
							Log.d(MobileApplication.APP_NAME + "--tags--","Message:" + msg);
							// Mapping: "-1" gives config not installed and "1" gives logon not
							// needed. Every other value, including "0" or empty text, gives device
							// disabled. If the reply holds several message elements, the last one
							// wins.
							if ("-1".equals(msg))
							{
								us = UserStatus.STATUS_CONFIG_NOT_INSTALLED;
							}
							else if ("1".equals(msg))
							{
								us = UserStatus.STATUS_LOGON_NOT_NEEDED;
							}
							else
							{
								us = UserStatus.STATUS_DEVICE_DISABLED;
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
			response.getStatusLine().getStatusCode();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			// The stream is closed here on every path, whether or not parsing succeeded. A failure
			// while closing is ignored.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException io)
				{
				}
			}
		}
		return us;
	}

	
	/**
 	 * 设置推送token，上传到服务器上
 	 *
 	 * @param PushToken,DeviceCode,IsApp,SCode,IsProduction
 	 */
	public static boolean updateToken(String PushToken,String DeviceCode,String IsApp,String SCode,String IsProduction) {
		// Stays false unless the request completes and the status check at the end is reached.
		boolean isSucess=false;
		HttpClient httpClient = ProxyCheck.myHttpClient();
		HttpPost httpPost = new HttpPost(String.format(Constant.URL_UpdateToken, Constant.BASE_URL));
		InputStream is = null;
		try{
			// The JSON body carries all five arguments under their own names, exactly as passed.
			JSONObject param = new JSONObject();
			param.put("PushToken", PushToken);
			param.put("DeviceCode", DeviceCode);
			param.put("IsApp", IsApp);
			param.put("SCode", SCode);
			param.put("IsProduction", IsProduction);
			LogUtil.getInstance().e("======"+httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e("======"+response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				// Reads the whole reply into a string so it can be logged, then wraps the text in
				// a new stream for the parser, as printlnLog does.
				String result=ValueTypesUtils.InputStream2String(is);
				LogUtil.getInstance().e("==="+result);
				is=ValueTypesUtils.String2InputStream(result);
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				// Here the message text is only logged; it has no effect on the boolean result.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						if ("message".equalsIgnoreCase(parser.getName()))
						{
							final String msg = parser.nextText();
							Log.d(MobileApplication.APP_NAME + "--tags--","Message:" + msg);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
			// Success means only that the HTTP status was 200, whatever message the server sent
			// back.
			isSucess = HttpStatus.SC_OK == response.getStatusLine().getStatusCode();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException io)
				{
				}
			}
		}
		return isSucess;
	}
	
	/**
 	 * 注册并激活设备，使得设备可用
 	 *
 	 * @return 相应的结果返回
 	 * @throws Exception 
 	 */
	public static UserStatus registerDevice(final AppHttpStatus appHttpStatus, final IHttpRequest iHttpRequest,String UserID) throws Exception {

		// Unlike the other methods, this one has no catch. URL, connection and I/O exceptions go
		// to the caller, and REGISTER_ERROR covers only a completed exchange with no known answer.
		UserStatus us = UserStatus.REGISTER_ERROR;

		StringBuffer sb = new StringBuffer();
		// Builds a plist dictionary with MessageType Authenticate, the device UDID and the UserId.
		// htmlEncode turns characters such as < and & into entities so the value cannot break the
		// markup. String.valueOf sends a null UserID as the text "null".
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
				  .append("<plist version=\"1.0\">")
				  .append("<dict><key>MessageType</key><string>Authenticate</string><key>UDID</key><string>")
				  .append(MobileApplication.DEVICE_ID)
				  .append("</string><key>UserId</key><string>")
				  .append(TextUtils.htmlEncode(String.valueOf(UserID)))
				  .append("</string></dict></plist>");

		String requestData = sb.toString();

		URL url = new URL(String.format("%s/AP/CheckIn.aspx", "http://"+Constant.BASE_IP_mdm));
		LogUtil.getInstance().e("=="+url.toURI().toString());
		Log.i(TAG, "request path:" + url.toString());
		HttpURLConnection httpCon = (HttpURLConnection)url.openConnection();

		// setDoOutput must come before getOutputStream, or the connection will not accept a
		// request body.
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("PUT");

		OutputStreamWriter out = new OutputStreamWriter(httpCon.getOutputStream()); 
		out.write(requestData);
		// Closing the writer flushes the plist into the request. getResponseCode then waits for
		// the server's status.
		out.close();
		LogUtil.getInstance().e("==============="+httpCon.getResponseCode());
		// Any non-200 status skips the body and returns REGISTER_ERROR.
		if (httpCon.getResponseCode()==HttpURLConnection.HTTP_OK) {
			InputStream is = httpCon.getInputStream();
			is = printlnLog(is);
			// Each chunk is decoded with the platform default charset. If the stream is empty,
			// resultStr stays null, matches no branch below, and the method returns
			// REGISTER_ERROR.
			byte[] arr = new byte[1024];
			int leng = 0;
			String resultStr = null;
			// only the last chunk read is kept as the result
			while ((leng = is.read(arr)) != -1) {
				resultStr = new String(arr, 0, leng);
			}

			// The comparison is exact. "0" and "2" both count as success, "1" is a parameter error
			// and "3" an error. Any other text, such as "0" with a trailing newline, leaves
			// REGISTER_ERROR.
			if ("0".equals(resultStr)){
				us = UserStatus.REGISTER_SUCCESS;
					
			}else if ("1".equals(resultStr)){
				us = UserStatus.REGISTER_PARAM_ERROR;
			}else if ("2".equals(resultStr)){
				us = UserStatus.REGISTER_SUCCESS;
			}else if("3".equals(resultStr)){
				us = UserStatus.REGISTER_ERROR;
			}
		}

		return us;
	}
	
	/**
	 * 检查用户是否已经激活
	 *
	 * @return 相应的结果返回
	 */
	public static UserStatus checkUserRegister() {
		
		// REGISTER_NEED is also the result of a failed request, a non-200 status, or a reply with
		// no message.
		UserStatus us = UserStatus.REGISTER_NEED;
		HttpClient httpClient = ProxyCheck.myHttpClient();
		// The device id goes out twice: in the query string appended after the formatted URL, and
		// in the JSON body. For a device id abc the URL ends with ?DeviceCode=abc.
		HttpPost httpPost = new HttpPost( String.format(Constant.URL_SYSTEM_CHECK_REGISTER, Constant.BASE_URL)+"?DeviceCode="+MobileApplication.DEVICE_ID);
		Log.i(TAG, "check user register:" + String.format(Constant.URL_SYSTEM_CHECK_REGISTER, Constant.BASE_URL)+"?DeviceCode="+MobileApplication.DEVICE_ID);
		InputStream is = null;
		try
		{
			LogUtil.getInstance().e("======"+httpPost.getURI().toString());

			// Code and DeviceCode both carry the same MobileApplication.DEVICE_ID value.
			final JSONObject param = new JSONObject();
			param.put("Code", MobileApplication.DEVICE_ID);
			param.put("Type", "Android");
			param.put("DeviceCode", MobileApplication.DEVICE_ID);

			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						// equalsIgnoreCase lets both message and Message match here.
						if ("message".equalsIgnoreCase(parser.getName()))
						{
							final String msg = parser.nextText();
							Log.d("--tags--",msg);
							// "-1", "0" and "1" all mean registration is still needed. "2" means
							// logon is needed and "3" means it is not. "4" and any other text give
							// STATUS_ERROR.
							if ("-1".equals(msg))
							{
								us = UserStatus.REGISTER_NEED;
							}
							else if ("0".equals(msg))
							{
								us = UserStatus.REGISTER_NEED;
							}
							else if ("1".equals(msg))
							{
								us = UserStatus.REGISTER_NEED;
							}
							else if ("2".equals(msg))
							{
								us = UserStatus.STATUS_LOGON_NEEDED;
							}
							else if ("3".equals(msg))
							{
								us = UserStatus.STATUS_LOGON_NOT_NEEDED;
							}
							else if ("4".equals(msg))
							{
								us = UserStatus.STATUS_ERROR;
							}
							else
							{
								us = UserStatus.STATUS_ERROR;
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
			response.getStatusLine().getStatusCode();
		}
		catch(Exception ex)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(IOException io)
				{
				}
			}
		}
		return us;
	}
	
	/**
 	 * 用户登录并激活设备
 	 *
 	 * @param username 用户帐号
 	 * @param password 用户密码
 	 * @param deviceID 设备统一编码
 	 * @param areaCode 区域码
 	 * @param phoneNumber 手机号码
 	 * @return 相应的结果返回
 	 */
	public static LogonStatus logonRegister(String username, String password,
			String deviceID, String phoneNo, String areaCode,
			String phoneNumber) {

		InputStream is = null;
		// STATUS_DEVICE_EXCEPTION is returned when the request throws, the status is not 200, or
		// no Message element arrives.
		LogonStatus ls = LogonStatus.STATUS_DEVICE_EXCEPTION;
		try {
			HttpClient httpClient = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(
					Constant.URL_SYSTEM_REGISTER,
					Constant.BASE_URL));
			Log.i(TAG, "logo register:" + String.format(
					Constant.URL_SYSTEM_REGISTER,
					Constant.BASE_URL));
			// DCode always comes from MobileApplication.DEVICE_ID. areaCode is sent as UCode and
			// phoneNumber as Phone.
			final JSONObject param = new JSONObject();
			param.put("Name", username);
			param.put("Pwd", password);
			param.put("UCode", areaCode);
			param.put("DCode", MobileApplication.DEVICE_ID);
			param.put("Phone", phoneNumber);
			param.put("Type", "Android");
			LogUtil.getInstance().e("======"+httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// This reply is matched with a capital M and case-sensitively, so a
						// lowercase message element would be ignored.
						if ("Message".equals(parser.getName())) {
							final String msg = parser.nextText();
							Log.d(MobileApplication.APP_NAME, msg);
							// Codes "0" to "5" map to fixed statuses. Any other text is stored in
							// the static LogonStatus.ERROR_MESSAGE and STATUS_ERROR_STRING_MESSAGE
							// is returned. The caller must read that field before another call
							// overwrites it.
							if ("0".equals(msg)) {
								ls = LogonStatus.STATUS_LOGON_SUCCESS;
							}
							else if ("1".equals(msg)) {
								ls = LogonStatus.STATUS_USER_DENIED;
							}
							else if ("2".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_NOT_ACTIVATED;
							}
							else if ("3".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_DISABLED;
							}
							else if ("4".equals(msg)) {
								ls = LogonStatus.STATUS_USER_NOT_IDENTIFIED;
							}
							else if ("5".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_AND_USER_UNPAIRED;
							}
							else {
								ls = LogonStatus.STATUS_ERROR_STRING_MESSAGE;
								LogonStatus.ERROR_MESSAGE = msg;
							}
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			}
			response.getStatusLine().getStatusCode();
		} catch (Exception eg) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
				}
			}
		}
		return ls;
	}

	/**
	 * get user information
	 * 
	 * @param context
	 * @param httpRequest
	 * @param httpStatus
	 */
	public static UserInfoEntity getUserInfo(final Context context,
			final IHttpRequest httpRequest, final AppHttpStatus httpStatus) {
		// Stays null unless a userInfo start tag is parsed, so null covers failure, a non-200
		// status and an empty reply alike.
		UserInfoEntity info = null;

		InputStream is = null;
		try {
			HttpClient httpClient = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(
					Constant.URL_USER_DETAIL,
					Constant.BASE_URL));
			final JSONObject param = new JSONObject();
			// The user name comes from shared preferences under Constant.PREF_USER_NAME, so it
			// must have been stored before this call.
			param.put(
					"UserName",
					SharedPreferencesUtil.getInstance().getValues(
							Constant.PREF_USER_NAME));
			LogUtil.getInstance().e("======"+httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e("===="+response.getStatusLine().getStatusCode());
			is = printlnLog(is);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// A userInfo tag creates the entity, and a second one would replace it. A
						// field element that comes before any userInfo calls a setter on null. The
						// catch then prints the stack trace and the method returns null.
						if ("userInfo".equals(parser.getName())) {
							info = new UserInfoEntity();
						} else if ("userName".equals(parser.getName())) {
							// The names cross over: the userName element fills UserID and realName
							// fills UserName.
							info.setUserID(parser.nextText());
						} else if ("realName".equals(parser.getName())) {
							info.setUserName(parser.nextText());
						} else if ("gender".equals(parser.getName())) {
							info.setGender(parser.nextText());
						} else if ("phone".equals(parser.getName())) {
							info.setPhone(parser.nextText());
						} else if ("email".equals(parser.getName())) {
							info.setEmail(parser.nextText());
						} else if ("organization".equals(parser.getName())) {
							info.setOrganization(parser.nextText());
						} else if ("department".equals(parser.getName())) {
							info.setDepartment(parser.nextText());
						} else if ("organizationCode".equals(parser.getName())) {
							info.setOrganizationID(parser.nextText());
						} else if ("departmentCode".equals(parser.getName())) {
							info.setDepartmentID(parser.nextText());
						} else if ("photoUrl".equals(parser.getName())) {
							info.setPhotoUrl(parser.nextText());
						}else if ("position".equals(parser.getName())) {
							info.setPosition(parser.nextText());
						}else if ("telePhone".equals(parser.getName())) {
							info.setTelephone(parser.nextText());
						}else if ("fax".equals(parser.getName())) {
							info.setFaxs(parser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} else {
				// The body of a 500 reply is logged only when LogUtils.debugEnabled is set. Other
				// non-200 statuses return null silently.
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception eg) {
			// Unlike the other methods, this one prints the stack trace whether or not debug
			// logging is enabled.
			eg.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return info;
	}
	
	/**
	 * 用户注册和更新用户信息
	 *
	 * @param context
	 * @param iHttpRequest
	 * @param appHttpStatus
	 * @param uInfo
	 * @param state 0 注册，1 修改
	 */
	public static String registerORModify(final Context context,
			final IHttpRequest iHttpRequest,
			final AppHttpStatus appHttpStatus, UserInfoEntity uInfo, int state) {
		InputStream is = null;
		UserInfoEntity info =uInfo;
		// Holds AppHTTPResult.HTTP_ERROR until a message element replaces it with the server's raw
		// text.
		String sucess=AppHTTPResult.HTTP_ERROR;
		try {
			HttpClient httpClient = ProxyCheck.myHttpClient();
			// This register request is kept only when state is neither 0 nor 1. In that case no
			// Name field is added.
			HttpPost httpPost= new HttpPost(
					String.format(Constant.URL_REGISTER,
							Constant.BASE_URL));//  注册
			final JSONObject param = new JSONObject();
			// State 0 registers and takes Name from the entity. State 1 modifies and takes Name
			// from the static LoginActivity.username, so a login must have set it.
			switch (state) {
			case 0:
				httpPost = new HttpPost(
						String.format(Constant.URL_REGISTER,
								Constant.BASE_URL));// 注册
				param.put("Name", info.getUserName());
				break;
			case 1:
				httpPost = new HttpPost(
						String.format(Constant.URL_MODIFY,
								Constant.BASE_URL));// 修改

				String userIdName = LoginActivity.username;
				param.put("Name", userIdName);
				System.out.println("Constant.PARAM_REGISTER_NAME, userIdName = " + userIdName);
				break;
			}

			// These fields are added for every state. uInfo and info point to the same object, so
			// mixing the two names reads the same values.
			param.put("Password", info.getPwd());
			param.put("Phone", info.getPhone());
			param.put("Code", info.getCode());
			param.put("Type", uInfo.getType());
			param.put("UserID", info.getUserID());
			param.put("Email", info.getEmail());
			param.put("Department", info.getDepartmentCodes());
			param.put("Gender",info.getGender());
			param.put("DeviceCode", uInfo.getDcode());
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			Log.e("e", httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						// If several message elements appear, the last one wins. Its text is
						// returned unchanged.
						if ("message".equalsIgnoreCase(parser.getName()))
						{
							sucess = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled){
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
			// The callback gets the same string the method returns. It runs on the calling thread
			// after any completed exchange, including a non-200 one where the value is still
			// HTTP_ERROR. If an exception is thrown earlier, the callback is skipped.
			iHttpRequest.httpExeute(appHttpStatus, sucess);
		} catch (Exception eg) {
			if (LogUtils.debugEnabled) {
				eg.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (LogUtils.debugEnabled) {
						e.printStackTrace();
					}
				}
			}
		}
		return sucess;

	}

	     /**
         * 组织机构获取方式，树结构方式
         * 
         * @param id 上级机构id，可为null
         * @param node 根节点，为null时在解析到list时创建
         * 
         */
        public static DepartmentNode getOrgnazition3(String id ,DepartmentNode node) {
        		// On a non-200 reply this becomes the node passed in, which may be null. On an
        		// exception it becomes a new empty node.
        		DepartmentNode result=null;
        		try{
            		HttpClient httpClient = ProxyCheck.myHttpClient();
                	HttpPost httpPost = new HttpPost(String.format(
                					Constant.URL_ORGNAZITION,
                					Constant.BASE_URL));
            		// n1 and n2 remember the most recent ouf and ous nodes, so that later ous and
            		// out elements attach under them. Document order therefore defines the
            		// three-level tree.
            		DepartmentNode n1=null,n2=null;
        			
                	final JSONObject param = new JSONObject();
                	// With a null id the body is an empty JSON object, and the Parent field is
                	// left out.
                	if(id !=null){
                		param.put("Parent", id);
                		
                	}
                	LogUtil.getInstance().e("======"+httpPost.getURI().toString());
            		 httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
            		HttpResponse response = httpClient.execute(httpPost);

            		HttpEntity entity = response.getEntity();
            		InputStream is = entity.getContent();
        		
        		if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
        			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();	
        			XmlPullParser parser = factory.newPullParser();
        			parser.setInput(is, "UTF-8");
        			
        			int eventType= parser.getEventType();
        			while (eventType != XmlPullParser.END_DOCUMENT) 
        			{    
        				    switch (eventType) 
        				    {
        				        case XmlPullParser.START_DOCUMENT://文档开始事件  
        				        	break;
        				        case XmlPullParser.START_TAG://开始元素事件	
        				        	// A list element creates a root labelled "根节点" only when the
        				        	// caller passed no node. A node the caller supplies is filled
        				        	// in place.
        				        	if("list".equalsIgnoreCase(parser.getName())){
        				        		if(node==null){
        				        			node=new DepartmentNode();
        				        			node.setText("根节点");
        				        			node.setValue("根节点");
        				        		}
        				        	}else if("ouf".equalsIgnoreCase(parser.getName()))
        				        	{
        				        		n1=new DepartmentNode();
        				        		n1.setText(parser.getAttributeValue(null, "name"));
        				        		n1.setValue(parser.getAttributeValue(null, "id"));
        				        		n1.setParent(node);
        				        		node.getChildren().add(n1);
        				        	}else if("ous".equalsIgnoreCase(parser.getName()))
        				        	{
        				        		n2=new DepartmentNode();
        				        		n2.setText(parser.getAttributeValue(null, "name"));
        				        		n2.setValue(parser.getAttributeValue(null, "id"));
        				        		// Example: list, then ouf id A, then ous id B, then out id
        				        		// C, builds root → A → B → C. An ous that comes before any
        				        		// ouf has no n1 to attach to, so it fails through the
        				        		// catch.
        				        		n2.setParent(n1);
        				        		n1.getChildren().add(n2);
        				        	}
        				        	else if("out".equalsIgnoreCase(parser.getName()))
        				            {
        				        		DepartmentNode node2=new DepartmentNode();
        				            	node2.setText(parser.getAttributeValue(null, "name"));
        				            	node2.setValue(parser.getAttributeValue(null, "id"));
        				            	node2.setParent(n2);
        				        		n2.getChildren().add(node2);
        				            }
        				            break;
        				        case XmlPullParser.END_TAG://结束元素事件
        				        	break;
        				    }
        				    eventType = parser.next();
        			} 
        		}
        		result=node;
        		}catch(Exception e){
        			// Any exception returns a fresh empty node. A node supplied by the caller may
        			// already hold the children added before the failure.
        			result=new DepartmentNode();
        		}
        		 
        		return result;
        }
        
        /**
         * 组织机构获取方式，定制对象方式
         * 
         * @param id 上级机构id，可为null
         * @param departmentInfo 结果容器，为null时新建
         * 
         */
        public static DepartmentInfo getOrgnazition2(String id ,DepartmentInfo departmentInfo) {
        		DepartmentInfo info=null;
        		DepartmentInfo info1 = null,info2=null;
        		try{
                	// A caller-supplied container is filled in place and returned. Otherwise a new
                	// one is created.
                	if(departmentInfo==null){
                		info=new DepartmentInfo();
                	}else{
                		info=departmentInfo;
                	}
        			HttpClient httpClient = ProxyCheck.myHttpClient();
                	HttpPost httpPost = new HttpPost(
                					String.format(Constant.URL_ORGNAZITION,
                					Constant.BASE_URL));
                	final JSONObject param = new JSONObject();
                	if(id !=null){
                		param.put("Parent", id);
                	}
                	LogUtil.getInstance().e("======"+httpPost.getURI().toString());
            		httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
            		HttpResponse response = httpClient.execute(httpPost);

            		HttpEntity entity = response.getEntity();
            		InputStream is = entity.getContent();
            		LogUtil.getInstance().e("==="+response.getStatusLine().getStatusCode());
            		is=printlnLog(is);
            		if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();	
            			XmlPullParser parser = factory.newPullParser();
            			parser.setInput(is, "UTF-8");
            			int eventType = parser.getEventType();
            			while (eventType != XmlPullParser.END_DOCUMENT) {
            				switch (eventType) {
            				case XmlPullParser.START_DOCUMENT:
            					break;
            				case XmlPullParser.START_TAG:
            					// There is no list element here. ouf entries go straight into the
            					// container's list, ous into the last ouf, and out into the last
            					// ous, so the order rule of getOrgnazition3 applies.
            					if("ouf".equalsIgnoreCase(parser.getName())){
            						info1=new DepartmentInfo();
            						info1.setName(parser.getAttributeValue(null, "name"));
            						info1.setId(parser.getAttributeValue(null, "id"));
            						info.getList().add(info1);
            					}else if("ous".equalsIgnoreCase(parser.getName())){
            						info2=new DepartmentInfo();
            						info2.setName(parser.getAttributeValue(null, "name"));
            						info2.setId(parser.getAttributeValue(null, "id"));
            						info1.getList().add(info2);
            					}else if("out".equalsIgnoreCase(parser.getName()))
                                {
            						DepartmentInfo info3=new DepartmentInfo();
                                	info3.setName(parser.getAttributeValue(null, "name"));
                                	info3.setId(parser.getAttributeValue(null, "id"));
                				    info2.getList().add(info3);
                                }
            					break;
            				case XmlPullParser.END_TAG:
            					break;
            				}
            				eventType = parser.next();
            			}
            		}
        		}
        		catch(Exception e){
        			// On any exception the result is replaced by an empty DepartmentInfo. A
        			// caller-supplied container may still have been partly filled before the
        			// failure.
        			info=new DepartmentInfo();
        		}
        		
				return info;

        }
	/**
	 * 组织机构获取方式，返回树节点描述字符串列表
	 *
	 * @param id 上级机构id，可为null
	 *
	 */
	public static List<String> getOrgnazition(String id) {
		InputStream is = null;
		// The list is never null; failure or a non-200 reply returns it empty.
		List<String> treeElementsString = new ArrayList<String>();
		try {
			HttpClient httpClient = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(
					Constant.URL_ORGNAZITION,
					Constant.BASE_URL));

			final JSONObject param = new JSONObject();
			if (id != null) {
				param.put("Parent", id);
			}
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e("==="+response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				// The counters start at 1 and each goes up when its own end tag is seen. They are
				// never reset, so j keeps counting across every ouf and k across every ous.
				int i = 1;
				int j = 1;
				int k = 1;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if ("ouf".equals(parser.getName())) {
							// Each entry has the form generated id, level, name, three flags,
							// parent id, server id, joined by dashes. The first ouf, named N with
							// id 7, gives "1011-1-N-false-true-false-null-7".
							final String treeElementString = i + "011-1-"
									+ parser.getAttributeValue(null, "name")
									+ "-false-true-false-null-"
									+ parser.getAttributeValue(null, "id");
							treeElementsString.add(treeElementString);

						} else if ("ous".equals(parser.getName())) {
							// With i=1 and j=1, an ous named M with id 8 gives
							// "1021-2-M-false-true-true-1011-8". Its parent field repeats the
							// generated id of the current ouf.
							final String treeElementString = i + "02" + j
									+ "-2-" + parser.getAttributeValue(null,"name") + "-false-true-true-"
									+ i + "011" + "-"
									+ parser.getAttributeValue(null, "id");
							treeElementsString.add(treeElementString);
						} else if ("out".equals(parser.getName())) {
							// With i=1, j=1 and k=1, an out named O with id 9 gives
							// "1031-3-O-false-false-true-1021-9". After that out closes, the next
							// out gets "1032".
							final String treeElementString = i + "03" + k
									+ "-3-" + parser.getAttributeValue(null, "name") + "-false-false-true-"
									+ i + "02" + j + "-"
									+ parser.getAttributeValue(null, "id");
							treeElementsString.add(treeElementString);
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// Unlike the two methods above, names here are matched case-sensitively.
						if ("ouf".equals(parser.getName())) {
							i = i + 1;
						} else if ("ous".equals(parser.getName())) {
							j = j + 1;
						} else if ("out".equals(parser.getName())) {
							k = k + 1;
						}
					}
					eventType = parser.next();
				}
			}
			else
			{
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled)
				{
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (LogUtils.debugEnabled) {
						e.printStackTrace();
					}
				}
			}
		}
		return treeElementsString;
	}
	
	
	/**
	 * 用户注册和更新用户信息人员资料接口
	 * 
	 * @param context
	 * @param  uInfo
	 */
	public static String registerORModifys(final Context context,
			UserInfoEntity uInfo, int state) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// Holds AppHTTPResult.HTTP_ERROR until a message element replaces it with the server's
		// text.
		String sucess=AppHTTPResult.HTTP_ERROR;
		try {
			HttpClient httpClient = ProxyCheck.myHttpClient();
			// This register request, with an empty JSON body, is what gets sent when state is not
			// 1 to 7.
			HttpPost httpPost= new HttpPost(String.format(Constant.URL_REGISTER,Constant.BASE_URL));//  注册
			LogUtil.getInstance().e("===", httpPost.getURI().toString());
			// Every state from 1 to 7 posts to URL_MODIFY with UserID taken from
			// LoginActivity.username and one changed field. 1 sends Name, 2 Gender, 3 Phone plus
			// Code, 4 Email, 5 Position, 6 TelePhone and 7 Fax.
			switch (state) {
			case 1:
				httpPost = new HttpPost(
						String.format(Constant.URL_MODIFY,
								Constant.BASE_URL));// 修改用户名
                userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("Name", uInfo.getUserName());
				break;
			case 2:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改性别
				userId = LoginActivity.username;
				param.put("UserID", userId);
			    param.put("Gender", uInfo.getGender());
				break;
			case 3:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改电话
				userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("Phone", uInfo.getPhone());
				param.put("Code", uInfo.getCode());
				break;
			case 4:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改邮箱
				userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("Email", uInfo.getEmail());
				break;
			case 5:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改职位
				userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("Position", uInfo.getPosition());
				break;
			case 6:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改座机
				userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("TelePhone", uInfo.getTelephone());
				break;
			case 7:
				httpPost = new HttpPost(String.format(Constant.URL_MODIFY,Constant.BASE_URL));// 修改传真
				userId = LoginActivity.username;
				param.put("UserID", userId);
				param.put("Fax", uInfo.getFaxs());
				break;
			}
			
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			is = printlnLog(is);
			LogUtil.getInstance().e("==="+response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						// If several message elements appear, the last one wins. Its text is
						// returned unchanged to the caller.
						if ("message".equalsIgnoreCase(parser.getName()))
						{
							sucess = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled){
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception eg) {
			if (LogUtils.debugEnabled) {
				eg.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if (LogUtils.debugEnabled) {
						e.printStackTrace();
					}
				}
			}
		}
		return sucess;
	}
	
	
	/**
	 * get Name by userID
	 *
	 * @param context
	 * @param userID
	 */
	public static UserInfos getUserInfo(Context context, String userID,String userPwd) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// Stays null unless the status is 200. A non-null result therefore means the server
		// answered, even when it sent no known element.
		UserInfos infos=null;
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			// The path is appended to BASE_URL directly. String.format receives no format
			// arguments here.
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL+"/api/dmc/GetUserInfo"));
			param.put("UserID", userID);
			// The user id and password are sent as plain JSON fields in the request body.
			param.put("Password", userPwd);
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e("===" + response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				infos=new UserInfos();
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// The element name is matched as "resault" here, while getVerificationCode
						// fills the same setter from "result".
						if ("resault".equalsIgnoreCase(parser.getName())) {
							final String result = parser.nextText();
							System.out.println(result);
							infos.setResault(result);
						}else if ("message".equalsIgnoreCase(parser.getName())) {
							final String message = parser.nextText();
							System.out.println(message);
							infos.setMessage(message);
						}else if ("name".equalsIgnoreCase(parser.getName())) {
							final String name = parser.nextText();
							System.out.println(name);
							infos.setName(name);
						}else if ("email".equalsIgnoreCase(parser.getName())) {
							final String email = parser.nextText();
							infos.setEmail(email);
						}else if ("departmentName".equalsIgnoreCase(parser.getName())) {
							final String departmentName = parser.nextText();
							infos.setDepartmentName(departmentName);
						}else if ("departmentCode".equalsIgnoreCase(parser.getName())) {
							final String departmentCode = parser.nextText();
							infos.setDepartmentCode(departmentCode);
						}
					}
					eventType = parser.next();
				}
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return infos;
	}
	
	
	
	/**
	 * getVerificationCode 
	 * 
	 * @param context
	 * phone
	 */
	public static UserInfos getVerificationCode(Context context, String phone) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// Created up front, so the method never returns null. On failure the caller gets an empty
		// object.
		UserInfos infos = new UserInfos();
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL+"/api/dmc/GetCodeWhenRegisterPhone"));
			param.put("Phone", phone);
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			LogUtil.getInstance().e("===" + response.getStatusLine().getStatusCode());
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// The element names are matched without regard to case. Several optional
						// profile fields share the same UserInfos object.
						if ("result".equalsIgnoreCase(parser.getName())) {
							final String result = parser.nextText();
							System.out.println(result);
							infos.setResault(result);
						}else if ("message".equalsIgnoreCase(parser.getName())) {
							final String message = parser.nextText();
							System.out.println(message);
							infos.setMessage(message);
						}else if ("name".equalsIgnoreCase(parser.getName())) {
							final String name = parser.nextText();
							System.out.println(name);
							infos.setName(name);
						}else if ("email".equalsIgnoreCase(parser.getName())) {
							final String email = parser.nextText();
							infos.setEmail(email);
						}else if ("departmentName".equalsIgnoreCase(parser.getName())) {
							final String departmentName = parser.nextText();
							infos.setDepartmentName(departmentName);
						}else if ("departmentCode".equalsIgnoreCase(parser.getName())) {
							final String departmentCode = parser.nextText();
							infos.setDepartmentCode(departmentCode);
						}else if ("root".equals(parser.getName()))
						{

						}
					}
					eventType = parser.next();
				}
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return infos;
	}
	
	
	
	/**
	 * forConfirmPhoneNumPhone用户修改手机号码第1步发送验证码
	 * phone手机号
	 * useName
	 * deviceCode
	 *
	 */
	
	
	public static PhoneStatus forConfirmPhoneNum(Context context, String phone,String useName,String deviceCode,String password) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// The outcome goes only into the static fields PhoneState.State and PhoneState.message,
		// which the caller must read after the call.
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL + "/api/dmc/GetCodeWhenUpdatePhone"));
			param.put("Phone", phone);
			param.put("UserID", useName);
			param.put("DeviceCode", deviceCode);
			param.put("Password", password);
			param.put("Type", "Android");
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("result".equalsIgnoreCase(parser.getName())) {
							// If this reply has no result or message element, or the request
							// fails, the fields keep whatever an earlier call stored.
							PhoneState.State = parser.nextText();
						} else if ("message".equalsIgnoreCase(parser.getName())) {
							PhoneState.message = parser.nextText();
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				LogUtil.getInstance().e("====message=====" + PhoneState.message);
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		// Always null; the answer can only be read from PhoneState.
		return null;
	}

	/**
	 * LoginMain 
	 *  deviceID    
	 */
	public static LogonStatus LoginMain(String username, String password,String deviceID,String userId) {
		InputStream is = null;
		// STATUS_DEVICE_EXCEPTION is kept after failures, non-200 replies, and message text that
		// matches none of the branches below.
		LogonStatus ls = LogonStatus.STATUS_DEVICE_EXCEPTION;
		// The client is created outside the try so the finally block can shut down its connection
		// manager.
		HttpClient httpClient = ProxyCheck.myHttpClient();
		try {
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL
					+ "/api/dmc/UpdateLoginDeviceRelation"));
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			final JSONObject param = new JSONObject();
			param.put("UserName", username);
			param.put("Password", password);
			param.put("DeviceCode", deviceID);
			param.put("Type", "Android");
			param.put("UserId", userId);
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if ("message"
								.equalsIgnoreCase(parser.getName())) {
							final String msg = parser.nextText();
							// The raw message is copied to LogonStatus.mags and LoginInfo.status
							// before mapping, so callers can still see text that matches no
							// status.
							LogonStatus.mags = msg;
							LoginInfo.status = msg;
							// "0" and "1" both count as logon success, and "2" to "5" match
							// logonRegister. The strings CheckUserMobile and SaveRelation select
							// the two phone-binding statuses.
							if ("0".equalsIgnoreCase(msg)) {
								ls = LogonStatus.STATUS_LOGON_SUCCESS;
							} else if ("1".equals(msg)) {
								ls = LogonStatus.STATUS_LOGON_SUCCESS;
							} else if ("2".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_NOT_ACTIVATED;
							} else if ("3".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_DISABLED;
							} else if ("4".equals(msg)) {
								ls = LogonStatus.STATUS_USER_NOT_IDENTIFIED;
							} else if ("5".equals(msg)) {
								ls = LogonStatus.STATUS_DEVICE_AND_USER_UNPAIRED;
							} else if ("CheckUserMobile".equals(msg)) {
							    ls = LogonStatus.BIND_FOR_PHONE_NUM;
							} else if ("SaveRelation".equals(msg)) {
								ls = LogonStatus.BIND_FOR_OTHER_OR_SELF_PHONE_NUM;
							}
						} else if ("mobile".equalsIgnoreCase(parser.getName())) {
							// The mobile element is stored only in the static LoginInfo.PhoneNum,
							// for the caller to read after the call.
							LoginInfo.PhoneNum = parser.nextText();
						}
					}
					eventType = parser.next();
				}

			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception ex) {
			if (LogUtils.debugEnabled) {
				ex.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
			// This runs after the stream is closed and shuts down the connection manager of the
			// client obtained at the start of this call.
			httpClient.getConnectionManager().shutdown();
		}
		return ls;
	}
	
	/**
	 * getPeopleForOther 获取他人手机信息
	 *
	 *
	 */
	public static SearchPeople getPeopleForOther(String useName,String password,String deviceID) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// Created up front, so callers always get an object. Its name and department stay unset
		// when the request fails.
		SearchPeople searchPeople = new SearchPeople();
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL + "/api/dmc/GetLoginDeviceUserInfo"));
			param.put("UserID", useName);
			param.put("DeviceCode", deviceID);
			param.put("Password", password);
			param.put("Type", "Android");
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Only the name and department elements are used; any other element in the
						// reply is ignored.
						if ("name".equalsIgnoreCase(parser.getName())) {
							searchPeople.setName(parser.nextText());
						}else if ("department".equalsIgnoreCase(parser.getName())) {
							searchPeople.setDepartment(parser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				LogUtil.getInstance().e("====message=====" + PhoneState.message);
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return searchPeople;
	}

	/**
	 * 登入他人手机信息
	 *
	 *
	 */
	public static OtherLogin getOtherPeopleIn(String searchName,String password,String deviceID,String useName) {
		InputStream is = null;
		final JSONObject param = new JSONObject();
		OtherLogin otherLogin = new OtherLogin();
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			// This endpoint is also used by LoginMain. Here the caller's own id goes in UserId and
			// searchName in UserName, and the raw message is returned without mapping it to a
			// status.
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL + "/api/dmc/UpdateLoginDeviceRelation"));
			param.put("UserId", useName);
			param.put("DeviceCode", deviceID);
			param.put("Password", password);
			param.put("UserName", searchName);
			param.put("Type", "Android");
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("message".equalsIgnoreCase(parser.getName()))
						{
							otherLogin.setMessage(parser.nextText());
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				LogUtil.getInstance().e("====message=====" + PhoneState.message);
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return otherLogin;
	}
	
	/**
	 * BindNumForPhone 向绑定手机号码
	 *
	 *
	 */
	public static InforForLogin getInforForLoM(String useName,String phone,String DeviceCode,String passward,String code) {
		Log.e("BindNumForPhone向绑定手机号码的里面传的参数", useName+phone+DeviceCode);
		InputStream is = null;
		final JSONObject param = new JSONObject();
		// Created up front, so callers always get an object, with no message set when the request
		// fails.
		InforForLogin forLogin = new InforForLogin();
		try {
			HttpClient client = ProxyCheck.myHttpClient();
			// The JSON body carries the phone number, user id, device code, password and
			// verification code, with the fixed platform name "Android".
			HttpPost httpPost = new HttpPost(String.format(Constant.BASE_URL + "/api/dmc/UpdateLoginUserMobile"));
			param.put("Phone", phone);
			param.put("UserId", useName);
			param.put("DeviceCode", DeviceCode);
			param.put("Password", passward);
			param.put("Code", code);
			param.put("Type", "Android");
			LogUtil.getInstance().e("======" + httpPost.getURI().toString());
			httpPost = DocumentLogic.setHttpParams(param.toString(), httpPost);
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, "UTF-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Only the message text is kept; it is stored in the returned object and
						// logged.
						if ("message".equalsIgnoreCase(parser.getName())) {
							forLogin.setMessage(parser.nextText());
							LogUtil.getInstance().e("====forLogin=====" + forLogin.getMessage());
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				LogUtil.getInstance().e("====message=====" + PhoneState.message);
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode() && LogUtils.debugEnabled) {
					Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(is));
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException io) {
					if (LogUtils.debugEnabled) {
						io.printStackTrace();
					}
				}
			}
		}
		return forLogin;
	}

	/**
	 * Reads the whole stream into a string, logs it, and returns a new stream over that text so
	 * the caller can still parse it. The original stream is consumed here but not closed, so
	 * callers close only the returned one.
	 */
	public static InputStream printlnLog(InputStream is){
		String result=null;
		try {
			result = ValueTypesUtils.InputStream2String(is);
			LogUtil.getInstance().e("=--"+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If reading failed, result is still null and is handed to String2InputStream as it is.
		is=ValueTypesUtils.String2InputStream(result);
		return is;
	}

	/**
	 * Parses a reply string the caller already holds; no request is made here. It fills UploadBin
	 * from a result element, matched without regard to case.
	 */
	public static UploadBin postPhoto(String result) {

		InputStream is = ValueTypesUtils.String2InputStream(result);
		UploadBin uploadBin = new UploadBin();
		XmlPullParserFactory factory = null;
		try {
			// Each parser step has its own catch that prints the stack trace and lets the method
			// go on to the next step.
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		XmlPullParser parser = null;
		try {
			parser = factory.newPullParser();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			parser.setInput(is, "UTF-8");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		int eventType = 0;
		try {
			eventType = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("result".equalsIgnoreCase(parser.getName())) {
						try {
							// If nextText fails, the result stays unset while parsing goes on with
							// the next event.
							uploadBin.setResult(parser.nextText());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						LogUtil.getInstance().e("====forLogin=====" + uploadBin.getResult());
					}
					break;
				default:
					break;
			}
			try {
				eventType = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// Forcing END_DOCUMENT ends the loop. Without it eventType would keep its old
				// value and the loop would handle the same event forever.
				eventType = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
		// The returned object is always non-null; its result is unset when no result element was
		// read.
		return uploadBin;
	}
}
