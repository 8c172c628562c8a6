/*
 * Turns a failed image load into a failure type and a message, and posts them with the URL and a
 * network label as the "EVENT_SUPPORT_IMAGE_LOAD" event. postRds calls findReason, which walks the
 * GlideException cause tree, appends messages to a StringBuilder and returns "download", "decode",
 * "cache" or "". networkType is static state set by setNetWork, both here and from
 * CustomImageSizeModel's network receiver.
 */
package com.dorvinia.cylavik.library.glide.rds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.dorvinia.cylavik.library.XLog;
import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsParam;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.lang.reflect.Field;

public class GlideRdsUtil {
  /**
   * "N/A" means it has never been set, and postRds fills it in on first use; "" marks an
   * unrecognised network class.
   */
  private static String networkType = "N/A";
  private static final int FAIL = 0;

  /**
   * Checks run in order. A non-Glide exception returns its own message and appends its cause's
   * message. A GlideException with no causes returns "download", and a "Failed LoadPath" or
   * "Failed DecodePath" message returns "decode". A readable data source is mapped to a reason;
   * otherwise the causes are searched.
   */
  private static String findReason(@NonNull Exception e, @NonNull StringBuilder stringBuilder) {
    if (!(e instanceof GlideException)) {
      Throwable throwable = e.getCause();
      if (throwable != null) {
        stringBuilder.append(throwable.getMessage());
      }
      return e.getMessage();
    }
    GlideException exception = (GlideException) e;
    if (exception.getCauses() == null || exception.getCauses().isEmpty()) {
      stringBuilder.append(exception.getMessage());
      return "download";
    }
    if (exception.getMessage().contains("Failed LoadPath") || exception.getMessage().contains("Failed DecodePath")) {
      setExceptionMessage(exception, stringBuilder);
      return "decode";
    }

    DataSource dataSource = getDataSource(exception);
    if (dataSource != null) {
      setExceptionMessage(exception, stringBuilder);
      return getReasonFromDataSource(dataSource);
    } else {
      for (Throwable throwable : exception.getCauses()) {
        if (throwable instanceof GlideException) {
          // The first non-empty reason from a nested GlideException wins. Messages from non-Glide
          // causes earlier in the list are already appended, each followed by ";".
          String reason = findReason((GlideException) throwable, stringBuilder);
          if (!TextUtils.isEmpty(reason)) {
            return reason;
          }
        } else {
          stringBuilder.append(throwable.getMessage());
          stringBuilder.append(";");
        }
      }
      return "";
    }
  }

  @Nullable
  private static DataSource getDataSource(GlideException customGlideException) {
    try {
      Field dataSourceField = GlideException.class.getDeclaredField("dataSource");
      dataSourceField.setAccessible(true);
      return (DataSource) dataSourceField.get(customGlideException);
    } catch (Exception e) {
      return null;
    }
  }

  @NonNull
  private static String getReasonFromDataSource(@NonNull DataSource dataSource) {
    switch (dataSource) {
      case LOCAL:
        return "decode";
      case REMOTE:
        return "download";
      case DATA_DISK_CACHE:
      case RESOURCE_DISK_CACHE:
      case MEMORY_CACHE:
        return "cache";
      default:
        return "";
    }
  }

  /**
   * A null exception becomes a causeless GlideException, so its reason is "download". The log line
   * is written even without a URL, but an empty URL returns before anything is posted.
   */
  public static void postRds(Exception exception, String url) {
    if (exception == null) {
      exception = new GlideException("UnKnow");
    }

    StringBuilder stringBuilder = new StringBuilder();
    final String failReason = findReason(exception, stringBuilder);
    if (networkType.equals("N/A")) {
      setNetWork(ConnectivityUtils.getNetworkClass());
    }
    if (XLog.isOpenLogcat) {
      XLog.d(failReason + ", " + stringBuilder + " - " + networkType);
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
  
    final String finalUrl = url;
    final StringBuilder finalStringbuilder = stringBuilder;
    // networkType is a static read inside get(), so the posted label is whatever is set when the
    // agent calls get(), not necessarily when postRds ran.
    RdsAgentFactory.getRdsAgent().postEvent("EVENT_SUPPORT_IMAGE_LOAD", new RdsAgent.RdsParamCallback() {
      @Override
      public RdsParam get() {
        return RdsParam.create("url", finalUrl)
                .put("network", networkType)
                .put("loadStatus", FAIL)
                .put("failType", failReason)
                .put("msg", finalStringbuilder.toString());
      }
    });
  }

  /**
   * Walks causes depth first. A leaf with no causes appends its cause's message plus ";", or else
   * its own message with no separator.
   */
  private static void setExceptionMessage(@NonNull GlideException exception, StringBuilder stringBuilder) {
    if (exception.getCauses() == null || exception.getCauses().isEmpty()) {
      if (exception.getCause() != null) {
        stringBuilder.append(exception.getCause().getMessage()).append(";");
      } else {
        stringBuilder.append(exception.getMessage());
      }
      return;
    }

    for (Throwable throwable : exception.getCauses()) {
      if (throwable instanceof GlideException) {
        setExceptionMessage((GlideException) throwable, stringBuilder);
      } else {
        stringBuilder.append(throwable.getMessage()).append(";");
      }

    }
  }

  /**
   * Uses the same network class codes that CommonResizeRule.resize branches on.
   */
  public static void setNetWork(int networkClass) {
    switch (networkClass) {
      case 1:
        networkType = "2G";
        break;
      case 2:
        networkType = "3G";
        break;
      case 3:
        networkType = "4G";
        break;
      case -101:
        networkType = "WIFI";
        break;
      default:
        networkType = "";
        break;
    }
  }
}
