/*
 * Runs the app's network requests off the main thread and hands each result to the screen that
 * asked for it. Callers queue a Task through newTask, and each worker thread started by onStart
 * polls the shared static queue. doTask checks connectivity, picks the HTTP call and entity class
 * from the task ID, then removes the task and posts a Message whose what is that ID. The
 * main-thread handler maps the ID to a registered activity class and passes the result to its
 * refresh method. Activities must have registered through addActivity for a result to reach them.
 */
package com.renvedex.coach.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvedex.coach.app.AppManager;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.entity.AnyTimeCarEntity;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.AnyTimeGroundEntity;
import com.renvedex.coach.entity.ApplySubjectRecordEntity;
import com.renvedex.coach.entity.CourseEntity;
import com.renvedex.coach.entity.CourseModelEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ExamCheckReasonEntity;
import com.renvedex.coach.entity.ExamEditEntity;
import com.renvedex.coach.entity.FindExamPlacesEntity;
import com.renvedex.coach.entity.MyMessageEntity;
import com.renvedex.coach.entity.NoticeEntity;
import com.renvedex.coach.entity.OneKeySetEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ReportedFeedbackEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleClassEntity;
import com.renvedex.coach.entity.ScheduleCommitEntity;
import com.renvedex.coach.entity.ScheduleExamCheckEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.ScheduleSubjectEntity;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.entity.StudentAppraiseEntity;
import com.renvedex.coach.entity.StudentEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.entity.SubjectEntity;
import com.renvedex.coach.entity.SubscribeExamEntity;
import com.renvedex.coach.entity.TimerTimeEntity;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.ui.schedule.AddAnyTimeCourseActivity;
import com.renvedex.coach.ui.schedule.AnyTimeCourseActivity;
import com.renvedex.coach.ui.schedule.AnyTimeCourseCommentActivity;
import com.renvedex.coach.ui.schedule.KeepAnyTimeCourseActivity;
import com.renvedex.coach.ui.schedule.ScheduleActivity;
import com.renvedex.coach.ui.schedule.ScheduleAddStudentActivity;
import com.renvedex.coach.ui.schedule.ScheduleDetailsActivity;
import com.renvedex.coach.ui.schedule.ScheduleSetActivity;
import com.renvedex.coach.ui.schedule.ScheduleTimerActivity;
import com.renvedex.coach.ui.subscribe.exam.SubscribeExamActivity;
import com.renvedex.coach.ui.subscribe.exam.SubscribeExamDetailsActivity;
import com.renvedex.coach.ui.subscribe.exam.SubscribeExamHistoryActivity;
import com.renvedex.coach.ui.usercenter.AppraiseStudentActivity;
import com.renvedex.coach.ui.usercenter.CourseArrangementActivity;
import com.renvedex.coach.ui.usercenter.FeedBackActivity;
import com.renvedex.coach.ui.usercenter.HistoryStudentDetailsActivity;
import com.renvedex.coach.ui.usercenter.HistoryStudentInfoActivity;
import com.renvedex.coach.ui.usercenter.MyNoticeActivity;
import com.renvedex.coach.ui.usercenter.PersonalInfoActivity;
import com.renvedex.coach.ui.usercenter.ReportedFeedbackActivity;
import com.renvedex.coach.ui.usercenter.StudentAppraiseActivity;
import com.renvedex.coach.ui.usercenter.StudentDetailsActivity;
import com.renvedex.coach.ui.usercenter.StudentInfoActivity;
import com.renvedex.coach.ui.usercenter.UserCenterActivity;
import com.renvedex.coach.ui.usermanager.LoginActivity;
import com.renvedex.coach.ui.usermanager.ResetPasswordActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the started service and the Runnable its worker threads run, so the loop reads
 * the same isrun flag and handler that the service lifecycle methods set up.
 */
public class MainService extends Service implements Runnable {

    /**
     * Controls the polling loop in run: onStart sets it true before starting a thread and
     * onDestroy sets it false. Because it is static, clearing it stops every loop that reads it,
     * not just the one this instance started.
     */
    public static boolean isrun = false;
    /**
     * This is the queue shared by all callers. It is static, so tasks added before the service
     * starts wait here and are picked up once a worker loop runs. Order is first in, first out:
     * newTask appends and run always takes index 0. Callers' threads and the worker share it, so
     * every call on it is synchronized.
     */
    private static List<Task> allTask = Collections.synchronizedList(new ArrayList<Task>());

    /**
     * Built with the no-argument constructor while the service instance is created, so it uses
     * that thread's Looper, which for a service is the main thread; handleMessage therefore runs
     * on the UI thread and may touch activities directly.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stays null when msg.what matches no case below, and then the message is dropped
            // without any refresh call.
            BaseActivity curActivity = null;
            int paramCount = 2;
            // Only routing happens here; the request itself was already made in doTask. Several
            // IDs point to the same activity, so that activity's refresh must branch on the ID it
            // receives as its first argument.
            switch (msg.what) {
                // Password recovery results go to the same login screen as login results, told
                // apart only by TS_loginUser versus TS_findpwd.
                case TaskType.TS_loginUser:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(LoginActivity.class);
                    break;
                case TaskType.TS_findpwd:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(LoginActivity.class);
                    break;
                case TaskType.TS_UpdateTrainers:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(PersonalInfoActivity.class);
                    break;
                case TaskType.TS_UpdatePwd:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ResetPasswordActivity.class);
                    break;
                // ScheduleActivity receives five different results (schedule types, today's items,
                // commit, one-key settings and subjects for one-key setup), so its refresh
                // switches on msg.what to tell them apart.
                case TaskType.TS_GetSchedule:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleActivity.class);
                    break;
                case TaskType.TS_GetScheduleItem:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleActivity.class);
                    break;
                // TS_GetSubject and TS_GetSubjectForAnyTime make the same request in doTask but
                // land on different screens: this one on ScheduleSetActivity, the other on
                // AddAnyTimeCourseActivity. The routing alone separates them.
                case TaskType.TS_GetSubject:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleSetActivity.class);
                    break;
                case TaskType.TS_GetSubjectByStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleSetActivity.class);
                    break;
                case TaskType.TS_CommitSchedule:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleActivity.class);
                    break;
                case TaskType.TS_GetAppraise:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleDetailsActivity.class);
                    break;
                case TaskType.TS_GetOneKeySet:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleActivity.class);
                    break;
                // Same request as TS_GetSubjectByStudent in doTask, but the result goes to
                // ScheduleActivity instead of ScheduleSetActivity, which lets the same data feed
                // the one-key setup flow.
                case TaskType.TS_GetSubjectByStudentToOneKeySet:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleActivity.class);
                    break;
                case TaskType.TS_LaunchTimer:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleDetailsActivity.class);
                    break;
                // The timer screen receives the start and end results and also TS_GetFindStudent,
                // which shares its request with TS_FindStudent but is sent here instead of to
                // ScheduleDetailsActivity.
                case TaskType.TS_StartTimer:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleTimerActivity.class);
                    break;
                case TaskType.TS_EndTimer:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleTimerActivity.class);
                    break;
                // For example, a TS_FindStudent task and a TS_GetFindStudent task both call the
                // FindStudent endpoint, yet the first result reaches ScheduleDetailsActivity and
                // the second reaches ScheduleTimerActivity.
                case TaskType.TS_FindStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleDetailsActivity.class);
                    break;
                case TaskType.TS_GetFindStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleTimerActivity.class);
                    break;
                // The add-student screen also receives delete results and the any-time student
                // insert, so the ID passed to refresh decides which list update to run.
                case TaskType.TS_CommitAddStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleAddStudentActivity.class);
                    break;
                case TaskType.TS_GetTrainBeginTime:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleDetailsActivity.class);
                    break;
                case TaskType.TS_DelSchedule:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleSetActivity.class);
                    break;
                case TaskType.TS_DelStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleAddStudentActivity.class);
                    break;
                // Current students and history students share the GetStudentInfo request in
                // doTask; only the ID sends one result here and the other to
                // HistoryStudentInfoActivity.
                case TaskType.TS_GetStudentInfo:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(StudentInfoActivity.class);
                    break;
                case TaskType.TS_GetSubjectInfo:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(StudentDetailsActivity.class);
                    break;
                case TaskType.TS_AppraiseStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AppraiseStudentActivity.class);
                    break;
                case TaskType.TS_FeedBack:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(FeedBackActivity.class);
                    break;
                case TaskType.TS_GetStudentAppraise:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(StudentAppraiseActivity.class);
                    break;
                case TaskType.TS_GetReportedFeedback:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ReportedFeedbackActivity.class);
                    break;
                case TaskType.TS_GetHistoryStudentInfo:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(HistoryStudentInfoActivity.class);
                    break;
                // Shares the GetSubjectInfo request with TS_GetSubjectInfo, but its result is
                // routed to the history details screen rather than StudentDetailsActivity.
                case TaskType.TS_GetHistorySubjectAchieveInfo:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(HistoryStudentDetailsActivity.class);
                    break;
                case TaskType.TS_FindDatasByTrainers:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(CourseArrangementActivity.class);
                    break;
                case TaskType.TS_GetNotice:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(MyNoticeActivity.class);
                    break;
                // StudentDetailsActivity gets both subject info and exam application records, so
                // it sees two different result types depending on msg.what.
                case TaskType.TS_GetExamapplyRecord:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(StudentDetailsActivity.class);
                    break;
                case TaskType.TS_GetScheduleSubject:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamActivity.class);
                    break;
                case TaskType.TS_GetSubSchedule:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamActivity.class);
                    break;
                // Four exam-booking IDs (edit, check, places and check reason) all go to
                // SubscribeExamDetailsActivity and carry different result types: two ResultEntity
                // and two DatalistResultEntity.
                case TaskType.TS_EditStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamDetailsActivity.class);
                    break;
                case TaskType.TS_ExamCheck:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamDetailsActivity.class);
                    break;
                case TaskType.TS_FindExamPlaces:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamDetailsActivity.class);
                    break;
                case TaskType.TS_ExamCheckReason:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamDetailsActivity.class);
                    break;
                // Uses the same GetSubSchedule request as TS_GetSubSchedule; routing to the
                // history screen is what makes it a separate task.
                case TaskType.TS_GetSubScheduleHistory:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(SubscribeExamHistoryActivity.class);
                    break;
                case TaskType.TS_AnyTimeFindDatasHistoryByTrain:
                    curActivity = AppManager.getAppManager().getActivityByName(
                            AnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeFindDatasByTrainLast:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AnyTimeCourseActivity.class);
                    break;
                // Begin and end reports for any-time courses both reach KeepAnyTimeCourseActivity,
                // together with TS_FindStudentByTrainScopesAnyTime below.
                case TaskType.TS_AnyTimeCoachBegin:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(KeepAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeCoachEnd:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(KeepAnyTimeCourseActivity.class);
                    break;
                // AddAnyTimeCourseActivity collects ground, car, member, train-start and subject
                // results, each fetched by a separate task, so it may receive them in whatever
                // order the queue finishes them.
                case TaskType.TS_AnyTimeFindGround:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeFindCar:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeAddMember:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeTrainStart:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_FindStudentByTrainScopesAnyTime:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(KeepAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_GetSubjectForAnyTime:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AddAnyTimeCourseActivity.class);
                    break;
                case TaskType.TS_AnyTimeInsertAnytimeStudent:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(ScheduleAddStudentActivity.class);
                    break;
                case TaskType.TS_SelMarkByTrain:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(AnyTimeCourseCommentActivity.class);
                    break;
                case TaskType.TS_FindNotReadCount:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(UserCenterActivity.class);
                    break;
                // Marking notices read and fetching notices both report back to MyNoticeActivity.
                case TaskType.TS_ReadMyNotice:
                    curActivity = (BaseActivity) AppManager.getAppManager()
                            .getActivityByName(MyNoticeActivity.class);
                    break;
            }
            // If the target screen is not registered with AppManager when the result arrives, for
            // example because it was closed while the request ran, the result is discarded and
            // nothing retries it.
            if (curActivity != null) {
                if (paramCount == 2) {
                    // msg.obj is null when doTask found no network, so every refresh
                    // implementation must accept null for any ID it issues.
                    curActivity.refresh(msg.what, msg.obj);
                } else {
                    curActivity.refresh(msg.what, msg.obj, msg.arg1);
                }
            }
        }
    };

    /**
     * Registers an activity with AppManager, the same registry the handler searches by class, so
     * results can find it later.
     */
    public static void addActivity(BaseActivity baseAct) {
        AppManager.getAppManager().addActivity(baseAct);
    }

    /**
     * Uses finishActivity on AppManager, so this both drops the activity from the lookup and
     * finishes it; results for it that arrive afterwards are dropped.
     */
    public static void removeActivity(BaseActivity baseAct) {
        AppManager.getAppManager().finishActivity(baseAct);
    }

    /**
     * Can be called from any thread and before the service starts, since the queue is static; the
     * task waits until some worker loop reaches it.
     */
    public static void newTask(Task ts) {
        allTask.add(ts);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isrun = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        isrun = true;
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * Processes the queue head one task at a time: doTask removes the task only after its request
     * returns, so the next task is not taken until the current one is done.
     */
    public void run() {
        while (isrun) {
            if (allTask.size() > 0) {
                // The task is read but not removed here; doTask removes it once the result is
                // ready, so while a request runs the task stays at index 0.
                this.doTask(allTask.get(0));
            } else {
                try {
                    // Sleeping 10 ms when the queue is empty keeps the loop from spinning; a new
                    // task waits at most about that long before it is picked up.
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs on a worker thread and blocks for the whole HTTP call. It always ends by removing mTask
     * and sending one message, whether offline or online, so each queued task produces exactly one
     * handler callback.
     */
    private void doTask(Task mTask) {
        // Taking the message from the handler ties it to that handler, so sendMessage later
        // delivers it to handleMessage on the main thread.
        Message message = handler.obtainMessage();
        // The task ID becomes msg.what, which is the only thing the handler uses to choose the
        // receiving activity.
        message.what = mTask.getTaskID();
        Map<String, Object> paramMap = mTask.getTaskParam();
        // Connectivity is checked for every task, and the result is stored in the static
        // ConstantsUtil.NetworkStatus so other code can read the latest state.
        if (NetUtil.isNetworkConnected(this)) {
            ConstantsUtil.NetworkStatus = true;
        } else {
            ConstantsUtil.NetworkStatus = false;
            // Offline, the task is dropped rather than kept for later, and the message goes out
            // with obj unset (null), so the screen is told with no data and must resend the
            // request itself.
            allTask.remove(mTask);
            handler.sendMessage(message);
            return;
        }

        // Each case picks one of four HttpInterface calls: getOneEntityHttpInf for one object,
        // getDataListHttpInf for a list, commHttpInf for a plain result from the parameter map,
        // and commHttpInfList for a plain result from one posted entity. An ID with no case leaves
        // obj null, and the handler drops it.
        switch (mTask.getTaskID()) {
            // 登陆接口
            case TaskType.TS_loginUser:
                // The entity class tells HttpInterface what type to build from the response; the
                // screen then reads a OneResultEntity wrapping a UserEntity.
                OneResultEntity resultUserInfo = HttpInterface.getOneEntityHttpInf(
                        paramMap, ConstantsUtil.Login, UserEntity.class);
                message.obj = resultUserInfo;
                break;
            // 找回密码接口
            case TaskType.TS_findpwd:
                OneResultEntity resultUserInfo_findpwd = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.FindPassword,
                                UserEntity.class);
                message.obj = resultUserInfo_findpwd;
                break;
            // 修改个人信息接口
            case TaskType.TS_UpdateTrainers:
                OneResultEntity modifyTrainersInfo = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.UpdateTrainers,
                                UserEntity.class);
                message.obj = modifyTrainersInfo;
                break;
            // 修改密码信息接口
            case TaskType.TS_UpdatePwd:
                OneResultEntity updatepwd = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.UpdatePwd,
                                UserEntity.class);
                message.obj = updatepwd;
                break;
            // 获取课程表类型接口
            case TaskType.TS_GetSchedule:
                // List requests pass the whole parameter map and an element class, and the screen
                // receives a DatalistResultEntity of CourseModelEntity items.
                DatalistResultEntity resultGetSchedule = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSchedule,
                                CourseModelEntity.class);
                message.obj = resultGetSchedule;
                break;
            // 获取课程模板信息(获取今日课程列表)接口当日课表
            case TaskType.TS_GetScheduleItem:
                DatalistResultEntity resultGetScheduleItem = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetScheduleItem,
                                ScheduleClassEntity.class);
                message.obj = resultGetScheduleItem;
                break;
            // 获取课程建表科目
            case TaskType.TS_GetSubject:
            // Falls through to share the request: a TS_GetSubjectForAnyTime task calls GetSubject
            // with its own parameters, yet message.what keeps its own ID, so the handler sends it
            // to AddAnyTimeCourseActivity.
            case TaskType.TS_GetSubjectForAnyTime:
                DatalistResultEntity resultGetSubject = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSubject,
                                ScheduleSubjectEntity.class);
                message.obj = resultGetSubject;
                break;
            // 根据学员获取科目
            case TaskType.TS_GetSubjectByStudent:
            // Both IDs call GetSubjectByStudent and differ only in where the handler delivers the
            // list.
            case TaskType.TS_GetSubjectByStudentToOneKeySet:
                DatalistResultEntity resultGetSubjectByStudent = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSubjectByStudent,
                                ScheduleStudentEntity.class);
                message.obj = resultGetSubjectByStudent;
                break;
            // 提交搞完的课程表信息
            case TaskType.TS_CommitSchedule:
                // The caller must put a ScheduleCommitEntity into the map under the key
                // "scheduleCommit"; another type under that key makes this cast throw a
                // ClassCastException.
                ScheduleCommitEntity scheduleData = (ScheduleCommitEntity) paramMap
                        .get("scheduleCommit");
                // commHttpInfList sends one entity object instead of the map, so any other entries
                // in paramMap are not sent for this task.
                ResultEntity resultCommitSchedule = HttpInterface.commHttpInfList(
                        scheduleData, ConstantsUtil.CommitSchedule);
                message.obj = resultCommitSchedule;
                break;
            // 获取学员评分
            case TaskType.TS_GetAppraise:
                DatalistResultEntity resultGetAppraise = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetAppraise,
                                StudentAppraiseEntity.class);
                message.obj = resultGetAppraise;
                break;
            // 获取一键建表设置
            case TaskType.TS_GetOneKeySet:
                OneResultEntity resultGetOneKeySet = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.GetOneKeySet,
                                OneKeySetEntity.class);
                message.obj = resultGetOneKeySet;
                break;
            // 开启计时接口 + 开始训练
            case TaskType.TS_LaunchTimer:
                DatalistResultEntity resultLaunchTimer = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.LaunchTimer,
                                ScheduleTimerStudentEntity.class);
                message.obj = resultLaunchTimer;
                break;
            // 获取课程表id
            case TaskType.TS_StartTimer:
                OneResultEntity resultStartTimer = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.StartTimer,
                                SubScheduleEntity.class);
                message.obj = resultStartTimer;
                break;
            // 结束计时/一训结束
            case TaskType.TS_EndTimer:
                // Expects a ScheduleTimerStudentEntity under "scheduleTimerStudent"; only that
                // object is posted to EndTimer.
                ScheduleTimerStudentEntity endTimerStudent = (ScheduleTimerStudentEntity) paramMap
                        .get("scheduleTimerStudent");
                ResultEntity resultEndTimer = HttpInterface.commHttpInfList(
                        endTimerStudent, ConstantsUtil.EndTimer);
                message.obj = resultEndTimer;
                break;
            // 训练中学员数据获取二训获取学员数据
            case TaskType.TS_FindStudent:
            // Both IDs share the FindStudent request; see the handler for how their results split
            // between two screens.
            case TaskType.TS_GetFindStudent:
                DatalistResultEntity resultFindStudent = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.FindStudent,
                                ScheduleTimerStudentEntity.class);
                message.obj = resultFindStudent;
                break;
            // 添加新学员提交
            case TaskType.TS_CommitAddStudent:
                // commHttpInf posts the map as is and returns only a ResultEntity, so no student
                // data comes back for the screen to show.
                ResultEntity resultCommitAddStudent = HttpInterface.commHttpInf(
                        paramMap, ConstantsUtil.AddFindStudent);
                message.obj = resultCommitAddStudent;
                break;
            // 获取训练开始时间
            case TaskType.TS_GetTrainBeginTime:
                OneResultEntity resultGetTrainBeginTime = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.GetTrainBeginTime,
                                TimerTimeEntity.class);
                message.obj = resultGetTrainBeginTime;
                break;
            // 删除课程表接口
            case TaskType.TS_DelSchedule:
                // Deletion reuses the ScheduleCommitEntity type but reads it from the
                // "scheduleDelete" key, not "scheduleCommit".
                ScheduleCommitEntity scheduleDelete = (ScheduleCommitEntity) paramMap
                        .get("scheduleDelete");
                ResultEntity resultDelSchedule = HttpInterface.commHttpInfList(
                        scheduleDelete, ConstantsUtil.DelSchedule);
                message.obj = resultDelSchedule;
                break;
            // 删除学员接口
            case TaskType.TS_DelStudent:
                ResultEntity resultDeleteCourse = HttpInterface.commHttpInf(
                        paramMap, ConstantsUtil.DeleteStudent);
                message.obj = resultDeleteCourse;
                break;
            // 学员信息接口,学员页面当前学员和历史学员
            case TaskType.TS_GetStudentInfo:
                DatalistResultEntity resultGetStudentInfo = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetStudentInfo,
                                StudentEntity.class);
                message.obj = resultGetStudentInfo;
                break;
            // 个人中心->学员详情(根据学员获取科目信息)
            case TaskType.TS_GetSubjectInfo:
                DatalistResultEntity resultGetSubjectInfo = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSubjectInfo,
                                SubjectEntity.class);
                message.obj = resultGetSubjectInfo;
                break;
            // 对学员评价接口
            case TaskType.TS_AppraiseStudent:
                ResultEntity resultAppraiseStudent = HttpInterface.commHttpInf(
                        paramMap, ConstantsUtil.AppraiseStudent);
                message.obj = resultAppraiseStudent;
                break;
            // 学员反馈接口(意见反馈提交)
            case TaskType.TS_FeedBack:
                ResultEntity resultFeedBack = HttpInterface.commHttpInf(paramMap,
                        ConstantsUtil.FeedBack);
                message.obj = resultFeedBack;
                break;
            // 查看学员评论接口
            case TaskType.TS_GetStudentAppraise:
                DatalistResultEntity resultGetStudentAppraise = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetStudentAppraise,
                                StudentAppraiseEntity.class);
                message.obj = resultGetStudentAppraise;
                break;
            // 个人中心意见反馈记录
            case TaskType.TS_GetReportedFeedback:
                DatalistResultEntity resultGetReportedFeedback = HttpInterface
                        .getDataListHttpInf(paramMap,
                                ConstantsUtil.GetReportedFeedback,
                                ReportedFeedbackEntity.class);
                message.obj = resultGetReportedFeedback;
                break;
            // 历史学员当前学员信息
            case TaskType.TS_GetHistoryStudentInfo:
                // Same endpoint and entity as TS_GetStudentInfo; whether current or history
                // students come back depends on the parameters the caller puts in the map.
                DatalistResultEntity resultGetHistoryStudentInfo = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetStudentInfo,
                                StudentEntity.class);
                message.obj = resultGetHistoryStudentInfo;
                break;
            // 历史学员科目信息
            case TaskType.TS_GetHistorySubjectAchieveInfo:
                DatalistResultEntity resultGetHistorySubjectInfo = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSubjectInfo,
                                SubjectEntity.class);
                message.obj = resultGetHistorySubjectInfo;
                break;
            // 课程安排记录信息
            case TaskType.TS_FindDatasByTrainers:
                DatalistResultEntity resultFindDatasByTrainers = HttpInterface
                        .getDataListHttpInf(paramMap,
                                ConstantsUtil.GetDatasByTrainers, CourseEntity.class);
                message.obj = resultFindDatasByTrainers;
                break;
            // 我的通知
            case TaskType.TS_GetNotice:
                DatalistResultEntity resultGetNotice = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetNotice,
                                NoticeEntity.class);
                message.obj = resultGetNotice;
                break;
            // 个人中心预约考试记录
            case TaskType.TS_GetExamapplyRecord:
                DatalistResultEntity resultGetExamapplyRecord = HttpInterface
                        .getDataListHttpInf(paramMap,
                                ConstantsUtil.GetExamapplyRecord,
                                ApplySubjectRecordEntity.class);
                message.obj = resultGetExamapplyRecord;
                break;
            // 预约考试获取学科接口
            case TaskType.TS_GetScheduleSubject:
                DatalistResultEntity resultSubscribeSubject = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetScheduleSubject,
                                ScheduleSubjectEntity.class);
                message.obj = resultSubscribeSubject;
                break;
            // 预约考试查看学员接口
            case TaskType.TS_GetSubSchedule:
            // The current and history exam lists share GetSubSchedule; the parameters and the
            // routed screen tell them apart.
            case TaskType.TS_GetSubScheduleHistory:
                DatalistResultEntity resultSubscribeList = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.GetSubSchedule,
                                SubscribeExamEntity.class);
                message.obj = resultSubscribeList;
                break;
            // 预约考试一键修改
            case TaskType.TS_EditStudent:
                // Expects an ExamEditEntity under "examEdit", which is posted whole to
                // EditSchedule.
                ExamEditEntity examEdit = (ExamEditEntity) paramMap.get("examEdit");
                ResultEntity resultEditStudent = HttpInterface.commHttpInfList(
                        examEdit, ConstantsUtil.EditSchedule);
                message.obj = resultEditStudent;
                break;
            // 提交考试接口
            case TaskType.TS_ExamCheck:
                // Expects a ScheduleExamCheckEntity under "examCheck"; like the other entity
                // posts, the map's other entries are not sent.
                ScheduleExamCheckEntity examCheck = (ScheduleExamCheckEntity) paramMap
                        .get("examCheck");
                ResultEntity resultExamCheck = HttpInterface.commHttpInfList(
                        examCheck, ConstantsUtil.ExamCheck);
                message.obj = resultExamCheck;
                break;
            // 预约考试查找考试地址接口
            case TaskType.TS_FindExamPlaces:
                DatalistResultEntity resultFindExamPlaces = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.FindExamPlaces,
                                FindExamPlacesEntity.class);
                message.obj = resultFindExamPlaces;
                break;
            // 预约考试获取不通过原因接口
            case TaskType.TS_ExamCheckReason:
                DatalistResultEntity resultExamCheckReason = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.ExamCheckReason,
                                ExamCheckReasonEntity.class);
                message.obj = resultExamCheckReason;
                break;
            // 教官随机课程历史记录
            case TaskType.TS_AnyTimeFindDatasHistoryByTrain:
                DatalistResultEntity resultAnyTimeFindDatasHistory = HttpInterface
                        .getDataListHttpInf(paramMap,
                                ConstantsUtil.AnyTimeFindDatasHistoryByCoach,
                                AnyTimeCourseEntity.class);
                message.obj = resultAnyTimeFindDatasHistory;
                break;
            // 最后一堂随机课程信息接口
            case TaskType.TS_AnyTimeFindDatasByTrainLast:
                OneResultEntity resultAnyTimeFindDatas = HttpInterface
                        .getOneEntityHttpInf(paramMap,
                                ConstantsUtil.AnyTimeFindDatasByCoachLast,
                                AnyTimeCourseEntity.class);
                message.obj = resultAnyTimeFindDatas;
                break;
            // 汇报开始教官训练/汇报开始接口
            case TaskType.TS_AnyTimeCoachBegin:
                ResultEntity resultAnyTimeStartTimer = HttpInterface.commHttpInf(
                        paramMap, ConstantsUtil.AnyTimeCoachBegin);
                message.obj = resultAnyTimeStartTimer;
                break;
            // 汇报结束/汇报结束接口
            case TaskType.TS_AnyTimeCoachEnd:
                ResultEntity resultAnyTimeEndTimer = HttpInterface.commHttpInf(
                        paramMap, ConstantsUtil.AnyTimeCoachEnd);
                message.obj = resultAnyTimeEndTimer;
                break;
            // 获取场地/添加随机课程获取场地
            case TaskType.TS_AnyTimeFindGround:
                DatalistResultEntity resultAnyTimeFindGround = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.AnyTimeFindGround,
                                AnyTimeGroundEntity.class);
                message.obj = resultAnyTimeFindGround;
                break;
            // 获取车辆/添加随机课程获取车辆
            case TaskType.TS_AnyTimeFindCar:
                DatalistResultEntity resultAnyTimeFindCar = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.AnyTimeFindCar,
                                AnyTimeCarEntity.class);
                message.obj = resultAnyTimeFindCar;
                break;
            // 获取学员/添加随机课程获取学员
            case TaskType.TS_AnyTimeAddMember:
                DatalistResultEntity resultAnyTimeAddMember = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.AnyTimeAddMember,
                                ScheduleStudentEntity.class);
                message.obj = resultAnyTimeAddMember;
                break;
            // 训练开始
            case TaskType.TS_AnyTimeTrainStart:
                // Starting an any-time training returns one AnyTimeCourseEntity, not a plain
                // result, so the screen gets the created course back.
                OneResultEntity resultAnyTimeTrainStart = HttpInterface
                        .getOneEntityHttpInf(paramMap,
                                ConstantsUtil.AnyTimeTrainStart, AnyTimeCourseEntity.class);
                message.obj = resultAnyTimeTrainStart;
                break;
            // 按训练范围获取随机课程学员
            case TaskType.TS_FindStudentByTrainScopesAnyTime:
                DatalistResultEntity resultByTrainScopesAnyTime = HttpInterface
                        .getDataListHttpInf(paramMap,
                                ConstantsUtil.FindStudentByTrainScopesAnyTime,
                                ScheduleTimerStudentEntity.class);
                message.obj = resultByTrainScopesAnyTime;
                break;
            // 添加随机学员
            case TaskType.TS_AnyTimeInsertAnytimeStudent:
                // Adding an any-time student returns the added ScheduleTimerStudentEntity wrapped
                // in a OneResultEntity, which ScheduleAddStudentActivity receives.
                OneResultEntity resultAddAnytimeStudent = HttpInterface
                        .getOneEntityHttpInf(paramMap,
                                ConstantsUtil.AnyTimeInsertAnytimeStudent,
                                ScheduleTimerStudentEntity.class);
                message.obj = resultAddAnytimeStudent;
                break;
            // 生成随机课程报告获取评论内容
            case TaskType.TS_SelMarkByTrain:
                DatalistResultEntity resultGetMarkByTrain = HttpInterface
                        .getDataListHttpInf(paramMap, ConstantsUtil.SelMarkByTrain,
                                StudentAppraiseEntity.class);
                message.obj = resultGetMarkByTrain;
                break;
            // 获取消息未读个数
            case TaskType.TS_FindNotReadCount:
                OneResultEntity resultFindNotReadCount = HttpInterface
                        .getOneEntityHttpInf(paramMap, ConstantsUtil.FindNotReadCount,
                                MyMessageEntity.class);
                message.obj = resultFindNotReadCount;
                break;
            // 将我的通知设为已读
            case TaskType.TS_ReadMyNotice:
                ResultEntity resultReadMyNotice = HttpInterface.commHttpInf(paramMap,
                        ConstantsUtil.ReadMyNotice);
                message.obj = resultReadMyNotice;
                break;
        }
        // Removal happens only after the request returns, so a task stays visible at the queue
        // head during its call and run does not move to the next one early.
        allTask.remove(mTask);
        // Sent after removal, so when refresh runs the task is already out of the queue and the
        // screen may queue a follow-up task at once.
        handler.sendMessage(message);
    }
}
