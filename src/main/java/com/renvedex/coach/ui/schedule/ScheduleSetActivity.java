/*
 * Lets a trainer pick a training subject, tick students for it and enter a maximum head count,
 * then hands these choices back to the calling screen as the activity result. It can also delete
 * the schedule entries passed in by the caller. Every server call is queued as a Task on
 * MainService with a fresh paramsMap. Results come back through refresh, keyed by task type, in
 * this order: subjects load on start, students load after a subject click, and the delete request
 * goes out after confirmation. The subject and student lists, their adapters and the select-all
 * flag are shared between these handlers.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleCommitEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.schedule.adapter.ScheduleStudentAdapter;
import com.renvedex.coach.ui.schedule.adapter.ScheduleSubjectAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the student adapter's check-change callback so the select-all button image follows
 * the students' checked state.
 */
public class ScheduleSetActivity extends BaseActivity implements ScheduleStudentAdapter.onCheckedChanged {

	@ViewInject(R.id.lvSubject)
	private ListView lvSubject;

	@ViewInject(R.id.etMaxNumStudent)
	private EditText etMaxNumStudent;

	@ViewInject(R.id.lvStudent)
	private ListView lvStudent;

	@ViewInject(R.id.btn_All_Select)
	private Button btn_All_Select;

	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;

	/**
	 * Schedule entries supplied by the caller under "subSchedule"; only deleteSchedule reads them,
	 * to build the delete request.
	 */
	private List<SubScheduleEntity> checkedChildren;
	/**
	 * Raw text of the max-count field, captured only in validateData and returned unparsed, so any
	 * non-empty text such as "abc" passes.
	 */
	private String numbers;// 最大人数
	/**
	 * Set by a subject row click and returned with the result.
	 */
	private ScheduleSubjectEntity scheduleSubjectSelected;
	private List<ScheduleSubjectEntity> scheduleSubjectList = new ArrayList<ScheduleSubjectEntity>();
	private List<ScheduleStudentEntity> scheduleStudentList = new ArrayList<ScheduleStudentEntity>();
	/**
	 * Replaced by the adapter's checked list on each validateData call.
	 */
	private List<ScheduleStudentEntity> scheduleStudentSelected = new ArrayList<ScheduleStudentEntity>();

	private ScheduleStudentAdapter mScheduleStudentAdapter;
	private ScheduleSubjectAdapter mScheduleSubjectAdapter;
	/**
	 * True when every student is checked; the select-all button toggles it and the adapter
	 * callback overwrites it.
	 */
	private boolean isAllCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_set);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("设置");
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("删除");
		checkedChildren = (List<SubScheduleEntity>) getIntent().getSerializableExtra("subSchedule");
		// Subjects load at once; the student list stays empty until a subject row is clicked.
		getSubject(this);
	}

	public void getSubject(Context mContext) {
		showProgressBar(mContext, "正在获取培训项目...");
		paramsMap = new HashMap<String, Object>();
		// Subjects are requested for the logged-in trainer's id from the stored user entity.
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());
		Task mTask = new Task(TaskType.TS_GetSubject, paramsMap);
		MainService.newTask(mTask);
	}

	public void GetSubjectByStudent(Context mContext, int typeId) {
		showProgressBar(mContext, "正在获取学员...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity().getId());
		// SubStatus carries the clicked subject's type id, so the students returned belong to that
		// subject.
		paramsMap.put("SubStatus", typeId);
		Task mTask = new Task(TaskType.TS_GetSubjectByStudent, paramsMap);
		MainService.newTask(mTask);
	}

	public void deleteSchedule(Context mContext) {
		showProgressBar(mContext, "正在删除排课...");
		paramsMap = new HashMap<String, Object>();
		List<ScheduleCommitEntity> scheduleCommitList = new ArrayList<ScheduleCommitEntity>();
		// Each checked entry contributes only its TrainsScheduleItemTrainerId; for example, two
		// entries give a list of two commit entities.
		for (SubScheduleEntity subScheduleEntity : checkedChildren) {
			ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
			scheduleCommitEntity.setTrainsScheduleItemTrainerId(subScheduleEntity.getTrainsScheduleItemTrainerId());
			scheduleCommitList.add(scheduleCommitEntity);
		}
		// The id list is wrapped in one outer entity's data, and that entity is sent under
		// "scheduleDelete".
		ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
		scheduleCommitEntity.setData(scheduleCommitList);
		paramsMap.put("scheduleDelete", scheduleCommitEntity);
		Task mTask = new Task(TaskType.TS_DelSchedule, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({ R.id.btnSubmit, R.id.btn_All_Select, R.id.btnRightSave })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_All_Select://全选
			// Ignored until a student list has loaded and its adapter exists.
			if (mScheduleStudentAdapter != null) {
				if (isAllCheck) {
					isAllCheck = false;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
				} else {
					isAllCheck = true;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
				}
				// The new flag goes to every row index, so with 3 students Group_CheckBox is
				// called for 0, 1 and 2 with the same value.
				for (int i = 0; i < scheduleStudentList.size(); i++) {
					mScheduleStudentAdapter.Group_CheckBox(i, isAllCheck);
				}
			}
			break;
		case R.id.btnSubmit://保存
			// The result is set and the screen closed only when validation passes; otherwise
			// validateData has already shown the reason.
			if (validateData()) {
				Intent mIntent = new Intent();
				mIntent.putExtra("studentList", (Serializable) scheduleStudentSelected);
				mIntent.putExtra("subject", scheduleSubjectSelected);
				mIntent.putExtra("numbers", numbers);
				setResult(RESULT_OK, mIntent);
				finish();
			}
			break;
		case R.id.btnRightSave://删除
			// Deletion runs only through the dialog's confirm button.
			deleteCourseDialog();
			break;
		default:
			break;
		}

	}

	private void deleteCourseDialog() {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(ScheduleSetActivity.this).builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("取消提示");
		mCustomDialog.setMsg("是否确认取消选中的课程?");
		mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming sends the delete request; the cancel listener takes no
						// action.
						deleteSchedule(ScheduleSetActivity.this);
					}
				}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();

	}

	@Override
	public void refresh(Object... param) {

		hideProgressBar();
		// param[0] is the task type and param[1] the result entity for that task.
		int type = (Integer) param[0];
		DatalistResultEntity resultEntity_subjectList;
		DatalistResultEntity resultEntity_scheduleList;
		ResultEntity resultEntity;
		switch (type) {
		case TaskType.TS_GetSubject:
			// When NetworkStatus is false, param[1] is never read and only the network toast
			// shows.
			if (ConstantsUtil.NetworkStatus) {
				resultEntity_subjectList = (DatalistResultEntity) param[1];
				// Result 0 shows the server's message, and 1 replaces the subject list and
				// adapter; any other value changes nothing.
				if (resultEntity_subjectList.getResult().intValue() == 0) {
					Toast(getApplicationContext(), resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult().intValue() == 1) {
					scheduleSubjectList = (ArrayList<ScheduleSubjectEntity>) resultEntity_subjectList.getDataList();
					mScheduleSubjectAdapter = new ScheduleSubjectAdapter(ScheduleSetActivity.this, scheduleSubjectList);
					lvSubject.setAdapter(mScheduleSubjectAdapter);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetSubjectByStudent:
			if (ConstantsUtil.NetworkStatus) {
				resultEntity_scheduleList = (DatalistResultEntity) param[1];
				if (resultEntity_scheduleList.getResult().intValue() == 0) {
					Toast(getApplicationContext(), resultEntity_scheduleList.getResultInfo());
				} else if (resultEntity_scheduleList.getResult().intValue() == 1) {
					// Each load replaces the student list and adapter, so checks made under a
					// previously clicked subject are dropped.
					scheduleStudentList = (ArrayList<ScheduleStudentEntity>) resultEntity_scheduleList.getDataList();
					mScheduleStudentAdapter = new ScheduleStudentAdapter(ScheduleSetActivity.this, scheduleStudentList);
					// The activity listens so the select-all button can follow row-level check
					// changes.
					mScheduleStudentAdapter.setOnCheckedChanged(this);//学员勾选状态变化的监听
					lvStudent.setAdapter(mScheduleStudentAdapter);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_DelSchedule:
			if (ConstantsUtil.NetworkStatus) {
				resultEntity = (ResultEntity) param[1];
				// Unlike the list loads, any result other than 0 or 1 gets a generic retry toast.
				if (resultEntity.getResult().intValue() == 0) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult().intValue() == 1) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					// On success the activity finishes without setting a result.
					finish();
				} else {
					Toast(getApplicationContext(), "请稍后重试!");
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
		// Checks run in order: a student adapter must exist, the max-count text must be non-empty,
		// and at least one student must be checked; only the first failure is reported.
		if (mScheduleStudentAdapter != null) {
			numbers = etMaxNumStudent.getText().toString();
			// Refreshes the selected students from the adapter, so the result always reflects the
			// current checks.
			scheduleStudentSelected = mScheduleStudentAdapter.getCheckedChildren();
			if (TextUtils.isEmpty(numbers)) {
				flag = false;
				Toast(getApplicationContext(), "请输入最大人数");
			} else if (scheduleStudentSelected.size() == 0) {
				flag = false;
				Toast(getApplicationContext(), "请至少选择一名学员");
			}
		} else {
			flag = false;
			Toast(getApplicationContext(), "请选择相对应科目里的学员");
		}
		return flag;
	}

	@OnItemClick(R.id.lvSubject)//点击一级项目
	public void onItemClick(AdapterView<?> v, View arg1, int position, long id) {

		// Position indexes scheduleSubjectList directly, matching the adapter built from that same
		// list.
		scheduleSubjectSelected = scheduleSubjectList.get(position);
		GetSubjectByStudent(this, scheduleSubjectSelected.getTypeId());
		// Clears every mark, then marks only the clicked position in the static isCheckMap, so
		// exactly one subject is highlighted.
		mScheduleSubjectAdapter.configCheckMap(false);
		ScheduleSubjectAdapter.isCheckMap.put(position, true);
		mScheduleSubjectAdapter.notifyDataSetChanged();
	}

	@Override
	public void getAllCheckData(boolean isAllCheck) {
		this.isAllCheck = isAllCheck;
		if (isAllCheck) {
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
		} else {
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
		}
	}

}
