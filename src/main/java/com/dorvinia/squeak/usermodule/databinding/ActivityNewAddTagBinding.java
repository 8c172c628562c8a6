/*
 * Holds typed references to thirteen views in a ConstraintLayout-rooted tree, including a
 * CommonButton, a TagFlowLayout inside the layouts around it, a ScrollView and a Space. The
 * inflate overloads and bind share one path: inflate builds the tree, optionally adds it to a
 * parent, then passes the new root to bind. bind searches for each view once, in the order of the
 * fields, and throws at the first miss. Because that search is the only way to reach the private
 * constructor, every field of a built instance refers to a view that was present. The object keeps
 * no state beyond these references.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityNewAddTagBinding implements ViewBinding {

  /**
   * Never null; returned by getRoot as the root of the tree that bind searched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout customTagLayout;

  @NonNull
  public final TextView customText;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final TagFlowLayout newTgTags;

  @NonNull
  public final ScrollView scrollTag;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final LinearLayout systemTag;

  @NonNull
  public final LinearLayout tagContent;

  @NonNull
  public final TextView tvMyTags;

  @NonNull
  public final TextView tvMyTagsHint;

  @NonNull
  public final TextView tvSkip;

  /**
   * Private, so instances come only from bind after all thirteen lookups have succeeded.
   */
  private ActivityNewAddTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout customTagLayout, @NonNull TextView customText,
      @NonNull IconFontTextView iftvBack, @NonNull TagFlowLayout newTgTags,
      @NonNull ScrollView scrollTag, @NonNull Space spaceStatusBar,
      @NonNull LinearLayout systemTag, @NonNull LinearLayout tagContent, @NonNull TextView tvMyTags,
      @NonNull TextView tvMyTagsHint, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.clContent = clContent;
    this.customTagLayout = customTagLayout;
    this.customText = customText;
    this.iftvBack = iftvBack;
    this.newTgTags = newTgTags;
    this.scrollTag = scrollTag;
    this.spaceStatusBar = spaceStatusBar;
    this.systemTag = systemTag;
    this.tagContent = tagContent;
    this.tvMyTags = tvMyTags;
    this.tvMyTagsHint = tvMyTagsHint;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new view itself; attaching with true would return the
    // parent, and bind would then search the parent instead. A non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_new_add_tag, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewAddTagBinding bind(@NonNull View rootView) {
    String missingId;
    // Breaking out of the block skips the constructor call and goes straight to the throw, with
    // missingId naming the lookup that failed. Because missingId is assigned before each search,
    // the last assignment names the failed view.
    missingId: {
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "customTagLayout";
      // Several views use snake_case resource names while the message uses the camelCase field
      // name. For example, a missing custom_tag_layout is reported as "customTagLayout".
      LinearLayout customTagLayout = rootView.findViewById(R.id.custom_tag_layout);
      if (customTagLayout == null) {
        break missingId;
      }

      missingId = "customText";
      TextView customText = rootView.findViewById(R.id.custom_text);
      if (customText == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "newTgTags";
      TagFlowLayout newTgTags = rootView.findViewById(R.id.newTgTags);
      if (newTgTags == null) {
        break missingId;
      }

      missingId = "scrollTag";
      // If btnNextStep through newTgTags are found but scroll_tag is not, six lookups have
      // succeeded. The message ends in "scrollTag", and the remaining six views are never
      // searched.
      ScrollView scrollTag = rootView.findViewById(R.id.scroll_tag);
      if (scrollTag == null) {
        break missingId;
      }

      missingId = "spaceStatusBar";
      Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        break missingId;
      }

      missingId = "systemTag";
      LinearLayout systemTag = rootView.findViewById(R.id.system_tag);
      if (systemTag == null) {
        break missingId;
      }

      missingId = "tagContent";
      LinearLayout tagContent = rootView.findViewById(R.id.tag_content);
      if (tagContent == null) {
        break missingId;
      }

      missingId = "tvMyTags";
      TextView tvMyTags = rootView.findViewById(R.id.tvMyTags);
      if (tvMyTags == null) {
        break missingId;
      }

      missingId = "tvMyTagsHint";
      TextView tvMyTagsHint = rootView.findViewById(R.id.tvMyTagsHint);
      if (tvMyTagsHint == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only with all thirteen views found. The cast then requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new ActivityNewAddTagBinding((ConstraintLayout) rootView, btnNextStep, clContent,
          customTagLayout, customText, iftvBack, newTgTags, scrollTag, spaceStatusBar, systemTag,
          tagContent, tvMyTags, tvMyTagsHint, tvSkip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
