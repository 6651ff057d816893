/*
 * Shows a fixed list of entries as header rows, each with its subject, name and state. There is no
 * method to replace the list, so its contents are set at construction. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ReportedStateEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 报名表头
 */
public class ReportedStateAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listInflater;
	private List<ReportedStateEntity> reportedStateList;

	public ReportedStateAdapter(Context context, List<ReportedStateEntity> reportedStateList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.reportedStateList = reportedStateList;
	}

	@Override
	public int getCount() {
		// The list must be non-null. To show new data, the caller changes this same list and calls
		// notifyDataSetChanged, or builds a new adapter.
		return reportedStateList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entity itself, so callers can cast the clicked item to ReportedStateEntity.
		return reportedStateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.reported_state_header_item, null);
			holder.tvSubject = MyViewHolder.get(convertView, R.id.tvSubject);
			holder.tvName = MyViewHolder.get(convertView, R.id.tvName);
			holder.tvState = MyViewHolder.get(convertView, R.id.tvState);
			convertView.setTag(holder);
		} else {
			// Reuse relies on every convertView having been inflated here with its holder in the
			// tag.
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so a recycled row drops the old entry's text.
		holder.tvSubject.setText(reportedStateList.get(position).getSubject());
		holder.tvName.setText(reportedStateList.get(position).getName());
		holder.tvState.setText(reportedStateList.get(position).getState());
		return convertView;
	}

	private static class ViewHolder {

		private TextView tvSubject;
		private TextView tvName;
		private TextView tvState;
	}
}
