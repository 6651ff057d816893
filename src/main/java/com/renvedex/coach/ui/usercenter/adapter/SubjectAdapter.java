/*
 * One adapter serves two modes chosen by type. Type 1 shows exam results from SubjectEntity: date,
 * type name, score and pass state. Type 2 shows exam arrangements from ApplySubjectRecordEntity:
 * date, type name, place and session. Both modes share one row layout, so the grade and state
 * columns change meaning with the mode.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.ApplySubjectRecordEntity;
import com.renvedex.coach.entity.SubjectEntity;
import com.renvedex.coach.utils.MyViewHolder;

import java.util.List;

/**
 * 科目成绩
 */
public class SubjectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listInflater;
	private List<SubjectEntity> subjectList;
	private List<ApplySubjectRecordEntity> subjectList2;
	int type;//考试成绩（1）；考试安排（2）的类型

	/**
	 * type is fixed for the adapter's life. When type is 1, subjectList2 is never read, and for
	 * any other type subjectList is never read.
	 */
	public SubjectAdapter(Context context, List<SubjectEntity> subjectList,List<ApplySubjectRecordEntity> subjectList2,int type) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.type=type;
		this.subjectList = subjectList;
		this.subjectList2=subjectList2;
	}

	@Override
	public int getCount() {
		// Any type other than 1 reads subjectList2.
		if (type==1) {
			return subjectList.size();
		}else {
			return subjectList2.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (type==1) {
			return subjectList.get(position);
		}else {
			return subjectList2.get(position);
		}	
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
			convertView = listInflater.inflate(R.layout.subject_header_item, null);
			holder.tvTime = MyViewHolder.get(convertView, R.id.tvTime);
			holder.tvSubject = MyViewHolder.get(convertView, R.id.tvSubject);
			holder.tvGrade = MyViewHolder.get(convertView, R.id.tvGrade);
			holder.tvState = MyViewHolder.get(convertView, R.id.tvState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type==1) {
			holder.tvTime.setText(subjectList.get(position).getExamDate());
			holder.tvSubject.setText(subjectList.get(position).getTypeName());
			// String.valueOf turns the score into text; for example, a score of 90 shows as 90.
			holder.tvGrade.setText(String.valueOf(subjectList.get(position).getScore()));
			//1为未通过，2为通过
			if (String.valueOf(subjectList.get(position).getIsPass())!=null) {
				// A value of 1 shows 未通过 and 2 shows 通过. Any other value clears the text, so a
				// recycled row drops the old pass state.
				if (String.valueOf(subjectList.get(position).getIsPass()).equals("1")) {
					holder.tvState.setText("未通过");
				}else if (String.valueOf(subjectList.get(position).getIsPass()).equals("2")) {
					holder.tvState.setText("通过");
				}else {
					holder.tvState.setText("");
				}
			}
		}else if (type==2) {
			holder.tvTime.setText(subjectList2.get(position).getExamDate());
			holder.tvSubject.setText(subjectList2.get(position).getTypeName());
			// In arrangement mode the grade column carries the exam place name, and the state
			// column carries the exam session.
			holder.tvGrade.setText(subjectList2.get(position).getExamPlaceName());
			holder.tvState.setText(subjectList2.get(position).getExamSession());
		}
		
		return convertView;
	}

	private static class ViewHolder {

		private TextView tvTime;
		private TextView tvSubject;
		private TextView tvGrade;
		private TextView tvState;
	}
}
