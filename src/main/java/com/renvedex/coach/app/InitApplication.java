package com.renvedex.coach.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.SharePreferenceUtil;
import com.renvedex.coach.utils.StringUtils;

import java.io.File;

/**
 * The application: opens the stored settings, points the URLs at the stored server, makes the
 * photo folder and starts push.
 */
public class InitApplication extends Application {
	// 本地存储
	public static SharePreferenceUtil mSpUtil;
	// 上传图片目录,以分隔符结尾
	public static String SdCardImagePath;

	@Override
	public void onCreate() {
		super.onCreate();
		// Opened first: the host lookup below and BaseActivity.onCreate both read mSpUtil.
		mSpUtil = new SharePreferenceUtil(this, "coach_config");
		String host = mSpUtil.getHostAdd();
		// Without a stored host, ConstantsUtil keeps the URLs it starts with.
		if (StringUtils.isNotNull(host)) {
			ConstantsUtil.initByHost(host);
		}
		SdCardImagePath = ConstantsUtil.RootDirectory.getAbsolutePath()
				+ "/DirverCoach/UpoladImageCaches/";
		// mkdirs also creates missing parents and just returns false when the folder exists.
		new File(SdCardImagePath).mkdirs();
		JPushInterface.init(this);
	}
}
