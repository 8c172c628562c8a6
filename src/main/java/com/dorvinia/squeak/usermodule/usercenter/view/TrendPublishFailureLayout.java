/*
 * Shows a failed post's cover image and offers three actions: publish again, delete, or open the
 * recording editor by tapping the card. Every click first passes a double-click guard and a
 * network check, and only then is handed to the OnOperateListener together with the record set
 * through setMyVoiceNews. The record is shared state, so the listener gets whatever was last set,
 * or null if nothing was.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.usermodule.R;

public class TrendPublishFailureLayout extends ConstraintLayout implements View.OnClickListener {

  private ImageView ivTrendBg;

  private View republishView;
  private View publishTrendDeleteView;

  private MyVoiceNews myVoiceNews;

  private OnOperateListener mOnOperateListener;

  public TrendPublishFailureLayout(Context context) {
    this(context, null);
  }

  public TrendPublishFailureLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TrendPublishFailureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The two buttons and the whole container share this class as their click handler, and onClick
    // tells them apart by view id.
    inflate(context, R.layout.layout_trend_publishing_error, this);

    ivTrendBg = findViewById(R.id.ivTrendBg);
    republishView = findViewById(R.id.publishTrendRepublish);
    publishTrendDeleteView = findViewById(R.id.publishTrendDelete);
    republishView.setOnClickListener(this);
    publishTrendDeleteView.setOnClickListener(this);
    findViewById(R.id.trendFailLayoutContainer).setOnClickListener(this);
  }

  /**
   * Prefers the local image path and falls back to the remote URL when the path is null or empty;
   * nothing is loaded until a record is set.
   */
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
   * Each return path reports the click to the analytics tracker, so tracking happens even when the
   * click is ignored.
   */
  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // Clicks that come within 500 ms of the previous one are dropped.
    if (ButtonUtils.isFastDoubleClick(-1, 500)) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    // Without a network connection the user sees a no-network toast and no listener is called.
    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
      ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    // Each action is passed on only when a listener has been registered; otherwise the click does
    // nothing beyond tracking.
    if (viewId == R.id.publishTrendRepublish) {
      if (mOnOperateListener != null) {
        mOnOperateListener.onReReleasse(myVoiceNews);
      }
    } else if (viewId == R.id.publishTrendDelete) {
      if (mOnOperateListener != null) {
        mOnOperateListener.onDeleteTrend(myVoiceNews);
      }
    } else if (viewId == R.id.trendFailLayoutContainer) {
      if (mOnOperateListener != null) {
        mOnOperateListener.onJumpEditRecordPage(myVoiceNews);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void setMyVoiceNews(MyVoiceNews myVoiceNews) {
    this.myVoiceNews = myVoiceNews;
    updateUI();
  }

  public void setOnOperateListener(OnOperateListener listener) {
    mOnOperateListener = listener;
  }


  /**
   * Callbacks for the three actions, each passed the current record.
   */
  public interface OnOperateListener {
    //去编辑录音页面
    void onJumpEditRecordPage(MyVoiceNews myVoiceNews);

    //重新发布
    void onReReleasse(MyVoiceNews myVoiceNews);

    //删除动态
    void onDeleteTrend(MyVoiceNews myVoiceNews);
  }
}
