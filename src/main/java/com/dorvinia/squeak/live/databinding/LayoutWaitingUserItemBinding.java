/*
 * Binds the waiting user item layout, a RelativeLayout root with nine child views: a FrameLayout,
 * an IconFontTextView, an ImageView, two LinearLayouts, a RelativeLayout and three TextViews. Both
 * inflate overloads send the inflated root through bind, which resolves every child by ID in one
 * fixed order. The binding is built only once all nine are found; otherwise a NullPointerException
 * names the first one missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutWaitingUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final IconFontTextView iftvGender;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Found by the rlLayout ID; if the root itself carries that ID, this is the same object as the
   * root.
   */
  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this private constructor, and only after every lookup succeeded, so none of
   * the final fields holds null.
   */
  private LayoutWaitingUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull IconFontTextView iftvGender,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llAge, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlLayout, @NonNull TextView tvAge, @NonNull TextView tvNumber,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
    this.iftvGender = iftvGender;
    this.ivPortrait = ivPortrait;
    this.llAge = llAge;
    this.llContent = llContent;
    this.rlLayout = rlLayout;
    this.tvAge = tvAge;
    this.tvNumber = tvNumber;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWaitingUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWaitingUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the inflater returns the layout root, which bind casts; the
    // parent only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.layout_waiting_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWaitingUserItemBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Checks go in the order the fields are declared; the first null breaks out to the throw, so
    // with tvAge and tvNumber both absent only tvAge is reported.
    missingId: {
      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

      missingId = "iftvGender";
      IconFontTextView iftvGender = rootView.findViewById(R.id.iftvGender);
      if (iftvGender == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "llAge";
      LinearLayout llAge = rootView.findViewById(R.id.llAge);
      if (llAge == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = rootView.findViewById(R.id.llContent);
      if (llContent == null) {
        break missingId;
      }

      missingId = "rlLayout";
      RelativeLayout rlLayout = rootView.findViewById(R.id.rlLayout);
      if (rlLayout == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvNumber";
      TextView tvNumber = rootView.findViewById(R.id.tvNumber);
      if (tvNumber == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast needs a RelativeLayout root
      // and throws ClassCastException otherwise.
      return new LayoutWaitingUserItemBinding((RelativeLayout) rootView, flWealthLevel, iftvGender,
          ivPortrait, llAge, llContent, rlLayout, tvAge, tvNumber, tvUserName);
    }
    // missingId is assigned before every break, so the message always carries a field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
