package com.renvedex.coach.utils;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * App-wide constants and the server URLs. Every URL is built from one "ip:port" host by
 * initByHost, so the stored host (see InitApplication) or the login screen's server dialog can
 * point the app at another server; until then the default host is used.
 */
public class ConstantsUtil {

	// 默认服务器
	private static final String DefaultHost = "127.0.0.1:8080";

	/**
	 * Result of the last connectivity check, written by MainService before every task.
	 */
	public static boolean NetworkStatus = true;

	// 登录状态
	public static final int LoginType_No = 0;
	/**
	 * Stored through SharePreferenceUtil.setLoginOrNo; LoginType_No is the value read when nothing
	 * is stored.
	 */
	public static final int LoginType_Yes = 1;

	/**
	 * Launch flags of the login screen opened on logout: the old task is cleared, and back on
	 * that screen exits the app.
	 */
	public static final int startLoginForExit = Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TASK;

	// 存储根目录
	public static final File RootDirectory = Environment.getExternalStorageDirectory();

	// 图片地址前缀
	public static String PhotoUri;
	// 分享下载地址
	public static String ShareAPPDownload;
	// WebService地址
	public static String WebServiceUrl;

	// 用户
	public static String Login;
	public static String FindPassword;
	public static String UpdateTrainers;
	public static String UpdatePwd;
	// 课程表
	public static String GetSchedule;
	public static String GetScheduleItem;
	public static String GetSubject;
	public static String GetSubjectByStudent;
	public static String CommitSchedule;
	public static String GetAppraise;
	public static String GetOneKeySet;
	public static String LaunchTimer;
	public static String StartTimer;
	public static String EndTimer;
	public static String FindStudent;
	public static String AddFindStudent;
	public static String GetTrainBeginTime;
	public static String DelSchedule;
	public static String DeleteStudent;
	// 个人中心
	public static String GetStudentInfo;
	public static String GetSubjectInfo;
	public static String AppraiseStudent;
	public static String FeedBack;
	public static String GetStudentAppraise;
	public static String GetReportedFeedback;
	public static String GetDatasByTrainers;
	public static String GetNotice;
	public static String GetExamapplyRecord;
	// 约考
	public static String GetScheduleSubject;
	public static String GetSubSchedule;
	public static String EditSchedule;
	public static String ExamCheck;
	public static String FindExamPlaces;
	public static String ExamCheckReason;
	// 随到随学
	public static String AnyTimeFindDatasHistoryByCoach;
	public static String AnyTimeFindDatasByCoachLast;
	public static String AnyTimeCoachBegin;
	public static String AnyTimeCoachEnd;
	public static String AnyTimeFindGround;
	public static String AnyTimeFindCar;
	public static String AnyTimeAddMember;
	public static String AnyTimeTrainStart;
	public static String FindStudentByTrainScopesAnyTime;
	public static String AnyTimeInsertAnytimeStudent;
	public static String SelMarkByTrain;
	// 通知
	public static String FindNotReadCount;
	public static String ReadMyNotice;
	// 轨迹
	public static String AddLocus;

	static {
		// Runs when the class loads, so every URL is set before any host is chosen.
		initByHost(DefaultHost);
	}

	/**
	 * Rebuilds every URL for host ("ip:port"): each endpoint is http://host/api/ followed by its
	 * constant's name.
	 */
	public static void initByHost(String host) {
		String server = "http://" + host;
		String api = server + "/api/";
		// PhotoUri ends in "/" so a photo name can be appended directly; ShareAPPDownload and
		// WebServiceUrl have no trailing slash.
		PhotoUri = server + "/photo/";
		ShareAPPDownload = server + "/download";
		WebServiceUrl = server + "/soap";

		// A new endpoint needs both a field and a line here, or its field stays null. Callers
		// should read these fields when they send a request, because a value copied earlier keeps
		// the previous host.
		Login = api + "Login";
		FindPassword = api + "FindPassword";
		UpdateTrainers = api + "UpdateTrainers";
		UpdatePwd = api + "UpdatePwd";

		GetSchedule = api + "GetSchedule";
		GetScheduleItem = api + "GetScheduleItem";
		GetSubject = api + "GetSubject";
		GetSubjectByStudent = api + "GetSubjectByStudent";
		CommitSchedule = api + "CommitSchedule";
		GetAppraise = api + "GetAppraise";
		GetOneKeySet = api + "GetOneKeySet";
		LaunchTimer = api + "LaunchTimer";
		StartTimer = api + "StartTimer";
		EndTimer = api + "EndTimer";
		FindStudent = api + "FindStudent";
		AddFindStudent = api + "AddFindStudent";
		GetTrainBeginTime = api + "GetTrainBeginTime";
		DelSchedule = api + "DelSchedule";
		DeleteStudent = api + "DeleteStudent";

		GetStudentInfo = api + "GetStudentInfo";
		GetSubjectInfo = api + "GetSubjectInfo";
		AppraiseStudent = api + "AppraiseStudent";
		FeedBack = api + "FeedBack";
		GetStudentAppraise = api + "GetStudentAppraise";
		GetReportedFeedback = api + "GetReportedFeedback";
		GetDatasByTrainers = api + "GetDatasByTrainers";
		GetNotice = api + "GetNotice";
		GetExamapplyRecord = api + "GetExamapplyRecord";

		GetScheduleSubject = api + "GetScheduleSubject";
		GetSubSchedule = api + "GetSubSchedule";
		EditSchedule = api + "EditSchedule";
		ExamCheck = api + "ExamCheck";
		FindExamPlaces = api + "FindExamPlaces";
		ExamCheckReason = api + "ExamCheckReason";

		AnyTimeFindDatasHistoryByCoach = api + "AnyTimeFindDatasHistoryByCoach";
		AnyTimeFindDatasByCoachLast = api + "AnyTimeFindDatasByCoachLast";
		AnyTimeCoachBegin = api + "AnyTimeCoachBegin";
		AnyTimeCoachEnd = api + "AnyTimeCoachEnd";
		AnyTimeFindGround = api + "AnyTimeFindGround";
		AnyTimeFindCar = api + "AnyTimeFindCar";
		AnyTimeAddMember = api + "AnyTimeAddMember";
		AnyTimeTrainStart = api + "AnyTimeTrainStart";
		FindStudentByTrainScopesAnyTime = api + "FindStudentByTrainScopesAnyTime";
		AnyTimeInsertAnytimeStudent = api + "AnyTimeInsertAnytimeStudent";
		SelMarkByTrain = api + "SelMarkByTrain";

		FindNotReadCount = api + "FindNotReadCount";
		ReadMyNotice = api + "ReadMyNotice";

		AddLocus = api + "AddLocus";
	}
}
