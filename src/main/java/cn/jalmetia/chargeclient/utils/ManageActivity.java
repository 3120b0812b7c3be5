/*
 * Singleton registry of activities added by callers, so that exit can finish all the ones still
 * alive at once.
 */
package cn.jalmetia.chargeclient.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的Activity，退出时全部关闭
 */
public class ManageActivity {

	private static ManageActivity instance;

	/**
	 * Weak references keep the registry from holding finished activities in memory; entries whose
	 * activity was collected are skipped at exit.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private ManageActivity() {
	}

	public static synchronized ManageActivity getInstance() {
		if (instance == null) {
			instance = new ManageActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
