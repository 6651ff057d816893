/*
 * Exercises KeepAnyTimeCourseActivity, reached the way the app reaches it: coach 1 logs in, taps
 * the history's current-record button, and the screen is built from the intent that tap started.
 * Each test first seeds the open lesson with AnyTimeCourseTest.openLesson. The tests then cover
 * start and end reporting, the running dial and its handler, the refusal once the expected end has
 * passed, and a round trip through ScheduleAddStudentActivity that adds a student. Because the
 * store keeps the seeded row, tests read it back to see what the server recorded.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;
import standin.Store.Row;

/** The running walk-in lesson: reporting its start and end, and adding a student to it. */
public class KeepAnyTimeCourseTest extends AppTestCase {

    /** Opens coach 1's open lesson the way the history's "当前记录" does. */
    private KeepAnyTimeCourseActivity keep() throws Exception {
        return keepScreen().get();
    }

    /**
     * Call this only after the lesson is seeded. Otherwise the tap starts AddAnyTimeCourseActivity
     * and the intent would not carry this screen's extras. The controller is returned so a test
     * can drive the lifecycle.
     */
    private ActivityController<KeepAnyTimeCourseActivity> keepScreen() throws Exception {
        logIn(1);
        AnyTimeCourseActivity history = AnyTimeCourseTest.tapCurrent();
        runTasks();
        Intent open = shadowOf(history).getNextStartedActivity();
        return Robolectric.buildActivity(KeepAnyTimeCourseActivity.class, open).setup();
    }

    @Test
    public void reportsStartAndEndAfterWhichTheLessonIsHistory() throws Exception {
        AnyTimeCourseTest.openLesson(server.store());
        KeepAnyTimeCourseActivity keep = keep();
        assertEquals("张伟", text(keep.getWindow().getDecorView(), R.id.tvTrainMember));
        // Ending before starting is refused locally with a toast, without a request.
        keep.findViewById(R.id.rbtn_EndTimer).performClick();
        assertEquals("请先开始计时", ShadowToast.getTextOfLatestToast());

        keep.findViewById(R.id.rbtn_StartTimer).performClick();
        runTasks();
        assertEquals("开始计时成功", ShadowToast.getTextOfLatestToast());
        keep.findViewById(R.id.rbtn_EndTimer).performClick();
        runTasks();
        assertEquals("课程已正常结束", ShadowToast.getTextOfLatestToast());
        // A successful end closes the screen.
        assertTrue(keep.isFinishing());

        AnyTimeCourseActivity history = AnyTimeCourseTest.tapCurrent();
        runTasks();
        // The lesson is no longer open, so the button now leads to the add screen, and the lesson
        // shows as the newest history row with its end status.
        assertEquals(AddAnyTimeCourseActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        ListView list = history.findViewById(R.id.lvAnyTime);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("张伟 正常结束", text(newest, R.id.tvStudentName) + " " + text(newest, R.id.tvEndTimeStatusCN));
    }

    @Test
    public void dialRunsFromTheBeginTimeOfARunningLessonUntilTheScreenGoes() throws Exception {
        String begin = Store.day(0) + " " + Store.clock(-2) + ":00";
        // The begin time is written before the screen opens, so the screen loads a lesson that is
        // already running.
        AnyTimeCourseTest.openLesson(server.store()).put("TrainBeginTime", begin);
        ActivityController<KeepAnyTimeCourseActivity> screen = keepScreen();
        KeepAnyTimeCourseActivity keep = screen.get();
        // Elapsed seconds are measured right after setup. The 3-second tolerance below absorbs the
        // sleep and any rounding.
        long begun = StringUtils.nSecondsBetweenTwoDate(begin, StringUtils.getCurrentDateTimeSecond());
        // The sleep gives the dial's timer time to post, and runTasks delivers the posted update.
        Thread.sleep(250);
        runTasks();
        assertEquals(begun, ScheduleTimerActivityTest.seconds(text(keep, R.id.tvTime)), 3);

        screen.pause().stop().destroy();
        Thread.sleep(250);
        // After destroy no message with what 1 stays queued, so the dial stops with the screen.
        assertFalse(keep.handler.hasMessages(1));
    }

    @Test
    public void startIsRefusedOnceTheExpectedEndHasPassed() throws Exception {
        Row lesson = AnyTimeCourseTest.openLesson(server.store());
        lesson.put("ExpectEndTime", Store.day(0) + " 00:00:00");
        keep().findViewById(R.id.rbtn_StartTimer).performClick();
        runTasks();
        assertEquals("该课程已结束,不能开始计时", ShadowToast.getTextOfLatestToast());
        // The refused start leaves the server row without a begin time.
        assertNull(lesson.get("TrainBeginTime"));
    }

    @Test
    public void addsAStudentPickedFromThoseNotInTheLesson() throws Exception {
        Row lesson = AnyTimeCourseTest.openLesson(server.store());
        KeepAnyTimeCourseActivity keep = keep();
        keep.findViewById(R.id.llTrainMember).performClick();
        runTasks();
        Intent asked = shadowOf(keep).getNextStartedActivity();
        // The picker is built from the intent the member row started, so it opens in the mode that
        // row asked for.
        ScheduleAddStudentActivity add = Robolectric.buildActivity(ScheduleAddStudentActivity.class, asked).setup().get();
        add.findViewById(R.id.btnRightSave).performClick();
        assertEquals("请选择一名学员", ShadowToast.getTextOfLatestToast());

        ListView students = add.findViewById(R.id.lvStudent);
        // Five candidate students are offered, none of them already in the lesson.
        assertEquals(5, students.getAdapter().getCount());
        students.performItemClick(null, 0, 0);
        add.findViewById(R.id.btnRightSave).performClick();
        runTasks();
        assertEquals("添加学员成功", ShadowToast.getTextOfLatestToast());
        ShadowActivity answer = shadowOf(add);
        assertEquals(Activity.RESULT_OK, answer.getResultCode());
        // The picker's result is handed back by hand. The member line then joins both names with a
        // comma, and the stored lesson lists two students.
        shadowOf(keep).receiveResult(asked, answer.getResultCode(), answer.getResultIntent());
        assertEquals("张伟,李娜", text(keep.getWindow().getDecorView(), R.id.tvTrainMember));
        assertEquals(2, ((List<?>) lesson.get("student")).size());
    }
}
