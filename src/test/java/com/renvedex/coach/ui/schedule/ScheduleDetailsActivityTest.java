/*
 * Tests ScheduleDetailsActivity, built by ScheduleTestCase.details from a lesson slot. Lesson 5 is
 * finished, lesson 3 has not begun and lesson 4 is being timed. The tests check the student line,
 * the marks list, the button label for launching or viewing timing, the timer intent's
 * "timerStudentList" extra, and the refusals for a lesson too far ahead, no students, a server
 * refusal and no network.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.entity.SubScheduleEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;

/**
 * A lesson's details, opened from a slot of today's timetable: its students, marks, launching or
 * viewing its timing and removing a booked student.
 */
public class ScheduleDetailsActivityTest extends ScheduleTestCase {

    @SuppressWarnings("unchecked")
    static List<ScheduleTimerStudentEntity> students(Intent timer) {
        // The extra comes back as Serializable, hence the unchecked cast to the student list.
        return (List<ScheduleTimerStudentEntity>) timer.getSerializableExtra("timerStudentList");
    }

    @Test
    public void finishedLessonShowsItsStudentsAndMarks() throws Exception {
        ScheduleDetailsActivity activity = details(lesson(5));

        assertEquals("学员列表：赵敏,周杰", text(activity, R.id.tvStudent));
        // A finished lesson hides the timing button and shows its two marks.
        assertEquals(View.GONE, activity.findViewById(R.id.btnLaunchTimer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAppraise).getVisibility());
        ListView marks = (ListView) activity.findViewById(R.id.lvAppraise);
        assertEquals(2, marks.getAdapter().getCount());
    }

    @Test
    public void launchTimingOpensTimerWithTheLessonsStudents() throws Exception {
        ScheduleDetailsActivity activity = details(lesson(3));
        assertEquals("发起计时", text(activity, R.id.btnLaunchTimer));

        // click returns the started intent, or null when no screen is started.
        Intent timer = click(activity, R.id.btnLaunchTimer);
        assertEquals(ScheduleTimerActivity.class.getName(), timer.getComponent().getClassName());
        assertEquals(3, students(timer).size());
        assertEquals("张伟", students(timer).get(0).getName());
        // Launching timing also closes the details screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void begunLessonViewsTimingWithTheStudentsBeingTimed() throws Exception {
        ScheduleDetailsActivity activity = details(lesson(4));
        assertEquals("查看计时", text(activity, R.id.btnLaunchTimer));

        Intent timer = click(activity, R.id.btnLaunchTimer);
        // A begun lesson passes only the students being timed (two, led by 刘洋), not every booked
        // student.
        assertEquals(2, students(timer).size());
        assertEquals("刘洋", students(timer).get(0).getName());
    }

    @Test
    public void timingIsNotAllowedEarlierThanTenMinutesBeforeTheLesson() throws Exception {
        SubScheduleEntity later = lesson(3);
        // The begin time is moved to Store.clock(30), outside the ten-minute window, so the button
        // is hidden on opening.
        later.setBeginTime(Store.clock(30));
        ScheduleDetailsActivity activity = details(later);

        assertEquals("该课程可在开始时间提前10分钟内发起计时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLaunchTimer).getVisibility());
        // Removing students is still offered for such a lesson.
        assertEquals("删除学员", ((Button) activity.findViewById(R.id.btnRightSave)).getText().toString());
    }

    @Test
    public void lessonWithoutAStudentListHasNoneToRemove() throws Exception {
        SubScheduleEntity slot = lesson(3);
        // With a null student list, the remove button only toasts and starts nothing.
        slot.setStudents(null);
        ScheduleDetailsActivity activity = details(slot);

        assertNull(click(activity, R.id.btnRightSave));
        assertEquals("暂无可删除的学员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchRefusedByServerShowsItsMessageAndStays() throws Exception {
        // Lesson 3's bookings are deleted on the backend only. The launch request is then refused
        // with the server's message and no timer starts.
        server.store().bookings.removeAll(Store.rows(server.store().bookings, "TrainsScheduleItemTrainerId", 3));
        ScheduleDetailsActivity activity = details(lesson(3));

        assertNull(click(activity, R.id.btnLaunchTimer));
        assertEquals("该课程暂无可计时的学员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheTimesAreNotFetched() throws Exception {
        SubScheduleEntity slot = lesson(3);
        Context app = RuntimeEnvironment.getApplication();
        // Cutting the network before opening means the lesson's times are never fetched, so the
        // timing button stays hidden.
        offline();
        ScheduleDetailsActivity activity = details(slot);

        assertEquals(app.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLaunchTimer).getVisibility());
    }
}
