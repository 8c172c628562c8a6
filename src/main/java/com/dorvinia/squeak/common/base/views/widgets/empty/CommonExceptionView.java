/*
 * Provides a constraint-layout panel that inflates a shared layout and switches between loading,
 * empty, failed and hidden states. Each render method first makes the whole panel visible, then
 * toggles the progress bar and the error block. renderSuccess hides the whole panel instead. The
 * retry text is the only interactive part: its click goes to the callback set through setListener
 * and is then reported to Sensors Data click tracking.
 */
package com.dorvinia.squeak.common.base.views.widgets.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public class CommonExceptionView extends ConstraintLayout implements ICommonExceptionView {

  private View clErrorView;
  private ProgressBar pbLoading;
  private IconFontTextView iftvError;
  private TextView tvErrorTips;
  private TextView tvErrorRetry;
  /**
   * Stays null until setListener is called, so the retry click handler checks it before use.
   */
  private ICallback mCallback;
  private Context mContext;

  public CommonExceptionView(Context context) {
    this(context, null);
  }

  public CommonExceptionView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with this as root attaches the layout's children to this panel, so the lookups
    // below search those children.
    View view = inflater.inflate(R.layout.view_common_exception, this);
    clErrorView = view.findViewById(R.id.clErrorView);
    pbLoading = view.findViewById(R.id.pbLoading);
    iftvError = view.findViewById(R.id.iftvError);
    tvErrorTips = view.findViewById(R.id.tvErrorTips);
    tvErrorRetry = view.findViewById(R.id.tvErrorRetry);
    tvErrorRetry.setOnClickListener(new OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        if (mCallback != null) {
          mCallback.onClickErrorRetry();
        }
        // Tracking runs after the callback and also when no callback is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public void renderEmpty() {
    setVisibility(VISIBLE);
    pbLoading.setVisibility(GONE);
    clErrorView.setVisibility(VISIBLE);
    // Both empty states hide the retry link, so the callback cannot be reached from them.
    tvErrorRetry.setVisibility(GONE);
    tvErrorTips
        .setText(ApplicationContext.getContext().getString(R.string.common_exception_view_no_friends));
    iftvError.setText(ResUtil.getString(R.string.ic_empty));
  }

  @Override
  public void renderEmpty(String iconTips) {
    setVisibility(VISIBLE);
    pbLoading.setVisibility(GONE);
    clErrorView.setVisibility(VISIBLE);
    tvErrorRetry.setVisibility(GONE);
    // The caller's text is shown as given; only the tip differs from the no-argument version.
    tvErrorTips.setText(iconTips);
    iftvError.setText(ResUtil.getString(R.string.ic_empty));
  }

  @Override
  public void renderLoadFailed() {
    setVisibility(VISIBLE);
    pbLoading.setVisibility(GONE);
    clErrorView.setVisibility(VISIBLE);
    // Sets the same views, text and icon as renderNoNetwork, including the visible retry link.
    tvErrorRetry.setVisibility(VISIBLE);
    tvErrorTips.setText(ResUtil.getString(R.string.no_net));
    iftvError.setText(ResUtil.getString(R.string.ic_no_net));
  }

  @Override
  public void renderLoading() {
    setVisibility(VISIBLE);
    pbLoading.setVisibility(VISIBLE);
    // Only visibility changes here; the tip text, icon and retry link keep whatever the last
    // render set.
    clErrorView.setVisibility(GONE);
  }

  @Override
  public void renderNoNetwork() {
    setVisibility(VISIBLE);
    pbLoading.setVisibility(GONE);
    clErrorView.setVisibility(VISIBLE);
    tvErrorRetry.setVisibility(VISIBLE);
    tvErrorTips.setText(ResUtil.getString(R.string.no_net));
    iftvError.setText(ResUtil.getString(R.string.ic_no_net));
  }

  @Override
  public void renderSuccess() {
    // Hides the panel as a whole and leaves its children's visibility unchanged.
    setVisibility(GONE);
  }

  @Override
  public void setListener(ICallback callback) {
    // Replaces any earlier callback; passing null stops retry clicks from being forwarded.
    mCallback = callback;
  }
}
