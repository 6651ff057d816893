/*
 * Tests ScheduleAddStudentActivity in removal mode, opened from ScheduleDetailsActivity's
 * btnRightSave using ScheduleTestCase's helpers. removalScreen keeps the opening intent so the
 * result can be handed back to the details screen. Each removal picks a row, saves, confirms the
 * dialog and runs tasks; the test then checks the store's bookings and whether the screen
 * finished.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.renvedex.coach.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Removing a booked student (mode 2, from the details) and the screen's rules; mode 0 is in the timer's test. */
public class ScheduleAddStudentActivityTest extends ScheduleTestCase {

    /**
     * Set by removalScreen and needed later as the request intent when passing the result back to
     * the details screen.
     */
    private Intent removal;

    private ScheduleAddStudentActivity removalScreen(ScheduleDetailsActivity details) throws Exception {
        removal = click(details, R.id.btnRightSave);
        // The screen's mode travels as the intent's flags value.
        assertEquals(2, removal.getFlags());
        return start(ScheduleAddStudentActivity.class, removal);
    }

    private void removeRow(ScheduleAddStudentActivity screen, int position) throws Exception {
        ListView rows = (ListView) screen.findViewById(R.id.lvStudent);
        // The row's own child view is passed along with its position, the way a real tap would
        // arrive.
        rows.performItemClick(rows.getChildAt(position), position, position);
        screen.findViewById(R.id.btnRightSave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's positive button is what sends the removal request. Saving alone
        // only shows the dialog.
        confirm.findViewById(R.id.btn_pos).performClick();
        runTasks();
    }

    @Test
    public void removingABookedStudentCancelsTheBookingAndUpdatesTheDetails() throws Exception {
        ScheduleDetailsActivity details = details(lesson(3));
        ScheduleAddStudentActivity screen = removalScreen(details);
        assertEquals("删除学员", text(screen, R.id.tvTitle));

        removeRow(screen, 1);
        assertEquals("删除学员成功", ShadowToast.getTextOfLatestToast());
        // Row 1 of lesson 3 is booking 6, which the server deleted.
        assertNull(Store.byId(server.store().bookings, 6));
        assertTrue(screen.isFinishing());

        shadowOf(details).receiveResult(removal, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Handing the result back redraws the details screen's student line with the two remaining
        // names.
        assertEquals("学员列表：张伟,王芳", text(details, R.id.tvStudent));
        assertEquals(2, lesson(3).getStudents().size());
    }

    @Test
    public void nothingIsSentUntilAStudentIsPicked() throws Exception {
        ScheduleAddStudentActivity screen = removalScreen(details(lesson(3)));
        // Selecting all does not count as picking one student, so no confirm dialog is shown.
        screen.findViewById(R.id.btn_All_Select).performClick();
        screen.findViewById(R.id.btnRightSave).performClick();

        assertEquals("请选择一名学员", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void studentBeingTimedIsNotRemoved() throws Exception {
        ScheduleAddStudentActivity screen = removalScreen(details(lesson(4)));
        removeRow(screen, 0);

        // Lesson 4's first row is booking 8, whose student is being timed, so the server refuses
        // the removal and the screen stays open.
        assertEquals("该学员已开始计时,不能删除", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNotNull(Store.byId(server.store().bookings, 8));
    }

    @Test
    public void withoutNetworkNoStudentIsRemoved() throws Exception {
        ScheduleAddStudentActivity screen = removalScreen(details(lesson(3)));
        Context app = RuntimeEnvironment.getApplication();
        // The network is cut only after the screen opened. The confirmed removal then fails and
        // booking 5 (row 0) is kept.
        offline();
        removeRow(screen, 0);

        assertEquals(app.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNotNull(Store.byId(server.store().bookings, 5));
    }
}
