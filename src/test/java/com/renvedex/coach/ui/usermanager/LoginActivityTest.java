/*
 * Checks LoginActivity against the test server by typing into its fields and tapping its buttons,
 * then waiting for queued tasks. The tests cover a successful login and what it stores, the
 * agreement dialog, server error messages, empty fields, password recovery, the hidden
 * server-address dialog, no network, and the back key. A plain back only closes the screen. A
 * screen started with startLoginForExit also finishes other login screens and stops MainService.
 */
package com.renvedex.coach.ui.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.ui.MainActivity;
import com.renvedex.coach.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the stand-in backend: log in, find a password, set the server, no
 * network, back.
 */
public class LoginActivityTest extends AppTestCase {

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void logIn(LoginActivity activity, String mobile, String password) throws Exception {
        type(activity, R.id.edit_username_input_login, mobile);
        type(activity, R.id.edit_password_input_login, password);
        activity.findViewById(R.id.btn_user_login).performClick();
        runTasks();
    }

    @Test
    public void logInStoresUserRemembersPasswordSetsAliasAndOpensMain() throws Exception {
        // Resets the alias held by JPushInterface, so the check below sees the alias set by this
        // login, not one left by an earlier test.
        JPushInterface.setAliasAndTags(null, "", null, null);
        LoginActivity activity = start();
        ((CheckBox) activity.findViewById(R.id.chk_SaveName)).setChecked(true);
        logIn(activity, "13800000001", "123456");

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), InitApplication.mSpUtil.getUserEntity().getId());
        assertEquals(ConstantsUtil.LoginType_Yes, InitApplication.mSpUtil.getLoginOrNo());
        // The alias set on login is the user's id, 1, as a string.
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login starts MainActivity and finishes the login screen.
        assertTrue(activity.isFinishing());

        // A fresh login screen shows the remembered mobile and password, with the box still
        // ticked.
        LoginActivity next = start();
        assertEquals("13800000001", ((EditText) next.findViewById(R.id.edit_username_input_login)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.edit_password_input_login)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chk_SaveName)).isChecked());
    }

    @Test
    public void agreementShowsAgainUntilItIsAccepted() throws Exception {
        start();
        // Each new login screen shows the agreement dialog until it is accepted, so the second
        // start gives a different dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        start();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        ((CheckBox) second.findViewById(R.id.cb_Select)).setChecked(true);
        // Ticking cb_Select and then closing accepts the agreement. The third start opens no new
        // dialog, so the latest dialog is still the second one.
        second.findViewById(R.id.btnClose).performClick();
        assertFalse(second.isShowing());
        start();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        LoginActivity activity = start();
        logIn(activity, "13800000001", "654321");

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected login stores no user and leaves the screen open.
        assertNull(InitApplication.mSpUtil.getUserEntity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyUserNameOrPasswordShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity activity = start();
        // Each empty field gives its own toast. The total of 2 toasts shows no request was
        // answered, since a reply would add a third.
        logIn(activity, "", "123456");
        assertEquals("用户名不为空", ShadowToast.getTextOfLatestToast());
        logIn(activity, "13800000001", "");
        assertEquals("密码不为空", ShadowToast.getTextOfLatestToast());
        // a reply would have shown a toast of its own
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void findPasswordShowsServerMessageOrAsksForMobile() throws Exception {
        LoginActivity activity = start();
        // With an empty mobile, recovery asks for one and sends nothing, which is why exactly one
        // toast appears.
        activity.findViewById(R.id.tvFindPassword).performClick();
        runTasks();
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        type(activity, R.id.edit_username_input_login, "13800000001");
        activity.findViewById(R.id.tvFindPassword).performClick();
        runTasks();
        assertEquals("密码已发送至手机13800000001,请查收短信", ShadowToast.getTextOfLatestToast());

        // A mobile the server does not know gets the server's not-registered message.
        type(activity, R.id.edit_username_input_login, "13800000009");
        activity.findViewById(R.id.tvFindPassword).performClick();
        runTasks();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDialogStoresHostThatEveryUrlAndRestartUse() throws Exception {
        // Points the built URLs at port 1 on localhost first, so the later checks prove the dialog
        // rebuilt them from the new host.
        ConstantsUtil.initByHost("127.0.0.1:1");
        LoginActivity activity = start();
        // Typing this text in the user name field opens the server-address dialog.
        type(activity, R.id.edit_username_input_login, "showmetheip");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_ipAddress_input)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.edit_ipPort_input)).setText(String.valueOf(server.port()));
        dialog.findViewById(R.id.btn_pos).performClick();
        runTasks();

        assertFalse(dialog.isShowing());
        // Confirming stores the host and rebuilds every URL from it.
        assertEquals(server.host(), InitApplication.mSpUtil.getHostAdd());
        assertEquals("http://" + server.host() + "/api/FindPassword", ConstantsUtil.FindPassword);
        assertEquals("http://" + server.host() + "/photo/", ConstantsUtil.PhotoUri);
        assertEquals("http://" + server.host() + "/soap", ConstantsUtil.WebServiceUrl);

        // restart: the app applies the stored host, and logging in reaches the server there
        ConstantsUtil.initByHost("127.0.0.1:1");
        // Resetting the constants and rerunning Application.onCreate mimics a restart. The login
        // that follows can only succeed if onCreate reapplied the stored host.
        RuntimeEnvironment.getApplication().onCreate();
        LoginActivity restarted = start();
        logIn(restarted, "13800000001", "123456");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithoutNetworkShowsNoNetworkMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        offline();
        LoginActivity activity = start();
        logIn(activity, "13800000001", "123456");

        assertEquals(app.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        // A login made offline shows the network toast and stores no user.
        assertNull(InitApplication.mSpUtil.getUserEntity());
    }

    @Test
    public void backClosesScreenOrExitsAppWhenOpenedForExit() throws Exception {
        LoginActivity activity = start();
        // A plain back finishes this screen and stops no service.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

        // A second login screen is already open when one started with the exit flag handles back.
        // Both finish, and MainService is the service stopped.
        LoginActivity other = start();
        Intent forExit = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .setFlags(ConstantsUtil.startLoginForExit);
        LoginActivity exiting = Robolectric.buildActivity(LoginActivity.class, forExit).setup().get();
        exiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exiting.isFinishing());
        assertTrue(other.isFinishing());
        assertEquals(MainService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
