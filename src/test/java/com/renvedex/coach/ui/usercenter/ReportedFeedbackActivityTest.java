/*
 * Tests the roster report list. Ten extra reports for trainer 1 are added to the server store; the
 * list shows a first page of ten, and pulling up loads the remaining two. The next pull finds
 * nothing more, and clicking a row opens ReportedDetailsActivity with the report serialized in the
 * intent. The second test adds copies of reports and hands paging after a failed load to the
 * shared helper.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ReportedFeedbackEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/** 提报反馈: the coach's roster reports, newest first, a page at a time, each row opening its details. */
public class ReportedFeedbackActivityTest extends UserCenterTestCase {

    @Test
    public void pagesThroughRosterReportsAndRowOpensDetails() throws Exception {
        // Ids run 100 to 109 and times 08:10 to 08:19, so i = 9 is the newest: 08:19, state
        // "39期…", success 9, fail 2.
        for (int i = 0; i < 10; i++) {
            Row row = new Row();
            row.put("Id", 100 + i);
            row.put("TrainersId", 1);
            row.put("Time", "2030-01-01 08:" + (10 + i) + ":00");
            row.put("ExpectReportedState", (30 + i) + "期提报名单状态");
            row.put("SuccessNum", String.valueOf(i));
            row.put("FailNum", "2");
            server.store().reports.add(row);
        }
        ReportedFeedbackActivity activity = Robolectric.buildActivity(ReportedFeedbackActivity.class).setup().get();
        runTasks();
        ListView list = activity.findViewById(R.id.lvReported);
        // The first page holds ten rows even though the store has more for this trainer.
        assertEquals(10, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2030-01-01 08:19:00 39期提报名单状态 9 2", text(newest, R.id.tvTime) + " "
                + text(newest, R.id.tvExpectReportedState) + " " + text(newest, R.id.tvSuccessNum) + " " + text(newest, R.id.tvFailNum));
        // The row is measured at an exact width of 720 and laid out, which proves the fail count's
        // container gets a nonzero width.
        newest.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        newest.layout(0, 0, 720, newest.getMeasuredHeight());
        assertTrue(((View) newest.findViewById(R.id.tvFailNum).getParent()).getWidth() > 0);

        // A null view is passed, so the footer refresh must not depend on the view argument.
        activity.onFooterRefresh(null);
        runTasks();
        // Ten rows plus the two seeded reports make twelve after the second page.
        assertEquals(12, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        runTasks();
        // A third pull finds nothing more, shows the bottom toast and leaves the count at twelve.
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getCount());

        // Row 11 is the last and oldest row, a seeded report whose state text is checked in the
        // extra.
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportedDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("23期提报名单状态", ((ReportedFeedbackEntity) details.getSerializableExtra("reported")).getExpectReportedState());
        // Starting the details screen with that intent checks only that it sets up without
        // throwing.
        Robolectric.buildActivity(ReportedDetailsActivity.class, details).setup();
    }

    @Test
    public void reportsComeOnPullAfterAFailedLoadWithNoPageSkipped() throws Exception {
        // Trainer 1 has two seeded reports; five copies of each give 2 + 2 × 5 = 12 rows.
        for (Row report : Store.rows(server.store().reports, "TrainersId", 1)) {
            addCopies(server.store().reports, report, 5, "Id");
        }
        pagesComeAfterFailedLoads(ReportedFeedbackActivity.class, R.id.refreshView_reported, R.id.lvReported, 12, "已经到底了!");
    }
}
