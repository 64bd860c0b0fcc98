/*
 * Keeps the full element list and a derived visible list, which is what the ListView shows.
 * refresh rebuilds visible from scratch: each root in list order, then, depth first, the children
 * of every expanded node, found by matching parentId against id. expandOrCollapse flips one
 * element's flag, rebuilds the list and notifies the view; getView draws each row through the
 * static getRow.
 */
package com.drarivo.deeper.appstore.zsh.view.threelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的数据：只列出根节点和已展开节点的下级
 */
public class TreeViewAdapter extends BaseAdapter {
	private Context context;
	private List<TreeElement> elements;
	/**
	 * The positions given to getItem, getView and expandOrCollapse index this list, not elements.
	 */
	private List<TreeElement> visible = new ArrayList<TreeElement>();

	public TreeViewAdapter(Context context, List<TreeElement> elements) {
		this.context = context;
		this.elements = elements;
		refresh();
	}

	/**
	 * Expands or collapses the element in that row. Collapsing hides all of its descendants.
	 */
	void expandOrCollapse(int position) {
		TreeElement element = visible.get(position);
		element.setExpanded(!element.isExpanded());
		// Collapsing needs no walk over the descendants: the rebuild never visits them. Their own
		// expanded flags stay as they were, so expanding again restores the deeper levels in their
		// earlier state.
		refresh();
		notifyDataSetChanged();
	}

	private void refresh() {
		visible.clear();
		for (TreeElement element : elements) {
			if (!element.isHasParent()) {
				addVisible(element);
			}
		}
	}

	private void addVisible(TreeElement element) {
		visible.add(element);
		if (element.isExpanded()) {
			for (TreeElement child : elements) {
				// Children keep the order they have in elements. Every expanded node scans the
				// whole list, and an element whose parentId matches no id is never shown.
				if (element.getId().equals(child.getParentId())) {
					addVisible(child);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever rows above are expanded or collapsed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeElement element = visible.get(position);
		return getRow(context, convertView, parent, element.getLevel(), element.isHasChild(),
				element.isExpanded(), element.getTitle());
	}

	/**
	 * A tree_view_item row indented by level, marked "+" when collapsed and "-" when expanded.
	 */
	public static View getRow(Context context, View convertView, ViewGroup parent, int level,
			boolean hasChild, boolean expanded, String title) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tree_view_item, parent, false);
		}
		// Converts 16 dp to pixels; at density 2.0 that is 32 px, so a level-2 row gets (2+1)*32 =
		// 96 px of left padding.
		int indent = (int) (16 * context.getResources().getDisplayMetrics().density);
		View row = convertView.findViewById(R.id.tree_view_rl);
		// The padding is set on every call because a recycled convertView still carries the
		// previous row's indent.
		row.setPadding((level + 1) * indent, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
		((TextView) convertView.findViewById(R.id.tree_view_item_mark)).setText(hasChild ? (expanded ? "-" : "+") : "");
		((TextView) convertView.findViewById(R.id.tree_view_item_title)).setText(title);
		return convertView;
	}
}
