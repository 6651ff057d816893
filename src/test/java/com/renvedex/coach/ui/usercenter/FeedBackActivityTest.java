/*
 * Tests sending feedback. Text is typed, submit is clicked, and runTasks lets any request reach
 * the test server. The server store's feedback list is counted before and after, to prove a row
 * was or was not added. Only a good send finishes the screen; empty, blank and offline sends each
 * leave it open with their own toast.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.renvedex.coach.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Store.Row;

public class FeedBackActivityTest extends UserCenterTestCase {

    /**
     * Returns the activity after queued tasks have run, so callers can check isFinishing and the
     * latest toast.
     */
    private FeedBackActivity send(String content) throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content_et)).setText(content);
        activity.findViewById(R.id.submit_btn).performClick();
        runTasks();
        return activity;
    }

    @Test
    public void sentFeedbackIsStoredForTheCoach() throws Exception {
        // Counting first, rather than assuming an empty list, keeps the check valid whatever rows
        // are seeded.
        int before = server.store().feedback.size();
        assertTrue(send("夜间训练场灯光不足").isFinishing());
        assertEquals("反馈成功,感谢您的意见", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.store().feedback.size());
        Row sent = server.store().feedback.get(before);
        // The stored row holds the typed content and trainer id 1.
        assertEquals("夜间训练场灯光不足 1", sent.get("Content") + " " + sent.get("TrainersId"));
    }

    @Test
    public void emptyOrBlankFeedbackGetsItsMessage() throws Exception {
        int before = server.store().feedback.size();
        assertFalse(send("").isFinishing());
        assertEquals("评论内容不能为空,请填写内容!", ShadowToast.getTextOfLatestToast());
        // Spaces get past the empty check but fail the 1 to 500 length rule, so this toast differs
        // from the previous one.
        assertFalse(send("   ").isFinishing());
        assertEquals("反馈内容为1到500个字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().feedback.size());
    }

    @Test
    public void sendingOfflineSaysTheNetworkIsDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // offline() is called before sending, so the request fails and the toast is the
        // app_network string resource.
        offline();
        int before = server.store().feedback.size();
        assertFalse(send("夜间训练场灯光不足").isFinishing());
        assertEquals(app.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().feedback.size());
    }
}
