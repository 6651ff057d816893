/*
 * Lets a coach edit or review the exam bookings of several students at once; the list of students,
 * the subject and the mode (1 edit, 2 review) arrive in the launching Intent. In edit mode the
 * user picks a date in a wheel dialog and a place through CommonListActivity, and submit sends one
 * edit entry per student. In review mode the booked time and place are shown read-only, the
 * rejection reasons are loaded, and the user picks pass or fail (fail needs a reason) before
 * submit sends one check entry per student. Every request goes out as a Task through
 * MainService.newTask, and its reply comes back into refresh keyed by the task type; a successful
 * submit sets RESULT_OK and closes the screen.
 */
package com.renvedex.coach.ui.subscribe.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ExamCheckReasonEntity;
import com.renvedex.coach.entity.ExamEditEntity;
import com.renvedex.coach.entity.FindExamPlacesEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleExamCheckEntity;
import com.renvedex.coach.entity.SubscribeExamEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.common.CommonListActivity;
import com.renvedex.coach.ui.subscribe.exam.adapter.ExamCheckReasonAdapter;
import com.renvedex.coach.ui.subscribe.exam.adapter.ExamPlacesAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.wheelview.ScreenInfo;
import com.renvedex.coach.wheelview.WheelMain;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubscribeExamDetailsActivity extends BaseActivity {

	@ViewInject(R.id.tvStudent)
	private TextView tvStudent;

	@ViewInject(R.id.tvSubject)
	private TextView tvSubject;

	@ViewInject(R.id.llExamTime)
	private LinearLayout llExamTime;

	@ViewInject(R.id.ivArrowToTime)
	private ImageView ivArrowToTime;

	@ViewInject(R.id.tvExamTime)
	private TextView tvExamTime;

	@ViewInject(R.id.llExamAddress)
	private LinearLayout llExamAddress;


	@ViewInject(R.id.ivArrowToAddress)
	private ImageView ivArrowToAddress;

	@ViewInject(R.id.tvExamAddress)
	private TextView tvExamAddress;

	@ViewInject(R.id.llCheck)
	private LinearLayout llCheck;

	@ViewInject(R.id.tvCheck)
	private TextView tvCheck;

	/**
	 * Read from the "checkStudent" extra in initView; both submit paths build exactly one request
	 * entry per element, so the extra must be present because the for-each in initView cannot run
	 * over null.
	 */
	private List<SubscribeExamEntity> checkStudentList;// 审核的学员列表
	private int examType;// 报名类型（1.修改信息，2.审核信息）

	/**
	 * Starts empty and is replaced whole when the reason request returns result 1; until then the
	 * fail-reason popup shows no rows.
	 */
	private List<ExamCheckReasonEntity> examCheckReasonList = new ArrayList<ExamCheckReasonEntity>();
	/**
	 * Starts empty and is replaced whole when the place request returns result 1; the place picker
	 * lists whatever this holds at click time.
	 */
	private List<FindExamPlacesEntity> findExamPlacesList = new ArrayList<FindExamPlacesEntity>();

	/**
	 * Holds whichever popup was shown last, so each row-click listener can dismiss it through this
	 * field.
	 */
	private PopupWindow mPopWin;
	private static final int resultExamAddress = 1;// 考试地点
	/**
	 * Set by the date picker's OK button, then overwritten in validateData from the text of
	 * tvExamTime just before an edit is sent.
	 */
	private String examDate;
	private String examAddress;
	/**
	 * Filled from the CommonListActivity result or the place popup; it stays 0 until the user
	 * picks a place.
	 */
	private int examPlaceId;
	/**
	 * 0 until the review dialog is answered, then 1 for pass or -1 for fail; only -1 makes a
	 * reason required and attaches memo and reason to the request.
	 */
	private int CheckStatus;// 审核状态
	private String examCheck;
	/**
	 * The name of the chosen rejection reason; it stays null until a row in the reason popup is
	 * tapped, which the submit check for fail relies on.
	 */
	private String checkMemo;

	private int CheckReason;// 不通过原因

	private int pageIndex = 0;
	private int pageTotal;
	private CommonListModel selectModel = new CommonListModel();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();


		setHeadBtn();
		// Each name is appended followed by a comma, so two students give "A,B," before the
		// trailing comma is trimmed below.
		StringBuffer stuName = new StringBuffer();
		checkStudentList = (List<SubscribeExamEntity>) getIntent()
				.getSerializableExtra("checkStudent");
		
		// These locals hide the examAddress field; after the loop they hold the date and place of
		// the last student in the list.
		String examTime = "";
		String examAddress = "";
		
		for (SubscribeExamEntity subscribe : checkStudentList) {
			stuName.append(subscribe.getName());
			stuName.append(",");
			
			examTime = subscribe.getExamDate();
			examAddress = subscribe.getPlaceName();
			
		}
		
		String studentNameLists = StringUtils.deleteCommaEndAndStart(stuName
				.toString());
		
		String subject = getIntent().getStringExtra("subject");
		examType = getIntent().getIntExtra("examType", 0);

		// Edit mode leaves time and address blank so the user must choose them, hides the review
		// row and starts loading places; review mode shows the existing time and address and loads
		// reasons. Any other value only fills the name and subject rows.
		switch (examType) {
		case 1:
			setHeadTitle("修改信息");
			llCheck.setVisibility(View.GONE);
			ivArrowToTime.setVisibility(View.VISIBLE);
			ivArrowToAddress.setVisibility(View.VISIBLE);
			findExamPlaces(this, refreshType, pageIndex);
			break;
		case 2:
			setHeadTitle("审核信息");
			tvExamTime.setText(examTime);
			tvExamAddress.setText(examAddress);
			checkReason(this);
			break;
		default:
			break;
		}


		tvStudent.setText(studentNameLists);
		tvSubject.setText(subject);

	}

	@Override
	@OnClick({ R.id.submit_btn, R.id.llExamAddress, R.id.llCheck,
			R.id.llExamTime })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			switch (examType) {
			case 1:
				// The edit is sent only when both a date and an address have been chosen.
				if (validateData()) {
					editStudent(this);
				}
				break;
			case 2:
				examCheck = tvCheck.getText().toString();
				// Choosing fail but closing the reason popup without a pick leaves checkMemo
				// empty, so the request is blocked here.
				if(CheckStatus == -1 && TextUtils.isEmpty(checkMemo)){
					Toast(getApplicationContext(),"请选择不通过原因");
					return ;
				}
				// An empty review row means neither pass nor fail has been picked yet.
				if (!TextUtils.isEmpty(examCheck)) {
					checkStudent(this);
				} else {
					Toast(getApplicationContext(),"请选择审核意见");
				}
				break;
			default:
				break;
			}
			break;
		case R.id.llExamTime:
			switch (examType) {
			case 1:
				showDateTimePicker(this, tvExamTime, "选择考试时间");
				break;

			default:
				break;
			}
			break;
		case R.id.llExamAddress:
			switch (examType) {
			case 1:
				// Builds a single-select list of the loaded places, all unchecked, and waits for
				// the pick in onActivityResult under request code resultExamAddress.
				Intent mIntent = new Intent();
				mIntent.setClass(this, CommonListActivity.class);
				CommonListModel selectModels = new CommonListModel();
				selectModels.setSelectType(1);
				selectModels.setTitle("选择考试地点");
				for (FindExamPlacesEntity findExamPlacesEntity : findExamPlacesList) {
					CommonModel tempModel = new CommonModel();
					tempModel.setId(findExamPlacesEntity.getId());
					tempModel.setDisplayName(findExamPlacesEntity.getPlaceName());
					tempModel.setCheck(false);
					selectModels.getData().add(tempModel);
				}
				mIntent.putExtra("CONST_INPNUT", selectModels);
				startActivityForResult(mIntent, resultExamAddress);
				
				break;
			default:
				break;
			}
			break;
		case R.id.llCheck:
			// Not gated by mode; the row that fires it is only visible in review mode because edit
			// mode hides it.
			showCheck(tvCheck);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		boolean flag = true;
		examDate = tvExamTime.getText().toString();
		examAddress = tvExamAddress.getText().toString();
		// The date is checked first, so when both fields are empty only the date prompt appears.
		if (TextUtils.isEmpty(examDate)) {
			Toast(getApplicationContext(),"请选择日期");
			flag = false;
		} else if (TextUtils.isEmpty(examAddress)) {
			Toast(getApplicationContext(),"请选择考试地点");
			flag = false;
		}
		return flag;
	}

	private void findExamPlaces(Context mContext, int refreshType, int pageIndex) {
		// Only refreshType 0 shows a progress bar; any other value loads silently.
		switch (refreshType) {
		case 0://正常加载
			showProgressBar(this, "正在获取地点列表...");
			break;
		default:
			break;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		// A page size of 1000 fetched as a single page, so at most the first 1000 places reach the
		// picker.
		paramsMap.put("pageSize", 1000);
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		Task mTask = new Task(TaskType.TS_FindExamPlaces, paramsMap);
		MainService.newTask(mTask);
	}

	private void checkReason(Context mContext) {
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("DefineName", "AppExamChkReason");
		// No progress bar is shown here, although refresh hides one for every reply.
		Task mTask = new Task(TaskType.TS_ExamCheckReason, paramsMap);
		MainService.newTask(mTask);
	}

	public void editStudent(Context mContext) {
		showProgressBar(mContext, "正在修改信息...");
		paramsMap = new HashMap<String, Object>();
		List<ExamEditEntity> examEditList = new ArrayList<ExamEditEntity>();
		// Every selected student gets the same date and place; the entries are wrapped in the data
		// list of one container entity sent under "examEdit".
		for (SubscribeExamEntity subscribeExam : checkStudentList) {
			ExamEditEntity examEdit = new ExamEditEntity();
			examEdit.setId(subscribeExam.getId());
			examEdit.setExamDate(examDate);
			examEdit.setExamPlaceId(examPlaceId);
			examEditList.add(examEdit);
		}
		ExamEditEntity examEdit = new ExamEditEntity();
		examEdit.setData(examEditList);
		paramsMap.put("examEdit", examEdit);
		Task mTask = new Task(TaskType.TS_EditStudent, paramsMap);
		MainService.newTask(mTask);
	}

	public void checkStudent(Context mContext) {
		showProgressBar(mContext, "正在审核信息...");
		paramsMap = new HashMap<String, Object>();
		List<ScheduleExamCheckEntity> scheduleExamCheckList = new ArrayList<ScheduleExamCheckEntity>();
		for (SubscribeExamEntity subscribeExam : checkStudentList) {
			ScheduleExamCheckEntity scheduleExamCheck = new ScheduleExamCheckEntity();
			scheduleExamCheck.setId(subscribeExam.getId());
			scheduleExamCheck.setCheckStatus(CheckStatus);
			scheduleExamCheck.setCheckType(4);
			scheduleExamCheck.setCreateByType(1);
			scheduleExamCheck.setCreateBy(InitApplication.mSpUtil
					.getUserEntity().getId());
			// Memo and reason go out only with a fail; after a pass any earlier memo is left off.
			if(scheduleExamCheck.getCheckStatus().intValue() == -1){
				scheduleExamCheck.setCheckMemo(checkMemo);
				scheduleExamCheck.setCheckReason(CheckReason);
			}
			scheduleExamCheckList.add(scheduleExamCheck);
		}
		ScheduleExamCheckEntity scheduleExamCheck = new ScheduleExamCheckEntity();
		scheduleExamCheck.setData(scheduleExamCheckList);
		// Like the edit path, the per-student entries travel inside one container entity; the
		// reply arrives in refresh as TS_ExamCheck.
		paramsMap.put("examCheck", scheduleExamCheck);
		Task mTask = new Task(TaskType.TS_ExamCheck, paramsMap);
		MainService.newTask(mTask);
	}

	/** 显示popupWindow--选择修改考试地点 */
	private void showPopupWindowForAdd(final TextView tv,
			final List<FindExamPlacesEntity> findExamPlacesList) {
		View layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_menu_list, null);
		ListView lvAddress = (ListView) layout.findViewById(R.id.lvAddress);

		ExamPlacesAdapter mExamPlacesAdapter = new ExamPlacesAdapter(this,
				findExamPlacesList);

		lvAddress.setAdapter(mExamPlacesAdapter);
		lvAddress.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Stores the place id for the request but shows the place address, not its name,
				// in the row.
				examPlaceId = findExamPlacesList.get(position).getId();
				examAddress = findExamPlacesList.get(position).getAddress();
				tv.setText(examAddress);
				mPopWin.dismiss();
			}
		});

		// The popup is as wide as the address row and focusable; the background drawable lets
		// touches outside close it.
		mPopWin = new PopupWindow(layout, llExamAddress.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(llExamAddress, 1, 1);
		mPopWin.update();
	}

	/** 显示popupWindow--选择审核不通过原因 */
	private void showPopupWindowForCheck(final TextView tv,
			final List<ExamCheckReasonEntity> examCheckReasonList) {
		View layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_menu_list, null);
		ListView lvAddress = (ListView) layout.findViewById(R.id.lvAddress);

		ExamCheckReasonAdapter mExamCheckReasonAdapter = new ExamCheckReasonAdapter(
				this, examCheckReasonList);

		lvAddress.setAdapter(mExamCheckReasonAdapter);
		lvAddress.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				 // Writes the reason into tvCheck as the fail label with the reason name in
				 // parentheses, which also makes examCheck non-empty on submit.
				 checkMemo = examCheckReasonList.get(position).getTypeName();
				 CheckReason = examCheckReasonList.get(position).getTypeId();
				tvCheck.setText("不通过("+checkMemo+")");
				mPopWin.dismiss();
			}
		});

		// The reason list drops down under the review row, matching its width.
		mPopWin = new PopupWindow(layout, llCheck.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(llCheck, 1, 1);
		mPopWin.update();
	}

	/**
	 * 选择日期时间
	 */
	public void showDateTimePicker(Activity mContext, final TextView mTextView,
			String dialogTitle) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.custom_dialog_time, null);
		// 增加对话框的宽度
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		final WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		// The wheel starts on today's year, month and day taken from Calendar.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.setTimeShort(year, month, day);
		final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		Button alertCancel_btn = (Button) view
				.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		dialog_title.setText(dialogTitle);
		alertOk_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the date is checked, so a rejected pick means opening
				// the picker again.
				dialog.dismiss();
				// Zero-padded as year-month-day, so month 3 and day 9 become "03" and "09", in the
				// same shape the comparison below expects.
				String currentSelectDate = new StringBuilder()
						.append(String.format("%04d", wheelMain.getYear()))
						.append("-")
						.append(String.format("%02d", wheelMain.getMonth()))
						.append("-")
						.append(String.format("%02d", wheelMain.getDay()))
						.toString();
				String currentSysDate = StringUtils.dateFormaterToDay
						.format(new Date(System.currentTimeMillis()));
				int result = StringUtils.dateCompare(
						StringUtils.dateFormaterToDay, currentSysDate,
						currentSelectDate);
				// A positive result from comparing today with the selection rejects it and leaves
				// the previous date in place.
				if (result > 0) {
					Toast(getApplicationContext(),"对不起,您不能设置当前日期之前的日期!");
				} else {
					examDate = currentSelectDate;
					mTextView.setText(currentSelectDate);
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

	private void showCheck(final TextView tv) {
		CustomAlertDialog mCustomDialog = new CustomAlertDialog(this)
				.builder(R.style.DialogTVAnimWindowAnim);
		mCustomDialog.setTitle("审核提示");
		mCustomDialog.setMsg("是否确认通过审核?");
		mCustomDialog.setPositiveButton("通过", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pass needs no reason, so only the status and label change.
				CheckStatus = 1;
				tv.setText("通过");
			}
		});
		mCustomDialog.setNegativeButton("不通过", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fail at once opens the reason popup under the review row; tv and the tvCheck
				// field are the same view when called from onClick.
				CheckStatus = -1;
				tv.setText("不通过");
				showPopupWindowForCheck(SubscribeExamDetailsActivity.this.tvCheck,
						examCheckReasonList);
			}
		});
		mCustomDialog.show();
	}


	/**
	 * 刷新UI
	 */
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the reply entity for that task.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindExamPlaces:
			// Only the two list loads check the network flag; the edit and check replies are cast
			// without it.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {
					// Replaces the list the place picker reads; a result other than 0 or 1 leaves
					// the old list untouched.
					findExamPlacesList = (ArrayList<FindExamPlacesEntity>) resultEntity_noticeList
							.getDataList();
				}
			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
		case TaskType.TS_ExamCheckReason:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_examCheckReasonList = (DatalistResultEntity) param[1];
				if (resultEntity_examCheckReasonList.getResult() == 0) {
					Toast(getApplicationContext(),resultEntity_examCheckReasonList.getResultInfo());
				} else if (resultEntity_examCheckReasonList.getResult() == 1) {
					examCheckReasonList = (ArrayList<ExamCheckReasonEntity>) resultEntity_examCheckReasonList
							.getDataList();
				}

			} else {
				Toast(getApplicationContext(),R.string.app_network);
			}
			break;
		case TaskType.TS_EditStudent:// 修改考试信息
			ResultEntity resultEntityEditStudent = (ResultEntity) param[1];
			// Result 0 shows the server message, 1 shows it and closes with RESULT_OK so the
			// caller can reload, and -1 asks the user to retry later.
			if (resultEntityEditStudent.getResult() == 0) {
				Toast(getApplicationContext(),resultEntityEditStudent.getResultInfo());
			} else if (resultEntityEditStudent.getResult() == 1) {
				Toast(getApplicationContext(),resultEntityEditStudent.getResultInfo());
				setResult(RESULT_OK);
				finish();
			} else if (resultEntityEditStudent.getResult() == -1) {
				Toast(getApplicationContext(),"请稍后重试！");
			}
			break;
		case TaskType.TS_ExamCheck:// 审核预约信息
			ResultEntity resultEntityExamCheck = (ResultEntity) param[1];
			// Same three outcomes as the edit reply: 0 message, 1 message then RESULT_OK and
			// finish, -1 retry prompt.
			if (resultEntityExamCheck.getResult() == 0) {
				Toast(getApplicationContext(),resultEntityExamCheck.getResultInfo());
			} else if (resultEntityExamCheck.getResult() == 1) {
				Toast(getApplicationContext(),resultEntityExamCheck.getResultInfo());
				setResult(RESULT_OK);
				finish();
			} else if (resultEntityExamCheck.getResult() == -1) {
				Toast(getApplicationContext(),"请稍后重试！");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns without RESULT_OK and changes nothing; on OK the data Intent
		// is read directly.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case resultExamAddress:
				selectModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
				// Shows the chosen item's display name and keeps its id for the edit request.
				tvExamAddress.setText(selectModel.getCurSelectModel().getDisplayName());
				examPlaceId = selectModel.getCurSelectModel().getId();
				break;
			}
			
		}
	}

}
