/*
 * Collects a free-text appraisal of a student, shows a live count of remaining characters, and on
 * submit validates the text and queues a TS_AppraiseStudent task carrying it. The watcher's
 * onTextChanged writes Rest_Length, and the label reads it when it is redrawn. validateData writes
 * content, which feedBackDialog then sends, so a submission has to pass through validateData
 * first. The task result comes back through refresh, which hides the progress bar and toasts the
 * returned message.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 评价学员
 * 
 */
public class AppraiseStudentActivity extends BaseActivity {

	@ViewInject(R.id.content_et)
	private EditText content_et;
	@ViewInject(R.id.tv_input_length)
	private TextView tv_input_length;
	@ViewInject(R.id.submit_btn)
	private Button submit_btn;

	private String content;

	/**
	 * MAX_LENGTH only feeds the remaining count; validateData checks the same 500 limit with its
	 * own literal.
	 */
	final int MAX_LENGTH = 500;
	int Rest_Length = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise_student);
		ViewUtils.inject(this);
		initView();
		setOnClickListener();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("评价学员");
	}

	private void setOnClickListener() {
		content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The count is recomputed from the whole text rather than from count/before, so
				// pastes and deletions stay correct: 120 characters leave 380, and 520 characters
				// give -20.
				Rest_Length = MAX_LENGTH - content_et.getText().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tv_input_length.setText("还可以输入" + Rest_Length + "个字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_input_length.setText("还可以输入" + Rest_Length + "个字");
			}
		});
	}

	@Override
	@OnClick({ R.id.submit_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (validateData()) {
				feedBackDialog(this);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 刷新
	 * 
	 */
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] carries the task type as an Integer and param[1] the ResultEntity for that
		// type.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_AppraiseStudent:
		
			ResultEntity resultEntity = (ResultEntity) param[1];
			// Result 0 is a failure whose message is shown only when present; result 1 is success,
			// and its message is shown directly.
			if (resultEntity.getResult() == 0) {
				if (resultEntity.getResultInfo() != null) {
					Toast(getApplicationContext(),
							resultEntity.getResultInfo());
				}
			} else if (resultEntity.getResult() == 1) {
				Toast(getApplicationContext(),
						resultEntity.getResultInfo());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Stores the text in content as a side effect, and feedBackDialog sends that field, so
		// this must run before submitting.
		content = content_et.getText().toString();
		boolean flag = true;
		if (TextUtils.isEmpty(content)) {
			Toast(getApplicationContext(), "评论内容不能为空,请填写内容!");
			flag = false;
		} else if (content.length() > 500) {
			Toast(getApplicationContext(), "评论内容最多500字!");
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 提交评论
	 * 
	 */
	public void feedBackDialog(Context mContext) {
		showProgressBar(mContext, "正在提交评论");
		// paramsMap is replaced on each submit, so no keys from an earlier request are carried
		// into the new task.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("feedback", content);
		Task mTask = new Task(TaskType.TS_AppraiseStudent,
				paramsMap);
		MainService.newTask(mTask);
	}

}
