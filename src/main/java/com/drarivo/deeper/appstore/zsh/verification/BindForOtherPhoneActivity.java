/*
 * Lets the user search for another person by name and bind this device to that person. onCreate
 * copies the credentials and device data from the launching intent into fields that both
 * background tasks read. A search runs SearchForOtherPeople. A usable result is stored in
 * searchPeople and the result row and confirm area are shown. Confirming runs OtherPeopleLogin,
 * which opens MainActivity when the returned message is "0". The cancel text returns to
 * BindPhoneActivity with the same four values.
 */
package com.drarivo.deeper.appstore.zsh.verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.OtherLogin;
import com.drarivo.deeper.appstore.zsh.model.SearchPeople;
import com.drarivo.deeper.appstore.zsh.ui.MainActivity;
import com.drarivo.deeper.appstore.zsh.utils.LogUtils;

public class BindForOtherPhoneActivity extends Activity implements View.OnClickListener {
	private EditText searchOther;
	private TextView searchTv, cancleText, setNameAndDe;
	private RelativeLayout confirmRl;
	private LinearLayout loginRl, cancleLl;
	private ListView bindLv;
	public SearchPeople people = new SearchPeople();
	private ImageView deleteIv, setBackForSelect;
	/**
	 * userName, password, deviceID and phoneNo are set once in onCreate and passed on unchanged.
	 * searchName holds the last submitted search text and is read by both tasks on their
	 * background threads.
	 */
	private String searchName, userName, deviceID, phoneNo, password;
	private AsyncTask<?, ?, ?> forOtherPeople;
	private AsyncTask<?, ?, ?> otherPeopleLogin;
	/**
	 * Assigned only when a search returns a person with a non-empty name and department. The
	 * confirmation dialog reads its name, and the confirm area is made visible in the same step.
	 */
	private SearchPeople searchPeople;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_other_phone_layout);
		// The activity expects all four extras in the launching bundle. The name arrives under
		// peopleName, but the cancel path passes it back under username.
		userName = getIntent().getExtras().getString("peopleName");
		password = getIntent().getExtras().getString("password");
		deviceID = getIntent().getExtras().getString("deviceID");
		phoneNo = getIntent().getExtras().getString("phoneNo");
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		cancleText = (TextView) findViewById(R.id.bind_for_other_cancle_text);
		loginRl = (LinearLayout) findViewById(R.id.forPeople_rl);
		setNameAndDe = (TextView) findViewById(R.id.setNameAndDe);
		searchOther = (EditText) findViewById(R.id.bind_edittext);
		searchTv = (TextView) findViewById(R.id.bind_search);
		deleteIv = (ImageView) findViewById(R.id.bind_delete);
		confirmRl = (RelativeLayout) findViewById(R.id.bund_confirm_rlayout);
		setBackForSelect = (ImageView) findViewById(R.id.bind_for_other_backgrand);
		searchTv.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
		confirmRl.setOnClickListener(this);
		loginRl.setOnClickListener(this);
		cancleText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_for_other_cancle_text:
			Intent intent = new Intent(BindForOtherPhoneActivity.this, BindPhoneActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("username", userName);
			bundle.putString("password", password);
			bundle.putString("deviceID", deviceID);
			bundle.putString("phoneNo", phoneNo);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.bind_delete:
			searchOther.setText("");
			break;
		case R.id.bind_search:
			// An empty field shows a toast asking who to search for and starts no request.
			searchName = searchOther.getText().toString();
			if (searchName != null && searchName.length() > 0) {
				forOtherPeople = new SearchForOtherPeople().execute();
			} else {
				Toast.makeText(BindForOtherPhoneActivity.this, "请输入您要搜索的人", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bund_confirm_rlayout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定将设备绑定给"+searchPeople.getName()+"?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					otherPeopleLogin = new OtherPeopleLogin().execute();
				}

			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}

			});
			builder.create().show();
			break;

		default:
			break;
		}

	}

	private class SearchForOtherPeople extends AsyncTask<Void, Void, SearchPeople> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SearchPeople us) {
			super.onPostExecute(us);
			// A null result, or one with an empty name or department, counts as not found. The
			// result row, confirm area and selection background are hidden and a toast says the
			// person does not exist.
			if (us != null && us.getName().length() != 0 && us.getDepartment().length() != 0) {
				// Name and department are joined with three spaces, so A and B display as "A   B".
				setNameAndDe.setText(us.getName() + "   " + us.getDepartment());
				if (setNameAndDe != null && setNameAndDe.getText().length() > 0) {
				searchPeople = us;
				loginRl.setVisibility(View.VISIBLE);
				confirmRl.setVisibility(View.VISIBLE);
				setBackForSelect.setVisibility(View.VISIBLE);
				setBackForSelect.setBackgroundResource(R.drawable.bind_for_selected);
				}
			}else{
				loginRl.setVisibility(View.GONE);
				confirmRl.setVisibility(View.GONE);
				setBackForSelect.setVisibility(View.GONE);
				Toast.makeText(BindForOtherPhoneActivity.this, "您搜索的人不存在", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected SearchPeople doInBackground(Void... params) {
			LogUtils.logs("检测设备状态");
			return UserLogic.getPeopleForOther(searchName, password, deviceID);
		}
	}

	private class OtherPeopleLogin extends AsyncTask<Void, Void, OtherLogin> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(OtherLogin us) {
			super.onPostExecute(us);
			// Only message "0" opens MainActivity, and this activity is not finished, so it stays
			// on the back stack. Any other message leaves the screen unchanged with no feedback.
			if ("0".equals(us.getMessage())) {
				startActivity(new Intent(BindForOtherPhoneActivity.this, MainActivity.class));
			}

		}

		@Override
		protected OtherLogin doInBackground(Void... params) {
			LogUtils.logs("检测设备状态");
			// Sends the searched name with the current user's password, device ID and name from
			// the launching intent.
			return UserLogic.getOtherPeopleIn(searchName, password, deviceID, userName);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

}
