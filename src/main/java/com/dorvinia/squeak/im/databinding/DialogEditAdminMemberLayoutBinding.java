/*
 * Inflates the edit admin and member dialog layout and binds twenty views under a RelativeLayout
 * root. These include a RecyclerView, an IndexableLayout list, a Lottie animation view, a custom
 * edit field and several nested RelativeLayout containers. inflate creates the tree and passes its
 * root to bind. bind resolves the IDs one by one in alphabetical field order and throws a
 * NullPointerException naming the first field it cannot find. Because of that check, the private
 * constructor only ever receives non-null views, and the public final fields can be read without
 * null checks for as long as the binding exists.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.im.R;

import me.yokeyword.indexablerv.IndexableLayout;

public final class DialogEditAdminMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a RecyclerView, so it needs an adapter and layout manager from the caller before it
   * shows anything.
   */
  @NonNull
  public final RecyclerView adminRecyclerView;

  /**
   * The field is typed as plain View, so any kind of widget carrying this ID satisfies the lookup
   * without a cast.
   */
  @NonNull
  public final View cancleSoftware;

  @NonNull
  public final IconFontTextView closeDialog;

  @NonNull
  public final RelativeLayout contentRoot;

  /**
   * The cast requires the view under dialog_edit to be a CustomEditText or one of its subclasses.
   */
  @NonNull
  public final CustomEditText dialogEdit;

  @NonNull
  public final RelativeLayout dialogRoot;

  @NonNull
  public final RelativeLayout dialogSearch;

  @NonNull
  public final RelativeLayout dialogTitle;

  @NonNull
  public final TextView editAdminResult;

  @NonNull
  public final TextView editMemberResult;

  /**
   * The field is typed as TextView, so an EditText or any other TextView subclass under edit_text
   * also passes the cast.
   */
  @NonNull
  public final TextView editText;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final FrameLayout flResult;

  /**
   * This comes from the indexablerv library, and the cast requires exactly that widget type, or a
   * subclass, under indexRvFriends.
   */
  @NonNull
  public final IndexableLayout indexRvFriends;

  @NonNull
  public final RelativeLayout loadingLayout;

  /**
   * This is a Lottie animation view, so playing it is up to the caller. Binding only locates it.
   */
  @NonNull
  public final LottieAnimationView loadingNumber;

  @NonNull
  public final IconFontTextView searchClear;

  @NonNull
  public final ImageView searchEmpty;

  @NonNull
  public final IconFontTextView searchIcon;

  @NonNull
  public final TextView searchText;

  /**
   * The parameters follow the same order as the lookups in bind, with rootView first and the
   * twenty views after it.
   */
  private DialogEditAdminMemberLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView adminRecyclerView, @NonNull View cancleSoftware,
      @NonNull IconFontTextView closeDialog, @NonNull RelativeLayout contentRoot,
      @NonNull CustomEditText dialogEdit, @NonNull RelativeLayout dialogRoot,
      @NonNull RelativeLayout dialogSearch, @NonNull RelativeLayout dialogTitle,
      @NonNull TextView editAdminResult, @NonNull TextView editMemberResult,
      @NonNull TextView editText, @NonNull RelativeLayout empty, @NonNull FrameLayout flResult,
      @NonNull IndexableLayout indexRvFriends, @NonNull RelativeLayout loadingLayout,
      @NonNull LottieAnimationView loadingNumber, @NonNull IconFontTextView searchClear,
      @NonNull ImageView searchEmpty, @NonNull IconFontTextView searchIcon,
      @NonNull TextView searchText) {
    this.rootView = rootView;
    this.adminRecyclerView = adminRecyclerView;
    this.cancleSoftware = cancleSoftware;
    this.closeDialog = closeDialog;
    this.contentRoot = contentRoot;
    this.dialogEdit = dialogEdit;
    this.dialogRoot = dialogRoot;
    this.dialogSearch = dialogSearch;
    this.dialogTitle = dialogTitle;
    this.editAdminResult = editAdminResult;
    this.editMemberResult = editMemberResult;
    this.editText = editText;
    this.empty = empty;
    this.flResult = flResult;
    this.indexRvFriends = indexRvFriends;
    this.loadingLayout = loadingLayout;
    this.loadingNumber = loadingNumber;
    this.searchClear = searchClear;
    this.searchEmpty = searchEmpty;
    this.searchIcon = searchIcon;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAdminMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAdminMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here, and attachment happens afterwards
    // through addView when requested.
    View root = inflater.inflate(R.layout.dialog_edit_admin_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAdminMemberLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // The order of these lookups decides which name is reported. If admin_recyclerView and
      // search_text are both missing, only adminRecyclerView appears in the exception.
      id = R.id.admin_recyclerView;
      RecyclerView adminRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (adminRecyclerView == null) {
        missingName = "adminRecyclerView";
        break missingId;
      }

      id = R.id.cancleSoftware;
      // This lookup has no cast, so it can fail only by returning null.
      View cancleSoftware = rootView.findViewById(id);
      if (cancleSoftware == null) {
        missingName = "cancleSoftware";
        break missingId;
      }

      id = R.id.close_dialog;
      IconFontTextView closeDialog = (IconFontTextView) rootView.findViewById(id);
      if (closeDialog == null) {
        missingName = "closeDialog";
        break missingId;
      }

      id = R.id.content_root;
      // findViewById also checks the root view itself, so if the root carries content_root, this
      // field is the same object as rootView.
      RelativeLayout contentRoot = (RelativeLayout) rootView.findViewById(id);
      if (contentRoot == null) {
        missingName = "contentRoot";
        break missingId;
      }

      id = R.id.dialog_edit;
      // A view under this ID that is not a CustomEditText throws ClassCastException, not the
      // missing-view NullPointerException.
      CustomEditText dialogEdit = (CustomEditText) rootView.findViewById(id);
      if (dialogEdit == null) {
        missingName = "dialogEdit";
        break missingId;
      }

      id = R.id.dialog_root;
      RelativeLayout dialogRoot = (RelativeLayout) rootView.findViewById(id);
      if (dialogRoot == null) {
        missingName = "dialogRoot";
        break missingId;
      }

      id = R.id.dialog_search;
      RelativeLayout dialogSearch = (RelativeLayout) rootView.findViewById(id);
      if (dialogSearch == null) {
        missingName = "dialogSearch";
        break missingId;
      }

      id = R.id.dialog_title;
      RelativeLayout dialogTitle = (RelativeLayout) rootView.findViewById(id);
      if (dialogTitle == null) {
        missingName = "dialogTitle";
        break missingId;
      }

      id = R.id.edit_admin_result;
      TextView editAdminResult = (TextView) rootView.findViewById(id);
      if (editAdminResult == null) {
        missingName = "editAdminResult";
        break missingId;
      }

      id = R.id.edit_member_result;
      TextView editMemberResult = (TextView) rootView.findViewById(id);
      if (editMemberResult == null) {
        missingName = "editMemberResult";
        break missingId;
      }

      id = R.id.edit_text;
      TextView editText = (TextView) rootView.findViewById(id);
      if (editText == null) {
        missingName = "editText";
        break missingId;
      }

      // Here the resource ID and the field name are both empty, so the message would read "Missing
      // required view with ID: empty".
      id = R.id.empty;
      RelativeLayout empty = (RelativeLayout) rootView.findViewById(id);
      if (empty == null) {
        missingName = "empty";
        break missingId;
      }

      id = R.id.fl_result;
      FrameLayout flResult = (FrameLayout) rootView.findViewById(id);
      if (flResult == null) {
        missingName = "flResult";
        break missingId;
      }

      // This is the one ID here written in camel case, and it matches its field name exactly.
      id = R.id.indexRvFriends;
      IndexableLayout indexRvFriends = (IndexableLayout) rootView.findViewById(id);
      if (indexRvFriends == null) {
        missingName = "indexRvFriends";
        break missingId;
      }

      id = R.id.loading_layout;
      RelativeLayout loadingLayout = (RelativeLayout) rootView.findViewById(id);
      if (loadingLayout == null) {
        missingName = "loadingLayout";
        break missingId;
      }

      id = R.id.loading_number;
      // The cast requires a LottieAnimationView, and a plain ImageView under loading_number would
      // throw ClassCastException.
      LottieAnimationView loadingNumber = (LottieAnimationView) rootView.findViewById(id);
      if (loadingNumber == null) {
        missingName = "loadingNumber";
        break missingId;
      }

      id = R.id.search_clear;
      IconFontTextView searchClear = (IconFontTextView) rootView.findViewById(id);
      if (searchClear == null) {
        missingName = "searchClear";
        break missingId;
      }

      id = R.id.search_empty;
      ImageView searchEmpty = (ImageView) rootView.findViewById(id);
      if (searchEmpty == null) {
        missingName = "searchEmpty";
        break missingId;
      }

      id = R.id.search_icon;
      IconFontTextView searchIcon = (IconFontTextView) rootView.findViewById(id);
      if (searchIcon == null) {
        missingName = "searchIcon";
        break missingId;
      }

      // This is the last check, and passing it means all twenty views were found.
      id = R.id.search_text;
      TextView searchText = (TextView) rootView.findViewById(id);
      if (searchText == null) {
        missingName = "searchText";
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all the
      // child lookups have already succeeded.
      return new DialogEditAdminMemberLayoutBinding((RelativeLayout) rootView, adminRecyclerView,
          cancleSoftware, closeDialog, contentRoot, dialogEdit, dialogRoot, dialogSearch,
          dialogTitle, editAdminResult, editMemberResult, editText, empty, flResult, indexRvFriends,
          loadingLayout, loadingNumber, searchClear, searchEmpty, searchIcon, searchText);
    }
    // missingName holds the field-style name set just before the break, not the resource ID; for
    // example, fl_result is reported as flResult.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
