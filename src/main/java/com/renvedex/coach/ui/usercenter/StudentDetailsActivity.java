/*
 * Shows one student's details and exam records. The StudentEntity comes from the "student" intent
 * extra. showValue fills the text and image views, then two tasks go to MainService with the
 * student's apply id: one for subject-one scores and one for subject-two exam records. Both
 * replies come back through refresh, keyed by task type, and each binds a SubjectAdapter in mode 1
 * or 2 to its own list view. Tapping the phone number asks before placing a call, and the title's
 * right button opens the appraisal screen.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.ApplySubjectRecordEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.entity.SubjectEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.SubjectAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.XUtilsBitmap;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentDetailsActivity extends BaseActivity {
	@ViewInject(R.id.student_head_portrait)
	private CircleImageView student_head_portrait;
	@ViewInject(R.id.imgSexDetail_men)
	private ImageView imgSexDetail_men;// 图标：男
	@ViewInject(R.id.imgSexDetail_women)
	private ImageView imgSexDetail_women;// 图标：女
	@ViewInject(R.id.tvName)
	private TextView tvName;// 姓名
	@ViewInject(R.id.tvIdCard)
	private TextView tvIdCard;// 身份证
	@ViewInject(R.id.tvRegistrationTime)
	private TextView tvRegistrationTime;// 报名时间
	@ViewInject(R.id.tvCurSubject)
	private TextView tvCurSubject;// 当前课程
	@ViewInject(R.id.tvStudentPhone)
	private TextView tvStudentPhone;// 手机号
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;// 编辑按钮
	@ViewInject(R.id.lvSubject)
	private ListView lvSubject;
	@ViewInject(R.id.lvSubject2)
	private ListView lvSubject2;
	private BitmapUtils bitmapUtils;

	/**
	 * Set once in initView from the intent, then read by showValue, both requests and the call
	 * dialog; each of these uses assumes the extra was present.
	 */
	private StudentEntity student;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("学员详细信息");
		// The shared right title button is shown and relabelled so that on this screen it opens
		// the appraisal screen.
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("评价");
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		// The key matches the one StudentAppraiseActivity puts on its intent.
		student = (StudentEntity) getIntent().getSerializableExtra("student");
		showValue(student);

		// 显示科目一成绩列表
		getSubjectInfo(StudentDetailsActivity.this);
		// 显示科目二成绩列表
		getExamapplyRecord(StudentDetailsActivity.this);
	}

	private void showValue(StudentEntity student) {
		// The photo loads only for a non-null card path, prefixed with ConstantsUtil.PhotoUri;
		// otherwise the view keeps whatever it already showed.
		if (student.getCardPath() != null) {
			bitmapUtils.display(student_head_portrait,ConstantsUtil.PhotoUri+student.getCardPath());
		}
		tvName.setText(student.getName());
		tvIdCard.setText("身份证号：" + student.getCardNo());
		tvRegistrationTime.setText(student.getApplyDate());
		tvCurSubject.setText(student.getTypeName()+"在学");
		tvStudentPhone.setText(student.getMobile());
		
		// Calling equals on the literal tolerates a null sex; any value other than "1" or "2"
		// leaves both icons as they were.
		if("1".equals(student.getSex())){
			imgSexDetail_men.setVisibility(View.VISIBLE);
		}else if("2".equals(student.getSex())){
			imgSexDetail_women.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 获取成绩列表
	 * 
	 * @param mContext
	 */
	public void getSubjectInfo(Context mContext) {
		// Only this request shows the progress bar; refresh hides it on any reply, so whichever of
		// the two replies arrives first ends it.
		showProgressBar(StudentDetailsActivity.this, "正在获取成绩列表...");
		paramsMap = new HashMap<String, Object>();
		// Both requests are keyed by the same apply id.
		paramsMap.put("ApplyId", student.getApplyId());
		Task mTask = new Task(TaskType.TS_GetSubjectInfo, paramsMap);
		MainService.newTask(mTask);
	}

	/***
	 * 获取二科成绩列表
	 * 
	 * @param mContext
	 */
	public void getExamapplyRecord(Context mContext) {
		// This request is sent without a progress bar of its own.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", student.getApplyId());
		Task mTask = new Task(TaskType.TS_GetExamapplyRecord, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({ R.id.tvStudentPhone, R.id.btnRightSave })
	public void onClick(View v) {
		// The intent is used only by the appraise button.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.tvStudentPhone:
			CustomAlertDialog mCustomDialog = new CustomAlertDialog(this)
					.builder(R.style.DialogTVAnimWindowAnim);
			mCustomDialog.setTitle("确定呼叫？");
			// The mobile number is shown in the prompt and also built into the tel: URI below.
			mCustomDialog.setMsg(student.getMobile());
			mCustomDialog
					.setPositiveButton(
							getResources().getString(R.string.dialog_call),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, so it needs the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ student.getMobile()));
									startActivity(intent);
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.dialog_cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
			break;
		case R.id.btnRightSave:
			// The appraisal screen starts with no extras.
			mIntent.setClass(this, AppraiseStudentActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// Hidden on every reply, whichever of the two requests it answers.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetSubjectInfo:// 获取科目一成绩列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {
					List<SubjectEntity> subjectList = (ArrayList<SubjectEntity>) resultEntity_noticeList
							.getDataList();
					// Subject-one data goes in as the first list with mode 1, and the second list
					// is null.
					SubjectAdapter mSubjectAdapter = new SubjectAdapter(this,
							subjectList, null, 1);
					lvSubject.setAdapter(mSubjectAdapter);
				} else if (resultEntity_noticeList.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetExamapplyRecord:// 获取科目二成绩列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {
					List<ApplySubjectRecordEntity> subjectList = (ArrayList<ApplySubjectRecordEntity>) resultEntity_noticeList
							.getDataList();
					// This adapter is bound only when the list has items; an empty or null list
					// leaves lvSubject2 as it was, while the subject-one branch binds without such
					// a check.
					if (subjectList != null && subjectList.size() > 0) {
						SubjectAdapter mSubjectAdapter2 = new SubjectAdapter(
								this, null, subjectList, 2);
						lvSubject2.setAdapter(mSubjectAdapter2);
					}
				} else if (resultEntity_noticeList.getResult() == -1) {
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

	@Override
	protected boolean validateData() {
		// Nothing here takes input, so validation always reports false.
		return false;
	}

}
