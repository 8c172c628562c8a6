/*
 * Wraps the safe URL tips layout, whose root must be a ScrollView, in an object holding final
 * references to six of its descendant views. inflate inflates
 * R.layout.activity_safe_url_tips_layout, attaches it on request, then calls bind. bind checks
 * each ID in order and either builds the binding or throws, naming the first view it could not
 * find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontLinkTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ActivitySafeUrlTipsLayoutBinding implements ViewBinding {
  /**
   * Typed as ScrollView, not ConstraintLayout, and returned unchanged by getRoot. Code that
   * expects a ConstraintLayout root, as in the other bindings here, does not apply to this one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CommonButton btnCopy;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final IconFontLinkTextView tvUrl;

  /**
   * Only bind calls this. Three parameters in a row are ConstraintLayout or view types that are
   * easy to swap, so the order must match bind's call.
   */
  private ActivitySafeUrlTipsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull CommonButton btnCopy, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clTitle, @NonNull IconFontTextView iftReturn,
      @NonNull TextView textView2, @NonNull IconFontLinkTextView tvUrl) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.iftReturn = iftReturn;
    this.textView2 = textView2;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafeUrlTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it
   * directly.
   */
  @NonNull
  public static ActivitySafeUrlTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching happens in the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_safe_url_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeUrlTipsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is missing
    String missingId;
    // The order sets which name is reported. A layout missing both clTitle and tvUrl fails with
    // clTitle, because its lookup comes first.
    missingId: {
      id = R.id.btnCopy;
      missingId = "btnCopy";
      CommonButton btnCopy = rootView.findViewById(id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.clTitle;
      missingId = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iftReturn;
      missingId = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        break missingId;
      }

      id = R.id.textView2;
      missingId = "textView2";
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      missingId = "tvUrl";
      IconFontLinkTextView tvUrl = rootView.findViewById(id);
      if (tvUrl == null) {
        break missingId;
      }

      // The ScrollView cast is the last check. A root of another class throws ClassCastException
      // after all six lookups have passed.
      return new ActivitySafeUrlTipsLayoutBinding((ScrollView) rootView, btnCopy, clContent,
          clTitle, iftReturn, textView2, tvUrl);
    }
    // For example, a layout without a btnCopy view ends with "Missing required view with ID:
    // btnCopy".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
