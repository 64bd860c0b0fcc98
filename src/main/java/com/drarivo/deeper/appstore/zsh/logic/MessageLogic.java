/*
 * Keeps two lists of items in the default SharedPreferences, each stored as one growing string.
 * saveMessage and saveAPKLIST append a record, and loadMessages and loadAPKLIST split the string
 * back into ItemEntry objects. Each record begins with @@, and its labelled fields are joined with
 * ##. The save and load methods for one key must agree on this layout.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.model.ItemEntry;
import com.drarivo.deeper.appstore.zsh.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageLogic {

	// 分组分割符
	private static final String GROUP_DIVIDER = "@@";
	// 内容分割符
	private static final String CONTENT_DIVIDER = "##";

	/**
	 * 保存消息列表
	 */
	@SuppressWarnings("static-access")
	public static void saveMessage(ItemEntry item) {
		// A record is appended when at least one of name or url is not the empty string; it is
		// skipped only when both are empty.
		if(!"".equals(item.name)||!"".equals(item.url)){
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(MobileApplication.appContext);
			// 取出已经保存的消息或者空字符串
			String msgStr = sp.getString("messages", "");
			// 添加新的信息
			msgStr += GROUP_DIVIDER + "name:" + item.name + CONTENT_DIVIDER +"url:"+ item.url
					+ CONTENT_DIVIDER + "发送时间: " + DateUtils.getCurrentDate();
			// 保存信息
			SharedPreferences.Editor editor = sp.edit();
			// The stored record looks like "@@name:A##url:<url>##发送时间: <date>".
			editor.putString("messages", msgStr);
			// commit writes synchronously, and each save rewrites the whole accumulated string
			// under the key.
			editor.commit();
		}
	}

	/**
	 * 保存安装列表列表
	 */
	@SuppressWarnings("static-access")
	public static void saveAPKLIST(ItemEntry item) {
		// Same rule and layout as saveMessage, but under the apklist key and with a version field
		// in place of the send time; loadAPKLIST reads that field back as the third part.
		if(!"".equals(item.name)||!"".equals(item.url)){
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(MobileApplication.appContext);
			// 取出已经保存的消息或者空字符串
			String msgStr = sp.getString("apklist", "");
			// 添加新的信息
			msgStr += GROUP_DIVIDER + "name:" + item.name + CONTENT_DIVIDER +"url:"+ item.url
					+CONTENT_DIVIDER +"version: "+ item.version;
			// 保存信息
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("apklist", msgStr);
			editor.commit();
		}
	}
	/**
	 * 取出保存所有消息
	 */
	public static List<ItemEntry> loadMessages() {
		// 返回的结果
		List<ItemEntry> list = new ArrayList<ItemEntry>();
		// 取出消息字符串
		String msgStr = PreferenceManager.getDefaultSharedPreferences(
				MobileApplication.appContext).getString("messages", "");
		// 如果没有消息则退出
		if (msgStr == null || "".equalsIgnoreCase(msgStr)) {
			return list;
		}

		// Because every record starts with @@, the first split element is empty. For example,
		// @@name:A##url:u@@name:B##url:v gives an empty string, name:A##url:u and name:B##url:v,
		// and the empty one is skipped below.
		String[] msgTemp = msgStr.split(GROUP_DIVIDER);

		// 遍历保存信息
		for (String str : msgTemp) {
			if ("".equalsIgnoreCase(str)) {
				continue;
			}
			// 一条消息中去掉分隔符
			String[] ma = str.split(CONTENT_DIVIDER);

			ItemEntry em = new ItemEntry();
			// replaceAll removes every occurrence of the label, not only the prefix. The send time
			// in ma[2] is not read back. Each record must have at least name and url parts, as
			// saveMessage writes them.
			em.name = ma[0].replaceAll("name:", "");
			em.url = ma[1].replaceAll("url:", "");
			// 添加信息
			list.add(em);
		}

		return list;
	}
	/**
	 * 获取安装列表
	 */
	public static List<ItemEntry> loadAPKLIST() {
		// 返回的结果
		List<ItemEntry> list = new ArrayList<ItemEntry>();
		// 取出消息字符串
		String msgStr = PreferenceManager.getDefaultSharedPreferences(
				MobileApplication.appContext).getString("apklist", "");
		// 如果没有消息则退出
		if (msgStr == null || "".equalsIgnoreCase(msgStr)) {
			return list;
		}
		// The split and the skipping of the empty leading piece work as in loadMessages.
		String[] msgTemp = msgStr.split(GROUP_DIVIDER);

		// 遍历保存信息
		for (String str : msgTemp) {
			if ("".equalsIgnoreCase(str)) {
				continue;
			}
			// 一条消息中去掉分隔符
			String[] ma = str.split(CONTENT_DIVIDER);

			// Each record needs the three parts saveAPKLIST writes, because name, url and version
			// are read from ma[0], ma[1] and ma[2].
			ItemEntry em = new ItemEntry();
			em.name = ma[0].replaceAll("name:", "");
			em.url = ma[1].replaceAll("url:", "");
			// The saved text is "version: 2", so the prefix is taken with its space.
			em.version = ma[2].replaceAll("version: ", "");
			// 添加信息
			list.add(em);
		}

		return list;
	}
}
