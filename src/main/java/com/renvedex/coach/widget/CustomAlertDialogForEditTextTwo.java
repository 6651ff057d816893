/*
 * Builds and shows a two-field input dialog, mainly for entering a server address and port. The
 * builder call inflates the layout, creates the Dialog and fills the view fields, so it must come
 * before setTitle, the button setters and show. Each setter returns this, so the calls chain. The
 * OK click path trims both inputs and validates them, then queues a Message on the caller's
 * Handler. It then runs the optional listener and dismisses the dialog; Cancel only runs its
 * listener and dismisses.
 */
package com.renvedex.coach.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvedex.coach.R;

/**
 * Dialog with two inputs (layout custom_alertdialog_for_edittext_two). For inputType_updateIp they
 * are the server's address and port: OK hands them to the given Handler as a Message with obj =
 * address and arg1 = port, then closes.
 */
public class CustomAlertDialogForEditTextTwo {

	/**
	 * The only type the builder checks; any other value keeps the input types set in the layout.
	 */
	public static final int inputType_updateIp = 1;

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private EditText edit_ipAddress_input;
	private EditText edit_ipPort_input;
	private Button btn_neg;
	private Button btn_pos;

	public CustomAlertDialogForEditTextTwo(Context context) {
		this.context = context;
	}

	/**
	 * Inflates without a parent, so the layout's own root params are dropped and the width is set
	 * by hand further down.
	 */
	public CustomAlertDialogForEditTextTwo builder(int inputType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_alertdialog_for_edittext_two, null);
		LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		edit_ipAddress_input = (EditText) view.findViewById(R.id.edit_ipAddress_input);
		edit_ipPort_input = (EditText) view.findViewById(R.id.edit_ipPort_input);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// The address field gets a text keyboard for URIs (dots, letters), the port field a
		// numeric one; typed text is still checked on OK.
		if (inputType == inputType_updateIp) {
			edit_ipAddress_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			edit_ipPort_input.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The card is 85% of the screen's width with the height left to its content, e.g. a 1080
		// px screen gives 918 px.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (screenWidth * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomAlertDialogForEditTextTwo setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/**
	 * OK checks that an address and a numeric port were typed (else a toast and the dialog stays),
	 * sends them to handler, runs listener and closes.
	 */
	public CustomAlertDialogForEditTextTwo setPositiveButton(String text,
			final View.OnClickListener listener, final Handler handler) {
		// A null or empty label falls back to the dialog_ok string.
		btn_pos.setText(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_ok) : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ipAddress = edit_ipAddress_input.getText().toString().trim();
				String ipPort = edit_ipPort_input.getText().toString().trim();
				if (TextUtils.isEmpty(ipAddress)) {
					Toast.makeText(context, R.string.edit_input_ipAddress, Toast.LENGTH_SHORT).show();
					return;
				}
				// A digits-only string of at most five characters has no sign and stays far below
				// Integer.MAX_VALUE, so the parseInt below cannot throw; "8080" becomes arg1 =
				// 8080.
				if (TextUtils.isEmpty(ipPort) || !TextUtils.isDigitsOnly(ipPort) || ipPort.length() > 5) {
					Toast.makeText(context, R.string.edit_input_ipPort, Toast.LENGTH_SHORT).show();
					return;
				}
				// handler must be non-null here; the message is only queued, so it is handled
				// after this click returns, after the listener and dismiss have run.
				Message msg = handler.obtainMessage();
				msg.obj = ipAddress;
				msg.arg1 = Integer.parseInt(ipPort);
				handler.sendMessage(msg);
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public CustomAlertDialogForEditTextTwo setNegativeButton(String text,
			final View.OnClickListener listener) {
		// Cancel does no validation; a null listener just closes the dialog.
		btn_neg.setText(TextUtils.isEmpty(text) ? context.getString(R.string.dialog_cancel) : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
