/*
 * Shows one web page whose title and URL come from the intent. onCreate sets the layout, injects
 * the WebView field and then calls initView, which sets up the system bar and title bar and then
 * loads the page.
 */
package com.renvedex.coach.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.CommonWebViewModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows the page of the CommonWebViewModel passed as extra "commWebviewInfo" (e.g. the user
 * agreement at file:///android_asset/agreement.html) under its title.
 */
public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// This must run after setContentView because it fills webView from the inflated layout;
		// before that, webView would stay null when loadUrl runs.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		// The extra is required: without it commWebviewInfo is null and the next line throws.
		CommonWebViewModel commWebviewInfo = (CommonWebViewModel) getIntent()
				.getSerializableExtra(CommonWebViewModel.CN_commWebviewInfo);
		setHeadTitle(commWebviewInfo.getTitle());
		// The URL is passed to the WebView as it is, so asset file URLs and http URLs both load.
		webView.loadUrl(commWebviewInfo.getHttpUrl());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void refresh(Object... param) {
	}
}
