/*
 * Holds typed references to the twelve child views of a layout rooted in a ConstraintLayout, so
 * each is found once. Either inflate overload creates the layout and passes its root to bind, and
 * bind can also be called on an already inflated view. bind builds the binding only if every child
 * exists; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerIconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerTextView;
import com.dorvinia.squeak.live.R;

public final class ModelYtbPopularVideoBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given to that class, so getRoot
   * returns it without a further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EnhancerConstraintLayout clCover;

  @NonNull
  public final IconFontTextView iftPlaying;

  @NonNull
  public final EnhancerIconFontTextView iftSelect;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final FrameLayout tvAuthorContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout tvTitleContainer;

  @NonNull
  public final EnhancerTextView tvVideoDuration;

  @NonNull
  public final TextView tvView;

  @NonNull
  public final FrameLayout tvViewContainer;

  private ModelYtbPopularVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EnhancerConstraintLayout clCover,
      @NonNull IconFontTextView iftPlaying, @NonNull EnhancerIconFontTextView iftSelect,
      @NonNull ImageView ivVideoCover, @NonNull TextView tvAuthor,
      @NonNull FrameLayout tvAuthorContainer, @NonNull TextView tvTitle,
      @NonNull FrameLayout tvTitleContainer, @NonNull EnhancerTextView tvVideoDuration,
      @NonNull TextView tvView, @NonNull FrameLayout tvViewContainer) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clCover = clCover;
    this.iftPlaying = iftPlaying;
    this.iftSelect = iftSelect;
    this.ivVideoCover = ivVideoCover;
    this.tvAuthor = tvAuthor;
    this.tvAuthorContainer = tvAuthorContainer;
    this.tvTitle = tvTitle;
    this.tvTitleContainer = tvTitleContainer;
    this.tvVideoDuration = tvVideoDuration;
    this.tvView = tvView;
    this.tvViewContainer = tvViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelYtbPopularVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is not
    // attached; the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelYtbPopularVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout parameters for the
    // root. Attaching is done afterwards by addView, so a true attachToParent with a null parent
    // throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.model_ytb_popular_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout root, not parent, so the lookups stay within this layout
    // even after it has been added to a larger container.
    return bind(root);
  }

  @NonNull
  public static ModelYtbPopularVideoBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each lookup first records the resource ID and a field name, and a null result breaks out of
    // this labelled block with that name still set. Reaching the end of the block means all twelve
    // views were found.
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      // The resource ID is in snake case but the recorded name is the field name. For example, a
      // missing cl_cover view is reported as "Missing required view with ID: clCover".
      id = R.id.cl_cover;
      missingId = "clCover";
      EnhancerConstraintLayout clCover = rootView.findViewById(id);
      if (clCover == null) {
        break missingId;
      }

      id = R.id.ift_playing;
      missingId = "iftPlaying";
      // The result is typed by this assignment, so a view of another class carrying this ID fails
      // with ClassCastException rather than with the missing-view error.
      IconFontTextView iftPlaying = rootView.findViewById(id);
      if (iftPlaying == null) {
        break missingId;
      }

      id = R.id.ift_select;
      missingId = "iftSelect";
      EnhancerIconFontTextView iftSelect = rootView.findViewById(id);
      if (iftSelect == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      missingId = "ivVideoCover";
      ImageView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.tv_author;
      missingId = "tvAuthor";
      TextView tvAuthor = rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_author_container;
      missingId = "tvAuthorContainer";
      FrameLayout tvAuthorContainer = rootView.findViewById(id);
      if (tvAuthorContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_container;
      missingId = "tvTitleContainer";
      FrameLayout tvTitleContainer = rootView.findViewById(id);
      if (tvTitleContainer == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      missingId = "tvVideoDuration";
      EnhancerTextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tv_view;
      missingId = "tvView";
      TextView tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      id = R.id.tv_view_container;
      missingId = "tvViewContainer";
      FrameLayout tvViewContainer = rootView.findViewById(id);
      if (tvViewContainer == null) {
        break missingId;
      }

      // The root cast happens only after every child is found. A bind call on a view that is not a
      // ConstraintLayout therefore throws ClassCastException only once all twelve children are
      // present.
      return new ModelYtbPopularVideoBinding((ConstraintLayout) rootView, clContent, clCover,
          iftPlaying, iftSelect, ivVideoCover, tvAuthor, tvAuthorContainer, tvTitle,
          tvTitleContainer, tvVideoDuration, tvView, tvViewContainer);
    }
    // Reached only by a break. missingId then names the first absent view in lookup order, so any
    // later missing views go unreported until that one exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
