/*
 * These tests check CommonInputActivity, which receives a CommonInputModel under CONST_INPNUT and
 * shows its title and current value. tvHint shows how many characters may still be typed, which is
 * Len minus the current length. Input is filtered as it is set, so characters it rejects are
 * dropped and text longer than Len is cut off. Save finishes with RESULT_OK and returns the model
 * holding the edited text.
 */
package com.renvedex.coach.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.CommonInputModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-value editor: shows the value with what may still be typed, keeps to the length and
 * hands the edited value back.
 */
public class CommonInputActivityTest extends AppTestCase {

    @Test
    public void editsTheValueWithinItsLengthAndReturnsIt() throws Exception {
        CommonInputModel model = new CommonInputModel();
        model.setTitle("设置名字");
        model.setHints("请输入名字");
        // Len 16 sets the limit, and the hint counts down from it.
        model.setLen(16);
        model.setInputs("王建国");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonInputActivity.class)
                .putExtra(CommonInputActivity.CONST_INPNUT, model);
        CommonInputActivity editor = Robolectric.buildActivity(CommonInputActivity.class, intent).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.edtInput);
        assertEquals("设置名字", ((TextView) editor.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("王建国", input.getText().toString());
        // The starting value has 3 characters, so 16 − 3 = 13 remain.
        assertEquals("还可以输入13个字", ((TextView) editor.findViewById(R.id.tvHint)).getText().toString());

        // The exclamation mark is dropped, which leaves 2 characters and 16 − 2 = 14.
        input.setText("王建!");
        assertEquals("王建", input.getText().toString());
        assertEquals("还可以输入14个字", ((TextView) editor.findViewById(R.id.tvHint)).getText().toString());
        // These 18 characters are cut to the 16 that Len allows.
        input.setText("王建国王建国王建国王建国王建国王建国");
        assertEquals(16, input.getText().length());
        input.setText("王建军");
        assertEquals("还可以输入13个字", text(editor, R.id.tvHint));
        // Save returns the value the field holds at this point.
        editor.findViewById(R.id.btnRightSave).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        CommonInputModel result = (CommonInputModel) shadowOf(editor).getResultIntent()
                .getSerializableExtra(CommonInputActivity.CONST_INPNUT);
        assertEquals("王建军", result.getInputs());
    }
}
