/*
 * Wraps the views of the dialog_tips_topic layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind finds each child by id, fails on the first one absent, and otherwise builds the
 * binding around a CardView root. All references are fixed at construction, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogTipsTopicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivVoiceBottle;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which ensures every argument was found in the
   * same tree.
   */
  private DialogTipsTopicBinding(@NonNull CardView rootView, @NonNull ImageView ivVoiceBottle,
      @NonNull ConstraintLayout llContainer, @NonNull TextView tvAllow, @NonNull TextView tvTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivVoiceBottle = ivVoiceBottle;
    this.llContainer = llContainer;
    this.tvAllow = tvAllow;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive layout parameters from, so the caller sets
    // them when it adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it. Attaching
    // stays false here and is done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.dialog_tips_topic, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsTopicBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // Lookups run in field order, so when several views are absent the message names only the
    // first; a tree lacking both tvAllow and tvTitle reports tvAllow.
    missingId: {
      id = R.id.ivVoiceBottle;
      ImageView ivVoiceBottle = rootView.findViewById(id);
      if (ivVoiceBottle == null) {
        missingId = "ivVoiceBottle";
        break missingId;
      }

      id = R.id.ll_container;
      ConstraintLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        // The reported name is the field name, not the resource name ll_container.
        missingId = "llContainer";
        break missingId;
      }

      id = R.id.tvAllow;
      TextView tvAllow = rootView.findViewById(id);
      if (tvAllow == null) {
        missingId = "tvAllow";
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        missingId = "tvTip";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Binding any other view throws
      // ClassCastException here, even if every child was found.
      return new DialogTipsTopicBinding((CardView) rootView, ivVoiceBottle, llContainer, tvAllow,
          tvTip, tvTitle);
    }
    // Reached only through a break, so missingId is always set by this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
