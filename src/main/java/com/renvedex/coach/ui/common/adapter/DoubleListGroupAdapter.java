/*
 * Adapts a list of district nodes to a ListView, with one text row per node. The list is kept by
 * reference, not copied, so a caller that changes it must call notifyDataSetChanged for the rows
 * to follow.
 */
package com.renvedex.coach.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.CommonDoubleModel;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * Rows of either list of the two-level picker (parents on the left, the selected parent's children
 * on the right): each shows the node's display name.
 */
public class DoubleListGroupAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private List<CommonDoubleModel> list;

	public DoubleListGroupAdapter(Context context, List<CommonDoubleModel> list) {
		this.listInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is only the position, not the node's DistrictId, so ids shift if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is passed in; a reused row keeps its layout
		// and only gets new text.
		if (convertView == null) {
			convertView = listInflater.inflate(R.layout.common_double_list_group_item, null);
		}
		TextView tvGroupName = MyViewHolder.get(convertView, R.id.tvGroupName);
		// A node without a display name shows an empty row.
		tvGroupName.setText(list.get(position).getDisplayName());
		return convertView;
	}
}
