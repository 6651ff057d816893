package com.renvedex.coach.ui.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ScheduleClassEntity;
import com.renvedex.coach.entity.ScheduleEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.logic.HttpInterface;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Reaches a seeded lesson of today's timetable the way the coach does: its slot as the timetable
 * hands it to the details screen, and the screens that one opens.
 */
abstract class ScheduleTestCase extends AppTestCase {

    /** The slot of today's timetable holding the coach's lesson lessonId. */
    static SubScheduleEntity lesson(int lessonId) {
        // Asks the server for the day list the timetable loads, with today's date and TrainId 1.
        // The slot then carries every field the server fills in.
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("TrainDate", StringUtils.getCurrentDateTimeDay());
        query.put("TrainId", 1);
        DatalistResultEntity<ScheduleClassEntity> day = HttpInterface.getDataListHttpInf(query,
                ConstantsUtil.GetScheduleItem, ScheduleClassEntity.class);
        // Walks courses, then groups, then slots; the first slot with a matching id wins.
        for (ScheduleClassEntity course : day.getDataList()) {
            for (ScheduleEntity group : course.getItem()) {
                for (SubScheduleEntity slot : group.getSubScheduleList()) {
                    if (slot.getTrainsScheduleItemTrainerId() == lessonId) {
                        return slot;
                    }
                }
            }
        }
        // Fails at once when no lesson with that id is seeded for today.
        throw new AssertionError("no lesson " + lessonId + " today");
    }

    /** Opens the details of a slot and waits for what it asks the server. */
    ScheduleDetailsActivity details(SubScheduleEntity slot) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("subSchedule", slot);
        ScheduleDetailsActivity activity = Robolectric.buildActivity(ScheduleDetailsActivity.class, intent).setup().get();
        // Waits until the details screen's requests have answered, so its buttons reflect the
        // lesson's state.
        runTasks();
        return activity;
    }

    /** Clicks a view, waits for the server and returns the screen that opened, if any. */
    Intent click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        runTasks();
        // Returns null when the click started nothing. getNextStartedActivity() consumes the
        // intent, so a second call does not see it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The timer screen of a lesson, opened from its details by launching or viewing its timing. */
    ScheduleTimerActivity timer(int lessonId) throws Exception {
        // The timer gets the intent the details screen built, so it sees exactly what the details
        // screen passes on.
        return start(ScheduleTimerActivity.class, click(details(lesson(lessonId)), R.id.btnLaunchTimer));
    }

    /**
     * Runs no tasks; callers wait for the server themselves when they need to.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
