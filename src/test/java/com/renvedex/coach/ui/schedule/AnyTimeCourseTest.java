/*
 * Drives AnyTimeCourseActivity under Robolectric against a backend whose rows the tests add to or
 * edit through server.store(). The tests check history paging, the report a tapped row opens, both
 * branches of the "当前记录" button, the pull spinners, and the offline toast. The two static helpers
 * are shared with KeepAnyTimeCourseTest: openLesson seeds a lesson row and tapCurrent opens the
 * history and clicks the button. Replies are applied only when runTasks() runs, so a spinner can
 * be seen visible before it and results are checked after it.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.AnyTimeCourseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.Store;
import standin.Store.Row;

/** The walk-in history: its pages, a past lesson's report and the open lesson. */
public class AnyTimeCourseTest extends AppTestCase {

    /** Puts a walk-in lesson of coach 1 that is not started yet, ending late today, into the backend. */
    static Row openLesson(Store store) {
        // The student is given only ApplyId 1. KeepAnyTimeCourseTest still expects the name 张伟, so
        // the screen gets the name from that id.
        Row student = new Row();
        student.put("ApplyId", 1);
        Row lesson = new Row();
        lesson.put("Id", 100);
        lesson.put("TrainId", 1);
        lesson.put("TrainScopes", 2);
        lesson.put("GroundId", 1);
        lesson.put("CarId", 1);
        // The row has a CreateTime but no TrainBeginTime or TrainEndTime, so the button treats it
        // as the open lesson. pullOnAnEmptyHistory adds TrainEndTime to turn it into history.
        lesson.put("CreateTime", Store.now());
        // An expected end late today leaves starting allowed.
        // startIsRefusedOnceTheExpectedEndHasPassed overwrites it with midnight to force the
        // refusal.
        lesson.put("ExpectEndTime", Store.day(0) + " 23:59:59");
        lesson.put("student", new ArrayList<>(Arrays.asList(student)));
        // The stored row is returned, and later edits to it (TrainId, TrainBeginTime) show up in
        // the next request, so the store holds this same object.
        store.anytime.add(lesson);
        return lesson;
    }

    /** Opens the history and taps "当前记录", which asks for the coach's open lesson. */
    static AnyTimeCourseActivity tapCurrent() {
        // No runTasks here, so the request the click sends is still pending and each caller must
        // run tasks before reading the started intent.
        AnyTimeCourseActivity history = Robolectric.buildActivity(AnyTimeCourseActivity.class).setup().get();
        history.findViewById(R.id.btnRightSave).performClick();
        return history;
    }

    @Test
    public void historyPagesThroughPastLessonsAndOpensTheirReport() throws Exception {
        logIn(1);
        ActivityController<AnyTimeCourseActivity> screen = Robolectric.buildActivity(AnyTimeCourseActivity.class).setup();
        AnyTimeCourseActivity activity = screen.get();
        runTasks();
        ListView list = activity.findViewById(R.id.lvAnyTime);
        // Coach 1's first page holds 10 rows. The next page adds only one, so the seeded history
        // has 11.
        assertEquals(10, list.getAdapter().getCount());

        activity.onFooterRefresh(null);
        runTasks();
        assertEquals(11, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        // This third footer load is answered at once with the last-page toast, before any tasks
        // run.
        assertEquals("已经是最后一页数据!", ShadowToast.getTextOfLatestToast());
        // A header refresh starts again from the first page, so the count drops from 11 back to
        // 10.
        activity.onHeaderRefresh(null);
        runTasks();
        assertEquals(10, list.getAdapter().getCount());
        activity.onFooterRefresh(null);
        runTasks();
        // Pausing and resuming after a second-page load leaves 10 rows, so resuming reloads and
        // replaces the list with the first page.
        screen.pause().resume();
        runTasks();
        assertEquals(10, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnyTimeCourseCommentActivity.class.getName(), report.getComponent().getClassName());
        // Row 0 is lesson 1, passed whole to the report screen as the serializable "anyTimeCourse"
        // extra.
        assertEquals(Integer.valueOf(1), ((AnyTimeCourseEntity) report.getSerializableExtra("anyTimeCourse")).getId());
    }

    @Test
    public void currentRecordOpensTheOpenLessonOrElseANewOne() throws Exception {
        logIn(1);
        AnyTimeCourseActivity history = tapCurrent();
        runTasks();
        // Coach 1 has no open lesson yet, so the button leads to the screen that creates one.
        assertEquals(AddAnyTimeCourseActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        openLesson(server.store());
        history = tapCurrent();
        runTasks();
        Intent keep = shadowOf(history).getNextStartedActivity();
        assertEquals(KeepAnyTimeCourseActivity.class.getName(), keep.getComponent().getClassName());
        // subjectId carries the row's TrainScopes value of 2. The ground name is resolved from
        // GroundId 1.
        assertEquals(2, keep.getIntExtra("subjectId", 0));
        assertEquals("一号训练场", ((AnyTimeCourseEntity) keep.getSerializableExtra("anyTimeEntity")).getGroundName());
    }

    @Test
    public void pullOnAnEmptyHistoryEndsAndLaterBringsTheFirstLesson() throws Exception {
        logIn(2);
        AnyTimeCourseActivity activity = Robolectric.buildActivity(AnyTimeCourseActivity.class).setup().get();
        runTasks();
        // Coach 2 has no history, so the empty-state text shows instead of rows.
        assertEquals("暂无信息", text(activity, R.id.textView_tv));
        View pull = activity.findViewById(R.id.anytime_refresh_view);
        View spinner = activity.findViewById(R.id.pull_to_refresh_progress);
        // A positive distance pulls down from the top, showing pull_to_refresh_progress until the
        // reply is run.
        pull(pull, 2000);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        runTasks();
        assertEquals(View.GONE, spinner.getVisibility());

        Row lesson = openLesson(server.store());
        // The lesson is moved to coach 2 and given an end time, so the next pull brings it in as
        // that coach's first history row.
        lesson.put("TrainId", 2);
        lesson.put("TrainEndTime", Store.now());
        pull(pull, 2000);
        runTasks();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvAnyTime)).getAdapter().getCount());
    }

    @Test
    public void historyWithoutNetworkSaysSo() throws Exception {
        logIn(1);
        AnyTimeCourseActivity loaded = Robolectric.buildActivity(AnyTimeCourseActivity.class).setup().get();
        runTasks();
        ListView rows = loaded.findViewById(R.id.lvAnyTime);
        rows.measure(0, 0);
        // The list gets real bounds here, before the upward pull of -2000 that shows
        // pull_to_load_progress.
        rows.layout(0, 0, 480, 4000);
        // The network is cut only after the first page loaded, so the failure hits the load-more
        // request.
        offline();
        pull(loaded.findViewById(R.id.anytime_refresh_view), -2000);
        View spinner = loaded.findViewById(R.id.pull_to_load_progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        runTasks();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, spinner.getVisibility());

        AnyTimeCourseActivity activity = Robolectric.buildActivity(AnyTimeCourseActivity.class).setup().get();
        runTasks();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        // A screen opened offline only toasts. Its list never receives an adapter.
        assertEquals(null, ((ListView) activity.findViewById(R.id.lvAnyTime)).getAdapter());
    }
}
