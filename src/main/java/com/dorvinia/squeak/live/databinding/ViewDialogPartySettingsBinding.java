/*
 * Wraps the party settings dialog layout and exposes each of its child views as a final typed
 * field, so callers reach rows, switches and labels without repeated lookups. An instance is made
 * through inflate or bind. inflate builds the view tree from R.layout.view_dialog_party_settings,
 * optionally adds it to a parent, then hands the root to bind. bind looks up every required view
 * by id under that root. It either builds the holder from all of them or throws a
 * NullPointerException naming the first view it could not find. Once built, the instance keeps no
 * other state and only returns the views it was given.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * Every view reference is fixed at construction and is never null, because bind refuses to build
 * an instance when any lookup fails.
 */
public final class ViewDialogPartySettingsBinding implements ViewBinding {
  /**
   * The same View object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared and looked up as a SwitchMaterial, so the view under id autoMicCheckBox must be a
   * SwitchMaterial or a subclass, whatever the field name suggests.
   */
  @NonNull
  public final SwitchMaterial autoMicCheckBox;

  @NonNull
  public final IconFontTextView iftBeckoningValueSwitchStatus;

  @NonNull
  public final IconFontTextView iftChangeRoomInfo;

  @NonNull
  public final IconFontTextView iftPartyLock;

  @NonNull
  public final IconFontTextView iftRoomMode;

  @NonNull
  public final IconFontTextView iftUpgradeOnline;

  @NonNull
  public final LinearLayout llAutoMic;

  @NonNull
  public final LinearLayout llBeckoningValue;

  @NonNull
  public final LinearLayout llChangeRoom;

  @NonNull
  public final LinearLayout llChangeTimbre;

  @NonNull
  public final LinearLayout llPartyLock;

  @NonNull
  public final LinearLayout llRoomMode;

  @NonNull
  public final LinearLayout llUpgradeOnLine;

  /**
   * Typed only as View, so bind accepts any widget under id red_new_feature; callers get general
   * View methods such as visibility, but nothing widget-specific.
   */
  @NonNull
  public final View redNewFeature;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final SwitchMaterial svBeckoningValueSwitchStatus;

  @NonNull
  public final TextView tvBeckoningValueSwitchStatus;

  @NonNull
  public final TextView tvChangeRoomInfo;

  @NonNull
  public final TextView tvDescAutoMic;

  @NonNull
  public final TextView tvLockPassword;

  @NonNull
  public final TextView tvPartyLockName;

  @NonNull
  public final TextView tvRoomMode;

  @NonNull
  public final TextView tvTimbreTip;

  @NonNull
  public final TextView tvTimbreType;

  @NonNull
  public final TextView tvUpgradeOnLine;

  /**
   * Private, so bind is the only way to get an instance, and every argument comes from the same
   * view tree.
   */
  private ViewDialogPartySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial autoMicCheckBox,
      @NonNull IconFontTextView iftBeckoningValueSwitchStatus,
      @NonNull IconFontTextView iftChangeRoomInfo, @NonNull IconFontTextView iftPartyLock,
      @NonNull IconFontTextView iftRoomMode, @NonNull IconFontTextView iftUpgradeOnline,
      @NonNull LinearLayout llAutoMic, @NonNull LinearLayout llBeckoningValue,
      @NonNull LinearLayout llChangeRoom, @NonNull LinearLayout llChangeTimbre,
      @NonNull LinearLayout llPartyLock, @NonNull LinearLayout llRoomMode,
      @NonNull LinearLayout llUpgradeOnLine, @NonNull View redNewFeature,
      @NonNull TextView settingTitle, @NonNull SwitchMaterial svBeckoningValueSwitchStatus,
      @NonNull TextView tvBeckoningValueSwitchStatus, @NonNull TextView tvChangeRoomInfo,
      @NonNull TextView tvDescAutoMic, @NonNull TextView tvLockPassword,
      @NonNull TextView tvPartyLockName, @NonNull TextView tvRoomMode,
      @NonNull TextView tvTimbreTip, @NonNull TextView tvTimbreType,
      @NonNull TextView tvUpgradeOnLine) {
    this.rootView = rootView;
    this.autoMicCheckBox = autoMicCheckBox;
    this.iftBeckoningValueSwitchStatus = iftBeckoningValueSwitchStatus;
    this.iftChangeRoomInfo = iftChangeRoomInfo;
    this.iftPartyLock = iftPartyLock;
    this.iftRoomMode = iftRoomMode;
    this.iftUpgradeOnline = iftUpgradeOnline;
    this.llAutoMic = llAutoMic;
    this.llBeckoningValue = llBeckoningValue;
    this.llChangeRoom = llChangeRoom;
    this.llChangeTimbre = llChangeTimbre;
    this.llPartyLock = llPartyLock;
    this.llRoomMode = llRoomMode;
    this.llUpgradeOnLine = llUpgradeOnLine;
    this.redNewFeature = redNewFeature;
    this.settingTitle = settingTitle;
    this.svBeckoningValueSwitchStatus = svBeckoningValueSwitchStatus;
    this.tvBeckoningValueSwitchStatus = tvBeckoningValueSwitchStatus;
    this.tvChangeRoomInfo = tvChangeRoomInfo;
    this.tvDescAutoMic = tvDescAutoMic;
    this.tvLockPassword = tvLockPassword;
    this.tvPartyLockName = tvPartyLockName;
    this.tvRoomMode = tvRoomMode;
    this.tvTimbreTip = tvTimbreTip;
    this.tvTimbreType = tvTimbreType;
    this.tvUpgradeOnLine = tvUpgradeOnLine;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached, so the
   * caller must add it somewhere itself.
   */
  @NonNull
  public static ViewDialogPartySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogPartySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; attachment is done separately below, which keeps the value given to bind castable to
    // LinearLayout.
    View root = inflater.inflate(R.layout.view_dialog_party_settings, parent, false);
    // When attachToParent is true the parent must be non-null; a null parent makes this call throw
    // a NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree that already exists; rootView must be this layout's top
   * LinearLayout, or the final cast throws ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static ViewDialogPartySettingsBinding bind(@NonNull View rootView) {
    // id and missingName are overwritten before each lookup, so when the block is left early they
    // describe the view that was not found.
    int id;
    String missingName;
    // A labeled block used as an early exit: a failed lookup breaks out, skipping the return and
    // falling through to the throw. Lookups run in a fixed order and stop at the first miss, so
    // only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.autoMicCheckBox;
      missingName = "autoMicCheckBox";
      // findViewById searches rootView and all its descendants; the result is cast to the declared
      // type on assignment, so a view of the wrong class under this id throws ClassCastException
      // instead of returning null.
      SwitchMaterial autoMicCheckBox = rootView.findViewById(id);
      if (autoMicCheckBox == null) {
        break missingId;
      }

      id = R.id.iftBeckoningValueSwitchStatus;
      missingName = "iftBeckoningValueSwitchStatus";
      IconFontTextView iftBeckoningValueSwitchStatus = rootView.findViewById(id);
      if (iftBeckoningValueSwitchStatus == null) {
        break missingId;
      }

      id = R.id.iftChangeRoomInfo;
      missingName = "iftChangeRoomInfo";
      IconFontTextView iftChangeRoomInfo = rootView.findViewById(id);
      if (iftChangeRoomInfo == null) {
        break missingId;
      }

      id = R.id.iftPartyLock;
      missingName = "iftPartyLock";
      IconFontTextView iftPartyLock = rootView.findViewById(id);
      if (iftPartyLock == null) {
        break missingId;
      }

      id = R.id.iftRoomMode;
      missingName = "iftRoomMode";
      IconFontTextView iftRoomMode = rootView.findViewById(id);
      if (iftRoomMode == null) {
        break missingId;
      }

      id = R.id.iftUpgradeOnline;
      missingName = "iftUpgradeOnline";
      IconFontTextView iftUpgradeOnline = rootView.findViewById(id);
      if (iftUpgradeOnline == null) {
        break missingId;
      }

      id = R.id.llAutoMic;
      missingName = "llAutoMic";
      LinearLayout llAutoMic = rootView.findViewById(id);
      if (llAutoMic == null) {
        break missingId;
      }

      id = R.id.llBeckoningValue;
      missingName = "llBeckoningValue";
      LinearLayout llBeckoningValue = rootView.findViewById(id);
      if (llBeckoningValue == null) {
        break missingId;
      }

      id = R.id.llChangeRoom;
      missingName = "llChangeRoom";
      LinearLayout llChangeRoom = rootView.findViewById(id);
      if (llChangeRoom == null) {
        break missingId;
      }

      id = R.id.llChangeTimbre;
      missingName = "llChangeTimbre";
      LinearLayout llChangeTimbre = rootView.findViewById(id);
      if (llChangeTimbre == null) {
        break missingId;
      }

      id = R.id.llPartyLock;
      missingName = "llPartyLock";
      LinearLayout llPartyLock = rootView.findViewById(id);
      if (llPartyLock == null) {
        break missingId;
      }

      id = R.id.llRoomMode;
      missingName = "llRoomMode";
      LinearLayout llRoomMode = rootView.findViewById(id);
      if (llRoomMode == null) {
        break missingId;
      }

      id = R.id.llUpgradeOnLine;
      missingName = "llUpgradeOnLine";
      LinearLayout llUpgradeOnLine = rootView.findViewById(id);
      if (llUpgradeOnLine == null) {
        break missingId;
      }

      // The resource id is red_new_feature, but missingName holds the camelCase field name, so a
      // failure here reads "Missing required view with ID: redNewFeature".
      id = R.id.red_new_feature;
      missingName = "redNewFeature";
      View redNewFeature = rootView.findViewById(id);
      if (redNewFeature == null) {
        break missingId;
      }

      // Looked up as setting_title, reported as settingTitle.
      id = R.id.setting_title;
      missingName = "settingTitle";
      TextView settingTitle = rootView.findViewById(id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.svBeckoningValueSwitchStatus;
      missingName = "svBeckoningValueSwitchStatus";
      SwitchMaterial svBeckoningValueSwitchStatus = rootView.findViewById(id);
      if (svBeckoningValueSwitchStatus == null) {
        break missingId;
      }

      id = R.id.tvBeckoningValueSwitchStatus;
      missingName = "tvBeckoningValueSwitchStatus";
      TextView tvBeckoningValueSwitchStatus = rootView.findViewById(id);
      if (tvBeckoningValueSwitchStatus == null) {
        break missingId;
      }

      id = R.id.tvChangeRoomInfo;
      missingName = "tvChangeRoomInfo";
      TextView tvChangeRoomInfo = rootView.findViewById(id);
      if (tvChangeRoomInfo == null) {
        break missingId;
      }

      // Looked up as tv_desc_auto_mic, reported as tvDescAutoMic.
      id = R.id.tv_desc_auto_mic;
      missingName = "tvDescAutoMic";
      TextView tvDescAutoMic = rootView.findViewById(id);
      if (tvDescAutoMic == null) {
        break missingId;
      }

      id = R.id.tvLockPassword;
      missingName = "tvLockPassword";
      TextView tvLockPassword = rootView.findViewById(id);
      if (tvLockPassword == null) {
        break missingId;
      }

      id = R.id.tvPartyLockName;
      missingName = "tvPartyLockName";
      TextView tvPartyLockName = rootView.findViewById(id);
      if (tvPartyLockName == null) {
        break missingId;
      }

      id = R.id.tvRoomMode;
      missingName = "tvRoomMode";
      TextView tvRoomMode = rootView.findViewById(id);
      if (tvRoomMode == null) {
        break missingId;
      }

      id = R.id.tvTimbreTip;
      missingName = "tvTimbreTip";
      TextView tvTimbreTip = rootView.findViewById(id);
      if (tvTimbreTip == null) {
        break missingId;
      }

      id = R.id.tvTimbreType;
      missingName = "tvTimbreType";
      TextView tvTimbreType = rootView.findViewById(id);
      if (tvTimbreType == null) {
        break missingId;
      }

      id = R.id.tvUpgradeOnLine;
      missingName = "tvUpgradeOnLine";
      TextView tvUpgradeOnLine = rootView.findViewById(id);
      if (tvUpgradeOnLine == null) {
        break missingId;
      }

      // Reached only after all 25 lookups returned a view; the root is cast last, so a root of the
      // wrong type is found only after every child check has passed.
      return new ViewDialogPartySettingsBinding((LinearLayout) rootView, autoMicCheckBox,
          iftBeckoningValueSwitchStatus, iftChangeRoomInfo, iftPartyLock, iftRoomMode,
          iftUpgradeOnline, llAutoMic, llBeckoningValue, llChangeRoom, llChangeTimbre,
          llPartyLock, llRoomMode, llUpgradeOnLine, redNewFeature, settingTitle,
          svBeckoningValueSwitchStatus, tvBeckoningValueSwitchStatus, tvChangeRoomInfo,
          tvDescAutoMic, tvLockPassword, tvPartyLockName, tvRoomMode, tvTimbreTip, tvTimbreType,
          tvUpgradeOnLine);
    }
    // Reached only through a break, so missingName is always assigned; for a layout lacking
    // llRoomMode the message is "Missing required view with ID: llRoomMode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
