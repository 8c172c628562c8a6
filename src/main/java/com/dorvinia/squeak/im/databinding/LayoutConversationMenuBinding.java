/*
 * Exposes the views of the layout_conversation_menu layout through typed fields, rooted in a
 * FrameLayout. Callers inflate through either overload, both of which end in bind, or call bind on
 * a view that is already inflated. bind walks nine ids in a fixed order and throws on the first
 * missing one. The numbered pairs iftvDelete0/1 and iftvPair0/1 and the three LinearLayout
 * containers are all looked up from the same root. Each field holds whichever view findViewById
 * returns first for its id.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.RealtimeBlurView;
import com.dorvinia.squeak.im.R;

public final class LayoutConversationMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flItem;

  @NonNull
  public final IconFontTextView iftvDelete0;

  @NonNull
  public final IconFontTextView iftvDelete1;

  @NonNull
  public final IconFontTextView iftvPair0;

  @NonNull
  public final IconFontTextView iftvPair1;

  /**
   * bind casts the view at iv_cover to RealtimeBlurView, so the layout must declare that class
   * there.
   */
  @NonNull
  public final RealtimeBlurView ivCover;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llTop;

  private LayoutConversationMenuBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flItem, @NonNull IconFontTextView iftvDelete0,
      @NonNull IconFontTextView iftvDelete1, @NonNull IconFontTextView iftvPair0,
      @NonNull IconFontTextView iftvPair1, @NonNull RealtimeBlurView ivCover,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llMenu, @NonNull LinearLayout llTop) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.iftvDelete0 = iftvDelete0;
    this.iftvDelete1 = iftvDelete1;
    this.iftvPair0 = iftvPair0;
    this.iftvPair1 = iftvPair1;
    this.ivCover = ivCover;
    this.llBottom = llBottom;
    this.llMenu = llMenu;
    this.llTop = llTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached, if at all, by the addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_conversation_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationMenuBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Lookups run in field order, and the first null breaks out with missingId already holding
    // that field's name. For example, a missing iftv_pair0 gives Missing required view with ID:
    // iftvPair0, and the later pair, cover and container views are never checked.
    missingId: {
      missingId = "flItem";
      FrameLayout flItem = (FrameLayout) rootView.findViewById(R.id.fl_item);
      if (flItem == null) {
        break missingId;
      }

      missingId = "iftvDelete0";
      IconFontTextView iftvDelete0 = (IconFontTextView) rootView.findViewById(R.id.iftv_delete0);
      if (iftvDelete0 == null) {
        break missingId;
      }

      missingId = "iftvDelete1";
      IconFontTextView iftvDelete1 = (IconFontTextView) rootView.findViewById(R.id.iftv_delete1);
      if (iftvDelete1 == null) {
        break missingId;
      }

      missingId = "iftvPair0";
      IconFontTextView iftvPair0 = (IconFontTextView) rootView.findViewById(R.id.iftv_pair0);
      if (iftvPair0 == null) {
        break missingId;
      }

      missingId = "iftvPair1";
      IconFontTextView iftvPair1 = (IconFontTextView) rootView.findViewById(R.id.iftv_pair1);
      if (iftvPair1 == null) {
        break missingId;
      }

      missingId = "ivCover";
      RealtimeBlurView ivCover = (RealtimeBlurView) rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      missingId = "llBottom";
      LinearLayout llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        break missingId;
      }

      missingId = "llMenu";
      LinearLayout llMenu = (LinearLayout) rootView.findViewById(R.id.ll_menu);
      if (llMenu == null) {
        break missingId;
      }

      missingId = "llTop";
      LinearLayout llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        break missingId;
      }

      // Reached only once all nine children were found; the root cast requires the layout's top
      // element to be a FrameLayout.
      return new LayoutConversationMenuBinding((FrameLayout) rootView, flItem, iftvDelete0,
          iftvDelete1, iftvPair0, iftvPair1, ivCover, llBottom, llMenu, llTop);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
