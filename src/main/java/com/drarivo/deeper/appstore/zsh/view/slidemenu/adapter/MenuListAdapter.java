/*
 * Supplies a fixed six-row side menu: row 0 is a title row with the saved user name, rows 1 to 5
 * are labelled entries with icons. A boolean array marks the one highlighted row, and getView
 * colours it. A click moves the highlight, runs the row's action, redraws the list, then posts
 * refreshMenu with the position to the host. The host must be a MainActivity that implements
 * IRefreshMain, since both casts happen on every click.
 */
package com.drarivo.deeper.appstore.zsh.view.slidemenu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.interfaces.IRefreshMain;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivity;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuListAdapter extends BaseAdapter{

    private List<Map<String, Object>> listItems;
    //列表项是否被选中, 初始化均为false
    private boolean[] isPressed;
    //视图容器
    private LayoutInflater listInflater;
    
    //列表项个数
    private int itemCount;
    
    /**
     * Row highlighted at start; it must be 0 to 5, or init throws ArrayIndexOutOfBoundsException.
     */
    private int pressedId;
    
    private Activity context;
    
    public MenuListAdapter(Activity context, int pressedId) {
        this.context = context;  
        this.pressedId = pressedId;
        init();
    }

	/**
	 * Always 6 once init has run.
	 */
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The title row and the other rows use different layouts, so the list recycles a view only
	 * for a row of its own kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate types keep title and entry rows apart, so a recycled non-title row always has
		// ll_bg set.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	final int sdkVersion = getAndroidSDKVersion();
    	ListItemsView listItemsView;
        
        // Only new rows are inflated, with the title layout for position 0 and the entry layout
        // otherwise.
        if (convertView == null) {
        	listItemsView = new ListItemsView();
            //获取list_item布局文件的视图
        	if(position == 0) {
        		convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_menu_scroll_view_item_title, null);
        		//获取控件对象         		
        		listItemsView.menuIcon = (ImageView)convertView.findViewById(R.id.menuIcon);
        		listItemsView.menuText = (TextView)convertView.findViewById(R.id.menuText);
        		listItemsView.menuArrow = (ImageView)convertView.findViewById(R.id.menuIcon);
                convertView.setTag(listItemsView);               
        	} else {
        		convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_menu_scroll_view_item, null);
        		//获取控件对象         		
        		listItemsView.menuIcon = (ImageView)convertView.findViewById(R.id.menuIcon);
        		listItemsView.menuText = (TextView)convertView.findViewById(R.id.menuText);
        		// The row background is kept in the holder, so a recycled row colours its own
        		// background.
        		listItemsView.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_menu_item_bg);
        		
                convertView.setTag(listItemsView);        		
        	}
        } else {        	
        	listItemsView = (ListItemsView)convertView.getTag();               		
        }
        
        //设置文字和图片
        listItemsView.menuIcon.setBackgroundResource((Integer)listItems.get(position).get("menuIcon"));
        listItemsView.menuText.setText((String)listItems.get(position).get("menuText"));
        //菜单点击项变色效果
        
        //为按钮添加事件监听
        convertView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	changeState(position);
            	//界面跳转
            	gotoActivity(position);            	
            	// On API levels below Honeycomb the list is not invalidated here.
            	if(sdkVersion < Build.VERSION_CODES.HONEYCOMB){
            		
            	} else {
            		notifyDataSetInvalidated();
            	}
            	// Posting through a new Handler makes refreshMenu run after this click handling
            	// returns.
            	new Handler().post(new Runnable() {
            		@Override  
            	    public void run() {  	                   
            	         ((IRefreshMain) context).refreshMenu(position);  
            	    }
            	});
            	
            }
        });
    	// The title row has no background holder; the selected row gets the select drawable, and
    	// the others are transparent from Honeycomb up or use a colour resource below it.
    	if(position != 0) {
			if(isPressed[position]) {
				listItemsView.ll_bg.setBackgroundResource(R.drawable.ce_menu_select);
			} else {
				if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
	        		listItemsView.ll_bg.setBackgroundColor(Color.TRANSPARENT);							
				} else {
					listItemsView.ll_bg.setBackgroundResource(R.color.tiem_color);
				}
			}	
        }
       		
        return convertView;
    }
    
    
    
    private void gotoActivity(int position) {
    	
    	Intent intent = new Intent();    	
    	MainActivity activity = (MainActivity)context;
    	// Rows 0 and 1 toggle the menu, row 5 opens LoginActivity, clears the application's
    	// activities and finishes this one, and rows 2 to 4 do nothing here.
    	switch(position){
    		case 0:
    			activity.getScrollView().clickMenuBtn();
    		break;
    		case 1:
    			activity.getScrollView().clickMenuBtn();
    		break;
    		case 5:	//退出登录
    			intent.setClass(context, LoginActivity.class);
    			MobileApplication application = (MobileApplication) context.getApplication();
    			context.startActivity(intent);
    			application.clearActivity();
    			context.finish();
    		break;
    	}    	   	
    }
    
    /**
     * Leaves exactly one row marked as pressed.
     */
    private void changeState(int position) {
    	for(int i = 0; i < itemCount; i++) {
    		isPressed[i] = false;
    	}
		isPressed[position] = true;
    }
    
    private void init() {
    	// Six icons, matched by index to the six rows built below.
    	int[] imageId = {R.drawable.zhanghaos,R.drawable.ce_menu_home,R.drawable.ce_menu_xg,R.drawable.ce_menu_sm,R.drawable.ce_menu_gy,
				 R.drawable.ce_menu_zux};
    	itemCount = 6;
    	listItems = new ArrayList<Map<String, Object>>();
    	isPressed = new boolean[itemCount];
    	for(int i = 0; i < itemCount; i++) {
    		Map<String, Object> map = new HashMap<String, Object>();
    		map.put("menuIcon", imageId[i]);
    		switch(i){
    			case 0:
    				// The user name is read once when the adapter is built, so a later change
    				// shows only in a new adapter.
    				map.put("menuText", SharedPreferencesUtil.getInstance().getValues("PREF_USER_NAME"));
    			break;
    			case 1:
    				map.put("menuText", "首页");
    			break;
    			case 2:
    				map.put("menuText", "个人设置");
    			break;
    			case 3:
    				map.put("menuText", "操作说明");
    			break;
    			case 4:
    				map.put("menuText", "关于我们");
    			break;
    			case 5:
    				map.put("menuText", "注销登录");
    			break;
    		}    		
    		listItems.add(map);
    		isPressed[i] = false;
    	}
    	isPressed[pressedId] = true;
    	listInflater = LayoutInflater.from(context);
    }
    
    /**
     * Row holder; entry rows also keep their background layout so a recycled row colours its own
     * background.
     */
    public final class ListItemsView{
    	public ImageView menuIcon;
    	public TextView menuText;
    	public ImageView menuArrow;
    	public LinearLayout ll_bg;
    }
    
    public static int getAndroidSDKVersion() {
      return Build.VERSION.SDK_INT;
    }
}
