/*
 * Checks the coach's student lists: StudentInfoActivity pages through current students and
 * HistoryStudentInfoActivity lists past ones. Paging is checked by row counts. The first page
 * holds 10 rows and a footer refresh appends 2 more, for 12. A further footer refresh shows the
 * last-page toast and leaves 12, and a header refresh goes back to 10. Other tests cover retrying
 * a page that failed to load, row photos on reused rows, navigation from rows and the title
 * button, and opening with no network.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.ui.usercenter.adapter.StudentInfoAdapter;
import com.renvedex.coach.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The coach's current and past students, paged, against the stand-in backend. */
public class StudentInfoActivityTest extends AppTestCase {

    @Before
    public void logInCoach() {
        // Runs before every test, so each screen below opens after this login.
        logIn(1);
    }

    private static ListView list(android.app.Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lvStudent);
        // Measuring and laying out the ListView makes it create its child rows. Without this,
        // getChildAt returns null and performItemClick has no row to click. The 4000 px height
        // gives a whole page room to lay out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void listsStudentsLoadsSecondPageThenStopsAtLastPageAndPullDownReloadsTheFirst() throws Exception {
        StudentInfoActivity activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        runTasks();
        ListView list = list(activity);
        // The first load fills exactly one page of 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张伟", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("13900000001", ((TextView) row.findViewById(R.id.tvStudentMobile)).getText().toString());

        PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.refreshView_student);
        activity.onFooterRefresh(pull);
        runTasks();
        // The second page appends the remaining rows: 10 + 2 = 12.
        assertEquals(12, list.getAdapter().getCount());

        activity.onFooterRefresh(pull);
        runTasks();
        // With nothing left to load, the footer pull only toasts, and the count stays 12.
        assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getCount());

        activity.onHeaderRefresh(pull);
        runTasks();
        // A header refresh replaces the list with the first page instead of appending to it.
        assertEquals(10, list.getAdapter().getCount());
    }

    /** Pulls the list up past its end and lets go, then waits for what that loads. */
    private void pullUp(StudentInfoActivity activity) throws Exception {
        // The inherited helper takes the pull view and the list by id. runTasks then lets the
        // requested page arrive before the caller asserts.
        pullUp(activity, R.id.refreshView_student, R.id.lvStudent);
        runTasks();
    }

    @Test
    public void pageThatFailedToLoadComesOnTheNextPull() throws Exception {
        StudentInfoActivity activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        runTasks();
        // The pull made while offline fails with the network toast.
        offline();
        pullUp(activity);
        assertEquals(activity.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());

        online();
        // Back online, the next pull brings page 2 (12 rows), so the failed attempt did not
        // advance the page counter.
        pullUp(activity);
        assertEquals(12, list(activity).getAdapter().getCount());
    }

    @Test
    public void rowOfStudentWithoutPhotoShowsNoOtherStudentsPhoto() throws Exception {
        StudentInfoActivity activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        StudentEntity withPhoto = new StudentEntity();
        withPhoto.setCardPath("student/1.png");
        // The adapter is built directly with two entities: one with a card path and one with none.
        StudentInfoAdapter adapter = new StudentInfoAdapter(activity, Arrays.asList(withPhoto, new StudentEntity()), 1);
        View row = adapter.getView(0, null, list(activity));
        ImageView portrait = (ImageView) row.findViewById(R.id.student_head_portrait);
        // The photo arrives asynchronously. The loop sleeps 30 ms and idles the main looper, so
        // posted work can set the drawable, until a BitmapDrawable appears or 10 s pass.
        long end = System.currentTimeMillis() + 10000;
        while (!(portrait.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(portrait.getDrawable() instanceof BitmapDrawable);

        // Reusing the same row view for the student without a photo must clear the bitmap shown
        // for the previous one.
        adapter.getView(1, row, list(activity));
        assertFalse(portrait.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void rowOpensStudentAndTitleButtonOpensPastStudents() throws Exception {
        StudentInfoActivity activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        runTasks();
        ListView list = list(activity);
        // Clicks position 1 (id 1), the second row. The started intent carries that row's entity,
        // whose ApplyId is 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((StudentEntity) details.getSerializableExtra("student")).getApplyId());

        View title = activity.findViewById(R.id.btnRightSave);
        // The right-hand title button is shown on this screen and leads to the past-students list.
        assertEquals(View.VISIBLE, title.getVisibility());
        title.performClick();
        assertEquals(HistoryStudentInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastStudentsListedWithStatusAndOpenTheirDetails() throws Exception {
        HistoryStudentInfoActivity activity = Robolectric.buildActivity(HistoryStudentInfoActivity.class).setup().get();
        runTasks();
        ListView list = list(activity);
        // The history list has 3 rows, all on one page.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("马超", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("已毕业", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());

        // The view passed is row 0, but the position is 1. The details shown are those of the
        // entity at position 1, so the extra is chosen by position, not by the view.
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryStudentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("朱琳", ((StudentEntity) details.getSerializableExtra("student")).getName());

        // With only 3 rows, a footer refresh toasts the last-page message at once, without waiting
        // for tasks.
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.refreshView_student));
        assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkShowsNetworkMessageAndNoList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        offline();
        // Offline from the start, the first load fails: a network toast is shown and no adapter is
        // ever set on the list.
        StudentInfoActivity activity = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        runTasks();
        assertEquals(app.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.lvStudent)).getAdapter());
    }

    @Test
    public void pastStudentsComeOnPullAfterAFailedLoadWithNoPageSkippedAndPullDownReloadsTheFirst() throws Exception {
        // Adds 10 copies of one past student, giving 3 + 10 = 13 history rows. That is more than
        // one page, and pagesComeAfterFailedLoads is asked to expect 13.
        standin.Store.Row past = standin.Store.first(server.store().students, "Name", "马超");
        addCopies(server.store().students, past, 10, "ApplyId");
        HistoryStudentInfoActivity activity = pagesComeAfterFailedLoads(HistoryStudentInfoActivity.class,
                R.id.refreshView_student, R.id.lvStudent, 13, "已经是最后一页!");
        // A header refresh, called here with a null view, reloads only the first page of 10.
        activity.onHeaderRefresh(null);
        runTasks();
        assertEquals(10, list(activity).getAdapter().getCount());
    }
}
