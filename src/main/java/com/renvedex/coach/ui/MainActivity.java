/*
 * Hosts three tabs (schedule, exam booking and user center) switched from a radio group and, when
 * the stored user settings turn tracking on, gathers fixes from the Baidu location client into a
 * shared list and uploads them in batches. Each fix is added by MyLocationListener. Once the list
 * holds locusNum fixes, uploadLocation sends a snapshot of it on a background thread and the
 * client is stopped. The server result comes back through handler on the main thread, which clears
 * the list on success and restarts the client. A push message receiver is registered in onCreate
 * and unregistered in onDestroy, and a double back press exits the app.
 */
package com.renvedex.coach.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvedex.coach.R;
import com.renvedex.coach.app.AppManager;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.Location;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.entity.UploadLocation;
import com.renvedex.coach.jpush.ExampleUtil;
import com.renvedex.coach.logic.HttpInterface;
import com.renvedex.coach.ui.schedule.ScheduleActivity;
import com.renvedex.coach.ui.subscribe.exam.SubscribeExamActivity;
import com.renvedex.coach.ui.usercenter.UserCenterActivity;
import com.renvedex.coach.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 描述:教练员的中控
 */
public class MainActivity extends TabActivity {
	/**
	 * tabTag
	 */
	public static final String TAB_Schedule = "Schedule";
	public static final String TAB_Owner = "Owner";
	public static final String TAB_Exam = "Exam";
	private TabHost mTabHost;
	@ViewInject(R.id.tabHostRadioGroup)
	private RadioGroup tabHost_radioGroup;
	/**
	 * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
	 * press always land in the toast branch, since the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;
	public LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	private boolean isFirstLoc = true;
	/**
	 * isOpenLocus, locusSec and locusNum are copied once from the stored user entity in onCreate.
	 * locusSec is the number of seconds between fixes, and locusNum is how many fixes make one
	 * upload batch.
	 */
	private Integer isOpenLocus;
	private Integer locusSec;
	private Integer locusNum;
	/**
	 * Written by the location callback, read and cleared by the upload thread and handler. The
	 * synchronized wrapper makes each single add, clear or copy atomic, and the upload iterates
	 * over a copy rather than this list.
	 */
	private List<Location> locationList = Collections.synchronizedList(new ArrayList<Location>());
	private Handler gpsHandler = new Handler();
	private Runnable gpsRunnable = new Runnable() {
		@Override
		public void run() {
			int polltime = InitApplication.mSpUtil.getUserEntity().getLocusSec();
			update();
			gpsHandler.postDelayed(this, polltime * 1000);
		}

		void update() {
			try {
				uploadLocation();
			} catch (Exception e) {

			}
		}
	};
	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.renvedex.coach.jpush.MESSAGE_RECEIVED_ACTION";
	/**
	 * Set true in onResume and false in onPause, so it tells whether this activity is currently
	 * shown.
	 */
	public static boolean isForeground = false;
	/**
	 * Runs on the main thread with the result posted by the upload thread; a result of 1 clears
	 * the batch. Location restarts whatever the result, so a failed batch is sent again with the
	 * next fix.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The result object is only read when ConstantsUtil.NetworkStatus is true; otherwise
			// the list is left as it is.
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) msg.obj;
				if (resultEntity.getResult() == 1) {
					locationList.clear();
				}
			}
			mLocationClient.start();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		mTabHost = this.getTabHost();
		initTabWidget();
		initSystemBarColor();
		registerMessageReceiver();
		// These values are read once here, and InitLocation and the listener use these copies
		// rather than rereading the stored user.
		isOpenLocus = InitApplication.mSpUtil.getUserEntity().getIsOpenLocus();
		locusNum = InitApplication.mSpUtil.getUserEntity().getLocusNum();
		locusSec = InitApplication.mSpUtil.getUserEntity().getLocusSec();
		// Tracking starts only when the stored flag is 1 (打开); otherwise mLocationClient stays
		// null and every use of it must check for that.
		if (isOpenLocus != null && isOpenLocus == 1) {
			mLocationClient = new LocationClient(this);
			InitLocation();
		}
	}

	/**
	 * Tabs are added in the order schedule, exam, user center. Each tab's content is its own
	 * activity started from an Intent. The tags set here must match the ones onCheckedChanged
	 * selects by.
	 */
	private void initTabWidget() {
		TabHost.TabSpec ts2 = mTabHost.newTabSpec(TAB_Schedule);
		ts2.setIndicator(TAB_Schedule);
		Intent intent2 = new Intent(this, ScheduleActivity.class);
		ts2.setContent(intent2);
		mTabHost.addTab(ts2);
		TabHost.TabSpec ts1 = mTabHost.newTabSpec(TAB_Exam);
		ts1.setIndicator(TAB_Exam);
		ts1.setContent(new Intent(this, SubscribeExamActivity.class));
		mTabHost.addTab(ts1);
		// 用户中心
		TabHost.TabSpec ts3 = mTabHost.newTabSpec(TAB_Owner);
		ts3.setIndicator(TAB_Owner);
		Intent intent3 = new Intent(this, UserCenterActivity.class);
		ts3.setContent(intent3);
		mTabHost.addTab(ts3);
	}

	/**
	 * Maps each radio button id to a tab tag; any other id leaves the current tab unchanged.
	 */
	@OnRadioGroupCheckedChange(R.id.tabHostRadioGroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tabHostSchedule:
			mTabHost.setCurrentTabByTag(TAB_Schedule);
			break;
		case R.id.tabHostExam:
			mTabHost.setCurrentTabByTag(TAB_Exam);
			break;
		case R.id.tabHostOwner:
			mTabHost.setCurrentTabByTag(TAB_Owner);
			break;
		default:
			break;
		}
	}

	/**
	 * Configures the client for GPS-enabled high accuracy mode with the bd09ll coordinate type and
	 * addresses. The scan span is locusSec in ms, so locusSec 30 gives a request every 30000 ms.
	 * When locusSec is null, the option keeps its own default span. The listener is registered
	 * before the client starts.
	 */
	private void InitLocation() {
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		if (locusSec != null) {
			option.setScanSpan(locusSec * 1000);
		}
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Copies time, type, latitude, longitude and radius from every fix. GPS fixes also get speed,
	 * satellite count, direction, and the city as the address string. Network fixes get the full
	 * address and the operator. Any other type keeps only the common fields.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Location mLocation = new Location();
			mLocation.setTime(location.getTime());
			mLocation.setLocType(location.getLocType());
			mLocation.setLatitude(location.getLatitude());
			mLocation.setLongitude(location.getLongitude());
			mLocation.setRadius(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				mLocation.setSpeed(location.getSpeed());
				mLocation.setSatelliteNumber(location.getSatelliteNumber());
				mLocation.setAddrStr(location.getCity());
				mLocation.setDirection(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				mLocation.setAddrStr(location.getAddrStr());
				mLocation.setOperators(location.getOperators());
			}
			locationList.add(mLocation);
			// The fix stays in the list even when no user is stored, but no upload is started for
			// it.
			if (InitApplication.mSpUtil.getUserEntity() == null) {
				return;
			}
			// With locusNum null, fixes only accumulate and no upload starts from here. Example:
			// locusNum 5, so the fifth fix triggers an upload. If that batch is not cleared, the
			// next fix after restart makes 6, which is still at least 5, and uploads again.
			if (locusNum != null) {
				// At least locusNum, so fixes kept after a failed upload go with the next one.
				// Stopping here pauses collection until the handler restarts it after the upload.
				if (locationList.size() >= locusNum) {
					uploadLocation();
					mLocationClient.stop();
				}
				isFirstLoc = false;
			}
		}
	}

	private void autoPolling() {
		gpsHandler.post(gpsRunnable);
	}

	/**
	 * Each call starts a new thread. The thread builds one UploadLocation per fix in a snapshot,
	 * with the trainer id, lat, lng, time, car id 0 and the stored car number. It wraps them as
	 * the locusList of one UploadLocation and posts it to ConstantsUtil.AddLocus. Only a non-null
	 * result is passed on to handler.
	 */
	private void uploadLocation() {
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10);
						final List<UploadLocation> uploadLocationList = new ArrayList<UploadLocation>();
						if (InitApplication.mSpUtil.getUserEntity() == null) {
							return;
						}
						// A copy is iterated so fixes added by the listener meanwhile cannot
						// disturb the loop.
						for (Location location : new ArrayList<Location>(locationList)) {
							UploadLocation oploadLocation = new UploadLocation();
							oploadLocation.setTrainersId(
									InitApplication.mSpUtil.getUserEntity().getId());
							oploadLocation.setLat(location.getLatitude());
							oploadLocation.setLng(location.getLongitude());
							oploadLocation.setHappenTime(location.getTime());
							oploadLocation.setCarId(0);
							oploadLocation.setCarName(InitApplication.mSpUtil.getCarNum());
							uploadLocationList.add(oploadLocation);
						}
						UploadLocation uploadLocation = new UploadLocation();
						uploadLocation.setLocusList(uploadLocationList);
						ResultEntity resultUploadLocation = HttpInterface
								.commHttpInfList(uploadLocation, ConstantsUtil.AddLocus);
						if (resultUploadLocation != null) {
							Message message = handler.obtainMessage();
							message.obj = resultUploadLocation;
							handler.sendMessage(message);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * On API 19 and above, makes the status and navigation bars translucent and tints the status
	 * bar with theme_bg_color. On older versions nothing changes.
	 */
	protected void initSystemBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.theme_bg_color));
		}
	}

	/**
	 * Only the back key's ACTION_DOWN is handled here, and it returns true in both branches, so
	 * the default back handling never runs. Every other key, and back's ACTION_UP, go to super.
	 * Example: exitTime 0 and a press at 10000 shows the toast and sets exitTime to 10000. A press
	 * at 11500 (diff 1500) exits, while one at 12500 would show the toast again.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean dispatch = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Two back presses within 2000 ms exit the app; the first only shows a toast, and
				// the second also stops location updates.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), R.string.app_exit,
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					if (mLocationClient != null) {
						mLocationClient.stop();
					}
					AppManager.getAppManager().AppExit(MainActivity.this);
				}
				return dispatch;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Acts only on intents whose action is MESSAGE_RECEIVED_ACTION, reading their message and
	 * extras strings.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	/**
	 * Called once from onCreate. onDestroy unregisters the instance held in mMessageReceiver, so
	 * that field must keep pointing at the registered receiver. Priority 1000 orders it ahead of
	 * lower-priority receivers for ordered broadcasts.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, and stops the location client started there.
		unregisterReceiver(mMessageReceiver);
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}
}
