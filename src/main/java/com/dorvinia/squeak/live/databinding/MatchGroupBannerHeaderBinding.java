/*
 * Binds a header layout with a ConstraintLayout root holding a BannerViewPager and a
 * NormalIndicator. Either inflate overload ends in bind, which looks up both children and throws
 * on the first one missing. Otherwise it returns an instance whose fields are all non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.banner.BannerViewPager;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.live.R;

public final class MatchGroupBannerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerViewPager vpBanner;

  @NonNull
  public final NormalIndicator vpIndicator;

  private MatchGroupBannerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager vpBanner, @NonNull NormalIndicator vpIndicator) {
    this.rootView = rootView;
    this.vpBanner = vpBanner;
    this.vpIndicator = vpIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchGroupBannerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchGroupBannerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself, with the parent used
    // only for layout params. The optional addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.match_group_banner_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchGroupBannerHeaderBinding bind(@NonNull View rootView) {
    int id;
    String idName;
    // A break skips the constructor and reaches the throw with idName naming the lookup that
    // failed. If vpBanner is found but vpIndicator is not, the message ends in "vpIndicator".
    missingId: {
      id = R.id.vpBanner;
      idName = "vpBanner";
      BannerViewPager vpBanner = rootView.findViewById(id);
      if (vpBanner == null) {
        break missingId;
      }

      id = R.id.vpIndicator;
      idName = "vpIndicator";
      NormalIndicator vpIndicator = rootView.findViewById(id);
      if (vpIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new MatchGroupBannerHeaderBinding((ConstraintLayout) rootView, vpBanner, vpIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
