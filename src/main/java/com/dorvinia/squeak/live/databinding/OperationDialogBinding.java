/*
 * Gives typed access to the twenty child views of a layout rooted in a RelativeLayout: seventeen
 * LinearLayouts, one inner RelativeLayout and two TextViews. Either inflate overload creates the
 * layout, optionally attaches it to a parent, and passes the new root to bind. bind searches for
 * all twenty views in a fixed order and returns a binding only when each is present. The first
 * absent view ends the search and is named in a NullPointerException.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class OperationDialogBinding implements ViewBinding {
  /**
   * This is whatever view was passed to bind, cast to RelativeLayout. It is held separately from
   * rlBg, which is found by searching for its ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCloseMicrophone;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llLeaveSeat;

  @NonNull
  public final LinearLayout llLockSeat;

  @NonNull
  public final LinearLayout llOpenMicrophone;

  @NonNull
  public final LinearLayout llRemoveHostess;

  @NonNull
  public final LinearLayout llRemoveManager;

  @NonNull
  public final LinearLayout llSeatOperation;

  @NonNull
  public final LinearLayout llSetHostess;

  @NonNull
  public final LinearLayout llSetManager;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llShowAccusation;

  @NonNull
  public final LinearLayout llShowBlock;

  @NonNull
  public final LinearLayout llShowGift;

  @NonNull
  public final LinearLayout llShowUnBlock;

  @NonNull
  public final LinearLayout llShowUserInfo;

  @NonNull
  public final LinearLayout llUnLockSeat;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvBtnSeat;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so instances come only from bind, which checks that every argument is non-null before
   * calling it.
   */
  private OperationDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCloseMicrophone, @NonNull LinearLayout llLayout,
      @NonNull LinearLayout llLeaveSeat, @NonNull LinearLayout llLockSeat,
      @NonNull LinearLayout llOpenMicrophone, @NonNull LinearLayout llRemoveHostess,
      @NonNull LinearLayout llRemoveManager, @NonNull LinearLayout llSeatOperation,
      @NonNull LinearLayout llSetHostess, @NonNull LinearLayout llSetManager,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llShowAccusation,
      @NonNull LinearLayout llShowBlock, @NonNull LinearLayout llShowGift,
      @NonNull LinearLayout llShowUnBlock, @NonNull LinearLayout llShowUserInfo,
      @NonNull LinearLayout llUnLockSeat, @NonNull RelativeLayout rlBg, @NonNull TextView tvBtnSeat,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.llCloseMicrophone = llCloseMicrophone;
    this.llLayout = llLayout;
    this.llLeaveSeat = llLeaveSeat;
    this.llLockSeat = llLockSeat;
    this.llOpenMicrophone = llOpenMicrophone;
    this.llRemoveHostess = llRemoveHostess;
    this.llRemoveManager = llRemoveManager;
    this.llSeatOperation = llSeatOperation;
    this.llSetHostess = llSetHostess;
    this.llSetManager = llSetManager;
    this.llShare = llShare;
    this.llShowAccusation = llShowAccusation;
    this.llShowBlock = llShowBlock;
    this.llShowGift = llShowGift;
    this.llShowUnBlock = llShowUnBlock;
    this.llShowUserInfo = llShowUserInfo;
    this.llUnLockSeat = llUnLockSeat;
    this.rlBg = rlBg;
    this.tvBtnSeat = tvBtnSeat;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no container layout parameters are applied and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here. Attaching is done by addView below, which needs a non-null
    // parent whenever attachToParent is true, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.operation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout root rather than parent, so the search covers only this layout and not
    // other views already in parent.
    return bind(root);
  }

  @NonNull
  public static OperationDialogBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Every step sets id and missingId before its search. The first null breaks out of this
    // labelled block, skipping the remaining lookups and the constructor, so at most one missing
    // view is reported per call.
    missingId: {
      id = R.id.llCloseMicrophone;
      missingId = "llCloseMicrophone";
      LinearLayout llCloseMicrophone = rootView.findViewById(id);
      if (llCloseMicrophone == null) {
        break missingId;
      }

      // findViewById returns the first view with the ID that it meets while walking the tree, so
      // if an ID appears twice, only that first match is bound.
      id = R.id.llLayout;
      missingId = "llLayout";
      LinearLayout llLayout = rootView.findViewById(id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.llLeaveSeat;
      missingId = "llLeaveSeat";
      LinearLayout llLeaveSeat = rootView.findViewById(id);
      if (llLeaveSeat == null) {
        break missingId;
      }

      id = R.id.llLockSeat;
      missingId = "llLockSeat";
      LinearLayout llLockSeat = rootView.findViewById(id);
      if (llLockSeat == null) {
        break missingId;
      }

      id = R.id.llOpenMicrophone;
      missingId = "llOpenMicrophone";
      LinearLayout llOpenMicrophone = rootView.findViewById(id);
      if (llOpenMicrophone == null) {
        break missingId;
      }

      id = R.id.llRemoveHostess;
      missingId = "llRemoveHostess";
      LinearLayout llRemoveHostess = rootView.findViewById(id);
      if (llRemoveHostess == null) {
        break missingId;
      }

      id = R.id.llRemoveManager;
      missingId = "llRemoveManager";
      LinearLayout llRemoveManager = rootView.findViewById(id);
      if (llRemoveManager == null) {
        break missingId;
      }

      id = R.id.llSeatOperation;
      missingId = "llSeatOperation";
      LinearLayout llSeatOperation = rootView.findViewById(id);
      if (llSeatOperation == null) {
        break missingId;
      }

      id = R.id.llSetHostess;
      missingId = "llSetHostess";
      LinearLayout llSetHostess = rootView.findViewById(id);
      if (llSetHostess == null) {
        break missingId;
      }

      id = R.id.llSetManager;
      missingId = "llSetManager";
      LinearLayout llSetManager = rootView.findViewById(id);
      if (llSetManager == null) {
        break missingId;
      }

      id = R.id.llShare;
      missingId = "llShare";
      LinearLayout llShare = rootView.findViewById(id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llShowAccusation;
      missingId = "llShowAccusation";
      LinearLayout llShowAccusation = rootView.findViewById(id);
      if (llShowAccusation == null) {
        break missingId;
      }

      id = R.id.llShowBlock;
      missingId = "llShowBlock";
      LinearLayout llShowBlock = rootView.findViewById(id);
      if (llShowBlock == null) {
        break missingId;
      }

      id = R.id.llShowGift;
      missingId = "llShowGift";
      LinearLayout llShowGift = rootView.findViewById(id);
      if (llShowGift == null) {
        break missingId;
      }

      id = R.id.llShowUnBlock;
      missingId = "llShowUnBlock";
      LinearLayout llShowUnBlock = rootView.findViewById(id);
      if (llShowUnBlock == null) {
        break missingId;
      }

      id = R.id.llShowUserInfo;
      missingId = "llShowUserInfo";
      LinearLayout llShowUserInfo = rootView.findViewById(id);
      if (llShowUserInfo == null) {
        break missingId;
      }

      id = R.id.llUnLockSeat;
      missingId = "llUnLockSeat";
      LinearLayout llUnLockSeat = rootView.findViewById(id);
      if (llUnLockSeat == null) {
        break missingId;
      }

      // rlBg is typed RelativeLayout like the root. A view with this ID of any other class fails
      // the assignment with ClassCastException instead of the missing-view error.
      id = R.id.rlBg;
      missingId = "rlBg";
      RelativeLayout rlBg = rootView.findViewById(id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tvBtnSeat;
      missingId = "tvBtnSeat";
      TextView tvBtnSeat = rootView.findViewById(id);
      if (tvBtnSeat == null) {
        break missingId;
      }

      // tvCancel is the last lookup. If it alone is absent, the seventeen LinearLayouts, rlBg and
      // tvBtnSeat have already been found, and the error reads "Missing required view with ID:
      // tvCancel".
      id = R.id.tvCancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root cast runs only after all twenty lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error.
      return new OperationDialogBinding((RelativeLayout) rootView, llCloseMicrophone, llLayout,
          llLeaveSeat, llLockSeat, llOpenMicrophone, llRemoveHostess, llRemoveManager,
          llSeatOperation, llSetHostess, llSetManager, llShare, llShowAccusation, llShowBlock,
          llShowGift, llShowUnBlock, llShowUserInfo, llUnLockSeat, rlBg, tvBtnSeat, tvCancel);
    }
    // Reached only through a break, with missingId holding the name recorded just before the
    // lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
