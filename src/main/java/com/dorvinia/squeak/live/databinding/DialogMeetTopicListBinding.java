/*
 * Binds the dialog_meet_topic_list layout to final fields. The layout mixes platform widgets
 * (ConstraintLayout, RecyclerView, TextView) with the app's own CircleProgressBar and
 * IconFontTextView. Each inflate path ends in bind, which resolves seven children in declaration
 * order, casting each one to its field type. It builds the holder only when all seven exist and
 * throws on the first that does not. The returned object just holds references, so the caller owns
 * the tree and decides when to attach or discard it.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class DialogMeetTopicListBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout. The cast in bind guarantees that type, and getRoot
   * returns it with the narrowed type instead of plain View.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout clPrivate;

  @NonNull public final IconFontTextView iftPrivate;

  @NonNull public final CircleProgressBar loadingProgress;

  @NonNull public final RecyclerView rvTopicList;

  @NonNull public final TextView tvMode;

  @NonNull public final TextView tvPrivate;

  @NonNull public final TextView tvTip;

  private DialogMeetTopicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrivate, @NonNull IconFontTextView iftPrivate,
      @NonNull CircleProgressBar loadingProgress, @NonNull RecyclerView rvTopicList,
      @NonNull TextView tvMode, @NonNull TextView tvPrivate, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.clPrivate = clPrivate;
    this.iftPrivate = iftPrivate;
    this.loadingProgress = loadingProgress;
    this.rvTopicList = rvTopicList;
    this.tvMode = tvMode;
    this.tvPrivate = tvPrivate;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to
    // parent. Attaching is a separate, optional step. attachToParent set to true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_meet_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeetTopicListBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "clPrivate";
      ConstraintLayout clPrivate = (ConstraintLayout) rootView.findViewById(R.id.clPrivate);
      if (clPrivate == null) {
        break missingId;
      }

      missingId = "iftPrivate";
      // The cast assumes the view with this ID is an IconFontTextView. A view of another type here
      // makes bind throw ClassCastException rather than the NullPointerException below.
      IconFontTextView iftPrivate = (IconFontTextView) rootView.findViewById(R.id.iftPrivate);
      if (iftPrivate == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      CircleProgressBar loadingProgress = (CircleProgressBar) rootView.findViewById(R.id.loadingProgress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "rvTopicList";
      RecyclerView rvTopicList = (RecyclerView) rootView.findViewById(R.id.rvTopicList);
      if (rvTopicList == null) {
        break missingId;
      }

      missingId = "tvMode";
      TextView tvMode = (TextView) rootView.findViewById(R.id.tvMode);
      if (tvMode == null) {
        break missingId;
      }

      missingId = "tvPrivate";
      TextView tvPrivate = (TextView) rootView.findViewById(R.id.tvPrivate);
      if (tvPrivate == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = (TextView) rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      return new DialogMeetTopicListBinding((ConstraintLayout) rootView, clPrivate, iftPrivate,
          loadingProgress, rvTopicList, tvMode, tvPrivate, tvTip);
    }
    // Example: if only rvTopicList is absent, the three lookups before it succeed and missingId is
    // "rvTopicList" at the break. The thrown message names that field, and tvMode, tvPrivate and
    // tvTip are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
