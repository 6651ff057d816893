package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.StudentInfoAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：学员信息界面
 *
 */
public class StudentInfoActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	@ViewInject(R.id.lvStudent)
	private ListView lvStudent;

	@ViewInject(R.id.refreshView_student)
	private PullToRefreshView mPullToRefreshView;

	private List<StudentEntity> studentList = new ArrayList<StudentEntity>();
	private StudentInfoAdapter mStudentInfoAdapter;
	private int pageIndex = 0; // 当前页
	private int pageTotal; // 总页数

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		
		setHeadTitle("学员信息");
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("历史学员");
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		getStudentInfo(StudentInfoActivity.this, refreshType, pageIndex);
	}
	public void getStudentInfo(Context mContext, int refreshType, int pageIndex) {
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取学员信息...");
			break;

		default:
			break;
		}
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		paramsMap.put("Status", 1);
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 10);
		Task mTask = new Task(TaskType.TS_GetStudentInfo, paramsMap); // 获取教练学员信息
		MainService.newTask(mTask);
	}

	@OnClick(R.id.btnRightSave)
	public void onClick(View v) {
		Intent mIntent = new Intent();

		switch (v.getId()) {
		case R.id.btnRightSave:
			mIntent.setClass(StudentInfoActivity.this,
					HistoryStudentInfoActivity.class);
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// A failed pull-up load ends here too; a loaded page ends it again below.
		mPullToRefreshView.onFooterRefreshComplete();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetStudentInfo:
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {
					List<StudentEntity> onePageList = (ArrayList<StudentEntity>) resultEntity_noticeList
							.getDataList();
					pageIndex = resultEntity_noticeList.getPageIndex();
					pageTotal = resultEntity_noticeList.getPageSum();
					if (refreshType == 1) {
						studentList.clear();
					}
					studentList.addAll(onePageList);
					if (refreshType == 0) {
						mStudentInfoAdapter = new StudentInfoAdapter(
								StudentInfoActivity.this, studentList, 1);
						lvStudent.setAdapter(mStudentInfoAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
								+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mStudentInfoAdapter.setNewList(studentList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mStudentInfoAdapter.setNewList(studentList);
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

	/* 刷新监听 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		if (pageIndex + 1 != pageTotal) {
			// pageIndex moves on only when the page arrives (from its reply).
			onRefresh(refreshType, pageIndex + 1);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	private void onRefresh(int refreshType, int pageIndex) {
		getStudentInfo(StudentInfoActivity.this, refreshType, pageIndex);
	}

	@OnItemClick(R.id.lvStudent)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(StudentInfoActivity.this,
				StudentDetailsActivity.class);
		mIntent.putExtra("student", studentList.get(position));
		startActivity(mIntent);

	}

}
