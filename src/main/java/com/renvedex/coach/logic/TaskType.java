/*
 * Defines int codes that name the app's tasks, such as login, schedule queries, timing,
 * subject-two records and notices. The codes are plain constants grouped by hundreds: 1 to 4 for
 * account actions, 101 to 117 for schedules, timers and students, and 201 to 211 for the personal
 * centre and notices. Subject-two and anytime training use 301 to 307 and 316 to 329, and notices
 * use 403 to 404. No enum ties them together, so uniqueness rests on the values alone; the shown
 * values are all distinct.
 */
package com.renvedex.coach.logic;

/**
 * Holds only static constants and computes nothing, so a new task needs just a new int value that
 * no other code uses.
 */
public class TaskType {
	/**
	 * 登陆    
	 */
	public static final int TS_loginUser = 1;
	
	/**
	 * 找回登陆密码
	 */
	public static final int TS_findpwd = 2;
	
	/**
	 * 更新手机号
	 */
	public static final int TS_UpdateTrainers = 3;   
	
	/**
	 * 更新登陆密码
	 */
	public static final int TS_UpdatePwd = 4;
	
	
	//************************************************************************
	
	/**
	 * 查询日程安排
	 */
	public static final int TS_GetSchedule = 101;
	
	/**
	 * 查询日程明细
	 */
	public static final int TS_GetScheduleItem= 102;
	
	/**
	 * 查询日程科目明细
	 */
	public static final int TS_GetSubject= 103;
	
	/**
	 * 从学员id匹配科目
	 */
	public static final int TS_GetSubjectByStudent = 104;
	
	/**
	 * 提交排班记录
	 */
	public static final int TS_CommitSchedule= 105;
	
	/**
	 * 获取学员评价
	 */
	public static final int TS_GetAppraise= 106;
	
	/**
	 * 获取同一时间的学员的排班数据(一键排班使用)
	 */
	public static final int TS_GetOneKeySet= 107;
	
	/**
	 * 从排班对应的学员id匹配科目
	 */
	public static final int TS_GetSubjectByStudentToOneKeySet = 108;
	
	/**
	 * 启动计时     
	 */
	public static final int TS_LaunchTimer= 109;
	
	/**
	 * 开始计时
	 */
	public static final int TS_StartTimer= 110;  
	
	/**
	 * 结束计时
	 */
	public static final int TS_EndTimer = 111;
	
	/**
	 * 查找学员(有关联车辆)    
	 */
	public static final int TS_FindStudent= 112; 
	
	/**
	 * 获取某一学员的车辆
	 */
	public static final int TS_GetFindStudent= 113;
	
	/**
	 * 添加学员报名信息
	 */
	public static final int TS_CommitAddStudent = 114;
	
	/**
	 * 获取培训开始时间
	 */
	public static final int TS_GetTrainBeginTime = 115;
	
	/**
	 * 删除排班
	 */
	public static final int TS_DelSchedule= 116;
	
	/**
	 * 删除学员
	 */
	public static final int TS_DelStudent= 117;
	
	
	//************************************************************************
	/**
	 * 获取用户个人信息(个人中心) 
	 */
	public static final int TS_GetStudentInfo= 201;
	
	/**
	 * 获取科目基本信息
	 */
	public static final int TS_GetSubjectInfo= 202;
	
	/**
	 * 学员评价 
	 */
	public static final int TS_AppraiseStudent= 203;
	
	/**
	 * 教练反馈 
	 */
	public static final int TS_FeedBack= 204;
	
	/**
	 * 获取通知中的学员评价
	 */
	public static final int TS_GetStudentAppraise= 205;
	
	/**
	 * 推送的反馈
	 */ 
	public static final int TS_GetReportedFeedback= 206;
	
	
	/**
	 * 往期历史学员信息
	 */
	public static final int TS_GetHistoryStudentInfo = 207;
	
	/**
	 * 往期历史学员的科目信息展示 
	 */
	public static final int TS_GetHistorySubjectAchieveInfo= 208;
	
	
	/**
	 * 历史成绩查询
	 */
	public static final int TS_FindDatasByTrainers = 209;
	
	/**
	 * 获取通知
	 */
	public static final int TS_GetNotice= 210;
	
	/**
	 * 日志查询接口(获取科目二考核信息)
	 */
	public static final int TS_GetExamapplyRecord = 211;
	
	
	/****************************************************************************/
	
	/**
	 * 查询科目二训练场数据
	 */
	public static final int TS_GetScheduleSubject= 301;
	
	/**
	 * 查询科目二日程安排
	 */
	public static final int TS_GetSubSchedule= 302;
	/** 
	 *修改第二科目学员的数据 
	 */
	public static final int TS_EditStudent = 303;
	
	/**
	 * 报考申请 
	 */
	public static final int TS_ExamCheck = 304;

	
	/**
	 * 获取报考地点
	 */ 
	public static final int TS_FindExamPlaces = 305;
	
	/**
	 * 报考驳回原因
	 */
	public static final int TS_ExamCheckReason = 306;
	
	/**
	 * 查询科目二学员历史成绩
	 */
	public static final int TS_GetSubScheduleHistory= 307;
	
	/**
	 * 排班查询(科目二)
	 */
	public static final int TS_GetSubjectForAnyTime= 328;
	
/****************************************************************************************************************************/
	//arrange
	/**
	* 查询学员历史记录
	*/
	public static final int TS_AnyTimeFindDatasHistoryByTrain= 316;
	
	/**
	* 查询最后一次记录
	*/
	public static final int TS_AnyTimeFindDatasByTrainLast= 317;
	
	/**
	* 练车开始
	*/
	public static final int TS_AnyTimeCoachBegin= 318;
	
	/**
	* 练车结束
	*/
	public static final int TS_AnyTimeCoachEnd= 320;
	
	/**
	 * 学员查询
	*/
	public static final int TS_AnyTimeFindGround= 321;
	
	/**
	 * 车辆查询
	*/
	public static final int TS_AnyTimeFindCar= 322;
	
	/**
	 * 添加学员(也可做修改)
	*/
	public static final int TS_AnyTimeAddMember= 323;
	
	/**
	 * 开始训练
	*/
	public static final int TS_AnyTimeTrainStart= 324;
	
	/**
	 * 查询学型对应的科目
	*/
	public static final int TS_FindStudentByTrainScopesAnyTime= 326;
	
	/**
	 * 获取手机端某个教练当日练车学员信息
	 */
	public static final int TS_AnyTimeInsertAnytimeStudent = 327;

	/**
	 * Carries no description. 329 follows 328, which sits in the subject-two block, and leaves 319
	 * and 325 as the only unused values between 316 and 329. A new code in this range can take one
	 * of those two values without colliding.
	 */
	public static final int TS_SelMarkByTrain = 329;
	
	
	
	/****************************************************************************************************************************/
	
	
	
	/**
	 * 查询未读通知数量  
	 */
	public static final int TS_FindNotReadCount= 403;
	
	/**
	 * 查看消息
	 */	
	public static final int TS_ReadMyNotice= 404;
	
	
}
