/*
 * Shows one column of a drill-down department tree as a list. Each fragment's index is its column
 * depth and also the suffix of its fragment tag, such as the simple class name plus "2". Column 1
 * fills the screen, column 2 takes half of it and deeper columns a third each. Clicking a row does
 * three things in turn: it stores the child department on OrgnizationActivity2, it resizes or pops
 * neighbouring columns according to the back stack count, and it creates, refreshes or downloads
 * the next column. The inner adapter shows the children of info and highlights the row at
 * selected. Background loads go through UserLogic.getOrgnazition2 behind a cancelable progress
 * dialog.
 */
package com.drarivo.deeper.appstore.zsh.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.DepartmentInfo;
import com.drarivo.deeper.appstore.zsh.ui.OrgnizationActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动view的Fragment
 */
@SuppressLint("ValidFragment")
public class OrgnizationScrollFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 记录fragment被创建时的下标
	 */
	private int index = -1;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = 0;
	/**
	 * fragment中的ListView
	 */
	private ListView lv_fragment;
	/**
	 * 被选择上的列表项
	 */
	private int selected = -1;
	/**
	 * listview适配器
	 */
	private MyAdapter adapter;
	/**
	 * 加载数据时的对话框
	 */
	private ProgressHUD _pdPUD;
	/**
	 * 组织实体类
	 */
	private DepartmentInfo info;
	/**
	 * 记录fragment管理器的全局变量
	 */
	private FragmentManager manager;

	/**
	 * Kept for system re-creation; with no arguments index stays -1, so onCreateView keeps the
	 * inflated width and getData shows info's children, or an empty list, without fetching.
	 */
	public OrgnizationScrollFragment() {
	}

	/**
	 * 初始化fragment下标; the index is also kept in the arguments, so a fragment re-created by the
	 * system gets it back in onCreate.
	 */
	public OrgnizationScrollFragment(int index) {
		this.index = index;
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		setArguments(bundle);
	}

	/**
	 * 重写该方法以获得fragment的管理器，屏幕宽度信息以及获取组织实体类
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getActivity().getSupportFragmentManager();
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		if (getArguments() != null) {
			// The stored argument wins over the field, and the field is the fallback when the key
			// is absent.
			index = getArguments().getInt("index", index);
			// For a column made by onItemClick this holds the clicked child department; otherwise
			// info stays null until refresh, download or getData sets it.
			info = (getArguments().getSerializable("info") == null ? null
					: (DepartmentInfo) getArguments().getSerializable("info"));
		}
	}

	/**
	 * 重写该方法以初始化fragment的布局以及下标为2，3的fragment的布局
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_orgnization_fragment,
				container, false);
		lv_fragment = (ListView) v.findViewById(R.id.lv_fragment);
		// An empty list is set first, so getCount works before any data arrives.
		adapter = new MyAdapter();
		adapter.setData(new ArrayList<DepartmentInfo>());
		lv_fragment.setAdapter(adapter);
		lv_fragment.setOnItemClickListener(this);
		// Example with screenWidth 1080: index 1 gets 1080 px, index 2 gets 540 and index 3 or
		// above gets 360.
		if (index == 1) {
			v.getLayoutParams().width = screenWidth;
		} else if (index == 2) {
			v.getLayoutParams().width = screenWidth / 2;
		} else if (index >= 3) {
			v.getLayoutParams().width = screenWidth / 3;
		}
		return v;
	}

	/**
	 * 重写该方法以调用getData()加载数据
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getData();
	}

	/**
	 * 记录数据修改后的信息且刷新adapter
	 */
	public void refresh(DepartmentInfo info) {
		// Row positions in the new list do not match the old one, so the highlight is cleared.
		selected = -1;
		this.info = info;
		adapter.setData(info.getList());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 若selectedlist长度为0，开启线程去选择加载数据并重新填充adapter
	 * */
	public void download(final DepartmentInfo info) {
		selected = -1;
		// Clicks in this column read the field, so it must hold the department now shown.
		this.info = info;
		// 调用逻辑加载
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				// The dialog is cancelable, and cancelling it cancels the task; a cancelled
				// AsyncTask skips onPostExecute, so the list keeps its current rows.
				_pdPUD = ProgressHUD.show(getActivity(),
						getString(R.string.info_loading), true, true, null);
				_pdPUD.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
			}

			// 后台执行，比较耗时的操作都可以放在这里。
			// 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，
			// 通常需要较长的时间。在执行过程中可以调用
			// publishProgress(progess...)来更新任务的进度。
			@Override
			protected Void doInBackground(Void... params) {
				// Unlike getData, the return value is dropped; onPostExecute reads the children
				// from the same info object passed in here.
				UserLogic.getOrgnazition2(info == null ? null : info.getId(),
						info);
				return null;
			}

			// 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
			// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
			@Override
			protected void onPostExecute(Void result) {
				// The dialog may already be gone if the user cancelled it, so it is closed only
				// while showing.
				if (_pdPUD.isShowing()) {
					_pdPUD.cancel();
				}
				adapter.setData(info.getList());
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * 处理按钮点击事件 保留
	 */
	public void onClick(View v) {

	}

	/**
	 * 处理listiview的item点击事件，先设置颜色再到逻辑中根据点击的关系处理fragment
	 * @param position 点击的item在listiview中的下标
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored while the activity's scroll view reports scrolling.
		if (!((OrgnizationActivity2) getActivity()).scrollView.isScroll()) {
			// 设置点击项的背景色及去除之前的背景色
			selected = position;
			// Redrawing lets getView move the blue background to the new position.
			adapter.notifyDataSetChanged();
			((OrgnizationActivity2) getActivity()).info = info.getList().get(
					position);
			// First step down from column 1: column 1 shrinks from full width to half over 100 ms,
			// e.g. 1080 to 540, and shows its divider to make room for column 2.
			if (getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() == 1 && index == 1) {// 下标1的fragment依次点击
				View v = manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName() + "1")
						.getView();
				v.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
				MyAnimation myAnimation = new MyAnimation(v, screenWidth,
						screenWidth / 2);
				myAnimation.setDuration(100);
				v.startAnimation(myAnimation);
			} else if (getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() == 3 && index == 1) {// 下标1的fragment跳级点击
				View v1 = manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName() + "1")
						.getView();
				v1.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
				MyAnimation myAnimation = new MyAnimation(v1, screenWidth / 3,
						screenWidth / 2);
				myAnimation.setDuration(150);
				v1.startAnimation(myAnimation);
				View v2 = manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName() + "2")
						.getView();
				v2.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
				MyAnimation myAnimation2 = new MyAnimation(v2, screenWidth / 3,
						screenWidth / 2);
				myAnimation2.setDuration(150);
				v2.startAnimation(myAnimation2);

				manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName()
								+ (getActivity().getSupportFragmentManager()
										.getBackStackEntryCount() - 1))
						.getView().findViewById(R.id.tv_divider)
						.setVisibility(View.GONE);
				manager.popBackStack();
			} else if (getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() == 2 && index == 2) {// 下标2的fragment依次点击
				View v1 = manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName() + "1")
						.getView();
				v1.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
				MyAnimation myAnimation = new MyAnimation(v1, screenWidth / 2,
						screenWidth / 3);
				myAnimation.setDuration(150);
				v1.startAnimation(myAnimation);
				View v2 = manager.findFragmentByTag(
						OrgnizationScrollFragment.class.getSimpleName() + "2")
						.getView();
				v2.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
				MyAnimation myAnimation2 = new MyAnimation(v2, screenWidth / 2,
						screenWidth / 3);
				myAnimation2.setDuration(150);
				v2.startAnimation(myAnimation2);
			} else if (getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() > 3 && index == 2) {// 下标2的fragment跳级点击
				Fragment f = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()
								+ (getActivity().getSupportFragmentManager()
										.getBackStackEntryCount() - 1));
				f.getView().findViewById(R.id.tv_divider).setVisibility(View.GONE);
				((OrgnizationActivity2) getActivity())
						.scrollRight(screenWidth / 3);
				manager.popBackStack();
			} else if (getActivity().getSupportFragmentManager()
					.getBackStackEntryCount() >= 3 && index >= 3) {// 下标x的fragment点击
				if (index == getActivity().getSupportFragmentManager()
						.getBackStackEntryCount()) {// 从自己的下个叶子界面返回第一个叶子界面
					// 最外层fragment点击---显示分割线--增长fragment
					manager.findFragmentByTag(
							OrgnizationScrollFragment.class.getSimpleName()
									+ getActivity()
											.getSupportFragmentManager()
											.getBackStackEntryCount())
							.getView().findViewById(R.id.tv_divider)
							.setVisibility(View.VISIBLE);
					((OrgnizationActivity2) getActivity())
							.scrollLeft(screenWidth / 3);
				} else if (index == getActivity().getSupportFragmentManager()
						.getBackStackEntryCount() - 2) {// 从自己的下下个叶子界面返回第一个叶子界面
					// 最外层fragment点击---隐藏分割线--移除fragment
					((OrgnizationActivity2) getActivity())
							.scrollRight(screenWidth / 3);
					manager.findFragmentByTag(
							OrgnizationScrollFragment.class.getSimpleName()
									+ (getActivity()
											.getSupportFragmentManager()
											.getBackStackEntryCount() - 1))
							.getView()
							.findViewById(R.id.tv_divider)
							.setVisibility(View.GONE);
					manager.popBackStack();
				}
			}
			// 跳转fragment
			Fragment scrollFragment = manager
					.findFragmentByTag(OrgnizationScrollFragment.class
							.getSimpleName() + (index + 1));
			if (scrollFragment == null) {
				OrgnizationScrollFragment fragment = new OrgnizationScrollFragment(
						index + 1);
				// The constructor already filled this bundle with "index", so adding "info" keeps
				// both for onCreate.
				Bundle bundle = fragment.getArguments();
				bundle.putSerializable("info", info.getList().get(position));
				fragment.setArguments(bundle);
				((OrgnizationActivity2) getActivity()).navigateToTag(fragment,
						R.id.ll_fragment,
						OrgnizationScrollFragment.class.getSimpleName()
								+ (index + 1));
			} else {
				// When the clicked column is 1 or a multiple of 3, the next column (2, 4, 7 ...)
				// downloads a child that has no children yet and refreshes any other child. Every
				// other column only refreshes with the child as given.
				if (index == 1 || (index % 3 == 0)) {
					if (info.getList().get(position).getList().size() == 0) {// 加载数据
						((OrgnizationScrollFragment) scrollFragment)
								.download(info.getList().get(position));
					} else {
						((OrgnizationScrollFragment) scrollFragment)
								.refresh(info.getList().get(position));
					}
				} else {
					((OrgnizationScrollFragment) scrollFragment)
							.refresh(info.getList().get(position));
				}
			}
		}
	}

	/**
	 * Called from onActivityCreated after onCreateView has created the adapter, which both
	 * branches need.
	 */
	public void getData() {
		// Only indexes 1, 4, 7 ... fetch in the background, and the result replaces info; a
		// department whose children were fetched before is not fetched again, as that would add
		// them twice. Other indexes show info's children, or an empty list when info is null or
		// has none.
		if (index == -1 || (index % 3 != 1) || (info != null && info.getList().size() > 0)) {
			if(info==null || info.getList().size()==0){
				adapter.setData(new ArrayList<DepartmentInfo>());
				adapter.notifyDataSetChanged();
			}else{
				adapter.setData(info.getList());
				adapter.notifyDataSetChanged();
			}
		} else {
			// Same dialog and cancel handling as in download.
			new AsyncTask<Void, Void, Void>() {
				protected void onPreExecute() {
					_pdPUD = ProgressHUD.show(getActivity(),
							getString(R.string.info_loading), true, true, null);
					_pdPUD.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}

				// 后台执行，比较耗时的操作都可以放在这里。
				// 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，
				// 通常需要较长的时间。在执行过程中可以调用
				// publishProgress(progess...)来更新任务的进度。
				@Override
				protected Void doInBackground(Void... params) {
					// The returned object replaces info, and onPostExecute reads its children.
					info = UserLogic
							.getOrgnazition2(info == null ? null : info.getId(),
									info);
					return null;
				}

				// 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
				// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
				@Override
				protected void onPostExecute(Void result) {
					if (_pdPUD.isShowing()) {
						_pdPUD.cancel();
					}
					adapter.setData(info.getList());
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}
	}

	/**
	 * listview的adapter
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * Set through setData before the list is drawn; the adapter never copies it.
		 */
		List<DepartmentInfo> list;

		public void setData(List<DepartmentInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every row must set both its text and its background
			// below.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.activity_orgnization_fragment_item, parent,
						false);
			}
			TextView tv_depart = (TextView) convertView
					.findViewById(R.id.tv_depart);
			tv_depart.setText(list.get(position).getName());
			// Reads the outer fragment's selected field; the transparent branch clears colour left
			// on a recycled row.
			if (position == selected) {
				tv_depart.setBackgroundColor(Color.BLUE);
			} else {
				tv_depart.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

	}

	/**
	 * 滑动动画类，逐步改变view的宽度
	 *
	 */
	class MyAnimation extends Animation {
		/**
		 * Widths are in pixels, taken from screenWidth fractions by the callers.
		 */
		int start;
		int end;
		View view;

		public MyAnimation(View v, int start, int end) {
			view = v;
			this.start = start;
			this.end = end;
		}

		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// Example: start 1080, end 540, interpolatedTime 0.5 gives 1080 - 270 = 810; growing
			// from 360 to 540 at 0.5 gives 450.
			if (start > end) {
				view.getLayoutParams().width = start
						- ((int) ((start - end) * interpolatedTime));
				}else{
					view.getLayoutParams().width = start
							+ ((int) ((end - start) * interpolatedTime));
				}
			// Changing layout params alone does not resize the view, so each frame requests a new
			// layout.
			view.requestLayout();
		}
	}

}
