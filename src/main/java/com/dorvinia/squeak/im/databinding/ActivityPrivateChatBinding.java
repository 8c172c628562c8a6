/*
 * Wraps the private chat layout in an object that holds typed, final references to 23 of its
 * descendant views, six of them ViewStub placeholders. Both inflate overloads inflate
 * R.layout.activity_private_chat, optionally add the result to a parent, and then hand the root to
 * bind. bind looks up each view by ID in a fixed order. It builds the binding only when every
 * lookup succeeds, and otherwise throws with the field name of the first view it could not find.
 * Instances never change after construction, so one binding can be kept for as long as its views
 * are in use.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.emoji.widget.ChatControlPanelView;
import com.dorvinia.squeak.im.im.view.widgets.MJClassicsHeader;

public final class ActivityPrivateChatBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the exact view passed to bind, after the
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and non-null once built, because bind calls the constructor only
   * after every lookup has returned a view. Callers can therefore read these fields without null
   * checks.
   */
  @NonNull
  public final ChatControlPanelView chatMsgEditorPanel;

  @NonNull
  public final IconFontTextView chatPageExit;

  @NonNull
  public final MJClassicsHeader header;

  @NonNull
  public final IconFontTextView iftvOfficial;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final ImageView previewIvFriend;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Found by ID like the other views. findViewById also tests the view it is called on, so if the
   * root carries this ID, rlRoot is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout rlRoot;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final RecyclerView rvEmoji;

  @NonNull
  public final IconFontTextView showMoreOption;

  @NonNull
  public final CommonButton tvAddFriend;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPreviewTip;

  @NonNull
  public final EnhancerTextView tvUnreadCount;

  @NonNull
  public final View viewLine;

  /**
   * A ViewStub replaces itself in its parent when inflated, so after that these references no
   * longer sit in the layout. bind therefore expects a hierarchy in which none of the six stubs
   * has been inflated yet.
   */
  @NonNull
  public final ViewStub viewStubAddFriend;

  @NonNull
  public final ViewStub viewStubCloseCountDown;

  @NonNull
  public final ViewStub viewStubEachEnjoy;

  @NonNull
  public final ViewStub viewStubJoinRoom;

  @NonNull
  public final ViewStub viewStubOnlyEnjoy;

  @NonNull
  public final View viewTempleCloseCountDown;

  @NonNull
  public final ViewStub vsBottomBar;

  /**
   * Private, so bind is the only way to create an instance. The parameter order must match the
   * argument order in bind's return statement, because several parameters share a type, such as
   * the IconFontTextView and ViewStub groups, and a swap would still compile.
   */
  private ActivityPrivateChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatControlPanelView chatMsgEditorPanel, @NonNull IconFontTextView chatPageExit,
      @NonNull MJClassicsHeader header, @NonNull IconFontTextView iftvOfficial,
      @NonNull LinearLayout preview, @NonNull ImageView previewIvFriend,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout rlRoot,
      @NonNull RecyclerView rvChatList, @NonNull RecyclerView rvEmoji,
      @NonNull IconFontTextView showMoreOption, @NonNull CommonButton tvAddFriend,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvPreviewTip,
      @NonNull EnhancerTextView tvUnreadCount, @NonNull View viewLine,
      @NonNull ViewStub viewStubAddFriend, @NonNull ViewStub viewStubCloseCountDown,
      @NonNull ViewStub viewStubEachEnjoy, @NonNull ViewStub viewStubJoinRoom,
      @NonNull ViewStub viewStubOnlyEnjoy, @NonNull View viewTempleCloseCountDown,
      @NonNull ViewStub vsBottomBar) {
    this.rootView = rootView;
    this.chatMsgEditorPanel = chatMsgEditorPanel;
    this.chatPageExit = chatPageExit;
    this.header = header;
    this.iftvOfficial = iftvOfficial;
    this.preview = preview;
    this.previewIvFriend = previewIvFriend;
    this.refreshLayout = refreshLayout;
    this.rlRoot = rlRoot;
    this.rvChatList = rvChatList;
    this.rvEmoji = rvEmoji;
    this.showMoreOption = showMoreOption;
    this.tvAddFriend = tvAddFriend;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPreviewTip = tvPreviewTip;
    this.tvUnreadCount = tvUnreadCount;
    this.viewLine = viewLine;
    this.viewStubAddFriend = viewStubAddFriend;
    this.viewStubCloseCountDown = viewStubCloseCountDown;
    this.viewStubEachEnjoy = viewStubEachEnjoy;
    this.viewStubJoinRoom = viewStubJoinRoom;
    this.viewStubOnlyEnjoy = viewStubOnlyEnjoy;
    this.viewTempleCloseCountDown = viewTempleCloseCountDown;
    this.vsBottomBar = vsBottomBar;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout. This holds because bind casts the
   * root before calling the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and stays detached.
   */
  @NonNull
  public static ActivityPrivateChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException. When it is false, parent may be null.
   */
  @NonNull
  public static ActivityPrivateChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still passing parent lets LayoutInflater create layout params for the
    // root from that parent. The explicit addView below then does the attaching, so the inflated
    // root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.activity_private_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs on the new root whether or not it was attached, so both overloads yield the same checks
    // and the same binding.
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateChatBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is missing
    String missingId;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw with missingId set to that view's field name. The lookups run in a
    // fixed order, so if both header and rvEmoji are absent, the message names header, since
    // header is checked first.
    missingId: {
      id = R.id.chat_msg_editor_panel;
      missingId = "chatMsgEditorPanel";
      // findViewById searches rootView and its descendants and returns null when nothing has the
      // ID. A view with the ID but of another class throws ClassCastException at this assignment,
      // not a break.
      ChatControlPanelView chatMsgEditorPanel = rootView.findViewById(id);
      if (chatMsgEditorPanel == null) {
        break missingId;
      }

      id = R.id.chat_page_exit;
      missingId = "chatPageExit";
      IconFontTextView chatPageExit = rootView.findViewById(id);
      if (chatPageExit == null) {
        break missingId;
      }

      id = R.id.header;
      missingId = "header";
      MJClassicsHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iftvOfficial;
      missingId = "iftvOfficial";
      IconFontTextView iftvOfficial = rootView.findViewById(id);
      if (iftvOfficial == null) {
        break missingId;
      }

      id = R.id.preview;
      missingId = "preview";
      LinearLayout preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_iv_friend;
      missingId = "previewIvFriend";
      ImageView previewIvFriend = rootView.findViewById(id);
      if (previewIvFriend == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlRoot;
      missingId = "rlRoot";
      ConstraintLayout rlRoot = rootView.findViewById(id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      missingId = "rvChatList";
      RecyclerView rvChatList = rootView.findViewById(id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.rvEmoji;
      missingId = "rvEmoji";
      RecyclerView rvEmoji = rootView.findViewById(id);
      if (rvEmoji == null) {
        break missingId;
      }

      id = R.id.show_more_option;
      missingId = "showMoreOption";
      IconFontTextView showMoreOption = rootView.findViewById(id);
      if (showMoreOption == null) {
        break missingId;
      }

      id = R.id.tv_add_friend;
      missingId = "tvAddFriend";
      CommonButton tvAddFriend = rootView.findViewById(id);
      if (tvAddFriend == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      missingId = "tvHeaderTitle";
      TextView tvHeaderTitle = rootView.findViewById(id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvPreviewTip;
      missingId = "tvPreviewTip";
      TextView tvPreviewTip = rootView.findViewById(id);
      if (tvPreviewTip == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      missingId = "tvUnreadCount";
      EnhancerTextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.view_line;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The five stubs from here to viewStubOnlyEnjoy, and vsBottomBar at the end, are checked
      // like ordinary views. Any one already inflated ends the block here, since its stub is no
      // longer in the tree.
      id = R.id.viewStubAddFriend;
      missingId = "viewStubAddFriend";
      ViewStub viewStubAddFriend = rootView.findViewById(id);
      if (viewStubAddFriend == null) {
        break missingId;
      }

      id = R.id.viewStubCloseCountDown;
      missingId = "viewStubCloseCountDown";
      ViewStub viewStubCloseCountDown = rootView.findViewById(id);
      if (viewStubCloseCountDown == null) {
        break missingId;
      }

      id = R.id.viewStubEachEnjoy;
      missingId = "viewStubEachEnjoy";
      ViewStub viewStubEachEnjoy = rootView.findViewById(id);
      if (viewStubEachEnjoy == null) {
        break missingId;
      }

      id = R.id.viewStubJoinRoom;
      missingId = "viewStubJoinRoom";
      ViewStub viewStubJoinRoom = rootView.findViewById(id);
      if (viewStubJoinRoom == null) {
        break missingId;
      }

      id = R.id.viewStubOnlyEnjoy;
      missingId = "viewStubOnlyEnjoy";
      ViewStub viewStubOnlyEnjoy = rootView.findViewById(id);
      if (viewStubOnlyEnjoy == null) {
        break missingId;
      }

      id = R.id.viewTempleCloseCountDown;
      missingId = "viewTempleCloseCountDown";
      View viewTempleCloseCountDown = rootView.findViewById(id);
      if (viewTempleCloseCountDown == null) {
        break missingId;
      }

      id = R.id.vsBottomBar;
      missingId = "vsBottomBar";
      ViewStub vsBottomBar = rootView.findViewById(id);
      if (vsBottomBar == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The cast still needs rootView itself to be a
      // ConstraintLayout, otherwise it throws ClassCastException even though every child was
      // found.
      return new ActivityPrivateChatBinding((ConstraintLayout) rootView, chatMsgEditorPanel,
          chatPageExit, header, iftvOfficial, preview, previewIvFriend, refreshLayout, rlRoot,
          rvChatList, rvEmoji, showMoreOption, tvAddFriend, tvHeaderTitle, tvPreviewTip,
          tvUnreadCount, viewLine, viewStubAddFriend, viewStubCloseCountDown, viewStubEachEnjoy,
          viewStubJoinRoom, viewStubOnlyEnjoy, viewTempleCloseCountDown, vsBottomBar);
    }
    // The message carries the field name, not the resource name. If the first lookup fails, it
    // reads "Missing required view with ID: chatMsgEditorPanel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
