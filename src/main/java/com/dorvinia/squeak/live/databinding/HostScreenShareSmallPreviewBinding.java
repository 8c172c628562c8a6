/*
 * Binds the R.layout.host_screen_share_small_preview layout, rooted at a ConstraintLayout, and
 * exposes seven children by type: a LinearLayout, two ImageViews, a Button, a FrameLayout and two
 * TextViews. Callers get an instance from one of the inflate overloads, which inflate the layout
 * and bind its root, or from bind on an existing root. Every instance has all seven fields set,
 * since bind throws before construction if any lookup fails.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class HostScreenShareSmallPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as LinearLayout, not Button, and bind stores whatever LinearLayout the ID
   * resolves to.
   */
  @NonNull
  public final LinearLayout btnInviteFriends;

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

  private HostScreenShareSmallPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnInviteFriends, @NonNull ImageView ivHostTip0,
      @NonNull ImageView ivRecordPoint, @NonNull Button smallSwitchLandscape,
      @NonNull FrameLayout smallVideoPreviewContainer, @NonNull TextView tvHostTip1,
      @NonNull TextView tvHostTip2) {
    this.rootView = rootView;
    this.btnInviteFriends = btnInviteFriends;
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
  public static HostScreenShareSmallPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which yields a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HostScreenShareSmallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root. With a
    // non-null parent, that root still receives LayoutParams generated by parent.
    View root = inflater.inflate(R.layout.host_screen_share_small_preview, parent, false);
    if (attachToParent) {
      // Adding happens after inflation, so a null parent with attachToParent true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HostScreenShareSmallPreviewBinding bind(@NonNull View rootView) {
    // The labeled block acts as a single exit: each failed lookup breaks to the throw with
    // missingId still naming that view.
    String missingId;
    missingId: {
      missingId = "btnInviteFriends";
      LinearLayout btnInviteFriends = rootView.findViewById(R.id.btnInviteFriends);
      if (btnInviteFriends == null) {
        break missingId;
      }

      missingId = "ivHostTip0";
      ImageView ivHostTip0 = rootView.findViewById(R.id.ivHostTip0);
      if (ivHostTip0 == null) {
        break missingId;
      }

      missingId = "ivRecordPoint";
      ImageView ivRecordPoint = rootView.findViewById(R.id.ivRecordPoint);
      if (ivRecordPoint == null) {
        break missingId;
      }

      missingId = "smallSwitchLandscape";
      Button smallSwitchLandscape = rootView.findViewById(R.id.smallSwitchLandscape);
      if (smallSwitchLandscape == null) {
        break missingId;
      }

      missingId = "smallVideoPreviewContainer";
      FrameLayout smallVideoPreviewContainer = rootView.findViewById(R.id.smallVideoPreviewContainer);
      if (smallVideoPreviewContainer == null) {
        break missingId;
      }

      missingId = "tvHostTip1";
      TextView tvHostTip1 = rootView.findViewById(R.id.tvHostTip1);
      if (tvHostTip1 == null) {
        break missingId;
      }

      missingId = "tvHostTip2";
      TextView tvHostTip2 = rootView.findViewById(R.id.tvHostTip2);
      if (tvHostTip2 == null) {
        break missingId;
      }

      // This is reached only after all seven lookups return views. rootView must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new HostScreenShareSmallPreviewBinding((ConstraintLayout) rootView, btnInviteFriends,
          ivHostTip0, ivRecordPoint, smallSwitchLandscape, smallVideoPreviewContainer, tvHostTip1,
          tvHostTip2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
