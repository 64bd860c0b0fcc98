/*
 * Signs a user in against the server and turns the reply into a LogonStatus. logonSystem posts the
 * user id, password, device code and platform as a JSON body. It then reads the XML reply and maps
 * the text of its message tag to a status. Besides returning that status, it writes results into
 * the static fields LogonStatus.mags, LoginInfo.status and LoginInfo.PhoneNum, which code outside
 * this method can read after the call. Any exception or unexpected reply yields
 * STATUS_DEVICE_EXCEPTION.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.util.Log;
import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.model.LoginInfo;
import com.drarivo.deeper.appstore.zsh.model.LogonStatus;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;
import com.drarivo.deeper.appstore.zsh.utils.ProxyCheck;
import com.drarivo.deeper.appstore.zsh.utils.StreamUtils;
import com.drarivo.deeper.appstore.zsh.utils.ValueTypesUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/*
 * Description :登录业务类
 */
public class LogonLogic {
    /*
     * logonSystem
     * 
     * @param username 用户名;
     * 
     * @param password 密码;
     * 
     * @param deviceID 手机唯一标识号
     */
    public static LogonStatus logonSystem(String username, String password,
            String deviceID, String phoneNo) {
        InputStream is = null;
        // This default is what the method returns when the request throws, when the status code is
        // not 200, or when a 200 reply has no recognised message text.
        LogonStatus ls = LogonStatus.STATUS_DEVICE_EXCEPTION;
        HttpClient httpClient = null;
        HttpPost httpPost = null;
        // 创建http对象
        httpClient = ProxyCheck.myHttpClient();
        // 取得HttpResponse
        HttpResponse httpResponse = null;
        try {

            Log.i(LogonLogic.class.getSimpleName(),
                    "String.format(Constant.URL_SYSTEM_LOGON, Constant.BASE_URL):"
                    + String.format(Constant.URL_SYSTEM_LOGON,
                            Constant.BASE_URL));
            // The address is built by substituting Constant.BASE_URL into the URL_SYSTEM_LOGON
            // format string, which is the same expression the line above logs.
            httpPost = new HttpPost(String.format(Constant.URL_SYSTEM_LOGON,
                    Constant.BASE_URL));

            LogUtil.getInstance().e("======" + httpPost.getURI().toString());
            // 构造参数
            JSONObject jData = new JSONObject();
            jData.put("UserId", username);
            jData.put("Password", password);
            jData.put("DeviceCode", deviceID);
            jData.put("Type", "Android");
            // setHttpParams receives the JSON text and the post, and the object it returns
            // replaces httpPost, so execute sends whatever it hands back.
            httpPost = DocumentLogic.setHttpParams(jData.toString(), httpPost);
            httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
            LogUtil.getInstance().e("=====" + httpResponse.getStatusLine().getStatusCode());
          
            // The body is drained into a string so it can be logged, then wrapped in a fresh
            // stream because the original has been consumed. Both the XML parser and the 500
            // branch read this copy.
            String result = ValueTypesUtils.InputStream2String(is);
            LogUtil.getInstance().e("===result==" +result);
            is = ValueTypesUtils.String2InputStream(result);


            // Only a 200 reply is parsed; any other code falls through to the default status.
            if (HttpStatus.SC_OK == httpResponse.getStatusLine()
                    .getStatusCode()) {

                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(is, "UTF-8");
                // 返回解析事件的类型
                int eventType = xmlPullParser.getEventType();
                // Walks every event until the end of the document. nextText reads a tag's text and
                // leaves the parser on its end tag, so next() carries on after it.
                while (eventType != XmlPullParser.END_DOCUMENT) { // 当前事件为文档结束时退出
                    if (eventType == XmlPullParser.START_TAG) {

                        if ("message".equalsIgnoreCase(xmlPullParser.getName()))
                        {
                            String msg = xmlPullParser.nextText();
                            // Each message tag overwrites these shared static fields, so if
                            // several message tags appear the last one wins. ls likewise ends with
                            // the last recognised code.
                            LogonStatus.mags = msg;
                            LoginInfo.status = msg;
                            // Codes 0 and 1 both mean success, 2 to 5 map to device or user
                            // states, and the two word codes select the phone-binding statuses.
                            // Any other text leaves ls as it was; for example, a reply of 9
                            // returns STATUS_DEVICE_EXCEPTION if no earlier tag matched.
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
                        } else if ("mobile".equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            // The phone number from the reply is stored in the static
                            // LoginInfo.PhoneNum rather than returned.
                            LoginInfo.PhoneNum = xmlPullParser.nextText();
                        }
                    }
                    // 下一个事件
                    eventType = xmlPullParser.next();
                }// while循环结束

                // Returning here still runs the finally block, so the stream is closed and the
                // client shut down before the caller sees the status.
                return ls;
            } else if (HttpStatus.SC_INTERNAL_SERVER_ERROR == httpResponse
                    .getStatusLine().getStatusCode()) {
                // On a 500 reply the body copy is only logged, and only when debug logging is on;
                // the method then returns the default status.
                if (LogUtils.debugEnabled) {
                    Log.e(MobileApplication.APP_NAME,
                            StreamUtils.retrieveContent(is));
                }
            }
        } catch (Exception e) {
            if (LogUtils.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (LogUtils.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
            // This releases the connections of the client obtained at the start of this call, on
            // every exit path.
            httpClient.getConnectionManager().shutdown();
        }
        return ls;
    }
}
