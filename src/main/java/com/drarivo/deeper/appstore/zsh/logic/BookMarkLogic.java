/*
 * Keeps bookmarks as one string under the default shared-preferences key "bookMarks": each save
 * appends a group, and loading splits the string back into ItemEntry objects. Both methods depend
 * on the same two dividers, so the stored format and the parser have to change together.
 */
package com.drarivo.deeper.appstore.zsh.logic;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.model.ItemEntry;

import java.util.ArrayList;
import java.util.List;

public class BookMarkLogic {
	/**内容分割符*/
	private static final String CONTENT_DIVIDER = "##";
	/**分组分割符*/
	private static final String GROUP_DIVIDER = "@@";

	/**
	 * 保存地址
	 * @param e
	 */
	public static void saveBookMark(ItemEntry e){
		if(!"".equals(e.name)||!"".equals(e.url)){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MobileApplication.appContext);
			String messages = sp.getString("bookMarks", "");
			// Saving name Home with url a/b to an empty store gives "@@name:Home##url:a/b". The
			// leading divider leaves an empty first piece when the string is split, and
			// loadBookMarks skips that piece.
			messages += GROUP_DIVIDER + "name:" + e.name + CONTENT_DIVIDER + "url:" + e.url;
			Editor editor = sp.edit();
			editor.putString("bookMarks", messages);
			editor.commit();
		}
	}
	/**
	 * 加载地址
	 */
	public static List<ItemEntry> loadBookMarks(){
		List<ItemEntry> entries = new ArrayList<ItemEntry>();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MobileApplication.appContext);
		String messages = sp.getString("bookMarks", "");
		if(messages!=null&&!"".equalsIgnoreCase(messages)){
			String[] marks = messages.split(GROUP_DIVIDER);
			for(String mark:marks){
				if(!"".equalsIgnoreCase(mark)){
					String[] ma = mark.split(CONTENT_DIVIDER);
					ItemEntry entry = new ItemEntry();
					entry.name = ma[0].replaceAll("name:", "");
					entry.url = ma[1].replaceAll("url:", "");
					entries.add(entry);
				}
			}
		}
		return entries;
	}
	
}
