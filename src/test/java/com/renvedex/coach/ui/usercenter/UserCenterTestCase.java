/*
 * Base class for the personal-centre screens. Before each test it logs in through LoginActivity's
 * own form with the seeded coach's mobile and password, and it waits for the reply, so later
 * screens see what that login stored.
 */
package com.renvedex.coach.ui.usercenter;

import android.widget.EditText;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usermanager.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The personal centre's screens, opened by the seeded coach after logging in through the login screen. */
public abstract class UserCenterTestCase extends AppTestCase {

    @Before
    public void logInAsSeededCoach() throws Exception {
        logIn("13800000001", "123456");
    }

    /**
     * Protected so subclasses can log in again with other credentials, as
     * ResetPasswordActivityTest does after changing the password.
     */
    protected void logIn(String mobile, String password) throws Exception {
        InitApplication.mSpUtil.setFirstStart(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username_input_login)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password_input_login)).setText(password);
        login.findViewById(R.id.btn_user_login).performClick();
        // Lets the login reply be handled before the caller goes on.
        runTasks();
    }
}
