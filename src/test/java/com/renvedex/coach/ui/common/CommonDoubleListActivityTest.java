/*
 * These tests check CommonDoubleListActivity, which receives a CommonDoubleListModel under
 * CONST_INPNUT. It lists the parents in groupListView and shows the chosen parent's children in
 * childListView. When a parent has no children, the child list is hidden and tvNoInfo shows a
 * notice. Tapping a child finishes the activity with RESULT_OK and returns the model under the
 * same key, with that child as the current selection.
 */
package com.renvedex.coach.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.entity.CommonDoubleListModel;
import com.renvedex.coach.entity.CommonDoubleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The two-level picker: parents, the chosen parent's children, a child handed back. */
public class CommonDoubleListActivityTest extends AppTestCase {

    /**
     * A child belongs to the parent whose DistrictId equals the child's ParentId.
     */
    private static CommonDoubleModel node(int id, Integer parentId, String name) {
        CommonDoubleModel node = new CommonDoubleModel();
        node.setDistrictId(id);
        node.setParentId(parentId);
        node.setDisplayName(name);
        return node;
    }

    private static void tap(ListView list, int position) {
        // Clicks the row view at the given position and passes the position as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void showsGroupsAndTheirChildrenAndReturnsTheChildPicked() throws Exception {
        CommonDoubleListModel model = new CommonDoubleListModel();
        model.setTitle("选择区域");
        // Three parents are added. Parent 1 has one child, parent 3 has two, and parent 2 has
        // none.
        model.getCurParentList().add(node(1, 0, "天河区"));
        model.getCurParentList().add(node(2, 0, "黄埔区"));
        model.getCurParentList().add(node(3, 0, "白云区"));
        model.getCurChildList().add(node(11, 1, "龙洞"));
        model.getCurChildList().add(node(31, 3, "机场路"));
        model.getCurChildList().add(node(32, 3, "同和"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDoubleListActivity.class)
                .putExtra(CommonDoubleListActivity.CONST_INPNUT, model);
        CommonDoubleListActivity picker = Robolectric.buildActivity(CommonDoubleListActivity.class, intent).setup().get();
        ListView groups = (ListView) picker.findViewById(R.id.groupListView);
        ListView children = (ListView) picker.findViewById(R.id.childListView);
        assertEquals(3, groups.getAdapter().getCount());
        // Before any tap, the child list shows the first parent's child, id 11.
        assertEquals("龙洞", ((CommonDoubleModel) children.getAdapter().getItem(0)).getDisplayName());

        // Position 1 is parent 2, which has no children, so the child list hides and the notice
        // text appears.
        tap(groups, 1);
        assertEquals(View.GONE, children.getVisibility());
        assertEquals("暂无区域信息", ((TextView) picker.findViewById(R.id.tvNoInfo)).getText().toString());

        // Position 2 is parent 3 with its two children; tapping child position 1 picks id 32.
        tap(groups, 2);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, children.getAdapter().getCount());
        tap(children, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        CommonDoubleListModel result = (CommonDoubleListModel) shadowOf(picker).getResultIntent()
                .getSerializableExtra(CommonDoubleListActivity.CONST_INPNUT);
        assertEquals("同和", result.getCurSelectModel().getDisplayName());
    }
}
