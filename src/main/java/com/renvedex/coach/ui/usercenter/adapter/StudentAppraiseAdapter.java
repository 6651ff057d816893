/*
 * Lists student appraisals, one row per entry showing the student's name, mark time and content.
 * Rows are recycled through a ViewHolder kept in the view tag. setNewList swaps the backing list
 * and redraws.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.StudentAppraiseEntity;
import com.renvedex.coach.utils.MyViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 学员评价列表
 */
public class StudentAppraiseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private List<StudentAppraiseEntity> appraiseList;

	public StudentAppraiseAdapter(Context context, List<StudentAppraiseEntity> appraiseList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.appraiseList = appraiseList;
	}

	/**
	 * Replaces the reference and not the contents. The new list must be non-null because getCount
	 * reads its size directly.
	 */
	public void setNewList(List<StudentAppraiseEntity> appraiseList) {
		this.appraiseList = appraiseList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; a null list throws here.
		return appraiseList.size();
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
			convertView = listContainer.inflate(R.layout.student_appraise_item, null);
			// The portrait view is cached with the others so a recycled row needs no fresh
			// lookups.
			holder.student_head_portrait = MyViewHolder.get(convertView, R.id.student_head_portrait);
			holder.tvName = MyViewHolder.get(convertView, R.id.tvName);
			holder.tvTime = MyViewHolder.get(convertView, R.id.tvTime);
			holder.tvContent = MyViewHolder.get(convertView, R.id.tvContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name, time and content are rewritten on every bind, so a reused row shows only the
		// current appraisal.
		holder.tvName.setText(appraiseList.get(position).getName());
		holder.tvTime.setText(appraiseList.get(position).getMarkTime());
		holder.tvContent.setText(appraiseList.get(position).getContent());
		return convertView;
	}

	public final class ViewHolder {
		public CircleImageView student_head_portrait;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvContent;
	}
}
