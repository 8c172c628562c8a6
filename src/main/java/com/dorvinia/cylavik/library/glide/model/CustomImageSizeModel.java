/*
 * Wraps an image URL as a Glide model whose identity is the raw URL, while it holds a resized URL
 * computed on demand by the configured ResizeRule. The nested receiver refreshes the network class
 * shared with CommonResizeRule and the label GlideRdsUtil reports.
 */
package com.dorvinia.cylavik.library.glide.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.library.ImageLoaderConfig;
import com.dorvinia.cylavik.library.XLog;
import com.dorvinia.cylavik.library.glide.loader.SpeedUtil;
import com.dorvinia.cylavik.library.glide.rds.GlideRdsUtil;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;

/**
 * 自定义图片尺寸的 Model
 */
public class CustomImageSizeModel {

  private String url;
  private String sizeUrl;

  /**
   * sizeUrl starts as the raw URL, so getSizeUrl returns it until requestCustomSizeUrl runs.
   */
  public CustomImageSizeModel(String url) {
    this.url = url;
    this.sizeUrl = url;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o instanceof CustomImageSizeModel) {
      if (null != url) {
        return url.equals(((CustomImageSizeModel) o).url);
      } else {
        return ((CustomImageSizeModel) o).url == null ? true : false;
      }
    }
    return super.equals(o);
  }

  public String getSizeUrl() {
    return sizeUrl;

  }

  @Override
  public int hashCode() {
    return null == url ? 0 : url.hashCode();
  }

  /**
   * 获取尺寸处理后的 url
   */
  public String requestCustomSizeUrl(int width, int height) {
    XLog.d("CustomImageSizeModel before requestCustomSizeUrl  url = %s ,width=%s ,height=%s", url, width, height);
    ImageLoaderConfig.ResizeRule resizeRule = ImageLoaderConfig.getInstance().getResizeRule();
    if (null != resizeRule) {
      sizeUrl = resizeRule.resize(url, width, height);
    }
    XLog.d("CustomImageSizeModel after requestCustomSizeUrl  url = %s ,width=%s ,height=%s,cost=%s", sizeUrl, width, height, SpeedUtil.getInstance().getCost());
    return sizeUrl;
  }

  /**
   * Writes the static networkClass that later resize calls read, and updates GlideRdsUtil's label,
   * so both follow the new connection.
   */
  public static class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      CommonResizeRule.networkClass = ConnectivityUtils.getNetworkClass();
      XLog.d("CustomImageSizeModel network type = %s", CommonResizeRule.networkClass);
      GlideRdsUtil.setNetWork(CommonResizeRule.networkClass);
    }
  }
}
