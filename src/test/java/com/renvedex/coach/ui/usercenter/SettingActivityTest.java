/*
 * Tests the settings screen. Clearing the cache deletes the cached image files but keeps their
 * folders. The rows open the agreement in WebViewActivity, the binding screen and the about
 * screen, and the update row shows a toast. Logging out, confirmed through a dialog, clears the
 * stored user, sets the not-logged-in flag, opens LoginActivity and finishes with RESULT_OK.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usermanager.LoginActivity;
import com.renvedex.coach.ui.webview.WebViewActivity;
import com.renvedex.coach.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingActivityTest extends UserCenterTestCase {

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent click(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Robolectric gives the next intent the click started, or null if the row started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clearingCacheEmptiesTheImageCaches() throws Exception {
        File root = new File(ConstantsUtil.RootDirectory, "DirverCoach");
        // Puts one file in each of the two image cache folders under the "DirverCoach" root.
        File[] cached = { new File(root, "ImageCaches/head.jpg"), new File(root, "UpoladImageCaches/IMG_1.jpg") };
        for (File file : cached) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        open().findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // Each file is gone, but its parent folder is still a directory.
        for (File file : cached) {
            assertFalse(file.exists());
            assertTrue(file.getParentFile().isDirectory());
        }
    }

    @Test
    public void rowsOpenAgreementBindingAboutAndCheckForUpdate() throws Exception {
        SettingActivity activity = open();
        // The version label reads "v 1.0".
        assertEquals("v 1.0", ((TextView) activity.findViewById(R.id.tvCurVersionName)).getText().toString());
        Intent agreement = click(activity, R.id.llUserAgreement);
        // The agreement intent is run in a real WebViewActivity to check its title and the asset
        // URL it loads.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(BindingCarNumActivity.class.getName(), click(activity, R.id.llBindingCarNum).getComponent().getClassName());
        Intent about = click(activity, R.id.llAbout);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Starting the about screen only checks that it sets up without throwing.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
        // The update check shows a toast instead of starting a screen.
        activity.findViewById(R.id.llVersionUpdate).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.ll_exist).performClick();
        // btn_pos is the dialog's confirm button; logout happens only after it is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After logout the stored user entity is null and the login flag is LoginType_No.
        assertNull(InitApplication.mSpUtil.getUserEntity());
        assertEquals(ConstantsUtil.LoginType_No, InitApplication.mSpUtil.getLoginOrNo());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
