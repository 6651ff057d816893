/*
 * Builds a licence-plate string from a province abbreviation, a letter and four typed characters,
 * shows it live, and saves it through InitApplication.mSpUtil when it is valid. The popup sets
 * province and Letter. The text watcher blocks typing until Letter is set; after that it
 * upper-cases the input and rebuilds the preview. btn_finish validates and then stores province +
 * Letter + "." + carnum + "学". The popup listeners, the watcher, validation and saving all share
 * province and Letter, so the popup has to be used before a plate can be completed.
 */
package com.renvedex.coach.ui.usercenter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.ui.usercenter.adapter.CarNumLetterAdapter;
import com.renvedex.coach.ui.usercenter.adapter.CarNumProvinceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 绑定车牌号
 * 
 */
public class BindingCarNumActivity extends BaseActivity {

	@ViewInject(R.id.ll_select_province)
	private LinearLayout ll_select_province;
	@ViewInject(R.id.input_carnum)
	private EditText input_carnum;
	@ViewInject(R.id.tvProvince)
	private TextView tvProvince;
	@ViewInject(R.id.tv_addcar_licencePlateNum)
	private TextView tv_addcar_licencePlateNum;

	/**
	 * carnum is filled only by validateData, so the save in onClick relies on validation having
	 * just run.
	 */
	private String carnum;
	private String province;
	private String Letter;
	private PopupWindow mPopWin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_carnum);

		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("绑定车牌号");
		setHeadBtn();

		// The preview starts from the plate string saved earlier in mSpUtil.
		tv_addcar_licencePlateNum.setText(InitApplication.mSpUtil.getCarNum());
		input_carnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typing stays blocked until a province and letter have been chosen; the popup's
				// letter click enables it again.
				if (TextUtils.isEmpty(Letter)) {
					input_carnum.setEnabled(false);
					Toast(getApplicationContext(), "请选择车牌号简称");
				} else {
					// The watcher is detached before setText so the upper-cased write does not
					// re-enter onTextChanged again and again; it is reattached straight after.
					input_carnum.removeTextChangedListener(this);

					input_carnum.setText(s.toString().toUpperCase());
					// Moves the cursor to the end of the rewritten text.
					input_carnum.setSelection(s.toString().length());
					input_carnum.addTextChangedListener(this);

					tv_addcar_licencePlateNum.setText(province + Letter + "."
							+ input_carnum.getText().toString() + "学");
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	@OnClick({ R.id.ll_select_province, R.id.btn_finish })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_province:
			// 选择车牌号字母
			showPopupWindowForArea(tvProvince);
			break;
		case R.id.btn_finish:
			if (validateData()) {
				// 保存车牌号
				InitApplication.mSpUtil.setCarNum(province + Letter + "." + carnum + "学");
				finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 选择车牌号字母
	 */
	private void showPopupWindowForArea(final TextView tv) {
		// 一个自定义的布局,作为显示的内容
		View layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.car_num_popup_menu_list, null);
		// 左边listView
		ListView groupListView = (ListView) layout
				.findViewById(R.id.groupListView);
		// 右边listView
		final ListView childListView = (ListView) layout
				.findViewById(R.id.childListView);

		// 一级表的数据值-省份名称
		final String[] provinceArr = getResources().getStringArray(
				R.array.citySimpleName);
		final String[] letterArr = getResources().getStringArray(
				R.array.cityCodeName);

		CarNumProvinceAdapter groupCarNumProvinceAdapter = new CarNumProvinceAdapter(
				this, provinceArr);
		groupListView.setAdapter(groupCarNumProvinceAdapter);

		CarNumLetterAdapter childCarNumLetterAdapter = new CarNumLetterAdapter(
				this, letterArr);
		childListView.setAdapter(childCarNumLetterAdapter);

		// Province resets to the first array entry each time the popup opens, so choosing only a
		// letter still yields a full prefix, and any earlier province choice is replaced.
		province = provinceArr[0];
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				province = provinceArr[position];
				tv.setText(province);
				// Choosing a province shows it at once but leaves the popup open so a letter can
				// be picked.
				tv_addcar_licencePlateNum.setText(province);
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a letter closes the popup and re-enables the input that the watcher may
				// have disabled.
				mPopWin.dismiss();
				Letter = letterArr[position];
				tv.setText(province + Letter);
				tv_addcar_licencePlateNum.setText(province + Letter);
				input_carnum.setEnabled(true);

			}
		});

		// 创建一个PopuWidow对象
		mPopWin = new PopupWindow(layout, ll_select_province.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set because a PopupWindow needs one to be dismissed by an
		// outside touch or the back key.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ll_select_province, 1, 1);
		mPopWin.update();
	}

	/**
	 * 刷新
	 * 
	 */

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		carnum = input_carnum.getText().toString();
		boolean flag = true;
		// Checks run in order: letter chosen, text present, then exactly 4 characters. For
		// example, both "123" and "12345" fail the third check.
		if (TextUtils.isEmpty(Letter)) {
			flag = false;
			Toast(getApplicationContext(), "请选择车牌号简称");
		} else if (TextUtils.isEmpty(carnum)) {
			flag = false;
			Toast(getApplicationContext(), "请输入车牌号中间位");
		} else if (carnum.length() != 4) {
			flag = false;
			Toast(getApplicationContext(), "请输入4位车牌号");
		}
		return flag;
	}

}
