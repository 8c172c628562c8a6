/*
 * Binds the item_voice_change_layout layout, resolving five children under a RelativeLayout root:
 * a FrameLayout, an IconFontTextView, an image view, a text view and a plain View. bind checks
 * them in declaration order and reports a missing one by its field name, not its resource id. The
 * constructor just stores the results in final fields that callers read directly.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class ItemVoiceChangeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flSoundMagic;

  @NonNull
  public final IconFontTextView iftChoosed;

  @NonNull
  public final AppCompatImageView ivSoundMagic;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Declared only as View, so any view class found under the view_cover id is accepted without a
   * narrower type check.
   */
  @NonNull
  public final View viewCover;

  private ItemVoiceChangeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSoundMagic, @NonNull IconFontTextView iftChoosed,
      @NonNull AppCompatImageView ivSoundMagic, @NonNull AppCompatTextView tvDescription,
      @NonNull View viewCover) {
    this.rootView = rootView;
    this.flSoundMagic = flSoundMagic;
    this.iftChoosed = iftChoosed;
    this.ivSoundMagic = ivSoundMagic;
    this.tvDescription = tvDescription;
    this.viewCover = viewCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate even though attaching is deferred, so the root's layout
    // params are built for that container; attaching itself is left to the addView below.
    View root = inflater.inflate(R.layout.item_voice_change_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChangeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String name;
    missingId: {
      // Resource names here are snake_case while the reported name is the camelCase field: a
      // missing fl_sound_magic yields a message ending in flSoundMagic.
      id = R.id.fl_sound_magic;
      name = "flSoundMagic";
      FrameLayout flSoundMagic = rootView.findViewById(id);
      if (flSoundMagic == null) {
        break missingId;
      }

      id = R.id.ift_choosed;
      name = "iftChoosed";
      // The result of findViewById is checked against IconFontTextView at this assignment, so a
      // view of another class under ift_choosed throws ClassCastException rather than the
      // missing-view exception.
      IconFontTextView iftChoosed = rootView.findViewById(id);
      if (iftChoosed == null) {
        break missingId;
      }

      id = R.id.iv_sound_magic;
      name = "ivSoundMagic";
      AppCompatImageView ivSoundMagic = rootView.findViewById(id);
      if (ivSoundMagic == null) {
        break missingId;
      }

      id = R.id.tv_description;
      name = "tvDescription";
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.view_cover;
      name = "viewCover";
      View viewCover = rootView.findViewById(id);
      if (viewCover == null) {
        break missingId;
      }

      return new ItemVoiceChangeLayoutBinding((RelativeLayout) rootView, flSoundMagic, iftChoosed,
          ivSoundMagic, tvDescription, viewCover);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
