/*
 * Binds review records to rows that show the creation time, check type, check status and reason.
 * The row's views are cached in a holder tag, so recycled rows skip the lookups. The list is held
 * by reference and read on every getCount and getView call.
 */
package com.renvedex.coach.ui.subscribe.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.SubscribeExamItemEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

public class SubscribeExamItemsAdapter extends BaseAdapter {
	private List<SubscribeExamItemEntity> Items;
	private LayoutInflater inflater;
	private Context context;
	
	public SubscribeExamItemsAdapter(Context context, List<SubscribeExamItemEntity> Items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.Items = Items;
	}
	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the record.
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
			convertView = inflater.inflate(R.layout.subscribe_check_statue_item, null);
			holder.tvCheckCreateTime = MyViewHolder.get(convertView, R.id.tvCheckCreateTime);
			holder.tvCheckTypeCN = MyViewHolder.get(convertView, R.id.tvCheckTypeCN);
			holder.tvCheckStatusCN = MyViewHolder.get(convertView, R.id.tvCheckStatusCN);
			holder.rlCheckReason = MyViewHolder.get(convertView, R.id.rlCheckReason);
			holder.tvCheckReasonCN = MyViewHolder.get(convertView, R.id.tvCheckReasonCN);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The reason text is set on every row, even when the row is hidden below, so a recycled
		// view never keeps an old reason.
		holder.tvCheckCreateTime.setText(Items.get(position).getCreateTime());
		holder.tvCheckTypeCN.setText(Items.get(position).getCheckTypeCN());
		holder.tvCheckStatusCN.setText(Items.get(position).getCheckStatusCN());
		holder.tvCheckReasonCN.setText(Items.get(position).getCheckReasonCN());
		// CheckStatus must not be null. "1" hides the reason row, and any other value shows it.
		if (Items.get(position).getCheckStatus().equals("1")) {
			holder.rlCheckReason.setVisibility(View.GONE);
		} else {
			holder.rlCheckReason.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	public final class ViewHolder {
		public TextView tvCheckCreateTime;
		public TextView tvCheckTypeCN;
		public TextView tvCheckStatusCN;
		public TextView tvCheckReasonCN;
		public RelativeLayout rlCheckReason;
	}
}
