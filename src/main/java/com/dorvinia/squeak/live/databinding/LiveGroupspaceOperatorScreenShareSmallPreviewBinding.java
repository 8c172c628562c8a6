/*
 * Wraps the root of live_groupspace_operator_screen_share_small_preview and keeps its eight
 * required child views in final fields. Both inflate overloads create the tree and pass it to
 * bind. bind resolves each child by id in a fixed order and either returns a fully populated
 * instance or throws, naming the first id it could not find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceOperatorScreenShareSmallPreviewBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to ConstraintLayout, and it is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSmallVideoPreviewContainer;

  @NonNull
  public final IconFontTextView iftvCloseScreenShare;

  @NonNull
  public final ImageView ivHostTip0;

  @NonNull
  public final ImageView ivRecordPoint;

  @NonNull
  public final Button smallSwitchLandscape;

  @NonNull
  public final FrameLayout smallVideoPreviewContainer;

  @NonNull
  public final TextView tvHostTip1;

  @NonNull
  public final TextView tvHostTip2;

  /**
   * The constructor is reachable only from bind, after every view has been found. It stores
   * references and performs no checks of its own.
   */
  private LiveGroupspaceOperatorScreenShareSmallPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSmallVideoPreviewContainer,
      @NonNull IconFontTextView iftvCloseScreenShare, @NonNull ImageView ivHostTip0,
      @NonNull ImageView ivRecordPoint, @NonNull Button smallSwitchLandscape,
      @NonNull FrameLayout smallVideoPreviewContainer, @NonNull TextView tvHostTip1,
      @NonNull TextView tvHostTip2) {
    this.rootView = rootView;
    this.clSmallVideoPreviewContainer = clSmallVideoPreviewContainer;
    this.iftvCloseScreenShare = iftvCloseScreenShare;
    this.ivHostTip0 = ivHostTip0;
    this.ivRecordPoint = ivRecordPoint;
    this.smallSwitchLandscape = smallSwitchLandscape;
    this.smallVideoPreviewContainer = smallVideoPreviewContainer;
    this.tvHostTip1 = tvHostTip1;
    this.tvHostTip2 = tvHostTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceOperatorScreenShareSmallPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing null and false leaves the root detached and without parent-derived layout params.
    // The caller must attach it.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it directly.
   */
  @NonNull
  public static LiveGroupspaceOperatorScreenShareSmallPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes inflate return the layout root itself rather than
    // parent. bind depends on this, because it casts its argument to ConstraintLayout.
    View root = inflater.inflate(R.layout.live_groupspace_operator_screen_share_small_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on a tree inflated by any means, as long as its root is a ConstraintLayout.
   * Otherwise the closing cast throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static LiveGroupspaceOperatorScreenShareSmallPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the first missing view can be reported.
    String missingId;
    // A break from this block jumps straight to the throw, carrying the id name recorded just
    // before the failed lookup.
    missingId: {
      missingId = "clSmallVideoPreviewContainer";
      ConstraintLayout clSmallVideoPreviewContainer = (ConstraintLayout) rootView.findViewById(R.id.clSmallVideoPreviewContainer);
      if (clSmallVideoPreviewContainer == null) {
        break missingId;
      }

      missingId = "iftvCloseScreenShare";
      IconFontTextView iftvCloseScreenShare = (IconFontTextView) rootView.findViewById(R.id.iftvCloseScreenShare);
      if (iftvCloseScreenShare == null) {
        break missingId;
      }

      missingId = "ivHostTip0";
      ImageView ivHostTip0 = (ImageView) rootView.findViewById(R.id.ivHostTip0);
      if (ivHostTip0 == null) {
        break missingId;
      }

      missingId = "ivRecordPoint";
      ImageView ivRecordPoint = (ImageView) rootView.findViewById(R.id.ivRecordPoint);
      if (ivRecordPoint == null) {
        break missingId;
      }

      missingId = "smallSwitchLandscape";
      // If the view with this id is not a Button, the cast throws ClassCastException instead of
      // reaching the missing-view error.
      Button smallSwitchLandscape = (Button) rootView.findViewById(R.id.smallSwitchLandscape);
      if (smallSwitchLandscape == null) {
        break missingId;
      }

      missingId = "smallVideoPreviewContainer";
      FrameLayout smallVideoPreviewContainer = (FrameLayout) rootView.findViewById(R.id.smallVideoPreviewContainer);
      if (smallVideoPreviewContainer == null) {
        break missingId;
      }

      missingId = "tvHostTip1";
      TextView tvHostTip1 = (TextView) rootView.findViewById(R.id.tvHostTip1);
      if (tvHostTip1 == null) {
        break missingId;
      }

      missingId = "tvHostTip2";
      TextView tvHostTip2 = (TextView) rootView.findViewById(R.id.tvHostTip2);
      if (tvHostTip2 == null) {
        break missingId;
      }

      // This runs only when all eight lookups returned non-null views.
      return new LiveGroupspaceOperatorScreenShareSmallPreviewBinding((ConstraintLayout) rootView,
          clSmallVideoPreviewContainer, iftvCloseScreenShare, ivHostTip0, ivRecordPoint,
          smallSwitchLandscape, smallVideoPreviewContainer, tvHostTip1, tvHostTip2);
    }
    // Example: if ivRecordPoint and tvHostTip2 are both missing, only ivRecordPoint is reported,
    // because lookups stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
