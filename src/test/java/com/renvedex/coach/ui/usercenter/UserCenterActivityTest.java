/*
 * Checks UserCenterActivity after the login in UserCenterTestCase. The screen shows the coach's
 * mobile and a badge whose number must equal the server's unread notices for trainer 1. Marking
 * every notice read and cycling pause/resume must hide the badge. The remaining tests tap each row
 * to open its screen, open a login request when the stored state says logged out, and show the
 * toast after a share.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usermanager.LoginActivity;
import com.renvedex.coach.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Store.Row;

public class UserCenterActivityTest extends UserCenterTestCase {

    private UserCenterActivity open() throws Exception {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        runTasks();
        return activity;
    }

    private static TextView badge(UserCenterActivity activity) {
        // The badge is found by position: it is the second child of the group holding
        // tvNoticeCount. Reordering that group breaks this helper.
        return (TextView) ((ViewGroup) activity.findViewById(R.id.tvNoticeCount).getParent()).getChildAt(1);
    }

    @Test
    public void showsCoachAndBadgeOfServersUnreadNotices() throws Exception {
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        runTasks();
        UserCenterActivity activity = controller.get();
        // Counts notices with TrainerId 1 and IsRead 0, the value the badge must show. Asserting
        // more than zero keeps the visibility check from passing on an empty count.
        int unread = 0;
        for (Row notice : server.store().notices) {
            unread += notice.get("TrainerId").equals(1) && notice.get("IsRead").equals(0) ? 1 : 0;
        }
        assertTrue(unread > 0);
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tvLogin)).getText().toString());
        assertEquals(View.VISIBLE, badge(activity).getVisibility());
        assertEquals(String.valueOf(unread), badge(activity).getText().toString());

        for (Row notice : server.store().notices) {
            notice.put("IsRead", 1);
        }
        // Resuming reloads the count from the server, so after every notice is marked read the
        // badge goes GONE.
        controller.pause().resume();
        runTasks();
        assertEquals(View.GONE, badge(activity).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        UserCenterActivity activity = open();
        // Row ids and screen classes are parallel arrays. Entry i of one must match entry i of the
        // other.
        int[] rows = { R.id.llUserInfo, R.id.llReportedFeedback, R.id.llFeedBack, R.id.llSetting };
        Class<?>[] screens = { PersonalInfoActivity.class, ReportedFeedbackActivity.class, FeedBackActivity.class,
                SettingActivity.class };
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tapWhenLoggedOutAsksToLogIn() throws Exception {
        // Clears the login flag after the @Before login, so the screen behaves as logged out. The
        // login screen is then started for a result, not as a plain activity.
        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_No);
        UserCenterActivity activity = open();
        activity.findViewById(R.id.llFeedBack).performClick();
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareReportsTheCompletedShare() throws Exception {
        UserCenterActivity activity = open();
        activity.findViewById(R.id.llShare).performClick();
        runTasks();
        // The share result toast only appears once queued tasks have run.
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
    }
}
