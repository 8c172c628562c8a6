/*
 * Routes a risk-control prompt from an Activity to one of two verification UIs on the UI thread.
 * Type 1 opens the SMS verification activity unless it is already on top; type 2 builds and starts
 * a GeetestDialog. The server node is a process-wide static that setServerNode must set before
 * prompt to take effect. HeaderBuilder builds the header map that both paths receive.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RiskCtrlPromptProxy {

  public static final int NODE_CHINA = 0;

  public static final int NODE_NORTH_AMERICA = 1;

  private static int sServerNode = NODE_CHINA;

  private static Locale locale = null;

  /**
   * Returns the class name of the most recent task's top activity, or "" when there is none or on
   * any exception.
   */
  private static String getTopActivityClassName(Context context) {
    try {
      ActivityManager am = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
      if (taskInfos != null && taskInfos.size() > 0
          && taskInfos.get(0) != null
          && taskInfos.get(0).topActivity != null) {
        return taskInfos.get(0).topActivity.getClassName();

      }
    } catch (Exception ex) {

    }
    return "";
  }

  public static void prompt(Context context, Map<String, String> header, long verifyId,
      int type) {
    // Uses the default service host.
    prompt(context, "https://riskctrl-api.example", header, verifyId, type);
  }

  /**
   * prompt overwrites this field with the context's current locale before using it, so a value set
   * here does not persist past the next prompt.
   */
  public static void setLocale(Locale locale) {
    RiskCtrlPromptProxy.locale = locale;
  }

  public static void setServerNode(int node) {
    sServerNode = node;
  }

  public static void prompt(Context context, String host, Map<String, String> header,
      long verifyId, int type) {
    if (context == null) {
      return;
    }
    // Non-Activity contexts are dropped silently, since the work below needs runOnUiThread.
    if (!(context instanceof Activity)) {
      return;
    }
    ((Activity) context).runOnUiThread(() -> {
      locale = context.getResources().getConfiguration().locale;
      // Creating a WebView may change the locale, so the saved one is applied again afterwards
      final WebView webView = new WebView(context);
      webView.destroy();
      // Reapplies the locale captured before the WebView was created to the context's resources.
      Configuration config = context.getResources().getConfiguration();
      config.setLocale(locale);
      context.createConfigurationContext(config);
      context.getResources().updateConfiguration(config,
          context.getResources().getDisplayMetrics());
      if (type == 1) {
        // Matches on the simple class name so a second SMS activity is not stacked on top of one
        // already showing.
        if (!getTopActivityClassName(context)
            .contains(VerifyBySendSmsActivity.class.getSimpleName())) {
          Intent intent = new Intent(context, VerifyBySendSmsActivity.class);
          intent.putExtra("INTENT_KEY_VERIFY_TOKEN", verifyId);
          intent.putExtra("INTENT_KEY_VERIFY_URL", host);
          // The cast requires a Serializable map, such as the HashMap from HeaderBuilder.
          intent.putExtra("INTENT_KEY_HTTP_HEADERS", (Serializable) header);
          // NEW_TASK is set on the intent before it is started from the context.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      } else if (type == 2) {
        // Builder.build throws IllegalArgumentException for null or empty headers, inside this
        // UI-thread runnable. Type values other than 1 and 2 do nothing.
        if (context instanceof Activity) {
          new GeetestDialog.Builder(context)
              .headers(header)
              .host(host)
              .serverNode(sServerNode)
              .verifyId(verifyId)
              .build()
              .customVerity();
        }
      }
    });
  }


  public static class HeaderBuilder {

    private final Map<String, String> headers = new HashMap<>(13);

    public HeaderBuilder appID(String appID) {
      // Each setter puts one fixed key; setting the same key twice keeps the last value.
      headers.put("appID", appID);
      return this;
    }

    public Map<String, String> build() {
      // Returns the builder's own map, so calling a setter after build changes a map already
      // handed out.
      return this.headers;
    }

    public HeaderBuilder channel(String channel) {
      headers.put("channel", channel);
      return this;
    }


    public HeaderBuilder clientVersion(String clientVersion) {
      headers.put("clientVersion", clientVersion);
      return this;
    }

    public HeaderBuilder deviceID(String deviceID) {
      headers.put("deviceID", deviceID);
      return this;
    }

    public HeaderBuilder deviceType(String deviceType) {
      headers.put("deviceType", deviceType);
      return this;
    }

    public HeaderBuilder lang(String lang) {
      headers.put("lang", lang);
      return this;
    }


    public HeaderBuilder sessionKey(String sessionKey) {
      headers.put("sessionKey", sessionKey);
      return this;
    }

    public HeaderBuilder stage(String stage) {
      headers.put("stage", stage);
      return this;
    }


    public HeaderBuilder subAppID(String subAppID) {
      headers.put("subAppID", subAppID);
      return this;
    }

    public HeaderBuilder token(String token) {
      headers.put("token", token);
      return this;
    }

    public HeaderBuilder traceID(String traceID) {
      headers.put("traceID", traceID);
      return this;
    }

    public HeaderBuilder uid(String uid) {
      headers.put("uid", uid);
      return this;
    }

    public HeaderBuilder uniqueId(String uniqueId) {
      headers.put("uniqueId", uniqueId);
      return this;
    }
  }
}
