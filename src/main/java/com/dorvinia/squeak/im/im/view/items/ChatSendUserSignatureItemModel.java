/*
 * Binds a user-signature reply that the local user sent into one item_send_kuolie_declaration row.
 * Binding happens only when the content is a ShowUserSignatureMessage. It shows the time header,
 * the chat partner's portrait taken from the injected ChatUserModel, a footnote with a default
 * string, the signature text, and the local user's own portrait with an optional avatar-box
 * effect. Unlike the other rows in this package, the message is not passed through RYMessageUtil's
 * conversion before the type check. Clicks on the signature text and on the user's portrait are
 * registered for the adapter.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

/**
 * 扩列信息用户签名回复
 */
public class ChatSendUserSignatureItemModel extends BaseItemModel<ChatMessage> {


  /**
   * Supplies the chat partner's user record. It may be null, and setData checks it before reading
   * from it.
   */
  private final ChatUserModel mUserModel;

  public ChatSendUserSignatureItemModel(ViewGroup parent, int position, ChatUserModel mUserModel) {
    super(parent, position);

    // The model is stored once at construction and shared by every bind of this item.
    this.mUserModel = mUserModel;

  }

  @Override
  protected int setItemLayoutRes() {
    return R.layout.item_send_kuolie_declaration;
  }

  @Override
  public void setData(ChatMessage chatMessage) {
    // The type check happens before the try block, so other content types leave the row untouched.
    IMessage imMessage = chatMessage.getMsg();
    if (imMessage.getContent() instanceof ShowUserSignatureMessage) {
      try {
        ShowUserSignatureMessage content = (ShowUserSignatureMessage) imMessage.getContent();
        WearItem avatarBox = MessageUtils.hasAvatarBox(imMessage);

        // The header appears only for messages flagged isNeedShowTime, and only when the formatted
        // time is not empty.
        if (chatMessage.isNeedShowTime) {
          long sendTime = imMessage.getCreateTime();
          String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTime);
          if (TextUtils.isNullOrEmpty(time)) {
            setGone(R.id.chat_time, false);
          } else {
            setGone(R.id.chat_time, true);
            setText(R.id.chat_time, TextUtils.getValibText(time));
          }
        } else {
          setGone(R.id.chat_time, false);
        }

        // Both the model and its current user value must be non-null. Otherwise friend_portrait is
        // not loaded on this bind.
        if (mUserModel != null && mUserModel.getUser().getValue() != null) {
          User user = mUserModel.getUser().getValue();
          String cardImages = user.cardImage;
          ImageView imageView = (ImageView) getView(R.id.friend_portrait);
          // The partner thumbnail is requested at 200 by 200, larger than the 100 by 100 used for
          // the local user below.
          LZImageLoader.getInstance().displayImage(
                  PictureUtil.getImageThumbUrl(cardImages, 200, 200), imageView, ImageOptionsModel.SUserConverOptions);
        }

        if (content == null) {
          return;
        }
        // A null or empty footnote falls back to the localized default string.
        if (!TextUtils.isNullOrEmpty(content.getFootnote())) {
          setText(R.id.tvFootNote, content.getFootnote());
        } else {
          setText(R.id.tvFootNote, ResUtil.getString(R.string.im_chat_send_user_signature_item_model_extended_declaration_from_ta));
        }

        // The signature text is set only when it is non-empty. Otherwise tvKuoLieTitle keeps its
        // current text.
        if (!TextUtils.isNullOrEmpty(content.getContent())) {
          setText(R.id.tvKuoLieTitle, content.getContent());
        }
        // The click is registered even when no signature text was set on this bind.
        addOnClickListener(R.id.tvKuoLieTitle);

        ImageView ivHeadPortrait = (ImageView) getView(R.id.send_friend_portrait);
        addOnClickListener(R.id.send_friend_portrait);
        SVGAImageView IvAvatarBox = (SVGAImageView) getView(R.id.IvAvatarBox);
        // The local user's portrait fills send_friend_portrait at 100 by 100. When
        // getMineUserInfo() returns null, the view is left unchanged.
        User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();

        if (mineUserInfo != null) {
          LZImageLoader.getInstance().displayImage(
                  PictureUtil.getImageThumbUrl(mineUserInfo.cardImage, 100, 100),
                  ivHeadPortrait, ImageOptionsModel.SUserConverOptions);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivHeadPortrait.getLayoutParams();
        // As in the party-invite row, an effect image is rendered through AvatarBoxManager, with a
        // weak reference to head_layout and the session uid. Otherwise IvAvatarBox is set GONE.
        if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg())) {
          WeakReference reference = new WeakReference<>(getView(R.id.head_layout));
          AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), reference, avatarBox.getEffectImg());
        } else {
          IvAvatarBox.setVisibility(View.GONE);
        }
      } catch (Exception e) {
      }
    }
  }
}
