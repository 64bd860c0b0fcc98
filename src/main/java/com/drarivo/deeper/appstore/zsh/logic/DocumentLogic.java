/*
 * Fetches a document list and a problem list from the server and passes both to a callback. getDoc
 * posts a small JSON body attached through setHttpParams. It reads the XML reply with a pull
 * parser and returns the two lists in a map under the keys "doc" and "pro". The feedback requests
 * also use setHttpParams to attach their JSON bodies.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.DocumentsEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 文档的接口类
 * 
 */
public class DocumentLogic {
	/**
	 * 获取文档的接口
	 * 
	 * @param context
	 * @param iHttpRequest
	 */
	public static HashMap<String, List<DocumentsEntity>> getDoc(
			Context context, IHttpRequest iHttpRequest) {

		// 请求参数
		HttpPost httpService;
		HttpClient httpclient;
		JSONObject param;
		InputStream in = null;
		List<DocumentsEntity> docs = new ArrayList<DocumentsEntity>();
		List<DocumentsEntity> problems = new ArrayList<DocumentsEntity>();
		HashMap<String, List<DocumentsEntity>> hashmaps = new HashMap<String, List<DocumentsEntity>>();

		try {
			httpclient = ProxyCheck.myHttpClient();
			httpService = new HttpPost(String.format(Constant.URL_DOCM,
					Constant.BASE_URL));

			LogUtil.getInstance().e(
					"======" + httpService.getURI().toString() + "");

			param = new JSONObject();
			param.put("appid", MobileApplication.APP_PACKAGE);
			param.put("DeviceType", "3");
			LogUtil.getInstance().e("=getDoc=" + param.toString()+"");
			httpService = setHttpParams(param.toString(), httpService);

			HttpResponse response = httpclient.execute(httpService);
			HttpEntity resEntity = response.getEntity();
			in = resEntity.getContent();

			LogUtil.getInstance().e(
					"=========" + response.getStatusLine().getStatusCode());

			// 解析
			in = UserLogic.printlnLog(in);

			// The parser reads the stream that UserLogic.printlnLog returned, which replaced the
			// raw entity content. That returned stream is also the one closed in finally.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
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
						// A "documents" or "problems" start tag replaces the matching list with a
						// fresh one, so only elements after the last such tag are kept. Each doc
						// or problem element becomes one entity built from its attributes, and any
						// missing attribute comes back as null.
						if ("documents".equals(parser.getName())) {
							docs = new ArrayList<DocumentsEntity>();
						} else if ("doc".equals(parser.getName())) {
							DocumentsEntity doc = new DocumentsEntity();
							doc.setTitle(parser.getAttributeValue(null,
									"title"));
							doc.setUrl(parser
									.getAttributeValue(null, "url"));
							docs.add(doc);
						} else if ("problems".equals(parser.getName())) {
							problems = new ArrayList<DocumentsEntity>();
						}

						if ("problem".equals(parser.getName())) {
							DocumentsEntity problem = new DocumentsEntity();
							problem.setID(parser.getAttributeValue(null, "id"));
							problem.setTitle(parser.getAttributeValue(null, "title"));
							problem.setUrl(parser.getAttributeValue(null, "url"));
							problems.add(problem);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}
			} else {
				// For any non-200 code both lists stay empty. A 500 body is logged only when debug
				// logging is on.
				if (HttpStatus.SC_INTERNAL_SERVER_ERROR == response.getStatusLine().getStatusCode()) {
					if (LogUtils.debugEnabled) {
						Log.e(MobileApplication.APP_NAME,
								StreamUtils.retrieveContent(in));
					}
				}
			}
		} catch (Exception e) {
			// A failure in the request or the parse is swallowed, and the lists keep whatever was
			// added before it.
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

		// This runs after the try, so the map always holds both keys and the callback receives it
		// with HTTP_DEFAULT whatever the outcome.
		hashmaps.put("doc", docs);
		hashmaps.put("pro", problems);

		iHttpRequest
				.httpExeute(AppHttpStatus.HTTP_DEFAULT, hashmaps);

		return hashmaps;
	}

	/** 设置httppost的参数 */
	public static HttpPost setHttpParams(String params, HttpPost httpPost) {
		// Wraps the JSON text in a UTF-8 StringEntity marked application/json and returns the same
		// HttpPost it was given, now carrying that body.
		LogUtil.getInstance().e( "========" + params.toString());

		StringEntity entity;
		try {
			entity = new StringEntity(params.toString(), "UTF-8");
			// 设置请求httppost的参数
			
			httpPost.setEntity(entity);
			// The content type still takes effect after setEntity, because the post holds this
			// same entity object.
			entity.setContentType("application/json");

		} catch (UnsupportedEncodingException e) {
			// If the encoding is rejected, the post is returned without a body.
			LogUtil.getInstance().e("==setHttpParams==error==");
			e.printStackTrace();
		}

		return httpPost;
	}

}
