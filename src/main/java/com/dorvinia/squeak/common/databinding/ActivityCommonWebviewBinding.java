/*
 * Holds typed, non-null references to the views of the web page screen built from
 * R.layout.activity_common_webview, with a RelativeLayout root. The inflate overloads inflate the
 * layout, attach it to a parent if asked, and pass it to bind. bind finds each view by id in field
 * order, stops at the first missing one and throws naming it, then casts the root and calls the
 * private constructor.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;

/**
 * All fields are final and set once by the private constructor, which only bind calls, so every
 * instance has all of its views present.
 */
public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView protocalAgree;

  @NonNull
  public final LinearLayout protocalLayout;

  @NonNull
  public final TextView protocalNotAgree;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final IconFontTextView tvClose;

  @NonNull
  public final LZWebView webviewContent;

  private ActivityCommonWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonHeaderView headerView, @NonNull IconFontTextView iftvClose,
      @NonNull ProgressBar loadingProgress, @NonNull TextView protocalAgree,
      @NonNull LinearLayout protocalLayout, @NonNull TextView protocalNotAgree,
      @NonNull RelativeLayout rootLayout, @NonNull IconFontTextView tvClose,
      @NonNull LZWebView webviewContent) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.iftvClose = iftvClose;
    this.loadingProgress = loadingProgress;
    this.protocalAgree = protocalAgree;
    this.protocalLayout = protocalLayout;
    this.protocalNotAgree = protocalNotAgree;
    this.rootLayout = rootLayout;
    this.tvClose = tvClose;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and parent.addView runs only when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // Each failed lookup breaks out of this labeled block with missingId still naming that field,
    // so the throw below reports the first absent view only.
    missingId: {
      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      ProgressBar loadingProgress = rootView.findViewById(R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "protocalAgree";
      TextView protocalAgree = rootView.findViewById(R.id.protocal_agree);
      if (protocalAgree == null) {
        break missingId;
      }

      missingId = "protocalLayout";
      LinearLayout protocalLayout = rootView.findViewById(R.id.protocal_layout);
      if (protocalLayout == null) {
        break missingId;
      }

      missingId = "protocalNotAgree";
      TextView protocalNotAgree = rootView.findViewById(R.id.protocal_not_agree);
      if (protocalNotAgree == null) {
        break missingId;
      }

      missingId = "rootLayout";
      // rootLayout is found by id like every other view and kept apart from rootView; since
      // findViewById also matches the view it is called on, both may be the same object when the
      // root carries R.id.root_layout.
      RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tvClose";
      IconFontTextView tvClose = rootView.findViewById(R.id.tvClose);
      if (tvClose == null) {
        break missingId;
      }

      missingId = "webviewContent";
      LZWebView webviewContent = rootView.findViewById(R.id.webview_content);
      if (webviewContent == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed, so a root of another type
      // fails here with ClassCastException rather than a missing-view error.
      return new ActivityCommonWebviewBinding((RelativeLayout) rootView, headerView, iftvClose,
          loadingProgress, protocalAgree, protocalLayout, protocalNotAgree, rootLayout, tvClose,
          webviewContent);
    }
    // Message uses the field name, for example "webviewContent" when R.id.webview_content is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
