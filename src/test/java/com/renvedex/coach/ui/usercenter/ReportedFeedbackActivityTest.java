package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ReportedFeedbackEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Store.Row;

public class ReportedFeedbackActivityTest extends UserCenterTestCase {

    @Test
    public void pagesThroughFeedbackAndRowOpensDetails() throws Exception {
        for (int i = 0; i < 12; i++) {
            Row row = new Row();
            row.put("Id", 100 + i);
            row.put("TrainersId", 1);
            row.put("Content", "反馈" + i);
            row.put("Time", "2020-01-01 08:" + (10 + i) + ":00");
            server.store().feedback.add(row);
        }
        int all = server.store().feedback.size();
        ReportedFeedbackActivity activity = Robolectric.buildActivity(ReportedFeedbackActivity.class).setup().get();
        runTasks();
        ListView list = activity.findViewById(R.id.lvReported);
        assertEquals(10, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        runTasks();
        assertEquals(all, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        runTasks();
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast());
        assertEquals(all, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(all - 1, null, list), all - 1, all - 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportedDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("反馈0", ((ReportedFeedbackEntity) details.getSerializableExtra("reported")).getExpectReportedState());
        Robolectric.buildActivity(ReportedDetailsActivity.class, details).setup();
    }
}
