/*
 * Groups three broadcast receivers that react to system events, plus a static runnable that posts
 * a sync notification. BootReceiver logs the action and process id, calls
 * AlarmReceiver.stopAwaker, and then kills its own process. ConnectionReceiver queues an IP report
 * on an IO pool thread. If Core holds a network-state object, it also tells that object whether
 * the active network is connected. Each onReceive first hands its arguments to
 * PushAutoTrackHelper.
 */
package com.dorvinia.squeak.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.quasafen.network.Core;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ITRDSUtils;

public class LZReceivers {
    public static final String TAG = "Boot_Bump";
    /**
     * Sends an explicit intent to NotifyReceiver through the application context. The intent
     * carries option type 2, uin 0, a null response buffer and skey, and a flag marking it as
     * coming from an event.
     */
    private static Runnable notifyToSyncRun = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ApplicationContext.getContext(), NotifyReceiver.class);
            intent.putExtra("notify_option_type", 2);
            intent.putExtra("notify_uin", 0);
            intent.putExtra("notify_respBuf", (byte[]) null);
            intent.putExtra("notify_skey", (String) null);
            intent.putExtra("notify_from_event", true);
            ApplicationContext.getContext().sendBroadcast(intent);
        }
    };


    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The tag is set before each log call, so that call logs under this receiver's class
            // path.
            LogzTagUtils.setTag("com/dorvinia/squeak/boot/LZReceivers$BootReceiver");
            LogzTagUtils.i("receive broadcast action = %s, pid=%d", intent.getAction(),
                    android.os.Process.myPid());

            AlarmReceiver.stopAwaker(context);

            // Killing the process ends everything after this point, so the log and stopAwaker must
            // come first.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        public static void bumper(Context context) {

        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        }

        public static void keepAwake() {

        }

        public static void stopBumper(Context context) {

        }

        public static void stopAwaker(Context context) {

        }
    }

    public static class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            LogzTagUtils.setTag("com/dorvinia/squeak/boot/LZReceivers$ConnectionReceiver");
            LogzTagUtils.i("onReceive threadID: %d", Thread.currentThread().getId());

            // onReceive runs on the main thread, so the IP report goes to the IO pool instead of
            // blocking it.
            TiyaIOThreadExecutor.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ITRDSUtils.reportMyip();
                }
            });
            // With no network-state object in Core, the connectivity check is skipped; the IP
            // report above is still queued.
            if (Core.getNetWorkState() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        ApplicationContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only the CONNECTED state counts as available. A null active network, or a state
                // such as CONNECTING, takes the false branch.
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/LZReceivers$ConnectionReceiver");
                    LogzTagUtils.i("NetworkAvailable: true");
                    String connectType = networkInfo.getTypeName();
                    String subTypeName = networkInfo.getSubtypeName();

                    Core.getNetWorkState().connection(true);
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/boot/LZReceivers$ConnectionReceiver");
                    LogzTagUtils.i("NetworkAvailable: false");
                    String name = null, sub = null;
                    // Names are read only when networkInfo is non-null, so with no active network
                    // both stay null.
                    if (networkInfo != null) {
                        name = networkInfo.getTypeName();
                    }

                    if (networkInfo != null) {
                        sub = networkInfo.getSubtypeName();
                    }

                    Core.getNetWorkState().connection(false);
                }

            }
        }
    }
}
