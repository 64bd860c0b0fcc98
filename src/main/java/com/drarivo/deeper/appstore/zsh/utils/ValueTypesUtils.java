/*
 * Converts between strings and UTF-8 byte streams, so a response body read into a string for
 * printing can be handed back as a fresh stream for parsing.
 */
package com.drarivo.deeper.appstore.zsh.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 字符串与输入流互转（UTF-8），用于打印返回内容后继续解析
 */
public class ValueTypesUtils {

	public static String InputStream2String(InputStream in) throws IOException {
		return StreamUtils.retrieveContent(in);
	}

	/**
	 * @param s 可为null（请求前打印时流还未取到），此时返回null
	 */
	public static InputStream String2InputStream(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new ByteArrayInputStream(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
