/*
 * Binds the activity_create_room_introduce layout to an object exposing its root ConstraintLayout
 * and four views: an edit field, close and save icon views, and a tip text. inflate builds the
 * view tree and passes it to bind. bind resolves each view by id and either constructs the binding
 * or throws if any one of them is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

public final class ActivityCreateRoomIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText etContent;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final EnableAlphaIconFontTextView iftSave;

  @NonNull
  public final TextView tvTip;

  private ActivityCreateRoomIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText etContent, @NonNull IconFontTextView iftClose,
      @NonNull EnableAlphaIconFontTextView iftSave, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.iftClose = iftClose;
    this.iftSave = iftSave;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRoomIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoomIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the root only receives layout params from parent. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_room_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoomIntroduceBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // missingName is updated before every lookup. If etContent and iftClose are found but iftSave
    // is not, the break leaves missingName as "iftSave", and the throw reports that name.
    missingId: {
      id = R.id.etContent;
      missingName = "etContent";
      CustomEditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iftClose;
      missingName = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        break missingId;
      }

      id = R.id.iftSave;
      missingName = "iftSave";
      EnableAlphaIconFontTextView iftSave = rootView.findViewById(id);
      if (iftSave == null) {
        break missingId;
      }

      id = R.id.tvTip;
      missingName = "tvTip";
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; otherwise
      // ClassCastException is thrown here after all lookups have passed.
      return new ActivityCreateRoomIntroduceBinding((ConstraintLayout) rootView, etContent,
          iftClose, iftSave, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
