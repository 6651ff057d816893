/*
 * Shows notices as rows with a title and a send time. Each row keeps a ViewHolder as its tag, so a
 * recycled row skips the view lookups. setNewList replaces the list reference and calls
 * notifyDataSetChanged, so the view redraws from the new data.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.NoticeEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 我的通知列表: one row per notice with its title and time.
 */
public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<NoticeEntity> noticeList;

	public NoticeAdapter(Context context, List<NoticeEntity> noticeList) {
		listContainer = LayoutInflater.from(context);
		this.noticeList = noticeList;
	}

	public void setNewList(List<NoticeEntity> noticeList) {
		// The new list replaces the old one rather than being appended, so paged data must already
		// be merged when it arrives here.
		this.noticeList = noticeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row builds its holder once and stores it as the tag. A recycled row only reads the
		// tag back, so both paths must use the same holder class.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.notice_item, null);
			holder.tvNoticeTitle = MyViewHolder.get(convertView, R.id.tvNoticeTitle);
			holder.tvTime = MyViewHolder.get(convertView, R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvNoticeTitle.setText(noticeList.get(position).getTitle());
		// Add_time is shown as the raw "yyyy-MM-dd HH:mm:ss" string, with no reformatting.
		holder.tvTime.setText(noticeList.get(position).getAdd_time());
		return convertView;
	}

	/**
	 * Caches the two text views of one row.
	 */
	public final class ViewHolder {
		public TextView tvNoticeTitle;
		public TextView tvTime;
	}
}
