/*
 * Shows a titled single-choice list of strings in a dialog and reports the chosen string to the
 * caller's Handler. The inner adapter tags each row layout with its position and the row's radio
 * button with 1000 plus that position. A row tap clears the previously checked radio and stores
 * the position in the dialog's index field. Confirm reads index, sends the string and dismisses;
 * cancel only dismisses.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作模块获取打开项目弹出框
 */
public class ChooseDetailDialog extends Dialog {

	private List<String> list;
	private DPWorkChooseDetailDialogAdapter adapter;
	private Context context;
	private String titleString;
	/**
	 * Chosen row position; -1 means nothing has been picked, so confirm does nothing until a row
	 * is tapped.
	 */
	private int index = -1;
	/**
	 * Cleared when the list is empty, which turns the confirm button into a no-op.
	 */
	private boolean isData = true;
	private ListView dp_work_dailog_Lv;
	private Button sc_choose_dialog_positive, sc_choose_dialog_negative;
	private TextView dp_dialog_title;
	/**
	 * Sent back unchanged as Message.what on confirm.
	 */
	private int pos;
	private Handler mHandler;

	public ChooseDetailDialog(Context context, Handler handler, int pos,
			List<String> list, String titleString) {
		super(context);
		this.context = context;
		this.list = list;
		this.titleString = titleString;
		mHandler = handler;
		this.pos = pos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sc_choose_dailog_title);
		dp_work_dailog_Lv = (ListView) findViewById(R.id.sc_choose_work_dailog_Lv);
		dp_dialog_title = (TextView) findViewById(R.id.sc_choose_dialog_title);
		sc_choose_dialog_positive = (Button) findViewById(R.id.sc_choose_dialog_positive);
		sc_choose_dialog_negative = (Button) findViewById(R.id.sc_choose_dialog_negative);

		if (!list.isEmpty() && list != null) {
			dp_dialog_title.setText(titleString);
		} else {
			isData = false;
			// With no items the header shows a no-data notice instead of the given title, and the
			// adapter still receives the empty list.
			dp_dialog_title.setText("暂无数据可查");
		}
		adapter = new DPWorkChooseDetailDialogAdapter(list, getContext());
		dp_work_dailog_Lv.setAdapter(adapter);

		sc_choose_dialog_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isData) {
					// Example: after a tap on row 2, index is 2, so the handler gets what = pos
					// and obj = list.get(2).
					if (index != -1) {
						Message msg = new Message();
						msg.what = pos;
						msg.obj = list.get(index);
						mHandler.sendMessage(msg);
						dismiss();
					}
				}
			}
		});
		sc_choose_dialog_negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private class DPWorkChooseDetailDialogAdapter extends BaseAdapter {

		private List<String> projNames = new ArrayList<String>();
		private Context context;
		/**
		 * Id of the checked radio, 1000 + position, or -1 before any tap; used to find and clear
		 * that radio on the next tap.
		 */
		private int checkedRadioId = -1;

		public DPWorkChooseDetailDialogAdapter(List<String> projNames,
				Context context) {
			this.projNames = projNames;
			this.context = context;
		}

		@Override
		public int getCount() {
			return projNames.size();
		}

		@Override
		public Object getItem(int position) {
			return projNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so every row gets
			// fresh ids below.
			View view = LayoutInflater.from(context).inflate(
					R.layout.dp_work_popup_ac_poj_name_item, null);
			RelativeLayout relativeLayout = (RelativeLayout) view
					.findViewById(R.id.dp_work_pop_item_lyt);
			final TextView dp_work_popup_ac_poj_name_Tv = (TextView) view
					.findViewById(R.id.dp_work_popup_ac_poj_name_Tv);

			dp_work_popup_ac_poj_name_Tv.setText(projNames.get(position));

			// The row's id becomes its position so the click handler can read the position back
			// from v.getId().
			relativeLayout.setId(position);

			final RadioButton radioButton = (RadioButton) view
					.findViewById(R.id.dp_work_popup_ac_poj_name_Rbtn);
			// Offsetting by 1000 keeps radio ids apart from the row ids 0..n-1 in the same view
			// tree; row 3 gets radio id 1003.
			radioButton.setId(1000 + position);

			/*
			 * 设置控件相对布局关系
			 */
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Places the text to the left of this row's radio by its 1000-based id, with a 20 px
			// left margin.
			params.addRule(RelativeLayout.LEFT_OF, 1000 + position);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, position);
			params.setMargins(20, 0, 0, 0);

			dp_work_popup_ac_poj_name_Tv.setLayoutParams(params);

			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (checkedRadioId != -1) {
						// The lookup runs through the dialog's view tree, so it finds the earlier
						// radio only while its row is attached; a null result is skipped.
						RadioButton radioButton = (RadioButton) findViewById(checkedRadioId);
						if (radioButton != null) {
							radioButton.setChecked(false);
						}
					}

					// Row id plus 1000 gives this row's radio id; a tap on row 2 stores 1002,
					// checks that radio and sets index to 2.
					checkedRadioId = v.getId() + 1000;

					if (checkedRadioId == 1000 + position) {
						radioButton.setChecked(true);
						index = v.getId();
					}
				}
			});

			return view;
		}

	}
}
