/*
 * Displays one notice's title, content and time, read from the serialized "notice" extra that
 * MyNoticeActivity puts on its intent. All the work happens in initView. The page sends no tasks,
 * so refresh and onClick do nothing and validateData returns false.
 */
package com.renvedex.coach.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.NoticeEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NoticeDetailsActivity extends BaseActivity {
	
	@ViewInject(R.id.tvNoticeTitle)
	private TextView tvNoticeTitle;
	
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("通知详情");
		setHeadBtn();
		// The extra must be present. If it is missing, noticeEntity is null and the next line
		// throws.
		NoticeEntity noticeEntity=(NoticeEntity) getIntent().getSerializableExtra("notice");
		tvNoticeTitle.setText(noticeEntity.getTitle());
		tvContent.setText(noticeEntity.getContent());
		tvTime.setText(noticeEntity.getAdd_time());
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected boolean validateData() {
		return false;
	}

}
