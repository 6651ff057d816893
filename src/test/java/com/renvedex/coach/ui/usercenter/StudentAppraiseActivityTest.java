/*
 * Tests the list of students' appraisals of coach 1. The list loads nine appraisals, pulling up at
 * the end gives the bottom toast, and clicking a row opens StudentDetailsActivity with a
 * StudentEntity under "student". The second test adds copies so the appraisals exceed one page. It
 * then checks paging after a failed load and that pulling down reloads only the first page.
 */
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
        // The load is queued, so runTasks must finish it before the list is read.
        runTasks();
        ListView list = (ListView) activity.findViewById(R.id.lvAppraise);
        // Nine seeded appraisals fit on one page.
        assertEquals(9, list.getAdapter().getCount());
        View row = list.getAdapter().getView(8, null, list);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("道路练习收获很大", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());

        // With every row shown, pulling up only reports the end of the list.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.refreshView_appraise));
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());

        list.performItemClick(row, 8, 8);
        Intent student = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentDetailsActivity.class.getName(), student.getComponent().getClassName());
        // Row 8 belongs to the student with apply id 7, and the entity is carried as a
        // Serializable extra.
        assertEquals(Integer.valueOf(7), ((StudentEntity) student.getSerializableExtra("student")).getApplyId());
    }

    @Test
    public void appraisalsComeOnPullAfterAFailedLoadWithNoPageSkippedAndPullDownReloadsTheFirst() throws Exception {
        logIn(1);
        Row mark = Store.first(server.store().marks, "TrainersId", 1);
        // Nine seeded appraisals plus two copies give 11, one more than the ten-row page.
        addCopies(server.store().marks, mark, 2, "Id");
        StudentAppraiseActivity activity = pagesComeAfterFailedLoads(StudentAppraiseActivity.class,
                R.id.refreshView_appraise, R.id.lvAppraise, 11, "已经到底了!");
        activity.onHeaderRefresh(null);
        runTasks();
        // Pulling down loads only the first page again, so the count drops from 11 to 10.
        assertEquals(10, ((ListView) activity.findViewById(R.id.lvAppraise)).getAdapter().getCount());
    }
}
