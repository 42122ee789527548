/*
 * Holds two public static values that any class can change: the number 9 and a list of activities.
 */
package com.dorraria.r2.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	
	public static int num = 9;
	public  static List<Activity> activityList = new ArrayList<Activity>();
}
