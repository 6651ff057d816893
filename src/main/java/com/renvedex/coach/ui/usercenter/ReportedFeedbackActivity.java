/*
 * Lists report feedback ten rows per page, appending a new page each time the user pulls up the
 * list footer. Every request goes through getReportedFeedback, which queues TS_GetReportedFeedback
 * on MainService. refresh then takes pageIndex and pageTotal from the reply and appends its rows
 * to reportedList, the list the adapter shows. The shared refreshType field is set by the pull
 * listeners before each request and tells refresh how to show the page: 0 builds a new adapter, 1
 * ends a header refresh, and 2 ends a footer load. Tapping a row opens ReportedDetailsActivity
 * with that entry.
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
import com.renvedex.coach.entity.ReportedFeedbackEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.ReportedFeedbackAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportedFeedbackActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @ViewInject(R.id.lvReported)
    private ListView lvReported;

    @ViewInject(R.id.refreshView_reported)
    private PullToRefreshView mPullToRefreshView;

    private ReportedFeedbackAdapter mReportedFeedbackAdapter;

    /**
     * All rows loaded so far; the adapter, the item clicks and each new page share this one list.
     */
    private List<ReportedFeedbackEntity> reportedList = new ArrayList<ReportedFeedbackEntity>();

    /**
     * Page count from the last successful reply, or 0 until a page has arrived.
     */
    private int pageTotal;

    /**
     * Index of the last page received, counting from 0; it is also the page asked for on opening.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_feedback);

        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("提报反馈");
        // Pull-down refresh is turned off and pull-up loading is turned on.
        mPullToRefreshView.setEnablePullTorefresh(false);
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);



        mReportedFeedbackAdapter = new ReportedFeedbackAdapter(this, reportedList);
        lvReported.setAdapter(mReportedFeedbackAdapter);
        // The first page is loaded on opening; later pages are appended from the footer.
        getReportedFeedback(this, refreshType, pageIndex);
    }

    public void getReportedFeedback(Context mContext, int refreshType, int pageIndex) {

        // Only refreshType 0 shows the progress bar; header and footer loads show none here.
        switch (refreshType) {
            case 0:
                showProgressBar(this, "正在获取学员评价...");
                break;

            default:
                break;
        }

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("parent_id", coachId);
        paramsMap.put("pageIndex", pageIndex);
        // Each request asks for 10 rows.
        paramsMap.put("pageSize", 10);
        Task mTask = new Task(TaskType.TS_GetReportedFeedback, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_GetReportedFeedback:
                if (refreshType == 2) {
                    // Every load-more reply, failed ones too, ends the footer's loading.
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                if (ConstantsUtil.NetworkStatus == true) {
                    DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
                    if (resultEntity_noticeList.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity_noticeList.getResultInfo());

                    } else if (resultEntity_noticeList.getResult() == 1) {

                        List<ReportedFeedbackEntity> onePageList = (ArrayList<ReportedFeedbackEntity>) resultEntity_noticeList
                                .getDataList();
                        // The reply's index and page count replace the local ones. For example, a
                        // reply with pageIndex 1 and pageSum 3 makes the next footer pull ask for
                        // page 2.
                        pageIndex = resultEntity_noticeList.getPageIndex();
                        pageTotal = resultEntity_noticeList.getPageSum();
                        // Rows are always appended to the list already shown.
                        reportedList.addAll(onePageList);

                        // Type 0 puts a new adapter over the list, while types 1 and 2 pass the
                        // same list to setNewList.
                        if (refreshType == 0) {
                            mReportedFeedbackAdapter = new ReportedFeedbackAdapter(this, reportedList);
                            lvReported.setAdapter(mReportedFeedbackAdapter);
                        } else if (refreshType == 1) {
                            // The header label is stamped with the current time before the header
                            // refresh ends.
                            mPullToRefreshView.onHeaderRefreshComplete("最近更新:"
                                    + StringUtils.getCurrentDateTimeSecond());
                            mPullToRefreshView.onHeaderRefreshComplete();
                            mReportedFeedbackAdapter.setNewList(reportedList);
                        } else if (refreshType == 2) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            mReportedFeedbackAdapter.setNewList(reportedList);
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
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = 2;
        // Pages count from 0, so loading stops once the last one (pageTotal - 1) has come; while
        // no page has come (pageTotal 0) page 0 is asked for. pageIndex follows the reply, so a
        // failed page is asked for again.
        if (!(pageIndex + 1 == pageTotal)) {
            // With pageTotal 3 and pageIndex 1 this asks for page 2. Once page 2 arrives,
            // pageIndex + 1 equals 3 and the else branch stops loading.
            onRefresh(refreshType, pageTotal == 0 ? 0 : pageIndex + 1);
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
            Toast(getApplicationContext(), "已经到底了!");
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts over at page 0 as a header refresh.
        refreshType = 1;
        pageIndex = 0;
        onRefresh(refreshType, pageIndex);
    }

    private void onRefresh(int refreshType, int pageIndex) {
        // Always passes this activity as the context.
        getReportedFeedback(this, refreshType, pageIndex);
    }

    @OnItemClick(R.id.lvReported)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent mIntent = new Intent();
        mIntent.setClass(this, ReportedDetailsActivity.class);
        // putExtra needs ReportedFeedbackEntity to be Serializable or Parcelable; position indexes
        // reportedList directly.
        mIntent.putExtra("reported", reportedList.get(position));
        startActivity(mIntent);

    }
}
