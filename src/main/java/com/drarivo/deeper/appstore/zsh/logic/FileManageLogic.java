/*
 * Keeps pushed-file entries in the default shared preferences under "pushfiles", as one string of
 * groups that each hold a name, a url and a type. It also lists the files in a local directory.
 * saveFileUris appends a group unless its url is already stored, updateUriStatu changes a stored
 * type from 0 to 1 by text replacement, and loadFileUrls splits the string back into entries.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.model.ItemEntry;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManageLogic {
	/**内容分割符*/
	private static final String CONTENT_DIVIDER = "##";
	/**分组分割符*/
	private static final String GROUP_DIVIDER = "@@";

	/**
	 * 保存地址
	 * @param e
	 */
	public static void saveFileUris(ItemEntry e){
		if(!"".equals(e.name)||!"".equals(e.url)){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MobileApplication.appContext);
			String messages = sp.getString("pushfiles", "");
			//不存在则进行添加
			if(!messages.contains("url:" + e.url + CONTENT_DIVIDER)){
				messages += GROUP_DIVIDER + "name:" + e.name + CONTENT_DIVIDER + "url:" + e.url + CONTENT_DIVIDER + "type:" + e.type1;
				Editor editor = sp.edit();
				editor.putString("pushfiles", messages);
				editor.commit();
			}
		}
	}
	/**
	 * 将地址状态由0更新为1
	 * @param fileUrl
	 */
	public static void updateUriStatu(String fileUrl){
		if(!"".equals(fileUrl)){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MobileApplication.appContext);
			String messages = sp.getString("pushfiles", "");
			if(messages.contains(fileUrl)){
				// Only the exact text "url:a/b##type:0" becomes "url:a/b##type:1", and every
				// occurrence of it is changed. If the stored type is anything else, the unchanged
				// string is committed.
				String statuUrl = "url:"+fileUrl + CONTENT_DIVIDER + "type:1";
				messages = messages.replace("url:"+fileUrl + CONTENT_DIVIDER + "type:0", statuUrl);
				Editor editor = sp.edit();
				editor.putString("pushfiles", messages);
				editor.commit();
			}
		}
	}
	
	/**
	 * 加载地址
	 */
	public static List<ItemEntry> loadFileUrls(){
		List<ItemEntry> entries = new ArrayList<ItemEntry>();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MobileApplication.appContext);
		String messages = sp.getString("pushfiles", "");
		//得到分组集合
		if(messages != null && !"".equalsIgnoreCase(messages)){
			String[] marks = messages.split(GROUP_DIVIDER);
			for(String mark:marks){
				if(!"".equalsIgnoreCase(mark)){
					// The pieces are name, url and type, in the order saveFileUris writes them.
					String[] ma = mark.split(CONTENT_DIVIDER);
					ItemEntry entry = new ItemEntry();
					entry.name = ma[0].replaceAll("name:", "");
					entry.url = ma[1].replaceAll("url:", "");
					entry.type1 = ma[2].replaceAll("type:", "");
					entries.add(entry);
				}
				
			}
		}
		return entries;
	}
	
	/**
	 * Lists every entry of Constant.fileDir, including subfolders, as a name and absolute path,
	 * with type1 left unset. A path that is missing or not a directory gives an empty list.
	 */
	public static List<ItemEntry> loadLocalFile(){
		List<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
		try{
			File f = new File(Constant.fileDir);
			if(f != null && !"".equalsIgnoreCase(f.getAbsolutePath())
					&& f.isDirectory()){
				File[] files = f.listFiles();
				for(File fl:files){
					ItemEntry entry = new ItemEntry();
					entry.name = fl.getName();
					entry.url = fl.getAbsolutePath();
					itemEntries.add(entry);
				}
			}
		}catch(Exception e){
			if (LogUtils.debugEnabled) {
				e.printStackTrace();
			}
		}
		return itemEntries;
	}
}
