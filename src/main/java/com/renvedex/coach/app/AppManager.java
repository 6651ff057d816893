package com.renvedex.coach.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvedex.coach.logic.MainService;

import java.util.Stack;

/**
 * The open screens, in the order they registered; MainService finds the screen for a result
 * here.
 */
public class AppManager {
	/**
	 * Created on the first getAppManager call and kept for the life of the process.
	 */
	private static AppManager instance;
	private Stack<BaseActivity> activityStack = new Stack<BaseActivity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the screen from the stack and finishes it if it is not finishing already.
	 */
	public void finishActivity(BaseActivity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * The most recently registered open screen of class cls, or null.
	 */
	public BaseActivity getActivityByName(Class<?> cls) {
		// Walks from the top, so the newest screen of that class wins when several are open.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}

	/**
	 * Exits the app: finishes every registered screen and the calling one, and stops the request
	 * service.
	 */
	public void AppExit(Context context) {
		// finishActivity removes the peeked screen, so each pass shrinks the stack and the loop
		// ends.
		while (!activityStack.isEmpty()) {
			finishActivity(activityStack.peek());
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		context.stopService(new Intent(context, MainService.class));
	}
}
