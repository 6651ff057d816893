/*
 * Shows one former student's profile and loads that student's subject scores. The profile arrives
 * as the serialized "student" extra. initView fills the header views from it, then queues a
 * TS_GetHistorySubjectAchieveInfo task keyed by the student's ApplyId. refresh receives the reply
 * and binds the score list through a SubjectAdapter. The title-bar button, relabelled here, opens
 * the appraisal page.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.entity.SubjectEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.SubjectAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class HistoryStudentDetailsActivity extends BaseActivity {

	@ViewInject(R.id.lvSubject)
	private ListView lvSubject;
	
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	
	@ViewInject(R.id.student_head_portrait)
	private CircleImageView student_head_portrait;
	
	@ViewInject(R.id.tvName)
	private TextView tvName;
	
	@ViewInject(R.id.tvIdCard)
	private TextView tvIdCard;
	
	@ViewInject(R.id.tvRegistrationTime)
	private TextView tvRegistrationTime;
	
	@ViewInject(R.id.tvCurSubject)
	private TextView tvCurSubject;
	
	private StudentEntity student;
	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_student_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("学员详细信息");
		// The shared title bar's right button is hidden by default on other pages, so it is made
		// visible and relabelled for this page only.
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("评价");
		bitmapUtils = XUtilsBitmap.getBitmapUtils(HistoryStudentDetailsActivity.this);
		
		// The extra is required. showValue dereferences the entity and getSubjectInfo reads it
		// back from this field, so this assignment must come before both calls.
		student=(StudentEntity)getIntent().getSerializableExtra("student");
		showValue(student);
		getSubjectInfo(HistoryStudentDetailsActivity.this);
	}

	private void showValue(StudentEntity student) {
		// The portrait is loaded only when there is a card path, by appending that path to the
		// photo base URI. Otherwise the view keeps its layout default.
		if (student.getCardPath()!=null) {
			bitmapUtils.display(student_head_portrait, ConstantsUtil.PhotoUri+student.getCardPath());
		}
		tvName.setText(student.getName());
		tvIdCard.setText("身份证号："+student.getCardNo());
		tvRegistrationTime.setText(student.getApplyDate());
		tvCurSubject.setText(student.getStudentStatus());
	}

	/**
	 * 获取成绩列表
	 */
	public void getSubjectInfo(Context mContext) {
		// The progress bar shown here is hidden by refresh when the reply arrives, whatever its
		// outcome.
		showProgressBar(HistoryStudentDetailsActivity.this,"正在获取成绩列表...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", student.getApplyId());
		Task mTask = new Task(TaskType.TS_GetHistorySubjectAchieveInfo,paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({R.id.btnRightSave})
	public void onClick(View v) {
		Intent mIntent=new Intent();
		mIntent.setClass(HistoryStudentDetailsActivity.this, AppraiseStudentActivity.class);
		startActivity(mIntent);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type=(Integer) param[0];
		switch (type) {
		case TaskType.TS_GetHistorySubjectAchieveInfo:
			DatalistResultEntity result = (DatalistResultEntity) param[1];
			// The list is bound only when the network flag is set and the result code is 1. Any
			// other outcome leaves the list empty and shows no message. Because the flag is tested
			// first, result is never read when the flag is clear.
			if (ConstantsUtil.NetworkStatus && result.getResult() == 1) {
				lvSubject.setAdapter(new SubjectAdapter(this, (List<SubjectEntity>) result.getDataList(), null, 1));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		// Nothing on this page is user input, so the validation hook just returns false.
		return false;
	}
}
