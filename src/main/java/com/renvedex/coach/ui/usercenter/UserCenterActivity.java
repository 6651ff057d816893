package com.renvedex.coach.ui.usercenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.CommonWebViewModel;
import com.renvedex.coach.entity.MyMessageEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.usermanager.LoginActivity;
import com.renvedex.coach.ui.webview.WebViewActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.XUtilsBitmap;
import com.renvedex.coach.widget.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class UserCenterActivity extends BaseActivity {

	@ViewInject(R.id.title_logo)
	private ImageView title_logo;
	@ViewInject(R.id.llUserInfo)
	private LinearLayout llUserInfo;
	@ViewInject(R.id.llStudentInfo)
	private LinearLayout llStudentInfo;
	@ViewInject(R.id.llCourseArrangement)
	private LinearLayout llCourseArrangement;
	@ViewInject(R.id.llReportedFeedback)
	private LinearLayout llReportedFeedback;
	@ViewInject(R.id.llStudentAppraise)
	private LinearLayout llStudentAppraise;
	@ViewInject(R.id.llFeedBack)
	private LinearLayout llFeedBack;
	@ViewInject(R.id.llShare)
	private LinearLayout llShare;
	@ViewInject(R.id.llSetting)
	private LinearLayout llSetting;
	@ViewInject(R.id.tvLogin)
	private TextView tvLogin; // 用户显示
	@ViewInject(R.id.tvNoticeCount)
	private TextView tvNoticeCount; // 未读消息数
	@ViewInject(R.id.user_head_portrait)
	private CircleImageView user_head_portrait; // 头像

	private BadgeView bvNoticeCount;

	private static final int resultLogin = 1; // 返回登录
	private static final int resultPhoto = 2; // 返回头像
	private static final int resultSetting = 3; // 返回设置

	public BitmapUtils bitmapUtils;

	private int curVersionCode;
	private String curVersionName;
	private String sign;
	private String WEIXIN_type = "1";
	private String SINA_type = "2";
	private String QQ_type = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initTitleBar();
		setHeadTitle("个人中心");

		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		loginOrNo = InitApplication.mSpUtil.getLoginOrNo();
		if (loginOrNo == ConstantsUtil.LoginType_Yes) { // 已经登录
			readUserInfo();
		}
		bvNoticeCount = new BadgeView(this, tvNoticeCount);
		title_logo.setVisibility(View.VISIBLE);

	}

	private void getCurrentVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	@OnClick({ R.id.llUserInfo, R.id.llStudentInfo, R.id.llMyNotice,
			R.id.llUserAgreement, R.id.llCourseArrangement,
			R.id.llReportedFeedback, R.id.llStudentAppraise, R.id.llFeedBack,
			R.id.llSetting, R.id.llShare, R.id.user_head_portrait })
	public void onClick(View v) {
		Intent mIntent = new Intent();

		switch (v.getId()) {
		case R.id.llUserInfo:
		case R.id.user_head_portrait:// 个人信息
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						PersonalInfoActivity.class);
				startActivityForResult(mIntent, resultPhoto);
			}
			break;
		case R.id.llStudentInfo: // 学员信息
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						StudentInfoActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llMyNotice: // 我的公告
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this, MyNoticeActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llUserAgreement: // 用户协议
			CommonWebViewModel commWebviewInfo = new CommonWebViewModel(
					"用户协议", "file:///android_asset/agreement.html");
			mIntent.setClass(UserCenterActivity.this, WebViewActivity.class);
			mIntent.putExtra("commWebviewInfo", commWebviewInfo);
			startActivity(mIntent);
			break;
		case R.id.llCourseArrangement: // 教练课程安排
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						CourseArrangementActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llReportedFeedback: // 申报反馈
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						ReportedFeedbackActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llStudentAppraise: // 学员评价
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						StudentAppraiseActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llFeedBack: // 意见反馈
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this,
						FeedBackActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.llShare: // 分享下载APP
			configPlatforms(UserCenterActivity.this,
					ConstantsUtil.ShareAPPDownload);
			setShareContent(UserCenterActivity.this,
					"我正在使用赶车人APP安卓版,途宝蝶变,智能驾培机构管理平台破茧而出,推荐下载,奉上链接",
					ConstantsUtil.ShareAPPDownload);

			// 根据需要设置分享的平台顺序
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
			mController.openShare(UserCenterActivity.this,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							if (eCode == 200) {

								if (platform.name() == "WEIXIN") {
									Toast(getApplicationContext(), "微信分享成功");
									sign = WEIXIN_type;
								} else if (platform.name() == "WEIXIN_CIRCLE") {
									Toast(getApplicationContext(), "朋友圈分享成功");
									sign = WEIXIN_type;
								} else if (platform.name() == "SINA") {
									Toast(getApplicationContext(), "新浪微博分享成功");
									sign = SINA_type;
								} else if (platform.name() == "TENCENT") {
									Toast(getApplicationContext(), "腾讯微博分享成功");
									sign = QQ_type;
								} else if (platform.name() == "QQ") {
									Toast(getApplicationContext(), "QQ分享成功");
									sign = QQ_type;
								} else if (platform.name() == "QZONE") {
									Toast(getApplicationContext(), "QQ空间分享成功");
									sign = QQ_type;
								}

							}
						}

					});

			break;
		case R.id.llSetting: // 设置
			if (isLogin()) {
				mIntent.setClass(UserCenterActivity.this, SettingActivity.class);
				startActivityForResult(mIntent, resultSetting);
			}
			break;
		default:
			break;
		}
	}

	// 验证是否登录
	private boolean isLogin() {

		boolean isLogin = true;

		if (loginOrNo == ConstantsUtil.LoginType_No) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, resultLogin);
			isLogin = false;
		}
		return isLogin;

	}

	@Override
	protected void onResume() {

		super.onResume();
		loginOrNo = InitApplication.mSpUtil.getLoginOrNo();
		if (loginOrNo == ConstantsUtil.LoginType_Yes) {
			readUserInfo();
			findNotReadCount();
		}

	}

	private void findNotReadCount() {
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity()
				.getId());

		Task mTask = new Task(TaskType.TS_FindNotReadCount, paramsMap);
		MainService.newTask(mTask);

	}
	@Override
	public void refresh(Object... param) {
		hideProgressBar();
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindNotReadCount:

			if (ConstantsUtil.NetworkStatus) {
				OneResultEntity resultEntity = (OneResultEntity) param[1];
				if (resultEntity.getResult() == 0) {
					Toast(getApplicationContext(), resultEntity.getResultInfo());
				} else if (resultEntity.getResult() == 1) {
					MyMessageEntity myMessageEntity = (MyMessageEntity) resultEntity
							.getEntity();
					if (myMessageEntity.getNotReadCount() > 0) {
						bvNoticeCount.setText(myMessageEntity.getNotReadCount().toString());
						
						bvNoticeCount.setTextSize(12);
						bvNoticeCount.setBadgePosition(2);
						bvNoticeCount.show();
					} else {
						bvNoticeCount.hide();
					}
				}
				if (resultEntity.getResult() == -1) {
					Toast(getApplicationContext(), "请稍后重试！");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("", "#### ssoHandler.authorizeCallBack");
		}
		if (requestCode == resultLogin && resultCode == RESULT_OK) {

			loginOrNo = InitApplication.mSpUtil.getLoginOrNo();
			readUserInfo();
		}
		if (requestCode == resultSetting && resultCode == RESULT_OK) { // 返回设置
			readUserInfo(); // 设置用户栏信息
		}
		if (requestCode == resultPhoto && resultCode == RESULT_OK) { // 返回头像
			readUserInfo(); // 设置用户栏信息
		}

	}

	public void readUserInfo() {
		if (InitApplication.mSpUtil.getUserEntity() != null) {
			tvLogin.setText(InitApplication.mSpUtil.getUserEntity().getMobile());
			bitmapUtils.display(user_head_portrait, ConstantsUtil.PhotoUri
					+ InitApplication.mSpUtil.getUserEntity().getImgSrc());
		}

	}

}
