/*
 * Builds the settings screen: it reads the installed package's version for the header label, then
 * routes each tapped row in onClick to its action. The rows open the agreement page in a web view,
 * open the car-plate binding or about screens, ask the update helper for a manual check, delete
 * cache and log folders, or confirm logout. Logout starts the login screen, clears the stored user
 * and login flag, sets RESULT_OK and finishes this screen.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CommonWebViewModel;
import com.renvedex.coach.ui.usermanager.LoginActivity;
import com.renvedex.coach.ui.webview.WebViewActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.DataCleanManager;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qihoo.updatesdk.lib.UpdateHelper;

public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.tvCurVersionName)
	private TextView tvCurVersionName;
	@ViewInject(R.id.update_progress)
	private ProgressBar mProgressBar;


	private String curVersionName;// 当前版本名
	private int curVersionCode;// 当前版本号
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Injection must follow setContentView so the @ViewInject fields exist before initView
		// uses tvCurVersionName; it also binds the @OnClick handler below.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("设置");
		setHeadBtn();

		// The version must be read before the label is set; if the lookup fails, curVersionName
		// stays null and string concatenation makes the label "v null".
		getCurrentVersion();

		tvCurVersionName.setText("v " + curVersionName);
	}

	@Override
	@OnClick({ R.id.llUserAgreement, R.id.llBindingCarNum,
			R.id.llVersionUpdate,R.id.ll_clear_cache, R.id.llAbout,R.id.ll_exist })
	public void onClick(View v) {
		// One Intent is made per click, and only the rows that start an activity give it a target
		// class.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.llUserAgreement:// 用户协议
			CommonWebViewModel commWebviewInfo = new CommonWebViewModel(
					"用户协议", "file:///android_asset/agreement.html");
			mIntent.setClass(this, WebViewActivity.class);
			mIntent.putExtra("commWebviewInfo", commWebviewInfo);
			startActivity(mIntent);
			break;
		case R.id.llBindingCarNum:// 绑定车牌号
			mIntent.setClass(this, BindingCarNumActivity.class);
			startActivity(mIntent);
			break;
		case R.id.llVersionUpdate:// 版本更新
			// The helper is set up with this activity and the theme color right before each manual
			// check, which then runs against this app's own package name.
			UpdateHelper.getInstance().init(SettingActivity.this, getResources().getColor(R.color.theme_bg_color));
			UpdateHelper.getInstance().manualUpdate(getPackageName());
			break;
		case R.id.ll_clear_cache://清除缓存
			// Both cache folders are built on ConstantsUtil.RootDirectory, so they move with it.
			DataCleanManager.cleanCustomCache(ConstantsUtil.RootDirectory.getAbsolutePath()+"/DirverCoach/ImageCaches/"); //清除头像缓存
			DataCleanManager.cleanCustomCache(ConstantsUtil.RootDirectory.getAbsolutePath()+"/DirverCoach/UpoladImageCaches/");//清除上传文件缓存
			// The log folder is passed as a fixed path rather than being built on RootDirectory.
			DataCleanManager.cleanApplicationData(getApplicationContext(),"/sdcard/crash_dirverForCoach/"); //清除程序产生的日志
			// The toast is shown once the three clean calls return; their outcome is not checked
			// here.
			Toast(getApplicationContext(), "清理完成");
			break;
		case R.id.llAbout:// 关于我们
			mIntent.setClass(this, AboutUsActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll_exist:
			// Only the positive button acts; the negative listener does nothing itself.
			CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(
					R.style.DialogTVAnimWindowAnim);
			mCustomDialog.setTitle("退出提示");
			mCustomDialog.setMsg("确定是否退出？");
			mCustomDialog
					.setPositiveButton(getResources().getString(R.string.dialog_ok),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
									// The flag from ConstantsUtil is added before the login screen
									// starts.
									intent.addFlags(ConstantsUtil.startLoginForExit);
									startActivity(intent);
									// The stored user and login flag are reset after the login
									// screen is started, so later reads of mSpUtil see a
									// logged-out user.
									InitApplication.mSpUtil.setUserEntity(null);
									InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_No);
                                    // RESULT_OK tells a caller that opened this screen for a
                                    // result that logout happened, before finish closes it.
                                    setResult(RESULT_OK);
									finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.dialog_cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							})
					.show();
				break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		// Nothing on this screen takes input, so validation always reports false.
		return false;
	}


	/**
	 * 获取当前版本信息
	 */
	private void getCurrentVersion() {
		// The lookup uses flags 0 on this app's own package; on NameNotFoundException both fields
		// keep their defaults, null and 0, and the trace goes to standard error.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}
	
}
