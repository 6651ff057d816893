/*
 * Checks ResetPasswordActivity for the coach logged in by UserCenterTestCase. The change helper
 * fills the old, new and repeated passwords, taps save and waits for the reply. A change is
 * verified through the server's stored MD5 of the password for trainer row 0 and by logging in
 * again. Local checks must stop empty or mismatched input before anything is sent.
 */
package com.renvedex.coach.ui.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usercenter.UserCenterTestCase;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordActivityTest extends UserCenterTestCase {

    private ResetPasswordActivity change(String old, String fresh, String again) throws Exception {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.rpOldPassword_edt)).setText(old);
        ((EditText) activity.findViewById(R.id.rpNewPassword_edt)).setText(fresh);
        ((EditText) activity.findViewById(R.id.rpVerifyNewPassword_edt)).setText(again);
        activity.findViewById(R.id.resetpwd_save_new_password_btn).performClick();
        runTasks();
        return activity;
    }

    @Test
    public void changedPasswordLogsInAndOldOneFails() throws Exception {
        ResetPasswordActivity activity = change("123456", "654321", "654321");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The server keeps the MD5 of the new password for the seeded coach.
        assertEquals(MD5Util.MD5Encode("654321"), server.store().trainers.get(0).get("Pwd"));

        // Clears the user and login flag left by the @Before login. Otherwise the null check after
        // the failed login could never pass.
        InitApplication.mSpUtil.setUserEntity(null);
        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_No);
        // The old password no longer logs in.
        logIn("13800000001", "123456");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(InitApplication.mSpUtil.getUserEntity());
        logIn("13800000001", "654321");
        assertEquals(Integer.valueOf(1), InitApplication.mSpUtil.getUserEntity().getId());
        assertEquals(ConstantsUtil.LoginType_Yes, InitApplication.mSpUtil.getLoginOrNo());
    }

    @Test
    public void wrongOldPasswordGetsServersMessage() throws Exception {
        ResetPasswordActivity activity = change("111111", "654321", "654321");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A wrong old password leaves the stored hash as it was.
        assertEquals(MD5Util.MD5Encode("123456"), server.store().trainers.get(0).get("Pwd"));
    }

    @Test
    public void emptyOrMismatchedFieldsAreNotSent() throws Exception {
        // The checks run in order: old password empty, new empty, repeat empty, then repeat
        // different. Each case shows only its own message.
        assertFalse(change("", "654321", "654321").isFinishing());
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        change("123456", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        change("123456", "654321", "");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        change("123456", "654321", "654322");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // The unchanged hash shows none of these four attempts reached the server.
        assertEquals(MD5Util.MD5Encode("123456"), server.store().trainers.get(0).get("Pwd"));
    }
}
