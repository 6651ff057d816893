/*
 * These tests drive AddAnyTimeCourseActivity, where each tappable row opens CommonListActivity.
 * pick builds the picker from the intent the screen started, taps the given rows, saves and hands
 * the result back through receiveResult as if the picker had returned. pickEnd sets the end time
 * on the wheel dialog. The start button sends the lesson to the server; after runTasks, a
 * successful start opens KeepAnyTimeCourseActivity with the lesson entity. The tests also check
 * that start refuses in order when a pick is missing, and that it shows the server's refusal.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.ui.common.CommonListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Store;
import standin.Store.Row;

/** Starting a walk-in lesson: the picks, the end time and the start. */
public class AddAnyTimeCourseTest extends AppTestCase {

    /** Answers the picker the screen opened by tapping the given rows and confirming. */
    static void pick(Activity caller, int... rows) {
        // getNextStartedActivity takes the intent the screen just started off the queue, so each
        // pick answers exactly one opened picker.
        Intent asked = shadowOf(caller).getNextStartedActivity();
        CommonListActivity picker = Robolectric.buildActivity(CommonListActivity.class, asked).setup().get();
        ListView list = picker.findViewById(R.id.lvcustomSelect);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        picker.findViewById(R.id.btnRightSave).performClick();
        ShadowActivity answer = shadowOf(picker);
        // The original request intent is passed back so the screen can match the result to the row
        // that asked.
        shadowOf(caller).receiveResult(asked, answer.getResultCode(), answer.getResultIntent());
    }

    private void tapAndPick(Activity add, int row, int... rows) throws Exception {
        add.findViewById(row).performClick();
        // Lets any background work the tap started finish before the started picker is read.
        runTasks();
        pick(add, rows);
    }

    /** Picks 科目二, the students 张伟 and 李娜, 一号训练场, 粤A2345学 and 23:59:59 today as the end. */
    private AddAnyTimeCourseActivity pickAll() throws Exception {
        logIn(1);
        AddAnyTimeCourseActivity add = Robolectric.buildActivity(AddAnyTimeCourseActivity.class).setup().get();
        // The numbers are row positions in each picker: subject 0, students 0 and 1, ground 0 and
        // car 1.
        tapAndPick(add, R.id.llTrainSubjects, 0);
        tapAndPick(add, R.id.llTrainMember, 0, 1);
        tapAndPick(add, R.id.llGroundName, 0);
        tapAndPick(add, R.id.llCarCode, 1);
        pickEnd(add);
        return add;
    }

    /** Picks 23:59:59 today as the end on the wheels. */
    private static void pickEnd(Activity add) {
        add.findViewById(R.id.ll_subject_endtime).performClick();
        // The tap on the end-time row opens the wheel dialog, which is the latest dialog.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheels.findViewById(R.id.hours)).setValue(23);
        ((NumberPicker) wheels.findViewById(R.id.min)).setValue(59);
        ((NumberPicker) wheels.findViewById(R.id.second)).setValue(59);
        wheels.findViewById(R.id.alertOk_btn).performClick();
    }

    @Test
    public void startsTheLessonWithThePicksAndKeepsItRunning() throws Exception {
        AddAnyTimeCourseActivity add = pickAll();
        add.findViewById(R.id.btnLaunchTimer).performClick();
        runTasks();

        // A successful start opens the running-lesson screen with the entity and the subject id.
        Intent keep = shadowOf(add).getNextStartedActivity();
        assertEquals(KeepAnyTimeCourseActivity.class.getName(), keep.getComponent().getClassName());
        AnyTimeCourseEntity lesson = (AnyTimeCourseEntity) keep.getSerializableExtra("anyTimeEntity");
        assertEquals("科目二", lesson.getTrainSubjects());
        // The first subject row carries subject id 2.
        assertEquals(2, keep.getIntExtra("subjectId", 0));
        // The entity's id finds the row the server stored for this lesson.
        Row stored = Store.byId(server.store().anytime, lesson.getId());
        assertEquals(Store.day(0) + " 23:59:59", stored.get("ExpectEndTime"));
        // The stored row holds ground 1, car 2 (the second car row picked) and 2 students.
        assertEquals("1 2 2", stored.get("GroundId") + " " + stored.get("CarId") + " " + ((List<?>) stored.get("student")).size());
    }

    @Test
    public void startNeedsEachPickAndShowsTheServersRefusal() throws Exception {
        logIn(1);
        AddAnyTimeCourseActivity empty = Robolectric.buildActivity(AddAnyTimeCourseActivity.class).setup().get();
        // Students cannot be picked before a subject, so this tap only shows a prompt.
        empty.findViewById(R.id.llTrainMember).performClick();
        assertEquals("请先选择培训项目!", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.btnLaunchTimer).performClick();
        assertEquals("请选择培训项目", ShadowToast.getTextOfLatestToast());
        // Everything except the car is picked, so start now stops at the car prompt; the checks
        // run subject first, then the others.
        tapAndPick(empty, R.id.llTrainSubjects, 0);
        tapAndPick(empty, R.id.llTrainMember, 0);
        tapAndPick(empty, R.id.llGroundName, 0);
        pickEnd(empty);
        empty.findViewById(R.id.btnLaunchTimer).performClick();
        assertEquals("请选择教练车", ShadowToast.getTextOfLatestToast());

        AddAnyTimeCourseActivity add = pickAll();
        // The store now holds an unfinished lesson for the coach, so the server refuses the start
        // and no screen is opened.
        AnyTimeCourseTest.openLesson(server.store());
        add.findViewById(R.id.btnLaunchTimer).performClick();
        runTasks();
        assertEquals("您还有未结束的随到随学课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void anotherProjectAsksForItsOwnGround() throws Exception {
        AddAnyTimeCourseActivity add = pickAll();
        // Picking another subject drops the earlier ground, so start asks for a ground again.
        tapAndPick(add, R.id.llTrainSubjects, 1);
        tapAndPick(add, R.id.llTrainMember, 0);
        add.findViewById(R.id.btnLaunchTimer).performClick();
        assertEquals("请选择教学区域", ShadowToast.getTextOfLatestToast());

        tapAndPick(add, R.id.llGroundName, 0);
        add.findViewById(R.id.btnLaunchTimer).performClick();
        runTasks();
        AnyTimeCourseEntity lesson = (AnyTimeCourseEntity) shadowOf(add).getNextStartedActivity().getSerializableExtra("anyTimeEntity");
        assertEquals("科目三 二号训练场", lesson.getTrainSubjects() + " " + lesson.getGroundName());
        // The ground picked for this subject is stored as GroundId 2.
        assertEquals(2, Store.byId(server.store().anytime, lesson.getId()).get("GroundId"));
    }
}
