/*
 * Holds typed references to the views of the share-party dialog layout, so callers can reach each
 * one without looking it up again. Both inflate overloads end in bind, and callers can also hand
 * bind a view tree that is already inflated. bind looks up every required child by ID and builds
 * the holder only if all of them are found. The root must be a ConstraintLayout, and the fields
 * are set once in the private constructor, so each holder stays tied to one view tree.
 */
package com.dorvinia.squeak.share.tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.share.tiya.R;

public final class DialogSharePartyNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the ConstraintLayout that bind cast it
   * to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView iftCancel;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final IconFontTextView iftvFriendListMore;

  @NonNull
  public final IconFontTextView iftvFriendMKListMore;

  @NonNull
  public final ConstraintLayout lyFriendList;

  @NonNull
  public final ConstraintLayout lyFriendMKList;

  @NonNull
  public final RecyclerView rvFriendList;

  @NonNull
  public final RecyclerView rvFriendMKList;

  @NonNull
  public final RecyclerView rvOtherShare;

  @NonNull
  public final TextView tvFriendListMore;

  @NonNull
  public final TextView tvFriendMKListMore;

  @NonNull
  public final TextView tvFriendMKTip;

  @NonNull
  public final TextView tvOtherTip;

  @NonNull
  public final TextView tvShareTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogSharePartyNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView iftCancel, @NonNull IconFontTextView iftvClose,
      @NonNull IconFontTextView iftvFriendListMore, @NonNull IconFontTextView iftvFriendMKListMore,
      @NonNull ConstraintLayout lyFriendList, @NonNull ConstraintLayout lyFriendMKList,
      @NonNull RecyclerView rvFriendList, @NonNull RecyclerView rvFriendMKList,
      @NonNull RecyclerView rvOtherShare, @NonNull TextView tvFriendListMore,
      @NonNull TextView tvFriendMKListMore, @NonNull TextView tvFriendMKTip,
      @NonNull TextView tvOtherTip, @NonNull TextView tvShareTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftCancel = iftCancel;
    this.iftvClose = iftvClose;
    this.iftvFriendListMore = iftvFriendListMore;
    this.iftvFriendMKListMore = iftvFriendMKListMore;
    this.lyFriendList = lyFriendList;
    this.lyFriendMKList = lyFriendMKList;
    this.rvFriendList = rvFriendList;
    this.rvFriendMKList = rvFriendMKList;
    this.rvOtherShare = rvOtherShare;
    this.tvFriendListMore = tvFriendListMore;
    this.tvFriendMKListMore = tvFriendMKListMore;
    this.tvFriendMKTip = tvFriendMKTip;
    this.tvOtherTip = tvOtherTip;
    this.tvShareTip = tvShareTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePartyNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached; the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePartyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always attaching false lets the inflater build layout params from the
    // parent without adding the view. Attaching is done separately, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_share_party_new, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePartyNewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up at the moment, so a failed lookup can report
    // exactly which view is missing.
    String missingId;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means every view was found. Lookups run in a fixed order, so only the first missing view is
    // reported: if both iftvClose and tvTitle are absent, the message ends in iftvClose.
    missingId: {
      missingId = "iftCancel";
      TextView iftCancel = rootView.findViewById(R.id.iftCancel);
      if (iftCancel == null) {
        break missingId;
      }

      missingId = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingId = "iftvFriendListMore";
      IconFontTextView iftvFriendListMore = rootView.findViewById(R.id.iftvFriendListMore);
      if (iftvFriendListMore == null) {
        break missingId;
      }

      missingId = "iftvFriendMKListMore";
      IconFontTextView iftvFriendMKListMore = rootView.findViewById(R.id.iftvFriendMKListMore);
      if (iftvFriendMKListMore == null) {
        break missingId;
      }

      missingId = "lyFriendList";
      ConstraintLayout lyFriendList = rootView.findViewById(R.id.lyFriendList);
      if (lyFriendList == null) {
        break missingId;
      }

      missingId = "lyFriendMKList";
      ConstraintLayout lyFriendMKList = rootView.findViewById(R.id.lyFriendMKList);
      if (lyFriendMKList == null) {
        break missingId;
      }

      missingId = "rvFriendList";
      RecyclerView rvFriendList = rootView.findViewById(R.id.rvFriendList);
      if (rvFriendList == null) {
        break missingId;
      }

      missingId = "rvFriendMKList";
      RecyclerView rvFriendMKList = rootView.findViewById(R.id.rvFriendMKList);
      if (rvFriendMKList == null) {
        break missingId;
      }

      missingId = "rvOtherShare";
      // The field name and the resource ID differ here: the field is rvOtherShare, the ID is
      // rv_other_share, and missingId reports the field name.
      RecyclerView rvOtherShare = rootView.findViewById(R.id.rv_other_share);
      if (rvOtherShare == null) {
        break missingId;
      }

      missingId = "tvFriendListMore";
      TextView tvFriendListMore = rootView.findViewById(R.id.tvFriendListMore);
      if (tvFriendListMore == null) {
        break missingId;
      }

      missingId = "tvFriendMKListMore";
      TextView tvFriendMKListMore = rootView.findViewById(R.id.tvFriendMKListMore);
      if (tvFriendMKListMore == null) {
        break missingId;
      }

      missingId = "tvFriendMKTip";
      TextView tvFriendMKTip = rootView.findViewById(R.id.tvFriendMKTip);
      if (tvFriendMKTip == null) {
        break missingId;
      }

      missingId = "tvOtherTip";
      TextView tvOtherTip = rootView.findViewById(R.id.tvOtherTip);
      if (tvOtherTip == null) {
        break missingId;
      }

      missingId = "tvShareTip";
      TextView tvShareTip = rootView.findViewById(R.id.tvShareTip);
      if (tvShareTip == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all the children were found.
      return new DialogSharePartyNewBinding((ConstraintLayout) rootView, iftCancel, iftvClose,
          iftvFriendListMore, iftvFriendMKListMore, lyFriendList, lyFriendMKList, rvFriendList,
          rvFriendMKList, rvOtherShare, tvFriendListMore, tvFriendMKListMore, tvFriendMKTip,
          tvOtherTip, tvShareTip, tvTitle);
    }
    // Reached only through a break, with missingId naming the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
