/*
 * Tests the history of checked applications, which loads pages of ten and extends the list on each
 * footer pull. The store starts with four checked applications, and twoPages adds eight copies so
 * that a second page exists. Failed loads are made by going offline, and the tests show that a
 * later pull loads the missing page. A row's check-records button opens the items screen with that
 * application's records.
 */
package com.renvedex.coach.ui.subscribe.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Store.Row;

/** Past results (passed or rejected applications), paged, and a row's check records. */
public class SubscribeExamHistoryActivityTest extends ExamTestCase {

	/** Eight more checked applications: twelve in all, two pages. */
	private void twoPages() {
		for (int id = 11; id <= 18; id++) {
			Row e = new Row();
			// Each copy takes all fields from the store's exam at index 5 and gets a new Id, so
			// the history gains eight rows: 4 plus 8 gives pages of 10 and 2.
			e.putAll(server.store().exams.get(5));
			e.put("Id", id);
			server.store().exams.add(e);
		}
	}

	/** Pulls the list up past its end and lets go, then waits for what that loads. */
	private void pullUp(Activity h) throws Exception {
		// Uses AppTestCase's drag with the history's refresh view and list.
		pullUp(h, R.id.refreshView_subscribe, R.id.lvSubscribe);
		runTasks();
	}

	@Test
	public void historyListsCheckedApplicationsPageByPage() throws Exception {
		twoPages();
		SubscribeExamHistoryActivity h = Robolectric.buildActivity(SubscribeExamHistoryActivity.class).setup().get();
		runTasks();
		ListView list = h.findViewById(R.id.lvSubscribe);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("学员信息:张伟", row(list, 0, R.id.tvName));

		// The footer refresh loads the remaining two rows, for 12; a further refresh only shows
		// the last-page toast.
		h.onFooterRefresh(null);
		runTasks();
		assertEquals(12, list.getAdapter().getCount());
		h.onFooterRefresh(null);
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullAfterAFailedFirstLoadShowsTheFirstPage() throws Exception {
		offline();
		SubscribeExamHistoryActivity h = Robolectric.buildActivity(SubscribeExamHistoryActivity.class).setup().get();
		runTasks();
		online();
		pullUp(h);
		ListView list = h.findViewById(R.id.lvSubscribe);
		// The pull after reconnecting loads the first page, which holds all four seeded rows.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("学员信息:张伟", row(list, 0, R.id.tvName));
	}

	@Test
	public void failedPageLetsGoOfTheFooterAndLoadsOnTheNextPull() throws Exception {
		twoPages();
		SubscribeExamHistoryActivity h = Robolectric.buildActivity(SubscribeExamHistoryActivity.class).setup().get();
		runTasks();
		offline();
		pullUp(h);
		// A failed page puts the footer back to its pull text, so the next pull tries again and
		// adds rows 11 and 12.
		assertEquals(h.getString(R.string.pull_to_refresh_footer_pull), text(h, R.id.pull_to_load_text));
		online();
		pullUp(h);
		assertEquals(12, ((ListView) h.findViewById(R.id.lvSubscribe)).getAdapter().getCount());
	}

	@Test
	public void rowCheckRecordsOpenTheItemsScreen() throws Exception {
		SubscribeExamHistoryActivity h = Robolectric.buildActivity(SubscribeExamHistoryActivity.class).setup().get();
		runTasks();
		ListView list = h.findViewById(R.id.lvSubscribe);
		assertEquals("学员信息:李娜", row(list, 1, R.id.tvName));
		// The button sits on row 1's freshly built view and starts the items screen for that
		// application.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rlCheckRecords).performClick();
		Intent items = shadowOf(h).getNextStartedActivity();

		SubscribeExamItemsActivity i = Robolectric.buildActivity(SubscribeExamItemsActivity.class, items).setup().get();
		ListView records = i.findViewById(R.id.lvcustomSelect);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("审核不通过", row(records, 0, R.id.tvCheckStatusCN));
		assertEquals("学时不足", row(records, 0, R.id.tvCheckReasonCN));
		// The single record is a rejection, so its reason row is shown along with the reason text.
		assertEquals(View.VISIBLE, records.getAdapter().getView(0, null, records).findViewById(R.id.rlCheckReason).getVisibility());
	}
}
