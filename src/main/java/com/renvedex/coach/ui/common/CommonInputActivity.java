/*
 * Generic single-field editor. The caller passes a CommonInputModel under CONST_INPNUT with a
 * title, length limit, type code, initial text and hint. The field is limited to that length, and
 * a hint line shows how many characters remain. Pressing save writes the text back into the model
 * and returns it with RESULT_OK. Type codes are 1 for phone, 2 for digits and 3 for email; any
 * other code keeps the layout's input type.
 */
package com.renvedex.coach.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.CommonInputModel;
import com.renvedex.coach.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 描述:(通用的编辑框，限制输入的最大长度和类型，获取输入的内容 )
 */
public class CommonInputActivity extends BaseActivity {
	public static final String CONST_INPNUT = "INPUTS";
	@ViewInject(R.id.edtInput)
	private EditText edtInput;
	@ViewInject(R.id.tvHint)
	private TextView tvHint;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;
	/**
	 * maxLength is the length limit given to the LengthFilter. restLength is the count shown in
	 * tvHint, and the text watcher keeps it equal to maxLength minus the current text length.
	 */
	private int maxLength;
	private int restLength;
	private CommonInputModel commInput = new CommonInputModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_input);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		btnRightSave.setVisibility(View.VISIBLE);
		commInput = (CommonInputModel) getIntent().getSerializableExtra(CONST_INPNUT);
		setHeadTitle(commInput.getTitle());
		maxLength = commInput.getLen();
		restLength = commInput.getLen();
		switch (commInput.getType()) {
		case 1:
			edtInput.setInputType(InputType.TYPE_CLASS_PHONE);
			// Type 1 is a phone input and forces the limit, and the count hint, to 11.
			maxLength = 11;
			restLength = maxLength;
			break;
		case 2:
			edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 3:
			edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(commInput.getInputs())) {
			edtInput.setText(commInput.getInputs());
			edtInput.setHint(commInput.getHints());
			// Example: len 20 with initial text "abc" gives restLength 17, shown as 还可以输入17个字.
			restLength = (maxLength - commInput.getInputs().length());
			tvHint.setText("还可以输入" + restLength + "个字");
		} else {
			edtInput.setHint(commInput.getHints());
			tvHint.setText("还可以输入" + restLength + "个字");
		}
		// The filter is set after setText, so it governs later edits and rejects any typed or
		// pasted characters beyond maxLength.
		edtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		etPutListener();
		// The keyboard is shown after 500 ms so the field is laid out before the request; the call
		// runs on the timer thread, which then ends.
		final Timer timer = new Timer();   
		timer.schedule(new TimerTask() {   
		    public void run() {   
		        InputMethodManager inputManager = (InputMethodManager) edtInput.getContext()  
		            .getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(edtInput, 0);  
		        timer.cancel();
		    }   
		}, 500);    
	}

	/**
	 * Keeps the count hint current while typing and strips characters stringFilter rejects.
	 */
	protected void etPutListener() {
		edtInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// beforeTextChanged shows the count left from the previous change, and
				// afterTextChanged shows this fresh value.
				restLength = maxLength - edtInput.getText().length();
				String inputStr = edtInput.getText().toString();
				String temp = StringUtils.stringFilter(inputStr);
				// setText runs this watcher again. That pass sees text already equal to its
				// filtered form and does not set it a second time.
				if (!inputStr.equals(temp)) {
					edtInput.setText(temp);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tvHint.setText("还可以输入" + restLength + "个字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvHint.setText("还可以输入" + restLength + "个字");
			}
		});
	}

	/**
	 * Save writes the field's current text into the model and returns it under the same key. Any
	 * other id, btnBack included, falls to default and sets no result here.
	 */
	@Override
	@OnClick(R.id.btnBack)
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnRightSave:
			commInput.setInputs(edtInput.getText().toString());
			mIntent.putExtra(CONST_INPNUT, commInput);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
