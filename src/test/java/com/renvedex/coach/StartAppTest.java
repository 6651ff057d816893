package com.renvedex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvedex.coach.ui.usermanager.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the stand-in server runs, MainService is started as Android would start it,
 * and the launcher activity opens on the login screen with the first-start service agreement over
 * it. Writes the screenshot to target/start-screen.png (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest extends AppTestCase {

    @Test
    public void startsOnLoginScreenWithAgreementThatNeedsItsBoxTicked() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertEquals("登录", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        statusBarInset(activity.getWindow().getDecorView());
        screenshot(activity.getWindow().getDecorView(), agreement.getWindow().getDecorView());

        View close = agreement.findViewById(R.id.btnClose);
        // Closing without the box ticked keeps the dialog open and shows a toast.
        close.performClick();
        assertTrue(agreement.isShowing());
        assertEquals("请勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());

        ((CheckBox) agreement.findViewById(R.id.cb_Select)).setChecked(true);
        close.performClick();
        assertFalse(agreement.isShowing());
    }

    /**
     * The host's part that Robolectric leaves out: a phone hands the window the status bar's height
     * as its top inset, so the fitsSystemWindows page sits below the strip that initSystemBarColor tints.
     */
    private static void statusBarInset(View decor) {
        Resources res = decor.getResources();
        // status_bar_height is read from the platform's own resources.
        int bar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, bar, 0, 0)).build());
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void screenshot(View screen, View dialog) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The dialog is drawn centred: a 720 px wide screen and a 612 px wide dialog give a left
        // offset of 54 px.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        File file = new File("target/start-screen.png");
        // This creates target when it is absent. PNG is lossless, so the quality value has no
        // effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen written to " + file.getAbsolutePath());
    }
}
