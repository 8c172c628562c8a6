/*
 * Binds six views of a layout rooted at a LinearLayout: two TabLayouts, two RtlViewPagers, a
 * LinearLayout and a plain View. Both inflate overloads create a fresh root and pass it to bind.
 * bind looks up each ID in declaration order and either builds the binding with all six views or
 * throws a NullPointerException naming the first absent field. No tab layout is linked to a pager
 * here; callers do that through the public fields.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;

public final class LayoutPartyMyroomOperationPanelBinding implements ViewBinding {
  /**
   * Returned by getRoot as LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout peekLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TabLayout tabSingleLayout;

  @NonNull
  public final View viewGrayLine;

  @NonNull
  public final RtlViewPager vpContent;

  @NonNull
  public final RtlViewPager vpSingleContent;

  private LayoutPartyMyroomOperationPanelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout peekLayout, @NonNull TabLayout tabLayout,
      @NonNull TabLayout tabSingleLayout, @NonNull View viewGrayLine,
      @NonNull RtlViewPager vpContent, @NonNull RtlViewPager vpSingleContent) {
    this.rootView = rootView;
    this.peekLayout = peekLayout;
    this.tabLayout = tabLayout;
    this.tabSingleLayout = tabSingleLayout;
    this.viewGrayLine = viewGrayLine;
    this.vpContent = vpContent;
    this.vpSingleContent = vpSingleContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyMyroomOperationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved, and the caller must add the
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyMyroomOperationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; parent is passed only so the
    // root's layout attributes are resolved for that container type.
    View root = inflater.inflate(R.layout.layout_party_myroom_operation_panel, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyMyroomOperationPanelBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The first failed lookup ends the block. If both tabSingleLayout (third) and vpContent
    // (fifth) were absent, only tabSingleLayout would be named.
    missingId: {
      id = R.id.peekLayout;
      LinearLayout peekLayout = rootView.findViewById(id);
      if (peekLayout == null) {
        missingId = "peekLayout";
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        missingId = "tabLayout";
        break missingId;
      }

      id = R.id.tabSingleLayout;
      TabLayout tabSingleLayout = rootView.findViewById(id);
      if (tabSingleLayout == null) {
        missingId = "tabSingleLayout";
        break missingId;
      }

      id = R.id.view_gray_line;
      View viewGrayLine = rootView.findViewById(id);
      if (viewGrayLine == null) {
        // Reported as viewGrayLine, the field name, although the resource ID is view_gray_line.
        missingId = "viewGrayLine";
        break missingId;
      }

      id = R.id.vpContent;
      RtlViewPager vpContent = rootView.findViewById(id);
      if (vpContent == null) {
        missingId = "vpContent";
        break missingId;
      }

      id = R.id.vpSingleContent;
      RtlViewPager vpSingleContent = rootView.findViewById(id);
      if (vpSingleContent == null) {
        missingId = "vpSingleContent";
        break missingId;
      }

      // Reached only when all six views exist. It fails with ClassCastException if the root is not
      // a LinearLayout.
      return new LayoutPartyMyroomOperationPanelBinding((LinearLayout) rootView, peekLayout,
          tabLayout, tabSingleLayout, viewGrayLine, vpContent, vpSingleContent);
    }
    // Reached only through a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
