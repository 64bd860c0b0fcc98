/*
 * Exchanges commands with the device-management server using property-list XML, and reads short
 * push payloads. parseServerCommandType pulls Type and Message out of a push message.
 * commuicateServerReceiverCommand PUTs an Idle status with the device ID and parses the reply into
 * a ResponseCommand. responseServerCommandResult reports the previous command's outcome, with a
 * body built by genaralRequestXml, and parses the next command the same way. Both command parsers
 * match elements by how often each tag has been seen, not by key text, so the server's element
 * order is the contract; device data comes from static fields on MobileApplication, PushService
 * and Constant.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.application.PushService;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.domain.InstallAppInfo;
import com.drarivo.deeper.appstore.zsh.model.PasswdProfile;
import com.drarivo.deeper.appstore.zsh.model.PushMessageType;
import com.drarivo.deeper.appstore.zsh.model.ResponseCommand;
import com.drarivo.deeper.appstore.zsh.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class PushLogic {

	private static String TAG=PushLogic.class.getSimpleName();
	
	/**
	 * 从PUSH信道拿到的XML文档中解析出推送命令类型
	 * @param xmlStr
	 * @return
	 * @throws Exception
	 */
	public static PushMessageType parseServerCommandType(String xmlStr) throws Exception
	{
		// Stays null when the payload has no Root element; Type and Message write into the object
		// created at Root, so Root must come before them.
		PushMessageType pushMessage=null;
		
		//创建一个xml解析器
		XmlPullParser parser= Xml.newPullParser();
		// The payload is parsed from the in-memory string, so no stream needs closing.
		parser.setInput(new StringReader(xmlStr));
		
		//获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。  
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser  
                .next()) {  
            switch (event) {  
                //判断当前事件是否为开始标签
            case XmlPullParser.START_TAG:  
                    //判断开始标签元素的节点名称  
                    if ("Root".equalsIgnoreCase(parser.getName())) {  
                    	pushMessage =  new PushMessageType();  
                    }  
                    else if("Type".equalsIgnoreCase(parser.getName()))
                    {  
                        // nextText reads up to the matching end tag, so the loop's next() resumes
                        // after the Type element rather than inside it.
                        String commandType = parser.nextText();  
                        pushMessage.type = commandType;  
                    }  
                    else if("Message".equalsIgnoreCase(parser.getName()))
                    {  
                        String message = parser.nextText();  
                        pushMessage.message = message;
                    }  				
					break;
					
            case XmlPullParser.END_TAG:
				break;
            }
        }
       

		
		// Each Root replaces the previous object, so with several Root elements the last one's
		// fields are returned.
		return pushMessage;
	}

	/**
	 * 从服务器返回的命令列表中解析出其间包含的命令种类
	 * @return
	 * @throws Exception
	 */
	public static ResponseCommand commuicateServerReceiverCommand() throws Exception
	{
		// Stays null when the server answers with anything but 200, or when the reply has no dict
		// element.
		ResponseCommand responseCommand=null;
		PasswdProfile passwdProfile=null;
		StringBuffer sb=new StringBuffer();
		
		// Request body is a plist dict with Status set to Idle and UDID set to
		// MobileApplication.DEVICE_ID; values are appended without escaping.
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
		.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
				"\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"[]>")
		.append("<plist version=\"1.0\">")
		.append("<dict><key>Status</key><string>Idle</string><key>UDID</key><string>")
		.append(MobileApplication.DEVICE_ID).append("</string></dict>")
		.append("</plist>");
		
		String requestData=sb.toString();
		Log.i(TAG, "request data:"+requestData);
		
		/*
		 * 获取mdm服务访问网络接口
		 */
		URL url = new URL(String.format("%s/AP/RequestCommand.aspx", "http://" + Constant.BASE_IP_mdm));
		Log.i(TAG, "request path:"+url.toString());
		LogUtil.getInstance().e("========="+url.toURI().toString());
		HttpURLConnection httpCon=(HttpURLConnection)url.openConnection();
		// setDoOutput is required before getOutputStream can be used to send the PUT body.
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("PUT");
		OutputStreamWriter out = new OutputStreamWriter(httpCon.getOutputStream());  

		out.write(requestData); 
		// Closing the writer flushes the body; it must happen before getResponseCode, which sends
		// the request and reads the status.
		out.close(); 
		LogUtil.getInstance().e("========="+httpCon.getResponseCode());
		// Only a 200 reply is parsed; for any other code the stream is never read and null is
		// returned.
		if(httpCon.getResponseCode()==HttpURLConnection.HTTP_OK)
		{
			InputStream is=httpCon.getInputStream();
			
			XmlPullParser parser= Xml.newPullParser();
			parser.setInput(is, "UTF-8");
	        // Each counter holds how many of its tag have been consumed, so a branch fires on the
	        // nth occurrence. Expected order: dict 0 creates the command; key 0 and string 0 give
	        // the command UUID; key 1 is commandKey; key 2 and string 1 give the request type; key
	        // 3 and string 2 the apk name; key 4 and string 3 the apk URL. For example the third
	        // string element lands in apkNameValue whatever key precedes it.
	        int keyIndex=0;
	        int stringIndex=0;
	        int dictIndex=0;
	        int wifi_index=0;
	        int pwp_index=0;
	        
	        boolean exist_pwp=false;
	        
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event =parser.next()) {
            	
    			switch (event) {  
    			//判断当前事件是否为开始标签

    			case XmlPullParser.START_TAG:  
   				
            		// An exception while handling one tag is printed and parsing continues with
            		// the next event, so a bad element leaves its field unset instead of aborting
            		// the whole reply.
            		try {
						// 按标签出现的顺序依次匹配，只取第一个符合的分支
						if("dict".equalsIgnoreCase(parser.getName()) && 0==dictIndex)
						{
							responseCommand=new ResponseCommand();  
							dictIndex++;
						}
						else if("key".equalsIgnoreCase(parser.getName()) && 0==keyIndex)
						{
							responseCommand.commandUUIDKey=parser.nextText();
							keyIndex++;
						}
						else if("string".equalsIgnoreCase(parser.getName()) && 0==stringIndex)
						{
							responseCommand.commandUUIDValue=parser.nextText(); 
							stringIndex++;
						}
						else if("key".equalsIgnoreCase(parser.getName()) && 1==keyIndex)
						{
							responseCommand.commandKey=parser.nextText();
							keyIndex++;
						}
						else if("key".equalsIgnoreCase(parser.getName()) && 2==keyIndex)
						{
							responseCommand.requestTypeKey=parser.nextText();
							keyIndex++;
						}
						else if("string".equalsIgnoreCase(parser.getName()) && 1==stringIndex)
						{
							responseCommand.requestTypeValue=parser.nextText();  
							stringIndex++;
							// For InstallProfile both counters become -1, which no key or string
							// branch matches; from then on strings only reach the password-profile
							// and wifi branches, and wifi_index restarts at 0.
							if("InstallProfile".equalsIgnoreCase(responseCommand.requestTypeValue))
							{
								keyIndex=-1;
								stringIndex=-1;
								wifi_index=0;
							}
						}
						else if("key".equalsIgnoreCase(parser.getName()) && 3==keyIndex)
						{
							responseCommand.apkNameKey=parser.nextText();
							keyIndex++;
						}
						else if("string".equalsIgnoreCase(parser.getName()) && 2==stringIndex)
						{
							responseCommand.apkNameValue=parser.nextText();  
							stringIndex++;
						}
						else if("key".equalsIgnoreCase(parser.getName()) && 4==keyIndex)
						{
							responseCommand.apkUrlKey=parser.nextText();
							keyIndex++;
						}
						else if("string".equalsIgnoreCase(parser.getName()) && 3==stringIndex)
						{
							responseCommand.apkUrlValue=parser.nextText();  
							stringIndex++;
						}
            			      else if("dict".equalsIgnoreCase(parser.getName()) && 1==dictIndex)
            			      {
            			    	  dictIndex++;
            			      }
            			      else if("dict".equalsIgnoreCase(parser.getName()) && 2==dictIndex)
            			      {
            			    	  // Setting exist_pwp here gates every branch below, so strings
            			    	  // before the third dict never feed the password or wifi fields.
            			    	  dictIndex++;
            			    	  exist_pwp=true;
            			    	  passwdProfile = new PasswdProfile();
            			    	  responseCommand.passwdProfile = passwdProfile;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 0==pwp_index)
            			      {
            			    	  passwdProfile.allowSimple=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 1==pwp_index)
            			      {
            			    	  passwdProfile.requireAlphanumeric=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 2==pwp_index)
            			      {
            			    	  passwdProfile.minLength=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 3==pwp_index)
            			      {
            			    	  passwdProfile.minComplexChars=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 4==pwp_index)
            			      {
            			    	  passwdProfile.maxPINAgeInDays=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 5==pwp_index)
            			      {
            			    	  passwdProfile.maxInactivity=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 6==pwp_index)
            			      {
            			    	  passwdProfile.pinHistory=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 7==pwp_index)
            			      {
            			    	  passwdProfile.maxGracePeriod=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 8==pwp_index)
            			      {
            			    	  passwdProfile.maxFailedAttempts=parser.nextText();
            			    	  pwp_index++;
            			      }
            			      
            			      
            			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()))
            			      {  
            			    	  
            			    	 
            			          switch (wifi_index) {  
            			          case 0:  
            			        	  responseCommand.wifiProfile.SSID_STR = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 1:  
            			        	  // The AutoJoin value is consumed so the counter stays
            			        	  // aligned, but it is only printed, not stored.
            			        	  String temp = parser.nextText();
            			        	  System.out.println(" =====PushLogin===== AutoJoin >>> "+temp);
            			        	  wifi_index++;
            			        	  break;
            			          case 2: 
            			        	  responseCommand.wifiProfile.HIDDEN_NETWORK = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 3:  
            			        	  responseCommand.wifiProfile.EncryptionType = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 4:  
            			        	  responseCommand.wifiProfile.Password = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 5:  
            			        	  responseCommand.wifiProfile.ProxyType = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 6:  
            			        	  responseCommand.wifiProfile.ProxyServer = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 7:  
            			        	  responseCommand.wifiProfile.ProxyServerPort = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 8:  
            			        	  responseCommand.wifiProfile.ProxyUsername = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          case 9:  
            			        	  responseCommand.wifiProfile.ProxyPassword = parser.nextText();
            			        	  wifi_index++;
            			              break;  
            			          default:
            			              break;
            			          }  
            			      }  
                          	} catch (Exception e) {
									e.printStackTrace();
					    	}
    					  break;  

    			case XmlPullParser.END_TAG:
    				break;
    			}
            } 
            // The input stream is closed only on the 200 path; disconnect below runs in both cases
            // unless an exception escapes first.
            is.close();
		}
		httpCon.disconnect();
		
		return responseCommand;
	}
	
	
	/**
	 * Returns the external storage root with a trailing slash when storage is mounted, otherwise
	 * null, so callers must check for null.
	 */
	public static String getSDPATH(){ 
	      String sdDir = null; 
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    	  
		      sdDir = Environment.getExternalStorageDirectory()+"/";//获取根目录 
	      }
		return sdDir;  
	}
	
	
	/**
	 * 向服务器回报上一条命令的执行结果，并从服务器返回的内容中解析出下一条命令
	 * @return
	 * @throws Exception
	 */
	public static ResponseCommand responseServerCommandResult(ResponseCommand lastcommand,String statuCode) throws Exception
	{
		// Remains null if the reply is not 200 or lacks a dict. Unlike the first exchange, this
		// parser has no apk-URL, InstallProfile or wifi branches and no per-tag catch, so a
		// parsing exception propagates to the caller.
		ResponseCommand responseCommand=null;
		PasswdProfile passwdProfile=null;
		// The body depends on lastcommand.requestTypeValue, which decides whether device details
		// or the app list are attached.
		String requestData=genaralRequestXml(lastcommand,statuCode);
		
		Log.i(TAG+"----", "request data:"+requestData);
		
		URL url = new URL(String.format("%s/AP/RequestCommand.aspx", "http://" + Constant.BASE_IP_mdm));
		
		Log.i(TAG, "request path:"+url.toString());
		
		LogUtil.getInstance().e("====="+url.toURI().toString());
		
		HttpURLConnection httpCon=(HttpURLConnection)url.openConnection();
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("PUT");
		OutputStreamWriter out = new OutputStreamWriter(httpCon.getOutputStream());  

		out.write(requestData); 
		out.close(); 
		
		LogUtil.getInstance().e("====="+url.toURI().toString());
		LogUtil.getInstance().e("====="+httpCon.getResponseCode());
		
		// HttpURLConnection keeps the status after the first getResponseCode call, so repeated
		// calls here do not resend the request.
		Log.i(TAG, "httpCon.getResponseCode():"+httpCon.getResponseCode());
		
		if(httpCon.getResponseCode()==HttpURLConnection.HTTP_OK)
		{
			InputStream is=httpCon.getInputStream();
	        int keyIndex=0;
	        int stringIndex=0;
	        int dictIndex=0;
	        int pwp_index=0;
	        
	        boolean exist_pwp=false;
			XmlPullParser parser= Xml.newPullParser();
			parser.setInput(is, "UTF-8");//为xml文件的编码类型  
            
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser  
                    .next()) {  
        			switch (event) {  
        			//判断当前事件是否为开始标签

        			case XmlPullParser.START_TAG:  
							  // 按标签出现的顺序依次匹配，只取第一个符合的分支
							  if("dict".equalsIgnoreCase(parser.getName()) && 0==dictIndex)
							  {  
								      responseCommand=new ResponseCommand();  
								      dictIndex++;
							  }  
							  else if("key".equalsIgnoreCase(parser.getName()) && 0==keyIndex)
							  {  
								      responseCommand.commandUUIDKey=parser.nextText();
								      keyIndex++;
							  }
							  else if("string".equalsIgnoreCase(parser.getName()) && 0==stringIndex)
							  {  
								      responseCommand.commandUUIDValue=parser.nextText(); 
								      stringIndex++;
							  }
							  else if("key".equalsIgnoreCase(parser.getName()) && 1==keyIndex)
							  {
								      responseCommand.commandKey=parser.nextText();
								      keyIndex++;
							  }
							  else if("key".equalsIgnoreCase(parser.getName()) && 2==keyIndex)
							  {
							    	  responseCommand.requestTypeKey=parser.nextText();
							    	  keyIndex++;
							  }
							  else if("string".equalsIgnoreCase(parser.getName()) && 1==stringIndex)
							  {
							     		responseCommand.requestTypeValue=parser.nextText();  
							    	    stringIndex++;
							  }
							  else if("key".equalsIgnoreCase(parser.getName()) && 3==keyIndex)
							  {
							    	  responseCommand.apkNameKey=parser.nextText();
							    	  keyIndex++;
							  }
							  else if("string".equalsIgnoreCase(parser.getName()) && 2==stringIndex)
							  {
								      responseCommand.apkNameValue=parser.nextText();  
								      stringIndex++;
							  }
        			      else if("dict".equalsIgnoreCase(parser.getName()) && 1==dictIndex)
        			      {
        			    	  dictIndex++;
        			      }
        			      else if("dict".equalsIgnoreCase(parser.getName()) && 2==dictIndex)
        			      {
        			    	  dictIndex++;
        			    	  exist_pwp=true;
        			    	  passwdProfile = new PasswdProfile();
        			    	  responseCommand.passwdProfile = passwdProfile;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 0==pwp_index)
        			      {
        			    	  passwdProfile.allowSimple=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 1==pwp_index)
        			      {
        			    	  passwdProfile.requireAlphanumeric=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 2==pwp_index)
        			      {
        			    	  passwdProfile.minLength=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 3==pwp_index)
        			      {
        			    	  passwdProfile.minComplexChars=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 4==pwp_index)
        			      {
        			    	  passwdProfile.maxPINAgeInDays=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 5==pwp_index)
        			      {
        			    	  passwdProfile.maxInactivity=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 6==pwp_index)
        			      {
        			    	  passwdProfile.pinHistory=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 7==pwp_index)
        			      {
        			    	  passwdProfile.maxGracePeriod=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      else if(exist_pwp && "string".equalsIgnoreCase(parser.getName()) && 8==pwp_index)
        			      {
        			    	  passwdProfile.maxFailedAttempts=parser.nextText();
        			    	  pwp_index++;
        			      }
        			      
        			      
        			      
        			break;  

        			case XmlPullParser.END_TAG:
        				break;
        			}
            } 
            is.close();
		}
		httpCon.disconnect();
		
		return responseCommand;
	}

	
	/**
	 * Builds the status report for the previous command, picking one of three shapes by
	 * lastcommand.requestTypeValue, case-insensitively. Every shape carries CommandUUID, Status
	 * and UDID; lastcommand is dereferenced, so it must not be null. For example requestTypeValue
	 * "deviceinformation" still takes the first branch and embeds a QueryResponses dict.
	 */
	public static String genaralRequestXml(ResponseCommand lastcommand,String statu)
	{
		StringBuilder sb=new StringBuilder();
		// Device fields come from PushService.deviceInfo and are appended as typed plist values
		// (real, integer, string) without escaping.
		if("DeviceInformation".equalsIgnoreCase(lastcommand.requestTypeValue))
		{
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
			.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
					"\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"[]>")
			.append("<plist version=\"1.0\">")
			.append("<dict><key>CommandUUID</key><string>")
			.append(lastcommand.commandUUIDValue).append("</string>")
			.append("<key>QueryResponses</key>")
	        .append("<dict><key>AvailableDeviceCapacity</key><real>").append(PushService.deviceInfo.availableDeviceCapacity).append("</real>")
	        .append("<key>BatteryLevel</key><real>").append(PushService.deviceInfo.batteryLevel).append("</real>")
	        .append("<key>BluetoothMAC</key><string>").append(PushService.deviceInfo.bluetoothMAC).append("</string>")
	        .append("<key>BuildVersion</key><string>").append(PushService.deviceInfo.buildVersion).append("</string>")
	        .append("<key>CellularTechnology</key><integer>").append(PushService.deviceInfo.cellularTechnology).append("</integer>")
	        .append("<key>DeviceCapacity</key><real>").append(PushService.deviceInfo.deviceCapacity).append("</real>")
	        .append("<key>DeviceName</key><string>").append(PushService.deviceInfo.deviceName).append("</string>")
	        .append("<key>Model</key><string>").append(PushService.deviceInfo.model).append("</string>")
	        .append("<key>ModelName</key><string>").append(PushService.deviceInfo.modelName).append("</string>")
	        .append("<key>OSVersion</key><string>").append(PushService.deviceInfo.osVersion).append("</string>")
	        .append("<key>ProductName</key><string>").append(PushService.deviceInfo.productName).append("</string>")
	        .append("<key>cpuType</key><string>").append(PushService.deviceInfo.cpuType).append("</string>")
	        .append("<key>factoryName</key><string>").append(PushService.deviceInfo.manufacturer).append("</string>")
	        .append("<key>SerialNumber</key><string>").append(PushService.deviceInfo.serialNumber).append("</string>")
	        .append("<key>WiFiMAC</key><string>").append(PushService.deviceInfo.wiFiMAC).append("</string>")
	        .append("<key>isRoot</key><string>").append(PushService.deviceInfo.isRoot).append("</string>")
	        .append("</dict>")
			.append("<key>Status</key><string>").append(statu).append("</string>")
			.append("<key>UDID</key><string>").append(MobileApplication.DEVICE_ID).append("</string>")
			.append("</dict>")
			.append("</plist>");
		}
		else if("InstalledApplicationList".equalsIgnoreCase(lastcommand.requestTypeValue))
		{
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
			.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
					"\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"[]>")
			.append("<plist version=\"1.0\">")
			.append("<dict><key>CommandUUID</key><string>")
			.append(lastcommand.commandUUIDValue).append("</string>")
			.append("<key>InstalledApplicationList</key><array>");
			// The outer catch guards reading PushService.installInfos; the inner one lets a
			// failing entry be printed while the loop moves to the next app.
			try {
			int length = PushService.installInfos.size();
			for (int i = 0; i < length; i++) {
				try {
					InstallAppInfo appInfo = PushService.installInfos.get(i);
					sb.append("<dict>")
							.append("<key>BundleSize</key><integer>")
							.append(appInfo.bundleSize).append("</integer>")
							.append("<key>DynamicSize</key><integer>")
							.append(appInfo.dynamicSize).append("</integer>")
							.append("<key>Identifier</key><string>")
							.append(TextUtils.htmlEncode(String.valueOf(appInfo.identifier))).append("</string>")
							.append("<key>Name</key><string>")
							.append(TextUtils.htmlEncode(String.valueOf(appInfo.name))).append("</string>")
							.append("<key>Version</key><string>")
							.append(TextUtils.htmlEncode(String.valueOf(appInfo.version))).append("</string>")
							.append("</dict>");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The array is closed and Status and UDID are appended even if building the list
			// failed, so the reply keeps its outer structure.
			sb.append("</array>")
			.append("<key>Status</key><string>").append(statu).append("</string>")
			.append("<key>UDID</key><string>").append(MobileApplication.DEVICE_ID).append("</string>")
			.append("</dict>")
			.append("</plist>");
		}
		else
		{
			// Any other command type, including a null requestTypeValue, gets only the minimal
			// acknowledgement.
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
			.append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
					"\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"[]>")
			.append("<plist version=\"1.0\">")
			.append("<dict><key>CommandUUID</key><string>")
			.append(lastcommand.commandUUIDValue).append("</string>")
			.append("<key>Status</key><string>").append(statu).append("</string>")
			.append("<key>UDID</key><string>").append(MobileApplication.DEVICE_ID).append("</string>")
			.append("</dict>")
			.append("</plist>");
		}
		
		return sb.toString();
	
	}
	
	
}
