/*
 * Shows the review records of one booking in a plain list, with no paging and no network call.
 * SubscribeExamAdapter hands the records over as a serialized list under the "items" extra.
 */
package com.renvedex.coach.ui.subscribe.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.SubscribeExamItemEntity;
import com.renvedex.coach.ui.subscribe.exam.adapter.SubscribeExamItemsAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 审核记录key:items
 * 
 */
public class SubscribeExamItemsActivity extends BaseActivity {

	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;
	private SubscribeExamItemsAdapter mSubscribeExamItemsAdapter;
	private List<SubscribeExamItemEntity> Items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("审核记录");
		setHeadBtn();
		// The extra must be present and must hold SubscribeExamItemEntity objects. The adapter
		// calls size() on this list, so a missing extra fails as soon as the list is drawn.
		Items = (List<SubscribeExamItemEntity>) getIntent().getSerializableExtra("items");
		mSubscribeExamItemsAdapter = new SubscribeExamItemsAdapter(this,Items);
		lvcustomSelect.setAdapter(mSubscribeExamItemsAdapter);
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
