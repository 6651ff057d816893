/*
 * Runs a training-session timing screen: it shows the schedule's subject, begin time and chosen
 * students, and lets a coach start or end timing on the server. The schedule, timing record and
 * student list arrive as intent extras. The start and end actions queue tasks through MainService,
 * and each result comes back through refresh, keyed by task type. A successful start drives two
 * clocks: a Chronometer advances second, and a 100 ms Timer whose messages the handler turns into
 * tenths in mlCount and a rotating dial. Editing students goes through CommonListActivity or, once
 * timing has begun, a server query and ScheduleAddStudentActivity, with replies handled in
 * onActivityResult.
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
import com.renvedex.coach.entity.CommonListModel;
import com.renvedex.coach.entity.CommonModel;
import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.ScheduleTimerStudentEntity;
import com.renvedex.coach.entity.SubScheduleEntity;
import com.renvedex.coach.entity.TimerTimeEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.logic.Task;
import com.renvedex.coach.logic.TaskType;
import com.renvedex.coach.ui.common.CommonListActivity;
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
 * 计时
 */
public class ScheduleTimerActivity extends BaseActivity implements Chronometer.OnChronometerTickListener {
    @ViewInject(R.id.ivCoachCar)
    private ImageView ivCoachCar;
    @ViewInject(R.id.tvCoachCar)
    private TextView tvCoachCar;
    @ViewInject(R.id.llCoachCar)
    private LinearLayout llCoachCar;

    @ViewInject(R.id.ivAddStudent)
    private ImageView ivAddStudent;
    @ViewInject(R.id.tvAddStudent)
    private TextView tvAddStudent;
    @ViewInject(R.id.llAddStudent)
    private LinearLayout llAddStudent;

    @ViewInject(R.id.tvCurrentTime)
    private TextView tvCurrentTime;
    @ViewInject(R.id.ivTrainingGround)
    private ImageView ivTrainingGround;
    @ViewInject(R.id.tvTrainingGround)
    private TextView tvTrainingGround;
    @ViewInject(R.id.llTrainingGround)
    private LinearLayout llTrainingGround;

    @ViewInject(R.id.tvSubject)
    private TextView tvSubject;
    @ViewInject(R.id.tvStartTime)
    private TextView tvStartTime;

    @ViewInject(R.id.ivStudent)
    private ImageView ivStudent;
    @ViewInject(R.id.tvUpdateStudent)
    private TextView tvUpdateStudent;
    @ViewInject(R.id.llUpdateStudent)
    private LinearLayout llUpdateStudent;

    @ViewInject(R.id.chronometer)
    private Chronometer chronometer;

    // 设置启动／停止计时
    @ViewInject(R.id.rbtn_StartTimer)
    private RadioButton rbtn_StartTimer;
    @ViewInject(R.id.rbtn_EndTimer)
    private RadioButton rbtn_EndTimer;
    @ViewInject(R.id.timer_group)
    private RadioGroup timer_group;

    /**
     * timer and task are built together by startTimerUpdateUi and cleared together by
     * pauseTimerUpdateUi; a null timer means no tick loop is running, which both
     * startTimerUpdateUi and onDestroy check.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Last message sent by the timer thread; pauseTimerUpdateUi reads its what to drop ticks still
     * queued on the handler.
     */
    private Message msg = null;

    // 时间进度条
    private boolean okclear = false;
    /**
     * Whole seconds elapsed, used to set the chronometer base as elapsedRealtime minus second
     * times 1000 and raised by one on every chronometer tick.
     */
    private long second = 0;
    /**
     * Elapsed time in tenths of a second, raised by one per handler tick; for example 600 means
     * one minute. It drives both tvTime and the dial angle.
     */
    private long mlCount = 0;
    /**
     * Angle in degrees at which the previous rotation ended, so each new animation starts where
     * the last stopped; at 0.6 degrees per tenth the dial turns 360 degrees every 600 tenths, one
     * minute.
     */
    private float predegree = 0;

    /**
     * Dial image and hand image below are both spun by the same RotateAnimation each tick.
     */
    @ViewInject(R.id.iv_timer_progress)
    private ImageView min_progress;
    @ViewInject(R.id.iv_timer_progress_hand)
    private ImageView min_progress_hand;

    /**
     * Rebuilt on every handler tick with new start and end angles.
     */
    private Animation rotateAnimation;

    private SubScheduleEntity subSchedule;// 日程实体
    private TimerTimeEntity timerTime;// 计时实体
    /**
     * Replaced wholesale when an update-student result returns; startTimer and endTimer send only
     * the ids taken from it.
     */
    private List<ScheduleTimerStudentEntity> scheduleTimerStudentList;// 已选学员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_timer);
        // Injection has to run before initView, since initView reads every view field filled by
        // the ViewInject annotations.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadBtn();
        setHeadTitle("计时");

        // subSchedule and timerTime are dereferenced below without checks, so the caller must
        // supply both; only the student list is null-checked when the label is built.
        subSchedule = (SubScheduleEntity) getIntent().getSerializableExtra("subSchedule");
        timerTime = (TimerTimeEntity) getIntent().getSerializableExtra("timerTime");
        scheduleTimerStudentList = (List<ScheduleTimerStudentEntity>) getIntent().getSerializableExtra("timerStudentList");
        String subject = "";// 科目
        StringBuffer sb = null;
        String studentNameList = "";// 学员列表

        if (subSchedule.getTypeName() != null) {
            subject = subSchedule.getTypeName();
        } else {
            subject = "暂无";
        }
        // Every name gets a trailing comma, e.g. "A,B,", and StringUtils.deleteCommaEndAndStart is
        // applied to that string before it is shown.
        sb = new StringBuffer();
        if (scheduleTimerStudentList != null) {
            for (ScheduleTimerStudentEntity scheduleTimerStudent : scheduleTimerStudentList) {
                sb.append(scheduleTimerStudent.getName());
                sb.append(",");
            }
            studentNameList = StringUtils.deleteCommaEndAndStart(sb.toString());
        }

        tvSubject.setText(subject);
        tvUpdateStudent.setText(studentNameList);
        // Shows the scheduled begin time, or a not-started placeholder when StringUtils.isNotNull
        // rejects it.
        if (StringUtils.isNotNull(subSchedule.getTrainBeginTime())) {
            tvStartTime.setText(subSchedule.getTrainBeginTime());
        } else {
            tvStartTime.setText("未开始");
        }
        if (timerTime.getTrainBeginTime() != null) {
            // Both counters start from the time between the recorded begin time and now, plus
            // the server-supplied offset: second in seconds, mlCount in tenths of a second. They
            // are filled only when timing has already begun; otherwise both stay 0.
            second = StringUtils.nSecondsBetweenTwoDate(timerTime.getTrainBeginTime(), StringUtils.getCurrentDateTimeSecond());
            mlCount = StringUtils.nSecondsBetweenTwoDate(timerTime.getTrainBeginTime(), StringUtils.getCurrentDateTimeSecond()) * 10;

            second += timerTime.getSysCurrentTimeSec();
            mlCount += timerTime.getSysCurrentTimeSec() * 10;
        }

        // 计时器
        chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
        // With the base set second seconds in the past, a resumed session shows for example 01:30
        // when second is 90; registering this activity as tick listener makes onChronometerTick
        // advance second.
        chronometer.setOnChronometerTickListener(this);

        // A recorded begin time means the session is already running, so both clocks restart at
        // once and the start button is locked, with no call to the server.
        if (timerTime.getTrainBeginTime() != null) {
            this.startTimerUpdateUi();
            this.startChronometerUpdateUi();

            rbtn_StartTimer.setClickable(false);
            rbtn_StartTimer.setBackgroundResource(R.drawable.timer_start_pressed);
        }

    }

    /**
     * 创建开始计时Task
     */
    public void startTimer(Context mContext) {
        // The reply arrives in refresh under TS_StartTimer, which hides this progress bar first;
        // paramsMap is a field shared with the other task builders and is replaced for each
        // request.
        showProgressBar(mContext, "正在开始计时...");
        paramsMap = new HashMap<String, Object>();
        List<ScheduleTimerStudentEntity> timerStudentList = new ArrayList<ScheduleTimerStudentEntity>();

        // Copies only each student's schedule-item id into fresh entities, so names never go into
        // the request.
        for (ScheduleTimerStudentEntity timerStudent : scheduleTimerStudentList) {
            ScheduleTimerStudentEntity scheduleTimerStudent = new ScheduleTimerStudentEntity();
            scheduleTimerStudent.setTrainsScheduleItemStudentId(timerStudent.getTrainsScheduleItemStudentId());
            timerStudentList.add(scheduleTimerStudent);
        }

        ScheduleTimerStudentEntity scheduleTimerStudentEntity = new ScheduleTimerStudentEntity();
        scheduleTimerStudentEntity.setData(timerStudentList);
        scheduleTimerStudentEntity.setAppCurrentTime(StringUtils.getCurrentDateTimeSecond());

        // Start sends the id list and the device's current date-time under separate keys, unlike
        // endTimer, which puts the whole wrapping entity under one key.
        paramsMap.put("data", scheduleTimerStudentEntity.getData());
        paramsMap.put("AppCurrentTime", scheduleTimerStudentEntity.getAppCurrentTime());

        Task mTask = new Task(TaskType.TS_StartTimer, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * 创建查询新增学员Task
     */
    public void findStudent(Context mContext, int id) {
        // Asks for students of this trainer id with TimeKeepStatus "0"; refresh handles the reply
        // under TS_GetFindStudent and opens ScheduleAddStudentActivity when the list is not empty.
        showProgressBar(mContext, "正在查询需添加的学员...");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("TrainsScheduleItemTrainerId", id);
        paramsMap.put("TimeKeepStatus", "0");

        Task mTask = new Task(TaskType.TS_GetFindStudent, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * 开启Chronometer
     */
    public void startChronometerUpdateUi() {
        // Resumes counting from the current base; each tick then calls onChronometerTick.
        chronometer.start();
    }

    /**
     * 暂停Chronometer
     */
    public void pauseChronometerUpdateUi() {
        // Only halts the display and its ticks; the base is left unchanged.
        chronometer.stop();
    }

    /**
     * 结束Chronometer
     */
    public void endChronometerUpdateUi() {
        // Re-anchors the display to the current value of second without starting or stopping it.
        chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
    }

    /**
     * 开始计时
     */
    public void startTimerUpdateUi() {
        // The null timer guard makes a second call while running do nothing, so ticks never
        // double; a task left from before is reused.
        if (timer == null) {
            if (task == null) {
                // okclear marks that timing has been started here; the end button needs it, and
                // endTimerUpdateUi clears it.
                okclear = true;
                min_progress.setVisibility(View.VISIBLE);

                task = new TimerTask() {
                    public void run() {
                        // The first tick builds a Message and later ones take one from the pool;
                        // every message carries what 1, the only case the handler acts on.
                        if (msg == null) {
                            msg = new Message();
                        } else {
                            msg = Message.obtain();
                        }
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
            }
            // A daemon timer, so its thread does not keep the process alive; it first runs after
            // 100 ms and then every 100 ms, ten ticks a second to match the tenths in mlCount.
            timer = new Timer(true);
            timer.schedule(task, 100, 100);
        }
    }

    /**
     * 暂停计时
     */
    public void pauseTimerUpdateUi() {
        // Cancels and purges, then nulls task and timer so startTimerUpdateUi can build new ones,
        // and removes queued what 1 messages so no tick lands afterwards. If nothing was started,
        // task, timer or msg is null, and the NullPointerException is caught and printed. okclear
        // is set true even here.
        try {
            okclear = true;
            task.cancel();
            task=null;
            timer.cancel();
            timer.purge();
            timer=null;
            handler.removeMessages(msg.what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束计时
     */
    public void endTimerUpdateUi() {
        // Acts only while okclear is set: it resets the dial angle and the tenths count and hides
        // the dial, but leaves second and the chronometer as they are.
        if (okclear) {
            okclear = false;
            predegree = 0;
            min_progress.setVisibility(View.GONE);
            mlCount = 0;
        }
    }

    /**
     * 创建结束计时Task
     */
    public void endTimer(Context mContext) {
        // The reply arrives in refresh under TS_EndTimer; unlike startTimer, no device time is
        // sent.
        showProgressBar(mContext, "正在结束计时...");

        paramsMap = new HashMap<String, Object>();
        List<ScheduleTimerStudentEntity> timerStudentList = new ArrayList<ScheduleTimerStudentEntity>();

        for (ScheduleTimerStudentEntity timerStudent : scheduleTimerStudentList) {
            ScheduleTimerStudentEntity scheduleTimerStudent = new ScheduleTimerStudentEntity();
            scheduleTimerStudent.setTrainsScheduleItemStudentId(timerStudent.getTrainsScheduleItemStudentId());
            timerStudentList.add(scheduleTimerStudent);
        }

        ScheduleTimerStudentEntity scheduleTimerStudentEntity = new ScheduleTimerStudentEntity();
        scheduleTimerStudentEntity.setData(timerStudentList);

        // The id list travels wrapped in its entity under the single key "scheduleTimerStudent".
        paramsMap.put("scheduleTimerStudent", scheduleTimerStudentEntity);

        Task mTask = new Task(TaskType.TS_EndTimer, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * 开始计时按钮监听
     *
     * @param group
     * @param checkedId
     */
    @OnRadioGroupCheckedChange(R.id.timer_group)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs on a change of checked button; once timing runs, the start button is made
        // unclickable, so only the end case can still fire.
        switch (checkedId) {
            case R.id.rbtn_StartTimer:// 开始计时
                if (validateData()) {
                    // 如果没选学员，点击开始计时，不做计时动作
                    startTimer(this);
                }
                break;
            case R.id.rbtn_EndTimer:// 结束计时
                // okclear is set only by startTimerUpdateUi or pauseTimerUpdateUi, so pressing end
                // before any start just shows a toast.
                if (okclear) {
                    endTimer(this);
                } else {
                    Toast(getApplicationContext(), "请先开始计时");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, and its positive button calls startTimer; the negative button's
     * listener has an empty body.
     */
    private void startTimerDialog() {
        CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
        mCustomDialog.setTitle("计时提示");
        mCustomDialog.setMsg("是否确认开始计时?");
        mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTimer(ScheduleTimerActivity.this);
            }
        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Same confirmation pattern as startTimerDialog, with the positive button calling endTimer.
     */
    private void endTimerDialog() {
        CustomAlertDialog mCustomDialog = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
        mCustomDialog.setTitle("计时提示");
        mCustomDialog.setMsg("是否确认结束计时?");
        mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endTimer(ScheduleTimerActivity.this);
            }
        }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Request codes that let onActivityResult tell the edit-students reply from the add-student
     * reply.
     */
    private final static int resultUpdateStudent = 0x01;
    private final static int resultAddStudent = 0x02;


    @OnClick({R.id.llUpdateStudent, R.id.llAddStudent})
    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        // The action depends on whether timing has begun: before, the current list opens for
        // editing in CommonListActivity; after, the server is asked which students can be added.
        switch (v.getId()) {
            case R.id.llUpdateStudent:// 修改学员
                if (timerTime.getTrainBeginTime() == null) {
                    // An empty list shows a toast instead of opening the chooser.
                    if (scheduleTimerStudentList.size() == 0) {
                        Toast(getApplicationContext(), "暂无可修改的学员");
                    } else {
                        mIntent = new Intent();
                        mIntent.setClass(this, CommonListActivity.class);
                        // 初始化可选学员和已选学员到选择列表
                        CommonListModel selectModels = new CommonListModel();
                        // Each current student goes in checked and keyed by its schedule-item
                        // student id, so the chooser opens with every one of them selected.
                        selectModels.setSelectType(2);
                        selectModels.setTitle("选择需修改的学员");
                        for (ScheduleTimerStudentEntity scheduleTimerStudent : scheduleTimerStudentList) {
                            CommonModel tempModel = new CommonModel();
                            tempModel.setId(scheduleTimerStudent.getTrainsScheduleItemStudentId());
                            tempModel.setDisplayName(scheduleTimerStudent.getName());
                            tempModel.setCheck(true);
                            tempModel.setSelectType(1);
                            selectModels.getData().add(tempModel);
                        }
                        mIntent.addFlags(1);
                        // The selection comes back under the same "CONST_INPNUT" key and is read
                        // in onActivityResult under resultUpdateStudent.
                        mIntent.putExtra("CONST_INPNUT", selectModels);
                        startActivityForResult(mIntent, resultUpdateStudent);
                    }
                } else {
                    // Once timing has begun, students are looked up through findStudent by this
                    // schedule item's trainer id.
                    findStudent(this, subSchedule.getTrainsScheduleItemTrainerId());
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {
        // params[0] is the task type as an Integer, and params[1] is a result entity whose class
        // depends on that type. Result 0 shows the server's message, 1 is success, and -1 asks the
        // user to retry.
        hideProgressBar();
        int type = (Integer) params[0];
        switch (type) {
            /**
             * 开始计时
             */
            case TaskType.TS_StartTimer:
                OneResultEntity resultEntityStartTimer = (OneResultEntity) params[1];
                if (resultEntityStartTimer.getResult() == 0) {
                    Toast(getApplicationContext(), resultEntityStartTimer.getResultInfo());
                } else if (resultEntityStartTimer.getResult() == 1) {
                    // On success the entity is a SubScheduleEntity with the server's begin time;
                    // storing it in timerTime switches onClick to the add-student branch.
                    SubScheduleEntity one = (SubScheduleEntity) resultEntityStartTimer.getEntity();
                    tvStartTime.setText(one.getTrainBeginTime());
                    timerTime.setTrainBeginTime(one.getTrainBeginTime());
                    // Timing now runs, so the start button is locked as on reopening.
                    rbtn_StartTimer.setClickable(false);
                    rbtn_StartTimer.setBackgroundResource(R.drawable.timer_start_pressed);
                    // For a fresh session second is still 0, so the chronometer restarts at 00:00
                    // just as the tick loop starts.
                    chronometer.setBase(SystemClock.elapsedRealtime() - second * 1000);
                    startTimerUpdateUi();
                    startChronometerUpdateUi();
                } else if (resultEntityStartTimer.getResult() == -1) {
                    Toast(getApplicationContext(), "请稍后重试!");
                }
                break;
            /**
             * 结束计时
             */
            case TaskType.TS_EndTimer:
                ResultEntity resultEntityEndTimer = (ResultEntity) params[1];
                if (resultEntityEndTimer.getResult() == 0) {
                    Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());
                } else if (resultEntityEndTimer.getResult() == 1) {
                    Toast(getApplicationContext(), resultEntityEndTimer.getResultInfo());
                    // Both clocks stop before finish, so no tick is posted to the closing screen.
                    pauseTimerUpdateUi();
                    pauseChronometerUpdateUi();
                    finish();
                } else if (resultEntityEndTimer.getResult() == -1) {
                    Toast(getApplicationContext(), "请稍后重试!");
                }
                break;

            case TaskType.TS_GetFindStudent:
                // When ConstantsUtil.NetworkStatus is false, only the network toast is shown and
                // params[1] is not read.
                if (ConstantsUtil.NetworkStatus) {
                    DatalistResultEntity resultEntity_appraise = (DatalistResultEntity) params[1];
                    if (resultEntity_appraise.getResult() == 0) {
                        Toast(getApplicationContext(), resultEntity_appraise.getResultInfo());
                    } else if (resultEntity_appraise.getResult() == 1) {
                        // This local list hides the field of the same name; the field is untouched
                        // and the list goes whole to ScheduleAddStudentActivity.
                        List<ScheduleTimerStudentEntity> scheduleTimerStudentList = (ArrayList<ScheduleTimerStudentEntity>) resultEntity_appraise.getDataList();
                        if (scheduleTimerStudentList.size() == 0) {
                            Toast(getApplicationContext(), "暂无可新增的学员");
                        } else {
                            Intent mIntent = new Intent();
                            mIntent.setClass(this, ScheduleAddStudentActivity.class);

                            mIntent.addFlags(0);
                            mIntent.putExtra("studentList", (Serializable) scheduleTimerStudentList);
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

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The chronometer ticks about once a second, so second counts about the seconds shown.
        second += 1;
        // Below one hour the chronometer text is MM:SS. From 3600 s on it has an hour field,
        // H:MM:SS, so the split yields three parts instead of two. The text's own parts pick the
        // branch, since the ticks of setBase and start put second ahead of the text.
        if (chronometer.getText().toString().split(":").length < 3) {
            int min = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
            int sec = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
            // Displayed time in seconds, for example 01:30 gives 1 * 60 + 30 = 90.
            int ml = min * 60 + sec;
        } else {
            int hour = Integer.parseInt(chronometer.getText().toString().split(":")[0]);
            int min = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
            int sec = Integer.parseInt(chronometer.getText().toString().split(":")[2]);
            // For example 1:02:03 gives 3600 + 120 + 3 = 3723 seconds.
            int ml = hour * 60 * 60 + min * 60 + sec;
        }
    }

    /**
     * Created when the activity is constructed, so it runs on that thread's looper; this is where
     * the timer thread's messages are turned into UI changes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each message is one tenth. For example, at mlCount 754, totalSec is 75,
                    // yushu 4, min 1 and sec 15, so "01:15" is shown and the dial ends at 452.4
                    // degrees.
                    mlCount++;
                    int totalSec = (int) (mlCount / 10);
                    int yushu = (int) (mlCount % 10);
                    int min = totalSec / 60;
                    int sec = totalSec % 60;
                    try {
                        // Rotates about the view centre from predegree to the new angle over 100
                        // ms, the tick period, and setFillAfter keeps the final angle between
                        // ticks.
                        rotateAnimation = new RotateAnimation(predegree, (float) (0.6 * mlCount), Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(100);
                        rotateAnimation.setFillAfter(true);
                        min_progress_hand.startAnimation(rotateAnimation);
                        min_progress.startAnimation(rotateAnimation);

                        // The pattern prints only min and sec; yushu is passed as an extra
                        // argument and not printed.
                        tvTime.setText(String.format("%1$02d:%2$02d", min, sec, yushu));
                        // Stored as the start angle for the next tick's animation.
                        predegree = (float) (0.6 * mlCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Declared after the handler, but injected with every other field by ViewUtils.inject in
     * onCreate, before any tick can reach the handler.
     */
    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    @Override
    protected void onDestroy() {
        // The timer thread would keep posting ticks to this screen's handler after it is gone.
        if (timer != null) {
            pauseTimerUpdateUi();
        }
        super.onDestroy();
    }

    @Override
    protected boolean validateData() {
        // Only emptiness is checked; an empty list shows a toast and returns false, so startTimer
        // is not called.
        boolean flag = true;
        if (scheduleTimerStudentList.size() == 0) {
            flag = false;
            Toast(getApplicationContext(), "请选择要开始计时的学员");
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonListModel curSelectListModel = null;
        CommonModel commonModel = null;
        StringBuffer sb = new StringBuffer();
        ScheduleTimerStudentEntity scheduleTimerStudentEntity;
        // Any result other than RESULT_OK, such as a cancel, leaves the list and labels unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case resultUpdateStudent:
                    /**
                     * 更新学员界面
                     */
                    curSelectListModel = (CommonListModel) data.getSerializableExtra("CONST_INPNUT");
                    // Rebuilds the field from the returned selection, with ids and names only, and
                    // drops the previous entries.
                    List<CommonModel> curSelectModelList = curSelectListModel.getCurSelectModelList();
                    scheduleTimerStudentList = new ArrayList<ScheduleTimerStudentEntity>();
                    for (int i = 0; i < curSelectModelList.size(); i++) {
                        commonModel = curSelectModelList.get(i);
                        ScheduleTimerStudentEntity studentEntity = new ScheduleTimerStudentEntity();
                        studentEntity.setTrainsScheduleItemStudentId(commonModel.getId());
                        studentEntity.setName(commonModel.getDisplayName());
                        scheduleTimerStudentList.add(studentEntity);
                    }
                    // 展示学员UI
                    for (ScheduleTimerStudentEntity scheduleTimerStudent2 : scheduleTimerStudentList) {
                        sb.append(scheduleTimerStudent2.getName());
                        sb.append(",");
                    }
                    // Same comma join as in initView, then shown in place of the old label.
                    String studentNameLists = StringUtils.deleteCommaEndAndStart(sb.toString());
                    tvUpdateStudent.setText(studentNameLists);
                    break;
                case resultAddStudent:
                    // The added student's name is appended to the label after a comma, e.g. "A,B"
                    // becomes "A,B,C", or ",C" if the label was empty. scheduleTimerStudentList is
                    // not changed here.
                    scheduleTimerStudentEntity = (ScheduleTimerStudentEntity) data.getSerializableExtra("scheduleTimerStudent");
                    tvUpdateStudent.setText(tvUpdateStudent.getText().toString() + "," + scheduleTimerStudentEntity.getName());
                    break;
                default:
                    break;
            }
        }
    }
}
