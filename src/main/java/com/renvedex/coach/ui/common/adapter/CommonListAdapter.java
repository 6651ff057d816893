/*
 * Feeds the data list of a CommonListModel into a ListView with a single row layout that shows
 * each item's display name and a check image. The model is the caller's own object, so the caller
 * changes item check flags and then calls notifyDataSetChanged to redraw. Row views are reused
 * through a holder kept in the view tag.
 */
package com.renvedex.coach.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;
import com.renvedex.coach.utils.MyViewHolder;

public class CommonListAdapter extends BaseAdapter {

	private int selectedPosition = -1;
	private LayoutInflater listInflater;
	private CommonListModel selectModel;
	private Context context;

	public CommonListAdapter(Context context, CommonListModel icModel) {

		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.selectModel = icModel;

	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public int getCount() {
		int count = 0;
		// A null data list counts as empty, giving zero rows.
		if (selectModel.getData() != null) {
			count = selectModel.getData().size();
		}
		return count;
	}

	public Object getItem(int position) {
		Object obj = null;
		if (selectModel.getData() != null) {
			obj = selectModel.getData().get(position);
		}
		return obj;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row has the same layout and getView sets all of it, so any row view can be reused.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row view is inflated once and its child views are looked up once into the holder;
		// recycled views just read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.common_list_item, null);
			holder.tv_value = MyViewHolder.get(convertView, R.id.tv_value);
			holder.img_check = MyViewHolder.get(convertView, R.id.img_check);
			holder.ll_select = MyViewHolder.get(convertView, R.id.ll_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonModel tempModel = selectModel.getData().get(position);
		holder.tv_value.setText(tempModel.getDisplayName());

		if (tempModel != null) {
			// Both branches set visibility because a recycled view still carries the icon state of
			// the row it showed before.
			if (tempModel.isCheck()) {
				holder.img_check.setVisibility(View.VISIBLE);
			} else {
				holder.img_check.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout ll_select;
		public TextView tv_value;
		public ImageView img_check;
	}
}
