/*
 * Binds the activity_my_wallet layout to fields for an IconFontTextView, an RtlViewPager and a
 * TabLayout under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * resolves the three children in order and builds the object only once all of them are found.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;

public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvReturn;

  @NonNull
  public final RtlViewPager vpContent;

  @NonNull
  public final TabLayout vpTab;

  private ActivityMyWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvReturn, @NonNull RtlViewPager vpContent,
      @NonNull TabLayout vpTab) {
    this.rootView = rootView;
    this.iftvReturn = iftvReturn;
    this.vpContent = vpContent;
    this.vpTab = vpTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root rather than parent; that root is
    // what bind must receive. The manual addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // A break from any step jumps past the return to the throw. If vpContent is missing, the
    // message ends with "vpContent" and vpTab is not looked up.
    missingId: {
      missingId = "iftvReturn";
      IconFontTextView iftvReturn = rootView.findViewById(R.id.iftvReturn);
      if (iftvReturn == null) {
        break missingId;
      }

      missingId = "vpContent";
      RtlViewPager vpContent = rootView.findViewById(R.id.vpContent);
      if (vpContent == null) {
        break missingId;
      }

      missingId = "vpTab";
      TabLayout vpTab = rootView.findViewById(R.id.vpTab);
      if (vpTab == null) {
        break missingId;
      }

      return new ActivityMyWalletBinding((ConstraintLayout) rootView, iftvReturn, vpContent,
          vpTab);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
