/*
 * Tests the notice list for coach 1. Opening it loads the coach's notices, marks that coach's
 * unread ones read on the server, and lists them. Pulling up at the end gives the last-page toast,
 * and clicking a row opens NoticeDetailsActivity. The second test adds copies of a notice and
 * hands paging after a failed load to the shared AppTestCase helper.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/** The coach's notices: listed newest first, marked read, and one opened. */
public class MyNoticeActivityTest extends AppTestCase {

    private int unread() {
        // Filters the server's notices to TrainerId 1, then filters that result to IsRead 0, so it
        // counts only this coach's unread notices.
        return Store.rows(Store.rows(server.store().notices, "TrainerId", 1), "IsRead", 0).size();
    }

    @Test
    public void listsNoticesMarksThemReadAndOpensOne() throws Exception {
        UserEntity coach = new UserEntity();
        coach.setId(1);
        InitApplication.mSpUtil.setUserEntity(coach);
        // Three unread before opening and none after the load show that loading marks them read.
        assertEquals(3, unread());
        MyNoticeActivity activity = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        runTasks();
        assertEquals(0, unread());

        ListView list = (ListView) activity.findViewById(R.id.lvMyNotice);
        // Six notices are listed for this coach.
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车辆年检提醒", text(row, R.id.tvNoticeTitle));

        // Every notice already fits on the first page, so pulling up only reports the last page.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.refreshView_notice));
        assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());

        list.performItemClick(row, 1, 1);
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), notice.getComponent().getClassName());
        // The started intent is fed to a real NoticeDetailsActivity, which proves the intent
        // carries everything the details screen shows.
        View details = Robolectric.buildActivity(NoticeDetailsActivity.class, notice).setup().get().getWindow().getDecorView();
        assertEquals("车辆年检提醒", text(details, R.id.tvNoticeTitle));
        assertEquals("粤A2345学下月年检。", text(details, R.id.tvContent));
        // The time is Store.day(-1) joined with the seeded clock time.
        assertEquals(Store.day(-1) + " 16:20:00", text(details, R.id.tvTime));
    }

    @Test
    public void noticesComeOnPullAfterAFailedLoadWithNoPageSkipped() throws Exception {
        logIn(1);
        Row notice = Store.first(server.store().notices, "TrainerId", 1);
        // Six seeded notices plus five copies give the 11 rows the helper expects to see across
        // pages.
        addCopies(server.store().notices, notice, 5, "Id");
        pagesComeAfterFailedLoads(MyNoticeActivity.class, R.id.refreshView_notice, R.id.lvMyNotice, 11, "已经是最后一页!");
    }
}
