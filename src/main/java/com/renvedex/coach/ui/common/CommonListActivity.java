/*
 * Shows the items of a CommonListModel passed in the intent extra "CONST_INPNUT" and lets the user
 * pick one item (model select type 1) or toggle several (select type 2). All selection state lives
 * on that model: each item's check and select type flags, the current model for single choice, and
 * the current model list for multiple choice. The adapter shares the same model object and draws
 * check marks from the item flags, so each tap changes the model and then asks the adapter to
 * redraw. Save returns the changed model under the same key with RESULT_OK once validateData
 * passes.
 */
package com.renvedex.coach.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;
import com.renvedex.coach.ui.common.adapter.CommonListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 单选/多选列表
 */
public class CommonListActivity extends BaseActivity {
	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;
	@ViewInject(R.id.btnRightSave)
	private Button btnRightSave;

	private CommonListAdapter customSelectListAdapter;

	private CommonListModel curSelectListModel = new CommonListModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		// Binds the annotated views and click handlers; it must follow setContentView so the views
		// exist, and come before initView, which uses btnRightSave.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		btnRightSave.setVisibility(View.VISIBLE);

		Intent mIntent = getIntent();
		curSelectListModel = (CommonListModel) mIntent.getSerializableExtra("CONST_INPNUT");
		setHeadTitle(curSelectListModel.getTitle());
		// The adapter holds this same model, so changes made in onItemClick show on the next
		// notifyDataSetChanged.
		customSelectListAdapter = new CommonListAdapter(this, curSelectListModel);
		lvcustomSelect.setAdapter(customSelectListAdapter);

		// intent flag 1: every item starts out selected
		int flag = getIntent().getFlags();
		// Flag 1 preloads every data item into the selection list, checked and marked selected
		// (select type 1) as a tap in multiple choice would.
		switch (flag) {
		case 1:
			for (CommonModel commonListModel : curSelectListModel.getData()) {
				commonListModel.setCheck(true);
				commonListModel.setSelectType(1);
				curSelectListModel.getCurSelectModelList().add(commonListModel);
			}
			break;

		default:
			break;
		}

	}

	@OnClick({ R.id.btnRightSave })
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();

		switch (v.getId()) {
		case R.id.btnRightSave:
			if (validateData()) {
				mIntent.putExtra("CONST_INPNUT", curSelectListModel);
				setResult(RESULT_OK, mIntent);
				finish();
			}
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
		boolean flag = true;
		// Single choice needs a current model with a non-empty display name, multiple choice needs
		// at least one entry in the list, and any other select type passes.
		if (1 == curSelectListModel.getSelectType()) {
			if (TextUtils.isEmpty(curSelectListModel.getCurSelectModel().getDisplayName())) {
				flag = false;
				Toast(getApplicationContext(), "请选择一项");
			}
		} else if (2 == curSelectListModel.getSelectType()) {
			if (curSelectListModel.getCurSelectModelList().size() == 0) {
				flag = false;
				Toast(getApplicationContext(),"请至少选择一名学员");
			}
		}
		return flag;
	}


	@OnItemClick(R.id.lvcustomSelect)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (curSelectListModel.getSelectType()) {
		case 1:
			// Clears every check first so only the tapped row stays checked; tapping row 0 and
			// then row 2 leaves only row 2 checked and row 2 as the current model.
			for (CommonModel select : curSelectListModel.getData()) {
				select.setCheck(false);
			}
			curSelectListModel.getData().get(position).setCheck(true);
			curSelectListModel.setCurSelectModel(curSelectListModel.getData().get(position));
			break;
		case 2:
			// An item select type of 1 marks it as already chosen, so a tap removes it (type -1)
			// and the next tap adds it back, keeping the list in step with the check marks.
			if (curSelectListModel.getData().get(position).getSelectType() == 1) {
				curSelectListModel.getData().get(position).setCheck(false);
				curSelectListModel.getData().get(position).setSelectType(-1);
				curSelectListModel.getCurSelectModelList().remove(curSelectListModel.getData().get(position));
			} else {
				curSelectListModel.getData().get(position).setCheck(true);
				curSelectListModel.getData().get(position).setSelectType(1);
				curSelectListModel.getCurSelectModelList().add(curSelectListModel.getData().get(position));
			}
			break;
		default:
			break;
		}

		customSelectListAdapter.setSelectedPosition(position);
		customSelectListAdapter.notifyDataSetChanged();
	}
}
