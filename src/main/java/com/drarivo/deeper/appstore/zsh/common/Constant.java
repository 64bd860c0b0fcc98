/*
 * Holds the app's shared configuration: message codes, server hosts and the endpoint URLs built
 * from them, preference and argument keys, request parameter names, UI state ids and download
 * settings. Derived URLs are built once, in declaration order, during class initialization, so
 * each field must be declared after the fields it concatenates. Endpoint paths are templates with
 * a leading %s that a caller fills with a host prefix.
 */
package com.drarivo.deeper.appstore.zsh.common;

public class Constant {

	/**
	 * The three hex codes and MSG_NOTICE (100) are all distinct, so a handler can switch on them.
	 */
	public static final int MSG_CANCEL_ALL_TASKS_AND_GO_TO_CONFIG = 0x9382, MSG_NOTICE = 100,MSG_CHECK_USER_DEVICE_STATUS = 0x2382,MSG_CHECK_USER_REGISTER_STATUS=0x4583;

	public static String REQUEST_HOST = "http://service.example";

	public static String BASE_IP_mdm = "push.example";

	public static String BASE_IP = "service.example";
	/**
	 * These flags are not final and can be reassigned at runtime; the two availability flags start
	 * false.
	 */
	public static boolean autoScanNet = true;
	public static boolean intranetAvailable = false, internetAvailable = false;

	public static String URL_PUSH_CHANNEL = "ws://" + BASE_IP_mdm + ":3000/";

	public static String BASE_URL_OLD = "http://" + BASE_IP + "/DMCWeb/";

	/**
	 * Copied at class initialization, so reassigning REQUEST_HOST or BASE_IP later does not update
	 * this or any other derived field.
	 */
	public static String BASE_URL = REQUEST_HOST;
	public static String DOC_URL = "http://" + BASE_IP + "/ACWeb/";
	public static String INTRANET_BASE_IP = BASE_IP;
	public static String INTRANET_BASE_URL = "http://" + INTRANET_BASE_IP + "/DMCWeb/";

	public static final String PREF_BASE_URL = "url_app_store_base";
	public static final String PREF_URL_PUSH_CHANNEL = "url_push_channel";
	public static final String PREF_AUTOSCANNET = "PREF_AUTOSCANNET";
	
	public static String INTRANET_URL_KEY = "intranet_url_key";
	public static String INTRANET_URL = INTRANET_BASE_URL + "MDM/";
	public static String INTRANET_CHANNEL_URL_KEY = "intranet_channel_url_key";
	public static String INTRANET_CHANNEL_URL = "ws://" + INTRANET_BASE_IP
			+ ":8082/";

	public static String INTERNET_URL_KEY = "internet_url_key";
	public static String INTERNET_URL = BASE_URL + "/MDM/";
	public static String INTERNET_CHANNEL_URL_KEY = "internet_channel_url_key";
	public static String INTERNET_CHANNEL_URL =URL_PUSH_CHANNEL;
	public static String APN_URL_KEY = "anp_url_key";
	public static String APN_URL = "http://10.10.10.1";
	public static String APN_CHANNEL_URL_KEY = "apn_channel_url_key";
	public static String APN_CHANNEL_URL = "ws://apn.example/apn:8082";

	/**
	 * account information preference key
	 */
	public static final String PRE_PROFILE = "device_profile";
	public static final String PARAM_DEVICE_CODE = "Code", DEVICE_TYPE = "Android",
			PARAM_DEVICE_TYPE = "Type";

	// clientcode
	public static final String PARAM_DeviceCode = "DeviceCode",
			PARAM_REGISTER_DeviceCode = "DeviceCode", DEVICE_TYPE_1 = "3",
			PARAM_DEVICE_TYPE_1 = "DeviceType", PARAM_REGISTER_Type = "Type";

	/**
	 * Several names share the value "DeviceCode" (also PARAM_DeviceCode and
	 * PARAM_REGISTER_DeviceCode), while PARAM_DEVICE_CODE is "Code", so choose by value, not by
	 * name.
	 */
	public static final String PARAM_DEVICE_ID = "DeviceCode";
	public static final String PARAM_DEVICE_CODE_1 = "DeviceCode";

	public static final String PARAM_REGISTER_NAME = "Name",
			PARAM_REGISTER_Position = "Position",
			PARAM_REGISTER_Department = "Department";

	public static final String PARAM_REGISTER_UserID_1 = "UserId";

	public static final String PARAM_REGISTER_UserPwd = "Password";

	public static final String PARAM_SOFT_PROG_ID = "appid";
	/**
	 * user login
	 */
	public static final String PREF_USER_NAME = "PREF_USER_NAME", PREF_PWD = "PREF_PWD";

	public static final String URL_SYSTEM_LOGON = "%s/api/dmc/AppStoreLogin";
	public static final String URL_SYSTEM_REGISTER = "%s/api/dmc/ActivateDevice";
	public static final String networkAvailable = "testnet.aspx";
	/**
	 * PARAM_USER_NAME and PARAM_USER_ID both send "UserId".
	 */
	public static final String PARAM_USER_NAME = "UserId",
			PARAM_USER_TELEPHONE = "Tel", PARAM_USER_PASSWORD = "Password",
			PARAM_USER_ID = "UserId", PARAM_USER_TYPE = "Type",
			PARAM_USER_NAME_1 = "UserName";

	public static final String URL_SYSTEM_CHECK_REGISTER = "%s/api/dmc/CheckActive";
	public static final String URL_USER_STATUS_CHECK = "%s/api/dmc/CheckCode";
	public static final String URL_APP_LIST = "%s/api/dmc/MobileVersion";
	public static final String URL_SOFT_UPDATE = "%s/api/dmc/CheckUpdate";
	public static final String PARAM_SCode = "SCode";

	/**
	 * save position state preference key
	 */
	public static final String POSITION = "POSITION";

	/**
	 * argument key
	 */

	public static final String ARG_APP_INFO = "ARG_APP_INFO";

	public static final String ARG_STATE_POSITION = "ARG_STATE_POSITION";
	public static final String ARG_STATE_TOP = "ARG_STATE_TOP";
	/**
	 * main ui state
	 */
	public static final int STATE_MAIN = 0;
	/**
	 * Together with STATE_MAIN these ids run 0 to 4 with no gaps or repeats.
	 */
	public static final int STATE_DETAIL = 1;
	public static final int STATE_SELF = 2;
	public static final int STATE_ABOUT = 3;
	public static final int STATE_CONTACT_US = 4;

	/**
	 * download sonfiguration
	 */
	public static boolean sdcardArivable = false;
	/**
	 * Not final, unlike FILETYPE below, so it can be changed at runtime.
	 */
	public static String fileDir = "/drarivo/market/file";
	public static final String FILETYPE = "file";
	/**
	 * Standard MIME type of an Android package (APK) file.
	 */
	public static final String MIME_TYPE_ANDROID_PACKAGE = "application/vnd.android.package-archive";

	/**
	 * 评论相关参数
	 */
	public static String URL_FEEDBACK_LIST = "%s/api/dmc/RemarkList";
	public static String URL_FEEDBACK_SAVE = "%s/api/dmc/SaveRemark";
	public static final String PARAM_APP_DETAIL_ID = "AppID",
			PARAM_FEEDBACK_SAVE_AppID = "AppID",
			PARAM_FEEDBACK_SAVE_Remark = "Remark";

	/**
	 * 账户相关参数
	 */
	public static String URL_APP_DETAIL = "%s/api/dmc/GetAppDetail";
	public static String URL_USER_DETAIL = "%s/api/dmc/GetUserDetail";
	public static String URL_DOCM = "%s/api/dmc/GetHlepDoc";
	/**
	 * Same path as URL_SYSTEM_REGISTER.
	 */
	public static String URL_REGISTER = "%s/api/dmc/ActivateDevice";
	public static String URL_MODIFY = "%s/api/dmc/UpateUserInfo";
	public static String URL_TOP_IMAGE = "%s/api/dmc/GetTopPic";
	public static String URL_ORGNAZITION = "%s/api/dmc/OuList";
	/**
	 * PARAM_REGISTER_UserID is "UserID", which differs in case from the "UserId" used by
	 * PARAM_REGISTER_UserID_1 and the user parameters.
	 */
	public static final String PARAM_REGISTER_UserID = "UserID",
			PARAM_REGISTER_Password = "Password",
			PARAM_REGISTER_Mobile = "Mobile",
			PARAM_REGISTER_Email = "Email",
			PARAM_REGISTER_Phone = "Phone",
			PARAM_REGISTER_FAX = "Fax",
			PARAM_REGISTER_Pwd = "Pwd",
			PARAM_REGISTER_Organization = "Organization",
			PARAM_REGISTER_Dcode = "Dcode", PARAM_REGISTER_StarLevel = "StarLevel";
	
	public static final String PARAM_REGISTER_Gender="Gender";
	public static final String PARAM_REGISTER_TelePhone="TelePhone";

	/**
	 * Like the templates from URL_FEEDBACK_LIST on, this is not final and can be reassigned.
	 */
	public static String URL_UpdateToken = "%s/api/dmc/UpdateToken";
 
	public static final String PARAM_IsProduction = "IsProduction",
			PARAM_IsApp = "IsApp", PARAM_PushToken = "PushToken";
	
	public static final String  PARAM_PARENT="Parent";
}
