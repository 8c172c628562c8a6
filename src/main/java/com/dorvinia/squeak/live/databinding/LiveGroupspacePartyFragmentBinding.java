/*
 * Wraps the root of live_groupspace_party_fragment, which must be a GroupSpacePartyFrameLayout,
 * and keeps its five required child views in final fields. The inflate overloads create the tree
 * and pass it to bind. bind looks up each child in a fixed order and either returns a complete
 * instance or throws, naming the first absent id.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.GroupSpacePartyFrameLayout;

public final class LiveGroupspacePartyFragmentBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to GroupSpacePartyFrameLayout. getRoot returns it with
   * that type, so callers need no cast.
   */
  @NonNull
  private final GroupSpacePartyFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContentBackground;

  @NonNull
  public final ConstraintLayout clContentForeground;

  /**
   * This field is found by id like the others. It may be the same object as the root if the root
   * itself carries this id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final GroupSpacePartyFrameLayout flRoot;

  @NonNull
  public final IconFontTextView iftvArrowDown;

  @NonNull
  public final IconFontTextView iftvArrowUp;

  private LiveGroupspacePartyFragmentBinding(@NonNull GroupSpacePartyFrameLayout rootView,
      @NonNull ConstraintLayout clContentBackground,
      @NonNull ConstraintLayout clContentForeground, @NonNull GroupSpacePartyFrameLayout flRoot,
      @NonNull IconFontTextView iftvArrowDown, @NonNull IconFontTextView iftvArrowUp) {
    this.rootView = rootView;
    this.clContentBackground = clContentBackground;
    this.clContentForeground = clContentForeground;
    this.flRoot = flRoot;
    this.iftvArrowDown = iftvArrowDown;
    this.iftvArrowUp = iftvArrowUp;
  }

  @Override
  @NonNull
  public GroupSpacePartyFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspacePartyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is passed directly to
   * addView.
   */
  @NonNull
  public static LiveGroupspacePartyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept off so that inflate returns the layout root, which bind casts. Attaching
    // happens afterwards only if requested.
    View root = inflater.inflate(R.layout.live_groupspace_party_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind may wrap any already inflated tree whose root is a GroupSpacePartyFrameLayout. A
   * different root type fails with ClassCastException at the final cast.
   */
  @NonNull
  public static LiveGroupspacePartyFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "clContentBackground";
      ConstraintLayout clContentBackground = (ConstraintLayout) rootView.findViewById(R.id.clContentBackground);
      if (clContentBackground == null) {
        break missingId;
      }

      missingId = "clContentForeground";
      ConstraintLayout clContentForeground = (ConstraintLayout) rootView.findViewById(R.id.clContentForeground);
      if (clContentForeground == null) {
        break missingId;
      }

      missingId = "flRoot";
      // A view with this id that is not a GroupSpacePartyFrameLayout fails this cast rather than
      // producing the missing-view error.
      GroupSpacePartyFrameLayout flRoot = (GroupSpacePartyFrameLayout) rootView.findViewById(R.id.flRoot);
      if (flRoot == null) {
        break missingId;
      }

      missingId = "iftvArrowDown";
      IconFontTextView iftvArrowDown = (IconFontTextView) rootView.findViewById(R.id.iftvArrowDown);
      if (iftvArrowDown == null) {
        break missingId;
      }

      missingId = "iftvArrowUp";
      IconFontTextView iftvArrowUp = (IconFontTextView) rootView.findViewById(R.id.iftvArrowUp);
      if (iftvArrowUp == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed.
      return new LiveGroupspacePartyFragmentBinding((GroupSpacePartyFrameLayout) rootView,
          clContentBackground, clContentForeground, flRoot, iftvArrowDown, iftvArrowUp);
    }
    // Example: if only iftvArrowUp is missing, every earlier lookup passes and the message names
    // iftvArrowUp.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
