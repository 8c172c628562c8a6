/*
 * Binds the five children of the layout_my_meet_room_history_list_net_error layout, whose root is
 * a LinearLayout, to public final fields. Inflating goes through inflate, which hands the new root
 * to bind. bind looks up iftvError, llError, pbLoading, tvErrorRetry and tvErrorTips in that order
 * and builds the binding only when all of them are present. Every field is final and non-null once
 * the binding is constructed, so callers can use any field without a null check.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMyMeetRoomHistoryListNetErrorBinding implements ViewBinding {
  /**
   * Private. getRoot is the only way to reach it, and it returns the root typed as LinearLayout,
   * so no cast is needed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftvError;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvErrorRetry;

  @NonNull
  public final TextView tvErrorTips;

  private LayoutMyMeetRoomHistoryListNetErrorBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftvError, @NonNull LinearLayout llError,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvErrorRetry,
      @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.iftvError = iftvError;
    this.llError = llError;
    this.pbLoading = pbLoading;
    this.tvErrorRetry = tvErrorRetry;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyMeetRoomHistoryListNetErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then calls addView itself. With attachToParent true, a
   * null parent makes that call throw NullPointerException; with false, the parent is used only to
   * generate the root's layout params.
   */
  @NonNull
  public static LayoutMyMeetRoomHistoryListNetErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_meet_room_history_list_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyMeetRoomHistoryListNetErrorBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    String missingId;
    // Breaking out of this labeled block skips the remaining lookups and the constructor call,
    // leaving only the throw that follows it.
    missingId: {
      id = R.id.iftv_error;
      IconFontTextView iftvError = (IconFontTextView) rootView.findViewById(id);
      if (iftvError == null) {
        missingId = "iftvError";
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = (LinearLayout) rootView.findViewById(id);
      if (llError == null) {
        missingId = "llError";
        break missingId;
      }

      // Cast to ProgressBar, so a view with this ID of any other class throws ClassCastException
      // rather than reaching the null check.
      id = R.id.pbLoading;
      ProgressBar pbLoading = (ProgressBar) rootView.findViewById(id);
      if (pbLoading == null) {
        missingId = "pbLoading";
        break missingId;
      }

      id = R.id.tv_error_retry;
      TextView tvErrorRetry = (TextView) rootView.findViewById(id);
      if (tvErrorRetry == null) {
        missingId = "tvErrorRetry";
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = (TextView) rootView.findViewById(id);
      if (tvErrorTips == null) {
        missingId = "tvErrorTips";
        break missingId;
      }

      return new LayoutMyMeetRoomHistoryListNetErrorBinding((LinearLayout) rootView, iftvError,
          llError, pbLoading, tvErrorRetry, tvErrorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
