/*
 * Backs a popup list of rejection reasons, one text row per entry showing its type name. getItem
 * returns the whole entity, so a tap handler can read any of its fields. The list is held by
 * reference, not copied.
 */
package com.renvedex.coach.ui.subscribe.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ExamCheckReasonEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 审核不通过原因 popup rows: each shows the reason name that a tap sends as the memo.
 */
public class ExamCheckReasonAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private List<ExamCheckReasonEntity> reasonList;

	public ExamCheckReasonAdapter(Context context, List<ExamCheckReasonEntity> reasonList) {
		this.listInflater = LayoutInflater.from(context);
		this.reasonList = reasonList;
	}

	@Override
	public int getCount() {
		return reasonList.size();
	}

	@Override
	public Object getItem(int position) {
		return reasonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the root layout parameters of the row layout are dropped and the
			// list view supplies its own.
			convertView = listInflater.inflate(R.layout.popup_menu_list_item, null);
		}
		TextView tv_value = MyViewHolder.get(convertView, R.id.tv_value);
		// Shows the reason's type name; the rest of the entity stays reachable through getItem.
		tv_value.setText(reasonList.get(position).getTypeName());
		return convertView;
	}
}
