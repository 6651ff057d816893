package com.renvedex.coach.ui.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.AnyTimeCourseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A past walk-in lesson's report: its students' comments. */
public class AnyTimeCourseCommentTest extends AppTestCase {

    private AnyTimeCourseCommentActivity report(int lessonId) throws Exception {
        AnyTimeCourseEntity lesson = new AnyTimeCourseEntity();
        lesson.setId(lessonId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnyTimeCourseCommentActivity.class);
        AnyTimeCourseCommentActivity activity = Robolectric.buildActivity(AnyTimeCourseCommentActivity.class,
                intent.putExtra("anyTimeCourse", lesson)).setup().get();
        runTasks();
        return activity;
    }

    @Test
    public void reportShowsTheLessonsCommentsNewestFirst() throws Exception {
        ListView list = report(1).findViewById(R.id.lvAppraise);
        assertEquals(2, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.tvContent);
        assertEquals("练习时间安排灵活", content.getText().toString());

        report(3);
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
    }
}
