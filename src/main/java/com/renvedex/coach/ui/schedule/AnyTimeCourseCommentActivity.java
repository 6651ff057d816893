/*
 * Shows the paged student comments for one any-time-course record, passed in by intent under
 * anyTimeCourse. initView reads that record and sends the first request. A pull-down restarts at
 * page 0 and a pull-up asks for the next page, all through getAnyTimeCourseComment and
 * MainService. Replies arrive in refresh, which merges each page into appraiseList and drives
 * StudentAppraiseAdapter according to the shared refreshType field, which is set before each
 * request.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 该Activity用来显示随到随学的评论列表

public class AnyTimeCourseCommentActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.lvAnyTime)
	private ListView lvAnyTime;

	@ViewInject(R.id.lvAppraise)
	private ListView lvAppraise;

	@ViewInject(R.id.refresh_view_comment)
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Read once in initView. Its id is the key of every comment request, so it must be set before
	 * the first request.
	 */
	private AnyTimeCourseEntity anyTimeCourseEntity;
	private int pageIndex = 0;
	private int pageTotal;
	protected int refreshType; // 刷新的状态 0 初始化数据,1最新刷新,2加载更多

	/**
	 * Accumulates all loaded pages and is handed to the adapter as is, so the adapter shows this
	 * same list.
	 */
	private List<StudentAppraiseEntity> appraiseList = new ArrayList<StudentAppraiseEntity>();// 评价集合

	private StudentAppraiseAdapter mStudentAppraiseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anytime_comment);
		ViewUtils.inject(this);
		initView();

	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("随到随学评论");
		setHeadBtn();

		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		anyTimeCourseEntity = (AnyTimeCourseEntity) getIntent()
				.getSerializableExtra("anyTimeCourse"); // 获取随到随学记录
		// The first request uses type 0 and page 0. This is the only case that shows the progress
		// bar and builds the adapter unconditionally.
		refreshType = 0;

		// 获取该随到随学的评论
		getAnyTimeCourseComment(this, refreshType, pageIndex);

	}

	@SuppressWarnings("static-access")
	private void getAnyTimeCourseComment(Context mContext, int refreshType,
			int pageIndex) {
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取评价...");
			break;

		default:
			break;
		}
		paramsMap = new HashMap<String, Object>();
		// Comments are looked up by the record's id. The paging keys here are PageIndex and
		// PageSize, with 10 rows per page.
		paramsMap.put("TrainsanytimeTrainerId",
				anyTimeCourseEntity.getId());
		paramsMap.put("PageIndex", pageIndex);
		paramsMap.put("PageSize", 10);

		Task mTask = new Task(TaskType.TS_SelMarkByTrain, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_SelMarkByTrain:// 随到随学的评价
			// Every reply ends the pull that asked for it, whether it failed, came without a
			// network or brought no comments.
			if (refreshType == 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (refreshType == 2) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
			// When the global network flag is false, param[1] is not read and only a network toast
			// appears.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_appraise = (DatalistResultEntity) param[1];
				if (resultEntity_appraise.getResult() == 0) { // 判断信息
					Toast(getApplicationContext(),
							resultEntity_appraise.getResultInfo());
				} else if (resultEntity_appraise.getResult() == 1) { // 判断信息

					List<StudentAppraiseEntity> onePageList = (ArrayList<StudentAppraiseEntity>) resultEntity_appraise
							.getDataList();
					// The server-reported page index and count replace the local values; pageTotal
					// then bounds the pull-up in onFooterRefresh.
					pageIndex = resultEntity_appraise.getPageIndex();
					pageTotal = resultEntity_appraise.getPageSum();

					// Only a pull-down discards earlier comments. The initial load starts from the
					// empty list, and a pull-up appends.
					if (refreshType == 1) { // 刷新清空这个集合
						appraiseList.clear();
					}

					appraiseList.addAll(onePageList);

					if (appraiseList.size() > 0) {
						// The adapter is built on the initial load, or on the first reply with
						// comments when that load brought none. Later refresh and load-more calls
						// reuse it through setNewList.
						if (refreshType == 0 || mStudentAppraiseAdapter == null) { // 初始化数据
							mStudentAppraiseAdapter = new StudentAppraiseAdapter(
									this, appraiseList);
							lvAppraise.setAdapter(mStudentAppraiseAdapter);
						} else if (refreshType == 1) { // 下拉刷新

							mPullToRefreshView
									.onHeaderRefreshComplete("最近更新:"
											+ StringUtils
													.getCurrentDateTimeSecond());

							mPullToRefreshView.onHeaderRefreshComplete();
							mStudentAppraiseAdapter.setNewList(appraiseList);
						} else if (refreshType == 2) { // 上拉加载
							mPullToRefreshView.onFooterRefreshComplete();
							mStudentAppraiseAdapter.setNewList(appraiseList);
						}
					} else {
						// An empty result gives a toast rather than an on-screen placeholder, and
						// the list keeps whatever adapter it had.
						Toast(getApplicationContext(), "暂无评论");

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
	public void onClick(View v) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		pageIndex = 0;
		onRefresh(this, refreshType, pageIndex);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// With pageTotal 2 and pageIndex 0, index 1 is fetched; the next pull-up finds 2 < 2 false
		// and only closes the footer with a toast. pageTotal is 0 before any reply, so early
		// pull-ups are refused.
		if ((pageIndex + 1) < pageTotal) {
			pageIndex = pageIndex + 1;
			onRefresh(this, refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}

	private void onRefresh(Context mContext, int refreshType, int pageIndex) {
		getAnyTimeCourseComment(this, refreshType, pageIndex);
	}

}
