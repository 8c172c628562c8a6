/*
 * Binds the activity_debug_change_room_volume layout to typed fields for a save button, a Header,
 * two text inputs and an inner layout. inflate creates the tree and hands it to bind, which checks
 * every required child before the private constructor runs. Callers therefore get either a fully
 * filled object or a NullPointerException naming the first absent view.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.Header;

public final class ActivityDebugChangeRoomVolumeBinding implements ViewBinding {
  /**
   * Outermost view returned by getRoot. The public rootView field is separate and holds whatever
   * findViewById returns for the root_view ID.
   */
  @NonNull
  private final LinearLayoutCompat rootView_;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Header debugSettingHeader;

  @NonNull
  public final AppCompatEditText etDuration;

  @NonNull
  public final AppCompatEditText etVolumeInit;

  @NonNull
  public final LinearLayoutCompat rootView;

  private ActivityDebugChangeRoomVolumeBinding(@NonNull LinearLayoutCompat rootView_,
      @NonNull Button btnSave, @NonNull Header debugSettingHeader,
      @NonNull AppCompatEditText etDuration, @NonNull AppCompatEditText etVolumeInit,
      @NonNull LinearLayoutCompat rootView) {
    this.rootView_ = rootView_;
    this.btnSave = btnSave;
    this.debugSettingHeader = debugSettingHeader;
    this.etDuration = etDuration;
    this.etVolumeInit = etVolumeInit;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityDebugChangeRoomVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree is created detached and its root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugChangeRoomVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug_change_room_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugChangeRoomVolumeBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The checks run in field order and stop at the first null. With et_duration missing, the
    // exception names etDuration, and etVolumeInit and root_view are never looked up.
    missingId: {
      missingId = "btnSave";
      Button btnSave = rootView.findViewById(R.id.btn_save);
      if (btnSave == null) {
        break missingId;
      }

      missingId = "debugSettingHeader";
      Header debugSettingHeader = rootView.findViewById(R.id.debug_setting_header);
      if (debugSettingHeader == null) {
        break missingId;
      }

      missingId = "etDuration";
      AppCompatEditText etDuration = rootView.findViewById(R.id.et_duration);
      if (etDuration == null) {
        break missingId;
      }

      missingId = "etVolumeInit";
      AppCompatEditText etVolumeInit = rootView.findViewById(R.id.et_volume_init);
      if (etVolumeInit == null) {
        break missingId;
      }

      missingId = "rootView";
      // findViewById also matches the view it is called on, so this may be the same object as the
      // root if the outermost view carries the root_view ID.
      LinearLayoutCompat rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      return new ActivityDebugChangeRoomVolumeBinding((LinearLayoutCompat) rootView, btnSave,
          debugSettingHeader, etDuration, etVolumeInit, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
