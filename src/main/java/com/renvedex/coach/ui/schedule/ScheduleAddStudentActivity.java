/*
 * Lets the user pick one student from a list passed in the intent. Depending on the mode read from
 * the intent flags, it then submits an add-late, add-anytime or delete request as a background
 * Task. Tapping a row stores the pick in scheduleTimerStudent and marks it in the adapter, while
 * the select-all button only toggles check boxes. Save checks that a pick exists, then dispatches
 * by mode, and delete first asks for confirmation. refresh receives each task's type and result,
 * and on success it returns the picked student to the caller with RESULT_OK and closes.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.schedule.adapter.ScheduleTimerStudentAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 新增计时学员
 */
public class ScheduleAddStudentActivity extends BaseActivity implements
		ScheduleTimerStudentAdapter.onCheckedChanged, AdapterView.OnItemClickListener {
	@ViewInject(R.id.lvStudent)
	private ListView lvStudent;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	@ViewInject(R.id.btn_All_Select)
	private Button btn_All_Select;

	/**
	 * Mirrors the select-all state; it is flipped by the button and also set by the adapter
	 * through getAllCheckData.
	 */
	private boolean isAllCheck = false;


	private List<ScheduleTimerStudentEntity> scheduleStudentList = new ArrayList();
	private List<ScheduleTimerStudentEntity> scheduleStudentSelected = new ArrayList();
	private ScheduleTimerStudentAdapter mScheduleStudentAdapter;
	/**
	 * The one student picked by tapping a row. Every request reads its ids, and a successful
	 * result returns it to the caller. It is null until a row is tapped.
	 */
	private ScheduleTimerStudentEntity scheduleTimerStudent;
	/**
	 * Screen mode: 0 adds a late student, 1 adds an anytime student, 2 deletes. Any other value
	 * sets no title, and save then does nothing after validation.
	 */
	private int AddStudentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		// the screen mode is passed in the intent flags
		AddStudentType = getIntent().getFlags();
		switch (AddStudentType) {
			case 0:
				setHeadTitle("新增迟到学员");
				break;
			case 1:
				setHeadTitle("新增未发起计时的学员");
				break;
			case 2:
				setHeadTitle("删除学员");
			default:
				break;
		}

		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("确定");
		// Callers must pass the list under "studentList". The adapter and onItemClick index into
		// this same list, so a row position maps to the same entry in both.
		scheduleStudentList = (List<ScheduleTimerStudentEntity>) getIntent()
				.getSerializableExtra("studentList");
		mScheduleStudentAdapter = new ScheduleTimerStudentAdapter(this,
				scheduleStudentList);
		mScheduleStudentAdapter.setOnCheckedChanged(this);
		lvStudent.setAdapter(mScheduleStudentAdapter);
	}


	/***
	 * 新增迟到学员
	 */
	public void addStudent(Context mContext) {
		// The progress bar shown here is hidden at the start of refresh, whatever the result.
		showProgressBar(mContext, "正在添加学员...");
		paramsMap = new HashMap<String, Object>();
		// Only the tapped student's schedule-item student id is sent; the answer arrives in
		// refresh as TS_CommitAddStudent.
		paramsMap.put("TrainsScheduleItemStudentId", scheduleTimerStudent.getTrainsScheduleItemStudentId());
		Task mTask = new Task(TaskType.TS_CommitAddStudent, paramsMap);
		MainService.newTask(mTask);
	}

	public void addAnytimeStudent(Context mContext) {
		showProgressBar(mContext, "正在添加学员...");
		// Mode 1 callers must also pass the course under "anyTimeEntity"; its id is sent together
		// with the student's ApplyId.
		AnyTimeCourseEntity mAnyTimeCourseEntity = (AnyTimeCourseEntity) getIntent().getSerializableExtra("anyTimeEntity");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsanytimeTrainerId", mAnyTimeCourseEntity.getId());
		paramsMap.put("ApplyId", scheduleTimerStudent.getApplyId());
		Task mTask = new Task(TaskType.TS_AnyTimeInsertAnytimeStudent, paramsMap);
		MainService.newTask(mTask);
	}

	/***
	 * 删除被取消的学员
	 */
	public void deleteStudent(Context mContext, int studentId) {
		showProgressBar(mContext, "正在删除被取消的学员...");
		paramsMap = new HashMap<String, Object>();
		// The caller passes the row's own id, not the schedule-item student id used when adding.
		paramsMap.put("Id", studentId);
		Task mTask = new Task(TaskType.TS_DelStudent, paramsMap);
		MainService.newTask(mTask);
	}


	@OnClick(value = {R.id.btn_All_Select, R.id.btnRightSave})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_All_Select:
				if (isAllCheck) {
					isAllCheck = false;
					// Every box is cleared, so no tapped student stays selected.
					scheduleTimerStudent = null;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
				} else {
					isAllCheck = true;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
				}

				// Applies the new state to every row by index. Checking all leaves
				// scheduleTimerStudent unchanged, so it still holds whatever row was tapped last.
				for (int i = 0; i < scheduleStudentList.size(); i++) {
					mScheduleStudentAdapter.Group_CheckBox(i, isAllCheck);
				}
				break;
			case R.id.btnRightSave:
				// Validation comes first, so no request or dialog starts without a tapped student.
				if (validateData() == true) {
					switch (AddStudentType) {
						case 0:
							addStudent(this);
							break;
						case 1:
							addAnytimeStudent(this);
							break;
						case 2:
							deleteStudentDialog();
							break;
						default:
							break;
					}
				}
				break;
			default:
				break;
		}
	}

	/***
	 * 删除学员提示
	 */
	private void deleteStudentDialog() {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(ScheduleAddStudentActivity.this)
				.builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("取消提示");
		mCustomDialog.setMsg("是否确认取消选中的学员?");
		mCustomDialog
				.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only this confirm button sends the request; the cancel listener
								// below does nothing, so no request is made.
								deleteStudent(ScheduleAddStudentActivity.this, scheduleTimerStudent.getId());
							}
						})
				.setNegativeButton(getResources().getString(R.string.dialog_cancel),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] holds the task type and param[1] the parsed result, whose class depends on the
		// type.
		int type = (Integer) param[0];
		switch (type) {
			case TaskType.TS_DelStudent:
				// When the network flag is off, the result is not read and only a network message
				// is shown.
				if (ConstantsUtil.NetworkStatus) {
					ResultEntity resultEntityEndTimer = (ResultEntity) param[1];
					// Result 0 shows the server's message and keeps the screen open, 1 returns the
					// student and closes, and -1 asks the user to retry later. Any other value
					// shows nothing.
					if (resultEntityEndTimer.getResult() == 0) {
						Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());

					} else if (resultEntityEndTimer.getResult() == 1) {
						Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());
						Intent mIntent = new Intent();
						mIntent.putExtra("scheduleTimerStudent", scheduleTimerStudent);
						setResult(RESULT_OK, mIntent);
						finish();
					} else if (resultEntityEndTimer.getResult() == -1) {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_CommitAddStudent:
				// Same handling as deletion, applied to the add-late request.
				if (ConstantsUtil.NetworkStatus) {
					ResultEntity resultEntityEndTimer = (ResultEntity) param[1];
					if (resultEntityEndTimer.getResult() == 0) {
						Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());

					} else if (resultEntityEndTimer.getResult() == 1) {
						Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());
						Intent mIntent = new Intent();
						mIntent.putExtra("scheduleTimerStudent", scheduleTimerStudent);
						setResult(RESULT_OK, mIntent);
						finish();
					} else if (resultEntityEndTimer.getResult() == -1) {
						Toast(getApplicationContext(), "请稍后重试!");
					}
				} else {
					Toast(getApplicationContext(), R.string.app_network);
				}
				break;
			case TaskType.TS_AnyTimeInsertAnytimeStudent:
				if (ConstantsUtil.NetworkStatus) {
					OneResultEntity resultEntity = (OneResultEntity) param[1];
					if (resultEntity.getResult() == 0) {
						// The anytime result has no -1 branch, and a result of 0 shows a message
						// only when one is present.
						if (resultEntity.getResultInfo() != null) {
							Toast(getApplicationContext(), resultEntity.getResultInfo());
						}
					} else if (resultEntity.getResult() == 1) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
						Intent mIntent = new Intent();
						mIntent.putExtra("scheduleTimerStudent", scheduleTimerStudent);
						setResult(RESULT_OK, mIntent);
						finish();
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
		boolean flag = true;
		// Only a tapped row sets the selection; the select-all button checks boxes but never sets
		// it, and clearing all boxes clears it, so save is then refused.
		if (scheduleTimerStudent == null) {
			flag = false;
			Toast(getApplicationContext(), "请选择一名学员");
		}
		return flag;
	}

	@Override
	public void getAllCheckData(boolean isAllCheck) {
		// Called by the adapter when its check boxes change, so the flag and button image follow
		// boxes ticked one by one.
		this.isAllCheck = isAllCheck;
		if (isAllCheck) {
			btn_All_Select
					.setBackgroundResource(R.drawable.btn_check_on_selected);
		} else {
			btn_All_Select
					.setBackgroundResource(R.drawable.btn_check_off_selected);
		}
	}

	@OnItemClick(value = R.id.lvStudent)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		scheduleTimerStudent = scheduleStudentList.get(position);
		// Calls configCheckMap(false) and then marks only this position true in the adapter's
		// static isCheckMap before redrawing. For example, tapping row 3 after row 1 leaves
		// position 3 marked and the selection pointing at entry 3.
		mScheduleStudentAdapter.configCheckMap(false);
		ScheduleTimerStudentAdapter.isCheckMap.put(position, true);
		mScheduleStudentAdapter.notifyDataSetChanged();
	}
}
