/*
 * Binds the scene_meet_mini_spread layout to 20 typed view fields under a ConstraintLayout root,
 * so callers can use them without their own findViewById calls. The two inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by id in field order. It
 * builds an instance only when every lookup succeeds; otherwise it throws and names the first view
 * it could not find. Every field is final and set once, so an instance can never hold a missing
 * view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.live.R;

public final class SceneMeetMiniSpreadBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. It is the same object that was passed to
   * bind, cast to ConstraintLayout.
   */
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
  public final ImageView ivMaxVoiceHeaderBg;

  @NonNull
  public final ImageView ivMic;

  /**
   * Typed as plain View, so only the base View API is available on it without a cast.
   */
  @NonNull
  public final View placeholder;

  /**
   * Despite its name, this field is typed as ImageView, so only ImageView methods are available on
   * it without a cast.
   */
  @NonNull
  public final ImageView playVoiceLottie;

  @NonNull
  public final RelativeLayout rlCopyComment;

  @NonNull
  public final RelativeLayout rlCopyInviteComment;

  @NonNull
  public final RelativeLayout rlLaunchApp;

  @NonNull
  public final RelativeLayout rlSendComment;

  /**
   * No adapter or layout manager is set on this RecyclerView here; the code that uses the binding
   * has to supply them.
   */
  @NonNull
  public final RecyclerView rvSeatList;

  @NonNull
  public final SlideUpLayout sulView;

  @NonNull
  public final TextView tvCopyComment;

  @NonNull
  public final TextView tvCopyInviteComment;

  @NonNull
  public final TextView tvLaunchApp;

  @NonNull
  public final TextView tvSendComment;

  @NonNull
  public final View vCommentInfoBg;

  private SceneMeetMiniSpreadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLock, @NonNull ConstraintLayout clMic,
      @NonNull ConstraintLayout clOperate, @NonNull ImageView ivLock,
      @NonNull ImageView ivMaxVoiceHeader, @NonNull ImageView ivMaxVoiceHeaderBg,
      @NonNull ImageView ivMic, @NonNull View placeholder, @NonNull ImageView playVoiceLottie,
      @NonNull RelativeLayout rlCopyComment, @NonNull RelativeLayout rlCopyInviteComment,
      @NonNull RelativeLayout rlLaunchApp, @NonNull RelativeLayout rlSendComment,
      @NonNull RecyclerView rvSeatList, @NonNull SlideUpLayout sulView,
      @NonNull TextView tvCopyComment, @NonNull TextView tvCopyInviteComment,
      @NonNull TextView tvLaunchApp, @NonNull TextView tvSendComment,
      @NonNull View vCommentInfoBg) {
    this.rootView = rootView;
    this.clLock = clLock;
    this.clMic = clMic;
    this.clOperate = clOperate;
    this.ivLock = ivLock;
    this.ivMaxVoiceHeader = ivMaxVoiceHeader;
    this.ivMaxVoiceHeaderBg = ivMaxVoiceHeaderBg;
    this.ivMic = ivMic;
    this.placeholder = placeholder;
    this.playVoiceLottie = playVoiceLottie;
    this.rlCopyComment = rlCopyComment;
    this.rlCopyInviteComment = rlCopyInviteComment;
    this.rlLaunchApp = rlLaunchApp;
    this.rlSendComment = rlSendComment;
    this.rvSeatList = rvSeatList;
    this.sulView = sulView;
    this.tvCopyComment = tvCopyComment;
    this.tvCopyInviteComment = tvCopyInviteComment;
    this.tvLaunchApp = tvLaunchApp;
    this.tvSendComment = tvSendComment;
    this.vCommentInfoBg = vCommentInfoBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object that was handed to bind. After the one-argument inflate it has no
    // parent until the caller adds it to one.
    return rootView;
  }

  @NonNull
  public static SceneMeetMiniSpreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater generates no LayoutParams for the root. The root's
    // layout_width and layout_height from XML take effect only once the caller adds it with
    // suitable params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneMeetMiniSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching. Inflating with attachToRoot true would
    // return the parent instead of the inflated root, and bind would then search the wrong view.
    // The parent, when given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.scene_meet_mini_spread, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this line throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the exception is thrown while the
    // root is already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static SceneMeetMiniSpreadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingId;
    // Each break jumps past the return straight to the throw below. Only a run in which all 20
    // lookups succeed reaches the constructor call.
    missingId: {
      id = R.id.clLock;
      missingId = "clLock";
      // findViewById also tests rootView itself, then searches its descendants depth-first and
      // returns the first match. A duplicated id therefore yields whichever view comes first in
      // the tree.
      ConstraintLayout clLock = rootView.findViewById(id);
      if (clLock == null) {
        break missingId;
      }

      id = R.id.clMic;
      missingId = "clMic";
      ConstraintLayout clMic = rootView.findViewById(id);
      if (clMic == null) {
        break missingId;
      }

      id = R.id.clOperate;
      missingId = "clOperate";
      ConstraintLayout clOperate = rootView.findViewById(id);
      if (clOperate == null) {
        break missingId;
      }

      id = R.id.ivLock;
      missingId = "ivLock";
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivMaxVoiceHeader;
      missingId = "ivMaxVoiceHeader";
      ImageView ivMaxVoiceHeader = rootView.findViewById(id);
      if (ivMaxVoiceHeader == null) {
        break missingId;
      }

      id = R.id.ivMaxVoiceHeaderBg;
      missingId = "ivMaxVoiceHeaderBg";
      ImageView ivMaxVoiceHeaderBg = rootView.findViewById(id);
      if (ivMaxVoiceHeaderBg == null) {
        break missingId;
      }

      id = R.id.ivMic;
      missingId = "ivMic";
      ImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.placeholder;
      missingId = "placeholder";
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.playVoiceLottie;
      missingId = "playVoiceLottie";
      ImageView playVoiceLottie = rootView.findViewById(id);
      if (playVoiceLottie == null) {
        break missingId;
      }

      id = R.id.rlCopyComment;
      missingId = "rlCopyComment";
      RelativeLayout rlCopyComment = rootView.findViewById(id);
      if (rlCopyComment == null) {
        break missingId;
      }

      id = R.id.rlCopyInviteComment;
      missingId = "rlCopyInviteComment";
      RelativeLayout rlCopyInviteComment = rootView.findViewById(id);
      if (rlCopyInviteComment == null) {
        break missingId;
      }

      id = R.id.rlLaunchApp;
      missingId = "rlLaunchApp";
      RelativeLayout rlLaunchApp = rootView.findViewById(id);
      if (rlLaunchApp == null) {
        break missingId;
      }

      id = R.id.rlSendComment;
      missingId = "rlSendComment";
      RelativeLayout rlSendComment = rootView.findViewById(id);
      if (rlSendComment == null) {
        break missingId;
      }

      id = R.id.rvSeatList;
      missingId = "rvSeatList";
      RecyclerView rvSeatList = rootView.findViewById(id);
      if (rvSeatList == null) {
        break missingId;
      }

      id = R.id.sulView;
      missingId = "sulView";
      // The generic findViewById result is cast to SlideUpLayout on assignment. A view with this
      // id but of another class fails with ClassCastException, not with the NullPointerException
      // below.
      SlideUpLayout sulView = rootView.findViewById(id);
      if (sulView == null) {
        break missingId;
      }

      id = R.id.tvCopyComment;
      missingId = "tvCopyComment";
      TextView tvCopyComment = rootView.findViewById(id);
      if (tvCopyComment == null) {
        break missingId;
      }

      id = R.id.tvCopyInviteComment;
      missingId = "tvCopyInviteComment";
      TextView tvCopyInviteComment = rootView.findViewById(id);
      if (tvCopyInviteComment == null) {
        break missingId;
      }

      id = R.id.tvLaunchApp;
      missingId = "tvLaunchApp";
      TextView tvLaunchApp = rootView.findViewById(id);
      if (tvLaunchApp == null) {
        break missingId;
      }

      id = R.id.tvSendComment;
      missingId = "tvSendComment";
      TextView tvSendComment = rootView.findViewById(id);
      if (tvSendComment == null) {
        break missingId;
      }

      id = R.id.vCommentInfoBg;
      missingId = "vCommentInfoBg";
      View vCommentInfoBg = rootView.findViewById(id);
      if (vCommentInfoBg == null) {
        break missingId;
      }

      // The cast checks the root's class only here, after all children were found. A root of
      // another class passes every lookup and then fails with ClassCastException.
      return new SceneMeetMiniSpreadBinding((ConstraintLayout) rootView, clLock, clMic, clOperate,
          ivLock, ivMaxVoiceHeader, ivMaxVoiceHeaderBg, ivMic, placeholder, playVoiceLottie,
          rlCopyComment, rlCopyInviteComment, rlLaunchApp, rlSendComment, rvSeatList, sulView,
          tvCopyComment, tvCopyInviteComment, tvLaunchApp, tvSendComment, vCommentInfoBg);
    }
    // Example: a layout lacking both clMic and tvLaunchApp throws "Missing required view with ID:
    // clMic", because clMic is checked first. Fixing one missing view can reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
