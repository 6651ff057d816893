/*
 * Lets the signed-in coach change the password. The save button first validates the three fields.
 * updatePwd then shows a blocking progress dialog and queues a task with the user id and both
 * hashed passwords. refresh closes the dialog. On success it shows the server's message and closes
 * the screen; otherwise the screen stays open with an error toast.
 */
package com.renvedex.coach.ui.usermanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.MD5Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 修改密码: the old password and the new one typed twice go to the server as MD5 hashes in task 4
 * (TaskType.TS_UpdatePwd); MainService hands the reply back to refresh().
 */
public class ResetPasswordActivity extends BaseActivity {

	// 旧密码
	@ViewInject(R.id.rpOldPassword_edt)
	private EditText rpOldPassword_edt;
	// 新密码
	@ViewInject(R.id.rpNewPassword_edt)
	private EditText rpNewPassword_edt;
	// 确认新密码
	@ViewInject(R.id.rpVerifyNewPassword_edt)
	private EditText rpVerifyNewPassword_edt;

	private String oldPassword;
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// Binds the @ViewInject fields and the @OnClick handler from the layout set just above, so
		// it must come after setContentView.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		// initTitleBar must run before setHeadBtn and setHeadTitle, which use the views it finds.
		initTitleBar();
		setHeadBtn();
		setHeadTitle("修改密码");
	}

	@Override
	@OnClick({ R.id.resetpwd_save_new_password_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwd_save_new_password_btn:
			// validateData also stores the typed passwords in the fields that updatePwd reads, so
			// it must run first.
			if (validateData()) {
				hideSoftInputView();
				updatePwd();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		boolean flag = true;
		oldPassword = rpOldPassword_edt.getText().toString();
		newPassword = rpNewPassword_edt.getText().toString();
		String verifyPassword = rpVerifyNewPassword_edt.getText().toString();
		// Checks run in order and stop at the first failure, so only one toast shows.
		// TextUtils.isEmpty only catches empty text, so input made of spaces passes.
		if (TextUtils.isEmpty(oldPassword)) {
			Toast(getApplicationContext(), "请输入旧密码");
			flag = false;
		} else if (TextUtils.isEmpty(newPassword)) {
			Toast(getApplicationContext(), "请输入新密码");
			flag = false;
		} else if (TextUtils.isEmpty(verifyPassword)) {
			Toast(getApplicationContext(), "请再次输入新密码");
			flag = false;
		} else if (!newPassword.equals(verifyPassword)) {
			Toast(getApplicationContext(), "两次输入的新密码不一致");
			flag = false;
		}
		return flag;
	}

	private void updatePwd() {
		// The dialog cannot be cancelled, so it stays until refresh hides it.
		showProgressBar(this, "正在修改密码...");
		paramsMap = new HashMap<String, Object>();
		// The confirmation entry is not sent. Id comes from the stored user, not from the screen.
		paramsMap.put("Id", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("Pwd", MD5Util.MD5Encode(oldPassword));
		paramsMap.put("NewPwd", MD5Util.MD5Encode(newPassword));
		Task mTask = new Task(TaskType.TS_UpdatePwd, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		// Hidden before the switch, so the dialog closes for any task id that reaches this screen.
		hideProgressBar();
		// param[0] is the task id and param[1] the reply. The reply is read only when online,
		// because it is null offline.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_UpdatePwd:
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				// Result 1 shows the server's message and closes the screen. 0 shows its reason
				// and keeps the screen open. Any other code, such as -1 for no reply, gets a
				// generic retry toast.
				if (resultEntity.getResult() == 1) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					finish();
				} else if (resultEntity.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}
}
