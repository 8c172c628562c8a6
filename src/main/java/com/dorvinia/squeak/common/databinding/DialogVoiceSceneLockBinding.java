/*
 * Binds the voice scene lock dialog: a RelativeLayout root holding an ImageView, a
 * ConstraintLayout container, an IconFontTextView and three TextViews, exposed as final fields.
 * Every path to an instance runs through bind, which resolves the six IDs in a fixed order. It
 * throws a NullPointerException naming the first one absent, so a returned binding never holds a
 * null view. getRoot hands back the RelativeLayout root.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogVoiceSceneLockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVoiceBottle;

  @NonNull
  public final ConstraintLayout llContainer;

  /**
   * Declared as the project's IconFontTextView, so the view with ID tvCancel must be of that
   * class. If it has another class, bind throws ClassCastException at the lookup instead of
   * reporting a missing ID.
   */
  @NonNull
  public final IconFontTextView tvCancel;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private DialogVoiceSceneLockBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivVoiceBottle, @NonNull ConstraintLayout llContainer,
      @NonNull IconFontTextView tvCancel, @NonNull TextView tvRecord, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivVoiceBottle = ivVoiceBottle;
    this.llContainer = llContainer;
    this.tvCancel = tvCancel;
    this.tvRecord = tvRecord;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceSceneLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container: the root is inflated detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceSceneLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. If attachToParent is true, it is added with
    // addView, which needs a non-null parent or throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_voice_scene_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceSceneLockBinding bind(@NonNull View rootView) {
    String missingId;
    // The six lookups are checked in declaration order, and the first null ends the block with its
    // field name. For example, if tvRecord is absent, the message is "Missing required view with
    // ID: tvRecord", and tvTip and tvTitle are not searched. The IDs mix styles (ll_container and
    // tvCancel), so each must match the layout exactly.
    missingId: {
      ImageView ivVoiceBottle = rootView.findViewById(R.id.ivVoiceBottle);
      if (ivVoiceBottle == null) {
        missingId = "ivVoiceBottle";
        break missingId;
      }
      ConstraintLayout llContainer = rootView.findViewById(R.id.ll_container);
      if (llContainer == null) {
        missingId = "llContainer";
        break missingId;
      }
      IconFontTextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        missingId = "tvCancel";
        break missingId;
      }
      TextView tvRecord = rootView.findViewById(R.id.tvRecord);
      if (tvRecord == null) {
        missingId = "tvRecord";
        break missingId;
      }
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        missingId = "tvTip";
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }
      // Casting the root to RelativeLayout means bind only works on this layout's root. Any other
      // root class throws ClassCastException once all lookups pass.
      return new DialogVoiceSceneLockBinding((RelativeLayout) rootView, ivVoiceBottle, llContainer,
          tvCancel, tvRecord, tvTip, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
