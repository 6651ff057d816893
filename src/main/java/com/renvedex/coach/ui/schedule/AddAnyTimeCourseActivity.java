/*
 * Lets a coach set up and start an on-demand ("随到随学") training session by picking a training
 * project, students, a teaching ground, a coach car and an expected end time. Each pick sends a
 * request through MainService.newTask; the reply comes back in refresh, keyed by TaskType, where
 * the list is wrapped in a CommonListModel and opened in CommonListActivity for a result.
 * onActivityResult stores each choice in the id fields, the on-screen text views and the shared
 * anyTimeEntity. The project must be chosen first (subjectId > 0) before students or ground can be
 * fetched. The start button checks that every text view is filled, sends the start request, and on
 * success hands anyTimeEntity to KeepAnyTimeCourseActivity and closes this screen.
 */
package com.renvedex.coach.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.AnyTimeCarEntity;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.AnyTimeGroundEntity;
import com.renvedex.coach.entity.AnyTimeStudentEntity;
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.common.CommonListActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.wheelview.ScreenInfo;
import com.renvedex.coach.wheelview.WheelMain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 随到随学
 */
public class AddAnyTimeCourseActivity extends BaseActivity{

	@ViewInject(R.id.llTrainSubjects)
	private LinearLayout llTrainSubjects;
	
	@ViewInject(R.id.tvTrainSubjects)
	private TextView tvTrainSubjects;
	
	@ViewInject(R.id.llTrainMember)
	private LinearLayout llTrainMember;
	
	@ViewInject(R.id.tvTrainMember)
	private TextView tvTrainMember;
	
	@ViewInject(R.id.llGroundName)
	private LinearLayout llGroundName;
	
	@ViewInject(R.id.tvGroundName)
	private TextView tvGroundName;
	
	@ViewInject(R.id.llCarCode)
	private LinearLayout llCarCode;
	
	@ViewInject(R.id.tvCarCode)
	private TextView tvCarCode;
	
	@ViewInject(R.id.ll_subject_endtime)
	private LinearLayout ll_subject_endtime;
	
	@ViewInject(R.id.tv_subject_endtime)
	private TextView tv_subject_endtime;//预计培训结束时间控件
	
	@ViewInject(R.id.btnLaunchTimer)
	private Button btnLaunchTimer;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
	 * picker returned, so each of the four must stay distinct.
	 */
	private static final int resultSubject = 1;//选择培训项目requestCode
	
	private static final int resultStudent = 2;//选择学员requestCode
	
	private static final int resultGround = 3;//选择场地requestCode
	
	private static final int resultCar = 4;//选择教练车requestCode
	
	/**
	 * Last list received from the server for each picker; refresh replaces it on every reply and
	 * the change*ListToComm methods read it to build the picker entries.
	 */
	private ArrayList<ScheduleSubjectEntity> scheduleSubjectList;
	
	private ArrayList<ScheduleStudentEntity> scheduleStudentList;
	
	private ArrayList<AnyTimeGroundEntity> anyTimeGroundList;
	
	private ArrayList<AnyTimeCarEntity> anyTimeCarList;
	
	/**
	 * Collects the chosen project name, students, ground name, car code and end time; the start
	 * reply adds the server id, and the whole object is passed on to KeepAnyTimeCourseActivity.
	 */
	private AnyTimeCourseEntity anyTimeEntity = new AnyTimeCourseEntity();
	
	/**
	 * Holds whichever picker result arrived most recently; each onActivityResult case overwrites
	 * it before reading the selection.
	 */
	private CommonListModel selectModel = new CommonListModel();
	
	/**
	 * Zero, the int default, means no project has been picked yet; onClick uses subjectId > 0 to
	 * block the student and ground pickers until one is chosen.
	 */
	private int subjectId;//培训项目id
	
	private int groundId;//场地id
	
	private int carId;//教练车id
	
	/**
	 * Set only when the date picker accepts a time, and sent as ExpectEndTime in the start
	 * request.
	 */
	private String endtimeDate;//随到随学结束时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, because injection looks up the
		// @ViewInject ids in it; initView then runs on the injected views.
		setContentView(R.layout.add_anytime_course);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("随到随学");
		setHeadBtn();
	}

	@OnClick({R.id.btnLaunchTimer,R.id.llTrainSubjects,R.id.llTrainMember,
		R.id.llGroundName,R.id.llCarCode,R.id.ll_subject_endtime})
	@Override
	public void onClick(View v) {
		// Every click that needs server data only starts a request here; the matching screen
		// change happens later in refresh once the reply arrives.
		switch(v.getId()){
		case R.id.btnLaunchTimer:
			if (validateData()) {
				http_AnyTimeStart(this);
			}
			break;
		case R.id.llTrainSubjects://选择培训项目
			http_AnyTimeSubjects(this);
			break;
		case R.id.llTrainMember://选择学员
			// Students and grounds are fetched per project, so their requests carry subjectId and
			// are refused with a toast while it is still 0.
			if (subjectId > 0) {
				http_AnyTimeFindStudentByTrainScopes(this);
			} else {
				Toast(getApplicationContext(), "请先选择培训项目!");
			}
			break;
		case R.id.llGroundName://选择场地
			if (subjectId > 0) {
				http_AnyTimeFindGround(this);
			} else {
				Toast(getApplicationContext(), "请先选择培训项目!");
			}
			break;
		// The car list is requested with the trainer id alone, so it needs no project to be chosen
		// first.
		case R.id.llCarCode:
			http_AnyTimeFindCar(this);
			break;
		case R.id.ll_subject_endtime:
			showDateTimePicker(this,tv_subject_endtime,"请选择时间");
			break;
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// Every request method shows the progress bar before queuing its task, so each reply hides
		// it first, whatever its type.
		hideProgressBar();
		Intent intent = new Intent();
		// param[0] is the TaskType of the finished task and param[1] its result object; the cast
		// of param[1] in each case depends on that type.
		int updateType = (Integer)param[0];
		
		switch(updateType){
		
		case TaskType.TS_GetSubjectForAnyTime://选择随到随学项目列表
			// When ConstantsUtil.NetworkStatus is false, each case shows only the network message
			// and leaves all state unchanged.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity)param[1];
				// A result of 0 shows the server's message; a result of 1 is success; any other
				// value is ignored.
				if (resultEntity_subjectList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_subjectList.getResultInfo());
				} else if(resultEntity_subjectList.getResult() == 1){
					scheduleSubjectList = (ArrayList<ScheduleSubjectEntity>)resultEntity_subjectList.getDataList();
					// An empty project list opens no picker and shows no message, unlike the
					// student, ground and car cases, which each show a toast.
					if(scheduleSubjectList.size() > 0){
						changeSubjectListToComm();
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
			
		case TaskType.TS_AnyTimeAddMember://选择随到随学学员列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_MemberList = (DatalistResultEntity)param[1];
				if (resultEntity_MemberList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_MemberList.getResultInfo());
				} else if(resultEntity_MemberList.getResult() == 1){
					scheduleStudentList = (ArrayList<ScheduleStudentEntity>)resultEntity_MemberList.getDataList();
					if(scheduleStudentList.size() > 0){
						changeStudentListToComm();
					} else {
						Toast(getApplicationContext(), "暂无相关学员");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
			
		case TaskType.TS_AnyTimeFindGround://选择培随到随学教学区域列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_anyTimeGroundList = (DatalistResultEntity)param[1];
				if (resultEntity_anyTimeGroundList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_anyTimeGroundList.getResultInfo());
				} else if(resultEntity_anyTimeGroundList.getResult() == 1){
					anyTimeGroundList = (ArrayList<AnyTimeGroundEntity>)resultEntity_anyTimeGroundList.getDataList();
					if (anyTimeGroundList.size() > 0) {
						changeGroundListToComm();
					} else {
						Toast(getApplicationContext(), "联系管理员录入教学区域相关信息");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
			
		case TaskType.TS_AnyTimeFindCar://随到随学教练车列表
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_anyTimeCarList = (DatalistResultEntity)param[1];
				if (resultEntity_anyTimeCarList.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity_anyTimeCarList.getResultInfo());
				} else if(resultEntity_anyTimeCarList.getResult() == 1){
					anyTimeCarList = (ArrayList<AnyTimeCarEntity>)resultEntity_anyTimeCarList.getDataList();
					if (anyTimeCarList.size() > 0) {
						changeCarListToComm();
					} else {
						Toast(getApplicationContext(), "联系管理员录入教练车相关信息");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
			
		case TaskType.TS_AnyTimeTrainStart://启动随到随学
			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity)param[1];
				if (resultEntity.getResult() == 0) {
					// Only the start reply checks getResultInfo for null before showing it.
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(), resultEntity.getResultInfo());
					}
				} else if(resultEntity.getResult() == 1){
					AnyTimeCourseEntity mAnyTimeCourseEntity = (AnyTimeCourseEntity) resultEntity.getEntity();
					// Only the server-assigned id is copied from the reply; every other field of
					// anyTimeEntity comes from this screen's own selections.
					anyTimeEntity.setId(mAnyTimeCourseEntity.getId());
					intent.setClass(this, KeepAnyTimeCourseActivity.class);
					intent.putExtra("subjectId", subjectId);
					intent.putExtra("anyTimeEntity", anyTimeEntity);
					startActivity(intent);
					// finish removes this setup screen, so going back from the running session
					// does not return to it.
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

	/**
	 * 学员列表数据
	 */
	private void changeStudentListToComm() {
		// 选择 学员
		Intent mIntent = new Intent();
		mIntent.setClass(this, CommonListActivity.class);
		CommonModel tempModel;
		CommonListModel selectModels = new CommonListModel();
		// Students use select type 2, and onActivityResult reads their result through
		// getCurSelectModelList; the other three pickers use type 1 and are read through
		// getCurSelectModel.
		selectModels.setSelectType(2);
		selectModels.setTitle("选择学员");
		for (ScheduleStudentEntity mScheduleStudentEntity : scheduleStudentList) {
			tempModel = new CommonModel();
			// The entry id is the student's apply id; it is turned back into a string as
			// AnyTimeStudentEntity's apply id when the selection returns.
			tempModel.setId(mScheduleStudentEntity.getApplyId());
			tempModel.setDisplayName(mScheduleStudentEntity.getName());
			tempModel.setCheck(false);
			selectModels.getData().add(tempModel);
		}
		// Every picker sends and receives its model under the same "CONST_INPNUT" key, and
		// onActivityResult reads it back under that key.
		mIntent.putExtra("CONST_INPNUT", selectModels);
		startActivityForResult(mIntent, resultStudent);
	}
	
	/**
	 * 获取教学项目列表的CommonListModel
	 */
	private void changeSubjectListToComm() {
		// 选择 教学项目
		Intent mIntent = new Intent();
		mIntent.setClass(this, CommonListActivity.class);
		CommonModel tempModel;
		CommonListModel selectModels = new CommonListModel();
		selectModels.setSelectType(1);
		selectModels.setTitle("选择培训项目");
		for (ScheduleSubjectEntity mScheduleSubjectEntity : scheduleSubjectList) {
			tempModel = new CommonModel();
			tempModel.setId(mScheduleSubjectEntity.getTypeId());
			tempModel.setDisplayName(mScheduleSubjectEntity.getTypeName());
			tempModel.setCheck(false);
			selectModels.getData().add(tempModel);
		}
		mIntent.putExtra("CONST_INPNUT", selectModels);
		startActivityForResult(mIntent, resultSubject);
	}
	/**
	 * 获取教学场地列表的CommonListModel
	 */
	private void changeGroundListToComm() {
		// 选择 场地
		Intent mIntent = new Intent();
		mIntent.setClass(this, CommonListActivity.class);
		CommonModel tempModel;
		CommonListModel selectModels = new CommonListModel();
		selectModels.setSelectType(1);
		selectModels.setTitle("选择场地");
		for (AnyTimeGroundEntity mAnyTimeGroundEntity : anyTimeGroundList) {
			tempModel = new CommonModel();
			// Ground ids arrive as strings and are converted to int here, because CommonModel ids
			// and groundId are ints.
			tempModel.setId(StringUtils.stringTolnt(mAnyTimeGroundEntity.getGroundId()));
			tempModel.setDisplayName(mAnyTimeGroundEntity.getName());
			tempModel.setCheck(false);
			selectModels.getData().add(tempModel);
		}
		mIntent.putExtra("CONST_INPNUT", selectModels);
		startActivityForResult(mIntent, resultGround);
	} 
	
	/**
	 * 获取教练车列表的CommonListModel
	 */
	private void changeCarListToComm() {
		// 选择 教练车
		Intent mIntent = new Intent();
		mIntent.setClass(this, CommonListActivity.class);
		CommonModel tempModel;
		CommonListModel selectModels = new CommonListModel();
		selectModels.setSelectType(1);
		selectModels.setTitle("选择教练车");
		for (AnyTimeCarEntity mAnyTimeCarEntity : anyTimeCarList) {
			tempModel = new CommonModel();
			// Car ids are converted from string to int the same way, so carId in the start request
			// is an int.
			tempModel.setId(StringUtils.stringTolnt(mAnyTimeCarEntity.getCarId()));
			tempModel.setDisplayName(mAnyTimeCarEntity.getCarCode());
			tempModel.setCheck(false);
			selectModels.getData().add(tempModel);
		}
		mIntent.putExtra("CONST_INPNUT", selectModels);
		startActivityForResult(mIntent, resultCar);
	} 

	@Override
	protected boolean validateData() {
		// Fields are checked in screen order and the first empty one shows its toast and stops;
		// for example, with a project chosen but no students, only "请选择学员" appears.
		boolean flag = true;
		if(TextUtils.isEmpty(tvTrainSubjects.getText().toString())){
			flag = false;
			Toast(getApplicationContext(), "请选择培训项目");
		}else if (TextUtils.isEmpty(tvTrainMember.getText().toString())) {
			flag = false;
			Toast(getApplicationContext(), "请选择学员");
		}else if (TextUtils.isEmpty(tvGroundName.getText().toString())) {
			flag = false;
			Toast(getApplicationContext(), "请选择教学区域");
		}else if (TextUtils.isEmpty(tvCarCode.getText().toString())) {
			flag = false;
			Toast(getApplicationContext(), "请选择教练车");
		}
		else if (TextUtils.isEmpty(tv_subject_endtime.getText().toString())){
			flag = false;
			Toast(getApplicationContext(), "请选择预计结束时间");
		}
		return flag;
	}
	
	public void showDateTimePicker(Activity mContext,final TextView mTextView,String dialogTitle) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.custom_dialog_time, null);
		// Stretches the dialog content to the full display width so the wheel fills the
		// bottom-aligned dialog.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		final WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		// The wheels start at the current date and time, read from the device clock.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		wheelMain.setTime(year, month, day, hour, minutes, second);
		final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		// The dialog is shown before setContentView and window setup, so the view and the bottom
		// gravity apply to a dialog that is already shown.
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);// 添加动画
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		Button alertCancel_btn = (Button) view.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		dialog_title.setText(dialogTitle);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes on OK even when the chosen time is then rejected, so the user
				// has to open it again to choose another time.
				dialog.dismiss();//取消显示弹出框
				
				// Builds "yyyy-MM-dd" from zero-padded wheel values, then appends " HH:mm:ss" for
				// the full timestamp; for example year 2000, month 3, day 7, 9:05:00 gives
				// "2000-03-07 09:05:00".
				String currentDate = new StringBuilder().append(String.format("%04d", wheelMain.getYear()))
						.append("-").append(String.format("%02d", wheelMain.getMonth())).append("-")
						.append(String.format("%02d", wheelMain.getDay())) .toString();
				String currentSelectDate = new StringBuilder().append(currentDate)
						.append(" ").append(String.format("%02d", wheelMain.getHours())).append(":")
						.append(String.format("%02d", wheelMain.getMin())).append(":")
						.append(String.format("%02d", wheelMain.getSecond())).toString();
				
				// Compares the current time with the chosen time to the second: a positive result
				// is treated as a choice before now, zero as exactly now, and only a negative
				// result goes on to the day check.
				int resultTime = StringUtils.dateCompare(StringUtils.dateFormaterToSecond,StringUtils.getCurrentDateTimeSecond(), currentSelectDate);
				if (resultTime > 0) {
					Toast(getApplicationContext(), "对不起,您不能设置当前时间之前的时间!");
				}else if(resultTime == 0){
					Toast(getApplicationContext(), "对不起,您不能设置为当前时间!");
				}else{
					// A future time is accepted only when its day equals today's, so the end time
					// must fall later on the current day; with the clock at 14:00, 15:30 today is
					// accepted, 13:00 is rejected and any time tomorrow is rejected.
					int resultDate = StringUtils.dateCompare(StringUtils.dateFormaterToDay,StringUtils.getCurrentDateTimeDay(), currentDate);
					if(resultDate == 0){
						// The accepted timestamp is stored in three places: endtimeDate for the
						// request, the text view for validation and anyTimeEntity for the next
						// screen.
						endtimeDate = currentSelectDate;
						mTextView.setText(endtimeDate);
						anyTimeEntity.setExpectEndTime(endtimeDate);//设置预计结束时间
					}else{
						Toast(getApplicationContext(), "对不起,您不能设置今天之后的时间!");
					}
				}
			}
		});
		alertCancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取教练所包含的所有项目
	 * @param mContext
	 */
	private void http_AnyTimeSubjects(Context mContext){
		showProgressBar(this, "");
		// paramsMap is the inherited field; each request replaces it with a new map, so no keys
		// from an earlier request are carried over.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());//教练id int，非空
		Task mTask = new Task(TaskType.TS_GetSubjectForAnyTime, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 获取随到随学学员
	 * @param mContext
	 */
	private void http_AnyTimeFindStudentByTrainScopes(Context mContext){
		showProgressBar(this, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());//教练id int，非空
		// The project id is sent under the key "SubStatus" for the student lookup, while the
		// ground lookup and the start request send it as "TrainScopes".
		paramsMap.put("SubStatus", subjectId);//训练项目Id int，非空
		Task mTask = new Task(TaskType.TS_AnyTimeAddMember, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 获取随到随学教学区域
	 * @param mContext
	 */
	private void http_AnyTimeFindGround(Context mContext){
		showProgressBar(this, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());//教练id int，非空
		paramsMap.put("TrainScopes", subjectId);//训练项目Id int，非空
		Task mTask = new Task(TaskType.TS_AnyTimeFindGround, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 获取随到随学教练车
	 * @param mContext
	 */
	private void http_AnyTimeFindCar(Context mContext){
		showProgressBar(this, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());//教练id int，非空
		Task mTask = new Task(TaskType.TS_AnyTimeFindCar, paramsMap);
		MainService.newTask(mTask);
	}
	
	/**
	 * 启动随到随学
	 * @param mContext
	 */
	private void http_AnyTimeStart(Context mContext){
		showProgressBar(this, "");
		paramsMap = new HashMap<String, Object>();
		// The trainer id goes under "TrainId" here, whereas the lookup requests use "TrainerId".
		paramsMap.put("TrainId", InitApplication.mSpUtil.getUserEntity().getId());//教练id int，非空
		paramsMap.put("TrainScopes", subjectId);//训练项目Id int，非空
		paramsMap.put("GroundId", groundId);//场地Id int，非空
		paramsMap.put("CarId", carId);//教练车Id int，非空
		paramsMap.put("ExpectEndTime", endtimeDate);//预计结束时间 string，非空
		// The student list is the AnyTimeStudentEntity list built in onActivityResult, or the
		// empty list set after a project change.
		paramsMap.put("student", anyTimeEntity.getStudent());//已选学员列表
		Task mTask = new Task(TaskType.TS_AnyTimeTrainStart, paramsMap);
		MainService.newTask(mTask);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no OK result, so all earlier selections stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case resultSubject:
				//拿到选择的培训项目
				selectModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
				// Re-picking the same project keeps the chosen students and ground; a different
				// project clears them, because the student and ground lists are fetched per project.
				if (subjectId != selectModel.getCurSelectModel().getId()) {
					// The new name and id are stored only when the id differs, so picking the same
					// project again changes nothing on screen or in anyTimeEntity.
					tvTrainSubjects.setText(selectModel.getCurSelectModel().getDisplayName());
					subjectId = selectModel.getCurSelectModel().getId();
					anyTimeEntity.setTrainSubjects(selectModel.getCurSelectModel().getDisplayName());
					// Students are reset both on screen and in anyTimeEntity, and the ground on
					// screen and in groundId, so validateData fails on the empty member or ground
					// text until they are picked again for the new project.
					List<AnyTimeStudentEntity> checkStudentList = new ArrayList<AnyTimeStudentEntity>();
					tvTrainMember.setText("");//清除学员
					anyTimeEntity.setStudent(checkStudentList);
					tvGroundName.setText("");//清除场地
					groundId = 0;
				}
				break;
			case resultStudent:
				//拿到选择的学员列表
				selectModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
				// Each return replaces the whole student selection instead of adding to it, so
				// unticking a student in the picker removes them.
				List<AnyTimeStudentEntity> checkStudentList = new ArrayList<AnyTimeStudentEntity>();
				// A comma follows every name, e.g. "A,B," for two picks; the string is passed
				// through StringUtils.deleteCommaEndAndStart before it is displayed.
				StringBuffer aStr = new StringBuffer();
				for (CommonModel commonModel : selectModel.getCurSelectModelList()) {
					String name = commonModel.getDisplayName();
					aStr.append(name);
					aStr.append(",");
					AnyTimeStudentEntity mAnyTimeStudentEntity = new AnyTimeStudentEntity();
					mAnyTimeStudentEntity.setApplyId(StringUtils.toString(commonModel.getId()));//设置apply_id
					mAnyTimeStudentEntity.setStudentName(name);
					checkStudentList.add(mAnyTimeStudentEntity);
				}
				// With no student ticked the text is set from an empty string, so validateData
				// will report that students are missing.
				tvTrainMember.setText(StringUtils.deleteCommaEndAndStart(aStr.toString()));
				anyTimeEntity.setStudent(checkStudentList);
				break;
			case resultGround:
				//拿到选择的场地
				selectModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
				tvGroundName.setText(selectModel.getCurSelectModel().getDisplayName());
				// groundId is taken from the picker entry's id, which came from the converted
				// ground id string in changeGroundListToComm.
				groundId = selectModel.getCurSelectModel().getId();
				anyTimeEntity.setGroundName(selectModel.getCurSelectModel().getDisplayName());
				break;
			case resultCar:
				//拿到选择的教练车
				selectModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
				tvCarCode.setText(selectModel.getCurSelectModel().getDisplayName());
				// carId is not reset when the project changes, because the car list is requested
				// without a project.
				carId = selectModel.getCurSelectModel().getId();
				anyTimeEntity.setCarCode(selectModel.getCurSelectModel().getDisplayName());
				break;
			default:
				break;
			}
		}
	}

}
