package com.drarivo.deeper.appstore.zsh.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.ui.LoginActivity;

import java.util.ArrayList;

public class ApplyFeedback extends Fragment implements View.OnClickListener{
	private ImageView iv_backs;
	private ImageView iv_messages;
	private EditText et_feedback;
	private String appMatter;
	private ProgressBar bar;
	private Handler handler = new Handler ();
	private String bundleName;
	private ArrayList<String> arrayLists;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.apply_feeaback,null, false);
		iv_backs = (ImageView) view.findViewById(R.id.iv_backs);
		iv_messages = (ImageView) view.findViewById(R.id.iv_messages);
		et_feedback = (EditText) view.findViewById(R.id.et_feedback);
		bar = (ProgressBar) view.findViewById(R.id.pb_ts);
		
		iv_backs.setOnClickListener(ApplyFeedback.this);
		iv_messages.setOnClickListener(ApplyFeedback.this);
		
		et_feedback.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private int num = 200;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                System.out.println("s="+s);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                int i = num - s.length();

                selectionStart = et_feedback.getSelectionStart();
                selectionEnd = et_feedback.getSelectionEnd();
                // temp is the text from the latest onTextChanged. Once it exceeds num (200), the
                // -i characters over it just before the cursor, up to the selection end, are
                // deleted, so the last typed or pasted characters are dropped all at once.
                if (temp.length() > num) {
                    s.delete(selectionStart + i, selectionEnd);
                    int tempSelection = selectionStart + i;
                    // The delete and setText run this watcher again with the shortened text. By
                    // then temp is no longer over the limit, so this branch does not repeat.
                    et_feedback.setText(s);
                    // The cursor is put back where the dropped characters were and does not jump
                    // to the end.
                    et_feedback.setSelection(tempSelection);
                    errorPrompt(getActivity(), "最多输入两百个字符");
                }
            }
        });
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backs:
			// The typed text is cleared before the switch. ApplyDetails gets this fragment's
			// arguments, which hold the keys it reads ("appAbstract", "arrayList").
			et_feedback.setText("");
			//返回的界面;
			Fragment applydetails = new ApplyDetails();
			applydetails.setArguments(getArguments());
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.detail_fragment, applydetails);
			
			transaction.commit();
			
			break;
		case R.id.iv_messages:
			// The trimmed text is stored in the field, which FeedBackLoginCommit reads on its
			// background thread.
			appMatter = et_feedback.getText().toString().trim();
			// Blank or whitespace-only input only shows a prompt and starts no task.
			if(TextUtils.isEmpty(appMatter)){
				 errorPrompt(getActivity(), "内容不能为空！");
			}else{
				bar.setVisibility(View.VISIBLE);
				FeedBackLoginCommit commit = new FeedBackLoginCommit();
				commit.execute();
				// After a 400 ms pause, the result dialog is posted through handler. The handler
				// runs it on the thread whose Looper it was created with, so the views are touched
				// there.
				new Thread(new Runnable () {
					@SuppressWarnings("deprecation")
					public void run () {
						doSomWork ();
						handler.post(new Runnable() {
							private AlertDialog.Builder builder;

							@Override
							public void run() {
								bar.setVisibility(View.GONE);
								// The user may have left the screen during the pause.
								if (getActivity() == null) {
									return;
								}
								
								builder = new AlertDialog.Builder(getActivity());
								//将自定义的布局文件  转换成view对象
								final View view = View.inflate(getActivity(), R.layout.friend_activity, null);
								final AlertDialog dialog = builder.create();
								//让对话框显示一个自定义的对话框
								dialog.setView(view, 0, 0, 0, 0);
								Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
								
								bt_commit.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										
										FragmentManager manager = getActivity().getSupportFragmentManager();
										FragmentTransaction transaction = manager.beginTransaction();
										transaction.remove(ApplyFeedback.this);
										
										transaction.commit();
									
									}
								});
								dialog.show();
								
							}
						
						});
						
					}
				
					private void doSomWork() {
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					
					}
				
				}).start();
				// Clearing the box does not affect the submission, because appMatter already holds
				// the text.
				et_feedback.setText("");
			
			}
			
			
			break;
		
		}
	}

	/**
	 * This passes back the values under the same keys ("appAbstract", "arrayList") that onCreate
	 * reads.
	 */
	private void removeFragment() {
		Fragment applydetails = new ApplyDetails();
		Bundle bundles = new Bundle();
		bundles.putString("appAbstract", bundleName);
		bundles.putStringArrayList("arrayList", arrayLists);
		applydetails.setArguments(bundles);
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.detail_fragment, applydetails);
		transaction.commit();
	}
	

	/**
	 * Shows the message in the error_activity layout with zero padding. The dialog closes only
	 * through its own button.
	 */
	private void errorPrompt(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		//将自定义的布局文件  转换成view对象
		final View view = View.inflate(context, R.layout.error_activity, null);
		final AlertDialog dialog = builder.create();
		//让对话框显示一个自定义的对话框
		dialog.setView(view, 0, 0, 0, 0);
		Button  bt_commit = (Button) view.findViewById(R.id.bt_commit);
		
		TextView textView = (TextView) view.findViewById(R.id.tv_contents);
		textView.setText(message);
		
		bt_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	
		
	}

	public class FeedBackLoginCommit extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... arg0) {
			
			System.out.println(appMatter+"----------------"+MainFragment.ID);
			String username = LoginActivity.username;

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Once the user has left the screen there is nowhere to show a prompt.
			if (getActivity() == null) {
				return;
			}
			// A null result and a result of "0" both show the failure prompt. Any other number
			// shows nothing, and non-numeric text makes parseInt throw.
			if (result != null) {
				switch (Integer.parseInt(result)) {
				case 0:
					errorPrompt(getActivity(), "提交失败");
					break;

				default:
					break;
				}
			} else {
				errorPrompt(getActivity(), "提交失败");
			}
			
			
		}
		
		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are optional. Without them, bundleName and arrayLists stay null.
		if(bundle!=null){
			bundleName = bundle.getString("appAbstract");
			arrayLists = bundle.getStringArrayList("arrayList");
			System.out.println("bundleName "+bundleName);
			System.out.println("arrayLists "+arrayLists);
		}
		
	}

}
