/*
 * Connects the views of the activity_debug_change_country layout to typed fields: two buttons, a
 * Header, two text inputs, a RecyclerView and an inner layout. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each child by ID, stops at the first one missing,
 * and only then creates the object, so every field of a constructed binding is non-null. getRoot
 * returns the outermost view that was handed to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.Header;

public final class ActivityDebugChangeCountryBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. It is separate from the public rootView field, which
   * holds the child found under the root_view ID.
   */
  @NonNull
  private final LinearLayoutCompat rootView_;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Header debugSettingHeader;

  @NonNull
  public final AppCompatEditText etCountryCode;

  @NonNull
  public final AppCompatEditText etCountryName;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView rvCountryList;

  private ActivityDebugChangeCountryBinding(@NonNull LinearLayoutCompat rootView_,
      @NonNull Button btnClear, @NonNull Button btnSave, @NonNull Header debugSettingHeader,
      @NonNull AppCompatEditText etCountryCode, @NonNull AppCompatEditText etCountryName,
      @NonNull LinearLayoutCompat rootView, @NonNull RecyclerView rvCountryList) {
    this.rootView_ = rootView_;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.debugSettingHeader = debugSettingHeader;
    this.etCountryCode = etCountryCode;
    this.etCountryName = etCountryName;
    this.rootView = rootView;
    this.rvCountryList = rvCountryList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityDebugChangeCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugChangeCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater uses parent only for layout params and returns
    // the layout's own root. That root is added by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_debug_change_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugChangeCountryBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step sets missingId before its lookup, so a break leaves the name of the view that was
    // not found. If btn_save is absent, the message reads "Missing required view with ID: btnSave"
    // and the views after it are never checked.
    missingId: {
      missingId = "btnClear";
      Button btnClear = rootView.findViewById(R.id.btn_clear);
      if (btnClear == null) {
        break missingId;
      }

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

      missingId = "etCountryCode";
      AppCompatEditText etCountryCode = rootView.findViewById(R.id.et_country_code);
      if (etCountryCode == null) {
        break missingId;
      }

      missingId = "etCountryName";
      AppCompatEditText etCountryName = rootView.findViewById(R.id.et_country_name);
      if (etCountryName == null) {
        break missingId;
      }

      missingId = "rootView";
      LinearLayoutCompat rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "rvCountryList";
      RecyclerView rvCountryList = rootView.findViewById(R.id.rv_country_list);
      if (rvCountryList == null) {
        break missingId;
      }

      // The cast requires the layout's outermost view to be a LinearLayoutCompat; any other type
      // throws ClassCastException.
      return new ActivityDebugChangeCountryBinding((LinearLayoutCompat) rootView, btnClear, btnSave,
          debugSettingHeader, etCountryCode, etCountryName, rootView_, rvCountryList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
