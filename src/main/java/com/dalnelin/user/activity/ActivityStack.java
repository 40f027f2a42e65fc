/*
 * Keeps one process-wide, eagerly created ActivityStack, reached through getInstance, that holds a
 * list of Activity objects. addActivity and removeActivity change that list, and clearActivities
 * empties it along with the temporary list.
 */
package com.dalnelin.user.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {

	// 实例化对象
	private static ActivityStack instance = new ActivityStack();

	public static ActivityStack getInstance(){
		return instance;
	}

	// 栈信息
	private ArrayList activities;

	// 临时的Activity，清空栈时一并清除
	private ArrayList temporaryActivities;

	private ActivityStack() {
		activities = new ArrayList();
		temporaryActivities = new ArrayList();
	}

	/**
	 * There is no duplicate check: adding the same activity twice stores it twice, and
	 * removeActivity then drops only the first match.
	 */
	public void addActivity(Activity activity){
		activities.add(activity);
	}

	/**
	 * Returns the backing list itself rather than a copy, so any change made through it alters the
	 * stack.
	 */
	public ArrayList getActivities(){
		return activities;
	}

	public void removeActivity(Activity activity){
		activities.remove(activity);
	}

	public void clearActivities() {
		activities.clear();
		clearTemporaryActivities();
	}
	public void clearTemporaryActivities() {
		temporaryActivities.clear();
	}
	
}
