/*
 * Flattens a DepartmentNode tree into list rows: the root, then, depth first, the children of
 * every node in the expanded set. setData stores the root and rebuilds allNodes. ExpanderLevel and
 * ExpandOrCollapse change the expanded set and rebuild the same way, so allNodes always matches
 * the tree as of the last refresh. Each row is drawn by TreeViewAdapter.getRow, indented by the
 * node's depth.
 */
package com.drarivo.deeper.appstore.zsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarivo.deeper.appstore.zsh.model.DepartmentNode;
import com.drarivo.deeper.appstore.zsh.view.threelist.TreeViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 组织机构树形列表：显示根节点和已展开节点的下级，按层级缩进
 */
public class DepartmentAdapter extends BaseAdapter {
	private Context context;
	private DepartmentNode root;
	/**
	 * Membership is by object identity, because DepartmentNode keeps Object's equals; after
	 * setData with a newly built tree, old entries match nothing and every node starts collapsed.
	 */
	private Set<DepartmentNode> expanded = new HashSet<DepartmentNode>();
	/** 当前显示的节点，下标即列表位置 */
	public List<DepartmentNode> allNodes = new ArrayList<DepartmentNode>();

	public DepartmentAdapter(Context context) {
		this.context = context;
	}

	public void setData(DepartmentNode root) {
		this.root = root;
		refresh();
	}

	/**
	 * Expands the nodes above the given level, so rows down to that level show.
	 */
	public void ExpanderLevel(int level) {
		// Needs setData first, since it walks from root. This path does not call
		// notifyDataSetChanged, so the caller must.
		expand(root, level);
		refresh();
	}

	private void expand(DepartmentNode node, int levels) {
		// levels drops by one per depth and a node is expanded only while it is above zero. For
		// example, ExpanderLevel(2) expands the root and its children, so rows down to the
		// grandchildren show.
		if (levels > 0) {
			expanded.add(node);
			for (DepartmentNode child : node.getChildren()) {
				expand(child, levels - 1);
			}
		}
	}

	/**
	 * Expands or collapses the node in that row. Children loaded since the last refresh show too.
	 */
	public void ExpandOrCollapse(int position) {
		DepartmentNode node = allNodes.get(position);
		// remove returns false when the node was not expanded, so this one check toggles it either
		// way.
		if (!expanded.remove(node)) {
			expanded.add(node);
		}
		refresh();
		// Only this path notifies the list; setData and ExpanderLevel leave that to the caller.
		notifyDataSetChanged();
	}

	private void refresh() {
		allNodes.clear();
		addVisible(root);
	}

	private void addVisible(DepartmentNode node) {
		allNodes.add(node);
		if (expanded.contains(node)) {
			for (DepartmentNode child : node.getChildren()) {
				addVisible(child);
			}
		}
	}

	@Override
	public int getCount() {
		return allNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return allNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentNode node = allNodes.get(position);
		// The depth sets the indent, and !isLeaf decides whether the row gets an expand marker
		// whose state comes from the expanded set.
		return TreeViewAdapter.getRow(context, convertView, parent, node.getLevel(), !node.isLeaf(),
				expanded.contains(node), node.getText());
	}
}
