package com.renvedex.coach.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.renvedex.coach.R;

import java.util.Calendar;

/**
 * Date (and time) wheels of the custom_dialog_time view: NumberPickers with the ids year, month,
 * day, hours, min and second. The setters take a 0-based month as Calendar gives it; getMonth()
 * returns the 1-based month that is written into "yyyy-MM-dd". setTimeShort shows the date
 * wheels only.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	public int screenheight;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	private NumberPicker wv_hours;
	private NumberPicker wv_mins;
	private NumberPicker wv_seconds;

	public WheelMain(View view) {
		wv_year = wheel(view, R.id.year, START_YEAR, END_YEAR);
		wv_month = wheel(view, R.id.month, 1, 12);
		wv_day = wheel(view, R.id.day, 1, 31);
		wv_hours = wheel(view, R.id.hours, 0, 23);
		wv_mins = wheel(view, R.id.min, 0, 59);
		wv_seconds = wheel(view, R.id.second, 0, 59);
		// Year and month changes recompute the last day, for example for February in a leap year.
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		wv_year.setOnValueChangedListener(dayRange);
		wv_month.setOnValueChangedListener(dayRange);
	}

	private static NumberPicker wheel(View view, int id, int min, int max) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Blocking descendant focus keeps the picker's text field from taking focus and opening
		// the keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	/** Limits the day wheel to the length of the chosen month. */
	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time, so only year, month and day 1 are set.
		calendar.clear();
		// The wheel month is 1-based and Calendar's is 0-based: wheel 2 becomes Calendar 1,
		// February, with a maximum of 28 or 29.
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		// A lower maximum pulls the shown day down: 31 becomes 30 when switching to April.
		wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** Shows year, month (0-based) and day, hiding the time wheels. */
	public void setTimeShort(int year, int month, int day) {
		// The hidden time wheels are set to zero.
		setTime(year, month, day, 0, 0, 0);
		wv_hours.setVisibility(View.GONE);
		wv_mins.setVisibility(View.GONE);
		wv_seconds.setVisibility(View.GONE);
	}

	/** Shows year, month (0-based), day, hour, minute and second. */
	public void setTime(int year, int month, int day, int h, int m, int s) {
		wv_year.setValue(year);
		wv_month.setValue(month + 1);
		// The day range must be updated before the day is set. Otherwise a range left from an
		// earlier short month would clamp it: 31 would become 28.
		updateDayRange();
		wv_day.setValue(day);
		wv_hours.setValue(h);
		wv_mins.setValue(m);
		wv_seconds.setValue(s);
	}

	public int getYear() {
		return wv_year.getValue();
	}

	public int getMonth() {
		return wv_month.getValue();
	}

	public int getDay() {
		return wv_day.getValue();
	}

	public int getHours() {
		return wv_hours.getValue();
	}

	public int getMin() {
		return wv_mins.getValue();
	}

	public int getSecond() {
		return wv_seconds.getValue();
	}
}
