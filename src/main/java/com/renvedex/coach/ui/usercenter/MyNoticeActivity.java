/*
 * Shows the trainer's notices page by page and opens the tapped one in NoticeDetailsActivity.
 * initView sets mode 0 and requests page 0 through getMyNotice, which queues a TS_GetNotice task.
 * For each successful page, refresh appends the rows to noticeList, queues a TS_ReadMyNotice task,
 * and then builds or updates the adapter. The read task's reply comes back through the same
 * refresh, where only failures produce a toast. onHeaderRefresh is empty, so only the footer's
 * load-more path requests further pages, using pageIndex and pageTotal from the server's reply.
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
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.NoticeEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.NoticeAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	@ViewInject(R.id.lvMyNotice)
	private ListView lvMyNotice;
	
	@ViewInject(R.id.refreshView_notice)
	private PullToRefreshView mPullToRefreshView;
	
	private int pageIndex=0;
	private int pageTotal;
	private List<NoticeEntity> noticeList=new ArrayList<NoticeEntity>();
	private NoticeAdapter mNoticeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的通知");
		setHeadBtn();
		// Mode 0 makes getMyNotice show the progress bar and makes refresh build a new adapter.
		refreshType=0;
		getMyNotice(MyNoticeActivity.this,refreshType,pageIndex);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	/**
	 * 获取我的通知
	 */
	private	void getMyNotice(Context mContext,int refreshType,int pageIndex){
		switch (refreshType) {
		case 0:
			showProgressBar(mContext,"正在获取我的通知...");
			break;
		default:
			break;
		}
		paramsMap=new HashMap<String, Object>();
		// The key here is TrainerId, unlike the TrainersId key in the student-list request. Each
		// request sends its keys exactly as written.
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("PageSize", 10);
		paramsMap.put("PageIndex", pageIndex);
		Task mTask=new Task(TaskType.TS_GetNotice,paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type=(Integer) param[0];
		switch (type) {
		case TaskType.TS_GetNotice:
			if (refreshType==2) {
				// Every load-more reply, failed ones too, ends the footer's loading.
				mPullToRefreshView.onFooterRefreshComplete();
			}
			if(ConstantsUtil.NetworkStatus){
				DatalistResultEntity resultEntity_noticeList=(DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult()==0) {
					Toast(getApplicationContext(),resultEntity_noticeList.getResultInfo());
				}else if (resultEntity_noticeList.getResult()==1) {
					List<NoticeEntity> onePageList=(ArrayList<NoticeEntity>) resultEntity_noticeList.getDataList();
					// The index and total come from the reply, not from the request, so a failed
					// load-more leaves them unchanged and the same page is asked for again.
					pageIndex=resultEntity_noticeList.getPageIndex();
					pageTotal=resultEntity_noticeList.getPageSum();
					// Pages are only appended here and never cleared. Loading page 1 after page 0
					// gives 20 rows.
					noticeList.addAll(onePageList);
					// The read request goes out after every successful page, not once per visit,
					// so three pages send it three times. It carries only the trainer id, not any
					// notice ids.
					readMyNtice();
					// A failed first load leaves no adapter for the first page that comes.
					if (refreshType==0 || mNoticeAdapter==null) {
						mNoticeAdapter=new NoticeAdapter(this, noticeList);
						lvMyNotice.setAdapter(mNoticeAdapter);
					}else if(refreshType==1){
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
								+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mNoticeAdapter.setNewList(noticeList);
					}else if (refreshType==2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mNoticeAdapter.setNewList(noticeList);
					}	
				}else if(resultEntity_noticeList.getResult()==-1){
					Toast(getApplicationContext(), "请稍后重试");
				}
			}else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_ReadMyNotice:
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity=(ResultEntity) param[1];
				// Code 0 shows the server's message, code 1 is silent, and any other code shows
				// the generic retry toast.
				if (resultEntity.getResult()==0) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				}else if (resultEntity.getResult()!=1) {
					Toast(getApplicationContext(), "请稍后重试!");
				}
			}else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the shared paramsMap, which the page request has already been queued with, by a
	 * fresh map.
	 */
	private void readMyNtice() {
		paramsMap=new HashMap<String, Object>();
		paramsMap.put("TrainerId",InitApplication.mSpUtil.getUserEntity().getId());
		Task mTask=new Task(TaskType.TS_ReadMyNotice,paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	protected boolean validateData() {
		return false;
	}
	
	@OnItemClick({R.id.lvMyNotice})
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent=new Intent();
		mIntent.setClass(MyNoticeActivity.this, NoticeDetailsActivity.class);
		// position is used directly as an index into noticeList. The notice is passed under
		// "notice", the key NoticeDetailsActivity reads.
		mIntent.putExtra("notice", noticeList.get(position));
		startActivity(mIntent);
	}
	
	/**
	 * 下拉刷新不做处理
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// The same end-of-list rule as the student list applies. Pages count from 0 and loading
		// continues while pageIndex+1 differs from the server-reported page total; while no page
		// has come (pageTotal 0) page 0 is asked for. pageIndex follows the reply, so a failed
		// page is asked for again.
		if (pageIndex+1 != pageTotal) {
			onRefresh(refreshType,pageTotal==0 ? 0 : pageIndex+1);
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}
	
	private void onRefresh(int refreshType, int pageIndex) {
		getMyNotice(MyNoticeActivity.this,refreshType,pageIndex);
	}

}
