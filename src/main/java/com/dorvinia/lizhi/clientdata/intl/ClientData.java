/*
 * Sends the "ClientData" tracking event at most once per calendar day, remembering the day it last
 * sent in a private SharedPreferences file. postClientData checks the stored day, builds the
 * payload (BaseInfo device fields plus an "extras" string holding CPU, display and storage JSON),
 * sends it through LZTracker at once, then stores today's day. Build time and build failures are
 * reported to Monitor under the same event name.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhi.tracker.LZTracker;
import com.dorvinia.lizhi.tracker.monitor.Monitor;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientData {
    /**
     * Shared as the tracker event name and as the Monitor key for duration and exceptions.
     */
    private static final String CLIENT_EVENT = "ClientData";

    private ClientData() {
    } // no instance

    /**
     * Any Throwable while filling is caught, so a partly filled object is still returned and sent.
     */
    private static JSONObject getClientData(String smid) {
        long startTime = System.currentTimeMillis();

        JSONObject o = new JSONObject();
        try {
            new BaseInfo().fillDeviceInfo(o);
            o.put("extras", getExtras(smid));
        } catch (Throwable e) {
            Logz.tag("SA.LZTracker").e(e);
            Monitor.INSTANCE.exception(CLIENT_EVENT, "ClientData-Intl", e);
        }

        // Elapsed milliseconds are divided by 100 and rounded, so the duration is in tenths of a
        // second: 1234 ms gives 12.34, reported as 12.
        Monitor.INSTANCE.duration(CLIENT_EVENT,
                Math.round((System.currentTimeMillis() - startTime) / 100.0f)
        );

        return o;
    }

    /**
     * Day of year is not zero-padded, so the key is the year, a slash and a number from 1 to 366;
     * it changes each calendar day and is never equal to the empty default.
     */
    private static String getDayAndYear() {
        Calendar calendar = Calendar.getInstance(); // 获得当前日期
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return year + "/" + day;
    }

    /**
     * The extras object is added to the payload as a JSON string, not as a nested object.
     */
    private static String getExtras(String smid) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("smid", smid);
        o.put("cpuinfo", new CpuInfo().collectCpuInfo());
        o.put("display", new DisplayInfo().collectDisplayInfo());
        o.put("space", new MobileSpace().collectSpaceInfo());

        return o.toString();
    }

    /**
     * Any failure, such as a missing context, counts as not yet posted, so errors lean toward
     * sending again.
     */
    private static boolean isTodayPostClientData() {
        try {
            String today = getDayAndYear();
            Context context = ApplicationContext.getContext();
            SharedPreferences sp = context.getSharedPreferences("tracker_client_data_setter",
                    Context.MODE_PRIVATE);
            String postDay = sp.getString("post_day_and_year", "");
            Object objs[] = {today, postDay};
            LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/ClientData");
            LogzTagUtils.d("SA. isTodayPostClientData today=%s, postDay=%s", objs);
            if (today.equals(postDay)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Today's mark is written only after trackImmediate returns; if building or sending throws,
     * the day stays unmarked and the next call tries again.
     */
    public static void postClientData(String smid) {
        if (isTodayPostClientData()) {
            Logz.tag("SA.LZTracker").i((Object) "ClientData has post!");
        } else {
            LZTracker.INSTANCE.trackImmediate(CLIENT_EVENT, getClientData(smid));
            setTodayIsPostClientData();
            Logz.tag("SA.LZTracker").i((Object) "ClientData is post!");
        }
    }

    /**
     * Runs the same once-a-day check and send on the ASYNC executor, so the caller's thread does
     * no file or service work.
     */
    public static void postClientDataAsync(final String smid) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                postClientData(smid);
            }
        });
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; postClientData ignores
     * this result.
     */
    private static boolean setTodayIsPostClientData() {
        try {
            String today = getDayAndYear();
            Context context = ApplicationContext.getContext();
            SharedPreferences sp = context.getSharedPreferences("tracker_client_data_setter",
                    Context.MODE_PRIVATE);
            return sp.edit().putString("post_day_and_year", today).commit();
        } catch (Exception e) {
            return false;
        }
    }
}
