/*
 * An Android registration screen that collects an account, profile, phone and company, then sends
 * them to the server. An overlay view blocks the form until the user has typed an account and
 * password and released a touch on it. That starts the UserInfo task, which looks the account up
 * through UserLogic, pre-fills name, email and company, and hides the overlay. The code button
 * starts the VerificationCode task and a 60-second countdown. The submit button opens a
 * confirmation dialog whose OK runs submitInfo. That method validates every field, fills uInfo and
 * registers on a worker thread; the reply returns through httpExeute and mHandler.
 */
package com.drarivo.deeper.appstore.zsh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quarobex.mobilestore.android.app.R;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.domain.UserInfoEntity;
import com.drarivo.deeper.appstore.zsh.interfaces.IHttpRequest;
import com.drarivo.deeper.appstore.zsh.logic.UserLogic;
import com.drarivo.deeper.appstore.zsh.model.AppHttpStatus;
import com.drarivo.deeper.appstore.zsh.model.UserInfos;
import com.drarivo.deeper.appstore.zsh.view.ProgressHUD;
import com.drarivo.deeper.appstore.zsh.view.slidemenu.MenuHorizontalScrollView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IHttpRequest {

	private ImageView iv_back;
	private ImageView iv_message;
	private ImageView iv_download;
	private static EditText et_email;
	private TextView tv_title1;
	private TextView tv_title2;
	private Button iv_verification;
	private EditText et_usernames;
	private EditText et_pwd;
	private EditText et_username;
	private EditText et_phone;
	private EditText et_verification;
	private TextView et_company;
	private View view;
	/**
	 * Result flag from the latest UserInfo or VerificationCode reply. The value "0" blocks the
	 * submit confirmation dialog, and it is also null until either task has answered.
	 */
	private String resault;

	private ImageView iv_login;
	private Drawable drawable;
	private RadioButton radioMain;
	private RadioButton radioWumain;

	private final int infoRegister = 0;// 注册
	private final int infoModify = 1;// 修改

	/**
	 * Read from the "state" extra, defaulting to 0 (infoRegister), and passed unchanged to
	 * UserLogic.registerORModify.
	 */
	private int infoState;
	private ChooseDetailDialog dialog;

	/**部门*/
	private String et_companyID = null;
	/**
	 * Filled only from the "id" extra returned for request code 300.
	 */
	private String et_departmentID = "";
	/**
	 * Set from the "id" extra of any non-null activity result; when non-null, submitInfo sends it
	 * in place of departmentCode.
	 */
	private String departmentId;
	/**
	 * Department code from the UserInfo lookup, used by submitInfo only when departmentId is still
	 * null.
	 */
	private String departmentCode;

	private UserInfoEntity uInfo = new UserInfoEntity();
	Timer timer = null;
	/**
	 * Seconds left on the code-request countdown; the UI handler counts it down and puts it back
	 * to 60 when the countdown ends or the request fails.
	 */
	int timeint = 60;
	TimerTask task = null;

	private String userInfo;
	private String userPwd;
	/**
	 * Message from a successful code request. submitInfo only requires it to be non-null; the code
	 * the user typed is what goes into uInfo.
	 */
	private String verificationCode;
	/**
	 * Phone number captured when a code is requested. submitInfo compares it with the current
	 * field, so editing the number afterwards blocks submission.
	 */
	private String phone;

	public View mainPage;

	public LayoutInflater inflater;

	public Context context;

	public MenuHorizontalScrollView scrollView;

	public View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			scrollView.clickMenuBtn();
		}

	};

	/**
	 * 倒计时 60秒
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each TimerTask tick posts what == 1 here, so the button is updated on the handler's
			// thread rather than the timer thread. Example: the first tick turns 60 into 59 and
			// shows "(59s)". After the 60th tick timeint reaches 0, the button is re-enabled with
			// its first background, the counter is reset and both timer and task are cancelled.
			if (msg.what == 1) {
				timeint--;
				iv_verification.setText("重新获取(" + timeint + "s)");
				if (timeint == 0) {
					iv_verification.setText("获取验证码");
					iv_verification.setClickable(true);
					iv_verification
							.setBackgroundResource(R.drawable.icon_verification1);
					timeint = 60;
					if (timer != null && task != null) {
						task.cancel();
						timer.cancel();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	ProgressHUD progressHud;
	/**
	 * handler to update view
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// obj is the server reply passed through httpExeute. String.valueOf turns a
					// null reply into "null", so only the exact string "1" counts as success; that
					// success leads back to LoginActivity. Any other reply is shown as a toast.
					if ("1".equals(String.valueOf(msg.obj))) {

						Toast.makeText(RegisterActivity.this, "提交成功，待管理员审批",
								Toast.LENGTH_SHORT).show();

						Intent intent = new Intent(RegisterActivity.this,
								LoginActivity.class);
						startActivity(intent);

						finish();
						break;
					} else {
						Toast.makeText(RegisterActivity.this,
								String.valueOf(msg.obj), Toast.LENGTH_SHORT)
								.show();

						break;
					}
				} catch (Exception e) {

				}

			default:
				break;

			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// A missing extra yields the default 0, i.e. register mode.
			infoState = getIntent().getIntExtra("state", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.register);

		iv_back = (ImageView) findViewById(R.id.iv_backs);
		iv_message = (ImageView) findViewById(R.id.iv_messages);
		et_username = (EditText) findViewById(R.id.et_username);
		et_username.setText("");
		view = findViewById(R.id.framelayout);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setText("");
		et_usernames = (EditText) findViewById(R.id.et_usernames);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_verification = (EditText) findViewById(R.id.et_verification);
		iv_verification = (Button) findViewById(R.id.iv_verification);
		iv_verification.setOnClickListener(this);
		et_company = (TextView) findViewById(R.id.et_company);
		// Both fields were just cleared, so these reads start out empty; the listeners below
		// refresh them.
		userInfo = et_username.getText().toString().trim();
		userPwd = et_pwd.getText().toString().trim();
		iv_login = (ImageView) findViewById(R.id.iv_login);
		init();
		initGenderRadio();

	}

	public void init() {

		iv_back.setImageResource(R.drawable.quxiao);
		iv_message.setImageResource(R.drawable.tijiao);

		iv_back.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		et_company.setOnClickListener(this);
		iv_login.setOnClickListener(this);

		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only when the account field loses focus is it checked, and an empty account
				// triggers the error dialog.
				if (!hasFocus) {

					userInfo = et_username.getText().toString().trim();
					userPwd = et_pwd.getText().toString().trim();

					System.out.println(userInfo + "---------------");
					if (TextUtils.isEmpty(userInfo) ) {
						errorPrompt(RegisterActivity.this, "帐号不能为空");
					}
				}

			}
		});
		// Touches on the overlay are only evaluated on ACTION_UP. When both account and password
		// are present, the UserInfo lookup runs. Returning true consumes every touch event on this
		// view.
		view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:

					userInfo = et_username.getText().toString().trim();
					userPwd = et_pwd.getText().toString().trim();
					// 帐号和密码都为空
					if (TextUtils.isEmpty(userInfo)
							&& TextUtils.isEmpty(userPwd)) {

						errorPrompt(RegisterActivity.this, "请输入帐号或密码");
						break;

					} else if (TextUtils.isEmpty(userInfo)) {

						errorPrompt(RegisterActivity.this, "账号不能为空");
						break;

					} else if (TextUtils.isEmpty(userPwd)) {

						errorPrompt(RegisterActivity.this, "密码不能为空");
						break;
					} else {
						new UserInfo().execute();

					}


				default:
					break;
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login:

			startActivity(new Intent(RegisterActivity.this,
					LoginActivity.class));
			finish();

			break;

		case R.id.iv_messages:

			// The confirmation dialog appears whenever resault is not "0", including while it is
			// still null.
			if (!"0".equals(resault)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RegisterActivity.this);
				builder.setTitle("提示");
				builder.setMessage("请再次确认用户姓名,提交后将不能修改");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								submitInfo();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case R.id.iv_backs:
			Intent intent = new Intent(RegisterActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.et_company:
			// Request code 200 marks the company pick; onActivityResult uses it to fill et_company
			// and et_companyID.
			startActivityForResult(new Intent(this, OrgnizationActivity3.class),
					200);

			break;
		case R.id.et_department:
			// The department picker needs the company id from the earlier pick and receives it as
			// the "id" extra under request code 300.
			if (et_companyID != null) {
				startActivityForResult(
						new Intent(this, OrgnizationActivity3.class).putExtra(
								"id", et_companyID), 300);

			} else {
				errorPrompt(RegisterActivity.this, "请先选择您所在的单位");
			}
			break;
		case R.id.iv_verification:
			// The checks run in order: empty, then length, then pattern. For example,
			// "13812345678" passes, while "12812345678" has length 11 but fails the second-digit
			// rule.
			phone = et_phone.getText().toString().trim();
			// 以下验证各种方式
			if (TextUtils.isEmpty(phone)) {
				errorPrompt(RegisterActivity.this, "手机号码不能为空");
				break;
			} else if (11 != phone.length()) {
				errorPrompt(RegisterActivity.this, "请输入正确的手机号码");
				break;
			} else if (!isMobileNO(phone)) {
				errorPrompt(RegisterActivity.this, "请输入正确的手机号码");
				break;
			}
			new VerificationCode().execute();

			// The first tick comes after 200 ms and then once per second. The button stays
			// unclickable until the handler reaches zero or VerificationCode reports failure.
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(task, 200, 1000);
			iv_verification.setClickable(false);
			iv_verification
					.setBackgroundResource(R.drawable.icon_verification2);
			break;

		default:
			break;
		}
	}

	/**
	 * 手机号的验证
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// For example, "15900001111" matches, while a 12-digit number or one starting "16" does
		// not. matches requires the whole string to fit.
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//此处的requestCode要与跳转到子Activity的方式中的requestCode一致
		if (requestCode == 200 ) {
			try {
				//设置父Activity的值
				et_company.setText(intent.getStringExtra("title"));
				et_companyID = intent.getStringExtra("id");
			} catch (Exception e) {
			}
		} else if (requestCode == 300) {
			try {
				//设置父Activity的值
				et_departmentID = intent.getStringExtra("id");
			} catch (Exception e) {
			}
		}
		// This runs for every request code, including a cancelled pick that still returns an
		// intent, so the latest "id" extra overwrites departmentId.
		if (intent != null) {
			departmentId = intent.getExtras().getString("id");
		}
	}


	/**
	 * UserInfo验证用户名是否存在
	 * 
	 * 
	 */
	public class UserInfo extends AsyncTask<Void, Void, UserInfos> {

		@Override
		protected void onPostExecute(UserInfos result) {
			super.onPostExecute(result);
			// A null result is treated as a network timeout. The value "0" shows the server
			// message and leaves the overlay in place. Otherwise the profile fields are filled and
			// the overlay is hidden so the form can be used.
			if (result != null) {
				{
					resault = result.getResault();
					departmentCode = result.getDepartmentCode();
					if ("0".equals(result.getResault())) {
						errorPrompt(RegisterActivity.this, result.getMessage());
					} else {
						et_usernames.setText(result.getName());// 姓名
						et_email.setText(result.getEmail());// 邮箱
						if (result.getDepartmentName().trim() == null) {
							Toast.makeText(RegisterActivity.this, "单位不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							// An empty department name leaves et_company for the user to fill
							// through the picker, and the returned code is shown in the hint.
							if (result.getDepartmentName().trim().equals("")) {
								Toast.makeText(getApplicationContext(), result.getDepartmentCode()+"单位不能为空,请手动选择", Toast.LENGTH_LONG).show();
								
							} else {
								
								et_company.setText(result.getDepartmentName());
							}
							view.setVisibility(View.GONE);
						}
					}
				}
			} else {
				errorPrompt(RegisterActivity.this, "网络连接超时");
			}
		}

		@Override
		protected UserInfos doInBackground(Void... params) {
			// Runs off the main thread with the account and password captured at the last
			// ACTION_UP.
			return UserLogic.getUserInfo(RegisterActivity.this, userInfo,
					userPwd);
		}
	}

	/**
	 * VerificationCode获取验证码
	 * 
	 * 
	 */
	public class VerificationCode extends AsyncTask<Void, Void, UserInfos> {

		@Override
		protected void onPostExecute(UserInfos result) {
			super.onPostExecute(result);
			// On "0" the button and countdown are reset exactly as the handler does at zero, so
			// the user can ask again at once. A null result changes nothing, and the countdown
			// keeps running.
			if (result != null) {

				resault = result.getResault();
				if ("0".equals(result.getResault())) {
					errorPrompt(RegisterActivity.this, result.getMessage());
					iv_verification.setText("获取验证码");
					iv_verification.setClickable(true);
					iv_verification
							.setBackgroundResource(R.drawable.icon_verification1);
					timeint = 60;
					if (timer != null && task != null) {
						task.cancel();
						timer.cancel();
					}

				} else {
					verificationCode = result.getMessage();
				}
			}
		}

		@Override
		protected UserInfos doInBackground(Void... params) {
			return UserLogic.getVerificationCode(RegisterActivity.this, phone);
		}
	}

	/**
	 * 注册，修改个人信息的实现类
	 */
	private void submitInfo() {
		// Validation stops at the first failing field and shows one error dialog. Each step that
		// passes writes its value into uInfo before the next check, and only a fully valid form
		// starts the network thread.
		uInfo.setDcode(MobileApplication.DEVICE_ID);
		uInfo.setType("Android");
		// 用户名
		String userName = et_username.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(getApplicationContext(), "单位不能为空，请选择单位",
					Toast.LENGTH_SHORT).show();
		}
		// After trim no space can sit at index 0, so any index above 0 means an inner space; for
		// example, "ab c" gives 2 and is rejected.
		int nameSpaceIndex = userName.indexOf(' ');

		if (TextUtils.isEmpty(userName)) {
			errorPrompt(RegisterActivity.this, "用户名不能为空");
		} else if (nameSpaceIndex > 0) {
			errorPrompt(RegisterActivity.this, "用户名不能带空格");
		} else {
			uInfo.setUserID(userName);
			// 密码
			String password = et_pwd.getText().toString().trim();

			if (TextUtils.isEmpty(password)) {
				errorPrompt(RegisterActivity.this, "密码不能为空");
			} else {
				int passwordSpaceIndex = password.indexOf(' ');
				if (passwordSpaceIndex > 0) {
					System.out.println(passwordSpaceIndex);
					errorPrompt(RegisterActivity.this, "密码不能带空格");
				} else {
					uInfo.setPwd(String.valueOf(password));

					// 姓名
					String usernames = et_usernames.getText().toString().trim();
					if (TextUtils.isEmpty(usernames)) {
						errorPrompt(RegisterActivity.this, "姓名不能为空");
					} else {
						// Accepts CJK characters in the U+4E00–U+9FA5 range, Latin letters,
						// underscore and hyphen. "Li Ming" fails because of the space.
						Pattern pattername = Pattern.compile("^[\\u4E00-\\u9FA5a-zA-Z_-]+$",
								Pattern.CASE_INSENSITIVE);
						Matcher matchername = pattername.matcher(usernames);
						boolean nameValid = matchername.matches();
						if (!nameValid) {
							errorPrompt(RegisterActivity.this, "姓名格式不对");
						} else {
							uInfo.setUserName(usernames);
							System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa======>>>>>"+gender);
							// Only "男" maps to "1"; any other value, including the initial empty
							// string, maps to "0".
							uInfo.setGender("男".equals(gender)? "1":"0");

							if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
								errorPrompt(RegisterActivity.this, "手机号码不能为空");
							} else if (phone == null || 11 != phone.length()) {
								errorPrompt(RegisterActivity.this, "请输入正确的手机号码");
							} else if (!phone.equalsIgnoreCase(et_phone.getText().toString().trim())) {
								errorPrompt(RegisterActivity.this, "验证码不正确");
							} else {
								uInfo.setPhone(phone);

								// 单位名称
								if (et_company.getText().toString().trim().equals("")) {
									errorPrompt(RegisterActivity.this, "请选择单位名称");
								} else {
									uInfo.setOrganization(et_company.getText().toString().trim());
									// The same company id is sent as both organization id and
									// department id.
									uInfo.setOrganizationID(et_companyID);

									uInfo.setDepartmentID(et_companyID);

									String email = et_email.getText().toString().trim();

									Pattern patterns = Pattern
											.compile(
													"^[\\w.\\-]+@(?:[a-z0-9]+(?:-[a-z0-9]+)*\\.)+[a-z]{2,6}$",
													Pattern.CASE_INSENSITIVE);

									Matcher matchers = patterns.matcher(email);
									if (!matchers.matches()) {
										errorPrompt(RegisterActivity.this, "电子邮件格式错误");
									} else {
										// (\w|\W) matches any character, so this only enforces a
										// length of 1 to 50; a 51-character address fails.
										Pattern pattern = Pattern.compile("(\\w|\\W){1,50}",
												Pattern.CASE_INSENSITIVE);

										Matcher matcher = pattern.matcher(email);
										if (!matcher.matches()) {
											errorPrompt(RegisterActivity.this, "请输入50个字符以内的电子邮件");
										} else {
											uInfo.setEmail(email);
											System.out.println(email);

											String code = et_verification.getText().toString().trim();
											if (TextUtils.isEmpty(code)) {
												errorPrompt(RegisterActivity.this, "验证码不能为空");
											} else if (verificationCode != null) {
												uInfo.setCode(code);
												System.out.println("===registerAcitvuty===>>>>>>>company" + departmentId);
												if (departmentId == null) {
													uInfo.setDepartmentCodes(departmentCode);
													System.out.println("===registerAcitvuty=if()==>>>>>>>company" + departmentCode);
												} else {
													uInfo.setDepartmentCodes(departmentId);
													System.out.println("===registerAcitvuty=if()==>>>    >>>>company" + departmentId);
												}

												// 显示dialog
												progressHud = ProgressHUD.show(RegisterActivity.this,
														getString(R.string.info_loading), true, true, null);
												progressHud.show();
												// Registration runs on a plain thread. This activity
												// is passed as the IHttpRequest callback, so the
												// reply arrives in httpExeute.
												new Thread(new Runnable() {
													@Override
													public void run() {
														// 注册逻辑
														UserLogic.registerORModify(RegisterActivity.this,
																RegisterActivity.this, AppHttpStatus.HTTP_REGISTER,
																uInfo, RegisterActivity.this.infoState);
													}
												}).start();

											} else {
												errorPrompt(RegisterActivity.this, "验证码验证失败");
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * The message is shown in a dialog with the error_activity layout. Its confirm button only
	 * dismisses it, and each call creates a new dialog.
	 */
	private void errorPrompt(Context context, String string) {
		AlertDialog.Builder builder;
		final AlertDialog dialog;
		builder = new AlertDialog.Builder(context);
		View view = View.inflate(RegisterActivity.this, R.layout.error_activity,
				null);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		Button bt_commit = (Button) view.findViewById(R.id.bt_commit);
		TextView textView = (TextView) view.findViewById(R.id.tv_contents);
		textView.setText(string);
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void httpStart(AppHttpStatus httpStatus) {
		
	}

	@Override
	public void httpRequest() {
		
	}

	/**
	 * Only HTTP_REGISTER results are forwarded, as what == 0, so the UI work in mHandler runs on
	 * the handler's thread. The HUD is cancelled for every status.
	 */
	@Override
	public void httpExeute(AppHttpStatus httpStatus, Object obj) {
		Message msg = new Message();
		switch (httpStatus) {

		case HTTP_REGISTER:
			msg.what = 0;
			msg.obj = obj;
			mHandler.sendMessage(msg);
			break;

		}
		if(progressHud!=null){
			progressHud.cancel();
		}

	}
	
	
	public static boolean isEmailValid(String email) {
	       boolean isValid = false;
	       
	       // Differs from the submitInfo pattern: the top-level domain here is 2–4 letters, so a
	       // six-letter one fails here but passes there.
	       String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	       CharSequence inputStr = email;

	       Pattern pattern = Pattern.compile(expression,
	       Pattern.CASE_INSENSITIVE);
	       Matcher matcher = pattern.matcher(inputStr);
	       if (matcher.matches()) {
	           isValid = true;
	       }
	       return isValid;
	   }

	/**
	 * Set to "男" by initGenderRadio and changed by the radio listener; submitInfo maps it to "1"
	 * or "0".
	 */
	private String gender = "";
	public void initGenderRadio(){
		radioMain = (RadioButton) findViewById(R.id.main);
		radioWumain = (RadioButton) findViewById(R.id.wumain);
		RadioGroup radio = (RadioGroup) findViewById(R.id.radio);
		
		drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
				R.drawable.select_2));
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
		// before it is attached.
		drawable.setBounds(0, 0, 40, 30);
		radioMain
				.setCompoundDrawables(null, null,drawable, null);
	
		gender = "男";
		
		// The one shared drawable moves to whichever button is checked and is cleared from the
		// other, so exactly one marker shows.
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioMain.isChecked()) {
					gender = "男";
					Toast.makeText(getApplicationContext(), gender,Toast.LENGTH_SHORT).show();
					drawable.setBounds(0, 0, 40, 30);
					radioMain
							.setCompoundDrawables(null, null,drawable, null);
					radioWumain
							.setCompoundDrawables(null, null,null, null);
					
					
				} else if (radioWumain.isChecked()) {
					gender = "女";
					Toast.makeText(getApplicationContext(), gender,Toast.LENGTH_SHORT).show();
					radioMain
							.setCompoundDrawables(null, null, null, null);
					
					drawable.setBounds(0, 0, 40, 30);
					radioWumain
							.setCompoundDrawables(null, null,drawable, null);
					
					
				}
				
			}
		});
	}
	
	UserInfos userInfos = new UserInfos();
	
}
