/*
 * Wraps the views of a ConstraintLayout-rooted layout in thirteen public final fields plus a
 * private root, among them two guidelines, an ImageCycleContainer and a Lottie animation view.
 * Both inflate overloads end in bind, which looks the views up by id in a fixed order and either
 * returns a fully populated binding or throws. The private constructor is called only from bind
 * after every lookup has passed, and it assigns each final field once. A binding therefore never
 * holds a null view and does not change after it is built.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.ImageCycleContainer;

public final class LayoutMatchingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Tip;

  @NonNull
  public final ConstraintLayout clInstantChatContent;

  @NonNull
  public final ConstraintLayout clInstantChatRoot;

  @NonNull
  public final ConstraintLayout clMatching;

  @NonNull
  public final ConstraintLayout clMatchingRoot;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guidelineMapping;

  @NonNull
  public final View holdView;

  @NonNull
  public final ImageCycleContainer iccView;

  @NonNull
  public final ImageView ivInstantChat;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView tvInstantChat;

  @NonNull
  public final View view;

  /**
   * Parameters arrive in the same order bind looks the views up; keep the two lists in step when
   * adding or removing a view.
   */
  private LayoutMatchingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Tip,
      @NonNull ConstraintLayout clInstantChatContent,
      @NonNull ConstraintLayout clInstantChatRoot, @NonNull ConstraintLayout clMatching,
      @NonNull ConstraintLayout clMatchingRoot, @NonNull Guideline guideline1,
      @NonNull Guideline guidelineMapping, @NonNull View holdView,
      @NonNull ImageCycleContainer iccView, @NonNull ImageView ivInstantChat,
      @NonNull LottieAnimationView lottieLoading, @NonNull TextView tvInstantChat,
      @NonNull View view) {
    this.rootView = rootView;
    this.Tip = Tip;
    this.clInstantChatContent = clInstantChatContent;
    this.clInstantChatRoot = clInstantChatRoot;
    this.clMatching = clMatching;
    this.clMatchingRoot = clMatchingRoot;
    this.guideline1 = guideline1;
    this.guidelineMapping = guidelineMapping;
    this.holdView = holdView;
    this.iccView = iccView;
    this.ivInstantChat = ivInstantChat;
    this.lottieLoading = lottieLoading;
    this.tvInstantChat = tvInstantChat;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent LayoutParams; the caller must attach getRoot()
    // somewhere to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only contributes LayoutParams; attaching is done below,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMatchingBinding bind(@NonNull View rootView) {
    // Each step stores the id it is about to look up before the lookup, so when a break leaves the
    // block this variable still names the view that was not found.
    String missingId;
    // A break jumps past the return to the throw after the block; the throw is reached only
    // through a break, because success returns from inside.
    missingId: {
      missingId = "Tip";
      TextView Tip = (TextView) rootView.findViewById(R.id.Tip);
      if (Tip == null) {
        break missingId;
      }

      missingId = "clInstantChatContent";
      ConstraintLayout clInstantChatContent = (ConstraintLayout) rootView.findViewById(R.id.clInstantChatContent);
      if (clInstantChatContent == null) {
        break missingId;
      }

      missingId = "clInstantChatRoot";
      ConstraintLayout clInstantChatRoot = (ConstraintLayout) rootView.findViewById(R.id.clInstantChatRoot);
      if (clInstantChatRoot == null) {
        break missingId;
      }

      missingId = "clMatching";
      ConstraintLayout clMatching = (ConstraintLayout) rootView.findViewById(R.id.clMatching);
      if (clMatching == null) {
        break missingId;
      }

      missingId = "clMatchingRoot";
      ConstraintLayout clMatchingRoot = (ConstraintLayout) rootView.findViewById(R.id.clMatchingRoot);
      if (clMatchingRoot == null) {
        break missingId;
      }

      missingId = "guideline1";
      // The cast means a view with this id that is not a Guideline ends bind with a
      // ClassCastException rather than the missing-id message.
      Guideline guideline1 = (Guideline) rootView.findViewById(R.id.guideline1);
      if (guideline1 == null) {
        break missingId;
      }

      missingId = "guidelineMapping";
      Guideline guidelineMapping = (Guideline) rootView.findViewById(R.id.guidelineMapping);
      if (guidelineMapping == null) {
        break missingId;
      }

      missingId = "holdView";
      // Looked up as a plain View with no cast, so any widget type under this id is accepted.
      View holdView = rootView.findViewById(R.id.holdView);
      if (holdView == null) {
        break missingId;
      }

      missingId = "iccView";
      ImageCycleContainer iccView = (ImageCycleContainer) rootView.findViewById(R.id.iccView);
      if (iccView == null) {
        break missingId;
      }

      missingId = "ivInstantChat";
      ImageView ivInstantChat = (ImageView) rootView.findViewById(R.id.ivInstantChat);
      if (ivInstantChat == null) {
        break missingId;
      }

      missingId = "lottieLoading";
      LottieAnimationView lottieLoading = (LottieAnimationView) rootView.findViewById(R.id.lottieLoading);
      if (lottieLoading == null) {
        break missingId;
      }

      missingId = "tvInstantChat";
      TextView tvInstantChat = (TextView) rootView.findViewById(R.id.tvInstantChat);
      if (tvInstantChat == null) {
        break missingId;
      }

      missingId = "view";
      // Also uncast: any view type carrying this id satisfies the lookup.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingId;
      }

      // Only here are all thirteen views known to be non-null; the root cast requires the layout's
      // top view to be a ConstraintLayout.
      return new LayoutMatchingBinding((ConstraintLayout) rootView, Tip, clInstantChatContent,
          clInstantChatRoot, clMatching, clMatchingRoot, guideline1, guidelineMapping, holdView,
          iccView, ivInstantChat, lottieLoading, tvInstantChat, view);
    }
    // Only the first missing id in lookup order is reported: if both lottieLoading and view are
    // absent, the message ends with "lottieLoading", because the search stops at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
