/*
 * Shows a list of reported entries in a ListView through ReportedStateAdapter. On opening the list
 * holds ten identical local entries. getSubjectInfo queues TS_GetSubjectInfo for the coach, and
 * refresh swaps in the server's list when the result is 1. The add button opens
 * AppraiseStudentActivity.
 */
package com.renvedex.coach.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ReportedStateEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usercenter.adapter.ReportedStateAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提报明细
 *
 */
public class ReportedDetailsActivity extends BaseActivity{

    @ViewInject(R.id.lvReportedState)
    private ListView lvReportedState;

    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reported_details);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {

        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("反馈详情");

        // Ten entries with the same subject, name and state fill the list at start.
        List<ReportedStateEntity> reportedStateList = new ArrayList<ReportedStateEntity>();
        for (int i = 0; i < 10; i++) {
            ReportedStateEntity studentEntity = new ReportedStateEntity();
            studentEntity.setSubject("科目二");
            studentEntity.setName("李明");
            studentEntity.setState("已约");
            reportedStateList.add(studentEntity);
        }

        ReportedStateAdapter mReportedStateAdapter = new ReportedStateAdapter(this, reportedStateList);
        lvReportedState.setAdapter(mReportedStateAdapter);
    }


    public void getSubjectInfo(Context mContext) {

        showProgressBar(this, "正在获取成绩列表...");
        paramsMap = new HashMap<String, Object>();
        // parent_id is coachId, a field that is not declared in this class.
        paramsMap.put("parent_id", coachId);
        Task mTask = new Task(TaskType.TS_GetSubjectInfo, paramsMap);
        MainService.newTask(mTask);
    }

    @OnClick({R.id.btn_add})
    @Override
    public void onClick(View v) {

        // btn_add is the only id listed in @OnClick, and it always opens AppraiseStudentActivity.
        Intent mIntent = new Intent();
        mIntent.setClass(this, AppraiseStudentActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void refresh(Object... param) {
        // The progress bar from getSubjectInfo is hidden before the reply is read.
        hideProgressBar();
        int type = (Integer) param[0];
        switch (type) {
            // With no network only the network toast shows. Otherwise result 0 shows the server
            // message, 1 replaces the adapter with the returned list, and other values change
            // nothing.
            case TaskType.TS_GetSubjectInfo:
                if (ConstantsUtil.NetworkStatus == true) {
                    DatalistResultEntity resultEntity_noticeList = (DatalistResultEntity) param[1];
                    if (resultEntity_noticeList.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity_noticeList.getResultInfo());

                    } else if (resultEntity_noticeList.getResult() == 1) {

                        List<ReportedStateEntity> reportedStateList = (ArrayList<ReportedStateEntity>) resultEntity_noticeList
                                .getDataList();

                        ReportedStateAdapter mReportedStateAdapter = new ReportedStateAdapter(this,
                                reportedStateList);
                        lvReportedState.setAdapter(mReportedStateAdapter);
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


}
