// Stand-in for com.wbtech.ums.UmsAgent, the agent class of the Cobub UMS analytics SDK (no registry
// serves it; the tree holds its common/ helpers). Events are appended as JSON to the SDK's event
// cache file through the tree's DiskFileAgent; the SDK's native upload is not reproduced.
package com.wbtech.ums;

import android.content.Context;

import com.wbtech.ums.common.DiskFileAgent;
import com.wbtech.ums.common.Persistent;

import org.json.JSONException;
import org.json.JSONObject;

public class UmsAgent {

    public static final String EVENT_FILE = "eventInfo";

    private UmsAgent() {
    }

    public static void init(Context context) {
        Persistent.saveSessionTime(context);
    }

    public static void bindUserIdentifier(Context context, String identifier) {
        Persistent.setIdentifier(context, identifier);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context == null || eventId == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_identifier", eventId);
            event.put("time", System.currentTimeMillis());
            if (label != null) {
                event.put("label", label);
            }
            DiskFileAgent.saveToFile(context, EVENT_FILE, event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
