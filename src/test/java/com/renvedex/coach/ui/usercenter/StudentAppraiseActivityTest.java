package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/** The students' appraisals of the coach. */
public class StudentAppraiseActivityTest extends AppTestCase {

    @Test
    public void listsCoachsAppraisalsStopsAtLastPageAndRowOpensStudent() throws Exception {
        UserEntity coach = new UserEntity();
        coach.setId(1);
        InitApplication.mSpUtil.setUserEntity(coach);
        StudentAppraiseActivity activity = Robolectric.buildActivity(StudentAppraiseActivity.class).setup().get();
        runTasks();
        ListView list = (ListView) activity.findViewById(R.id.lvAppraise);
        assertEquals(9, list.getAdapter().getCount());
        View row = list.getAdapter().getView(8, null, list);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("道路练习收获很大", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());

        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.refreshView_appraise));
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());

        list.performItemClick(row, 8, 8);
        Intent student = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentDetailsActivity.class.getName(), student.getComponent().getClassName());
        assertEquals(Integer.valueOf(7), ((StudentEntity) student.getSerializableExtra("student")).getApplyId());
    }

    @Test
    public void appraisalsComeOnPullAfterAFailedLoadWithNoPageSkipped() throws Exception {
        logIn(1);
        Row mark = Store.first(server.store().marks, "TrainersId", 1);
        for (int i = 0; i < 2; i++) {
            Row copy = new Row();
            copy.putAll(mark);
            copy.put("Id", 100 + i);
            server.store().marks.add(copy);
        }
        offline();
        StudentAppraiseActivity activity = Robolectric.buildActivity(StudentAppraiseActivity.class).setup().get();
        runTasks();
        UserCenterTestCase.online();
        UserCenterTestCase.pullUp(activity, R.id.refreshView_appraise, R.id.lvAppraise);
        runTasks();
        ListView list = (ListView) activity.findViewById(R.id.lvAppraise);
        assertEquals(10, list.getAdapter().getCount());

        offline();
        UserCenterTestCase.pullUp(activity, R.id.refreshView_appraise, R.id.lvAppraise);
        runTasks();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        UserCenterTestCase.online();
        UserCenterTestCase.pullUp(activity, R.id.refreshView_appraise, R.id.lvAppraise);
        runTasks();
        assertEquals(11, list.getAdapter().getCount());
        UserCenterTestCase.pullUp(activity, R.id.refreshView_appraise, R.id.lvAppraise);
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());
    }
}
