/*
 * Shows the value passed in the "Department" intent extra in an editable field and closes when the
 * back icon is tapped. Nothing typed here is saved or returned to the caller.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarobex.mobilestore.android.app.R;

public class Facility extends Activity{
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.facility_activity);
			EditText et_facility = (EditText) findViewById(R.id.et_facility);
			// If the extra is missing it is null, which TextView shows as empty text.
			et_facility.setText(getIntent().getStringExtra("Department"));
			ImageView iv_facility = (ImageView) findViewById(R.id.iv_facility);
			iv_facility.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}
