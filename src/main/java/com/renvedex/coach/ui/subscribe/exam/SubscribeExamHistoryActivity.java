/*
 * Shows the coach's past exam bookings as a list that grows one page at a time. initView builds
 * the adapter over the shared subscribeExamList and asks for page 0. getExamList sends a
 * TS_GetSubScheduleHistory task to MainService, and the result comes back through refresh, which
 * appends the page and records the page index and page total that the response carries. Pulling
 * the footer calls onFooterRefresh, which asks for the next page until the last one. The inherited
 * refreshType field is set before each request and tells refresh how to merge the page and which
 * pull indicator to close.
 */
package com.renvedex.coach.ui.subscribe.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.SubscribeExamEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.subscribe.exam.adapter.SubscribeExamAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 历史预约Activity
 */
public class SubscribeExamHistoryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
  
	@ViewInject(R.id.ll_no_subscribe)
	private LinearLayout ll_no_subscribe;
	@ViewInject(R.id.refreshView_subscribe)
	private PullToRefreshView mPullToRefreshView;// 下拉刷新
	@ViewInject(R.id.lvSubscribe)
	private ListView lvSubscribe;
	private int pageTotal;
    /**
     * Sent as the CheckStatus filter in every request; nothing in this class changes it.
     */
    private String CheckStatus="1,-1";
	private List<SubscribeExamEntity> subscribeExamList = new ArrayList<SubscribeExamEntity>();
	private SubscribeExamAdapter mSubscribeExamAdapter;
	/**
	 * After a load this holds the index of the last page received, as the response reports it, not
	 * the next page to ask for.
	 */
	private int pageIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_exam_history);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("历史记录");
		// Header pull is turned off and onHeaderRefresh does nothing, so more rows arrive only
		// through the footer.
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		//设置刷新监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The adapter keeps a reference to subscribeExamList itself, so appending to that list and
		// calling setNewList is enough to show new rows.
		mSubscribeExamAdapter = new SubscribeExamAdapter(this, subscribeExamList,1);
		lvSubscribe.setAdapter(mSubscribeExamAdapter);
		refreshType = 0;
		// refreshType 0 shows the progress dialog and, on success, makes the adapter again.
		getExamList(this, refreshType,pageIndex);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * @Title: getExamList
	 * @Description: 获取历史约考列表
	 * @param mContext
	 * @param refreshType
	 * @param pageIndex
	 */
	public void getExamList(Context mContext, int refreshType, int pageIndex) {
		// The refreshType and pageIndex parameters shadow the fields of the same name. Only the
		// progress dialog depends on the parameter here, while refresh later reads the field.
		switch (refreshType) {
		case 0:
			showProgressBar(mContext, "正在获取历史约考信息...");
			break;
		}

		paramsMap = new HashMap<String, Object>();
		// Needs a logged-in user, because the user entity's id is sent as TrainerCode.
		paramsMap.put("TrainerCode", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("CheckStatus", CheckStatus);
		paramsMap.put("pageIndex", pageIndex);
		// Each page holds 10 rows.
		paramsMap.put("pageSize", 10);
		Task mTask = new Task(TaskType.TS_GetSubScheduleHistory, paramsMap);
		MainService.newTask(mTask);
	}
	@Override
	public void refresh(Object... param) {
		// Runs before any branch, so the dialog shown for refreshType 0 closes whatever the
		// outcome.
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetSubScheduleHistory:
			// When NetworkStatus is false, param[1] is never read; the footer is closed and a
			// network toast is shown.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity) param[1];
				// Result 0 shows the response's resultInfo text and stops the footer spinner.
				// Values other than 0 and 1 leave the list and the indicators as they are.
				if (resultEntity_subjectList.getResult() == 0) {
					mPullToRefreshView.onFooterRefreshComplete();
					Toast(getApplicationContext(), resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult() == 1) {
					List<SubscribeExamEntity> onePageList = (ArrayList<SubscribeExamEntity>) resultEntity_subjectList
							.getDataList();
					// Both values come from the response. For example, after page 0 of 3 pageIndex
					// is 0, so the next footer pull asks for page 1.
					pageIndex = resultEntity_subjectList.getPageIndex();
					pageTotal = resultEntity_subjectList.getPageSum();

					// refreshType 1 replaces the list contents, while 0 and 2 append to them.
					if (refreshType == 1) {
						subscribeExamList.clear();
					}

					subscribeExamList.addAll(onePageList);
					if (refreshType == 0) {
						// For refreshType 0 a fresh adapter is built over the same list, which
						// also rebuilds the check map for every row now in it.
						mSubscribeExamAdapter = new SubscribeExamAdapter(this, subscribeExamList,1);
						lvSubscribe.setAdapter(mSubscribeExamAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						// setNewList receives the same list instance it already holds; the call
						// resets every check entry to false and redraws the list.
						mSubscribeExamAdapter.setNewList(subscribeExamList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mSubscribeExamAdapter.setNewList(subscribeExamList);
					}
				}
			} else {
				mPullToRefreshView.onFooterRefreshComplete();
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
		
	}

	@Override
	protected boolean validateData() {
		return false;
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Pages are treated as zero-based: with pageTotal 3, pages 0, 1 and 2 load and at
		// pageIndex 2 the check 2 + 1 == 3 stops. The test is != rather than <, so a pageTotal of
		// 0 or an index already past the end does not stop it. pageIndex moves only with a
		// loaded page; while none has loaded (pageTotal 0) the pull asks for page 0.
		if ((pageIndex + 1) != pageTotal) {
			onRefresh(refreshType, pageTotal == 0 ? 0 : pageIndex + 1);
		} else {
			// No request is sent here, so the footer must be closed directly to stop its loading
			// indicator.
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}

	/**
	 * The caller sets the refreshType field before calling this, because refresh reads that field
	 * when the page arrives.
	 */
	private void onRefresh(int refreshType, int pageIndex) {
		getExamList(this, refreshType, pageIndex);
	}
	
}
