/*
 * Collects a feedback message and a star rating, checks both, and submits them in the background
 * along with MainFragment.ID and LoginActivity.username. The rating listener and the submit click
 * share ratingSetNum, so the user must pick a rating before submitting. FeedBackLoginCommit calls
 * FeedBackLogic.saveFeedBacks off the main thread. Its onPostExecute then either shows a failure
 * prompt, or waits 400 ms on a helper thread and posts back through handler to hide the progress
 * bar and show a success dialog that closes the screen.
 */
package com.drarivo.deeper.appstore.zsh.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.fragments.MainFragment;
import com.drarivo.deeper.appstore.zsh.logic.FeedBackLogic;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivity;

/**
 * 反馈
 * ClassName:Apply_Fk 
 *
 */
public class Apply_Fk extends Activity implements OnClickListener{
		private ProgressBar bar;
		private ImageView iv_backs;
		private ImageView iv_messages;
		private ImageView iv_apply_fk;
		private EditText et_feedback;
		private String appMatter;// 反馈的内容
		private AsyncTask<Void, Void, String> commit;
		private RatingBar ratingBar;
		/**
		 * Stays 0 until the user moves the rating bar, and the submit check treats 0 as not rated.
		 */
		private float ratingSetNum = 0;// 评价的星级数
		/**
		 * Built while the activity is constructed on the main thread, so runnables posted to it
		 * from the helper thread in onPostExecute run on the UI thread.
		 */
		private Handler handler = new Handler();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.apply_fk);
			iv_backs = (ImageView) findViewById(R.id.iv_backs);
			iv_messages = (ImageView) findViewById(R.id.iv_messages);
			iv_apply_fk = (ImageView) findViewById(R.id.iv_apply_fk);
			ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
			ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// Each change overwrites the stored value, which is later sent as a string, so
					// 4 stars is sent as "4.0" and 3.5 as "3.5".
					ratingSetNum = rating;
					Log.e("1234567890987654wq" + "ratingSetNum", ratingSetNum+ "");
				}
			});
			et_feedback = (EditText) findViewById(R.id.et_feedback);
			bar = (ProgressBar)findViewById(R.id.pb_ts);
			
			iv_backs.setOnClickListener(this);
			iv_messages.setOnClickListener(this);
			iv_apply_fk.setOnClickListener(this);
			et_feedback.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;
				// Maximum feedback length in characters, checked after every edit.
				private int num = 200;
				 
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					 // For the same edit, onTextChanged runs before afterTextChanged, so temp
					 // already holds the full new text when the length check reads it.
					 temp = s;
					 System.out.println("s=" + s);
				}
				 
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				 
				@Override
				public void afterTextChanged(Editable s) {
					int i = num - s.length();
					selectionStart = et_feedback.getSelectionStart();
					selectionEnd = et_feedback.getSelectionEnd();
					// When an edit pushes the text past 200 characters, the character just before
					// the cursor is removed. For example, 201 characters with the cursor at 50
					// loses index 49 and drops back to 200. setText fires the watcher again, but
					// at 200 the check fails, so nothing more is deleted.
					if (temp.length() > num) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						et_feedback.setText(s);
						et_feedback.setSelection(tempSelection);
						errorPrompt(Apply_Fk.this, "请输入200个字以内的反馈内容");
					}
				}
			});
		}
		
		//自定义的错误提示框  
		private void errorPrompt(Context context, String message){
			
			// Shows message in a custom layout whose only button dismisses the dialog; every
			// validation and submit failure on this screen goes through it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = View.inflate(context, R.layout.error_activity, null);;
			final AlertDialog dialog = builder.create();
			// Zero spacing lets the inflated layout fill the dialog edge to edge.
			dialog.setView(view, 0, 0, 0, 0);
			Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
			TextView textView = (TextView) view.findViewById(R.id.tv_contents);
			textView.setText(message);
			bt_commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_messages:
					// The text is trimmed, so input made only of spaces counts as empty and is
					// rejected.
					appMatter = et_feedback.getText().toString().trim();
					if (TextUtils.isEmpty(appMatter)) {
						errorPrompt(Apply_Fk.this, "请输入反馈内容再继续提交 !");
						return;
					}
					if (ratingSetNum == 0) {
						errorPrompt(Apply_Fk.this, "请进行评分再继续提交 !");
						return;
					}
					// A new task is created for each submit because an AsyncTask can be executed
					// only once; commit keeps the latest one.
					commit = new FeedBackLoginCommit() {
					}.execute();
				
				break;
			case R.id.iv_backs :
				// Clears the typed text before leaving, while the iv_apply_fk case below finishes
				// without clearing it.
				et_feedback.setText("");
				finish();
				break;
			case R.id.iv_apply_fk :
				finish();
				break;
			default :
				break;
			}
		}
		
		public class FeedBackLoginCommit extends AsyncTask<Void, Void, String> {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Both null and "0" show a toast and a failure prompt, and "1" is success; any
				// other string gets no response at all.
				if (result != null) {
					if (result.equals("0")) {
						Toast.makeText(Apply_Fk.this, "提交失败", Toast.LENGTH_SHORT).show();
						errorPrompt(Apply_Fk.this, "提交失败");
					}else if(result.equals("1")){
						// The success dialog appears only after this thread sleeps 400 ms, and its
						// UI work is posted to handler because views cannot be touched from this
						// thread.
						new Thread(new Runnable() {
							public void run() {
								 /** 模拟数据加载的操作  */
								 doSomeWork();  
								 //执行耗时处理线程后的操作，即更新UI；这里特别要注意使用handler处理更新UI
							     handler.post(new Runnable() {
									private AlertDialog.Builder builder;
									@Override
									public void run() {
										 bar.setVisibility(View.GONE);
										 //提交成功的对话框
										 builder = new AlertDialog.Builder(Apply_Fk.this);
										 View view = View.inflate(Apply_Fk.this, R.layout.friend_activity, null);
										 final AlertDialog dialog = builder.create();
										 dialog.setView(view, 0, 0, 0, 0);
										 Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
										 bt_commit.setOnClickListener(new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// Closing the success dialog also clears the text
												// and finishes the activity.
												dialog.dismiss();
												et_feedback.setText("");
												finish();
											}
										 });
										 dialog.show();
									}
								});
							 }    
							 private void doSomeWork() {    
							 try {    
								 Thread.sleep(400);    
							 } catch (InterruptedException e) {    
								 e.printStackTrace();    
							} 
						}    
						}).start();
						
					} 
				}else{
					Toast.makeText(Apply_Fk.this, "提交失败", Toast.LENGTH_SHORT).show();
					errorPrompt(Apply_Fk.this, "提交失败");
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// Reads the field again here instead of the appMatter field, so the text is
				// trimmed afresh at send time.
				String appMatter = et_feedback.getText().toString().trim();
				System.out.println(appMatter+"----------------"+MainFragment.ID);
				return FeedBackLogic.saveFeedBacks(Apply_Fk.this, MainFragment.ID, appMatter, LoginActivity.username, String.valueOf(ratingSetNum));
			}
		}
		
	}
