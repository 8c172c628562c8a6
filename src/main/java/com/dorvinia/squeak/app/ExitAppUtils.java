package com.dorvinia.squeak.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Exits the app: its screens close (the task goes home) and the process ends.
 */
public class ExitAppUtils {

    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        }
        Process.killProcess(Process.myPid());
    }
}
