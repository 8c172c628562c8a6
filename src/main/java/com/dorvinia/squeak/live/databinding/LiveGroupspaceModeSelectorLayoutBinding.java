/*
 * Wraps the root of the live_groupspace_mode_selector_layout resource and keeps thirteen of its
 * child views in final fields, so callers reach them without repeated lookups. An instance comes
 * only from the static factories. Both inflate overloads build the view tree and hand it to bind,
 * and bind can also wrap a tree that was inflated elsewhere. bind looks up each child by id in a
 * fixed order and creates the object only when every lookup succeeds. Otherwise it throws before
 * any instance exists.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceModeSelectorLayoutBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It is the only field without a
   * public accessor other than getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMediaSelector;

  /**
   * This is a ConstraintLayout Group helper rather than a drawn widget. It is still looked up and
   * required like the others, so the layout must declare it with this id.
   */
  @NonNull
  public final Group groupDisableMiddleMode;

  @NonNull
  public final IconFontTextView iftCloseMediaArea;

  @NonNull
  public final IconFontTextView iftvTopScreenShare;

  @NonNull
  public final IconFontTextView iftvTopYoutube;

  @NonNull
  public final ImageView ivMediaSelectorBg;

  @NonNull
  public final CircleProgressBar mediaProgressBar;

  @NonNull
  public final TextView tvMediaPreparingTips;

  @NonNull
  public final TextView tvTopScreenShare;

  @NonNull
  public final TextView tvTopYouTube;

  @NonNull
  public final View viewBgSelectorScreenShare;

  @NonNull
  public final View viewBgSelectorYouTube;

  @NonNull
  public final View viewMiddleLine;

  /**
   * The constructor is private, so bind is the only caller, and bind has already checked every
   * argument for null. It only stores references and does no lookups.
   */
  private LiveGroupspaceModeSelectorLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMediaSelector, @NonNull Group groupDisableMiddleMode,
      @NonNull IconFontTextView iftCloseMediaArea, @NonNull IconFontTextView iftvTopScreenShare,
      @NonNull IconFontTextView iftvTopYoutube, @NonNull ImageView ivMediaSelectorBg,
      @NonNull CircleProgressBar mediaProgressBar, @NonNull TextView tvMediaPreparingTips,
      @NonNull TextView tvTopScreenShare, @NonNull TextView tvTopYouTube,
      @NonNull View viewBgSelectorScreenShare, @NonNull View viewBgSelectorYouTube,
      @NonNull View viewMiddleLine) {
    this.rootView = rootView;
    this.clMediaSelector = clMediaSelector;
    this.groupDisableMiddleMode = groupDisableMiddleMode;
    this.iftCloseMediaArea = iftCloseMediaArea;
    this.iftvTopScreenShare = iftvTopScreenShare;
    this.iftvTopYoutube = iftvTopYoutube;
    this.ivMediaSelectorBg = ivMediaSelectorBg;
    this.mediaProgressBar = mediaProgressBar;
    this.tvMediaPreparingTips = tvMediaPreparingTips;
    this.tvTopScreenShare = tvTopScreenShare;
    this.tvTopYouTube = tvTopYouTube;
    this.viewBgSelectorScreenShare = viewBgSelectorScreenShare;
    this.viewBgSelectorYouTube = viewBgSelectorYouTube;
    this.viewMiddleLine = viewMiddleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceModeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static LiveGroupspaceModeSelectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so parent only supplies layout params and inflate returns
    // the layout's own root. That root is what bind and its ConstraintLayout cast expect.
    // Attaching is done separately just below.
    View root = inflater.inflate(R.layout.live_groupspace_mode_selector_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any tree whose root is a ConstraintLayout. A root of another type fails with
   * ClassCastException at the final cast, but only after all thirteen lookups have passed.
   */
  @NonNull
  public static LiveGroupspaceModeSelectorLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the first missing view can be reported.
    String missingId;
    // Breaking out of this labeled block skips the return and lands on the throw. At that point
    // missingId still holds the name set just before the failed lookup.
    missingId: {
      missingId = "clMediaSelector";
      // findViewById searches the root and its descendants. A view with this id but of another
      // class fails this cast with ClassCastException, not the NullPointerException at the end.
      ConstraintLayout clMediaSelector = (ConstraintLayout) rootView.findViewById(R.id.clMediaSelector);
      if (clMediaSelector == null) {
        break missingId;
      }

      missingId = "groupDisableMiddleMode";
      Group groupDisableMiddleMode = (Group) rootView.findViewById(R.id.groupDisableMiddleMode);
      if (groupDisableMiddleMode == null) {
        break missingId;
      }

      missingId = "iftCloseMediaArea";
      IconFontTextView iftCloseMediaArea = (IconFontTextView) rootView.findViewById(R.id.iftCloseMediaArea);
      if (iftCloseMediaArea == null) {
        break missingId;
      }

      missingId = "iftvTopScreenShare";
      IconFontTextView iftvTopScreenShare = (IconFontTextView) rootView.findViewById(R.id.iftvTopScreenShare);
      if (iftvTopScreenShare == null) {
        break missingId;
      }

      missingId = "iftvTopYoutube";
      IconFontTextView iftvTopYoutube = (IconFontTextView) rootView.findViewById(R.id.iftvTopYoutube);
      if (iftvTopYoutube == null) {
        break missingId;
      }

      missingId = "ivMediaSelectorBg";
      ImageView ivMediaSelectorBg = (ImageView) rootView.findViewById(R.id.ivMediaSelectorBg);
      if (ivMediaSelectorBg == null) {
        break missingId;
      }

      missingId = "mediaProgressBar";
      CircleProgressBar mediaProgressBar = (CircleProgressBar) rootView.findViewById(R.id.mediaProgressBar);
      if (mediaProgressBar == null) {
        break missingId;
      }

      missingId = "tvMediaPreparingTips";
      TextView tvMediaPreparingTips = (TextView) rootView.findViewById(R.id.tvMediaPreparingTips);
      if (tvMediaPreparingTips == null) {
        break missingId;
      }

      missingId = "tvTopScreenShare";
      TextView tvTopScreenShare = (TextView) rootView.findViewById(R.id.tvTopScreenShare);
      if (tvTopScreenShare == null) {
        break missingId;
      }

      missingId = "tvTopYouTube";
      TextView tvTopYouTube = (TextView) rootView.findViewById(R.id.tvTopYouTube);
      if (tvTopYouTube == null) {
        break missingId;
      }

      missingId = "viewBgSelectorScreenShare";
      View viewBgSelectorScreenShare = rootView.findViewById(R.id.viewBgSelectorScreenShare);
      if (viewBgSelectorScreenShare == null) {
        break missingId;
      }

      missingId = "viewBgSelectorYouTube";
      View viewBgSelectorYouTube = rootView.findViewById(R.id.viewBgSelectorYouTube);
      if (viewBgSelectorYouTube == null) {
        break missingId;
      }

      missingId = "viewMiddleLine";
      View viewMiddleLine = rootView.findViewById(R.id.viewMiddleLine);
      if (viewMiddleLine == null) {
        break missingId;
      }

      // This is reached only when all thirteen lookups are non-null, so every @NonNull field is
      // truly set.
      return new LiveGroupspaceModeSelectorLayoutBinding((ConstraintLayout) rootView,
          clMediaSelector, groupDisableMiddleMode, iftCloseMediaArea, iftvTopScreenShare,
          iftvTopYoutube, ivMediaSelectorBg, mediaProgressBar, tvMediaPreparingTips,
          tvTopScreenShare, tvTopYouTube, viewBgSelectorScreenShare, viewBgSelectorYouTube,
          viewMiddleLine);
    }
    // Example: if tvTopScreenShare and viewMiddleLine are both absent, the message ends with
    // tvTopScreenShare. Lookups stop at the first failure, and tvTopScreenShare is checked
    // earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
