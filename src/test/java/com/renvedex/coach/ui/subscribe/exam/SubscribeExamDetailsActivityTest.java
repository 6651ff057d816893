/*
 * Tests the exam details screen for applications ticked on the exam list, in two modes: editing
 * date and place, and passing or rejecting. Each test reaches the screen through details, which
 * opens the exam list, ticks rows in edit mode and presses the modify or check button. pickDate
 * and decide drive the date and decision dialogs. The saved results are read back from the store's
 * exam rows, or from the list after it reloads.
 */
package com.renvedex.coach.ui.subscribe.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.renvedex.coach.R;
import com.renvedex.coach.ui.common.CommonListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Row;

/** Editing the exam date and place of picked applications, and passing or rejecting them. */
public class SubscribeExamDetailsActivityTest extends ExamTestCase {

	/** Picks a date yearsAhead years from today in the date dialog and returns what it shows. */
	private static String pickDate(Activity d, int yearsAhead) {
		d.findViewById(R.id.llExamTime).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker year = dialog.findViewById(R.id.year);
		// The year is moved relative to what the dialog opens on, so yearsAhead 0 keeps the
		// current date's year.
		year.setValue(year.getValue() + yearsAhead);
		dialog.findViewById(R.id.alertOk_btn).performClick();
		// The field stays empty when the picked date is refused, as pickDate(d, -1) shows.
		return text(d, R.id.tvExamTime);
	}

	/** Answers the pass/fail dialog with its positive (pass) or negative (fail) button. */
	private static void decide(Activity d, boolean pass) {
		d.findViewById(R.id.llCheck).performClick();
		// The positive button passes and the negative button fails the application.
		ShadowDialog.getLatestDialog().findViewById(pass ? R.id.btn_pos : R.id.btn_neg).performClick();
	}

	private Row exam(int id) {
		return Store.byId(server.store().exams, id);
	}

	@Test
	public void editedDateAndPlaceShowAfterReload() throws Exception {
		SubscribeExamDetailsActivity d = details(R.id.rbtn_txt_pass, R.id.btnModify, 2);
		assertEquals("陈静", text(d, R.id.tvStudent));
		String date = pickDate(d, 1);

		d.findViewById(R.id.llExamAddress).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
		// The place picker is built from the intent the details screen asked a result for, and its
		// result is handed back by hand.
		CommonListActivity places = Robolectric.buildActivity(CommonListActivity.class, pick.intent).setup().get();
		ListView rows = places.findViewById(R.id.lvcustomSelect);
		// Picking position 1 selects the place shown on the details screen in the check below.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		places.findViewById(R.id.btnRightSave).performClick();
		shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		assertEquals("东区考场", text(d, R.id.tvExamAddress));

		d.findViewById(R.id.submit_btn).performClick();
		runTasks();
		assertEquals("修改约考成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		// The list gets the OK result and then reloads on pause and resume, running tasks twice as
		// open does.
		shadowOf(exams.get()).receiveResult(opened, Activity.RESULT_OK, null);
		exams.pause().resume();
		runTasks();
		runTasks();
		ListView list = exams.get().findViewById(R.id.lvSubscribe);
		// Row 2 keeps its position and shows the newly saved date and place.
		assertEquals("预约时间:" + date, row(list, 2, R.id.tvDate));
		assertEquals("预约地点:东区考场", row(list, 2, R.id.tvAddress));
	}

	@Test
	public void passedApplicationsLeaveThePendingList() throws Exception {
		// Rows 0 and 1 share date and place, so both applications open together with their names
		// joined by a comma.
		SubscribeExamDetailsActivity d = details(R.id.rbtn_txt_pass, R.id.btnCheck, 0, 1);
		assertEquals("王芳,刘洋", text(d, R.id.tvStudent));
		assertEquals("市第一考场", text(d, R.id.tvExamAddress));
		decide(d, true);
		assertEquals("通过", text(d, R.id.tvCheck));
		d.findViewById(R.id.submit_btn).performClick();
		runTasks();
		assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		// Passing stores CheckStatus 1 for exam 1, and on reopening only one application is left
		// pending.
		assertEquals(1, exam(1).get("CheckStatus"));

		ListView list = open(R.id.rbtn_txt_pass).get().findViewById(R.id.lvSubscribe);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("学员信息:陈静", row(list, 0, R.id.tvName));
	}

	@Test
	public void rejectionKeepsItsReason() throws Exception {
		SubscribeExamDetailsActivity d = details(R.id.rbtn_txt_notpass, R.id.btnCheck, 0);
		decide(d, false);
		ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lvAddress);
		// Rejecting opens a popup listing three reasons.
		assertEquals(3, reasons.getAdapter().getCount());
		reasons.performItemClick(null, 1, 1);
		assertEquals("不通过(资料不全)", text(d, R.id.tvCheck));
		d.findViewById(R.id.submit_btn).performClick();
		runTasks();
		assertTrue(d.isFinishing());
		assertEquals(-1, exam(4).get("CheckStatus"));
		assertEquals("资料不全", exam(4).get("CheckMemo"));
		// Picking position 1 stores CheckStatus -1, that reason's text as CheckMemo and 2 as
		// CheckReason.
		assertEquals(2, exam(4).get("CheckReason"));
	}

	@Test
	public void editNeedsFutureDateAndPlace() throws Exception {
		SubscribeExamDetailsActivity d = details(R.id.rbtn_txt_pass, R.id.btnModify, 2);
		d.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		// A date a year in the past is refused with a toast and leaves the field empty.
		assertEquals("", pickDate(d, -1));
		assertEquals("对不起,您不能设置当前日期之前的日期!", ShadowToast.getTextOfLatestToast());
		// The current year is accepted, so the next missing field is the place.
		pickDate(d, 0);
		d.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择考试地点", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
	}

	@Test
	public void checkNeedsDecisionReasonAndServerConsent() throws Exception {
		SubscribeExamDetailsActivity d = details(R.id.rbtn_txt_pass, R.id.btnCheck, 2);
		d.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择审核意见", ShadowToast.getTextOfLatestToast());
		decide(d, false);
		// Closing the reason popup without a pick leaves the rejection without a reason, which the
		// next submit refuses.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		d.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择不通过原因", ShadowToast.getTextOfLatestToast());

		// The server refuses to pass an application that has no exam date or place yet (result 0).
		decide(d, true);
		d.findViewById(R.id.submit_btn).performClick();
		runTasks();
		assertEquals("请先设置考试日期和考试地点", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		// The refused pass leaves CheckStatus at 0 and the screen open.
		assertEquals(0, exam(3).get("CheckStatus"));
	}
}
