/*
 * Binds the activity_room layout by exposing nine children as typed final fields next to its
 * FrameLayout root: three FrameLayouts, an IconFontTextView, a LinearLayout, a ProgressBar, two
 * TextViews and an ImageView. Either inflate overload inflates the layout and passes the root to
 * bind. bind resolves every child in a fixed order and either returns a fully populated binding or
 * throws. Each call builds a new instance that holds references into that one view tree, and
 * instances share no state.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ActivityRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final IconFontTextView iftvError;

  @NonNull
  public final LinearLayout llNoNet;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final ImageView viewLivePrepareCover;

  @NonNull
  public final FrameLayout viewLiveSlidePrepareLoadingRootView;

  /**
   * Private, so instances come only from bind, which checks each lookup for null before reaching
   * this constructor.
   */
  private ActivityRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout fragmentLayout, @NonNull IconFontTextView iftvError,
      @NonNull LinearLayout llNoNet, @NonNull ProgressBar pbLoading, @NonNull TextView tvErrorTips,
      @NonNull TextView tvRetry, @NonNull ImageView viewLivePrepareCover,
      @NonNull FrameLayout viewLiveSlidePrepareLoadingRootView) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.fragmentLayout = fragmentLayout;
    this.iftvError = iftvError;
    this.llNoNet = llNoNet;
    this.pbLoading = pbLoading;
    this.tvErrorTips = tvErrorTips;
    this.tvRetry = tvRetry;
    this.viewLivePrepareCover = viewLivePrepareCover;
    this.viewLiveSlidePrepareLoadingRootView = viewLiveSlidePrepareLoadingRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout parameters from a parent
    // and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching later lets the inflater derive layout parameters from it.
    // With attachToParent true and a null parent, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept so a missing one can be reported.
    int id;
    String missingId;
    // Each failed lookup breaks out of this labelled block, which skips the return and lands on
    // the throw. missingId then holds the name of the first absent view in lookup order, and views
    // after it are never looked up.
    missingId: {
      id = R.id.flContent;
      missingId = "flContent";
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      missingId = "fragmentLayout";
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // The message carries the Java field name rather than the resource name. A missing
      // R.id.iftv_error yields "Missing required view with ID: iftvError".
      id = R.id.iftv_error;
      missingId = "iftvError";
      IconFontTextView iftvError = rootView.findViewById(id);
      if (iftvError == null) {
        break missingId;
      }

      id = R.id.llNoNet;
      missingId = "llNoNet";
      LinearLayout llNoNet = rootView.findViewById(id);
      if (llNoNet == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      missingId = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      missingId = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      missingId = "tvRetry";
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.view_live_prepare_cover;
      missingId = "viewLivePrepareCover";
      ImageView viewLivePrepareCover = rootView.findViewById(id);
      if (viewLivePrepareCover == null) {
        break missingId;
      }

      id = R.id.view_live_slide_prepare_loading_root_view;
      missingId = "viewLiveSlidePrepareLoadingRootView";
      FrameLayout viewLiveSlidePrepareLoadingRootView = rootView.findViewById(id);
      if (viewLiveSlidePrepareLoadingRootView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout. Otherwise this cast throws a ClassCastException
      // after all nine lookups have succeeded.
      return new ActivityRoomBinding((FrameLayout) rootView, flContent, fragmentLayout, iftvError,
          llNoNet, pbLoading, tvErrorTips, tvRetry, viewLivePrepareCover,
          viewLiveSlidePrepareLoadingRootView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
