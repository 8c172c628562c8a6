/*
 * Turns the activity_record_pk_voice_identify_result layout into a holder of eleven child views
 * under a RelativeLayout root: a Header, the LZWebView content, loading and load-failure views,
 * close controls and a waiting container. The inflate overloads inflate the layout, optionally
 * attach it, then hand the root to bind. bind looks up each child in field order and either builds
 * the holder with all of them or stops at the first missing one and throws a NullPointerException
 * naming it.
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
import com.dorvinia.squeak.common.base.views.Header;
import com.dorvinia.squeak.recordbusiness.R;

public final class ActivityRecordPkVoiceIdentifyResultBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is separate from rootLayout, which bind finds by the root_layout id
   * rather than taking the root passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flCloseLayout;

  @NonNull
  public final Header header;

  @NonNull
  public final IconFontTextView loadFailImg;

  @NonNull
  public final LinearLayout loadFailLayout;

  @NonNull
  public final TextView loadFailTv;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final IconFontTextView tvClose;

  @NonNull
  public final IconFontTextView tvVoiceIdentifyWebviewClose;

  @NonNull
  public final FrameLayout waitingContainer;

  @NonNull
  public final LZWebView webviewContent;

  private ActivityRecordPkVoiceIdentifyResultBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flCloseLayout, @NonNull Header header,
      @NonNull IconFontTextView loadFailImg, @NonNull LinearLayout loadFailLayout,
      @NonNull TextView loadFailTv, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout rootLayout, @NonNull IconFontTextView tvClose,
      @NonNull IconFontTextView tvVoiceIdentifyWebviewClose,
      @NonNull FrameLayout waitingContainer, @NonNull LZWebView webviewContent) {
    this.rootView = rootView;
    this.flCloseLayout = flCloseLayout;
    this.header = header;
    this.loadFailImg = loadFailImg;
    this.loadFailLayout = loadFailLayout;
    this.loadFailTv = loadFailTv;
    this.loadingProgress = loadingProgress;
    this.rootLayout = rootLayout;
    this.tvClose = tvClose;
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
  public static ActivityRecordPkVoiceIdentifyResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Neither parent nor attachment is used here. With a null parent, the inflater has no parent
    // from which to build layout params for the root, so the caller supplies them when adding the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPkVoiceIdentifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and is never attached by the inflater itself. If
    // attachToParent is true, a null parent makes the next call throw.
    View root = inflater.inflate(R.layout.activity_record_pk_voice_identify_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordPkVoiceIdentifyResultBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The first absent view decides the message. If header and tvClose were both missing, the
    // exception would name "header", and tvClose would never be searched.
    missingId: {
      missingId = "flCloseLayout";
      FrameLayout flCloseLayout = rootView.findViewById(R.id.flCloseLayout);
      if (flCloseLayout == null) {
        break missingId;
      }

      missingId = "header";
      Header header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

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
      // findViewById also tests rootView itself, so this lookup matches the root if the root
      // carries the root_layout id.
      RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvClose";
      IconFontTextView tvClose = rootView.findViewById(R.id.tvClose);
      if (tvClose == null) {
        break missingId;
      }

      missingId = "tvVoiceIdentifyWebviewClose";
      // The reported name is the field name, tvVoiceIdentifyWebviewClose, while the id searched is
      // tv_voice_identify_webview_close.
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

      // Reached only when all eleven lookups returned non-null. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityRecordPkVoiceIdentifyResultBinding((RelativeLayout) rootView, flCloseLayout,
          header, loadFailImg, loadFailLayout, loadFailTv, loadingProgress, rootLayout, tvClose,
          tvVoiceIdentifyWebviewClose, waitingContainer, webviewContent);
    }
    // The break skips the return above and lands here. A layout lacking webview_content, for
    // example, gives "Missing required view with ID: webviewContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
