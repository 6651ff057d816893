/*
 * Runs the login screen. initView fills the account fields from saved preferences, and a tap
 * either validates the input and queues a login Task or queues a password-recovery Task on
 * MainService. Results come back through refresh, keyed by the TaskType int in params[0]. On a
 * successful login it caches the user and credentials, registers the user id as a JPush alias
 * through mHandler, opens MainActivity and finishes. On first start it shows a privacy dialog that
 * stays open until its checkbox is ticked, and on Android M and later it asks once for any runtime
 * permissions not yet granted.
 */
package com.renvedex.coach.ui.usermanager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvedex.coach.R;
import com.renvedex.coach.app.AppManager;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.jpush.ExampleUtil;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.MainActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.MD5Util;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.CustomAlertDialogForEditTextTwo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.qihoo.updatesdk.lib.UpdateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Log tag shared by the JPush alias and tag handler and both callbacks.
	 */
	private static final String TAG = "JPush";

	/**
	 * Message what codes for mHandler: MSG_SET_ALIAS carries a String alias in obj, and
	 * MSG_SET_TAGS carries a Set<String> of tags in obj.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	// 记住密码
	@ViewInject(R.id.chk_SaveName)
	private CheckBox chk_SaveName;
	// 用户登录
	@ViewInject(R.id.btn_user_login)
	private Button btn_user_login;
	// 忘记密码
	@ViewInject(R.id.tvFindPassword)
	private TextView tvFindPassword;
	// 用户名
	@ViewInject(R.id.edit_username_input_login)
	private EditText edit_username_input_login;
	// 密码
	@ViewInject(R.id.edit_password_input_login)
	private EditText edit_password_input_login;

	// 用户名
	private String user_name;
	// 密码
	private String user_password;
	/**
	 * Flags of the launching Intent; dispatchKeyEvent compares them with
	 * ConstantsUtil.startLoginForExit to decide whether Back exits the whole app or only closes
	 * this screen.
	 */
	private int startLoginType;
	/** 是否已请求过权限 */
	private boolean isPermissionRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run after setContentView, so the @ViewInject fields and the @OnClick and
		// @OnCompoundButtonCheckedChange handlers are bound before initView touches them.
		ViewUtils.inject(this);

		initView();
		// Runs after initView, so on a first start the privacy dialog and the permission request
		// are both raised during onCreate.
		requestPermission();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("登录");
		// 获取用户名
		user_name = InitApplication.mSpUtil.getUserName();
		// 获取用户密码
		user_password = InitApplication.mSpUtil.getPassword();
		// The username is always restored, while the password is restored below only when
		// remember-password was saved as true.
		edit_username_input_login.setText(user_name);
		// Reads the Intent's flags rather than an extra; whatever flags the caller set end up in
		// startLoginType.
		startLoginType = this.getIntent().getFlags();
		// 获取保存帐号和密码确认框状态
		boolean isSaveUserInfo = InitApplication.mSpUtil.getRememberPwd();
		// 根据保存的状态进行设置
		if (isSaveUserInfo) {
			chk_SaveName.setChecked(true);
			// 设置密码
			edit_password_input_login.setText(user_password);
		}

		// Only afterTextChanged does work; the other two methods are required by TextWatcher and
		// left empty.
		edit_username_input_login.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The whole field is compared after every edit, so the server dialog opens as soon
				// as the text exactly equals the trigger string, whether it was typed or pasted.
				if (edit_username_input_login.getText().toString()
						.equals("showmetheip")) {
					CustomAlertDialog();
				}
			}
		});

		// 自动更新
		UpdateHelper.getInstance().init(this,
				this.getResources().getColor(R.color.theme_bg_color));

		UpdateHelper.getInstance().autoUpdate(this.getPackageName());
		int firstStart = InitApplication.mSpUtil.getFirstStart();
		// A value of 0 means the agreement was never accepted; the dialog's close button stores 1,
		// so it is shown only until the box is ticked once.
		if (firstStart==0){
			// 隐私协议弹窗
			showPrivacyPolicyDialog();
		}

	}

	@Override
	@OnClick({ R.id.tvFindPassword, R.id.btn_user_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvFindPassword:
			// Password recovery uses the username field as the phone number; an empty field only
			// shows a toast and sends nothing.
			String phoneStr = edit_username_input_login.getText().toString();
			if (StringUtils.isNotNull(phoneStr)) {
				hideSoftInputView();
				findpwd(this, phoneStr);
			} else {
				Toast(getApplicationContext(), "请先填写手机号");
			}
			break;
		case R.id.btn_user_login:
			// validateData also copies the field text into user_name and user_password, which
			// login sends and refresh later caches, so it must run before login.
			if (validateData()) {
				hideSoftInputView();
				login(this);
			}
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Checks the username first, so when both fields are empty only the username toast
		// appears.
		boolean flag = true;
		user_name = edit_username_input_login.getText().toString();
		user_password = edit_password_input_login.getText().toString();
		if (TextUtils.isEmpty(user_name)) {
			Toast(getApplicationContext(), "用户名不为空");
			flag = false;
		} else if (TextUtils.isEmpty(user_password)) {
			Toast(getApplicationContext(), "密码不为空");
			flag = false;
		}
		return flag;
	}

	@Override
	public void refresh(Object... params) {
		// The progress bar shown by login or findpwd is hidden for every result type before
		// params[0] is read.
		hideProgressBar();
		int type = (Integer) params[0];
		switch (type) {
		case TaskType.TS_loginUser:// 登陆
			// When ConstantsUtil.NetworkStatus is false, params[1] is never read and only the
			// network toast is shown.
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				OneResultEntity<UserEntity> resultUserInfo = (OneResultEntity<UserEntity>) params[1];
				int result = resultUserInfo.getResult();
				// Result -1 gives a generic retry toast, 1 means success and 0 shows the server's
				// message; any other value shows nothing.
				if (result != -1) {
					if (result == 1) {// 登陆成功
					// 获取用户登陆信息
					UserEntity userInfo = resultUserInfo.getEntity();
					// 缓存登陆用户信息
					InitApplication.mSpUtil.setUserEntity(userInfo);
					// 缓存用户名
					InitApplication.mSpUtil.setUserName(user_name);
					// 判断是否选择记住用户密码
					if (chk_SaveName.isChecked()) {
						// 缓存密码
						InitApplication.mSpUtil.setPassword(user_password);
					}
					// The numeric user id becomes the push alias; setAlias validates it and posts
					// it to mHandler, so a rejected alias only toasts and does not stop the login.
					setAlias(StringUtils.toString(userInfo.getId()));

					Intent intent_login = new Intent(this, MainActivity.class);
					startActivity(intent_login);
					Toast(getApplicationContext(), "登录成功！");
					// 保存用户登录类型
					InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
					// Reports RESULT_OK to a caller that used startActivityForResult, and must
					// come before finish for the result to be delivered.
					setResult(RESULT_OK);
					finish();
					} else if (result == 0) {
						String resultInfo = resultUserInfo.getResultInfo();
						Toast(getApplicationContext(), resultInfo);
					}
				} else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_findpwd:// 找回密码
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				OneResultEntity<UserEntity> resultUserInfo = (OneResultEntity<UserEntity>) params[1];
				int result = resultUserInfo.getResult();
				if (result != -1) {
					if (result == 1) {// 找回密码成功
						UserEntity entity = resultUserInfo.getEntity();
						Toast(getApplicationContext(),
								resultUserInfo.getResultInfo());
					} else if (result == 0) {
						String resultInfo = resultUserInfo.getResultInfo();
						resultUserInfo.getMsg();

						// Falls back to a fixed message when the server's text is null or only
						// whitespace, so the toast is never blank.
						if (resultInfo == null || "".equals(resultInfo.trim())) {
							resultInfo = "找回密码失败，请稍后再试！";
						}
						Toast(getApplicationContext(), resultInfo);
					}
				} else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}

	/**
	 * Builds the server settings dialog; the Handler given with the positive button receives the
	 * entered address in msg.obj and the port in msg.arg1.
	 */
	private void CustomAlertDialog() {

		CustomAlertDialogForEditTextTwo cDialog = new CustomAlertDialogForEditTextTwo(
				this).builder(CustomAlertDialogForEditTextTwo.inputType_updateIp)
				.setTitle("配置服务器");
		cDialog.setPositiveButton(this.getString(R.string.dialog_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, new Handler() {
					@Override
					public void dispatchMessage(Message msg) {
						// For example, obj "srv" and arg1 8080 give "srv:8080", which is stored as
						// the host and passed to ConstantsUtil.initByHost.
						String ipAddress = msg.obj.toString();
						String ipPort = StringUtils.toString(msg.arg1);

						InitApplication.mSpUtil.setHostAdd(ipAddress + ":"
								+ ipPort);
						// Puts back the saved username, replacing the trigger text so the watcher
						// no longer matches it.
						edit_username_input_login.setText(user_name);
						ConstantsUtil.initByHost(ipAddress + ":" + ipPort);
					}
				});

		// The negative button gets empty text and a listener that does nothing.
		cDialog.setNegativeButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Saves the remember flag as soon as the box is toggled; the password itself is stored only
	 * after a successful login while the box is checked.
	 */
	@OnCompoundButtonCheckedChange({ R.id.chk_SaveName })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 保存记住用户密码状态
			InitApplication.mSpUtil.setRememberPwd(true);
		} else {
			InitApplication.mSpUtil.setRememberPwd(false);
		}
	}

	/**
	 * The password is sent as its MD5 hash and PlatformType is fixed at 1; the reply arrives in
	 * refresh under TS_loginUser.
	 */
	private void login(Context mContext) {
		showProgressBar(mContext, "正在登录...");
		// paramsMap is an inherited field and is replaced on each call, so it holds only the
		// latest request's values.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Mobile", user_name);
		paramsMap.put("Pwd", MD5Util.MD5Encode(user_password));
		paramsMap.put("PlatformType", 1);
		Task mTask = new Task(TaskType.TS_loginUser, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Only the phone number is sent; the reply arrives in refresh under TS_findpwd.
	 */
	private void findpwd(Context mContext, String phoneStr) {
		showProgressBar(mContext, "正在找回密码...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Mobile", phoneStr);

		Task mTask = new Task(TaskType.TS_findpwd, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * Back is handled on ACTION_DOWN only; its ACTION_UP and all other keys go to the default
	 * dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean handled = false;
		if (((keyCode == KeyEvent.KEYCODE_BACK))
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Launched with the exit flag, Back shuts down the app through AppManager; otherwise
			// it only closes this screen.
			if (startLoginType == ConstantsUtil.startLoginForExit) {
				AppManager.getAppManager().AppExit(this);
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Runs only on API 23 and later and once per activity instance, since the flag is not saved
	 * and starts false again when the activity is recreated.
	 */
	private void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !isPermissionRequested) {
			isPermissionRequested = true;
			ArrayList<String> permissionsList = new ArrayList<String>();
			String[] permissions = { Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
			// Collects only permissions not yet granted; when all six are granted, no request is
			// made.
			for (String perm : permissions) {
				if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
					permissionsList.add(perm);
					// 进入到这里代表没有权限.
				}
			}
			if (!permissionsList.isEmpty()) { // 请求权限方法
				String[] strings = new String[permissionsList.size()];
				// Request code 0 is used for this permission request.
				requestPermissions(permissionsList.toArray(strings),
						0);// 自定义常量,requestCode>=0
			}
			return;
		}
	}

	/**
	 * 设置JPush别名
	 * @param alias
	 */
	private void setAlias(String alias) {
		// An empty alias, then one that ExampleUtil.isValidTagAndAlias rejects, each shows its own
		// toast and skips registration.
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(this,R.string.error_alias_empty,Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(this,R.string.error_tag_gs_empty,Toast.LENGTH_SHORT).show();
			return;
		}
		//调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Code 0 only logs. Code 6002, logged as a timeout, re-posts MSG_SET_ALIAS with the same alias
	 * after 60000 ms when ExampleUtil reports a connection, and otherwise only logs. Any other
	 * code is logged as an error with no retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);

					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					} else {
						Log.i(TAG, "No network");
					}
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
		}

	};

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the activity, and both callbacks' retries run there.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// Registers only the alias; tags are passed as null.
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;

				case MSG_SET_TAGS:
					Log.d(TAG, "Set tags in handler.");
					// Registers only the tags; the alias is passed as null.
					JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Mirrors mAliasCallback, but on code 6002 it re-posts MSG_SET_TAGS with the returned tag set
	 * after 60 seconds.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);

					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					} else {
						Log.i(TAG, "No network");
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}

		}

	};

	// 隐私弹窗
	private void showPrivacyPolicyDialog() {
		// Inflated with a null parent, so the dialog's content view takes no layout params from a
		// container.
		View mContentView =  getLayoutInflater().inflate(R.layout.custom_dialog, null);
		TextView tvContent = (TextView) mContentView.findViewById(R.id.tvContent);
		final CheckBox cb_Select = (CheckBox) mContentView.findViewById(R.id.cb_Select);
		Button btnClose = (Button) mContentView.findViewById(R.id.btnClose);
		final Dialog alertDialog = new Dialog(this, R.style.AlertDialogStyle);
		// The dialog is shown before its content and size are set. The window is then sized from
		// the display; for example, a 1080 by 1920 display gives a width of 972 and a height of
		// 1536.
		alertDialog.show();
		alertDialog.setContentView(mContentView);
		// Not cancellable, so Back and outside taps leave it open; only btnClose with the box
		// ticked dismisses it.
		alertDialog.setCancelable(false);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		lp.height= (int) (display.getHeight()*0.8);
		lp.width= (int) (display.getWidth()*0.9);
		alertDialog.getWindow().setAttributes(lp);
		tvContent.setText("使用即同意赶车人平台服务协议\n                                 \n" +
				"\n" +
				"赶车人平台服务在此特别提醒您（下称“用户”）认真阅读、充分理解本《服务协议》（下称《协议》）：\n" +
				"\n" +
				"———本《协议》是您与本公司之间关于用户注册、登录、使用“赶车人平台服务”（下称“服务”）所订立的协议。本《协议》描述本公司与用户之间关于本服务相关方面的权利义务。“用户”是指注册、登录、使用、浏览本服务的个人或组织。\n" +
				"\n" +
				"——用户应认真阅读、充分理解本《协议》中各条款，包括免除或者限制本公司责任的免责条款及对用户的权利限制条款。请您审慎阅读并选择接受或不接受本《协议》（未成年人应在法定监护人陪同下阅读）。除非您接受本《协议》所有条款，否则您无权注册、登录或使用本协议所涉相关服务。您的注册、登录、使用等行为将视为对本《协议》的接受，并同意接受本《协议》各项条款的约束。\n" +
				"\n" +
				"——本《协议》可由本公司随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本网站查阅最新版协议条款。在本公司修改《协议》条款后，如果用户不接受修改后的条款，请立即停止使用本公司提供的服务，用户继续使用本公司提供的服务将被视为已接受了修改后的协议。\n" +
				"\n" +
				"一、服务规则\n" +
				"1、用户充分了解并同意，本服务仅为用户提供信息分享、传送及获取的平台，用户必须为自己注册帐号下的一切行为负责，包括您所传送的任何内容以及由此产生的任何结果。用户应对本服务中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。本公司无法且不会对因用户行为而导致的任何损失或损害承担责任。\n" +
				"\n" +
				"2、用户在本服务中或通过本服务所传送的任何内容并不代表或暗示本公司的观点或政策，本公司对此不承担任何责任。\n" +
				"\n" +
				"3、用户须对在本服务上所传送信息的真实性、合法性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与本公司无关。\n" +
				"\n" +
				"4、本公司保留因业务发展需要，单方面对本服务的全部或部分服务内容在任何时候不经任何通知的情况下进行变更、暂停、限制、终止或撤销本服务的权利，用户需承担此风险。\n" +
				"\n" +
				"5、提供的服务中可能包括广告，用户同意在使用过程中显示本公司和第三方供应商、合作伙伴提供的广告并放弃向本公司索取任何广告费用或收益。\n" +
				"\n" +
				"6、用户不得利用本服务制作、上载、复制、发送如下内容： (1) 反对宪法所确定的基本原则的； \n" +
				"\n" +
				"(2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的； \n" +
				"\n" +
				"(3) 损害国家荣誉和利益的； \n" +
				"\n" +
				"(4) 煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
				"\n" +
				"(5) 破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
				"\n" +
				"(6) 散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
				"\n" +
				"(7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的； \n" +
				"\n" +
				"(8) 侮辱或者诽谤他人，侵害他人合法权益的； \n" +
				"\n" +
				"(9) 含有法律、行政法规禁止的其他内容的信息。\n" +
				"\n" +
				"7、本公司可依其合理判断，对违反有关法律法规或本协议约定；或侵犯、妨害、威胁任何人权利或安全的内容，或者假冒他人的行为，本公司有权依法停止传输任何前述内容，并有权依其自行判断对违反本条款的任何人士采取适当的法律行动，包括但不限于，从本服务中删除具有违法性、侵权性、不当性等内容，终止违反者的成员资格，阻止其使用本服务，并且依据法律法规保存有关信息并向有关部门报告等。\n" +
				"\n" +
				"8、本服务的所有权和运作权归本公司。本公司提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。\n" +
				"\n" +
				"二、用户权利与义务\n" +
				"1、本帐号的所有权归本公司所有，用户完成申请注册手续后，获得本帐号的使用权，该使用权仅属于初始申请注册人，禁止赠与、借用、租用、转让或售卖。本公司因经营需要，有权回收用户的本帐号。\n" +
				"\n" +
				"2、用户有权更改、删除在本服务上的个人资料、注册信息及传送内容等，但需注意，删除有关信息的同时也会删除任何您储存在系统中的文字和图片。用户需承担该风险。\n" +
				"\n" +
				"3、用户有责任妥善保管注册帐号信息及帐号密码的安全，用户需要对注册帐号以及密码下的行为承担法律责任。用户同意在任何情况下不使用其他成员的帐号或密码。在用户怀疑他人在使用您的帐号或密码时，您同意立即通知本公司。\n" +
				"\n" +
				"4、用户应遵守本协议的各项条款，正确、适当地使用本服务，如因用户违反本协议中的任何条款，本公司有权依据协议终止对违约用户本帐号提供服务。同时，本公司保留在任何时候收回本帐号、用户名的权利。\n" +
				"\n" +
				"5、用户注册本帐号后如果长期不登录该帐号，本公司有权回收该帐号，以免造成资源浪费，由此带来问题均由用户自行承担。\n" +
				"\n" +
				"三、隐私保护政策\n" +
				"1、本协议所指的“隐私”包括《电信和互联网用户个人信息保护规定》第4条规定的用户个人信息的内容以及未来不时制定或修订的法律法规中明确规定的隐私应包括的内容。；\n" +
				"\n" +
				"2、用户同意，在使用本服务时也同样受本公司隐私政策的约束。未经用户许可，本公司也不会向任何第三方公开或共享用户的个人隐私信息，以及通讯录中的任何内容。保护用户(特别是未成年人)的隐私是我们的一项基本政策，因此，若父母(监护人)希望未成年人(尤其是十岁以下子女)得以使用本服务，必须以父母(监护人)名义申请注册，在接受本服务时，应以法定监护人身份加以判断本服务是否符合于未成年人。为防止冒用他人的身份进行注册，本将通过短信方式来验证手机号码。\n" +
				"\n" +
				"四、本商标本服务中所涉及的图形、文字或其组成，以及其他本公司标志及产品、服务名称，均为本公司之商标。未经本公司事先书面同意，用户不得将本公司标识以任何方式展示或使用或作其他处理，也不得向他人表明您有权展示、使用、或其他有权处理本公司标识的行为。\n" +
				"\n" +
				"五、法律责任及免责\n" +
				"1、用户违反本《协议》或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿本公司与合作公司、关联公司，并使之免受损害。\n" +
				"\n" +
				"2、本涉及到WiFi联网和Internet服务，可能会受到各个环节不稳定因素的影响。因此服务存在因上述不可抗力、病毒或黑客攻击、系统不稳定、用户所在位置、用户关机以及其他任何技术、GSM网络、互联网络、通信线路原因等造成服务中断或不能满足用户要求的风险。开通服务的用户须承担以上风险，服务方对服务之及时性、安全性、准确性不作担保，对因此导致用户通信不畅，不承担任何责任。\n" +
				"\n" +
				"3、对于因不可抗力而造成的服务器的死机、网络的中断，以及升级时的服务暂停等，进而对本服务用户造成的损失，服务方不承担任何责任。\n" +
				"\n" +
				"4、用户不可转让本协议书或其中所述之任何权利。\n" +
				"\n" +
				"5、用户违反本协议或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿服务方与合作公司、关联公司，并使之免受损害。并且服务方有权视用户的行为性质，采取包括但不限于中断使用许可、停止提供服务、限制使用、法律追究等措施。对进行违法活动、捣乱和骚扰欺骗其他用户等行为，服务方有权回收其合约帐户。同时，服务方会视司法部门的要求，协助调查。\n" +
				"\n" +
				"6、使用本服务由用户自己承担风险，服务方对本不作任何类型的担保，不论是明示的、默示的或法令的保证和条件，包括但不限于本的适销性、适用性、无病毒、无疏忽或无技术瑕疵问题、所有权和无侵权的明示或默示担保和条件，对在任何情况下因使用或不能使用本服务所产生的直接、间接、偶然、特殊及后续的损害及风险，服务方不承担任何责任。\n" +
				"\n" +
				"六、其他条款\n" +
				"\n" +
				"1、本公司郑重提醒用户注意本《协议》中免除本公司责任和加重用户义务的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本《协议》。以上各项条款内容的最终解释权及修改权归本公司所有。\n" +
				"\n" +
				"2、本《协议》所定的任何条款的部分或全部无效者，不影响其它条款的效力。\n" +
				"\n" +
				"3、本《协议》签订地为北京市。本《协议》的解释、效力及纠纷的解决，适用于中华人民共和国法律。若用户和本公司之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户在此完全同意将纠纷或争议提交本公司住所地即北京市有管辖权的人民法院管辖。\n" +
				"\n" +
				"4、本《协议》的版权由本公司所有，本公司保留对上述条例的最终解释权。\n" +
				"\n" +
				" \n" +
				"\n" +
				" \n");

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the tick the dialog stays open and a toast asks for consent; with it,
				// firstStart becomes 1 so later starts skip the dialog.
				if (cb_Select.isChecked()) {
					alertDialog.dismiss();
					InitApplication.mSpUtil.setFirstStart(1);
				}else {
					Toast.makeText(LoginActivity.this,"请勾选同意用户协议及隐私政策",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
