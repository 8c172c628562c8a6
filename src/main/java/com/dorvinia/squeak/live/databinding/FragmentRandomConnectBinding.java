/*
 * Binds the random-connect screen: a ConstraintLayout root with a connect button, a close icon, an
 * inner wrapper layout, a Lottie animation and a tips text, all required. The inflate overloads
 * produce a view and hand it to bind. bind resolves the five ids in order and stops at the first
 * one missing, throwing a NullPointerException that names it. A returned binding therefore always
 * holds five non-null views plus its root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class FragmentRandomConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRandomConnect;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final ConstraintLayout liveFragmentRootLayoutWrapper;

  @NonNull
  public final LottieAnimationView lottieRandomConnect;

  @NonNull
  public final TextView tvRandomConnectTips;

  private FragmentRandomConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRandomConnect, @NonNull IconFontTextView iftClose,
      @NonNull ConstraintLayout liveFragmentRootLayoutWrapper,
      @NonNull LottieAnimationView lottieRandomConnect, @NonNull TextView tvRandomConnectTips) {
    this.rootView = rootView;
    this.btnRandomConnect = btnRandomConnect;
    this.iftClose = iftClose;
    this.liveFragmentRootLayoutWrapper = liveFragmentRootLayoutWrapper;
    this.lottieRandomConnect = lottieRandomConnect;
    this.tvRandomConnectTips = tvRandomConnectTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to build the root's layout params from.
   */
  @NonNull
  public static FragmentRandomConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRandomConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view manually keeps the returned view as
    // the inflated layout itself rather than the parent, and that layout is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_random_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRandomConnectBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "btnRandomConnect";
      TextView btnRandomConnect = rootView.findViewById(R.id.btnRandomConnect);
      if (btnRandomConnect == null) {
        break missingId;
      }

      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(R.id.iftClose);
      if (iftClose == null) {
        break missingId;
      }

      // The exception message uses the camel-case name, while the resource id is the underscored
      // live_fragment_root_layout_wrapper; look for the latter in the layout when this name is
      // reported missing.
      missingId = "liveFragmentRootLayoutWrapper";
      ConstraintLayout liveFragmentRootLayoutWrapper =
          rootView.findViewById(R.id.live_fragment_root_layout_wrapper);
      if (liveFragmentRootLayoutWrapper == null) {
        break missingId;
      }

      missingId = "lottieRandomConnect";
      LottieAnimationView lottieRandomConnect = rootView.findViewById(R.id.lottieRandomConnect);
      if (lottieRandomConnect == null) {
        break missingId;
      }

      missingId = "tvRandomConnectTips";
      TextView tvRandomConnectTips = rootView.findViewById(R.id.tvRandomConnectTips);
      if (tvRandomConnectTips == null) {
        break missingId;
      }

      // The inflated root itself must be a ConstraintLayout for this cast to succeed; the wrapper
      // comes from its own id lookup above.
      return new FragmentRandomConnectBinding((ConstraintLayout) rootView, btnRandomConnect,
          iftClose, liveFragmentRootLayoutWrapper, lottieRandomConnect, tvRandomConnectTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
