/*
 * Lists the trainer's former students ten per page and opens a detail page for the tapped row.
 * initView registers the pull listeners and requests page 0 through getStudentInfo, which queues a
 * TS_GetHistoryStudentInfo task. refresh merges each successful reply into studentList, the list
 * shared by the adapter and the item-click handler. The inherited refreshType field tells refresh
 * what to do: 1 (set by pull-down) clears the list first, 2 (set by load-more) ends the footer,
 * and 0 shows the progress bar and builds a new adapter. pageIndex and pageTotal come from the
 * server's reply and drive the end-of-list check in onFooterRefresh.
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

public class HistoryStudentInfoActivity extends BaseActivity implements 
PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	@ViewInject(R.id.lvStudent)
	private ListView lvStudent;
	
	@ViewInject(R.id.refreshView_student)
	private PullToRefreshView mPullToRefreshView;
	
	/**
	 * Zero-based index of the last page the server returned. It changes only on a successful
	 * reply.
	 */
	private int pageIndex=0;
	/**
	 * Page count reported by the server. It stays 0 until the first page arrives.
	 */
	private int pageTotal;
	/**
	 * Holds all loaded rows in order. Row positions in the list view are used directly as indexes
	 * into it.
	 */
	private List<StudentEntity> studentList=new ArrayList<StudentEntity>();
	private StudentInfoAdapter mStudentInfoAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_student_info);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("历史学员信息");
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// pageIndex is still 0 here, so the first request is always for page 0, whatever
		// refreshType holds.
		getStudentInfo(HistoryStudentInfoActivity.this,refreshType,pageIndex);
	}

	/**
	 * 获取学员信息
	 */
	public void getStudentInfo(Context mContext,int refreshType, int pageIndex ) {
		switch (refreshType) {
		// Only mode 0 shows the progress bar. Pull-down and load-more show none from here.
		case 0:
			showProgressBar(HistoryStudentInfoActivity.this,"正在获取学员信息...");
			break;
		default:
			break;
		}
		paramsMap=new HashMap<String, Object>();
		paramsMap.put("TrainersId", InitApplication.mSpUtil.getUserEntity().getId());
		paramsMap.put("Status", "2,3");
		paramsMap.put("pageIndex", pageIndex);
		paramsMap.put("pageSize", 10);
		Task mTask=new Task(TaskType.TS_GetHistoryStudentInfo,paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({})
	public void onClick(View v) {
		Intent mIntent=new Intent();
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// Called for every reply, including those in modes 1 and 2 that showed no bar.
		hideProgressBar();
		int type = (Integer) param[0];
		DatalistResultEntity resultEntity_noticeList;
		List<StudentEntity> onePageList;
		switch (type) {
		case TaskType.TS_GetHistoryStudentInfo:
			if (refreshType==2) {
				// Every load-more reply, failed ones too, ends the footer's loading.
				mPullToRefreshView.onFooterRefreshComplete();
			}
			if (ConstantsUtil.NetworkStatus) {
				resultEntity_noticeList=(DatalistResultEntity) param[1];
				if (resultEntity_noticeList.getResult()==0) {
					Toast(getApplicationContext(),resultEntity_noticeList.getResultInfo());
				}else if (resultEntity_noticeList.getResult()==1) {
					onePageList=(ArrayList<StudentEntity>) resultEntity_noticeList.getDataList();
					// Taking the index from the reply, not from the request, keeps the counter
					// matched to what studentList actually holds.
					pageIndex=resultEntity_noticeList.getPageIndex();
					pageTotal=resultEntity_noticeList.getPageSum();
					
					if (refreshType==1) {
						// A pull-down reload restarts at page 0, so the old rows are dropped
						// before the new page is appended. For example, after three pages (30
						// rows) a reload leaves 10.
						studentList.clear();
					}
					studentList.addAll(onePageList);
					if (refreshType==0 || mStudentInfoAdapter==null) {
						// The adapter is created in mode 0, or by the first page that comes after
						// a failed first load. Modes 1 and 2 call setNewList on it.
						mStudentInfoAdapter=new StudentInfoAdapter(this, studentList,2);
						lvStudent.setAdapter(mStudentInfoAdapter);
					}else if(refreshType==1){
						mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
								+ StringUtils.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mStudentInfoAdapter.setNewList(studentList);
					}else if (refreshType==2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mStudentInfoAdapter.setNewList(studentList);
					}					
				}
			}else {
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
	 * 下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshType = 1;
		// Resetting to 0 goes with the clear in refresh, so the list restarts from the first page.
		pageIndex=0;
		onRefresh(refreshType,pageIndex);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshType = 2;
		// Pages count from 0: with pageTotal 3, pageIndex 1 asks for 2, and pageIndex 2 stops.
		// While no page has come (pageTotal 0) page 0 is asked for. pageIndex follows the reply,
		// so a failed page is asked for again.
		if (pageIndex+1 != pageTotal) {
			onRefresh(refreshType,pageTotal==0 ? 0 : pageIndex+1);
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
			Toast(getApplicationContext(), "已经是最后一页!");
		}
	}
	
	private void onRefresh(int refreshType, int pageIndex) {
		getStudentInfo(HistoryStudentInfoActivity.this,refreshType,pageIndex);
	}
	
	@OnItemClick({R.id.lvStudent})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent mIntent=new Intent();
		mIntent.setClass(HistoryStudentInfoActivity.this, HistoryStudentDetailsActivity.class);
		// position is used directly as an index into studentList. The student travels as a
		// serializable extra under "student", the key HistoryStudentDetailsActivity reads.
		mIntent.putExtra("student", studentList.get(position));
		startActivity(mIntent);
	}
}
