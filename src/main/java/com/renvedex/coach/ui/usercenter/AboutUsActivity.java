/*
 * Shows an about page with three clickable rows. The first copies a text resource to the clipboard
 * and launches an installed app by its explicit component. The other two open a fixed web address
 * in whatever app handles ACTION_VIEW. onCreate must inflate the layout before ViewUtils.inject
 * fills the annotated view fields, and initView runs after that because it touches company_url_tv.
 * The package check walks the installed-package list, so the launch is attempted only when the
 * target package is present.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class AboutUsActivity extends BaseActivity{

	private final String mPageName = "AboutUsActivity";
	@ViewInject(R.id.company_url_tv) private TextView company_url_tv;
	/**
	 * Both address fields are checked with StringUtils.isNotNull before use, so a row whose field
	 * is emptied does nothing when clicked.
	 */
	private String coidProtocolUrl = "http://weibo.com/";
	private String mainPage = "http://coach-company.example/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("关于我们");

		// Setting the underline flag on the paint, then anti-aliasing, makes the address text look
		// like a link without changing its content.
		company_url_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		company_url_tv.getPaint().setAntiAlias(true);
	}

	@Override
	@OnClick({ R.id.ll_wxgz, R.id.ll_xlwb, R.id.ll_gw })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_wxgz:

			String wxPackageName = "com.tencent.mm";
			// The explicit-component startActivity below runs only after this check; when the
			// package is absent, only a toast is shown.
			if (isMobile_spExist(wxPackageName)) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				
				// The clipboard is filled before the launch so the trimmed account text can be
				// pasted into the other app's search.
				cmb.setText(getResources().getString(R.string.txt_focus_wx_content).trim());
				Toast(getApplicationContext(), "已复制微信公众号,可搜索关注!");

				ComponentName cmpWx = new ComponentName(wxPackageName,
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK together with the MAIN action and LAUNCHER category starts the other
				// app in its own task, as if it were opened from the launcher.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmpWx);
				startActivity(intent);
			} else {
				Toast(getApplicationContext(), "你还没有安装微信");
			}
			break;
		case R.id.ll_xlwb:

			if (StringUtils.isNotNull(coidProtocolUrl)) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(coidProtocolUrl);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		case R.id.ll_gw:
			if (StringUtils.isNotNull(mainPage)) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(mainPage);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;

		default:

			break;
		}

	}

	/**
	 * Compares each installed package name case-insensitively with the argument and stops at the
	 * first match; an empty list returns false.
	 */
	public boolean isMobile_spExist(String packageName) {

		PackageManager manager = getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		boolean hasExist = false;
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase(packageName)) {
				hasExist = true;
				break;
			}
		}

		return hasExist;
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}

	
}
