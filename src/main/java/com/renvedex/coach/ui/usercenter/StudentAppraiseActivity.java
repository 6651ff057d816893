/*
 * Shows a paged list of student appraisals for the coach. Each request goes through
 * getStudentAppraise, which puts coachId, the page index and a page size of 10 into a Task for
 * MainService; the reply comes back to refresh with the task type and a DatalistResultEntity.
 * refreshType, a field inherited since it is not declared here, marks the request as a first load
 * (0), a header refresh (1) or a footer load-more (2), and refresh uses it to choose between
 * clearing, appending and rebuilding the adapter. pageIndex and pageTotal come from each
 * successful reply and steer the next footer request. Tapping a row opens that student's details.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.StudentAppraiseEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.StudentAppraiseAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentAppraiseActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.refreshView_appraise)
	private PullToRefreshView mPullToRefreshView;// 下拉刷新控件
	@ViewInject(R.id.lvAppraise)
	private ListView lvAppraise;
	private StudentAppraiseAdapter mStudentAppraiseAdapter;

	/**
	 * Every page shown accumulates in this list; the adapter is built on the same list, and the
	 * row click reads it by position.
	 */
	private List<StudentAppraiseEntity> appraiseList = new ArrayList<StudentAppraiseEntity>();

	/**
	 * Starts at 0 and is afterwards replaced by the page index the server reports.
	 */
	private int pageIndex = 0;
	/**
	 * Stays 0 until the first successful reply gives the page count.
	 */
	private int pageTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_appraise);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("学员评价");

		// With pull-down off, the requests that follow the first load come from the footer's
		// load-more.
		mPullToRefreshView.setEnablePullTorefresh(false);// 关闭下拉刷新
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);// 刷新监听
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The request goes out before the adapter is set; its reply arrives later through refresh.
		getStudentAppraise(this, refreshType, pageIndex);
		mStudentAppraiseAdapter = new StudentAppraiseAdapter(this, appraiseList);
		lvAppraise.setAdapter(mStudentAppraiseAdapter);
	}

	/**
	 * @param mContext
	 * @param refreshType
	 *            0：首次进入获取数据，1：下拉更新，2：上拉获取更多
	 * @param pageIndex
	 */
	public void getStudentAppraise(Context mContext, int refreshType,
			int pageIndex) {
		// Only the first load shows a progress bar; header and footer requests show none.
		switch (refreshType) {
		case 0:
			// 首次进入获取数据
			showProgressBar(StudentAppraiseActivity.this, "正在获取学员评价...");
			break;
		case 1:
			// 下拉更新
			break;
		case 2:
			// 上拉获取更多
			break;
		default:
			break;
		}

		// paramsMap is an inherited field and gets a new map on each call, so a later request does
		// not change the map handed to an earlier Task.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("parent_id", coachId);
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 10);
		Task mTask = new Task(TaskType.TS_GetStudentAppraise, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * 点击评价项，打开学员详细信息
	 */
	@OnItemClick(R.id.lvAppraise)
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, StudentDetailsActivity.class);
		// The row's entity goes under the "student" key, the same key StudentDetailsActivity
		// reads.
		mIntent.putExtra("student", appraiseList.get(position));
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void refresh(Object... param) {
		// The progress bar is hidden for every reply before its type is checked.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetStudentAppraise:// 获取学员评价
			if (refreshType == 2) {
				// Every load-more reply, failed ones too, ends the footer's loading.
				mPullToRefreshView.onFooterRefreshComplete();
			}
			// The network flag is checked before param[1] is read; when it is false, only the
			// network toast shows.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
				// Result 0 shows the server's message, 1 is success, and any other code does
				// nothing here.
				if (resultEntity_noticeList.getResult() == 0) {
					Toast(getApplicationContext(),
							resultEntity_noticeList.getResultInfo());
				} else if (resultEntity_noticeList.getResult() == 1) {
					List<StudentAppraiseEntity> onePageList = (ArrayList<StudentAppraiseEntity>) resultEntity_noticeList
							.getDataList();
					// For example, a reply with pageIndex 2 and pageSum 5 makes the next footer
					// pull ask for page 3.
					pageIndex = resultEntity_noticeList.getPageIndex();
					pageTotal = resultEntity_noticeList.getPageSum();

					// A header refresh starts the list again from page 0; other pages are appended.
					if (refreshType == 1) {
						appraiseList.clear();
					}
					appraiseList.addAll(onePageList);

					// 判断是刷新还是加载更多
					if (refreshType == 0) {
						// The first load binds a new adapter over the filled list.
						mStudentAppraiseAdapter = new StudentAppraiseAdapter(this, appraiseList);
						lvAppraise.setAdapter(mStudentAppraiseAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
								+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						// The same list, now cleared and refilled, is handed back to the adapter.
						mStudentAppraiseAdapter.setNewList(appraiseList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						// The list with the new page appended is handed back to the adapter.
						mStudentAppraiseAdapter.setNewList(appraiseList);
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 0：首次进入获取数据，1：下拉更新，2：上拉获取更多
		refreshType = 1;
		// A header refresh starts again from the first page, page 0.
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pageTotal 3 and pageIndex 1, page 2 is requested; after page 2 arrives, 2
		// + 1 equals 3, so the footer stops with the end-of-list toast.
		refreshType = 2;

		// Pages count from 0; while no page has come (pageTotal 0) page 0 is asked for.
		// pageIndex follows the reply, so a failed page is asked for again.
		if (pageIndex + 1 != pageTotal) {
			onRefresh(refreshType, pageTotal == 0 ? 0 : pageIndex + 1);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经到底了!");
		}
	}

	/**
	 * Forwards to getStudentAppraise with this activity as the context.
	 */
	private void onRefresh(int refreshType, int pageIndex) {
		getStudentAppraise(StudentAppraiseActivity.this, refreshType, pageIndex);
	}

}
