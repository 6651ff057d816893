/*
 * Times a lesson on ScheduleTimerActivity, reached through the details screen of today's slot as
 * the coach does it. lessonRow and timeKeepStatus read the server's lesson and booking rows, so
 * the tests check what the server recorded and not only what the screen shows. Lesson 3 starts
 * unstarted with three booked students; lesson 4 has already begun and has one booking, 10, not
 * yet timed. Clicks go through click, which runs pending tasks, so the server's changes are in the
 * store by the next line.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.ui.common.CommonListActivity;
import com.renvedex.coach.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/**
 * Timing a lesson: start and end it, the running clock, the students to time and a late student.
 */
public class ScheduleTimerActivityTest extends ScheduleTestCase {

    private Row lessonRow(int id) {
        return Store.byId(server.store().lessons, id);
    }

    private int timeKeepStatus(int bookingId) {
        // The status is read through Number so the check does not depend on how the store boxes
        // it; these tests use 0 untimed, 1 timed and 2 ended.
        return ((Number) Store.byId(server.store().bookings, bookingId).get("TimeKeepStatus")).intValue();
    }

    /** Seconds shown by "mm:ss" or "h:mm:ss". */
    static int seconds(String clock) {
        int total = 0;
        // Each part shifts the running total one place in base 60: "1:02:05" gives 1, then 62,
        // then 3725; "03:07" gives 187.
        for (String part : clock.split(":")) {
            total = total * 60 + Integer.parseInt(part);
        }
        return total;
    }

    @Test
    public void startAndEndTimingWithTheServersTimesShownOnReopening() throws Exception {
        ScheduleTimerActivity timer = timer(3);
        // Before the start the start time shows the unstarted text, and all three booked students
        // are listed for timing.
        assertEquals("未开始", text(timer, R.id.tvStartTime));
        assertEquals("张伟,李娜,王芳", text(timer, R.id.tvUpdateStudent));

        click(timer, R.id.rbtn_StartTimer);
        Object begin = lessonRow(3).get("TrainBeginTime");
        assertNotNull(begin);
        // The screen shows the begin time exactly as the server stored it.
        assertEquals(begin, text(timer, R.id.tvStartTime));
        assertEquals(1, timeKeepStatus(5));
        // Once timing runs on lesson 3, every booked student is already timed, so the student row
        // opens nothing and only shows a toast.
        assertNull(click(timer, R.id.llUpdateStudent));
        assertEquals("暂无可新增的学员", ShadowToast.getTextOfLatestToast());

        // Reopening through the details screen must show the stored begin time and keep the start
        // button unclickable.
        ScheduleTimerActivity reopened = timer(3);
        assertEquals(begin, text(reopened, R.id.tvStartTime));
        assertFalse(reopened.findViewById(R.id.rbtn_StartTimer).isClickable());

        // Ending closes the screen, stores an end time and moves booking 5 from 1 to 2.
        click(reopened, R.id.rbtn_EndTimer);
        assertEquals("计时结束", ShadowToast.getTextOfLatestToast());
        assertTrue(reopened.isFinishing());
        assertNotNull(lessonRow(3).get("TrainEndTime"));
        assertEquals(2, timeKeepStatus(5));

        ScheduleDetailsActivity details = details(lesson(3));
        // An ended lesson no longer offers the launch-timer button on its details screen.
        assertEquals(View.GONE, details.findViewById(R.id.btnLaunchTimer).getVisibility());
    }

    @Test
    public void clockRunsFromTheServersBeginTimeOfABegunLesson() throws Exception {
        ScheduleTimerActivity timer = timer(4);
        // The elapsed time is taken from the server's begin time before the sleep, so the shown
        // clock should match it within a few seconds.
        long begun = StringUtils.nSecondsBetweenTwoDate((String) lessonRow(4).get("TrainBeginTime"),
                StringUtils.getCurrentDateTimeSecond());
        // The pause lets the clock's posted ticks come due before runTasks runs them; the 3-second
        // delta covers this wait and the gap between the two readings.
        Thread.sleep(250);
        runTasks();
        assertEquals(begun, seconds(text(timer, R.id.chronometer)), 3);
        assertEquals(begun, seconds(text(timer, R.id.tvTime)), 3);
    }

    @Test
    public void leavingTheScreenStopsTheTiming() throws Exception {
        // Kept as a controller so the test can walk the screen through pause, stop and destroy.
        ActivityController<ScheduleTimerActivity> screen = Robolectric.buildActivity(ScheduleTimerActivity.class,
                click(details(lesson(4)), R.id.btnLaunchTimer)).setup();
        screen.pause().stop().destroy();
        Thread.sleep(300);
        // Sleeping before and after idling the main looper gives any delayed or cross-thread post
        // a chance to arrive; no message of what 1 may then be pending on the activity's handler.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(screen.get().handler.hasMessages(1));
    }

    @Test
    public void studentsPickedBeforeTheStartAreTheOnesTimed() throws Exception {
        ScheduleTimerActivity timer = timer(3);
        // On an unstarted lesson the student row opens a CommonListActivity picker listing the
        // three booked students.
        Intent pick = click(timer, R.id.llUpdateStudent);
        CommonListActivity picker = start(CommonListActivity.class, pick);
        ListView rows = (ListView) picker.findViewById(R.id.lvcustomSelect);
        assertEquals(3, rows.getAdapter().getCount());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        picker.findViewById(R.id.btnRightSave).performClick();
        // The two activities are built separately, so the picker's result is handed to the timer
        // by hand.
        shadowOf(timer).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Clicking the first row and saving leaves only the other two students on the timer.
        assertEquals("李娜,王芳", text(timer, R.id.tvUpdateStudent));

        click(timer, R.id.rbtn_StartTimer);
        // Starting times only the picked students: booking 5 stays at 0 while booking 6 becomes 1.
        assertEquals(0, timeKeepStatus(5));
        assertEquals(1, timeKeepStatus(6));
    }

    @Test
    public void lateStudentIsAddedToTheRunningTiming() throws Exception {
        ScheduleTimerActivity timer = timer(4);
        Intent add = click(timer, R.id.llUpdateStudent);
        // On a running lesson the student row opens the late-student screen with no launch flags
        // set.
        assertEquals(0, add.getFlags());
        ScheduleAddStudentActivity screen = start(ScheduleAddStudentActivity.class, add);
        assertEquals("新增迟到学员", text(screen, R.id.tvTitle));

        ListView rows = (ListView) screen.findViewById(R.id.lvStudent);
        // Only booking 10 is left untimed on lesson 4, so one row is offered.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        click(screen, R.id.btnRightSave);
        assertEquals("添加学员成功", ShadowToast.getTextOfLatestToast());
        // Saving marks booking 10 as timed on the server right away, before the timer receives the
        // result.
        assertEquals(1, timeKeepStatus(10));

        shadowOf(timer).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("刘洋,陈静,杨磊", text(timer, R.id.tvUpdateStudent));
    }

    @Test
    public void noLateStudentLeftToAdd() throws Exception {
        // With booking 10 already timed no late student is left, so the student row opens nothing.
        Store.byId(server.store().bookings, 10).put("TimeKeepStatus", 1);
        ScheduleTimerActivity timer = timer(4);

        assertNull(click(timer, R.id.llUpdateStudent));
        assertEquals("暂无可新增的学员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timingRefusedByServerOrNotStartedStaysUnstarted() throws Exception {
        ScheduleTimerActivity timer = timer(3);
        // Ending is refused locally while timing has not started.
        click(timer, R.id.rbtn_EndTimer);
        assertEquals("请先开始计时", ShadowToast.getTextOfLatestToast());

        // Only the server's row is changed; the screen still believes the lesson unstarted, so the
        // start goes to the server, which refuses it.
        lessonRow(3).put("TrainEndTime", Store.now());
        click(timer, R.id.rbtn_StartTimer);
        assertEquals("该课程已结束计时", ShadowToast.getTextOfLatestToast());
        assertEquals("未开始", text(timer, R.id.tvStartTime));
    }
}
