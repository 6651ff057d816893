/*
 * Drives ScheduleActivity for coach 1's seeded timetable under Robolectric. Assertions read what
 * the expandable list, the course-type grid and the slot grids actually draw, not the adapter
 * data. The helpers open the screen and run queued requests after each click, so every check sees
 * the answered state. The tests walk day navigation by buttons and date picker, pull-to-reload,
 * selecting slots and setting them through ScheduleSetActivity, one-key setting, committing with
 * btnSubmit, and the toasts for refusals, empty days and no network. The editing controls are
 * hidden on today and shown from tomorrow on.
 */
package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.ScheduleEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Store;

/** The coach's timetable of one day: day navigation, course tabs, reload and assigning slots. */
public class ScheduleActivityTest extends AppTestCase {

    /**
     * Logs in coach 1 and runs the first day's load before returning.
     */
    ScheduleActivity open() throws Exception {
        logIn(1);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        runTasks();
        return activity;
    }

    /**
     * Running tasks after each click applies any reply before the next step. It works for any
     * activity, including ScheduleSetActivity.
     */
    void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        runTasks();
    }

    static ExpandableListView list(Activity activity) {
        return (ExpandableListView) activity.findViewById(R.id.elvSchedule);
    }

    /** The time groups of the shown tab as the list draws them. */
    static List<String> groups(Activity activity) {
        ExpandableListView list = list(activity);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Each group view is inflated through the adapter and its tv_time text is read, so the
            // names are exactly what the list draws.
            View row = list.getExpandableListAdapter().getGroupView(i, true, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        }
        return names;
    }

    /** The slots grid of a time group. */
    static GridView slots(Activity activity, int group) {
        ExpandableListView list = list(activity);
        // Each time group has a single child, at position 0, whose view holds that group's slot
        // grid.
        return (GridView) list.getExpandableListAdapter().getChildView(group, 0, true, null, list).findViewById(R.id.time_list);
    }

    /** A slot cell's subject and head count as drawn. */
    static String cell(Activity activity, int group, int slot) {
        GridView grid = slots(activity, group);
        View view = grid.getAdapter().getView(slot, null, grid);
        // Yields text such as "科目二 人数:0/6": the subject, then booked over maximum head count.
        return ((TextView) view.findViewById(R.id.tv_course_subject)).getText() + " "
                + ((TextView) view.findViewById(R.id.tv_apply_num)).getText();
    }

    static void assertShows(Activity activity, int day) {
        // The date label must match Store.day's format exactly, for an offset of 0 (today), 1, 2
        // and so on.
        assertEquals(Store.day(day), ((TextView) activity.findViewById(R.id.tvCurDate)).getText().toString());
    }

    @Test
    public void showsSeededDayAndOthersAfterDayButtonsAndPicker() throws Exception {
        ScheduleActivity activity = open();
        assertShows(activity, 0);
        GridView tabs = (GridView) activity.findViewById(R.id.gridview_course_model);
        // Today offers two course-type tabs, and the second is the night course.
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("夜间课程", ((TextView) tabs.getAdapter().getView(1, null, tabs).findViewById(R.id.tv_class_type)).getText());
        assertEquals("[上午, 下午, 全天]", groups(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSubmit).getVisibility());
        // On today both the commit button and the one-key row are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rlOneKeySet).getVisibility());

        tabs.performItemClick(null, 1, 1);
        assertEquals("[晚上]", groups(activity).toString());

        click(activity, R.id.btn_Tomorrow);
        assertShows(activity, 1);
        // Moving to tomorrow keeps the tab chosen before.
        assertEquals("[晚上]", groups(activity).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlOneKeySet).getVisibility());
        click(activity, R.id.btn_preDay);
        assertShows(activity, 0);

        click(activity, R.id.btn_nextDay);
        // btn_nextDay opens a date picker rather than stepping one day.
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DATE, 3);
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(in3.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(in3.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(in3.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.alertOk_btn).performClick();
        runTasks();
        assertShows(activity, 3);
        // The date three days ahead has nothing on tab 1, while tab 0 still has a morning group.
        assertEquals("[]", groups(activity).toString());
        tabs.performItemClick(null, 0, 0);
        assertEquals("[上午]", groups(activity).toString());

        click(activity, R.id.btn_toDay);
        assertShows(activity, 0);
    }

    /** Pulls the list down past its top and lets go. */
    void pullDown(Activity activity) throws Exception {
        View pull = activity.findViewById(R.id.refreshView_schedule);
        long t = SystemClock.uptimeMillis();
        int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
                { MotionEvent.ACTION_MOVE, 1200 }, { MotionEvent.ACTION_UP, 1200 } };
        for (int[] move : moves) {
            // Every event shares downTime t and x 10. The finger goes down at y 10 and is dragged
            // to y 1200 before release, far enough that letting go starts a reload.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 10, move[1], 0));
        }
        runTasks();
    }

    @Test
    public void pullDownReloadsTheDay() throws Exception {
        ScheduleActivity activity = open();
        // Slots of group 3 are removed on the backend only, so the change shows only through the
        // pull's reload.
        server.store().slots.removeAll(Store.rows(server.store().slots, "GroupId", 3));
        pullDown(activity);
        assertEquals("[上午, 下午]", groups(activity).toString());
        server.store().slots.removeAll(Store.rows(server.store().slots, "GroupId", 2));
        pullDown(activity);
        assertEquals("[上午]", groups(activity).toString());
    }

    /** Sets the checked slots to the first subject, all students and six places, and returns. */
    void setSlots(ScheduleActivity activity) throws Exception {
        // btnRightSave opens ScheduleSetActivity for the slots checked on this screen.
        click(activity, R.id.btnRightSave);
        Intent setIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleSetActivity.class.getName(), setIntent.getComponent().getClassName());

        ScheduleSetActivity set = Robolectric.buildActivity(ScheduleSetActivity.class, setIntent).setup().get();
        runTasks();
        ListView subjects = (ListView) set.findViewById(R.id.lvSubject);
        subjects.performItemClick(null, 0, 0);
        runTasks();
        click(set, R.id.btn_All_Select);
        ((EditText) set.findViewById(R.id.etMaxNumStudent)).setText("6");
        click(set, R.id.btnSubmit);
        // Separately built activities do not pass results to each other under Robolectric, so the
        // set screen's result intent is delivered by hand.
        shadowOf(activity).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
    }

    @Test
    public void selectedSlotsGetTheSetSubjectAndStudentsOnCommit() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btn_All_Select);
        setSlots(activity);
        // Before commit the set subject and maximum of 6 show with no one booked.
        assertEquals("科目二 人数:0/6", cell(activity, 0, 1));

        click(activity, R.id.btnSubmit);
        assertEquals("排课成功", ShadowToast.getTextOfLatestToast());
        // After commit the booked count is filled in both for group 0 and for group 1, since All
        // Select checked every group.
        assertEquals("科目二 人数:6/6", cell(activity, 0, 1));
        assertEquals("科目二 人数:6/6", cell(activity, 1, 1));
    }

    @Test
    public void oneKeySetFillsTheDayFromTheSettings() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btnOneKeySet);
        // One-key takes subject and maximum from the server's oneKeySets, here a maximum of 4.
        assertEquals("科目二 人数:0/4", cell(activity, 0, 0));

        click(activity, R.id.btnSubmit);
        assertEquals("科目二 人数:6/4", cell(activity, 0, 0));
        assertEquals("科目二 人数:6/4", cell(activity, 1, 0));
    }

    @Test
    public void setSlotsAreCommittedOnlyOnTheirDayAndOnlyOnce() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btnOneKeySet);
        click(activity, R.id.btn_preDay);
        click(activity, R.id.btnSubmit);
        // The one-key result belongs to the day after tomorrow, so committing on tomorrow finds
        // nothing set.
        assertEquals("请先设置课表", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btnSubmit);
        // Returning to that day finds its one-key result still pending, and it commits.
        assertEquals("排课成功", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnSubmit);
        // After a commit nothing stays selected, so a second submit is refused.
        assertEquals("请至少选择一个课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeGroupWithoutASlotListCountsAsEmpty() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        ExpandableListView list = list(activity);
        ((ScheduleEntity) list.getExpandableListAdapter().getGroup(0)).setSubScheduleList(null);
        // Only group 1 is checked, through its group checkbox.
        list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.groupCheckBox).performClick();
        setSlots(activity);
        assertEquals("科目二 人数:0/6", cell(activity, 1, 1));

        click(activity, R.id.btn_All_Select);
        click(activity, R.id.btnOneKeySet);
        // Select-all and one-key still fill group 1 while group 0 has no list.
        assertEquals("科目二 人数:0/4", cell(activity, 1, 0));
    }

    @Test
    public void walkInButtonAndSlotOpenTheirScreens() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btnAnyTime);
        assertEquals(AnyTimeCourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.btn_Tomorrow);
        GridView grid = slots(activity, 0);
        grid.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped slot is handed to the details screen as the serializable "subSchedule" extra.
        assertNotNull(details.getSerializableExtra("subSchedule"));
    }

    @Test
    public void editingNeedsSelectedAndSetSlots() throws Exception {
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btnRightSave);
        // With no slot checked, editing is refused by a toast.
        assertEquals("请选择要设置的课程", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnSubmit);
        assertEquals("请先设置课表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalAndEmptyDayAndNoNetwork() throws Exception {
        // With no one-key settings on the backend, the one-key button only toasts.
        server.store().oneKeySets.clear();
        ScheduleActivity activity = open();
        click(activity, R.id.btn_Tomorrow);
        click(activity, R.id.btnOneKeySet);
        assertEquals("暂无一键排课设置", ShadowToast.getTextOfLatestToast());

        server.store().slots.clear();
        click(activity, R.id.btn_Tomorrow);
        assertShows(activity, 2);
        assertEquals("[]", groups(activity).toString());
        // A day with no slots shows no groups, toasts, and hides both editing buttons.
        assertEquals("请联系客服安排排课", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnRightSave).getVisibility());
        click(activity, R.id.btnOneKeySet);
        // One-key is refused on a day without courses.
        assertEquals("请选择有课程的日期", ShadowToast.getTextOfLatestToast());

        offline();
        click(activity, R.id.btn_Tomorrow);
        // Offline, a day change only toasts the network message.
        assertEquals(activity.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
    }
}
