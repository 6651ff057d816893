/*
 * Lists report feedback entries, one row per entry showing its time, expected reported state,
 * success count and fail count. Rows are recycled through a ViewHolder kept in the view tag.
 * setNewList swaps in another list and redraws.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ReportedFeedbackEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 我的报读反馈
 */
public class ReportedFeedbackAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private List<ReportedFeedbackEntity> reportedList;

	public ReportedFeedbackAdapter(Context context, List<ReportedFeedbackEntity> reportedList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.reportedList = reportedList;
	}

	/**
	 * Replaces the reference and not the contents. The new list is read on every getCount and
	 * getView, so it must not be null.
	 */
	public void setNewList(List<ReportedFeedbackEntity> reportedList) {
		this.reportedList = reportedList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if the list is null; an empty list gives zero rows.
		return reportedList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			// Inflation happens only the first time a row is created. Later binds reuse the holder
			// found in the tag.
			convertView = listContainer.inflate(R.layout.reported_item, null);
			holder.tvTime = MyViewHolder.get(convertView, R.id.tvTime);
			holder.tvExpectReportedState = MyViewHolder.get(convertView, R.id.tvExpectReportedState);
			holder.tvSuccessNum = MyViewHolder.get(convertView, R.id.tvSuccessNum);
			holder.tvFailNum = MyViewHolder.get(convertView, R.id.tvFailNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each text view is rewritten on every bind, so a recycled row never keeps a previous
		// entry's values.
		holder.tvTime.setText(reportedList.get(position).getTime());
		holder.tvExpectReportedState.setText(reportedList.get(position).getExpectReportedState());
		holder.tvSuccessNum.setText(reportedList.get(position).getSuccessNum());
		holder.tvFailNum.setText(reportedList.get(position).getFailNum());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tvTime;
		public TextView tvExpectReportedState;
		public TextView tvSuccessNum;
		public TextView tvFailNum;
	}
}
