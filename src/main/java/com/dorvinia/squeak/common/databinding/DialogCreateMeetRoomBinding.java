/*
 * Holds typed references to the thirteen child views of the dialog_create_meet_room layout, among
 * them a refresh layout, a list, an audience mode switch with its introduction icon, and a start
 * button. Either inflate overload loads the layout and passes its root to bind. bind looks each
 * child up by id and builds an instance only when all are found, otherwise throwing with the first
 * missing field name. getRoot returns that root as a ConstraintLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class DialogCreateMeetRoomBinding implements ViewBinding {
  /**
   * This is the root passed to bind. findViewById also matches the view it is called on, so clRoot
   * and this field are the same object whenever the layout's root element carries the clRoot id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceIntroduce;

  @NonNull
  public final ConstraintLayout audienceLayout;

  @NonNull
  public final SwitchMaterial audienceModeSwitch;

  @NonNull
  public final CommonButton btnStart;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget carrying this id passes the lookup with no type
   * requirement.
   */
  @NonNull
  public final View viewTemp;

  /**
   * Private; bind is the only caller and supplies the views in the order it looked them up.
   */
  private DialogCreateMeetRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceIntroduce, @NonNull ConstraintLayout audienceLayout,
      @NonNull SwitchMaterial audienceModeSwitch, @NonNull CommonButton btnStart,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clRoot,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull Space space, @NonNull TextView text, @NonNull TextView tvTip,
      @NonNull TextView tvTitle, @NonNull View viewTemp) {
    this.rootView = rootView;
    this.audienceIntroduce = audienceIntroduce;
    this.audienceLayout = audienceLayout;
    this.audienceModeSwitch = audienceModeSwitch;
    this.btnStart = btnStart;
    this.clContent = clContent;
    this.clRoot = clRoot;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.space = space;
    this.text = text;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateMeetRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateMeetRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the inflated root. When attachToParent
    // is true the root is added by hand, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_create_meet_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateMeetRoomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingField;
    missingId: {
      id = R.id.audience_introduce;
      IconFontTextView audienceIntroduce = rootView.findViewById(id);
      if (audienceIntroduce == null) {
        missingField = "audienceIntroduce";
        break missingId;
      }

      id = R.id.audience_layout;
      ConstraintLayout audienceLayout = rootView.findViewById(id);
      if (audienceLayout == null) {
        missingField = "audienceLayout";
        break missingId;
      }

      id = R.id.audience_mode_switch;
      // findViewById casts to the declared local type, so a view with this id that is not a
      // SwitchMaterial throws ClassCastException rather than being reported as missing.
      SwitchMaterial audienceModeSwitch = rootView.findViewById(id);
      if (audienceModeSwitch == null) {
        missingField = "audienceModeSwitch";
        break missingId;
      }

      id = R.id.btnStart;
      CommonButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        missingField = "btnStart";
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingField = "clContent";
        break missingId;
      }

      id = R.id.clRoot;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        missingField = "clRoot";
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        missingField = "refreshLayout";
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        missingField = "rvList";
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        missingField = "space";
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        missingField = "text";
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        missingField = "tvTip";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingField = "tvTitle";
        break missingId;
      }

      id = R.id.viewTemp;
      View viewTemp = rootView.findViewById(id);
      if (viewTemp == null) {
        missingField = "viewTemp";
        break missingId;
      }

      // All thirteen references are non-null here; the cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogCreateMeetRoomBinding((ConstraintLayout) rootView, audienceIntroduce,
          audienceLayout, audienceModeSwitch, btnStart, clContent, clRoot, refreshLayout, rvList,
          space, text, tvTip, tvTitle, viewTemp);
    }
    // missingField is set before every break. For example, with both rvList and tvTip absent,
    // rvList is checked first and the message reads "Missing required view with ID: rvList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
