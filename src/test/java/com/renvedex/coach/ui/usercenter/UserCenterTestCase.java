package com.renvedex.coach.ui.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usermanager.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The personal centre's screens, opened by the seeded coach after logging in through the login screen. */
public abstract class UserCenterTestCase extends AppTestCase {

    @Before
    public void logInAsSeededCoach() throws Exception {
        logIn("13800000001", "123456");
    }

    protected void logIn(String mobile, String password) throws Exception {
        InitApplication.mSpUtil.setFirstStart(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username_input_login)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password_input_login)).setText(password);
        login.findViewById(R.id.btn_user_login).performClick();
        runTasks();
    }

    /** Puts the device back on the network after offline(). */
    protected static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Pulls the list (laid out whole) up past its end and lets go, as a coach asks for the next page. */
    protected static void pullUp(Activity activity, int pullId, int listId) {
        View list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View pull = activity.findViewById(pullId);
        long t = SystemClock.uptimeMillis();
        int[][] moves = { { MotionEvent.ACTION_DOWN, 1200 }, { MotionEvent.ACTION_MOVE, 1000 },
                { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } };
        for (int[] move : moves) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 10, move[1], 0));
        }
    }
}
