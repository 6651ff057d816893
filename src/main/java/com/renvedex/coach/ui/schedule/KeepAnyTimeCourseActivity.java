/*
 * Shows a timed session for an "any time" course passed in the intent, and drives its start and
 * end through background tasks. The start and end buttons submit Task objects to MainService, and
 * refresh receives each outcome by task type: on success it starts the counters, or stops them and
 * closes the screen. Two clocks run side by side. A Chronometer ticks each second and raises
 * second, while a 100 ms Timer posts messages that the handler turns into mlCount tenths, the
 * mm:ss text and a rotating dial. When the entity already has a begin time, both clocks resume
 * from the elapsed time. Tapping the member row fetches students not yet timed and opens a picker
 * whose choice is appended to the member text.
 */
package com.renvedex.coach.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.BaseActivity;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.AnyTimeCourseEntity;
import com.renvedex.coach.entity.AnyTimeStudentEntity;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleStudentEntity;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;
import com.renvedex.coach.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the chronometer's tick listener, so onChronometerTick runs once for each
 * shown second.
 */
public class KeepAnyTimeCourseActivity extends BaseActivity implements Chronometer.OnChronometerTickListener {

    @ViewInject(R.id.chronometer)
    private Chronometer chronometer;// 时间字体

    @ViewInject(R.id.tvTrainSubjects)
    private TextView tvTrainSubjects;

    @ViewInject(R.id.llGroundName)
    private LinearLayout llGroundName;
    @ViewInject(R.id.tvGroundName)
    private TextView tvGroundName;

    @ViewInject(R.id.llCarCode)
    private LinearLayout llCarCode;
    @ViewInject(R.id.tvCarCode)
    private TextView tvCarCode;

    @ViewInject(R.id.llTrainMember)
    private LinearLayout llTrainMember;
    @ViewInject(R.id.tvTrainMember)
    private TextView tvTrainMember;

    @ViewInject(R.id.ll_subject_endtime)
    private LinearLayout ll_subject_endtime;
    @ViewInject(R.id.tv_subject_endtime)
    private TextView tv_subject_endtime;

    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    @ViewInject(R.id.tvStartTime)
    private TextView tvStartTime;//开始时间

    @ViewInject(R.id.llTrainSubjects)
    private LinearLayout llTrainSubjects;

    @ViewInject(R.id.timer_group)
    private RadioGroup timer_group;// 计时按钮
    @ViewInject(R.id.rbtn_StartTimer)
    private RadioButton rbtn_StartTimer;// 开始计时
    @ViewInject(R.id.rbtn_EndTimer)
    private RadioButton rbtn_EndTimer;
    @ViewInject(R.id.iv_timer_progress)
    private ImageView min_progress;

    private Animation rotateAnimation;// 旋转动画
    @ViewInject(R.id.iv_timer_progress_hand)
    private ImageView min_progress_hand;

    @ViewInject(R.id.tvCurrentTime)
    private TextView tvCurrentTime;// 当前系统时间

    /**
     * Read from the intent with a default of 0 and sent as SubStatus when looking up students who
     * have not yet been timed.
     */
    private int subjectId;
    /**
     * Comes from the "anyTimeEntity" intent extra and is dereferenced throughout, so the screen
     * must be opened with it.
     */
    private AnyTimeCourseEntity mAnyTimeCourseEntity;

    /**
     * Set together with task only while the 100 ms updater runs; pauseTimerUpdateUi clears both so
     * that startTimerUpdateUi can build them again.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private Message msg = null;
    /**
     * Set when the updater starts; the end button sends its request only while this is true.
     */
    private boolean okclear = false;

    /**
     * Whole seconds, raised once per chronometer tick and used to rebase the chronometer.
     */
    private long second = 0;// 秒数
    /**
     * Tenths of a second, raised once per handler message; it drives both the text and the dial
     * angle.
     */
    private long mlCount = 0;
    /**
     * The angle at which the last rotation ended, so each new animation continues from there.
     */
    private float predegree = 0;

    private ArrayList<ScheduleStudentEntity> checkStudentList = new ArrayList<ScheduleStudentEntity>();

    /**
     * Request code for the student picker, matched again in onActivityResult.
     */
    private static final int resultAddStudent = 2; // 学员管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keep_anytime_course);
        // Injection must run before initView, because initView uses the injected views.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The timer posts to the handler every 100 ms until it is cancelled, so it goes with the
        // screen.
        pauseTimerUpdateUi();
        super.onDestroy();
    }

    @Override
    protected boolean validateData() {
        // Nothing on this screen is validated; the method returns false.
        return false;
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("计时");
        setHeadBtn();

        subjectId = getIntent().getIntExtra("subjectId", 0);
        mAnyTimeCourseEntity = (AnyTimeCourseEntity) this.getIntent().getSerializableExtra("anyTimeEntity");

        showValue();

        // When the course already has a begin time, this resumes a run in progress. The elapsed
        // seconds from that time to now are added to getSysCurrentTimeSec, and both counters start
        // from that total: second in seconds, mlCount in tenths of a second.
        if (mAnyTimeCourseEntity.getTrainBeginTime() != null) {
            // Example: a begin time of 10:00:00 and a current time of 10:02:30 give 150; with
            // getSysCurrentTimeSec at 30, second becomes 180 and mlCount becomes 1800.
            second = StringUtils.nSecondsBetweenTwoDate(mAnyTimeCourseEntity.getTrainBeginTime(), StringUtils.getCurrentDateTimeSecond());
            mlCount = StringUtils.nSecondsBetweenTwoDate(mAnyTimeCourseEntity.getTrainBeginTime(), StringUtils.getCurrentDateTimeSecond()) * 10;

            second += mAnyTimeCourseEntity.getSysCurrentTimeSec();
            mlCount += mAnyTimeCourseEntity.getSysCurrentTimeSec() * 10;
        }

        // With second at 180, the base lies 180000 ms before now, so the chronometer shows 03:00;
        // on a fresh start second is 0.
        chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);// 设置计时器基准时间
        chronometer.setOnChronometerTickListener(this);// 监听每秒
        if (mAnyTimeCourseEntity.getTrainBeginTime() != null) {
            startTimerUpdateUi();
            startChronometerUpdateUi();
            // The session has already begun, so the start button is locked in its pressed look.
            rbtn_StartTimer.setClickable(false);
            rbtn_StartTimer.setBackgroundResource(R.drawable.timer_start_pressed);
            tvStartTime.setText(mAnyTimeCourseEntity.getTrainBeginTime());
        }
    }

    private void showValue() {
        tvTrainSubjects.setText(mAnyTimeCourseEntity.getTrainSubjects());
        tvGroundName.setText(mAnyTimeCourseEntity.getGroundName());
        tvCarCode.setText(mAnyTimeCourseEntity.getCarCode());

        tv_subject_endtime.setText(mAnyTimeCourseEntity.getExpectEndTime());

        // A comma follows each name, and the joined text goes through deleteCommaEndAndStart
        // before display; a null student list yields an empty string.
        StringBuffer aStr = new StringBuffer();
        if (mAnyTimeCourseEntity.getStudent() != null) {
            for (AnyTimeStudentEntity anyTimeStudentEntity : mAnyTimeCourseEntity.getStudent()) {
                String name = anyTimeStudentEntity.getStudentName();
                aStr.append(name);
                aStr.append(",");
            }
        }
        tvTrainMember.setText(StringUtils.deleteCommaEndAndStart(aStr.toString()));
    }

    @OnClick({
            R.id.llTrainMember
    })
    @Override
    public void onClick(View v) {
        // Only the member row is bound through @OnClick, so that is the only case handled.
        switch (v.getId()) {
            case R.id.llTrainMember:
                findStudentNoTimer(KeepAnyTimeCourseActivity.this);
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("static-access")
    @OnRadioGroupCheckedChange(R.id.timer_group)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_StartTimer:// 开始计时

                // Compares the current time with the expected end time using the second-precision
                // format; a start request is sent only when the result is negative, and any other
                // result shows a toast instead.
                int timeFlag = StringUtils.dateCompare(StringUtils.dateFormaterToSecond, StringUtils.getCurrentDateTimeSecond(), mAnyTimeCourseEntity.getExpectEndTime());

                if (timeFlag < 0) {
                    startTimer(KeepAnyTimeCourseActivity.this);
                } else {
                    Toast(getApplicationContext(), "该课程已结束,不能开始计时");
                }

                break;
            case R.id.rbtn_EndTimer:

                // Ending needs okclear, which is set only once the 100 ms updater has started.
                if (okclear) {
                    endTimer(KeepAnyTimeCourseActivity.this);
                } else {
                    Toast(getApplicationContext(), "请先开始计时");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation before calling startTimer; the cancel button does nothing.
     */
    private void startTimerDialog() {
        CustomAlertDialog mCustomDialog = new CustomAlertDialog(KeepAnyTimeCourseActivity.this).builder(R.style.DialogTVAnimWindowAnim);
        mCustomDialog.setTitle("计时提示");
        mCustomDialog.setMsg("是否确认开始计时?");
        mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer(KeepAnyTimeCourseActivity.this);
            }
        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Asks for confirmation before calling endTimer; the cancel button does nothing.
     */
    private void endTimerDialog() {
        CustomAlertDialog mCustomDialog = new CustomAlertDialog(KeepAnyTimeCourseActivity.this).builder(R.style.DialogTVAnimWindowAnim);
        mCustomDialog.setTitle("计时提示");
        mCustomDialog.setMsg("是否确认结束计时?");
        mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimer(KeepAnyTimeCourseActivity.this);
            }
        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    public void startChronometerUpdateUi() {
        // 启动计数器
        chronometer.start();
    }

    public void pauseChronometerUpdateUi() {
        // 暂停计数器
        chronometer.stop();
    }

    public void endChronometerUpdateUi() {
        // Moves the base back by second without stopping the chronometer, so the shown time jumps
        // to match the counter.
        chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);// 设置计时器基准时间
    }

    // 以下是计时器
    public void startTimerUpdateUi() {
        // The guard keeps a second call from scheduling another timer while one is running.
        if (timer == null) {
            if (task == null) {
                okclear = true;

                min_progress.setVisibility(View.VISIBLE);

                task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread, so it only posts what=1 to the handler and
                        // leaves the view changes to the main thread.
                        if (msg == null) {
                            msg = new Message();
                        } else {
                            msg = Message.obtain();// 重复利用message，避免不停的创建，销毁
                        }
                        msg.what = 1; // message what
                        handler.sendMessage(msg);
                    }
                };

            }
            // A daemon timer, so it does not hold the process open; the first run comes after 100
            // ms, then one every 100 ms.
            timer = new Timer(true);
            timer.schedule(task, 100, 100);
        }
    }

    public void pauseTimerUpdateUi() {
        try {
            // When nothing was started, task is null and the next line throws; the catch prints
            // the exception, and the rest of the cleanup is skipped.
            okclear = true;

            task.cancel();
            task = null;
            timer.cancel();
            timer.purge();
            timer = null;
            // Drops any what=1 messages already queued, so the dial does not move after the timer
            // stops.
            handler.removeMessages(msg.what);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endTimerUpdateUi() {

        // Resets the dial and the tenths count, but only after the updater has run.
        if (okclear) {
            okclear = false;
            predegree = 0;
            min_progress.setVisibility(View.GONE);
            mlCount = 0;

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage may touch
     * views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 秒钟
                    // One message arrives per 100 ms. Example: mlCount 755 gives totalSec 75,
                    // which is 1 minute and 15 seconds, shown as 01:15.
                    mlCount += 1;
                    int totalSec = (int) (mlCount / 10);
                    int yushu = (int) (mlCount % 10);
                    int min = totalSec / 60;
                    int sec = totalSec % 60;

                    try {
                        // The hand turns 0.6 degrees per tenth, so 600 tenths (60 s) make 360
                        // degrees and one full turn per minute. Each step animates from predegree
                        // over 100 ms to match the tick period, and fillAfter holds the final
                        // angle.
                        rotateAnimation = new RotateAnimation(predegree, (float) (60 * 0.01 * mlCount), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(100);
                        rotateAnimation.setFillAfter(true);

                        min_progress_hand.startAnimation(rotateAnimation);
                        min_progress.startAnimation(rotateAnimation);
                        tvTime.setText(String.format("%1$02d:%2$02d", min, sec, yushu));

                        predegree = (float) (60 * 0.01 * mlCount);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("static-access")
    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        ResultEntity resultEntity = null;

        // param[0] is the task type; param[1] holds the result and is read only while
        // NetworkStatus is true.
        int type = (Integer) param[0];
        switch (type) {
            case TaskType.TS_AnyTimeCoachBegin:
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    // 0 shows the server's failure message, 1 is success, and any other value asks
                    // the user to retry.
                    if (resultEntity.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == 1) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());

                        // Rebasing from second keeps the display continuous with any value already
                        // counted before the start.
                        chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);// 设置计时器基准时间
                        startTimerUpdateUi();
                        startChronometerUpdateUi();
                        // The start time shown is the device's current time at the moment the
                        // reply arrives.
                        tvStartTime.setText(StringUtils.getCurrentDateTimeSecond());
                    } else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }

                break;
            case TaskType.TS_AnyTimeCoachEnd:
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    if (resultEntity.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());
                    } else if (resultEntity.getResult() == 1) {
                        Toast(getApplicationContext(), resultEntity.getResultInfo());

                        // Both clocks stop before finish, so no updates fire while the screen
                        // closes.
                        pauseTimerUpdateUi();
                        pauseChronometerUpdateUi();

                        finish();
                    } else {
                        Toast(getApplicationContext(), "请稍后重试!");
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }

                break;

            case TaskType.TS_FindStudentByTrainScopesAnyTime:// 查询未发起计时的学员
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity_anyTimeCourseList = (DatalistResultEntity) param[1];
                    if (resultEntity_anyTimeCourseList.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity_anyTimeCourseList.getResultInfo());
                    } else if (resultEntity_anyTimeCourseList.getResult() == 1) {

                        // The cast expects the data list to hold ScheduleTimerStudentEntity items.
                        // An empty list shows a toast, and no picker is opened.
                        List<ScheduleTimerStudentEntity> scheduleTimerStudentList = (ArrayList<ScheduleTimerStudentEntity>) resultEntity_anyTimeCourseList.getDataList();
                        if (scheduleTimerStudentList.size() == 0) {
                            Toast(getApplicationContext(), "暂无可新增的学员");
                        } else {
                            Intent mIntent = new Intent();
                            mIntent.setClass(KeepAnyTimeCourseActivity.this, ScheduleAddStudentActivity.class);
                            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The list goes to the picker as a Serializable extra, along with the
                            // course entity.
                            mIntent.putExtra("studentList", (Serializable) scheduleTimerStudentList);
                            mIntent.putExtra("anyTimeEntity", mAnyTimeCourseEntity);
                            // The picker's answer returns through onActivityResult under
                            // resultAddStudent.
                            startActivityForResult(mIntent, resultAddStudent);
                        }
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }

                break;
            default:
                break;
        }
    }

    // 开始计时
    public void startTimer(Context mContext) {
        showProgressBar(mContext, "正在开始计时...");

        // paramsMap is replaced for each request; AppCurrentTime sends the device time to the
        // second.
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("Id", mAnyTimeCourseEntity.getId());
        paramsMap.put("AppCurrentTime", StringUtils.getCurrentDateTimeSecond());

        Task mTask = new Task(TaskType.TS_AnyTimeCoachBegin, paramsMap);
        MainService.newTask(mTask);
    }

    // 停止计时
    public void endTimer(Context mContext) {
        showProgressBar(mContext, "正在停止计时...");

        paramsMap = new HashMap<String, Object>();
        // Ending needs only the course id.
        paramsMap.put("Id", mAnyTimeCourseEntity.getId());

        Task mTask = new Task(TaskType.TS_AnyTimeCoachEnd, paramsMap);
        MainService.newTask(mTask);
    }

    public void findStudentNoTimer(Context mContext) {
        showProgressBar(mContext, "正在获取未发起计时的学员...");

        paramsMap = new HashMap<String, Object>();
        // The trainer id comes from the stored user entity, and the course id and subjectId narrow
        // the lookup.
        paramsMap.put("TrainerId", InitApplication.mSpUtil.getUserEntity().getId());
        paramsMap.put("Id", mAnyTimeCourseEntity.getId());
        paramsMap.put("SubStatus", subjectId);

        Task mTask = new Task(TaskType.TS_FindStudentByTrainScopesAnyTime, paramsMap);
        MainService.newTask(mTask);
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // second goes up by one for each chronometer tick, so it roughly follows the shown time,
        // which a rebase starts from.
        second += 1;
        // Under one hour the chronometer text is mm:ss. From one hour on it is h:mm:ss, so a third
        // field is parsed. The text decides, as extra ticks from setBase and start put second
        // ahead of it.
        if (chronometer.getText().toString().split(":").length < 3) {
            int min = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
            int sec = Integer.parseInt(chronometer.getText().toString().split(":")[1]);

            min = min * 60 + sec;

        } else {
            int hour = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
            int min = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
            int sec = Integer.parseInt(chronometer.getText().toString().split(":")[2]);
            min = hour * 60 * 60 + min * 60 + sec;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is used; its data must carry "scheduleTimerStudent".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case resultAddStudent:
                    ScheduleTimerStudentEntity scheduleTimerStudentEntity = (ScheduleTimerStudentEntity) data.getSerializableExtra("scheduleTimerStudent");
                    // Appends a comma and the chosen student's name to the text already shown; the
                    // course entity's student list is left unchanged.
                    tvTrainMember.setText(tvTrainMember.getText().toString() + "," + scheduleTimerStudentEntity.getName());
                    break;

                default:
                    break;
            }
        }
    }
}
