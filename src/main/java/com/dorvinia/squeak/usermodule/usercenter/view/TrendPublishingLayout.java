/*
 * Shows a post that is still being published: its cover image plus a progress bar driven from
 * outside through setProgress. setMyVoiceNews stores the record and loads its image, preferring a
 * local file path over the remote URL. Its click handler runs only the double-click guard, network
 * check and tracking, and passes no action on.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.usermodule.R;

public class TrendPublishingLayout extends ConstraintLayout implements View.OnClickListener {

  private ImageView ivTrendBg;
  private ProgressBar progressbar;

  private MyVoiceNews myVoiceNews;

  public TrendPublishingLayout(Context context) {
    this(context, null);
  }

  public TrendPublishingLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TrendPublishingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates the publishing layout and keeps the image and progress bar for later updates.
    inflate(context, R.layout.layout_trend_publishing, this);

    ivTrendBg = findViewById(R.id.ivTrendBg);
    progressbar = findViewById(R.id.progressTrendPublish);
  }

  private void updateUI() {
    if (myVoiceNews != null) {
      String imageLocalPath = myVoiceNews.getImagePath();
      String imageUrl;
      if (TextUtils.isEmpty(imageLocalPath)) {
        imageUrl = myVoiceNews.getImageUrl();
      } else {
        imageUrl = imageLocalPath;
      }
      LZImageLoader.getInstance().displayImage(imageUrl, ivTrendBg, ImageOptionsModel.TrendStatusOptions);
    }
  }

  /**
   * Mirrors the failure layout's checks: fast repeats within 500 ms and clicks without network
   * stop early, and each path reports to the analytics tracker.
   */
  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (ButtonUtils.isFastDoubleClick(-1, 500)) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
      ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void setMyVoiceNews(MyVoiceNews myVoiceNews) {
    this.myVoiceNews = myVoiceNews;
    updateUI();
  }

  /**
   * Negative progress or max values are ignored, so the bar keeps its last valid state.
   */
  public void setProgress(int progress, int max) {
    if (progress < 0 || max < 0) {
      return;
    }
    // Logs each update under this class's path as the tag, with progress and max as the two
    // values.
    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/view/TrendPublishingLayout");
    LogzTagUtils.d("设置进度 %s,%s", progress, max);
    progressbar.setProgress(progress);
    progressbar.setMax(max);
  }
}
