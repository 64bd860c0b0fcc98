/*
 * One node of the organisation tree shown by DepartmentAdapter, holding display text, a value, a
 * parent link and a child list. Depth and leaf status are worked out from the links each time
 * rather than stored.
 */
package com.drarivo.deeper.appstore.zsh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构树节点
 */
public class DepartmentNode {
	private String text;
	private String value;
	private DepartmentNode parent;
	/**
	 * getChildren returns this live list; adding a child here does not set its parent, so
	 * setParent must be called too or that child's getLevel stays 0.
	 */
	private List<DepartmentNode> children = new ArrayList<DepartmentNode>();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public DepartmentNode getParent() {
		return parent;
	}

	public void setParent(DepartmentNode parent) {
		this.parent = parent;
	}

	public List<DepartmentNode> getChildren() {
		return children;
	}

	/**
	 * Depth in the tree: the root is 0.
	 */
	public int getLevel() {
		// It walks up the parent chain on every call: a grandchild of the root gives 1 + (0 + 1) =
		// 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
}
