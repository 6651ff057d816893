/*
 * Shows a two-level picker: a list of parents and, beside it, the children of the selected parent.
 * The caller passes a CommonDoubleListModel under CONST_INPNUT. initView attaches each child to
 * its parent and shows the first parent's children. Tapping a child stores it as the model's
 * selected item and returns the whole model with RESULT_OK.
 */
package com.renvedex.coach.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.CommonDoubleListModel;
import com.renvedex.coach.entity.CommonDoubleModel;
import com.renvedex.coach.ui.common.adapter.DoubleListGroupAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 
  * 描述:   级联显示页面
 */
public class CommonDoubleListActivity  extends BaseActivity {
	public static final String CONST_INPNUT = "CONST_INPNUT";
	@ViewInject(R.id.groupListView)
	private ListView groupListView;
	@ViewInject(R.id.childListView)
	private ListView childListView;
	@ViewInject(R.id.tvNoInfo)
	private TextView tvNoInfo;
	/**
	 * Replaced by the model taken from the intent in initView; this default is only a placeholder
	 * until then.
	 */
	private CommonDoubleListModel curSelectListModel = new CommonDoubleListModel();
	private DoubleListGroupAdapter groupAdapter;
	private DoubleListGroupAdapter childAdapter;
	private ArrayList<CommonDoubleModel> parentList = new ArrayList<CommonDoubleModel>();
	/**
	 * District id of the parent whose children are shown. It starts at the first parent and
	 * changes only when a parent with children is tapped, so tapping an empty parent leaves it at
	 * the earlier one.
	 */
	private int selectGroupId;
	private String searchStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_double_list);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		hideSoftInputView();
		// The intent must carry the model, and its parent list must hold at least one entry,
		// because get(0) is read below.
		curSelectListModel = (CommonDoubleListModel) getIntent().getSerializableExtra(CONST_INPNUT);
		setHeadTitle(curSelectListModel.getTitle());
		//计算出所有的子节点在所有的父节点中
		dealWith();
		// This is the same list dealWith filled, so each parent already holds its children here.
		parentList = (ArrayList<CommonDoubleModel>) curSelectListModel.getCurParentList();
		groupAdapter = new DoubleListGroupAdapter(this, parentList);
		groupListView.setAdapter(groupAdapter);
		selectGroupId = parentList.get(0).getDistrictId();
		if (parentList.get(0).getChildList().size() > 0) {
			childAdapter = new DoubleListGroupAdapter(getApplicationContext(), parentList.get(0).getChildList());
			childListView.setAdapter(childAdapter);
		} else {
			childListView.setVisibility(View.GONE);
			tvNoInfo.setVisibility(View.VISIBLE);
			tvNoInfo.setText("暂无区域信息");
		}
	}

	/**
	 * For each child, scans every parent and adds the child to the childList of each parent whose
	 * districtId equals its parentId; equals compares the Integer values. Example: parents 1 and 2
	 * with two children whose parentId is 2 gives parent 2 two children and parent 1 none. A child
	 * with no matching parent is not shown. Child lists are not cleared first, so a second run
	 * would add every child again.
	 */
	private void dealWith(){
		@SuppressWarnings("unchecked")
		//首先把所有的子节点都算到父节点
		ArrayList<CommonDoubleModel>  data = (ArrayList<CommonDoubleModel>) curSelectListModel.getData();
		for (CommonDoubleModel d : curSelectListModel.getCurChildList()) {
			for (int i = 0; i < curSelectListModel.getCurParentList().size(); i++) {
				Integer districtId = curSelectListModel.getCurParentList().get(i).getDistrictId();
				if (d.getParentId().equals(districtId)) {
					curSelectListModel.getCurParentList().get(i).getChildList().add(d);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@OnItemClick({ R.id.groupListView, R.id.childListView })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		switch (parent.getId()) {
		case R.id.groupListView:
			// A parent with no children hides the child list and shows the placeholder text
			// instead.
			if (parentList.get(position).getChildList().size() > 0) {
				childListView.setVisibility(View.VISIBLE);
				tvNoInfo.setVisibility(View.GONE);
				selectGroupId = parentList.get(position).getDistrictId();
				childAdapter = new DoubleListGroupAdapter(getApplicationContext(), parentList.get(position).getChildList());
				childListView.setAdapter(childAdapter);
			} else {
				childListView.setVisibility(View.GONE);
				tvNoInfo.setVisibility(View.VISIBLE);
				tvNoInfo.setText("暂无区域信息");
			}
			break;
		case R.id.childListView:
			// Finds the shown parent by selectGroupId. Position indexes that parent's child list,
			// which is the list the child adapter was built from.
			for (CommonDoubleModel dList : curSelectListModel.getCurParentList()) {
				if (dList.getDistrictId() == selectGroupId) {
					curSelectListModel.setCurSelectModel(dList.getChildList().get(position));
				} 
			}
			// Returns the whole model, lists included, under the same key the caller used to pass
			// it in.
			mIntent.putExtra(CONST_INPNUT, curSelectListModel);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleReceiver(Context context, Intent intent) {

	}
}
