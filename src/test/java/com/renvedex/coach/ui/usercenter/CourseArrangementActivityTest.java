/*
 * Checks the coach's lesson arrangement screen for coach id 1. The activity loads from the test
 * server, then shows a strip of dates and an expandable list of time groups whose children hold
 * lesson slots. runTasks lets the queued load finish before any adapter is read. Group 0 is the
 * morning group, with a lesson from 08:00 to 10:00, and group 1 is the all-day group.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.UserEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Store;

/** The coach's arranged lessons from today on, by time group. */
public class CourseArrangementActivityTest extends AppTestCase {

    @Test
    public void showsArrangedLessonsFromTodayByTimeGroup() throws Exception {
        UserEntity coach = new UserEntity();
        coach.setId(1);
        InitApplication.mSpUtil.setUserEntity(coach);
        CourseArrangementActivity activity = Robolectric.buildActivity(CourseArrangementActivity.class).setup().get();
        // The load is queued, so without this the adapters would still be empty or unset.
        runTasks();

        GridView dates = (GridView) activity.findViewById(R.id.gridview_time);
        // The seeded data gives four dates in the strip.
        assertEquals(4, dates.getAdapter().getCount());
        ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.elvSchedule);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("上午", text(adapter.getGroupView(0, true, null, groups), R.id.tv_date));
        // A child view is built straight from the adapter with no convertView, so its fields can
        // be read without scrolling.
        View tomorrow = adapter.getChildView(0, 0, true, null, groups);
        assertEquals("08:00~10:00", text(tomorrow, R.id.tv_tiem));
        assertEquals("科目二", text(tomorrow, R.id.tv_subject));
        GridView slots = (GridView) tomorrow.findViewById(R.id.time_list);
        View slot = slots.getAdapter().getView(0, null, slots);
        // Each slot shows its subject and an enrolled/capacity count, here 2 of 4.
        assertEquals("科目二 人数:2/4", text(slot, R.id.tv_course_subject) + " " + text(slot, R.id.tv_apply_num));
        // The strip's first cell carries Store.day(1), and its second cell, checked below, carries
        // Store.day(0).
        assertEquals(Store.day(1), text(dates.getAdapter().getView(0, null, dates), R.id.tv_class_type));
        assertEquals("全天", text(adapter.getGroupView(1, true, null, groups), R.id.tv_date));
        assertEquals(Store.day(0), text(dates.getAdapter().getView(1, null, dates), R.id.tv_class_type));
    }
}
