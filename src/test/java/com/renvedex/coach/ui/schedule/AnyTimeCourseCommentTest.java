/*
 * These tests check AnyTimeCourseCommentActivity, which gets a lesson entity under "anyTimeCourse"
 * and loads that lesson's comments from the server into lvAppraise. report opens the activity and
 * runs its tasks so the first page is loaded. A lesson without comments shows a toast. A pull on
 * refresh_view_comment shows the spinner until the load ends, even when nothing comes back. Footer
 * refresh appends the next page, and header refresh reloads the first page.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.AnyTimeCourseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/** A past walk-in lesson's report: its students' comments. */
public class AnyTimeCourseCommentTest extends AppTestCase {

    private AnyTimeCourseCommentActivity report(int lessonId) throws Exception {
        // Only the id is set, and it is what selects the comments.
        AnyTimeCourseEntity lesson = new AnyTimeCourseEntity();
        lesson.setId(lessonId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnyTimeCourseCommentActivity.class);
        AnyTimeCourseCommentActivity activity = Robolectric.buildActivity(AnyTimeCourseCommentActivity.class,
                intent.putExtra("anyTimeCourse", lesson)).setup().get();
        runTasks();
        return activity;
    }

    @Test
    public void reportShowsTheLessonsCommentsNewestFirst() throws Exception {
        // Lesson 1 has two seeded comments.
        ListView list = report(1).findViewById(R.id.lvAppraise);
        assertEquals(2, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.tvContent);
        assertEquals("练习时间安排灵活", content.getText().toString());

        report(3);
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullOnAReportWithoutCommentsEndsAndLaterBringsTheFirst() throws Exception {
        AnyTimeCourseCommentActivity activity = report(3);
        View pull = activity.findViewById(R.id.refresh_view_comment);
        View spinner = activity.findViewById(R.id.pull_to_refresh_progress);
        // The spinner shows during the pull and hides once the tasks run, even though the lesson
        // still has no comments.
        pull(pull, 2000);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        runTasks();
        assertEquals(View.GONE, spinner.getVisibility());

        Row mark = new Row();
        mark.put("Id", 100);
        mark.put("ApplyId", 7);
        mark.put("Content", "倒车入库更稳了");
        mark.put("MarkTime", Store.day(-3) + " 18:00:00");
        // TrainsanytimeTrainerId carries the lesson id here: 3 matches report(3), just as 1
        // matches report(1) in the next test.
        mark.put("TrainsanytimeTrainerId", 3);
        server.store().marks.add(mark);
        pull(pull, 2000);
        runTasks();
        assertEquals(View.GONE, spinner.getVisibility());
        ListView list = activity.findViewById(R.id.lvAppraise);
        assertEquals("倒车入库更稳了", text(list.getAdapter().getView(0, null, list), R.id.tvContent));
    }

    @Test
    public void pullDownAfterPagingShowsTheFirstPageAgain() throws Exception {
        // Nine marks added to the two seeded ones give lesson 1 eleven comments. MarkTime runs
        // from 10:00:00 to 10:08:00 three days back.
        for (int i = 0; i < 9; i++) {
            Row mark = new Row();
            mark.put("Id", 100 + i);
            mark.put("ApplyId", 1);
            mark.put("Content", "评论" + i);
            mark.put("MarkTime", Store.day(-3) + " 10:0" + i + ":00");
            mark.put("TrainsanytimeTrainerId", 1);
            server.store().marks.add(mark);
        }
        AnyTimeCourseCommentActivity activity = report(1);
        ListView list = activity.findViewById(R.id.lvAppraise);
        // The first page holds 10 comments, and the footer refresh adds the 11th.
        assertEquals(10, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        runTasks();
        assertEquals(11, list.getAdapter().getCount());
        activity.onHeaderRefresh(null);
        runTasks();
        // The header refresh replaces the list with the first page, so the count falls back to 10.
        assertEquals(10, list.getAdapter().getCount());
    }
}
