/*
 * Builds a dialog from the custom_alertdialog layout. builder must come first because it creates
 * the views every setter writes to. The button setters only record that a button is wanted and
 * attach its listener. show turns those records into visibility.
 */
package com.renvedex.coach.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.coach.R;

/**
 * Alert with a title, a message and up to two buttons (layout custom_alertdialog). Each button
 * runs its listener and closes the dialog. Use: new CustomAlertDialog(ctx).builder(animStyle),
 * then the setters, then show().
 */
public class CustomAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	/**
	 * These are set only by the button setters and read only in show(), so a button whose setter
	 * was never called stays hidden.
	 */
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomAlertDialog(Context context) {
		this.context = context;
	}

	/** Builds the dialog; animStyle is the window animation style it opens and closes with. */
	public CustomAlertDialog builder(int animStyle) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);
		// The dialog uses the AlertDialogStyle theme, and the caller's animation is applied to its
		// window.
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setWindowAnimations(animStyle);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The dialog is 85% of the screen width: a 1080 px wide screen gives 918 px.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (screenWidth * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		txt_title.setText(title);
		// A null or empty title hides the title row instead of leaving a blank gap; the message
		// works the same way.
		txt_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		// Empty or null text falls back to the dialog_ok string resource.
		btn_pos.setText(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_ok) : text);
		btn_pos.setOnClickListener(closing(listener));
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		// Empty or null text falls back to the dialog_cancel string resource.
		btn_neg.setText(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_cancel) : text);
		btn_neg.setOnClickListener(closing(listener));
		return this;
	}

	/**
	 * Wraps the caller's listener so the dialog closes after it; a null listener just closes the
	 * dialog.
	 */
	private View.OnClickListener closing(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismissal comes after the listener, so the listener runs while the dialog is
				// still showing.
				dialog.dismiss();
			}
		};
	}

	public void show() {
		btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
		btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
		// The divider between the buttons appears only when both buttons are shown.
		img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
		dialog.show();
	}
}
