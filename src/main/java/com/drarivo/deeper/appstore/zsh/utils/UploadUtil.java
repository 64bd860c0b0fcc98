/*
 * Posts a file as multipart/form-data with two parts, the stored user name under UserName and the
 * file bytes under file. It returns the response body as UTF-8 text. Any failure gives null,
 * including an error status, for which HttpURLConnection's getInputStream throws.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import com.drarivo.deeper.appstore.zsh.common.Constant;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传文件（头像）
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n", PREFIX = "--";

	/**
	 * 以multipart/form-data提交文件（表单名file）和当前用户名（UserName）
	 * @param file 要上传的文件
	 * @param requestUrl 上传地址
	 * @return 服务器返回的内容，失败时返回null
	 */
	public static String uploadFile(File file, String requestUrl) {
		// Each part opens with "--" plus this boundary, and the body closes with "--" plus
		// boundary plus "--".
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// A user who was never saved is sent as "", since getValues defaults to that.
			String userName = SharedPreferencesUtil.getInstance().getValues(Constant.PREF_USER_NAME);
			out.write((PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"UserName\"" + LINE_END + LINE_END
					+ userName + LINE_END).getBytes("UTF-8"));
			out.write((PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			// The file is copied in 4 KB chunks rather than loaded whole.
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The leading CRLF ends the file's data and the trailing "--" closes the multipart
			// body.
			out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// The response body is read through StreamUtils, which closes the stream.
			return StreamUtils.retrieveContent(conn.getInputStream());
		} catch (Exception e) {
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on success and failure alike.
				conn.disconnect();
			}
		}
	}
}
