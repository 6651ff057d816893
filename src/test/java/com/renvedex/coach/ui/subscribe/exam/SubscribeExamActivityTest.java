/*
 * Tests the exam screen, which shows one tab per subject and lists each subject's pending
 * applications. Screens are opened through open, which runs tasks twice and then clicks a tab, or
 * built directly when the first load is meant to fail. Rows are read through row, which builds
 * each adapter view afresh. Edit mode checks the ticked rows before anything is started, and
 * screens that do open are read from the shadow's next started activity.
 */
package com.renvedex.coach.ui.subscribe.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The exam tab: subjects as tabs, each subject's pending applications, edit mode that opens the details screen. */
public class SubscribeExamActivityTest extends ExamTestCase {

	@Test
	public void examTabOpensBookingScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tabHostExam).performClick();
		assertEquals(MainActivity.TAB_Exam, main.getTabHost().getCurrentTabTag());
		// Robolectric's TabHost keeps the tab's intent; the host starts the activity it names.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(SubscribeExamActivity.class.getName(), tab.getComponent().getClassName());
		// Robolectric does not start the tab's activity, so it is built from the tab's intent.
		SubscribeExamActivity exam = Robolectric.buildActivity(SubscribeExamActivity.class, tab).setup().get();
		runTasks();
		// Run twice as open does, so the list that follows the first load has also arrived.
		runTasks();
		assertEquals("约考", ((TextView) exam.findViewById(R.id.tvTitle)).getText().toString());
		// The first subject's list is shown by default, with 徐明 in its first row.
		assertEquals("学员信息:徐明", row((ListView) exam.findViewById(R.id.lvSubscribe), 0, R.id.tvName));
	}

	@Test
	public void listsPendingStudentsOfEachSubject() throws Exception {
		SubscribeExamActivity a = open(R.id.rbtn_txt_pass).get();
		assertEquals("科目二", ((TextView) a.findViewById(R.id.rbtn_txt_pass)).getText().toString());
		ListView list = a.findViewById(R.id.lvSubscribe);
		// Three applications are pending under this subject; the first row carries the name, place
		// and sex fields with their prefixes.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("学员信息:王芳", row(list, 0, R.id.tvName));
		assertEquals("预约地点:市第一考场", row(list, 0, R.id.tvAddress));
		assertEquals("女", row(list, 0, R.id.tvSex));

		a.findViewById(R.id.rbtn_txt_subject).performClick();
		runTasks();
		// The same ListView is reused, and its adapter is empty for a subject with no pending
		// applications.
		assertEquals(0, list.getAdapter().getCount());
		a.findViewById(R.id.btnHistory).performClick();
		assertEquals(SubscribeExamHistoryActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editModeNeedsPickedRowsOfOneDateAndPlace() throws Exception {
		SubscribeExamActivity a = open(R.id.rbtn_txt_pass).get();
		a.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llModify).getVisibility());
		// Each button has its own message when no row is ticked.
		a.findViewById(R.id.btnModify).performClick();
		assertEquals("请选择要修改的学员", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btnCheck).performClick();
		assertEquals("请选择要审核的学员", ShadowToast.getTextOfLatestToast());

		ListView list = a.findViewById(R.id.lvSubscribe);
		// Rows 0 and 2 do not share both date and place, so the check is refused and no screen is
		// started.
		tick(list, 0, 2);
		a.findViewById(R.id.btnCheck).performClick();
		assertEquals("请选择相同日期及相同考场的学员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noSubjectsHidesTabsAndList() throws Exception {
		// With no subjects the screen shows the empty-record toast and hides both the tabs and the
		// list.
		server.store().subjects.clear();
		SubscribeExamActivity a = Robolectric.buildActivity(SubscribeExamActivity.class).setup().get();
		runTasks();
		assertEquals("暂无约考记录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.rbtn_txt_apply).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.refreshView_subscribe).getVisibility());
	}

	@Test
	public void reopenedWithFewerSubjectsShowsTheFirst() throws Exception {
		ActivityController<SubscribeExamActivity> c = open(R.id.rbtn_txt_subject);
		server.store().subjects.remove(3);
		// Pausing and resuming reloads the subjects; with one fewer, the tab that was open is
		// hidden and the first subject's list is shown.
		c.pause().resume();
		runTasks();
		runTasks();
		assertEquals(View.GONE, c.get().findViewById(R.id.rbtn_txt_subject).getVisibility());
		assertEquals("学员信息:徐明", row((ListView) c.get().findViewById(R.id.lvSubscribe), 0, R.id.tvName));
	}

	@Test
	public void tabsAndPullDownWorkAfterAFailedFirstLoad() throws Exception {
		offline();
		SubscribeExamActivity a = Robolectric.buildActivity(SubscribeExamActivity.class).setup().get();
		runTasks();
		online();
		a.findViewById(R.id.rbtn_txt_pass).performClick();
		// After a failed first load a tab click still moves the underline radio button.
		assertTrue(((RadioButton) a.findViewById(R.id.rbtn_line_pass)).isChecked());
		a.onHeaderRefresh(null);
		runTasks();
		// The header refresh completes and the list has an adapter (getCount would fail on null),
		// here with no rows.
		assertEquals(0, ((ListView) a.findViewById(R.id.lvSubscribe)).getAdapter().getCount());
	}

	@Test
	public void withoutNetworkTheExamScreensSayNetworkIsDown() throws Exception {
		offline();
		String message = RuntimeEnvironment.getApplication().getString(R.string.app_network);
		Robolectric.buildActivity(SubscribeExamActivity.class).setup();
		runTasks();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// Resetting the toasts keeps the history screen's check from passing on the first screen's
		// toast.
		ShadowToast.reset();
		Robolectric.buildActivity(SubscribeExamHistoryActivity.class).setup();
		runTasks();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
