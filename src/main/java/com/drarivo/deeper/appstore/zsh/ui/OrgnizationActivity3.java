/*
 * Loads an organization tree in the background, shows it as an expandable list through
 * DepartmentAdapter, and returns the picked node's path and value to the caller. getData fetches
 * the tree once at start and expands it to level 1. Tapping a row either returns the row if it is
 * a leaf or expands or collapses it. For a node on level 3, 6, 9 and so on that has no children
 * yet, getData2 loads the children first. onBackActivity builds a slash-joined title from the
 * node's ancestors, drops the first segment and finishes with that title and the node's value.
 * Both loaders share the progressHud field.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.adapter.DepartmentAdapter;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.DepartmentNode;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;

public class OrgnizationActivity3 extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView lv;
	private Button bt_back,bt_select;
	/**
	 * Root of the tree from UserLogic.getOrgnazition3. It stays null until a load returns one, and
	 * onPostExecute then shows a failure toast instead of filling the list.
	 */
	private DepartmentNode info;
	private DepartmentAdapter adapter;
	private DepartmentNode currentNode;
	private String value;
	private String titleStrings;
	private ProgressHUD progressHud;
	private ImageView iv_gender;
	private ImageView iv_gender_commit;
	/**
	 * Accumulator for the path text. onBackActivity resets it to the node's own text, and
	 * getAllTitle then prepends each ancestor.
	 */
	String title="";
	private String titleName;
	/**
	 * Row last tapped in the list. The commit image returns this row, not currentNode.
	 */
	private DepartmentNode departmentNode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgnazition3);
		bt_back = (Button)findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		bt_select = (Button)findViewById(R.id.bt_select);
		iv_gender=(ImageView)findViewById(R.id.iv_gender);
		iv_gender_commit=(ImageView)findViewById(R.id.iv_gender_commit);//提交
		bt_select.setOnClickListener(this);
		lv = (ListView)findViewById(R.id.lv);
		adapter = new DepartmentAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		iv_gender_commit.setOnClickListener(this);
		iv_gender.setOnClickListener(this);
		// Starts the first load. The list stays empty until onPostExecute passes the tree to the
		// adapter.
		getData();
	}
	/**
	 * 将所选择的数据返回主页面
	 * node:所选择的项目
	 */
	public  void onBackActivity(DepartmentNode node) {
		//获取树的层级结构
		title = node.getText();
		getAllTitle(node);
		Intent intent = new Intent();
		// indexOf returns -1 when there is no slash, so +1 keeps the whole title. Otherwise the
		// first segment is dropped, so "Root/A/B" becomes "A/B".
		String titleString = title.substring(title.indexOf("/")+1);
		intent.putExtra("title", titleString);
		intent.putExtra("id", node.getValue());//当前的id
		setResult(0, intent);
		finish();
	}
	
	public void getAllTitle(DepartmentNode node){
		// The recursion stops at a node without a parent, so it runs once per ancestor.
		if(node.getParent()!= null){
			title = node.getParent().getText()+"/"+title;
			getAllTitle(node.getParent());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//动画展开
		departmentNode = adapter.allNodes.get(position);
		String  string = departmentNode.getText();
		string.substring(string.indexOf("/")+1);
		System.out.println(string+"string ==string=1111string= >>>>>>>");
		// Only levels 3, 6, 9 and so on pass this test. Their children are fetched the first time
		// such a row is tapped while its list of children is still empty.
		if(adapter.allNodes.get(position).getLevel()%3 ==0 && adapter.allNodes.get(position).getLevel()>1 ){
			if(adapter.allNodes.get(position).getChildren().size()==0){
				// Returns at once. getData2 decides in its onPostExecute whether to return the
				// node or expand it.
				getData2(adapter.allNodes.get(position), position);
			}else{
				currentNode = adapter.allNodes.get(position);
				titleStrings = currentNode.getText();
				titleName = titleStrings.substring(titleStrings.indexOf("/")+1);
				if(currentNode.isLeaf()){
					//所选择的是最后一个节点
					onBackActivity(currentNode);
				}else{
					adapter.ExpandOrCollapse(position);
				}
			}
		}else{
			currentNode = adapter.allNodes.get(position);
			titleStrings = currentNode.getText();
			titleName = titleStrings.substring(titleStrings.indexOf("/")+1);
			if(currentNode.isLeaf()){
				//所选择的是最后一个节点
				onBackActivity(currentNode);
			}else{
				adapter.ExpandOrCollapse(position);
			}
			
		}
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId() == bt_back.getId()){
			finish();
		}
		
		switch (v.getId()) {
		case R.id.iv_gender:
			finish();
			break;
		case R.id.iv_gender_commit:
			// The commit image needs a tapped node that has a grandparent. A root node is ignored
			// without a message, a child of the root shows a toast, and a deeper node is returned.
			if(departmentNode!=null)
			{
			if(departmentNode.getParent()!=null){
				if(departmentNode.getParent().getParent()==null){
					Toast.makeText(getApplicationContext(), "请选择单位", Toast.LENGTH_LONG).show();
					return;
				}
				}
			else{
				return;
			}
			}else{
				Toast.makeText(getApplicationContext(), "请选择单位", Toast.LENGTH_LONG).show();
				return;
			}
			
			onBackActivity(departmentNode);
			finish();
			break;

		default:
			break;
		}
	}
	//获取数据初始化
	public void getData(){
		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
		// thread, so the fields are written in the background and read back after the load.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(Void result) {
				if(progressHud.isShowing()){
					progressHud.cancel();
				}
				if(info == null){
					Toast.makeText(OrgnizationActivity3.this, "获取数据失败!", Toast.LENGTH_SHORT).show();
				}else{
					adapter.setData(info);
					 // After the new data is set, the tree is expanded down to level 1 before the
					 // list is refreshed.
					 adapter.ExpanderLevel(1);
					adapter.notifyDataSetChanged();
				}
			};
			@Override
			protected Void doInBackground(Void... params) {
				// On the first call info is null, so both the id and the node passed in are null.
				info = UserLogic.getOrgnazition3(info==null?null:info.getValue(),info);
				return null;
			}
			@Override
			protected void onPreExecute() {
				progressHud = ProgressHUD.show(OrgnizationActivity3.this, getString(R.string.info_loading), true, true, null);
				progressHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// cancel(true) makes AsyncTask skip onPostExecute. The list is left as it
						// was, with no failure toast.
						cancel(true);
					}
				});
			};
		}.execute();
	}
	//为点击之后的列表加载数据
	public void getData2(final DepartmentNode node,final int position){
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(Void result) {
				if(progressHud.isShowing()){
					progressHud.cancel();
					}
				
				// node is the tapped row. After the load, its isLeaf result decides between
				// returning the row and expanding it.
				if(node == null){
					Toast.makeText(OrgnizationActivity3.this, "获取数据失败!", Toast.LENGTH_SHORT).show();
				}else if(node.isLeaf()){
					onBackActivity(node);
				}else{
					adapter.ExpandOrCollapse(position);
				}
			};
			@Override
			protected Void doInBackground(Void... params) {
				if(node!=null){
					
					// The return value is ignored. onPostExecute works from node alone.
					UserLogic.getOrgnazition3(node==null?null:node.getValue(),node);
				}
				return null;
			}
			@Override
			protected void onPreExecute() {
				progressHud = ProgressHUD.show(OrgnizationActivity3.this, getString(R.string.info_loading), true, true, null);
				progressHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
			};
		}.execute();
	}
}
