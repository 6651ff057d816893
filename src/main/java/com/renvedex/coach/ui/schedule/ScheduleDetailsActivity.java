/*
 * Shows one training session passed in through the intent (date, time range, subject, head count
 * and student names) and picks what the coach can do by comparing the current date and time with
 * the session's date, begin time and end time. Each server request fills the shared paramsMap,
 * queues a Task on MainService and shows a progress bar. refresh later receives the task type and
 * result entity and dispatches on the type. The timer button's action depends on timerTime, which
 * only the begin-time result sets. Deleting a student goes through ScheduleAddStudentActivity and
 * comes back through onActivityResult, which rebuilds the student label.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.entity.StudentAppraiseEntity;
import com.renvedex.coach.entity.StudentListEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.entity.TimerTimeEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.StudentAppraiseAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleDetailsActivity extends BaseActivity {

	@ViewInject(R.id.tvDate) private TextView tvDate; //训练日期
	@ViewInject(R.id.tvTime) private TextView tvTime; //训练时间
	@ViewInject(R.id.tvSubject) private TextView tvSubject; //训练项目
	@ViewInject(R.id.tvUserNum) private TextView tvUserNum; //人数
	@ViewInject(R.id.tvStudent) private TextView tvStudent; //学员列表
	@ViewInject(R.id.btnLaunchTimer) private Button btnLaunchTimer; //发起计时
	@ViewInject(R.id.llAppraise) private LinearLayout llAppraise; //学员评价布局
	@ViewInject(R.id.lvAppraise) private ListView lvAppraise; //学员评价
	@ViewInject(R.id.btnRightSave) private Button btnRightSave; //删除学员
	
	/**
	 * Created when the first appraisal page arrives with refreshType 0; later refresh types reuse
	 * this instance, so they rely on that first page having been handled.
	 */
	private StudentAppraiseAdapter mStudentAppraiseAdapter;
	private SubScheduleEntity subSchedule;
	/**
	 * Filled only by a successful TS_GetTrainBeginTime result; onClick and startScheduleTimerAct
	 * both read it.
	 */
	private TimerTimeEntity timerTime; //计时时间
	private int pageIndex = 1;
	private int pageTotal;
	private List<StudentAppraiseEntity> appraiseList = new ArrayList<StudentAppraiseEntity>();
	/**
	 * Request code for the delete-student screen; onActivityResult matches on it to know the
	 * returned extra is a removed student.
	 */
	private static final int resultDeleteStudent = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("详情页");
		
		// The launching intent must carry a "subSchedule" extra, because every label below is read
		// from it straight away.
		subSchedule = (SubScheduleEntity) getIntent().getSerializableExtra("subSchedule");
		List<ScheduleTimerStudentEntity> scheduleTimerStudentList = (List<ScheduleTimerStudentEntity>) 
				getIntent().getSerializableExtra("studentList");
		List<StudentListEntity> studentList = subSchedule.getStudents();
		// Joins the names with a trailing comma, e.g. students A and B give "A,B,", then hands the
		// text to StringUtils.deleteCommaEndAndStart; with no student list the label keeps an
		// empty name string.
		StringBuffer sb = new StringBuffer();
		String StudentNames = "";
		if (studentList != null) {
			for (StudentListEntity studentListEntity : studentList) {
				sb.append(studentListEntity.getName()).append(",");
			}
			StudentNames = StringUtils.deleteCommaEndAndStart(sb.toString());
		}
		String TypeName,Numbers;
		// A missing subject shows "暂无" and a missing head count shows "0", so the labels never
		// print "null".
		if (subSchedule.getTypeName() != null) {
			TypeName = subSchedule.getTypeName();
		} else {
			TypeName = "暂无";
		}
		if (subSchedule.getNumbers() != null) {
			Numbers = subSchedule.getNumbers();
		} else {
			Numbers = "0";
		}
		if (StudentNames == null) {
			StudentNames = "暂无";
		}
		
		tvDate.setText(subSchedule.getTrainDate());
		tvTime.setText("时间：" + subSchedule.getBeginTime() + "~" + subSchedule.getEndTime());
		tvSubject.setText("培训项目：" + TypeName);
		tvUserNum.setText("人数：" + Numbers);
		tvStudent.setText("学员列表：" + StudentNames);
		int dateFlag = 0,timeFlag = 0,startTime = 0;
		boolean flagDelStudent = false;
		// A positive dateFlag takes the appraisal path, zero runs the same-day checks on end and
		// begin time, and any other value hides the appraisal list and allows deleting students.
		dateFlag = StringUtils.dateCompare(StringUtils.dateFormaterToDay,
				StringUtils.getCurrentDateTimeDay(),subSchedule.getTrainDate());
		
		timeFlag = StringUtils.dateCompare(StringUtils.dateFormaterToHour,
				StringUtils.getTimeFormaterToHour(), subSchedule.getEndTime());
		
		// Minutes between now and the begin time; a value of 8 (or any value of 10 or less,
		// negatives included) fetches the timing begin time, while 15 only shows the ten-minute
		// notice.
		startTime = StringUtils.nMinsBetweenTwoDate(StringUtils.getTimeFormaterToHour(), subSchedule.getBeginTime());
		
		if (dateFlag > 0) {
			//学员评价
			getAppraise(this, subSchedule.getTrainsScheduleItemTrainerId());
		} else if (dateFlag == 0){ //在当前日期
			 // On the session day, a negative timeFlag takes the before-end path that prepares
			 // timing and allows deletion; otherwise appraisals are loaded as for a past date.
			 if (timeFlag < 0){
				//可发起计时的开始时间是训练之前的10分钟
				if (startTime <= 10) {
					//获取已计时开始的时间
					getTrainBeginTime(this, subSchedule.getTrainsScheduleItemTrainerId());
				} else {
					//该课程可在开始时间提前10分钟内发起计时
					Toast(getApplicationContext(), "该课程可在开始时间提前10分钟内发起计时");
				}
				//隐藏列表布局
				llAppraise.setVisibility(View.GONE);
				//可以删除学员
				flagDelStudent = true;
			 } else {
				 //学员评价
					getAppraise(this, subSchedule.getTrainsScheduleItemTrainerId());
			 }
		} else {
			//隐藏列表布局
			llAppraise.setVisibility(View.GONE);
			//可以删除学员
			flagDelStudent = true;
		}
		
		// Deletion is offered on the same paths that hide the appraisal layout, never on the paths
		// that load appraisals.
		if (flagDelStudent) {
			btnRightSave.setVisibility(View.VISIBLE);
			btnRightSave.setText("删除学员");
		}
		
		
	}

	//获取已计时开始的时间
	public void getTrainBeginTime(Context mContext,int id) {
		showProgressBar(mContext, "正在获取已计时时间...");
		// paramsMap is shared by all requests, so each call replaces it with a fresh map before
		// queuing its task.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsScheduleItemTrainerId", id);
		// Sends the device's current time, formatted to the second, along with the schedule item
		// id.
		paramsMap.put("AppCurrentTime", StringUtils.getCurrentDateTimeSecond());
		
		Task mTask = new Task(TaskType.TS_GetTrainBeginTime, paramsMap);
		MainService.newTask(mTask);
	}
	//获取学员评价
	public void getAppraise(Context mContext,int id) {
		showProgressBar(mContext, "正在获取学员评价...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("Id", id);

		Task mTask = new Task(TaskType.TS_GetAppraise, paramsMap);
		MainService.newTask(mTask);
	}
	//发起计时
	public void launchTimer(Context mContext,int id) {
		showProgressBar(mContext, "正在发起计时...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainsScheduleItemTrainerId", id);

		Task mTask = new Task(TaskType.TS_LaunchTimer, paramsMap);
		MainService.newTask(mTask);
	}
	//查询计时的学员列表
	public void findStudent(Context mContext,int id) {
		showProgressBar(mContext, "正在查询计时的学员...");
		paramsMap = new HashMap<String, Object>();
		// Sends a fixed set of timing statuses with the schedule item id, and the result opens the
		// timer screen.
		paramsMap.put("TimeKeepStatus", "1,2,3,4");
		paramsMap.put("TrainsScheduleItemTrainerId", id);

		Task mTask = new Task(TaskType.TS_FindStudent, paramsMap);
		MainService.newTask(mTask);
	}
	
	
	
	@Override
	@OnClick({R.id.btnLaunchTimer, R.id.btnRightSave})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLaunchTimer:
			// The button label set in refresh matches this branch: no begin time means "发起计时"
			// starts timing, and a begin time means "查看计时" looks up the students already being
			// timed.
			if (timerTime.getTrainBeginTime() == null) {
				//发起计时
				launchTimer(this, subSchedule.getTrainsScheduleItemTrainerId());
			} else {
				findStudent(this, subSchedule.getTrainsScheduleItemTrainerId());
			}
			break;
		case R.id.btnRightSave: //删除学员
			// With no students (or no list) there is nothing to delete, so the delete screen is not
			// opened.
			if (subSchedule.getStudents() == null || subSchedule.getStudents().size() == 0) {
				Toast(getApplicationContext(), "暂无可删除的学员");
				return;
			}
			// Copies only each student's id and name into the entity type that the delete screen
			// expects.
			List<ScheduleTimerStudentEntity> scheduleTimerStudentList = new ArrayList<ScheduleTimerStudentEntity>();
			for (StudentListEntity studentListEntity : subSchedule.getStudents()) 
			{
				ScheduleTimerStudentEntity scheduleTimerStudentEntity = new ScheduleTimerStudentEntity();
				scheduleTimerStudentEntity.setId(studentListEntity.getId());
				scheduleTimerStudentEntity.setName(studentListEntity.getName());
				scheduleTimerStudentList.add(scheduleTimerStudentEntity);
			}
			
			Intent mIntent = new Intent();
			mIntent.setClass(this, ScheduleAddStudentActivity.class);
			mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			mIntent.putExtra("studentList", (Serializable)scheduleTimerStudentList);
			// The result returns under resultDeleteStudent and is handled in onActivityResult.
			startActivityForResult(mIntent, resultDeleteStudent);
			break;
		default:
			break;
		}
	}
	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void refresh(Object... param) {
		// Every request showed a progress bar, so it is hidden first for each result type,
		// including failures.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetAppraise:// 学员评价
			// When ConstantsUtil.NetworkStatus is false, only the network message is shown and
			// param[1] is never read. A result of 0 shows the server's message, 1 is success, and
			// any other value does nothing.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_appraise = (DatalistResultEntity) param[1];
				if (resultEntity_appraise.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_appraise.getResultInfo());
				} else if (resultEntity_appraise.getResult() == 1){// 成功
					List<StudentAppraiseEntity> onePageList = (ArrayList<StudentAppraiseEntity>) resultEntity_appraise.getDataList();
					// refreshType comes from the base class; 0 builds a new adapter from the
					// returned page, while 1 and 2 pass appraiseList to the existing adapter.
					if (refreshType == 0) {
						mStudentAppraiseAdapter = new StudentAppraiseAdapter(this,onePageList);
						lvAppraise.setAdapter(mStudentAppraiseAdapter);
					} else if (refreshType == 1) {
						mStudentAppraiseAdapter.setNewList(appraiseList);
					} else if (refreshType == 2) {
						mStudentAppraiseAdapter.setNewList(appraiseList);
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_LaunchTimer: //发起计时
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_launchTimer = (DatalistResultEntity) param[1];
				if (resultEntity_launchTimer.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_launchTimer.getResultInfo());
				} else if (resultEntity_launchTimer.getResult() == 1){// 成功
					List<ScheduleTimerStudentEntity> scheduleTimerStudentList = 
							(ArrayList<ScheduleTimerStudentEntity>) resultEntity_launchTimer.getDataList();
					// Both a newly launched timer and a lookup of timed students lead to the same
					// timer screen, with the returned list as its students.
					startScheduleTimerAct(scheduleTimerStudentList);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_FindStudent: //查询计时的学员列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_findStudent = (DatalistResultEntity) param[1];
				if (resultEntity_findStudent.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_findStudent.getResultInfo());
				} else if (resultEntity_findStudent.getResult() == 1){// 成功
					List<ScheduleTimerStudentEntity> scheduleTimerStudentList = 
							(ArrayList<ScheduleTimerStudentEntity>) resultEntity_findStudent.getDataList();
							startScheduleTimerAct(scheduleTimerStudentList);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetTrainBeginTime: //获取已计时开始的时间
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity_TimerTime = (OneResultEntity) param[1];
				if (resultEntity_TimerTime.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_TimerTime.getResultInfo());
				} else if (resultEntity_TimerTime.getResult() == 1){// 成功
					// An end time means timing is finished. In that case the launch button is
					// hidden and appraisals are requested and shown.
					timerTime = (TimerTimeEntity) resultEntity_TimerTime.getEntity();
					if (timerTime.getTrainEndTime() != null) {
						btnLaunchTimer.setVisibility(View.GONE);
						getAppraise(this, subSchedule.getTrainsScheduleItemTrainerId());
						llAppraise.setVisibility(View.VISIBLE);
					} else {
						btnLaunchTimer.setVisibility(View.VISIBLE);
					}
					
					// Independent of the end-time check above, the label follows the begin time so
					// that onClick runs the matching action.
					if (timerTime.getTrainBeginTime() != null) {
						btnLaunchTimer.setText("查看计时");
					} else {
						btnLaunchTimer.setText("发起计时");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	private void startScheduleTimerAct(List<ScheduleTimerStudentEntity> scheduleTimerStudentList) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ScheduleTimerActivity.class);
		mIntent.putExtra("subSchedule", subSchedule);
		mIntent.putExtra("timerTime", timerTime); //计时时间
		mIntent.putExtra("timerStudentList", (Serializable)scheduleTimerStudentList); //学员列表
		startActivity(mIntent);
		// This screen finishes after opening the timer, so going back from the timer screen does
		// not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the student list stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case resultDeleteStudent: //删除列表的回调
				ScheduleTimerStudentEntity scheduleTimerStudentEntity = 
				(ScheduleTimerStudentEntity) data.getSerializableExtra("scheduleTimerStudent");
				List<StudentListEntity> studentsList = null; 
				// Removes only the first student whose id matches the returned one and stops at
				// once, so no index is used after the list shrinks. If nothing matches,
				// studentsList stays null and the label shows the prefix with no names.
				for (int i = 0; i < subSchedule.getStudents().size(); i++) {
					if (subSchedule.getStudents().get(i).getId() == scheduleTimerStudentEntity.getId()) {
						subSchedule.getStudents().remove(i);
						studentsList = subSchedule.getStudents();
						break;
					}
				}
				
				StringBuffer sb = new StringBuffer();
				String studentNameLists = "";
				if (studentsList != null) {
					for (StudentListEntity studentListEntity : studentsList) {
						sb.append(studentListEntity.getName()).append(",");
					}
					studentNameLists = StringUtils.deleteCommaEndAndStart(sb.toString());
				}
				
				// The label is rebuilt from the list remaining in subSchedule, so it and the
				// delete screen's next input stay in step.
				tvStudent.setText("学员列表：" + studentNameLists);
				break;
			default:
				break;
			}
		}
	}
	
	
}
