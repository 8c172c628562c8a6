/*
 * Collects the app's activity classes whose manifest meta-data sets showPartyFloat to true; the
 * party float manager uses them as window filters.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ShowHelper {

    private static final String KEY_SHOW_PARTY_FLOAT = "showPartyFloat";

    public static List<Class> getShowFloatActivities(Context mContext) {
        List<Class> val = new ArrayList<Class>();
        PackageManager packageManager;
        if (mContext != null) {
            packageManager = mContext.getPackageManager();
            try {
                // Any failure is printed and stops the scan, so the list can be empty or partial.
                // A null context returns an empty list.
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                ActivityInfo[] activities = packageInfo.activities;
                for (ActivityInfo activityInfo : activities) {
                    if (activityInfo.metaData != null && activityInfo.metaData.getBoolean(KEY_SHOW_PARTY_FLOAT)) {
                        val.add(Class.forName(activityInfo.name));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return val;
    }
    
}
