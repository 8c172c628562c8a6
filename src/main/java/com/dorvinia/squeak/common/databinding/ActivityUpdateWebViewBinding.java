/*
 * Binds the activity_update_web_view layout to fields for a Header, close and load-failure views,
 * a background image, two text actions, an inner RelativeLayout and an LZWebView. inflate builds
 * the tree and hands it to bind, which looks up all ten children in a fixed order and throws on
 * the first absent one. A constructed binding therefore has every field set. getRoot returns the
 * outer RelativeLayout that was passed to bind.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.common.base.views.Header;

public final class ActivityUpdateWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Header header;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final IconFontTextView loadFailImg;

  @NonNull
  public final LinearLayout loadFailLayout;

  @NonNull
  public final TextView loadFailTv;

  /**
   * Found by findViewById, which also tests the root itself. This is therefore the same object as
   * getRoot when the outermost view carries the root_layout ID, and a separate child otherwise.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvNotNow;

  @NonNull
  public final TextView tvUpdateNow;

  @NonNull
  public final LZWebView webviewContent;

  private ActivityUpdateWebViewBinding(@NonNull RelativeLayout rootView, @NonNull Header header,
      @NonNull IconFontTextView iftvClose, @NonNull ImageView ivDialogBg,
      @NonNull IconFontTextView loadFailImg, @NonNull LinearLayout loadFailLayout,
      @NonNull TextView loadFailTv, @NonNull RelativeLayout rootLayout, @NonNull TextView tvNotNow,
      @NonNull TextView tvUpdateNow, @NonNull LZWebView webviewContent) {
    this.rootView = rootView;
    this.header = header;
    this.iftvClose = iftvClose;
    this.ivDialogBg = ivDialogBg;
    this.loadFailImg = loadFailImg;
    this.loadFailLayout = loadFailLayout;
    this.loadFailTv = loadFailTv;
    this.rootLayout = rootLayout;
    this.tvNotNow = tvNotNow;
    this.tvUpdateNow = tvUpdateNow;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only lends layout params. With attach false, the call returns the inflated root,
    // so bind gets the right view; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_update_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateWebViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is assigned before each lookup so that a break reports the right field. With
    // load_fail_tv absent, the message is "Missing required view with ID: loadFailTv" and the four
    // views after it are not checked.
    missingId: {
      missingId = "header";
      Header header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingId = "ivDialogBg";
      ImageView ivDialogBg = rootView.findViewById(R.id.iv_dialog_bg);
      if (ivDialogBg == null) {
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

      missingId = "rootLayout";
      RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvNotNow";
      TextView tvNotNow = rootView.findViewById(R.id.tv_not_now);
      if (tvNotNow == null) {
        break missingId;
      }

      missingId = "tvUpdateNow";
      TextView tvUpdateNow = rootView.findViewById(R.id.tv_update_now);
      if (tvUpdateNow == null) {
        break missingId;
      }

      missingId = "webviewContent";
      LZWebView webviewContent = rootView.findViewById(R.id.webview_content);
      if (webviewContent == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast needs the outermost view to be a
      // RelativeLayout.
      return new ActivityUpdateWebViewBinding((RelativeLayout) rootView, header, iftvClose,
          ivDialogBg, loadFailImg, loadFailLayout, loadFailTv, rootLayout, tvNotNow, tvUpdateNow,
          webviewContent);
    }
    // The reported name is the Java field name, such as iftvClose, not the resource ID name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
