/*
 * Drives ScheduleSetActivity for slots that hold given lessons, and checks the screen against the
 * server's store. The tests cover the coach's subject list, the picked subject's students, the
 * save button's checks and the deletion of the slots' lessons. Each test opens the screen through
 * open, which logs coach 1 in, passes the slots and waits for the first replies. It then clicks
 * views and runs pending tasks after any click that reaches the server. Results are read from
 * toasts, the activity's finishing flag and the lesson and booking rows left in the store.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.SubScheduleEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Store;

/** Setting the selected slots: the coach's subjects, their students, and deleting the slots' lessons. */
public class ScheduleSetActivityTest extends AppTestCase {

    /** Opens the screen for slots holding the coach's lessons with these ids (0: none). */
    ScheduleSetActivity open(int... lessonIds) throws Exception {
        // Coach 1 is logged in before the activity is built, so the session is in place when setup
        // runs the screen's first load.
        logIn(1);
        ArrayList<SubScheduleEntity> slots = new ArrayList<SubScheduleEntity>();
        for (int id : lessonIds) {
            SubScheduleEntity slot = new SubScheduleEntity();
            // Each id becomes the lesson id of one slot; 0 gives a slot with no lesson, which is
            // what the save and refused-delete tests open.
            slot.setTrainsScheduleItemTrainerId(id);
            slots.add(slot);
        }
        // An ArrayList resolves to the Serializable overload of putExtra, so the slots travel
        // under "subSchedule" as one serialized list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleSetActivity.class).putExtra("subSchedule", slots);
        ScheduleSetActivity activity = Robolectric.buildActivity(ScheduleSetActivity.class, intent).setup().get();
        // Lets the requests started during setup finish, so callers see the loaded lists rather
        // than an empty screen.
        runTasks();
        return activity;
    }

    static String row(ListView list, int position) {
        // Builds the row afresh from the adapter (no recycled view), so the text comes from the
        // adapter's data even if the ListView never laid out children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsSubjectsAndThePickedSubjectsStudents() throws Exception {
        ScheduleSetActivity activity = open(0);
        ListView subjects = (ListView) activity.findViewById(R.id.lvSubject);
        // The store holds two subjects for coach 1, shown in store order.
        assertEquals(2, subjects.getAdapter().getCount());
        assertEquals("科目二", row(subjects, 0));
        assertEquals("科目三", row(subjects, 1));

        // Picks the second subject by position; the following runTasks waits for its students to
        // load into lvStudent.
        subjects.performItemClick(null, 1, 1);
        runTasks();
        // The check box is read from a freshly built row, so it reflects the adapter's selection
        // state after the click.
        assertTrue(((CheckBox) subjects.getAdapter().getView(1, null, subjects).findViewById(R.id.cb_select)).isChecked());
        ListView students = (ListView) activity.findViewById(R.id.lvStudent);
        assertEquals(4, students.getAdapter().getCount());
        assertEquals("赵敏", row(students, 0));
    }

    @Test
    public void saveNeedsSubjectMaximumAndAStudent() throws Exception {
        ScheduleSetActivity activity = open(0);
        // The checks run in order: subject with students, then maximum number, then at least one
        // ticked student; each click here stops at the first one that fails.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择相对应科目里的学员", ShadowToast.getTextOfLatestToast());

        ((ListView) activity.findViewById(R.id.lvSubject)).performItemClick(null, 0, 0);
        runTasks();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入最大人数", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etMaxNumStudent)).setText("4");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请至少选择一名学员", ShadowToast.getTextOfLatestToast());
        // None of the refused saves closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletesTheSlotsLessonsAfterConfirming() throws Exception {
        ScheduleSetActivity activity = open(6);
        activity.findViewById(R.id.btnRightSave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The negative button cancels, and the store still holds lesson 6 afterwards.
        confirm.findViewById(R.id.btn_neg).performClick();
        runTasks();
        assertNotNull(Store.byId(server.store().lessons, 6));

        activity.findViewById(R.id.btnRightSave).performClick();
        // The positive button confirms; runTasks lets the delete request reach the server before
        // the store is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        runTasks();
        assertEquals("删除排课成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(Store.byId(server.store().lessons, 6));
        // The delete also removes every booking that points at lesson 6, not only the lesson row.
        assertTrue(Store.rows(server.store().bookings, "TrainsScheduleItemTrainerId", 6).isEmpty());
    }

    @Test
    public void refusedDeleteAndNoNetworkAreShown() throws Exception {
        // A slot with lesson id 0 has nothing to delete, so the server's refusal is shown as a
        // toast and the screen stays open.
        ScheduleSetActivity activity = open(0);
        activity.findViewById(R.id.btnRightSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        runTasks();
        assertEquals("所选时段没有可删除的排课", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The earlier activity is used only for getString; a second screen opened offline shows
        // the app_network message.
        offline();
        open(0);
        assertEquals(activity.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
    }
}
