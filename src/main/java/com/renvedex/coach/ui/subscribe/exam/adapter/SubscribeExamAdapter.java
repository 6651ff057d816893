/*
 * Binds booking entities to rows that show the student's name, ID card number, booking time, place
 * and sex. It tracks a checked state per row position in isCheckMap. The list is held by
 * reference, so the owner can change it and then call setNewList to reset the checks and redraw.
 * Checkboxes stay hidden until isShowCheckBox(true) is called, and a booking that carries review
 * items shows a link that opens SubscribeExamItemsActivity with those items.
 */
package com.renvedex.coach.ui.subscribe.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.SubscribeExamEntity;
import com.renvedex.coach.ui.subscribe.exam.SubscribeExamItemsActivity;
import com.renvedex.coach.utils.MyViewHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeExamAdapter extends BaseAdapter {
	private List<SubscribeExamEntity> subscribeExamList;
	private LayoutInflater inflater;
	private Context context;
	private boolean showCheckBox;
	/**
	 * Keyed by row position, not by entity, so any change to the list's order or length needs
	 * configCheckMap again; setNewList does this.
	 */
	public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private int examType;

	public SubscribeExamAdapter(Context context,List<SubscribeExamEntity> subscribeExamList,int examType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.subscribeExamList = subscribeExamList;
		this.examType = examType;//1历史
		configCheckMap(false);
	}

	/**
	 * @Title: configCheckMap
	 * @Description: 初始状态为选中/未选中
	 * @param selectState
	 */
	public void configCheckMap(boolean selectState) {
		// Only indexes 0 to size minus one get an entry. With the empty list the history screen
		// starts with, the map stays empty until setNewList runs.
		for (int i = 0; i < subscribeExamList.size(); i++) {
			isCheckMap.put(i, selectState);
		}
	}

	public void setNewList(List<SubscribeExamEntity> SubscribeExamList) {
		this.subscribeExamList = SubscribeExamList;
		configCheckMap(false);
		notifyDataSetChanged();
	}

	public void isShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subscribeExamList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subscribe_item, null);
			holder.tvName = MyViewHolder.get(convertView, R.id.tvName);
			holder.tvDate = MyViewHolder.get(convertView, R.id.tvDate);
			holder.tvIdCard = MyViewHolder.get(convertView, R.id.tvIdCard);
			holder.tvSex = MyViewHolder.get(convertView, R.id.tvSex);
			holder.tvAddress = MyViewHolder.get(convertView, R.id.tvAddress);
			holder.cbox_checkExam = MyViewHolder.get(convertView, R.id.cbox_checkExam);
			holder.rlCheckRecords = MyViewHolder.get(convertView,R.id.rlCheckRecords);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		final SubscribeExamEntity subscribeExam = subscribeExamList.get(position);
		holder.tvName.setText("学员信息:" + subscribeExam.getName());
		holder.tvIdCard.setText("身份证号:" + subscribeExam.getCardNo());
		holder.tvDate.setText("预约时间:" + subscribeExam.getExamDate());
		holder.tvAddress.setText("预约地点:" + subscribeExam.getPlaceName());
		// 性别 1 男 2 女
		String sex = subscribeExam.getSex();
		String sexUi = "";
		if (sex.equals("1")) {
			sexUi = "男";
		} else if (sex.equals("2")) {
			sexUi = "女";
		}
		holder.tvSex.setText(sexUi);

		// 记录复选框选中状态
		holder.cbox_checkExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		if (showCheckBox) {
			holder.cbox_checkExam.setVisibility(View.VISIBLE);
			// Every shown position needs a map entry, because a missing key gives null, which
			// fails when unboxed to boolean.
			holder.cbox_checkExam.setChecked(isCheckMap.get(position));
		} else {
			// A hidden checkbox keeps whatever checked state its recycled view had, but its map
			// entry is left untouched.
			holder.cbox_checkExam.setVisibility(View.GONE);
		}
		
        //跳转审核记录
		if (subscribeExam.getItems() != null && subscribeExam.getItems().size() > 0) {
			holder.rlCheckRecords.setVisibility(View.VISIBLE);
		} else {
			holder.rlCheckRecords.setVisibility(View.GONE);
		}
		holder.rlCheckRecords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SubscribeExamItemsActivity.class);
				// The list is cast to Serializable for the extra, so it must be a serializable
				// List such as ArrayList. SubscribeExamItemsActivity reads it back under the same
				// key.
				intent.putExtra("items", (Serializable) subscribeExam.getItems());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout rlCheckRecords;
		public TextView tvDate,tvAddress,tvName,tvSex,tvIdCard;
		public CheckBox cbox_checkExam;
	}
}
