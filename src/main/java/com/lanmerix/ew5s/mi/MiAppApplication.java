/*
 * Holds one static list of activities that callers register and unregister, so code can count them
 * or finish them all at once.
 */
package com.lanmerix.ew5s.mi;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;

public class MiAppApplication extends MultiDexApplication {
    private static ArrayList<Activity> activityArrayList ;
    @Override
    public void onCreate() {
        super.onCreate();
        // The list exists only after this runs, so static calls made before it would hit a null
        // list.
        activityArrayList = new ArrayList();

    }
    public  static  void addActivity(Activity activity)
    {
        activityArrayList.add(activity);
    }
    public  static  void removeActivity(Activity activity)
    {
        activityArrayList.remove(activity);
    }
    public static void removeAllActivities()
    {
        for(Activity a:activityArrayList)
        {
            a.finish();
        }
    }
    public static int listSize()
    {
        return activityArrayList.size();
    }
}
