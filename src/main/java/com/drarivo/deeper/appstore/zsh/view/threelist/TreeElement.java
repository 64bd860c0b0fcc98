/*
 * One node of a flat tree list: its id, depth and title, plus a link to its parent by id. Only
 * expanded can change, and TreeViewAdapter toggles it; everything else is fixed at construction,
 * and the tree's shape is rebuilt from parentId matches.
 */
package com.drarivo.deeper.appstore.zsh.view.threelist;

/**
 * 树形列表的一个节点
 */
public class TreeElement {
	private String id;
	/**
	 * The depth TreeViewAdapter.getRow indents by; level 0 already gets one indent step.
	 */
	private int level;
	private String title;
	private boolean expanded;
	private boolean hasChild;
	/**
	 * False marks a root, and only roots start the visible list.
	 */
	private boolean hasParent;
	private String parentId;
	private String itemID;// 服务端机构id

	public TreeElement(String id, int level, String title, boolean expanded, boolean hasChild,
			boolean hasParent, String parentId, String itemID) {
		this.id = id;
		this.level = level;
		this.title = title;
		this.expanded = expanded;
		this.hasChild = hasChild;
		this.hasParent = hasParent;
		this.parentId = parentId;
		this.itemID = itemID;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public String getParentId() {
		return parentId;
	}

	public String getItemID() {
		return itemID;
	}
}
