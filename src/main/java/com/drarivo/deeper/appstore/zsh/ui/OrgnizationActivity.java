/*
 * Loads an organisation tree for the id passed in the "id" extra and lets the user pick an item
 * from it. setupView shows a progress HUD and calls httpStart, which fetches string rows from
 * UserLogic on a worker thread and passes them to httpExeute. httpExeute cancels the HUD and posts
 * the list to mHandler, which parses it into TreeElements and fills the TreeView. Clicking a
 * last-level item returns its title and item id to the caller with result code 100 and closes the
 * screen.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.threelist.TreeElement;
import com.drarivo.deeper.appstore.zsh.view.threelist.TreeElementParser;
import com.drarivo.deeper.appstore.zsh.view.threelist.TreeView;
import com.drarivo.deeper.appstore.zsh.view.threelist.TreeViewAdapter;

import java.util.List;

/**
 * 组织机构
 */
public class OrgnizationActivity extends BaseActivity implements IHttpRequest {

	private TreeView tree_view;
	ProgressHUD progressHud;
	/**
	 * Stays null when the extra is missing or reading it fails, and is passed to UserLogic as is.
	 */
	private String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			ID = intent.getStringExtra("id");
		} catch (Exception e) {
		}
		setupView();
	}

	// p ----------------------------------------------------------------------controller---------------------------------------------------------------------------

	private void setupView() {
		setContentView(R.layout.activity_orgnazition);
		tree_view = (TreeView) findViewById(R.id.tree_view);
		progressHud = ProgressHUD.show(this, getString(R.string.info_loading), true, true, null);
		progressHud.show();
		httpStart(AppHttpStatus.HTTP_ORGNAZITION);
	}

	/**
	 * Case 0 carries the List<String> rows from httpExeute. Parsing them and filling the view
	 * happen here, on the handler's thread, rather than on the worker.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			List<TreeElement> treeElements;
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>) msg.obj;
				treeElements = TreeElementParser.getTreeElements(list);
				tree_view.initData(OrgnizationActivity.this, treeElements);
				// The click callback is attached only after the data is in place.
				tree_view.setLastLevelItemClickCallBack(itemClickCallBack);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {
		@Override
		public void onLastLevelItemClick(int position, TreeViewAdapter treeViewAdapter, View convertView) {
			TreeElement item = (TreeElement) treeViewAdapter.getItem(position);
			get_ID_NAME(item);
		}

		public void setItem(View convertView, Drawable treeview_last_level_item_bg, int textcolor) {
			// Restyles one row with the given background, 20 px top and bottom padding and text
			// colour.
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.tree_view_rl);
			TextView childType = (TextView) convertView.findViewById(R.id.tree_view_item_title);
			ll.setBackgroundDrawable(treeview_last_level_item_bg);
			ll.setPadding(0, 20, 0, 20);
			childType.setTextColor(textcolor);
		}

		@Override
		public void onLevelItemClick(int position, TreeViewAdapter treeViewAdapter, View convertView) {
			TreeElement item = (TreeElement) treeViewAdapter.getItem(position);
			// Tapping a level without children only shows a toast.
			if (!item.isHasChild()) {
				Toast.makeText(getApplicationContext(), "has not child", Toast.LENGTH_SHORT).show();
			}
		}

		// Requires id and parentId of at least four characters, otherwise substring throws. Only
		// the title and item id go back to the caller.
		private void get_ID_NAME(TreeElement item) {
			if (item != null) {
				String id = item.getId();
				String parentId = item.getParentId();
				String title = item.getTitle();

				String IDId = id.substring(3, 4);
				String idParId = parentId.substring(3, 4);
				String parType = parentId.substring(0, 1);
				String tagString = item.getTitle() + "--" + item.getItemID();

				Log.v("--tags", tagString);

				// The caller receives result code 100 with extras "title" and "id".
				Intent data = new Intent();
				data.putExtra("title", item.getTitle());
				data.putExtra("id", item.getItemID());
				// 返回数据
				setResult(100, data);
				// 关闭Activity
				OrgnizationActivity.this.finish();
			}
		}
	};

	// p ----------------------------------------------------------------------network---------------------------------------------------------------------------
	@Override
	public void httpStart(final AppHttpStatus httpStatus) {
		// Only HTTP_ORGNAZITION starts work; other statuses do nothing.
		switch (httpStatus) {
		case HTTP_ORGNAZITION:
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The blocking fetch runs on a new thread, and the result goes through
						// httpExeute.
						List<String> list = UserLogic.getOrgnazition(ID);
						httpExeute(httpStatus, list);
					} catch (Exception e) {
						// On failure the HUD is closed and the activity finishes without a result,
						// so the caller sees RESULT_CANCELED.
						if (null != progressHud) {
							progressHud.cancel();
						}
						finish();
					}
				}
			}).start();
			break;

		default:
			break;
		}
	}

	@Override
	public void httpRequest() {

	}

	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		// The HUD is cancelled for every status, before the result is dispatched.
		if (null != progressHud) {
			progressHud.cancel();
		}
		switch (httpStatus) {
		case HTTP_ORGNAZITION:
			Message msgMessage = new Message();
			msgMessage.obj = obj;
			// Code 0 matches the only case mHandler handles.
			msgMessage.what = 0;
			mHandler.sendMessage(msgMessage);
			break;
		}
	}

}
