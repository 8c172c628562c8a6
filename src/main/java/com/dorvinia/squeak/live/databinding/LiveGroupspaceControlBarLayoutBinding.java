/*
 * Gives typed access to the control bar's three child views, found by ID inside a container the
 * layout is merged into. Because inflate adds the children straight to a caller's parent, it needs
 * a non-null parent, and the binding's root is that parent rather than a new view. bind looks the
 * IDs up in a fixed order and throws on the first one it can't find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.GroupSpaceMicToggleView;

public final class LiveGroupspaceControlBarLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GroupSpaceMicToggleView groupSpaceMicToggleView;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final View viewBottomClickArea;

  private LiveGroupspaceControlBarLayoutBinding(@NonNull View rootView,
      @NonNull GroupSpaceMicToggleView groupSpaceMicToggleView,
      @NonNull IconFontTextView iftvExit, @NonNull View viewBottomClickArea) {
    this.rootView = rootView;
    this.groupSpaceMicToggleView = groupSpaceMicToggleView;
    this.iftvExit = iftvExit;
    this.viewBottomClickArea = viewBottomClickArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceControlBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here by
    // name; without a parent there would be nothing to inflate into or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated children to it. Its return value
    // is not needed because bind searches the parent itself.
    inflater.inflate(R.layout.live_groupspace_control_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceControlBarLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // Each failed lookup breaks out of this labeled block to the throw below, with missingId still
    // naming that view. For example, if iftvExit is absent, viewBottomClickArea is never looked up
    // and the message ends in iftvExit.
    missingId: {
      missingId = "groupSpaceMicToggleView";
      GroupSpaceMicToggleView groupSpaceMicToggleView = rootView.findViewById(R.id.groupSpaceMicToggleView);
      if (groupSpaceMicToggleView == null) {
        break missingId;
      }

      missingId = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(R.id.iftvExit);
      if (iftvExit == null) {
        break missingId;
      }

      missingId = "viewBottomClickArea";
      View viewBottomClickArea = rootView.findViewById(R.id.viewBottomClickArea);
      if (viewBottomClickArea == null) {
        break missingId;
      }

      return new LiveGroupspaceControlBarLayoutBinding(rootView, groupSpaceMicToggleView, iftvExit,
          viewBottomClickArea);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
