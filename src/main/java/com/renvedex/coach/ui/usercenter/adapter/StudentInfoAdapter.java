/*
 * Lists students with a portrait, name, mobile number, a subject line and a sex icon. When
 * goInType is 1 the subject line shows the apply date, otherwise the student status. Tapping the
 * underlined mobile number opens a confirmation dialog whose positive button starts a phone call
 * to that number. Portraits load through a BitmapUtils taken from XUtilsBitmap, using
 * ConstantsUtil.PhotoUri followed by the student's card path.
 */
package com.renvedex.coach.ui.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.MyViewHolder;
import com.renvedex.coach.utils.XUtilsBitmap;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 学生信息列表
 */
public class StudentInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	
	private List<StudentEntity> studentList;
	/**
	 * Taken once per adapter and reused for every row's portrait load.
	 */
	private BitmapUtils bitmapUtils;
	//进入界面的类型，为1时显示报名时间
	private int goInType;

	/**
	 * goInType is fixed for the adapter's life; setNewList changes only the data.
	 */
	public StudentInfoAdapter(Context context, List<StudentEntity> studentList,int goInType) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.studentList = studentList;
		this.goInType=goInType;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	/**
	 * Swaps the reference and redraws. The new list must be non-null because getCount reads its
	 * size directly.
	 */
	public void setNewList(List<StudentEntity> studentList) {
		this.studentList = studentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return studentList.size();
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
			convertView = listContainer.inflate(R.layout.student_info_item, null);
			holder.student_head_portrait = MyViewHolder.get(convertView, R.id.student_head_portrait);
			holder.tvName = MyViewHolder.get(convertView, R.id.tvName);
			holder.tvStudentMobile = MyViewHolder.get(convertView, R.id.tvStudentMobile);
			holder.tvSubject = MyViewHolder.get(convertView, R.id.tvSubject);
			holder.imgSex_men = MyViewHolder.get(convertView, R.id.imgSex_men);
			holder.imgSex_women = MyViewHolder.get(convertView, R.id.imgSex_women);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With no card path the default portrait is shown, so a recycled row never keeps another
		// student's portrait.
		if (studentList.get(position).getCardPath()!=null) {
			// The URL is PhotoUri followed directly by the card path, with no separator added
			// here.
			bitmapUtils.display(holder.student_head_portrait, ConstantsUtil.PhotoUri
					+ studentList.get(position).getCardPath());

		} else {
			holder.student_head_portrait.setImageResource(R.drawable.default_head);
		}
		holder.tvName.setText(studentList.get(position).getName());
		// Any goInType other than 1 falls to the status branch.
		if (goInType==1) {
			holder.tvSubject.setText("报名时间："+studentList.get(position).getApplyDate());
		}else {
			holder.tvSubject.setText(studentList.get(position).getStudentStatus());
		}
		
		// Held as a final local so each click listener dials the number of the row it was bound
		// for. Because every bind sets a new listener, a recycled row never dials the previous
		// student.
		final String mobile=studentList.get(position).getMobile();
		holder.tvStudentMobile.setText(mobile);
		
		// setFlags replaces all paint flags with just the underline, which clears antialiasing, so
		// the next line turns antialiasing back on.
		holder.tvStudentMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		holder.tvStudentMobile.getPaint().setAntiAlias(true);//抗锯齿
		holder.tvStudentMobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Builds a fresh dialog on each tap with the adapter's context, which is also the
				// context that starts the call activity.
				CustomAlertDialog mCustomDialog = new CustomAlertDialog(
						context).builder(R.style.DialogTVAnimWindowAnim);
				mCustomDialog.setTitle("确定呼叫？");
				mCustomDialog.setMsg(mobile);
				mCustomDialog.setPositiveButton("呼叫",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// ACTION_CALL places the call at once instead of opening the
								// dialer, which Android permits only when the call-phone
								// permission is granted.
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + mobile));

								context.startActivity(intent);
							}
						}).setNegativeButton(
						context.getResources().getString(
								R.string.dialog_cancel), new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						}).show();
			}
		});
		
		// Both icons are hidden first so a recycled row never keeps the previous student's icon.
		// "1" shows the male icon and "2" the female one. Any other value, including null, leaves
		// both hidden, since "1".equals(null) is false.
		holder.imgSex_men.setVisibility(View.GONE);
		holder.imgSex_women.setVisibility(View.GONE);
		if ("1".equals(studentList.get(position).getSex())) {
			holder.imgSex_men.setVisibility(View.VISIBLE);
		}else if ("2".equals(studentList.get(position).getSex())) {
			holder.imgSex_women.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public CircleImageView student_head_portrait;
		public TextView tvName;
		public TextView tvStudentMobile;
		public TextView tvSubject;
		public ImageView imgSex_men;
		public ImageView imgSex_women;
		
	}
}
