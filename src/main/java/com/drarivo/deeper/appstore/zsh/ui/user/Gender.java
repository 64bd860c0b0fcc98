/*
 * Lets the user choose between two genders, starting from the "gender" intent extra, and saves the
 * choice with UserLogic.registerORModifys in a background task. A single marker drawable moves to
 * the right side of whichever radio button is current, and the gender field follows the last
 * selection. Tapping commit starts UpateUserInfo and finishes at once. The task sends "1" for "男"
 * and "0" for anything else.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;

public class Gender extends Activity implements OnClickListener{
		private ImageView iv_gender;
		private ImageView iv_gender_commit;
		private RadioButton radioMain;
		private RadioButton radioWumain;
		private Drawable drawable;
		private String gender = null;
		private String genderString;
		private UserInfoEntity uInfo = new UserInfoEntity();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gender_activity);
			radioMain = (RadioButton) findViewById(R.id.main);
			radioWumain = (RadioButton) findViewById(R.id.wumain);
			RadioGroup radio = (RadioGroup) findViewById(R.id.radio);
			// Both buttons share one drawable, so whenever the listener shows it on one button it
			// clears it from the other.
			drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.select_2));
			iv_gender = (ImageView) findViewById(R.id.iv_gender);
			iv_gender.setOnClickListener(this);
			iv_gender_commit = (ImageView) findViewById(R.id.iv_gender_commit);
			iv_gender_commit.setOnClickListener(this);
			genderString = getIntent().getStringExtra("gender");
			// 未重新选择时沿用当前的性别
			gender = genderString;
			// Any value other than "男", including null, puts the marker on the second button.
			if ("男".equals(genderString)) {
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds (40 by
				// 30 pixels here) must be set before it is attached.
				drawable.setBounds(0, 0, 40, 30);
		    	  //将图标设置在RadioButton的右侧
				radioMain.setCompoundDrawables(null, null, drawable, null);
			}else{
				drawable.setBounds(0, 0, 40, 30);
		    	  //将图标设置在RadioButton的右侧
				radioWumain.setCompoundDrawables(null, null, drawable, null);
			}
			radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
	                // Reads the buttons' checked states rather than checkedId; if neither is
	                // checked, gender and the markers stay as they were.
	                if(radioMain.isChecked()){
	                	gender = "男";
	                	drawable.setBounds(0, 0, 40, 30);
	                	radioMain.setCompoundDrawables(null, null, drawable, null);
	                	radioWumain.setCompoundDrawables(null, null, null, null);
	                } else if(radioWumain.isChecked()){
	                	gender = "女";
	                	  drawable.setBounds(0, 0, 40, 30);
	                	 radioWumain.setCompoundDrawables(null, null, drawable, null);
	                	 radioMain.setCompoundDrawables(null, null, null, null);
	                }
				}
			});
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_gender:
				finish();
				break;
			case R.id.iv_gender_commit:
				new UpateUserInfo().execute();
				this.finish();
				break;

			default:
				break;
			}
		}
		public class UpateUserInfo extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected Void doInBackground(Void... params) {
				//性别
				uInfo.setGender("男".equals(gender) ? "1" : "0");
				// Only gender is set on this fresh entity, passed with 2 as the third argument,
				// and the return value is discarded.
				UserLogic.registerORModifys(Gender.this, uInfo, 2);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void v) {
				super.onPostExecute(v);
			}
		}
		
	}
