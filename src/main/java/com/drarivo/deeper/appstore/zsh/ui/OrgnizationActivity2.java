/*
 * Shows organization levels as fragments side by side in a horizontal scroll view and returns the
 * chosen level to the caller. onCreate adds level 1 through navigateToTag, and later levels are
 * expected to use the same tag scheme. Each level is one back-stack entry. Back presses go to
 * onBackAnim, which uses the back-stack depth to widen the levels that stay (to full width for
 * two, to half for three) or to scroll back by a third of the screen. It then pops the top level.
 * The public info field holds the current choice, and bt_select sends it back in the result
 * Intent.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.model.DepartmentInfo;
import com.drarivo.deeper.appstore.zsh.view.MyHorizontalScrollView;
import com.drarivo.deeper.appstore.zsh.view.OrgnizationScrollFragment;

public class OrgnizationActivity2 extends BaseActivity implements View.OnClickListener {

	//title
	private Button bt_back,bt_select;
	//当前所选择的层次
	public DepartmentInfo info;
	/**
	 * Width of the screen in pixels, read once in onCreate. onBackAnim derives the level widths
	 * from it: on a 720-pixel screen, closing the second level animates level 1 from 360 to 720.
	 */
	private int screenWidth = 0;
	private FragmentManager manager;
	//fragment容器的scrollView
	public MyHorizontalScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orgnazition2);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		manager = getSupportFragmentManager();
		scrollView = (MyHorizontalScrollView)findViewById(R.id.scroll);
		bt_back = (Button)findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		bt_select = (Button)findViewById(R.id.bt_select);
		bt_select.setOnClickListener(this);
		// The root level's tag is the class's simple name plus "1". onBackAnim finds levels by
		// that name plus a level number, so later levels must follow the same scheme. A re-created
		// activity gets its levels back from the fragment manager.
		if (savedInstanceState == null) {
			OrgnizationScrollFragment fragment = new OrgnizationScrollFragment(1);
			navigateToTag(fragment, R.id.ll_fragment, OrgnizationScrollFragment.class.getSimpleName()+1);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched by view id. A tap on any other view that has this listener does
		// nothing.
		if(v.getId() == bt_back.getId()){
			finish();
		}else if(v.getId() == bt_select.getId()){
			//告诉上个界面所选择的层级
			if(info == null){
				// Nothing has been picked yet, so the activity stays open and only shows a toast.
				Toast.makeText(this, "请选择单位名称！", Toast.LENGTH_SHORT).show();
			}else{
				
				Intent intent = new Intent();
				intent.putExtra("title", info.getName());
				intent.putExtra("id", info.getId());
				// Result code 0 is the value of Activity.RESULT_CANCELED. The caller has to read
				// the "title" and "id" extras rather than check for RESULT_OK.
				setResult(0, intent);
				finish();
			}
		}
	}
	
	
	/**
	 * 滑动到右侧界面
	 */
	public void scrollLeft(int scrollWidth){
		// A positive offset moves the content so that the level further to the right comes into
		// view.
		scrollView.smoothScrollBy(scrollWidth);
	}
	/**
	 * 滑动到左侧界面
	 */
	public void scrollRight(int scrollWidth){
		scrollView.smoothScrollBy(-scrollWidth);
	}
	
	
	@Override
	public void onBackPressed() {
		// super is not called, so back only closes the activity through onBackAnim, and only when
		// a single level is left.
		onBackAnim();
	}
	/**
	 * 进行回退动画
	 */
	public void onBackAnim(){
		// Each level is added with addToBackStack, so this count equals the number of open levels.
		if(manager.getBackStackEntryCount()==1){
			finish();
		}else if(manager.getBackStackEntryCount()==2){
			//恢复第一层宽度
			View  v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+1).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
			MyAnimation animation = new MyAnimation(v, screenWidth/2, screenWidth);
			animation.setDuration(100);
			v.startAnimation(animation);
			v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+(getSupportFragmentManager().getBackStackEntryCount() - 1)).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.GONE);
			manager.popBackStack();
		}else if(manager.getBackStackEntryCount() == 3){
			View v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+1).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
			// With three levels open, the first two levels each grow from a third to half the
			// width, for example from 240 to 360 on a 720-pixel screen.
			MyAnimation animation = new MyAnimation(v, screenWidth/3, screenWidth/2);
			animation.setDuration(150);
			v.startAnimation(animation);
			v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+2).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.VISIBLE);
			animation = new MyAnimation(v, screenWidth/3, screenWidth/2);
			animation.setDuration(150);
			v.startAnimation(animation);
			v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+(getSupportFragmentManager().getBackStackEntryCount() - 1)).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.GONE);
			manager.popBackStack();
		}else if(manager.getBackStackEntryCount()>3){
			// With four levels the count minus one is 3, so the divider of level 3 is hidden.
			// Level 3 is the rightmost level left after the pop.
			View v = manager.findFragmentByTag(OrgnizationScrollFragment.class.getSimpleName()+(getSupportFragmentManager().getBackStackEntryCount()-1)).getView();
			v.findViewById(R.id.tv_divider).setVisibility(View.GONE);
			// Beyond three levels the widths stay at a third of the screen. The view scrolls back
			// one level's width instead.
			scrollRight(screenWidth / 3);
			manager.popBackStack();
		}
	}
	//进行左侧添加fragment
	public void navigateToTag(Fragment newFragment,int id,String tag) {
	    FragmentManager manager = getSupportFragmentManager();
	    // addToBackStack(null) makes each level one unnamed entry, which onBackAnim counts and
	    // popBackStack removes. commit only schedules the transaction, so the fragment is attached
	    // later on the main thread.
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.add(id, newFragment, tag);
	    ft.addToBackStack( null );
	    ft.commit();
	}
	
	/**
	 * Resizes the view's layout width frame by frame rather than scaling its drawing, so the views
	 * beside it are laid out again as it changes.
	 */
	class MyAnimation extends Animation{
		View view;
		int startWidth,endWidth;
		public MyAnimation(View view,int startWidth,int endWidth){
			this.view = view;
			this.startWidth = startWidth;
			this.endWidth = endWidth;
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear from startWidth to endWidth. For start 360 and end 720 at time 0.5: 360 -
			// (int)(-360 × 0.5) = 540.
			view.getLayoutParams().width = startWidth - (int) ((startWidth-endWidth) * interpolatedTime);
			view.requestLayout();
		}
	}
}
