/*
 * Turns dash-separated strings into TreeElement objects, one per string, in the same order as the
 * input list.
 */
package com.drarivo.deeper.appstore.zsh.view.threelist;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把"id-level-title-expanded-hasChild-hasParent-parentId-itemId"格式的字符串解析为树节点
 */
public class TreeElementParser {

	/**
	 * The title is everything between the second field and the last five, so a title may hold "-".
	 */
	public static List<TreeElement> getTreeElements(List<String> list) {
		List<TreeElement> elements = new ArrayList<TreeElement>();
		for (String s : list) {
			// The limit of -1 keeps trailing empty fields, so an empty itemId still counts as a
			// field and the counting from the end stays aligned.
			String[] p = s.split("-", -1);
			int n = p.length;
			// Example: "a-1-x-y-true-false-true-r-9" splits into 9 parts; the title is parts 2 to
			// 3 joined as "x-y", followed by expanded true, hasChild false, hasParent true,
			// parentId r and itemId 9. Fewer than 7 parts make copyOfRange throw, and 7 parts give
			// an empty title.
			elements.add(new TreeElement(p[0], Integer.parseInt(p[1]),
					TextUtils.join("-", Arrays.copyOfRange(p, 2, n - 5)),
					Boolean.parseBoolean(p[n - 5]), Boolean.parseBoolean(p[n - 4]),
					Boolean.parseBoolean(p[n - 3]), p[n - 2], p[n - 1]));
		}
		return elements;
	}
}
