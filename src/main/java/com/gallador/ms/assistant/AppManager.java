package com.gallador.ms.assistant;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open screens that register themselves, so the app can close them all on exit.
 */
public class AppManager {
	private static Stack<Activity> mActivityStack;
	private static AppManager mInstance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		mActivityStack.add(activity);
	}

	/**
	 * Finishes the activity (when not already finishing) and forgets it.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			if (mActivityStack != null) {
				mActivityStack.remove(activity);
			}
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every registered activity.
	 */
	public void AppExit(Context context) {
		if (mActivityStack != null) {
			for (Activity activity : mActivityStack) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			mActivityStack.clear();
		}
	}
}
