/*
 * Wraps an inflated change_party_info_layout tree and holds typed references to its eight child
 * views, so callers use fields instead of repeated id lookups. Callers get an instance from
 * inflate, which builds the tree and passes it to bind, or by calling bind on a tree inflated
 * elsewhere. bind resolves each child once and throws if any is absent, so a constructed binding
 * never holds a null field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.live.R;

public final class ChangePartyInfoLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final CustomEditText etIntroduce;

  @NonNull
  public final CustomEditText etName;

  @NonNull
  public final IconFontTextView iftCleanName;

  @NonNull
  public final IconFontTextView iftCloseChangePartyInfo;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvUpdatePartyInfo;

  private ChangePartyInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull CustomEditText etIntroduce,
      @NonNull CustomEditText etName, @NonNull IconFontTextView iftCleanName,
      @NonNull IconFontTextView iftCloseChangePartyInfo, @NonNull RoundedImageView ivImage,
      @NonNull LinearLayout llInfo, @NonNull TextView tvUpdatePartyInfo) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.etIntroduce = etIntroduce;
    this.etName = etName;
    this.iftCleanName = iftCleanName;
    this.iftCloseChangePartyInfo = iftCloseChangePartyInfo;
    this.ivImage = ivImage;
    this.llInfo = llInfo;
    this.tvUpdatePartyInfo = tvUpdatePartyInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePartyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePartyInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params without attaching the
    // root. Attaching happens in the next step, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.change_party_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePartyInfoLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup stores its field name in missingId before it searches, so a break leaves the
    // name of the first absent view. For example, if clInput and etIntroduce are found but etName
    // is not, the later lookups are skipped and the message ends in etName.
    missingId: {
      missingId = "clInput";
      ConstraintLayout clInput = rootView.findViewById(R.id.clInput);
      if (clInput == null) {
        break missingId;
      }

      missingId = "etIntroduce";
      CustomEditText etIntroduce = rootView.findViewById(R.id.etIntroduce);
      if (etIntroduce == null) {
        break missingId;
      }

      missingId = "etName";
      CustomEditText etName = rootView.findViewById(R.id.etName);
      if (etName == null) {
        break missingId;
      }

      missingId = "iftCleanName";
      IconFontTextView iftCleanName = rootView.findViewById(R.id.iftCleanName);
      if (iftCleanName == null) {
        break missingId;
      }

      missingId = "iftCloseChangePartyInfo";
      IconFontTextView iftCloseChangePartyInfo = rootView.findViewById(R.id.iftCloseChangePartyInfo);
      if (iftCloseChangePartyInfo == null) {
        break missingId;
      }

      missingId = "ivImage";
      RoundedImageView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "tvUpdatePartyInfo";
      TextView tvUpdatePartyInfo = rootView.findViewById(R.id.tvUpdatePartyInfo);
      if (tvUpdatePartyInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ChangePartyInfoLayoutBinding((ConstraintLayout) rootView, clInput, etIntroduce,
          etName, iftCleanName, iftCloseChangePartyInfo, ivImage, llInfo, tvUpdatePartyInfo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
