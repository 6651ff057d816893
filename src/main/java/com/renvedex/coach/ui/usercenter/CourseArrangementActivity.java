/*
 * Loads the coach's course schedule for the current day and shows it in two ways: a grid of
 * training dates and an expandable list of courses with every group expanded. initView starts the
 * TS_FindDatasByTrainers task right after the views are injected. The result arrives in refresh,
 * which rebuilds both adapters from the returned course list. A separate method queues a paged
 * student-appraisal task with a page size of 10.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CourseEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.schedule.adapter.ScheduleDateAdapter;
import com.renvedex.coach.ui.usercenter.adapter.CourseArrangementElvAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.CustomGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程安排
 * 
 */
public class CourseArrangementActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private CourseArrangementElvAdapter mCourseArrangementElvAdapter;
	@ViewInject(R.id.elvSchedule)
	private ExpandableListView elvSchedule;
	@ViewInject(R.id.gridview_time)
	private CustomGridView gridview_time;

	private int pageIndex = 1; // 页标
	private int pageTotal; // 总页数

	/**
	 * Rebuilt from scratch on each successful load, with one map per sub-schedule entry.
	 */
	private List<Map<String, Object>> trainDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_arrangement);

		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("课程安排");

		ws_findDatasByTrainers();
	}

	/**
	 * 获取学员评价
	 * 
	 */
	public void getStudentAppraise(Context mContext, int refreshType,
			int pageIndex) {

		// A refreshType of 0 shows a progress dialog; any other value queues the task without one.
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取学员评价...");
			break;
		default:
			break;
		}
		paramsMap = new HashMap<String, Object>();
		// 要传教练ID(登录后获得的ID)
		paramsMap.put("parent_id", coachId);
		paramsMap.put("pageIndex", pageIndex);
		// The page size is fixed at 10 for each request, and pageIndex picks the page.
		paramsMap.put("pageSize", 10);
		Task mTask = new Task(TaskType.TS_GetStudentAppraise,
				paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 刷新
	 * 
	 */
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindDatasByTrainers:
			// The network flag is checked before param[1] is read, so when offline only a network
			// toast appears and the current grid and list stay unchanged.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {

					// The data list is cast to ArrayList, so the task must put an ArrayList of
					// CourseEntity into the result.
					List<CourseEntity> courseList = (ArrayList<CourseEntity>) resultEntity_noticeList
							.getDataList();

					trainDateList = new ArrayList<Map<String, Object>>();

					for (CourseEntity courseEntity : courseList) {

						// Flattens every course's sub-schedules into one date list. For example,
						// two courses with 3 and 2 sub-schedules give 5 grid cells, and the same
						// date can appear more than once.
						for (SubScheduleEntity courseArrangementEntity : courseEntity
								.getSubScheduleList()) {
							Map<String, Object> trainDateMap = new HashMap<String, Object>();
							// week is left empty, so only the date in each entry carries a value.
							trainDateMap.put("week", "");
							trainDateMap.put("date",
									courseArrangementEntity.getTrainDate());
							trainDateList.add(trainDateMap);
						}
					}

					ScheduleDateAdapter mScheduleDateAdapter = new ScheduleDateAdapter(
							this, trainDateList);
					gridview_time.setAdapter(mScheduleDateAdapter);

					mCourseArrangementElvAdapter = new CourseArrangementElvAdapter(
							this, courseList);
					elvSchedule.setAdapter(mCourseArrangementElvAdapter);
					// Groups are expanded after setAdapter because the group count comes from the
					// adapter; every group starts open.
					for (int i = 0; i < mCourseArrangementElvAdapter
							.getGroupCount(); i++) {
						elvSchedule.expandGroup(i);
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

	@Override
	protected boolean validateData() {
		return false;
	}

	/**
	 * 设置下拉刷新的,往下拉,执行的方法
	 * */
	private void onRefresh(int refreshType, int pageIndex) {
		getStudentAppraise(this, refreshType, pageIndex);
	}

	@Override
	@OnItemClick({})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 接口：获取教练课程表（培训项目分类、课程安排）
	 */
	public void ws_findDatasByTrainers() {

		showProgressBar(this, "正在获取课程表...");
		paramsMap = new HashMap<String, Object>();
		// Requires a stored user entity, because its id is read directly as TrainersId.
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		// TrainDate is today's date from StringUtils, so the schedule covers the current day.
		paramsMap.put("TrainDate", StringUtils.getCurrentDateTimeDay());
		Task mTask = new Task(TaskType.TS_FindDatasByTrainers, paramsMap);
		MainService.newTask(mTask);
	}

}
