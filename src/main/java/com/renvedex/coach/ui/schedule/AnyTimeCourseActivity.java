/*
 * Shows the trainer's paged any-time-course history, and from the title-bar button opens the
 * current record. Each onResume, pull-down and pull-up sends a paged history request through
 * MainService. Replies arrive in refresh, keyed by the task type in param[0], which merges the
 * page into anyTimeCourseList and feeds the list adapter. The refreshType field is shared between
 * the senders and refresh, so it must be set before a request goes out, because the reply is
 * handled according to its value when it arrives. Tapping a row opens the comment screen for that
 * record.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.schedule.adapter.AnyTimeCourseFinishAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 随到随学记录
 */

public class AnyTimeCourseActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.anytime_refresh_view)
	private PullToRefreshView mPullToRefreshView;
	@ViewInject(R.id.textView_tv)
	private TextView textView_tv;

	@ViewInject(R.id.lvAnyTime)
	private ListView lvAnyTime;

	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;

	private AnyTimeCourseFinishAdapter mAnyTimeCourseFinishAdapter;
	/**
	 * Holds every loaded page in order. Once the adapter is built it receives this same list
	 * object, so row positions in the list view match indexes here.
	 */
	private ArrayList<AnyTimeCourseEntity> anyTimeCourseList = new ArrayList<AnyTimeCourseEntity>();
	/**
	 * Zero-based page to request, replaced by the page index the server reports in each successful
	 * reply.
	 */
	private int pageIndex = 0;
	/**
	 * Page count from the last successful reply. It stays 0 until one arrives, so a pull-up before
	 * then is refused as the last page.
	 */
	private int pageTotal;
	/**
	 * Set by onResume and by the two pull callbacks before each request, and read by refresh when
	 * the reply comes back.
	 */
	protected int refreshType; // 刷新的状态 0 初始化数据,1最新刷新,2加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anytime_course_list);
		ViewUtils.inject(this);
		initView();

	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("随到随学记录");
		setHeadBtn();
		btnRightSave.setVisibility(View.VISIBLE);
		btnRightSave.setText("当前记录");

		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

	}

	// 获取训练记录

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty list means this is a return to the screen, so the request counts as a
		// refresh (type 1) from page 0 and the list is replaced rather than appended. Otherwise
		// it is the first load (type 0), which builds the adapter.
		if (anyTimeCourseList.size() > 0) {
			refreshType = 1;
			pageIndex = 0;
		} else {
			refreshType = 0;
		}
		// 请求网络数据
		http_AnyTimeFindDatasHistoryByTrain(this, refreshType, pageIndex);
	}

	@SuppressWarnings("static-access")
	private void http_AnyTimeFindDatasHistoryByTrain(Context mContext,
			int refreshType, int pageIndex) {
		// Only the first load shows a blocking progress bar; pulls rely on the pull view's own
		// indicator, which refresh closes.
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取记录...");
			break;

		default:
			break;
		}
		// paramsMap is inherited and replaced on each call, so each request carries only the keys
		// put here.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		paramsMap.put("pageIndex", pageIndex);
		// The page size is fixed at 10 rows; pageSum in the reply is what bounds paging.
		paramsMap.put("pageSize", 10);

		Task mTask = new Task(TaskType.TS_AnyTimeFindDatasHistoryByTrain, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		// Hidden first for every reply type, which also covers the bar shown by the current-record
		// request.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_AnyTimeFindDatasHistoryByTrain:// 历史训练记录
			// Every reply ends the pull that asked for it, whether it failed, came without a
			// network or brought no rows.
			if (refreshType == 1) {
				mPullToRefreshView.onHeaderRefreshComplete();
			} else if (refreshType == 2) {
				mPullToRefreshView.onFooterRefreshComplete();
			}
			// The global network flag is checked before param[1] is cast; when it is false, only a
			// network toast is shown.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_anyTimeList = (DatalistResultEntity) param[1];
				// Result 0 carries a message to show and result 1 carries a page; any other value
				// falls through with nothing shown.
				if (resultEntity_anyTimeList.getResult() == 0) { // 判断信息
					Toast(getApplicationContext(),
							resultEntity_anyTimeList.getResultInfo());
				} else if (resultEntity_anyTimeList.getResult() == 1) { // 判断信息

					ArrayList<AnyTimeCourseEntity> onePageList = (ArrayList<AnyTimeCourseEntity>) resultEntity_anyTimeList
							.getDataList();
					// The page index and page count come from the server rather than from what was
					// sent, so the next pull-up continues from the reported page.
					pageIndex = resultEntity_anyTimeList.getPageIndex();
					pageTotal = resultEntity_anyTimeList.getPageSum();

					// Only a pull-down clears first. Type 0 is used only when the list is empty,
					// and type 2 appends the next page after the existing rows.
					if (refreshType == 1) { // 刷新清空这个集合
						anyTimeCourseList.clear();
					}

					anyTimeCourseList.addAll(onePageList);

					if (anyTimeCourseList.size() > 0) {
						textView_tv.setVisibility(View.GONE);
						// The adapter is created on type 0, or on the first reply with rows when
						// the first load brought none. Types 1 and 2 then call setNewList on it.
						if (refreshType == 0 || mAnyTimeCourseFinishAdapter == null) { // 初始化数据
							mAnyTimeCourseFinishAdapter = new AnyTimeCourseFinishAdapter(
									this, anyTimeCourseList);
							lvAnyTime.setAdapter(mAnyTimeCourseFinishAdapter);
						} else if (refreshType == 1) { // 下拉刷新
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String currentTime = dateFormat
									.format(Long.valueOf(System
											.currentTimeMillis()));
							mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
									+ currentTime);

							mPullToRefreshView.onHeaderRefreshComplete();
							mAnyTimeCourseFinishAdapter
									.setNewList(anyTimeCourseList);
						} else if (refreshType == 2) { // 上拉加载
							mPullToRefreshView.onFooterRefreshComplete();
							mAnyTimeCourseFinishAdapter
									.setNewList(anyTimeCourseList);
						}
					} else {
						// When the merged list is empty, the placeholder text is shown; if no
						// adapter exists yet, the list view stays empty.
						textView_tv.setVisibility(View.VISIBLE);
						textView_tv.setText("暂无信息");
					}
				}

			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;

		// Reply to the title-button request for the trainer's latest record.
		case TaskType.TS_AnyTimeFindDatasByTrainLast:

			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					if(resultEntity.getResultInfo()!=null){
						Toast(getApplicationContext(),
								resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {
					AnyTimeCourseEntity mAnyTimeCourseEntity = (AnyTimeCourseEntity) resultEntity
							.getEntity();
					Intent intent = new Intent();
					// A returned record with a non-null id opens KeepAnyTimeCourseActivity with
					// the record and its trainScopes converted to an int subjectId. A null id
					// opens AddAnyTimeCourseActivity with no extras.
					if (mAnyTimeCourseEntity.getId() != null) {
						intent.setClass(this, KeepAnyTimeCourseActivity.class);
						intent.putExtra("subjectId",
								StringUtils.toInt(mAnyTimeCourseEntity
										.getTrainScopes()));
						intent.putExtra("anyTimeEntity", mAnyTimeCourseEntity);
					} else {
						intent.setClass(this, AddAnyTimeCourseActivity.class);
					}
					startActivity(intent);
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
	@OnClick({ R.id.btnRightSave })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRightSave:
			// 获取当前的随到随学记录
			http_AnyTimeFindDatasByTrainLast(this);

			break;

		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	private void http_AnyTimeFindDatasByTrainLast(Context mContext) {
		showProgressBar(this, "");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainId", InitApplication.mSpUtil.getUserEntity()
				.getId());
		// This request carries the trainer id and the app's current time, not a page.
		paramsMap.put("AppCurrentTime", StringUtils.getCurrentDateTimeSecond());

		Task mTask = new Task(TaskType.TS_AnyTimeFindDatasByTrainLast, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Paging stops when the next index reaches pageSum, so indexes run from 0 to pageSum - 1.
		// For example, with pageSum 3, index 2 is the last page.
		if ((pageIndex + 1) < pageTotal) {
			pageIndex = pageIndex + 1;
			onRefresh(this, refreshType, pageIndex);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页数据!");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 0 with type 1 makes the reply replace the whole list.
		refreshType = 1;
		pageIndex = 0;
		onRefresh(this, refreshType, pageIndex);
	}

	private void onRefresh(Context mContext, int refreshType, int pageIndex) {
		http_AnyTimeFindDatasHistoryByTrain(this, refreshType, pageIndex);

	}

	// 评论已完成随到随学
	@OnItemClick(R.id.lvAnyTime)
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, AnyTimeCourseCommentActivity.class);
		// The adapter was built on anyTimeCourseList, so position indexes it directly. The entity
		// is passed under anyTimeCourse, the key the comment screen reads.
		intent.putExtra("anyTimeCourse", anyTimeCourseList.get(position));
		startActivity(intent);

	}
}
