/*
 * Turns the activity_record_voice_identify_result layout into a holder of eight child views inside
 * a RelativeLayout root. These are load-failure icon, layout and text, a ProgressBar, a
 * FrameLayout root_layout, a close icon, a waiting container and an LZWebView. Inflation goes
 * through the three-argument inflate, which optionally attaches the root and then calls bind. bind
 * checks each id in field order and throws a NullPointerException with the first missing field
 * name, so a returned holder never has a null child.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.recordbusiness.R;

public final class ActivityRecordVoiceIdentifyResultBinding implements ViewBinding {
  /**
   * Returned by getRoot. Here rootLayout is typed FrameLayout while the root is a RelativeLayout,
   * so the two fields hold different views.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView loadFailImg;

  @NonNull
  public final LinearLayout loadFailLayout;

  @NonNull
  public final TextView loadFailTv;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Unlike the RelativeLayout rootLayout in ActivityRecordPkVoiceIdentifyResultBinding, this one
   * is a FrameLayout and is found by the same root_layout id.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final IconFontTextView tvVoiceIdentifyWebviewClose;

  @NonNull
  public final FrameLayout waitingContainer;

  @NonNull
  public final LZWebView webviewContent;

  private ActivityRecordVoiceIdentifyResultBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView loadFailImg, @NonNull LinearLayout loadFailLayout,
      @NonNull TextView loadFailTv, @NonNull ProgressBar loadingProgress,
      @NonNull FrameLayout rootLayout, @NonNull IconFontTextView tvVoiceIdentifyWebviewClose,
      @NonNull FrameLayout waitingContainer, @NonNull LZWebView webviewContent) {
    this.rootView = rootView;
    this.loadFailImg = loadFailImg;
    this.loadFailLayout = loadFailLayout;
    this.loadFailTv = loadFailTv;
    this.loadingProgress = loadingProgress;
    this.rootLayout = rootLayout;
    this.tvVoiceIdentifyWebviewClose = tvVoiceIdentifyWebviewClose;
    this.waitingContainer = waitingContainer;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordVoiceIdentifyResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving layout params to whoever adds the
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordVoiceIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and the inflater never attaches. If attachToParent
    // is true, the parent has to be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_record_voice_identify_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordVoiceIdentifyResultBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The first null lookup breaks out with missingId still naming that view. Views later in the
    // sequence are then not searched.
    missingId: {
      missingId = "loadFailImg";
      IconFontTextView loadFailImg = rootView.findViewById(R.id.load_fail_img);
      if (loadFailImg == null) {
        break missingId;
      }

      missingId = "loadFailLayout";
      LinearLayout loadFailLayout = rootView.findViewById(R.id.load_fail_layout);
      if (loadFailLayout == null) {
        break missingId;
      }

      missingId = "loadFailTv";
      TextView loadFailTv = rootView.findViewById(R.id.load_fail_tv);
      if (loadFailTv == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      ProgressBar loadingProgress = rootView.findViewById(R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "rootLayout";
      FrameLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvVoiceIdentifyWebviewClose";
      IconFontTextView tvVoiceIdentifyWebviewClose =
          rootView.findViewById(R.id.tv_voice_identify_webview_close);
      if (tvVoiceIdentifyWebviewClose == null) {
        break missingId;
      }

      missingId = "waitingContainer";
      FrameLayout waitingContainer = rootView.findViewById(R.id.waiting_container);
      if (waitingContainer == null) {
        break missingId;
      }

      missingId = "webviewContent";
      LZWebView webviewContent = rootView.findViewById(R.id.webview_content);
      if (webviewContent == null) {
        break missingId;
      }

      // All eight lookups succeeded. Casting the root to RelativeLayout throws ClassCastException
      // if the layout's root has another type.
      return new ActivityRecordVoiceIdentifyResultBinding((RelativeLayout) rootView, loadFailImg,
          loadFailLayout, loadFailTv, loadingProgress, rootLayout, tvVoiceIdentifyWebviewClose,
          waitingContainer, webviewContent);
    }
    // For example, a tree with no loading_progress gives "Missing required view with ID:
    // loadingProgress".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
