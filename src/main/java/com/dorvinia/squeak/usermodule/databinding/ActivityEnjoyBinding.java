/*
 * Turns the enjoy layout into one object holding ten typed view references plus the inflated root.
 * inflate builds the tree and passes its root to bind, which looks up each view by id in a fixed
 * order. It calls the private constructor only once every lookup has succeeded, and otherwise
 * throws naming the first missing field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityEnjoyBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id, separately from the private rootView; since findViewById also checks the view it
   * is called on, this is the same object as getRoot() when the top element has id clRoot.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FrameLayout flTab;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final LinearLayout llBean;

  @NonNull
  public final TextView tvBeanCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 vpContent;

  @NonNull
  public final TabLayout vpTab;

  private ActivityEnjoyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clTitle,
      @NonNull FrameLayout flTab, @NonNull IconFontTextView iftReturn,
      @NonNull LinearLayout llBean, @NonNull TextView tvBeanCount, @NonNull TextView tvTitle,
      @NonNull View viewLine, @NonNull ViewPager2 vpContent, @NonNull TabLayout vpTab) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clTitle = clTitle;
    this.flTab = flTab;
    this.iftReturn = iftReturn;
    this.llBean = llBean;
    this.tvBeanCount = tvBeanCount;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.vpContent = vpContent;
    this.vpTab = vpTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; addView below does the attaching, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnjoyBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported by name.
    int id;
    String name;
    // The first null lookup breaks to the throw below with name set to that field; if flTab and
    // vpTab were both absent, only flTab would be reported.
    missingId: {
      id = R.id.clRoot;
      name = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.clTitle;
      name = "clTitle";
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.flTab;
      name = "flTab";
      FrameLayout flTab = rootView.findViewById(id);
      if (flTab == null) {
        break missingId;
      }

      id = R.id.iftReturn;
      name = "iftReturn";
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        break missingId;
      }

      id = R.id.llBean;
      name = "llBean";
      LinearLayout llBean = rootView.findViewById(id);
      if (llBean == null) {
        break missingId;
      }

      id = R.id.tvBeanCount;
      name = "tvBeanCount";
      TextView tvBeanCount = rootView.findViewById(id);
      if (tvBeanCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      name = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      name = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // ViewPager2 and TabLayout come from the AndroidX and Material libraries; as with every
      // lookup here, a view of another class with this id fails with ClassCastException at the
      // assignment.
      id = R.id.vpContent;
      name = "vpContent";
      ViewPager2 vpContent = rootView.findViewById(id);
      if (vpContent == null) {
        break missingId;
      }

      id = R.id.vpTab;
      name = "vpTab";
      TabLayout vpTab = rootView.findViewById(id);
      if (vpTab == null) {
        break missingId;
      }

      // The cast requires the top element to be a ConstraintLayout; arguments are positional, so
      // their order must match the constructor.
      return new ActivityEnjoyBinding((ConstraintLayout) rootView, clRoot, clTitle, flTab,
          iftReturn, llBean, tvBeanCount, tvTitle, viewLine, vpContent, vpTab);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
