/*
 * Binds the item_voice_changer_view layout, a ConstraintLayout root holding an image view, a text
 * view and a plain View. It uses the iv_sound_magic and tv_description ids that
 * ItemVoiceChangeLayoutBinding also uses, but each binding searches only beneath the root it was
 * given. As in the other bindings, inflate feeds bind, and bind feeds the private constructor.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class ItemVoiceChangerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSoundMagic;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final View vSelect;

  private ItemVoiceChangerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSoundMagic, @NonNull AppCompatTextView tvDescription,
      @NonNull View vSelect) {
    this.rootView = rootView;
    this.ivSoundMagic = ivSoundMagic;
    this.tvDescription = tvDescription;
    this.vSelect = vSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the instance that bind cast and stored; the views in the other fields were all found
    // by searching from it.
    return rootView;
  }

  @NonNull
  public static ItemVoiceChangerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceChangerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_voice_changer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceChangerViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String name;
    missingId: {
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

      // Unlike the two ids above, this resource id is camelCase and matches the reported name
      // exactly.
      id = R.id.vSelect;
      name = "vSelect";
      View vSelect = rootView.findViewById(id);
      if (vSelect == null) {
        break missingId;
      }

      return new ItemVoiceChangerViewBinding((ConstraintLayout) rootView, ivSoundMagic,
          tvDescription, vSelect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
