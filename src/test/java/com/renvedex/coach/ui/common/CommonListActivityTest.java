/*
 * These tests check CommonListActivity in single-choice and multi-choice mode. picker builds a
 * CommonListModel whose rows get ids 1 to n in order and passes it under the literal key
 * "CONST_INPNUT". tap clicks a row and then measures and lays out the list again, so the row views
 * and their check marks reflect the new state. Save returns the model with RESULT_OK. It refuses
 * with a toast when nothing is chosen: in single mode with no tap, and in multi mode after every
 * pick has been tapped off.
 */
package com.renvedex.coach.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The list picker's single choice and rules; several students are picked in the timer's test. */
public class CommonListActivityTest extends AppTestCase {

    private static Intent picker(int selectType, String... names) {
        CommonListModel model = new CommonListModel();
        model.setTitle("选择考场");
        model.setSelectType(selectType);
        for (int i = 0; i < names.length; i++) {
            CommonModel row = new CommonModel();
            // Ids follow the order of the names, so the second name gets id 2.
            row.setId(i + 1);
            row.setDisplayName(names[i]);
            model.getData().add(row);
        }
        return new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class)
                .putExtra("CONST_INPNUT", model);
    }

    private static CommonListActivity open(int selectType, String... names) {
        return Robolectric.buildActivity(CommonListActivity.class, picker(selectType, names)).setup().get();
    }

    private static ListView tap(CommonListActivity picker, int position) {
        ListView rows = (ListView) picker.findViewById(R.id.lvcustomSelect);
        rows.performItemClick(rows.getChildAt(position), position, position);
        // measure(0, 0) uses unspecified specs, and the fixed 480 by 800 layout makes the list
        // rebuild its visible child rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    @Test
    public void singleChoiceMarksOneRowAndReturnsIt() throws Exception {
        // In single-choice mode, tapping row 0 and then row 1 must leave only row 1 checked.
        CommonListActivity picker = open(CommonListModel.CN_SelectType_one, "市第一考场", "东区考场");
        tap(picker, 0);
        ListView rows = tap(picker, 1);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_check).getVisibility());

        picker.findViewById(R.id.btnRightSave).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CommonListModel result = (CommonListModel) shadowOf(picker).getResultIntent().getSerializableExtra("CONST_INPNUT");
        assertEquals("东区考场", result.getCurSelectModel().getDisplayName());
        // The id 2 comes from the picker's i + 1 numbering.
        assertEquals(Integer.valueOf(2), result.getCurSelectModel().getId());
    }

    @Test
    public void listShowsItsModelFromNoRowsToRowsAddedLater() throws Exception {
        // With no rows at all, save only shows the prompt.
        CommonListActivity none = open(CommonListModel.CN_SelectType_one);
        none.findViewById(R.id.btnRightSave).performClick();
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());

        CommonListActivity picker = open(CommonListModel.CN_SelectType_one, "市第一考场", "东区考场");
        // The rows added below go into the model read from the activity's own intent. The 4 rows
        // asserted below show that the adapter reads this same object.
        CommonListModel model = (CommonListModel) picker.getIntent().getSerializableExtra("CONST_INPNUT");
        for (String name : new String[] { "西区考场", "北区考场" }) {
            CommonModel row = new CommonModel();
            row.setDisplayName(name);
            model.getData().add(row);
            ListView rows = (ListView) picker.findViewById(R.id.lvcustomSelect);
            ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
            // Laying out again after each change creates views for the added rows.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 800);
        }
        ListView rows = tap(picker, 3);
        // The list holds 2 starting rows plus 2 added ones, so 4 in all.
        assertEquals(4, rows.getChildCount());
        assertEquals("北区考场", text(rows.getChildAt(3), R.id.tv_value));
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.img_check).getVisibility());
    }

    @Test
    public void preselectedRowsShowTheirCheckAndATapTakesOneOut() throws Exception {
        // Row 1 shows as checked without being tapped, so both rows start selected here; tapping
        // row 0 takes it out.
        CommonListActivity picker = Robolectric.buildActivity(CommonListActivity.class,
                picker(CommonListModel.CN_SelectType_muti, "张伟", "李娜").addFlags(1)).setup().get();
        ListView rows = tap(picker, 0);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_check).getVisibility());

        picker.findViewById(R.id.btnRightSave).performClick();
        CommonListModel result = (CommonListModel) shadowOf(picker).getResultIntent().getSerializableExtra("CONST_INPNUT");
        // Only the still-checked row 1 is returned in the multi-choice list.
        assertEquals(1, result.getCurSelectModelList().size());
        assertEquals("李娜", result.getCurSelectModelList().get(0).getDisplayName());
    }

    @Test
    public void nothingIsReturnedWithoutAChoice() throws Exception {
        // In single mode, a row that was never tapped gives the prompt, and the window stays open.
        CommonListActivity single = open(CommonListModel.CN_SelectType_one, "市第一考场");
        single.findViewById(R.id.btnRightSave).performClick();
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        assertFalse(single.isFinishing());

        CommonListActivity several = open(CommonListModel.CN_SelectType_muti, "张伟");
        // Tapping the one row twice turns it on and off again, which leaves zero picks and the
        // multi-choice prompt.
        tap(several, 0);
        tap(several, 0);
        several.findViewById(R.id.btnRightSave).performClick();
        assertEquals("请至少选择一名学员", ShadowToast.getTextOfLatestToast());
        assertFalse(several.isFinishing());
    }
}
