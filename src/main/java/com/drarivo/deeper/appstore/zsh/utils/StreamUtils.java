/*
 * Reads an input stream to its end into memory and decodes the bytes as UTF-8.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * 读取整个输入流为UTF-8字符串，流读完后关闭
	 * @param in
	 * @return 内容；in为null时返回null
	 * @throws IOException
	 */
	public static String retrieveContent(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding happens only after every byte is read, so a multi-byte character split
			// across two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
