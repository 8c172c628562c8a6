/*
 * Binds the packed-up mini scene layout, a ConstraintLayout root with three nested
 * ConstraintLayouts, four ImageViews, a plain placeholder View and a RecyclerView. The inflate
 * overloads produce a fresh root, attach it to a parent only when asked, and pass it to bind. bind
 * resolves all nine children in declaration order and either returns a complete binding or throws
 * for the first missing one. Each child's static type comes from the variable it is assigned to,
 * so a view of an unrelated class fails with ClassCastException at that assignment.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class SceneMeetMiniPackUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLock;

  @NonNull
  public final ConstraintLayout clMic;

  @NonNull
  public final ConstraintLayout clOperate;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMaxVoiceHeader;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final View placeholder;

  @NonNull
  public final ImageView playVoiceLottie;

  @NonNull
  public final RecyclerView rvSeatList;

  private SceneMeetMiniPackUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLock, @NonNull ConstraintLayout clMic,
      @NonNull ConstraintLayout clOperate, @NonNull ImageView ivLock,
      @NonNull ImageView ivMaxVoiceHeader, @NonNull ImageView ivMic, @NonNull View placeholder,
      @NonNull ImageView playVoiceLottie, @NonNull RecyclerView rvSeatList) {
    this.rootView = rootView;
    this.clLock = clLock;
    this.clMic = clMic;
    this.clOperate = clOperate;
    this.ivLock = ivLock;
    this.ivMaxVoiceHeader = ivMaxVoiceHeader;
    this.ivMic = ivMic;
    this.placeholder = placeholder;
    this.playVoiceLottie = playVoiceLottie;
    this.rvSeatList = rvSeatList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneMeetMiniPackUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneMeetMiniPackUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's root, so bind works on it rather
    // than on parent.
    View root = inflater.inflate(R.layout.scene_meet_mini_pack_up, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneMeetMiniPackUpBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Nine lookups run in field order; for example, if every view through ivMic exists but
    // placeholder does not, six lookups succeed and the message ends in "placeholder", with
    // playVoiceLottie and rvSeatList never searched.
    missingId: {
      missingId = "clLock";
      ConstraintLayout clLock = rootView.findViewById(R.id.clLock);
      if (clLock == null) {
        break missingId;
      }

      missingId = "clMic";
      ConstraintLayout clMic = rootView.findViewById(R.id.clMic);
      if (clMic == null) {
        break missingId;
      }

      missingId = "clOperate";
      ConstraintLayout clOperate = rootView.findViewById(R.id.clOperate);
      if (clOperate == null) {
        break missingId;
      }

      missingId = "ivLock";
      ImageView ivLock = rootView.findViewById(R.id.ivLock);
      if (ivLock == null) {
        break missingId;
      }

      missingId = "ivMaxVoiceHeader";
      ImageView ivMaxVoiceHeader = rootView.findViewById(R.id.ivMaxVoiceHeader);
      if (ivMaxVoiceHeader == null) {
        break missingId;
      }

      missingId = "ivMic";
      ImageView ivMic = rootView.findViewById(R.id.ivMic);
      if (ivMic == null) {
        break missingId;
      }

      missingId = "placeholder";
      // placeholder is typed as plain View, so any view with this id satisfies the lookup.
      View placeholder = rootView.findViewById(R.id.placeholder);
      if (placeholder == null) {
        break missingId;
      }

      missingId = "playVoiceLottie";
      // Assigning to an ImageView means the found view must be an ImageView or one of its
      // subclasses.
      ImageView playVoiceLottie = rootView.findViewById(R.id.playVoiceLottie);
      if (playVoiceLottie == null) {
        break missingId;
      }

      missingId = "rvSeatList";
      RecyclerView rvSeatList = rootView.findViewById(R.id.rvSeatList);
      if (rvSeatList == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout, checked only after all nine
      // children have been found.
      return new SceneMeetMiniPackUpBinding((ConstraintLayout) rootView, clLock, clMic, clOperate,
          ivLock, ivMaxVoiceHeader, ivMic, placeholder, playVoiceLottie, rvSeatList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
