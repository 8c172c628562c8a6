/*
 * Wraps one inflated layout tree and gives callers its root plus fifteen views as typed public
 * fields, each found once by resource id. The inflate overloads build the tree from
 * R.layout.layout_recommend_friend_on_contacts, add it to a parent only on request, and pass the
 * result to bind. bind is the only caller of the private constructor. It looks up the fifteen
 * views in a fixed order and throws a NullPointerException naming the first absent one, so a
 * returned binding never holds a null field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar.ViewBackgroundDismiss;
import com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail.AddAllButton;
import com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail.ViewBackgroundShadow;

public final class LayoutRecommendFriendOnContactsBinding implements ViewBinding {
  /**
   * The view handed to bind, stored after a cast to ConstraintLayout; getRoot returns it, and
   * every other field is a view found at or below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddAllButton btnBottomAddAll;

  @NonNull
  public final Button btnBottomClose;

  @NonNull
  public final Button btnCheckWho;

  @NonNull
  public final ConstraintLayout clRecommentContent;

  @NonNull
  public final ConstraintLayout clShowContentRoot;

  @NonNull
  public final IconFontTextView ifClose;

  @NonNull
  public final IconFontTextView ifMore;

  @NonNull
  public final RecyclerView listShowDetail;

  @NonNull
  public final RecyclerView listShowRecommendAvatar;

  /**
   * A ConstraintLayout helper rather than a drawn view, but bind requires it like the others, so a
   * tree without R.id.title_right_barrier fails to bind.
   */
  @NonNull
  public final Barrier titleRightBarrier;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewBackgroundDismiss viewBgPreventTouch;

  @NonNull
  public final ViewBackgroundShadow viewBgShadow;

  private LayoutRecommendFriendOnContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddAllButton btnBottomAddAll, @NonNull Button btnBottomClose,
      @NonNull Button btnCheckWho, @NonNull ConstraintLayout clRecommentContent,
      @NonNull ConstraintLayout clShowContentRoot, @NonNull IconFontTextView ifClose,
      @NonNull IconFontTextView ifMore, @NonNull RecyclerView listShowDetail,
      @NonNull RecyclerView listShowRecommendAvatar, @NonNull Barrier titleRightBarrier,
      @NonNull TextView tvMore, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull ViewBackgroundDismiss viewBgPreventTouch,
      @NonNull ViewBackgroundShadow viewBgShadow) {
    this.rootView = rootView;
    this.btnBottomAddAll = btnBottomAddAll;
    this.btnBottomClose = btnBottomClose;
    this.btnCheckWho = btnCheckWho;
    this.clRecommentContent = clRecommentContent;
    this.clShowContentRoot = clShowContentRoot;
    this.ifClose = ifClose;
    this.ifMore = ifMore;
    this.listShowDetail = listShowDetail;
    this.listShowRecommendAvatar = listShowRecommendAvatar;
    this.titleRightBarrier = titleRightBarrier;
    this.tvMore = tvMore;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewBgPreventTouch = viewBgPreventTouch;
    this.viewBgShadow = viewBgShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree gets no layout params from a parent and is left
   * unattached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutRecommendFriendOnContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendFriendOnContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params here; the
    // addView below does the attaching, and bind runs on the layout's own root rather than on
    // parent.
    View root = inflater.inflate(R.layout.layout_recommend_friend_on_contacts, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants; a view found under the wrong class fails at
   * its assignment with a ClassCastException rather than at the null check.
   */
  @NonNull
  public static LayoutRecommendFriendOnContactsBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Labeled block used as a forward jump: any break skips straight to the throw below, and the
    // block cannot fall through because its last statement returns.
    missingId: {
      // Each name is set before its lookup, so at a break missingId holds the field that failed;
      // the message carries this field name, not the resource id name.
      missingId = "btnBottomAddAll";
      AddAllButton btnBottomAddAll = rootView.findViewById(R.id.btn_bottom_add_all);
      if (btnBottomAddAll == null) {
        break missingId;
      }

      missingId = "btnBottomClose";
      Button btnBottomClose = rootView.findViewById(R.id.btn_bottom_close);
      if (btnBottomClose == null) {
        break missingId;
      }

      missingId = "btnCheckWho";
      Button btnCheckWho = rootView.findViewById(R.id.btn_check_who);
      if (btnCheckWho == null) {
        break missingId;
      }

      missingId = "clRecommentContent";
      ConstraintLayout clRecommentContent = rootView.findViewById(R.id.cl_recomment_content);
      if (clRecommentContent == null) {
        break missingId;
      }

      missingId = "clShowContentRoot";
      ConstraintLayout clShowContentRoot = rootView.findViewById(R.id.cl_show_content_root);
      if (clShowContentRoot == null) {
        break missingId;
      }

      missingId = "ifClose";
      IconFontTextView ifClose = rootView.findViewById(R.id.if_close);
      if (ifClose == null) {
        break missingId;
      }

      missingId = "ifMore";
      IconFontTextView ifMore = rootView.findViewById(R.id.if_more);
      if (ifMore == null) {
        break missingId;
      }

      missingId = "listShowDetail";
      RecyclerView listShowDetail = rootView.findViewById(R.id.list_show_detail);
      if (listShowDetail == null) {
        break missingId;
      }

      missingId = "listShowRecommendAvatar";
      RecyclerView listShowRecommendAvatar = rootView.findViewById(R.id.list_show_recommend_avatar);
      if (listShowRecommendAvatar == null) {
        break missingId;
      }

      missingId = "titleRightBarrier";
      Barrier titleRightBarrier = rootView.findViewById(R.id.title_right_barrier);
      if (titleRightBarrier == null) {
        break missingId;
      }

      missingId = "tvMore";
      TextView tvMore = rootView.findViewById(R.id.tv_more);
      if (tvMore == null) {
        break missingId;
      }

      missingId = "tvSubtitle";
      TextView tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
      if (tvSubtitle == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewBgPreventTouch";
      ViewBackgroundDismiss viewBgPreventTouch = rootView.findViewById(R.id.view_bg_prevent_touch);
      if (viewBgPreventTouch == null) {
        break missingId;
      }

      missingId = "viewBgShadow";
      ViewBackgroundShadow viewBgShadow = rootView.findViewById(R.id.view_bg_shadow);
      if (viewBgShadow == null) {
        break missingId;
      }

      // bind accepts only a ConstraintLayout root; any other View type throws ClassCastException
      // here, after all lookups have already succeeded.
      return new LayoutRecommendFriendOnContactsBinding((ConstraintLayout) rootView,
          btnBottomAddAll, btnBottomClose, btnCheckWho, clRecommentContent, clShowContentRoot,
          ifClose, ifMore, listShowDetail, listShowRecommendAvatar, titleRightBarrier, tvMore,
          tvSubtitle, tvTitle, viewBgPreventTouch, viewBgShadow);
    }
    // Reached only through a break. If R.id.btn_check_who is absent, the first two lookups pass,
    // missingId is "btnCheckWho", and the message reads "Missing required view with ID:
    // btnCheckWho".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
