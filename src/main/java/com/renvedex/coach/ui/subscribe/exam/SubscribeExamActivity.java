/*
 * Shows a coach's students' exam bookings under subject tabs and lets the coach tick students to
 * send on to a details screen. Each onResume requests the subject list. Its reply arrives in
 * refresh, which fills up to four tabs, picks the subject at position and requests a page of
 * bookings; that reply also arrives in refresh and fills or replaces the list. Switching tabs and
 * pulling down both request the list again. refreshType, set before each request, tells refresh
 * whether to rebuild the adapter, replace the rows or append them.
 */
package com.renvedex.coach.ui.subscribe.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.entity.SubscribeExamEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.subscribe.exam.adapter.SubscribeExamAdapter;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribeExamActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.refreshView_subscribe)
	private PullToRefreshView mPullToRefreshView;
	private SubscribeExamAdapter mSubscribeExamAdapter;

	@ViewInject(R.id.rbtn_txt_apply)
	private RadioButton rbtn_txt_apply;
	@ViewInject(R.id.rbtn_line_apply)
	private RadioButton rbtn_line_apply;
	@ViewInject(R.id.rbtn_txt_pass)
	private RadioButton rbtn_txt_pass;
	@ViewInject(R.id.rbtn_line_pass)
	private RadioButton rbtn_line_pass;
	@ViewInject(R.id.rbtn_txt_notpass)
	private RadioButton rbtn_txt_notpass;
	@ViewInject(R.id.rbtn_line_notpass)
	private RadioButton rbtn_line_notpass;
	@ViewInject(R.id.rbtn_txt_subject)
	private RadioButton rbtn_txt_subject;
	@ViewInject(R.id.rbtn_line_subject)
	private RadioButton rbtn_line_subject;

	/**
	 * Request code for the details screen; onActivityResult matches it but takes no action.
	 */
	private int resultDetails = 1;

	@ViewInject(R.id.btnEdit)
	private ImageButton btnEdit;
	@ViewInject(R.id.btnHistory)
	private Button btnHistory;
	@ViewInject(R.id.llModify)
	private LinearLayout llModify;
	@ViewInject(R.id.lvSubscribe)
	private ListView lvSubscribe;
	@ViewInject(R.id.ll_no_subscribe)
	private LinearLayout ll_no_subscribe;

	@ViewInject(R.id.subscribeRadioGroup)
	private RadioGroup subscribeRadioGroup;

	private String subjectName;
	/**
	 * Always 0 in this class. It is sent as the CheckStatus filter and is also the bound that
	 * subjectId must exceed in onCheckedChanged.
	 */
	private int CheckStatus = 0;
	private List<ScheduleSubjectEntity> scheduleSubjectList = new ArrayList<ScheduleSubjectEntity>();
	private List<SubscribeExamEntity> subscribeExamList = new ArrayList<SubscribeExamEntity>();
	/**
	 * Refilled from the ticked rows before each Modify or Check. It holds the same entry objects
	 * as subscribeExamList and is passed as a Serializable extra.
	 */
	private List<SubscribeExamEntity> checkStudentList = new ArrayList<SubscribeExamEntity>();

	private int pageTotal;
	/**
	 * Page sent with each list request; it is updated from the server's reply and reset to 0 on
	 * pull-down.
	 */
	private int pageIndex = 0;

	/**
	 * Stays -1 until the first subject reply arrives, so onCheckedChanged ignores tab changes
	 * until then.
	 */
	private Integer subjectId = -1;
	/**
	 * Index into scheduleSubjectList, taken from the checked tab's index in the radio group.
	 */
	private int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_exam);
		// Injection must come before initView, which uses the injected views.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initTitleBar();
		setHeadTitle("约考");
		btnHistory.setVisibility(View.VISIBLE);
		btnEdit.setVisibility(View.VISIBLE);

		// Only pull-down refresh is on; load-more is off and onFooterRefresh does nothing.
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Bound to subscribeExamList itself, so later setNewList calls hand over that same list.
		mSubscribeExamAdapter = new SubscribeExamAdapter(this, subscribeExamList, 0);
		lvSubscribe.setAdapter(mSubscribeExamAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including back from the details screen, so the
		// subjects and then the bookings are reloaded each time.
		getSubject(this);
	}

	@Override
	@OnClick({ R.id.btnCheck, R.id.btnHistory, R.id.btnModify, R.id.btnEdit })
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btnModify:
			checkStudentList.clear();
			// isCheckMap is read by row index, which lines up with subscribeExamList because the
			// adapter was built on that list.
			for (int i = 0; i < mSubscribeExamAdapter.getCount(); i++) {
				if (mSubscribeExamAdapter.isCheckMap.get(i)) {
					SubscribeExamEntity subscribeExam = new SubscribeExamEntity();
					subscribeExam = subscribeExamList.get(i);
					checkStudentList.add(subscribeExam);
				}
			}

			if (checkStudentList.size() > 0) {
				mIntent.setClass(this, SubscribeExamDetailsActivity.class);
				mIntent.putExtra("subject", subjectName);
				mIntent.putExtra("checkStudent",
						(Serializable) checkStudentList);
				// Modify sends examType 1 and Check sends 2 to the same details screen.
				mIntent.putExtra("examType", 1);
				startActivityForResult(mIntent, resultDetails);
			} else {
				Toast(getApplicationContext(), "请选择要修改的学员");
			}
			break;
		case R.id.btnCheck:
			checkStudentList.clear();
			for (int i = 0; i < mSubscribeExamAdapter.getCount(); i++) {
				if (mSubscribeExamAdapter.isCheckMap.get(i)) {
					SubscribeExamEntity subscribeExam = new SubscribeExamEntity();
					subscribeExam = subscribeExamList.get(i);
					checkStudentList.add(subscribeExam);
				}
			}
			if (checkStudentList.size() > 0) {
				// 判断是否为同一场考试、同一天
				String examDate = checkStudentList.get(0).getExamDate();
				String placeName = checkStudentList.get(0).getPlaceName();
				boolean isExamDate = isExamDate(checkStudentList, examDate,
						placeName);
				if (isExamDate) {
					mIntent.setClass(this, SubscribeExamDetailsActivity.class);
					mIntent.putExtra("subject", subjectName);
					mIntent.putExtra("checkStudent",
							(Serializable) checkStudentList);
					mIntent.putExtra("examType", 2);
					startActivityForResult(mIntent, resultDetails);
				} else {
					Toast(getApplicationContext(), "请选择相同日期及相同考场的学员");
				}
			} else {
				Toast(getApplicationContext(), "请选择要审核的学员");
			}
			break;
		case R.id.btnHistory:
			mIntent.setClass(this, SubscribeExamHistoryActivity.class);
			startActivity(mIntent);
			break;
		case R.id.btnEdit:
			// Edit mode toggles only when there are rows; it shows or hides the action bar and the
			// adapter's checkboxes together.
			if (subscribeExamList.size() > 0) {
				if (llModify.getVisibility() == View.GONE) {
					llModify.setVisibility(View.VISIBLE);
					mSubscribeExamAdapter.isShowCheckBox(true);
					btnEdit.setImageResource(R.drawable.write_pressed);
				} else {
					llModify.setVisibility(View.GONE);
					mSubscribeExamAdapter.isShowCheckBox(false);
					btnEdit.setImageResource(R.drawable.write_normal);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only if each entry's date and place both equal the given ones, and stops at the
	 * first mismatch; an empty list gives true. Example: dates A, A, B with one place give true,
	 * true, then false and stop.
	 */
	public boolean isExamDate(List<SubscribeExamEntity> checkStudentList,
			String examDate, String placeName) {
		boolean isdate = true;
		for (SubscribeExamEntity subscribeExam : checkStudentList) {
			String temp = subscribeExam.getExamDate();
			String tempPlaceName = subscribeExam.getPlaceName();
			if (temp.equals(examDate) && tempPlaceName.equals(placeName)) {
				isdate = true;
			} else {
				isdate = false;
				break;
			}
		}
		return isdate;
	}

	@OnRadioGroupCheckedChange(R.id.subscribeRadioGroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// With CheckStatus at 0, this passes only once subjectId holds a positive type id. The
		// child index is used as the subject index, so the text buttons must be the group's
		// children in the order TabShow fills them.
		if (subjectId > CheckStatus) {
			position = group.indexOfChild(group.findViewById(checkedId));
			subjectId = scheduleSubjectList.get(position).getTypeId();
			subjectName = scheduleSubjectList.get(position).getTypeName();
			// refreshType 1 makes refresh clear the rows and show the new subject's page in their
			// place.
			refreshType = 1;
			getExamList(this, refreshType, pageIndex);
		}
		mSubscribeExamAdapter.isShowCheckBox(false);
		// Each text tab checks its matching underline button.
		switch (checkedId) {
		case R.id.rbtn_txt_apply:
			rbtn_line_apply.setChecked(true);
			break;
		case R.id.rbtn_txt_pass:
			rbtn_line_pass.setChecked(true);
			break;
		case R.id.rbtn_txt_notpass:
			rbtn_line_notpass.setChecked(true);
			break;
		case R.id.rbtn_txt_subject:
			rbtn_line_subject.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取教练下的学员可约科目
	 * 
	 * TrainerCode 教练编码
	 * */
	public void getSubject(Context mContext) {
		// The request is asynchronous: MainService runs the task and the reply comes back through
		// refresh with TS_GetScheduleSubject.
		showProgressBar(mContext, "正在获取科目...");
		this.paramsMap = new HashMap<String, Object>();
		this.paramsMap.put("TrainerCode", InitApplication.mSpUtil
				.getUserEntity().getId());
		Task mTask = new Task(TaskType.TS_GetScheduleSubject, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * 获取教练下的学员约考列表
	 * 
	 * TrainerCode 教练编码 ApplySubject 约考科目 CheckStatus 审核状态 pageIndex 页码 pageSize
	 * 每页显示大小
	 * */
	public void getExamList(Context mContext, int refreshType, int pageIndex) {
		showProgressBar(mContext, "正在获取约考信息...");
		this.paramsMap = new HashMap<String, Object>();
		this.paramsMap.put("TrainerCode", InitApplication.mSpUtil
				.getUserEntity().getId());
		this.paramsMap.put("ApplySubject", subjectId);
		this.paramsMap.put("CheckStatus", CheckStatus);
		this.paramsMap.put("pageIndex", pageIndex);
		// Ten rows per page; the reply's page index and page count are kept in pageIndex and
		// pageTotal.
		this.paramsMap.put("pageSize", 10);

		Task mTask = new Task(TaskType.TS_GetSubSchedule, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		// param[0] is the task type and param[1] the result entity. Result 0 shows resultInfo,
		// result 1 is success, and other values do nothing.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_GetScheduleSubject:
			// When the network flag is off, only a network message is shown and param[1] is not
			// read.
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity) param[1];
				if (resultEntity_subjectList.getResult() == 0) {// 失败
					Toast(getApplicationContext(),
							resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult() == 1) {
					List<ScheduleSubjectEntity> onePageList = resultEntity_subjectList
							.getDataList();
					scheduleSubjectList.clear();
					scheduleSubjectList.addAll(onePageList);
					if (scheduleSubjectList.size() > 0) {
						TabShow();
						// position is kept across onResume, so the tab chosen last is selected
						// again after a reload; past the new subject count it falls back to the first.
						if (position >= scheduleSubjectList.size()) {
							position = 0;
						}
						subjectId = scheduleSubjectList.get(position)
								.getTypeId();
						subjectName = scheduleSubjectList.get(position)
								.getTypeName();

						// A non-empty list means a reload, which replaces the rows through
						// setNewList; an empty one means the first load.
						if (subscribeExamList.size() > 0) {
							refreshType = 1;
						} else {
							refreshType = 0;
						}
						mPullToRefreshView.setVisibility(View.VISIBLE);
						getExamList(this, refreshType, pageIndex);
					} else {
						// With no subjects, all tabs, the list and the action bar are hidden and
						// no booking request is sent.
						RadioButton[] TAB_WIDGET_TXT = { rbtn_txt_apply,
								rbtn_txt_pass, rbtn_txt_notpass,
								rbtn_txt_subject };
						RadioButton[] TAB_WIDGET_LINE = { rbtn_line_apply,
								rbtn_line_pass, rbtn_line_notpass,
								rbtn_line_subject };

						for (int i = 0; i < TAB_WIDGET_TXT.length; i++) {
							TAB_WIDGET_TXT[i].setVisibility(View.GONE);
							TAB_WIDGET_LINE[i].setVisibility(View.GONE);
						}
						mPullToRefreshView.setVisibility(View.GONE);
						llModify.setVisibility(View.GONE);

						Toast(getApplicationContext(), "暂无约考记录");
					}
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_GetSubSchedule:
			if (ConstantsUtil.NetworkStatus) {
				@SuppressWarnings("unchecked")
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity) param[1];
				if (resultEntity_subjectList.getResult() == 0) {// 失败
					// The header spinner is closed on failure too, so a pull-down does not stay
					// open.
					mPullToRefreshView.onHeaderRefreshComplete();
					Toast(getApplicationContext(),
							resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult() == 1) {
					List<SubscribeExamEntity> onePageList = (ArrayList<SubscribeExamEntity>) resultEntity_subjectList
							.getDataList();
					pageIndex = resultEntity_subjectList.getPageIndex();
					pageTotal = resultEntity_subjectList.getPageSum();

					// Only a replace clears first; types 0 and 2 append. Example: with 10 rows
					// held and 10 more received, refreshType 2 gives 20 and refreshType 1 gives
					// 10.
					if (refreshType == 1) {
						subscribeExamList.clear();
					}
					subscribeExamList.addAll(onePageList);
					// The action bar is hidden when there is nothing left to edit.
					if (subscribeExamList.size() == 0) {
						llModify.setVisibility(View.GONE);
					}
					// The adapter made in initView is made again on the first load. Every other
					// path calls setNewList on the existing instance.
					if (refreshType == 0) {
						mSubscribeExamAdapter = new SubscribeExamAdapter(this,
								subscribeExamList, 0);
						lvSubscribe.setAdapter(mSubscribeExamAdapter);
					} else if (refreshType == 1) {
						mPullToRefreshView
								.onHeaderRefreshComplete("最近更新:"
										+ StringUtils
												.getCurrentDateTimeSecond());
						mPullToRefreshView.onHeaderRefreshComplete();
						mSubscribeExamAdapter.setNewList(subscribeExamList);
					} else if (refreshType == 2) {
						mPullToRefreshView.onFooterRefreshComplete();
						mSubscribeExamAdapter.setNewList(subscribeExamList);
					}
				}
			} else {
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast(getApplicationContext(), R.string.app_network);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 科目标签显示
	 * 
	 * */
	private void TabShow() {
		// Four fixed tab pairs: subject i fills text tab i, tags it with its type id and shows its
		// underline. Pairs past the subject count stay hidden.
		RadioButton[] TAB_WIDGET_TXT = { rbtn_txt_apply, rbtn_txt_pass,
				rbtn_txt_notpass, rbtn_txt_subject };
		RadioButton[] TAB_WIDGET_LINE = { rbtn_line_apply, rbtn_line_pass,
				rbtn_line_notpass, rbtn_line_subject };

		for (int i = 0; i < TAB_WIDGET_TXT.length; i++) {
			TAB_WIDGET_TXT[i].setVisibility(View.GONE);
			TAB_WIDGET_LINE[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < scheduleSubjectList.size(); i++) {
			TAB_WIDGET_TXT[i].setText(scheduleSubjectList.get(i).getTypeName());
			TAB_WIDGET_TXT[i].setTag(scheduleSubjectList.get(i).getTypeId());
			TAB_WIDGET_TXT[i].setVisibility(View.VISIBLE);
			TAB_WIDGET_LINE[i].setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 0 with refreshType 1 makes the reply replace the rows instead of adding to them.
		refreshType = 1;
		pageIndex = 0;
		onRefresh(refreshType, pageIndex);
	}

	/**
	 * 上拉加载、下拉加载
	 * 
	 * @param refreshType
	 *            刷新类型
	 * @param pageIndex
	 *            跳转第几页
	 * */
	private void onRefresh(int refreshType, int pageIndex) {
		// 请求数据
		getExamList(this, refreshType, pageIndex);
	}

	/**
	 * Nothing is done here; the reload after returning comes from onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == resultDetails) {

		}
	}
}
