/*
 * Tests the appraisal screen. submit types a text, presses submit, waits for the server and
 * returns the latest toast. The tests then check which appraisals reached the server's store.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Writing an appraisal of a student. */
public class AppraiseStudentActivityTest extends AppTestCase {

    private String submit(AppraiseStudentActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.content_et)).setText(text);
        activity.findViewById(R.id.submit_btn).performClick();
        runTasks();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void appraisalIsStoredOnServer() throws Exception {
        AppraiseStudentActivity activity = Robolectric.buildActivity(AppraiseStudentActivity.class).setup().get();
        assertEquals("评价成功", submit(activity, "倒车入库掌握得很好"));
        // One accepted appraisal leaves exactly one stored row, with the text in Content.
        assertEquals(1, server.store().appraisals.size());
        assertEquals("倒车入库掌握得很好", server.store().appraisals.get(0).get("Content"));
    }

    @Test
    public void emptyTooLongAndBlankAppraisalsAreRefused() throws Exception {
        AppraiseStudentActivity activity = Robolectric.buildActivity(AppraiseStudentActivity.class).setup().get();
        assertEquals("评论内容不能为空,请填写内容!", submit(activity, ""));
        // 501 characters is one over the 500-character limit.
        char[] tooLong = new char[501];
        Arrays.fill(tooLong, '好');
        assertEquals("评论内容最多500字!", submit(activity, new String(tooLong)));
        // Three spaces are refused with a different message from the empty text.
        assertEquals("评价内容为1到500个字", submit(activity, "   "));
        // The counter counts the three spaces: 500 - 3 = 497 left.
        assertEquals("还可以输入497个字", text(activity, R.id.tv_input_length));
        // None of the refused texts reaches the server.
        assertTrue(server.store().appraisals.isEmpty());
    }
}
