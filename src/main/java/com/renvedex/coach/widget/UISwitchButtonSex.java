package com.renvedex.coach.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * Sex switch: checked is male ("男"), unchecked is female ("女"); each state has its own colour.
 */
public class UISwitchButtonSex extends CheckBox {

	public UISwitchButtonSex(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no button drawable only the text and the background show.
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	@Override
	public void setChecked(boolean checked) {
		// A click toggles through setChecked, so text and colour follow every change.
		super.setChecked(checked);
		setText(checked ? "男" : "女");
		setBackgroundColor(checked ? Color.rgb(0x2e, 0x7d, 0xd2) : Color.rgb(0xe9, 0x1e, 0x63));
	}
}
