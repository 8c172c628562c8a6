/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so that parent becomes
 * the binding's root. inflate requires a parent, adds the layout's views to it, then calls bind on
 * that same parent. bind finds six views by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutReplayUserFeelingBinding implements ViewBinding {
  /**
   * Typed as plain View, not ConstraintLayout: after inflate it is the parent itself, so getRoot
   * returns the caller's container rather than a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group groupReplay;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final RecyclerView rvReplyMood;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvReplay;

  @NonNull
  public final TextView tvReplayTip;

  private LayoutReplayUserFeelingBinding(@NonNull View rootView, @NonNull Group groupReplay,
      @NonNull ImageView ivReplay, @NonNull RecyclerView rvReplyMood, @NonNull TextView tvMessage,
      @NonNull TextView tvReplay, @NonNull TextView tvReplayTip) {
    this.rootView = rootView;
    this.groupReplay = groupReplay;
    this.ivReplay = ivReplay;
    this.rvReplyMood = rvReplyMood;
    this.tvMessage = tvMessage;
    this.tvReplay = tvReplay;
    this.tvReplayTip = tvReplayTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplayUserFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite @NonNull, since the annotation is not enforced at runtime;
    // without a parent there is nothing to inflate into or to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent; its
    // return value is not needed because bind searches parent directly.
    inflater.inflate(R.layout.layout_replay_user_feeling, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReplayUserFeelingBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Same labeled-block pattern: a break jumps to the throw with missingId naming the field not
    // found, e.g. "tvMessage" if R.id.tvMessage is absent.
    missingId: {
      missingId = "groupReplay";
      Group groupReplay = rootView.findViewById(R.id.groupReplay);
      if (groupReplay == null) {
        break missingId;
      }

      missingId = "ivReplay";
      ImageView ivReplay = rootView.findViewById(R.id.ivReplay);
      if (ivReplay == null) {
        break missingId;
      }

      missingId = "rvReplyMood";
      RecyclerView rvReplyMood = rootView.findViewById(R.id.rv_reply_mood);
      if (rvReplyMood == null) {
        break missingId;
      }

      missingId = "tvMessage";
      TextView tvMessage = rootView.findViewById(R.id.tvMessage);
      if (tvMessage == null) {
        break missingId;
      }

      missingId = "tvReplay";
      TextView tvReplay = rootView.findViewById(R.id.tvReplay);
      if (tvReplay == null) {
        break missingId;
      }

      missingId = "tvReplayTip";
      TextView tvReplayTip = rootView.findViewById(R.id.tv_replay_tip);
      if (tvReplayTip == null) {
        break missingId;
      }

      // No cast is applied, so any View type works as the root here, unlike the
      // ConstraintLayout-rooted bindings.
      return new LayoutReplayUserFeelingBinding(rootView, groupReplay, ivReplay, rvReplyMood,
          tvMessage, tvReplay, tvReplayTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
