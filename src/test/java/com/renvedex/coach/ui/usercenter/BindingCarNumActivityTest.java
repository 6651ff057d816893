/*
 * Tests the screen where the coach binds a car plate. A province and a letter are picked from a
 * popup holding two lists, characters are typed into the input, and the finish button saves the
 * plate to InitApplication.mSpUtil. The label joins the picks and the typed text into one string:
 * province 1, letter 2 and "a123" give "津C.A123学", with the typed part upper-cased. A reopened
 * screen reads the saved plate back into the label.
 */
package com.renvedex.coach.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindingCarNumActivityTest extends UserCenterTestCase {

    private BindingCarNumActivity open() {
        // setup() runs create, start and resume, so the views exist and can be looked up when this
        // returns.
        return Robolectric.buildActivity(BindingCarNumActivity.class).setup().get();
    }

    /** Picks province and letter from the popup's two lists. */
    private static void choose(BindingCarNumActivity activity, int province, int letter) {
        activity.findViewById(R.id.ll_select_province).performClick();
        // Clicking the selector shows a PopupWindow, and the application's shadow hands back the
        // newest one, so this lookup must follow the click.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = popup.findViewById(R.id.groupListView);
        ListView letters = popup.findViewById(R.id.childListView);
        // The province is clicked before the letter, as a user would pick them, and each position
        // is also passed as the item id.
        provinces.performItemClick(null, province, province);
        letters.performItemClick(null, letter, letter);
    }

    private static String plate(BindingCarNumActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_addcar_licencePlateNum)).getText().toString();
    }

    @Test
    public void boundNumberIsStoredAndShownAgain() throws Exception {
        BindingCarNumActivity activity = open();
        choose(activity, 1, 2);
        ((EditText) activity.findViewById(R.id.input_carnum)).setText("a123");
        assertEquals("津C.A123学", plate(activity));
        activity.findViewById(R.id.btn_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("津C.A123学", InitApplication.mSpUtil.getCarNum());
        // A fresh instance shows the saved plate, so the value outlives the first activity.
        BindingCarNumActivity again = open();
        assertEquals("津C.A123学", plate(again));

        EditText input = again.findViewById(R.id.input_carnum);
        // No prefix has been picked in this instance, so typing gives the prefix toast and
        // disables the input, while the label keeps the saved plate.
        input.setText("1234");
        assertEquals("请选择车牌号简称", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isEnabled());
        assertEquals("津C.A123学", plate(again));
    }

    @Test
    public void numberTypedBeforeChoosingAgainIsKept() throws Exception {
        BindingCarNumActivity activity = open();
        choose(activity, 1, 2);
        ((EditText) activity.findViewById(R.id.input_carnum)).setText("a123");
        // Picking again after typing changes only the prefix: the typed "A123" stays, so the saved
        // plate becomes "京A.A123学".
        choose(activity, 0, 0);
        activity.findViewById(R.id.btn_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("京A.A123学", InitApplication.mSpUtil.getCarNum());
    }

    @Test
    public void numberNeedsItsLetterAndFourCharacters() throws Exception {
        BindingCarNumActivity activity = open();
        // With nothing picked, finish fails on the prefix check first.
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("请选择车牌号简称", ShadowToast.getTextOfLatestToast());
        choose(activity, 0, 0);
        ((EditText) activity.findViewById(R.id.input_carnum)).setText("123");
        // Three characters fail the four-character rule, so the screen stays open.
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("请输入4位车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
