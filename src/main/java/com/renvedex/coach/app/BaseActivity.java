package com.renvedex.coach.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.logic.MainService;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

/**
 * Base of the app's screens. A screen registers with MainService while it lives, so results of
 * the tasks it queues come back to its refresh(taskId, result); the first screen also starts the
 * service. It also holds the shared title bar, toasts, the progress dialog and the share setup.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	// 请求参数
	protected Map<String, Object> paramsMap;
	// 刷新类型: 0 首次加载, 1 下拉刷新, 2 加载更多
	protected int refreshType = 0;
	// 教练ID(登录后获得的ID)
	protected Integer coachId;
	// 登录状态
	protected int loginOrNo;
	// 分享
	protected UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private TextView tvTitle;
	private View btnBack;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read on every screen creation, so each screen sees the login state and user stored at
		// that moment; coachId stays null when no user is stored.
		loginOrNo = InitApplication.mSpUtil.getLoginOrNo();
		UserEntity user = InitApplication.mSpUtil.getUserEntity();
		if (user != null) {
			coachId = user.getId();
		}
		// Paired with removeActivity in onDestroy; a subclass that skips super.onDestroy stays
		// registered.
		MainService.addActivity(this);
		// MainService sets isrun once it runs, so later screens do not start a second worker.
		if (!MainService.isrun) {
			startService(new Intent(this, MainService.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		MainService.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Subclasses call this themselves after setContentView; the base class never calls it.
	 */
	protected abstract void initView();

	/**
	 * Returns whether the input may be sent; ResetPasswordActivity shows a toast for the problem
	 * before returning false.
	 */
	protected abstract boolean validateData();

	/**
	 * Called by MainService with the task id and its result (null when offline).
	 */
	public abstract void refresh(Object... param);

	/**
	 * Broadcast hook for screens that listen to one.
	 */
	protected void handleReceiver(Context context, Intent intent) {
	}

	/**
	 * Finds the title bar; the back button stays hidden until setHeadBtn, and the right button
	 * reports its clicks to onClick.
	 */
	protected void initTitleBar() {
		// Needs a layout with tvTitle, btnBack and btnRightSave, so call it after setContentView;
		// setHeadTitle and setHeadBtn use these fields and must come after it.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.GONE);
		findViewById(R.id.btnRightSave).setOnClickListener(this);
	}

	protected void setHeadTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Shows the back button, which closes the screen.
	 */
	protected void setHeadBtn() {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initSystemBarColor() {
		// Translucent bars and the tint exist from KitKat on; older versions keep the default
		// bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.theme_bg_color));
		}
	}

	/**
	 * Short toasts; the application context works even when the screen finishes right after.
	 */
	protected void Toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void Toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a modal progress dialog with msg, replacing one already shown.
	 */
	protected void showProgressBar(Context context, String msg) {
		// Dismisses any earlier dialog first, so only one is held and none is left showing without
		// a reference.
		hideProgressBar();
		progressDialog = new Dialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.loading_progressbar_dialog);
		((TextView) progressDialog.findViewById(R.id.loading_tv)).setText(msg);
		// Not cancelable, so only hideProgressBar closes it, usually from refresh.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Closes the progress dialog if one is shown.
	 */
	protected void hideProgressBar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so a second call does nothing.
			progressDialog = null;
		}
	}

	protected void hideSoftInputView() {
		View focus = getCurrentFocus();
		// Without a focused view there is no window token, so there is nothing to hide.
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Sets up the share platforms for sharing url. The share service here is a stand-in without
	 * per-platform app keys or sign-in handlers, so there is nothing to register.
	 */
	protected void configPlatforms(Activity activity, String url) {
	}

	/**
	 * Sets the text, followed by the link, that a share sends.
	 */
	protected void setShareContent(Activity activity, String text, String url) {
		// Joined with one space: text "Join us" and url "u" give "Join us u".
		mController.setShareContent(text + " " + url);
	}
}
