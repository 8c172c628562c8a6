/*
 * Binds a top bar layout whose ConstraintLayout root holds nine child views: a ConstraintLayout,
 * an IconFontTextView, a Space, a plain View and five TextViews. Callers inflate through either
 * overload or pass an existing root to bind. bind resolves all nine children in a fixed order and
 * fails on the first one that is absent, so a returned instance has every field non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceTopBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final Space spaceStatusBarInner;

  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView tvGroupInfoTips;

  @NonNull
  public final TextView tvGroupMember;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvUnreadCount;

  @NonNull
  public final TextView tvUnreadCountCopy;

  private LiveGroupspaceTopBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull IconFontTextView iftvBack,
      @NonNull Space spaceStatusBarInner, @NonNull View titleBarDivider,
      @NonNull TextView tvGroupInfoTips, @NonNull TextView tvGroupMember,
      @NonNull TextView tvGroupName, @NonNull TextView tvUnreadCount,
      @NonNull TextView tvUnreadCountCopy) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.iftvBack = iftvBack;
    this.spaceStatusBarInner = spaceStatusBarInner;
    this.titleBarDivider = titleBarDivider;
    this.tvGroupInfoTips = tvGroupInfoTips;
    this.tvGroupMember = tvGroupMember;
    this.tvGroupName = tvGroupName;
    this.tvUnreadCount = tvUnreadCount;
    this.tvUnreadCountCopy = tvUnreadCountCopy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated ConstraintLayout rather
    // than the parent. The parent only shapes layout params, and addView below attaches the root
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.live_groupspace_top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceTopBarLayoutBinding bind(@NonNull View rootView) {
    // id and idName are set before each lookup so that, on a break, idName still names the view
    // whose lookup just failed.
    int id;
    String idName;
    // A break out of this labeled block skips the constructor and falls through to the throw; only
    // a run where all nine lookups succeed returns from inside it. For example, if tvGroupMember
    // is missing, the five earlier lookups pass, idName is "tvGroupMember" at the break, and the
    // message reads "Missing required view with ID: tvGroupMember".
    missingId: {
      id = R.id.clTitleBar;
      idName = "clTitleBar";
      ConstraintLayout clTitleBar = rootView.findViewById(id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.iftvBack;
      idName = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(id);
      if (iftvBack == null) {
        break missingId;
      }

      id = R.id.spaceStatusBarInner;
      idName = "spaceStatusBarInner";
      Space spaceStatusBarInner = rootView.findViewById(id);
      if (spaceStatusBarInner == null) {
        break missingId;
      }

      id = R.id.titleBarDivider;
      idName = "titleBarDivider";
      View titleBarDivider = rootView.findViewById(id);
      if (titleBarDivider == null) {
        break missingId;
      }

      id = R.id.tvGroupInfoTips;
      idName = "tvGroupInfoTips";
      TextView tvGroupInfoTips = rootView.findViewById(id);
      if (tvGroupInfoTips == null) {
        break missingId;
      }

      id = R.id.tvGroupMember;
      idName = "tvGroupMember";
      TextView tvGroupMember = rootView.findViewById(id);
      if (tvGroupMember == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      idName = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      idName = "tvUnreadCount";
      TextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.tvUnreadCountCopy;
      idName = "tvUnreadCountCopy";
      TextView tvUnreadCountCopy = rootView.findViewById(id);
      if (tvUnreadCountCopy == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise.
      return new LiveGroupspaceTopBarLayoutBinding((ConstraintLayout) rootView, clTitleBar, iftvBack,
          spaceStatusBarInner, titleBarDivider, tvGroupInfoTips, tvGroupMember, tvGroupName,
          tvUnreadCount, tvUnreadCountCopy);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
