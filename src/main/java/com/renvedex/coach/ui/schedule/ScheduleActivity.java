/*
 * Lets a trainer browse the training schedule for one date and assign students, a training type
 * and a number of sessions to chosen schedule items before submitting them. Each request is queued
 * on MainService as a Task, and the answer comes back in refresh(), keyed by the task type. A date
 * fetch fills course tabs, and the selected tab's groups feed the expandable list adapter. Items
 * are set either through ScheduleSetActivity (returned in onActivityResult) or through the one-key
 * chain (one-key data, then students for that subject, then check everything). Submitting reads
 * the shared fields trainDate, checkedChildren, subject, userNumbers and studentId.
 */
package com.renvedex.coach.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CourseModelEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneKeySetEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleClassEntity;
import com.renvedex.coach.entity.ScheduleCommitEntity;
import com.renvedex.coach.entity.ScheduleEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.schedule.adapter.ScheduleCourseModelAdapter;
import com.renvedex.coach.ui.schedule.adapter.ScheduleDateAdapter;
import com.renvedex.coach.ui.schedule.adapter.ScheduleElvAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.wheelview.ScreenInfo;
import com.renvedex.coach.wheelview.WheelMain;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排程界面
 *
 */
public class ScheduleActivity extends BaseActivity implements ScheduleElvAdapter.onCheckedChanged,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	@ViewInject(R.id.gridview_date)
	private GridView gridview_date;
	@ViewInject(R.id.gridview_course_model)
	private GridView gridview_course_model;
	@ViewInject(R.id.elvSchedule)
	private ExpandableListView elvSchedule;
	@ViewInject(R.id.btn_preDay)
	private Button btn_preDay;
	@ViewInject(R.id.btn_toDay)
	private Button btn_toDay;
	@ViewInject(R.id.btn_Tomorrow)
	private Button btn_Tomorrow;
	@ViewInject(R.id.btn_nextDay)
	private Button btn_nextDay;
	@ViewInject(R.id.tvCurDate)
	private TextView tvCurDate;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	@ViewInject(R.id.btn_All_Select)
	private Button btn_All_Select;
	@ViewInject(R.id.tv_All_Select)
	private TextView tv_All_Select;
	@ViewInject(R.id.cb_All_Select)
	private CheckBox cb_All_Select;
	@ViewInject(R.id.btnAnyTime)
	private Button btnAnyTime;
	@ViewInject(R.id.btnSubmit)
	private Button btnSubmit;
	@ViewInject(R.id.rlOneKeySet)
	private RelativeLayout rlOneKeySet;
	@ViewInject(R.id.refreshView_schedule)
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 是否全选
	 */
	private boolean isAllCheck = false;
	/**
	 * Whole answer for trainDate: one entry per course class, whose getItem() yields that class's
	 * schedule groups.
	 */
	private List<ScheduleClassEntity> scheduleClassList = new ArrayList<ScheduleClassEntity>();
	/**
	 * Groups of the course tab currently shown; showScheduleData replaces it, and group indexes
	 * used with the adapter run over its size.
	 */
	private List<ScheduleEntity> scheduleList = new ArrayList<ScheduleEntity>();
	/**
	 * Id and name pairs rebuilt from scheduleClassList in the same order, so a tab position maps
	 * back to its class by id.
	 */
	private List<CourseModelEntity> courseModelList = new ArrayList<CourseModelEntity>();
	/**
	 * Three maps keyed "date", "trainDate" and "week", for today and the next two days.
	 */
	private List<Map<String, Object>> mDateLists = new ArrayList<Map<String, Object>>();
	private ScheduleDateAdapter mScheduleDateAdapter;
	private ScheduleCourseModelAdapter mScheduleCourseModelAdapter;
	private ScheduleElvAdapter mScheduleElvAdapter;
	/**
	 * 被选中的排程Item
	 */
	private List<SubScheduleEntity> checkedChildren;
	/**
	 * Stays null until ScheduleSetActivity returns or the one-key student fetch succeeds;
	 * validateData blocks submitting while it is null.
	 */
	private List<ScheduleStudentEntity> selectStudentLists;
	/**
	 * 日期
	 */
	private String trainDate;
	/**
	 * 标识学员ID
	 */
	private StringBuffer studentId;
	/**
	 * 训练场次
	 */
	private ScheduleSubjectEntity subject;
	/**
	 * 训练次数
	 */
	private String userNumbers;
	/**
	 * Request code for ScheduleSetActivity, matched in onActivityResult.
	 */
	private final int resultScheduleSet = 1;
	/**
	 * 选择课程下表
	 */
	private int courseModelPosition = 0;
	
	/**
	 * Reset to 0 on pull-down, but onRefresh only reloads the current date and does not use it.
	 */
	private int pageIndex = 0;//页码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		// Must follow setContentView so the annotated views can be found, and precede initView,
		// which uses them.
		ViewUtils.inject(this);
		initView();
	}
	@Override
	protected void initView() {
		initTitleBar();
		setHeadTitle("排程");
		btnAnyTime.setVisibility(View.VISIBLE);
		// Only pull-down refresh is active; no footer listener is registered.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		Calendar cal = Calendar.getInstance();
		/*获取从今天起三天的日期*/
		for (int i = 0; i < 3; i++) {
			Map<String, Object> mDateMapValues = new HashMap<String, Object>();
			// Read before cal advances, so each map's weekday matches its own date; starting on a
			// Monday the entries are 周一, 周二, 周三.
			int week = cal.get(Calendar.DAY_OF_WEEK);
			mDateMapValues.put("date", (String) DateFormat.format("MM月dd日", cal));
			mDateMapValues.put("trainDate", (String) DateFormat.format("yyyy-MM-dd", cal));
			mDateMapValues.put("week", getWeek(week));
			mDateLists.add(mDateMapValues);
			cal.add(Calendar.DATE, 1);
		}
		mScheduleDateAdapter = new ScheduleDateAdapter(this, mDateLists);
		gridview_date.setAdapter(mScheduleDateAdapter);
		// The grid is built but hidden; the date is chosen through the four tab buttons instead.
		gridview_date.setVisibility(View.GONE);
		// Starts on today; every later fetch and the commit use this field.
		trainDate = StringUtils.getCurrentDateTimeDay();
		tvCurDate.setText(trainDate);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 0 makes showScheduleData build a new adapter; this runs on first display and on each
		// return, reloading trainDate.
		refreshType = 0;
		getScheduleItem(this,trainDate);
	}
	
	/*获取当前日期是星期几*/
	 public String getWeek(int week) { 
		 // Stays null for any value outside the seven Calendar weekday constants.
		 String sWeek = null;
		 switch(week){
		 case Calendar.SUNDAY:
			 sWeek = "周日";
			 break;
		 case Calendar.MONDAY:
			 sWeek = "周一";
			 break;
		 case Calendar.TUESDAY:
			 sWeek = "周二";
			 break;
		 case Calendar.WEDNESDAY:
			 sWeek = "周三";
			 break;
		 case Calendar.THURSDAY:
			 sWeek = "周四";
			 break;
		 case Calendar.FRIDAY:
			 sWeek = "周五";
			 break;
		 case Calendar.SATURDAY:
			 sWeek = "周六";
			 break;
		 default:
			 break;
		 }
		 return sWeek;
	 }
	 
	 
	/**
	 * 显示排程页面
	 * @param mContext
	 */
	public void getSchedule(Context mContext) {
		// Empty request; its answer is handled under TS_GetSchedule in refresh.
		showProgressBar(mContext,"");
		paramsMap = new HashMap<String, Object>();
		Task mTask = new Task(TaskType.TS_GetSchedule, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 显示排程课程表
	 * @param mContext
	 */
	public void getScheduleItem(Context mContext,String trainDate) {
		// Sends the date and the logged-in trainer's id; the answer arrives in refresh as
		// TS_GetScheduleItem.
		showProgressBar(mContext,"正在获取课程表...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainDate", trainDate);
		paramsMap.put("TrainId", InitApplication.mSpUtil.getUserEntity().getId());
		Task mTask = new Task(TaskType.TS_GetScheduleItem, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 提交课程排程
	 * @param mContext
	 */
	public void commitSchedule(Context mContext) {
		showProgressBar(mContext,"正在提交排课...");
		paramsMap = new HashMap<String, Object>();
		List<ScheduleCommitEntity> scheduleCommitList = new ArrayList<ScheduleCommitEntity>();
		// One commit entity per checked item; all share trainDate, userNumbers, the subject's type
		// id and the student id string, so those must be set first by either setting flow.
		for (SubScheduleEntity subScheduleEntity : checkedChildren) {
			ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
			scheduleCommitEntity.setTrainsScheduleItemId(subScheduleEntity.getId());
			scheduleCommitEntity.setTrainId(InitApplication.mSpUtil.getUserEntity().getId());
			scheduleCommitEntity.setTrainDate(trainDate);
			scheduleCommitEntity.setNumbers(userNumbers);
			scheduleCommitEntity.setTrainScopes(subject.getTypeId());
			// studentId is built as ids each followed by a comma, such as "12,15,", so it goes
			// through StringUtils.deleteCommaEndAndStart before sending.
			scheduleCommitEntity.setApplyId(StringUtils.deleteCommaEndAndStart(studentId.toString()));
			scheduleCommitEntity.setTrainsScheduleItemTrainerId(subScheduleEntity.getTrainsScheduleItemTrainerId());
			scheduleCommitList.add(scheduleCommitEntity);
		}
		// A second entity wraps the list through setData and is sent as the single
		// "scheduleCommit" parameter.
		ScheduleCommitEntity scheduleCommitEntity = new ScheduleCommitEntity();
		scheduleCommitEntity.setData(scheduleCommitList);
		paramsMap.put("scheduleCommit", scheduleCommitEntity);
		Task mTask = new Task(TaskType.TS_CommitSchedule, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 获取一键设置数据
	 * @param mContext
	 */
	public void getOneKeyData(Context mContext) {
		// First step of the one-key chain; refresh continues it with GetSubjectByStudent and then
		// checks all items.
		showProgressBar(mContext,"正在获取一键设置数据...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainId", InitApplication.mSpUtil.getUserEntity().getId());
		Task mTask = new Task(TaskType.TS_GetOneKeySet, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 根据科目获取相应的学员
	 * @param mContext
	 */
	public void GetSubjectByStudent(Context mContext, int typeId) {
		// The subject type id is sent as SubStatus; the answer is handled under
		// TS_GetSubjectByStudentToOneKeySet.
		showProgressBar(mContext,"正在获取学员...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("SubStatus", typeId);
		Task mTask = new Task(TaskType.TS_GetSubjectByStudentToOneKeySet, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({R.id.btn_preDay, R.id.btn_toDay, R.id.btn_Tomorrow, R.id.btn_nextDay, 
			  R.id.btnRightSave,R.id.btn_All_Select,R.id.btnAnyTime,R.id.btnSubmit,
			  R.id.btnOneKeySet})
	public void onClick(View v) {
		// Used only by the btnAnyTime and btnRightSave cases.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		// Flips isAllCheck and applies it to each group index of scheduleList, which the adapter
		// was built over.
		case R.id.btn_All_Select:
			if (mScheduleElvAdapter != null) {
				if (isAllCheck) {
					isAllCheck = false;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
				} else {
					isAllCheck = true;
					btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
				}
				for (int i = 0; i < scheduleList.size(); i++) {
					mScheduleElvAdapter.Group_CheckBox(i, isAllCheck);
				}
			}
			break;
		case R.id.btnSubmit:
			// Submits only when validateData passes its three checks.
			if (validateData()) {
				commitSchedule(this);
			}
			break;
		case R.id.btnOneKeySet:
			// One-key setting needs groups on the current tab.
			if (scheduleList.size() > 0) {
				getOneKeyData(this);
			} else {
				Toast(getApplicationContext(), "请选择有课程的日期");
			}
			break;
		case R.id.btn_preDay:
			// Steps from the shown date, not from today, so pressing it twice from today reaches
			// the day before yesterday.
			trainDate = StringUtils.nDaysAfterOneDateString(trainDate, -1);
			// Argument 1 to 4 marks preDay, toDay, Tomorrow or nextDay as pressed; every text is
			// greyed and then the chosen one is recoloured.
			setButtonBackground(1);
			setButtonTextColor(getResources().getColor(R.color.gray));
			btn_preDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
			tvCurDate.setText(trainDate);
			getScheduleItem(this,trainDate);
			break;
		case R.id.btn_toDay:
			// Always jumps back to today, whatever date is shown.
			trainDate = StringUtils.getCurrentDateTimeDay();
			setButtonBackground(2);
			setButtonTextColor(getResources().getColor(R.color.gray));
			btn_toDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
			tvCurDate.setText(trainDate);
			getScheduleItem(this,trainDate);
			break;
		case R.id.btn_Tomorrow:
			// Also steps from the shown date, so repeated presses keep moving forward one day.
			trainDate = StringUtils.nDaysAfterOneDateString(trainDate, 1);
			setButtonBackground(3);
			setButtonTextColor(getResources().getColor(R.color.gray));
			btn_Tomorrow.setTextColor(getResources().getColor(R.color.theme_bg_color));
			tvCurDate.setText(trainDate);
			getScheduleItem(this,trainDate);
			break;
		case R.id.btn_nextDay:
			// Nothing is fetched here; the dialog's OK button sets the date and loads it.
			showDateTimePicker(this, tvCurDate, "选择日期");
			break;
		case R.id.btnAnyTime:
			mIntent.setClass(this, AnyTimeCourseActivity.class);
			startActivity(mIntent);
			break;
		case R.id.btnRightSave:
			if (mScheduleElvAdapter != null) {
				// Snapshot of the checked items, passed on for setting; the result comes back
				// through onActivityResult with resultScheduleSet.
				checkedChildren = mScheduleElvAdapter.getCheckedChildren();
				if (checkedChildren.size() > 0) {
					mIntent.setClass(this, ScheduleSetActivity.class);
					mIntent.putExtra("subSchedule", (Serializable) checkedChildren);
					startActivityForResult(mIntent, resultScheduleSet);
				}else {
					Toast(getApplicationContext(), "请选择要设置的课程");
				}
			}else{
				Toast(getApplicationContext(), "当前没有可设置的课程");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置按钮的Backgroung
	 * @param btnId 置为按下状态的按钮序号
	 */
	private void setButtonBackground(int btnId) {
		// Exactly one of the four buttons gets a pressed background; values other than 1 to 4
		// change nothing.
		switch (btnId) {
		case 1:
			btn_preDay.setBackgroundResource(R.drawable.tab_btn_left_pressed);
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_Tomorrow.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_right_normal);
			break;
		case 2:
			btn_preDay.setBackgroundResource(R.drawable.tab_btn_left_normal);
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_center_pressed);
			btn_Tomorrow.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_right_normal);
			break;
		case 3:
			btn_preDay.setBackgroundResource(R.drawable.tab_btn_left_normal);
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_Tomorrow.setBackgroundResource(R.drawable.tab_btn_center_pressed);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_right_normal);
			break;
		case 4:
			btn_preDay.setBackgroundResource(R.drawable.tab_btn_left_normal);
			btn_toDay.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_Tomorrow.setBackgroundResource(R.drawable.tab_btn_center_normal);
			btn_nextDay.setBackgroundResource(R.drawable.tab_btn_right_pressed);
			break;
		default:
			break;
		}
	}
	private void setButtonTextColor(int color) {
		btn_preDay.setTextColor(color);
		btn_toDay.setTextColor(color);
		btn_Tomorrow.setTextColor(color);
		btn_nextDay.setTextColor(color);
	}
	
	/**
	 * 昨天、今天、 明天 选中之后更改按钮状态
	 * @param trainDate
	 */
	private void setButtonShow(String trainDate) {
		// The sign convention belongs to StringUtils.dateCompare; zero or more takes the read-only
		// branch.
		int result = StringUtils.dateCompare(StringUtils.dateFormaterToDay, StringUtils.getCurrentDateTimeDay(), trainDate);
		if (result >= 0) {
			//当前选中日期 <= 今天之前不用显示 CheckBox
			btn_All_Select.setVisibility(View.GONE);
			tv_All_Select.setText("");
			btnSubmit.setVisibility(View.GONE);
			rlOneKeySet.setVisibility(View.GONE);
			btnRightSave.setVisibility(View.GONE);
			mScheduleElvAdapter.isShowCheckBox(false);
		}else {
			btn_All_Select.setVisibility(View.VISIBLE);
			rlOneKeySet.setVisibility(View.VISIBLE);
			tv_All_Select.setText("全选");
			// A date with no groups hides submit and settings and asks the user to contact
			// support.
			if (scheduleList.size() == 0) {
				btnSubmit.setVisibility(View.GONE);
				btnRightSave.setVisibility(View.GONE);
				btnRightSave.setText("设置");
				Toast(getApplicationContext(), "请联系客服安排排课");
			}else {
				btnSubmit.setVisibility(View.VISIBLE);
				btnRightSave.setVisibility(View.VISIBLE);
				btnRightSave.setText("设置");
			}
			// Must come after showScheduleData has assigned mScheduleElvAdapter, or this throws.
			mScheduleElvAdapter.isShowCheckBox(true);
		}
		/*选中时默认不全选*/
		isAllCheck = false;
		btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
		// Each reload clears every group's checks, so no selection carries over to a new date or
		// tab.
		for (int i = 0; i < scheduleList.size(); i++) {
			mScheduleElvAdapter.Group_CheckBox(i, isAllCheck);
		}
	}
	/**
	 * Bottom dialog whose wheel starts on today's date, not on trainDate; the date is applied only
	 * on OK.
	 */
	public void showDateTimePicker(final Activity mContext, final TextView mTextView, String dialogTitle) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_time, null);
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		final WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, and that is what is handed to the wheel.
		wheelMain.setTimeShort(year, month, day);

		final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		// show() comes before setContentView here, so the window exists when gravity and animation
		// are set.
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);

		// 初始化标题和按钮
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);

		dialog_title.setText(dialogTitle);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Zero-pads into yyyy-MM-dd, so a month of 3 and a day of 7 become "-03-07".
				trainDate = new StringBuilder(String.format("%04d", wheelMain.getYear())).
						append("-").append(String.format("%02d", wheelMain.getMonth())).
						append("-").append(String.format("%02d", wheelMain.getDay())).toString();
				getScheduleItem(mContext,trainDate);
				mTextView.setText(trainDate);
				// Today highlights the toDay tab; any other picked date, past or future,
				// highlights nextDay.
				if (StringUtils.isToday(trainDate)) {
					setButtonBackground(2);
					setButtonTextColor(getResources().getColor(R.color.gray));
					btn_toDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
				}else {
					setButtonBackground(4);
					setButtonTextColor(getResources().getColor(R.color.gray));
					btn_nextDay.setTextColor(getResources().getColor(R.color.theme_bg_color));
				}
			}
		});
		alertCancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@OnRadioGroupCheckedChange({R.id.rgType})
	public void onCheckedChanged(RadioGroup group,int checkedId) {
		switch (checkedId) {
		default:
			break;
		}
	}
	
	@Override
	protected boolean validateData() {
		// Checked in order: no students set yet, then no items checked, then a date mismatch.
		boolean flag = true;
		if (selectStudentLists == null) {
			flag = false;
			Toast(getApplicationContext(), "请先设置课表");
		}else if (checkedChildren.size() <= 0) {
			flag = false;
			Toast(getApplicationContext(), "请至少选择一个课程");
		}else if (StringUtils.dateCompare(StringUtils.dateFormaterToDay, trainDate, checkedChildren.get(0).getTrainDate()) != 0) {
			// The items were set on another date than the one shown, which the commit would send.
			flag = false;
			Toast(getApplicationContext(), "请先设置课表");
		}
		return flag;
	}
	
	@Override
	public void refresh(Object... param) {
		// Hidden first, for every task type, including network failures.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetSchedule:
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				DatalistResultEntity<CourseModelEntity> resultEntity_CourseList = (DatalistResultEntity<CourseModelEntity>) param[1];
				if (resultEntity_CourseList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_CourseList.getResultInfo());
				} else if (resultEntity_CourseList.getResult() == 1) {
					// The cast assumes the data list is an ArrayList.
					courseModelList = (ArrayList<CourseModelEntity>) resultEntity_CourseList.getDataList();
					mScheduleCourseModelAdapter = new ScheduleCourseModelAdapter(this, courseModelList);
					gridview_course_model.setAdapter(mScheduleCourseModelAdapter);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetScheduleItem:
			// Ends the pull animation whatever the outcome, because pull-down also goes through
			// this task.
			mPullToRefreshView.onHeaderRefreshComplete();
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				DatalistResultEntity<ScheduleClassEntity> resultEntity_scheduleList = (DatalistResultEntity<ScheduleClassEntity>) param[1];
				if (resultEntity_scheduleList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_scheduleList.getResultInfo());
				} else if (resultEntity_scheduleList.getResult() == 1) {
					scheduleClassList = (ArrayList<ScheduleClassEntity>) resultEntity_scheduleList.getDataList();
					// Cleared in place and refilled, so tab positions follow scheduleClassList's
					// order.
					courseModelList.clear();
					for (ScheduleClassEntity scheduleClassEntity : scheduleClassList) {
						CourseModelEntity courseModelEntity = new CourseModelEntity();
						courseModelEntity.setId(scheduleClassEntity.getId());
						courseModelEntity.setName(scheduleClassEntity.getName());
						courseModelList.add(courseModelEntity);
					}
					mScheduleCourseModelAdapter = new ScheduleCourseModelAdapter(this, courseModelList);
					gridview_course_model.setAdapter(mScheduleCourseModelAdapter);
					if (courseModelList.size() > 0) {
						// Keeps the previous tab if it still exists; for example, tab 2 with only
						// tabs 0 and 1 now falls back to 0.
						if (courseModelList.size() -1 < courseModelPosition) {
							courseModelPosition = 0;
						}
						setCourseModel(courseModelPosition);
						elvSchedule.setVisibility(View.VISIBLE);
					}else {
						// With no courses the list is hidden, and showScheduleData and
						// setButtonShow do not run.
						elvSchedule.setVisibility(View.GONE);
					}
					
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_CommitSchedule:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if (resultEntity.getResultInfo() != null) {
						Toast.makeText(getApplicationContext(), resultEntity.getResultInfo(), Toast.LENGTH_LONG).show();
					}
					// A failed commit also drops the selection, so the items must be checked and
					// set again.
					checkedChildren.clear();
				} else if (resultEntity.getResult() == 1) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					// A successful commit drops the committed selection, so it is not sent twice,
					// and reloads the date so the list shows the server's state.
					checkedChildren.clear();
					getScheduleItem(this,trainDate);
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
			
		case TaskType.TS_GetOneKeySet:
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				OneResultEntity<OneKeySetEntity> resultEntity_OneKeySetList = (OneResultEntity<OneKeySetEntity>) param[1];
				if (resultEntity_OneKeySetList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_OneKeySetList.getResultInfo());
				} else if (resultEntity_OneKeySetList.getResult() == 1) {
					OneKeySetEntity oneKeySet = resultEntity_OneKeySetList.getEntity();
					// Fresh subject holding only the one-key type id; the commit reads this id and
					// no other field.
					subject = new ScheduleSubjectEntity();
					for (ScheduleEntity scheduleEntity : scheduleList) {
						if (scheduleEntity.getSubScheduleList() == null) {
							continue;
						}
						// Every sub-item of every group on this tab gets the one-key type name and
						// numbers, checked or not.
						for (SubScheduleEntity subScheduleEntity : scheduleEntity.getSubScheduleList()) {
							subScheduleEntity.setTypeName(oneKeySet.getTypeName());
							subScheduleEntity.setNumbers(oneKeySet.getNumbers());
							subject.setTypeId(oneKeySet.getTrainScopes());
						}
					}
					if (mScheduleElvAdapter != null) {
						mScheduleElvAdapter.notifyDataSetChanged();	
					}
					/*设置训练次数*/
					userNumbers = oneKeySet.getNumbers();
					/*获取标识学员*/
					GetSubjectByStudent(this, subject.getTypeId());
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetSubjectByStudentToOneKeySet:
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				DatalistResultEntity<ScheduleStudentEntity> resultEntity_scheduleList = (DatalistResultEntity<ScheduleStudentEntity>) param[1];
				if (resultEntity_scheduleList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_scheduleList.getResultInfo());
				} else if (resultEntity_scheduleList.getResult() == 1) {
					selectStudentLists = (ArrayList<ScheduleStudentEntity>) resultEntity_scheduleList.getDataList();
					/*刷新时默认选中所有*/
					if (mScheduleElvAdapter != null) {
						// Checks every group, so the one-key result applies to the whole tab.
						for (int i = 0; i < scheduleList.size(); i++) {
							isAllCheck = true;
							mScheduleElvAdapter.Group_CheckBox(i, isAllCheck);
						}
						isAllCheck = true;
						btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
						/*记录个标识列表*/
						checkedChildren = mScheduleElvAdapter.getCheckedChildren();
						if (selectStudentLists != null) {
							// Rebuilt from scratch: ids 12 and 15 give "12,15,", and the trailing
							// comma is removed at commit time.
							studentId = new StringBuffer();
							for (ScheduleStudentEntity scheduleStudent : selectStudentLists) {
								studentId.append(scheduleStudent.getApplyId());
								studentId.append(",");
							}
							mScheduleElvAdapter.setStudentLists(selectStudentLists);
						}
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
	
	/**
	 * Needs mScheduleCourseModelAdapter to exist, which refresh creates before calling this.
	 */
	public void setCourseModel(int position) {
		showScheduleData(position);
		mScheduleCourseModelAdapter.setSelectedPosition(position);
	}
	/**
	 * 显示排程数据
	 * @param position
	 */
	private void showScheduleData(int position) {
		// Matches the tab's class by id; if several match the last one wins, and if none match
		// scheduleList keeps its old contents.
		for (ScheduleClassEntity scheduleClassEntity : scheduleClassList) {
			if (courseModelList.get(position).getId() == scheduleClassEntity.getId()) {
				scheduleList = scheduleClassEntity.getItem();
			}
		}
		// 0 (onResume) builds and attaches a new adapter; 1 (pull-down) hands the new list to the
		// existing one; tab clicks use whichever value was set last.
		if (refreshType == 0) {
			mScheduleElvAdapter = new ScheduleElvAdapter(this, scheduleList);
			mScheduleElvAdapter.setOnCheckedChanged(this);
			elvSchedule.setAdapter(mScheduleElvAdapter);
		}else if (refreshType == 1) {
			mScheduleElvAdapter.setNewList(scheduleList);
		}
		// Expands every group so items show without tapping.
		for (int i = 0; i < mScheduleElvAdapter.getGroupCount(); i++) {
			elvSchedule.expandGroup(i);
		}
		// Runs last because it needs the adapter this method has just set.
		setButtonShow(trainDate);
	}
	@OnItemClick({R.id.gridview_course_model,R.id.gridview_date})
	public void onItemClick(AdapterView<?> v,View view,int position,long id) {
		switch (v.getId()) {
		case R.id.gridview_course_model:
			// Remembered so the same tab is reselected after the next reload if it still exists.
			courseModelPosition = position;
			setCourseModel(position);
			break;
		default:
			break;
		}
	}
	
	@OnCompoundButtonCheckedChange({R.id.cb_All_Select})
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Applies the checkbox state to each group, like the all-select button, but leaves
		// isAllCheck as it was.
		if (mScheduleElvAdapter != null) {
			for (int i = 0; i < scheduleList.size(); i++) {
				mScheduleElvAdapter.Group_CheckBox(i, isChecked);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return is handled; the extras are "subject", "studentList" and
		// "numbers".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case resultScheduleSet:
				/*获取训练场次数据*/
				subject = (ScheduleSubjectEntity) data.getSerializableExtra("subject");
				/*获取标识学员*/
				selectStudentLists = (List<ScheduleStudentEntity>) data.getSerializableExtra("studentList");
				/*获取训练次数*/
				userNumbers = data.getStringExtra("numbers");
				/*获取标识学员列表*/
				studentId = new StringBuffer();
				// Names are joined like the ids, and the trailing comma is removed before they are
				// shown on the items.
				StringBuffer studentName = new StringBuffer();
				for (ScheduleStudentEntity scheduleStudent : selectStudentLists) {
					studentId.append(scheduleStudent.getApplyId());
					studentId.append(",");
					studentName.append(scheduleStudent.getName());
					studentName.append(",");
				}
				mScheduleElvAdapter.setStudentLists(selectStudentLists);
				// Writes type, numbers and names into the checked items only, then the list is
				// redrawn.
				updateData(subject.getTypeName(), userNumbers,StringUtils.deleteCommaEndAndStart(studentName.toString()));
				mScheduleElvAdapter.notifyDataSetChanged();	
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 更新全部数据
	 * @param typeName
	 * @param numbers
	 * @param studentName
	 */
	private void updateData(String typeName,String numbers,String studentName){
		// For each shown item, looks for a checked item with the same id; the first match updates
		// it and unchecked items stay as they are.
		for (ScheduleEntity scheduleEntity : scheduleList) {
			if (scheduleEntity.getSubScheduleList() == null) {
				continue;
			}
			for (SubScheduleEntity  subScheduleEntity :  scheduleEntity.getSubScheduleList()) {
				for (SubScheduleEntity checkedSubScheduleEntity : checkedChildren) {
					if (subScheduleEntity.getId() == checkedSubScheduleEntity.getId()) {
						subScheduleEntity.setTypeName(typeName);
						subScheduleEntity.setNumbers(numbers);
						subScheduleEntity.setStudentNames(studentName);
						break;
					}
				}
			}
		}
	}
	@Override
	public void getAllCheckData(boolean isAllCheck) {
		this.isAllCheck = isAllCheck;
		if (isAllCheck) {
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_on_selected);
		}else{
			btn_All_Select.setBackgroundResource(R.drawable.btn_check_off_selected);
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 1 makes showScheduleData reuse the existing adapter.
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}
	
	/**
	 * 下拉刷新，上拉加载
	 * @param refreshType 刷新类型
	 * @param pageIndex 当前页码
	 */
	private void onRefresh(int refreshType, int pageIndex) {
		// Reloads the shown date only; both arguments go unused.
		getScheduleItem(this,trainDate);
	}
}
