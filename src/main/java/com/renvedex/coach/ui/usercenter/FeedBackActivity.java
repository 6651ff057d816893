/*
 * Collects feedback text from the signed-in trainer and sends it as a background task. After the
 * views are injected, a text watcher keeps the remaining-character label in step with the input
 * box. Tapping submit runs validateData, which also stores the text in content. Only when that
 * passes does feedBackDialog show a progress bar and queue a TS_FeedBack task with that stored
 * text. The reply comes back through refresh, which either keeps the page open or closes it,
 * depending on the result code.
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
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.content_et)
	private EditText content_et;

	@ViewInject(R.id.submit_btn)
	private Button submit_btn;
	
	@ViewInject(R.id.tv_input_length)
    private TextView tv_input_length;

	private String content;
	
	/**
	 * This is the budget shown in the counter. validateData checks the same 500 limit with its own
	 * literal, so the two values have to change together.
	 */
	final int MAX_LENGTH = 500;
	/**
	 * Starts at the full budget and is recomputed on each edit, so typing 12 characters leaves
	 * 488. The value goes below zero once the text is longer than 500.
	 */
	int Rest_Length=MAX_LENGTH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Injection must come after setContentView so the annotated fields and the click binding
		// can find their views. setOnClickListener then dereferences content_et.
		ViewUtils.inject(this);
		initView();
		setOnClickListener();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("意见反馈");
	}

	private void setOnClickListener() {
		content_et.addTextChangedListener(new TextWatcher() {
			
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Computed from the whole current text rather than from count and before, so
            	// pasting or deleting many characters at once still gives the right figure.
            	Rest_Length =  MAX_LENGTH - content_et.getText().length();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	tv_input_length.setText("还可以输入"+Rest_Length+"个字");
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	tv_input_length.setText("还可以输入"+Rest_Length+"个字");
            }
        });
	}

	@Override
	@OnClick({ R.id.submit_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			if (validateData()) {
				hideSoftInputView();
				feedBackDialog(FeedBackActivity.this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FeedBack:
			if (!ConstantsUtil.NetworkStatus) { // 无网络时结果为null
				Toast(getApplicationContext(), R.string.app_network);
				break;
			}
			ResultEntity resultEntity = (ResultEntity) param[1];
			// Code 0 shows the server's message, if there is one, and keeps the page open for
			// another try. Code 1 shows the message and closes the page. Code -1 asks the user to
			// retry later, and any other code shows nothing.
			if (resultEntity.getResult() == 0) {
				if (resultEntity.getResultInfo() != null) {
					Toast(getApplicationContext(),
							resultEntity.getResultInfo());
				}
				return;
			} else if (resultEntity.getResult() == 1) {
				Toast(getApplicationContext(),resultEntity.getResultInfo());
				finish();	
			}else if (resultEntity.getResult() == -1) {
				Toast(getApplicationContext(), "请稍后重试！");
			    }
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		boolean flag = true;
		// Stores the text that feedBackDialog sends, so validateData has to run before each
		// submission.
		content = content_et.getText().toString();
		// Text made only of spaces passes this check, because isEmpty tests only for null or zero
		// length.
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
	 * 提交意见反馈
	 */
	public void feedBackDialog(Context mContext) {
		showProgressBar(mContext, "正在提交反馈...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("Content", content);
		Task mTask = new Task(TaskType.TS_FeedBack, paramsMap);
		MainService.newTask(mTask);
	}

}
