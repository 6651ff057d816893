/*
 * Tests two student details screens: StudentDetailsActivity for a current student and
 * HistoryStudentDetailsActivity for a past one. Each is started with a StudentEntity under
 * "student". After runTasks they show the current subject line, a results list and, for the
 * current student, exam bookings. A phone call goes through a confirm dialog, and the title button
 * opens AppraiseStudentActivity. A null apply id gets the server's message and no lists.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.StudentEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A current or past student's details: results, exam bookings, a call and the way to appraise. */
public class StudentDetailsActivityTest extends AppTestCase {

    /**
     * Only the apply id and name vary between tests; mobile, type name and status are fixed. The
     * apply id selects the server data the screen loads.
     */
    private static <T extends Activity> T open(Class<T> screen, Integer applyId, String name) {
        StudentEntity student = new StudentEntity();
        student.setApplyId(applyId);
        student.setName(name);
        student.setMobile("13900000002");
        student.setTypeName("科目二");
        student.setStudentStatus("已毕业");
        return Robolectric.buildActivity(screen, new Intent().putExtra("student", student)).setup().get();
    }

    private static String cell(ListView list, int position, int id) {
        // Each row is built fresh from the adapter with no convertView, so no layout or scrolling
        // is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsSubjectResultsAndExamBookings() throws Exception {
        StudentDetailsActivity activity = open(StudentDetailsActivity.class, 2, "李娜");
        runTasks();
        // For a current student the subject line differs from the entity's "已毕业" status, while the
        // past student's screen below shows that status.
        assertEquals("科目二在学", ((TextView) activity.findViewById(R.id.tvCurSubject)).getText().toString());
        ListView results = (ListView) activity.findViewById(R.id.lvSubject);
        assertEquals(2, results.getAdapter().getCount());
        // The second result row is subject two, with grade 70 and a failed state.
        assertEquals("科目二", cell(results, 1, R.id.tvSubject));
        assertEquals("70", cell(results, 1, R.id.tvGrade));
        assertEquals("未通过", cell(results, 1, R.id.tvState));
        ListView bookings = (ListView) activity.findViewById(R.id.lvSubject2);
        assertEquals(1, bookings.getAdapter().getCount());
        // Booking rows reuse the result row's ids: the venue goes in tvGrade and the session in
        // tvState.
        assertEquals("市第一考场", cell(bookings, 0, R.id.tvGrade));
        assertEquals("上午", cell(bookings, 0, R.id.tvState));
    }

    @Test
    public void phoneCallsStudentAndTitleButtonOpensAppraisal() throws Exception {
        StudentDetailsActivity activity = open(StudentDetailsActivity.class, 2, "李娜");
        runTasks();
        activity.findViewById(R.id.tvStudentPhone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The call starts only after btn_pos confirms it in the dialog.
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: Uri is built from the entity's mobile number.
        assertEquals("tel:13900000002", call.getDataString());

        View appraise = activity.findViewById(R.id.btnRightSave);
        assertEquals(View.VISIBLE, appraise.getVisibility());
        appraise.performClick();
        assertEquals(AppraiseStudentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastStudentShowsResultsAndOpensAppraisal() throws Exception {
        // Apply id 13 selects the past student's data, whose second result is subject four,
        // passed.
        HistoryStudentDetailsActivity activity = open(HistoryStudentDetailsActivity.class, 13, "马超");
        runTasks();
        assertEquals("已毕业", ((TextView) activity.findViewById(R.id.tvCurSubject)).getText().toString());
        ListView results = (ListView) activity.findViewById(R.id.lvSubject);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("科目四", cell(results, 1, R.id.tvSubject));
        assertEquals("通过", cell(results, 1, R.id.tvState));

        View appraise = activity.findViewById(R.id.btnRightSave);
        assertEquals(View.VISIBLE, appraise.getVisibility());
        appraise.performClick();
        assertEquals(AppraiseStudentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentWithoutEnrolmentGetsServerMessageAndNoLists() throws Exception {
        // A null apply id makes the request fail with the server's message as a toast, and neither
        // list gets an adapter.
        StudentDetailsActivity activity = open(StudentDetailsActivity.class, null, "胡一菲");
        runTasks();
        assertEquals("请选择学员", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.lvSubject)).getAdapter());
        assertNull(((ListView) activity.findViewById(R.id.lvSubject2)).getAdapter());
    }
}
