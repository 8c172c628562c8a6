/*
 * Collects callers waiting for the overlay permission and answers them all with one result.
 * request answers at once when the permission is held. Otherwise it queues the listener and starts
 * this activity only for the first caller of a round. The activity sends the user to the system
 * settings page, checks the permission again on return and calls every queued listener. A null
 * list means no round is running, and onResult sets it back to null so the next request starts a
 * new round.
 */
package com.example.floatwindow.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent activity that opens the system's overlay-permission page and tells every waiting
 * listener whether the permission was granted.
 */
public class FloatActivity extends Activity {
    private static final int REQUEST_CODE = 756232212;
    /**
     * Null between rounds and guarded by the class lock.
     */
    private static List<PermissionListener> mPermissionListenerList;

    /**
     * When the permission is held, the listener gets onSuccess on the caller's thread and nothing
     * is queued.
     */
    public static synchronized void request(Context context, PermissionListener permissionListener) {
        if (PermissionUtil.hasPermission(context)) {
            permissionListener.onSuccess();
            return;
        }
        if (mPermissionListenerList == null) {
            mPermissionListenerList = new ArrayList<>();
            Intent intent = new Intent(context, FloatActivity.class);
            // NEW_TASK lets a context that is not an activity start this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Listeners that arrive while the settings page is open join the same round.
        mPermissionListenerList.add(permissionListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Android M there is no overlay settings page to open, so the current state is
        // reported straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens the settings page for this app.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            onResult(PermissionUtil.hasPermission(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The result code is not used, because the answer comes from checking the permission
            // again.
            onResult(PermissionUtil.hasPermission(this));
        }
    }

    private void onResult(boolean granted) {
        List<PermissionListener> listeners;
        // The list is taken and cleared under the lock, and the listeners are called outside it. A
        // listener that calls request therefore starts a fresh round instead of joining this one.
        synchronized (FloatActivity.class) {
            listeners = mPermissionListenerList;
            mPermissionListenerList = null;
        }
        if (listeners != null) {
            for (PermissionListener listener : listeners) {
                if (granted) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }
        finish();
    }
}
