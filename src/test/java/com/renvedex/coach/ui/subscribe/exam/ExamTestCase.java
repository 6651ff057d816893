package com.renvedex.coach.ui.subscribe.exam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Coach 1 logged in, and the steps that bring a coach to the exam screens. */
public abstract class ExamTestCase extends AppTestCase {

	/** Coach 1 logged in, stored as LoginActivity stores the Login reply. */
	@Before
	public void logInCoach() {
		// Every exam test runs as coach 1.
		logIn(1);
	}

	/** Opens the exam screen on the subject tab tabId and waits for its list (301, then 302). */
	ActivityController<SubscribeExamActivity> open(int tabId) throws Exception {
		ActivityController<SubscribeExamActivity> c = Robolectric.buildActivity(SubscribeExamActivity.class).setup();
		// Two rounds are needed: the subject list first, then the first subject's applications,
		// which are requested only once the subjects answer.
		runTasks();
		runTasks();
		// Switching tabs sends another request, which the third round waits for.
		c.get().findViewById(tabId).performClick();
		runTasks();
		return c;
	}

	/** The exam screen that details(..) went through, and the intent that opened the details screen. */
	ActivityController<SubscribeExamActivity> exams;
	/**
	 * Both fields are set by details(..) and are only meaningful after it.
	 */
	Intent opened;

	/** Ticks the given rows in edit mode and clicks button; returns the details screen it opens. */
	SubscribeExamDetailsActivity details(int tabId, int button, int... rows) throws Exception {
		exams = open(tabId);
		SubscribeExamActivity a = exams.get();
		// Edit mode comes first, so the check boxes and the action buttons are live.
		a.findViewById(R.id.btnEdit).performClick();
		tick((ListView) a.findViewById(R.id.lvSubscribe), rows);
		a.findViewById(button).performClick();
		// Details are started for a result; the intent is kept so a test can hand that result back
		// to exams.
		opened = shadowOf(a).getNextStartedActivityForResult().intent;
		SubscribeExamDetailsActivity d = Robolectric.buildActivity(SubscribeExamDetailsActivity.class, opened).setup().get();
		runTasks();
		return d;
	}

	/** Ticks the check boxes of the given rows, as the coach does in edit mode. */
	static void tick(ListView list, int... rows) {
		// Boxes are ticked on freshly bound views, so a tick counts only through the box's
		// listener.
		for (int row : rows) {
			((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cbox_checkExam)).setChecked(true);
		}
	}

	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
