/*
 * Talks to the feedback endpoints: one call fetches an app's comments, and two others submit a
 * remark. Each call posts a JSON body attached through DocumentLogic.setHttpParams and, on a 200
 * reply, reads XML with a pull parser. Failures and non-200 replies are swallowed, and a 500 body
 * is logged only when debug logging is on. getFeedBackList and saveFeedBack report to a listener
 * as well as returning a value, while saveFeedBacks only returns its result.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.FeedBackEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest2;
import com.drarivo.deeper.appstore.zsh.model.AppHTTPResult;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;
import com.drarivo.deeper.appstore.zsh.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/*
 * 反馈的请求类
 */
public class FeedBackLogic {
	
	/**
	 * 获取app反馈的集合
	 * @param context
	 * @param listener
	 * @param appID
	 * @return feedList
	 */
	public static List<FeedBackEntity> getFeedBackList(Context context,
			IHttpRequest2 listener, String appID) {
		// 请求参数
		HttpPost httpService;
		HttpClient httpclient;
		JSONObject param;
		InputStream in = null;
		List<FeedBackEntity> feedList = new ArrayList<FeedBackEntity>();
		// Starting with a spare entity gives author, date or content tags seen before any comment
		// tag an object to write into. That spare entity is not added to the list.
		FeedBackEntity feedBack = new FeedBackEntity();
		try {

			httpclient = ProxyCheck.myHttpClient();

			httpService = new HttpPost(String.format(Constant.URL_FEEDBACK_LIST, Constant.BASE_URL));
			
			LogUtil.getInstance().e("======" + httpService.getURI().toString() + "");
			
			param = new JSONObject();
			param.put("AppID", appID);
			httpService = DocumentLogic.setHttpParams(param.toString(), httpService);

			HttpResponse response = httpclient.execute(httpService);
			HttpEntity resEntity = response.getEntity();
			in = resEntity.getContent();

			LogUtil.getInstance().e("======" + response.getStatusLine().getStatusCode());

			/**
			 * 解析
			 * */
			if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
				// 实例化一个pull解析器
					XmlPullParser parser = Xml.newPullParser();
				// 设置输入流 并指明编码方式
					parser.setInput(in, "UTF-8");

					int eventType = parser.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							// A comments tag clears the list, so only comment elements after the
							// last such tag are returned.
							if ("comments".equals(parser.getName())) {
								feedList = new ArrayList<FeedBackEntity>();
							} else if ("comment".equals(parser.getName())) {
								// Each comment start tag begins a new entity and stores its id
								// attribute. The author, date and content children then fill that
								// entity, and the comment end tag adds it, giving one list entry
								// per comment element.
								feedBack = new FeedBackEntity();
								
								feedBack.setID(parser.getAttributeValue(null, "id"));
								
							} else if ("author".equals(parser.getName())) {
								// nextText returns the element's text and leaves the parser on
								// that element's end tag. The following next() moves past the end
								// tag, so it never reaches the switch.
								feedBack.setUser(parser.nextText());
							} else if ("date".equals(parser.getName())) {
								feedBack.setTime(parser.nextText());
							} else if ("content".equals(parser.getName())) {
								feedBack.setContent(parser.nextText());
							}

							break;

						case XmlPullParser.END_TAG:
							if ("comment".equals(parser.getName())) {
								feedList.add(feedBack);
							}
							break;
						}
						
						eventType = parser.next();
					}
					
			}else{
				if(HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode()){
					if (LogUtils.debugEnabled) {
						Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(in));
					}
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (in != null) in.close();
			} catch(IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		// This runs outside the try, as in DocumentLogic, so the listener is called once on every
		// outcome: a non-200 reply gives an empty list, a failure what was read before it.
		listener.httpExeute2(feedList);
		return feedList;
	}

	/**
	 * 保存app反馈的信息
	 * @param context
	 * @param listener
	 * @param status
	 * @param appID
	 * @param feedBackInfo
	 * @return sucess
	 */
	public static String saveFeedBack(Context context,IHttpRequest listener,AppHttpStatus status,String appID,String feedBackInfo){
		// 请求参数
		HttpPost httpService;
		HttpClient httpclient;
		JSONObject param;
		InputStream in = null;
		// Starts as AppHTTPResult.HTTP_ERROR and is replaced only by the text of a message
		// element. A non-200 reply or a failure before parsing therefore returns the error value,
		// and when there are several message elements the last one wins.
		String sucess = AppHTTPResult.HTTP_ERROR;
		try {

			httpclient = ProxyCheck.myHttpClient();
			httpService = new HttpPost(String.format(Constant.URL_FEEDBACK_SAVE, Constant.BASE_URL));
			
			param = new JSONObject();
			param.put("AppID", appID);
			param.put("Remark", feedBackInfo);
			// UserId is whatever SharedPreferencesUtil holds under Constant.PREF_USER_NAME.
			param.put("UserId",SharedPreferencesUtil.getInstance().getValues(Constant.PREF_USER_NAME));
			
			LogUtil.getInstance().e("======" + httpService.getURI().toString() + "");
			httpService = DocumentLogic.setHttpParams(param.toString(), httpService);
			
			
			HttpResponse response = httpclient.execute(httpService);
			HttpEntity resEntity = response.getEntity();
			in = resEntity.getContent();
			
			LogUtil.getInstance().e("======" + response.getStatusLine().getStatusCode());
			
			if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
				// 实例化一个pull解析器
					XmlPullParser parser = Xml.newPullParser();
				// 设置输入流 并指明编码方式
					parser.setInput(in, "UTF-8");
					
					int eventType = parser.getEventType();
					
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							if("message".equals(parser.getName())){
								sucess =  parser.nextText();
							}
							break;
						}
						eventType = parser.next();
					}
			}else{
				if(HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode()){
					if (LogUtils.debugEnabled) {
						Log.e(MobileApplication.APP_NAME, StreamUtils.retrieveContent(in));
					}
				}
			}
			// Unlike in getFeedBackList, the listener is called inside the try. It runs with the
			// caller's status after any reply, but an exception before this line skips the call,
			// and the method then only returns the result.
			listener.httpExeute(status, sucess);
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (in != null) in.close();
			} catch(IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		
		return sucess;
	}

	/**
	 * Submits a remark with a user name and star level to BASE_URL plus a fixed path, and uses no
	 * listener. It returns the text of the last message element in a 200 reply. It returns null
	 * when the reply is not 200, when there is no message element, or when the request fails
	 * before a message is read.
	 */
	public static String saveFeedBacks(Context context, String appID,
			String feedBackInfo,String userName,String numberOfStar) {
		// 请求参数
		HttpPost httpService;
		HttpClient httpclient;
		JSONObject param;
		InputStream in = null;
		String sucess = null;
		try {

			httpclient = ProxyCheck.myHttpClient();
			String baseUrl = Constant.BASE_URL + "/api/dmc/SaveRemark";
			httpService = new HttpPost(String.format(baseUrl));

			LogUtil.getInstance().e(
					"======" + httpService.getURI().toString() + "");

			param = new JSONObject();
			param.put("AppID", appID);
			param.put("Remark", feedBackInfo);
			param.put("UserName",userName);
			// The star level is sent as the string it was given, not as a number.
			param.put("StarLevel",numberOfStar);
			httpService = DocumentLogic.setHttpParams(param.toString(),
					httpService);

			HttpResponse response = httpclient.execute(httpService);
			HttpEntity resEntity = response.getEntity();
			in = resEntity.getContent();

			LogUtil.getInstance().e(
					"======" + response.getStatusLine().getStatusCode());

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				// 实例化一个pull解析器
				XmlPullParser parser = Xml.newPullParser();
				// 设置输入流 并指明编码方式
				parser.setInput(in, "UTF-8");

				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if("result".equals(parser.getName())){
							
						} else
							if ("message".equals(parser.getName())) {
							sucess = parser.nextText();
						}
						break;
					}
					eventType = parser.next();
				}
			} else {
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode()) {
					if (LogUtils.debugEnabled) {
						Log.e(MobileApplication.APP_NAME,
								StreamUtils.retrieveContent(in));
					}
				}
			}
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (in != null) in.close();
			} catch(IOException e) {
				if (LogUtils.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		return sucess;
	}
	
}
