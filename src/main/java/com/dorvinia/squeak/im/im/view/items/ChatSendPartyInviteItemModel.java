/*
 * Binds a party invitation that the local user sent into one item_send_party_invite row of a
 * RecyclerView adapter. setData first passes the message through RYMessageUtil's conversion and
 * then fills the row only when the content is a PartyInvitationMessage. It shows the time header,
 * the invite title, the user's own portrait with an optional avatar-box effect and, in group
 * chats, the nickname and tag strip. It also registers clicks on the card and on the portrait. Any
 * exception thrown while binding is caught and logged, so one bad message does not stop the list
 * from binding.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

/**
 * 发送派对邀请
 */
public class ChatSendPartyInviteItemModel extends BaseItemModel<ChatMessage> {

  public ChatSendPartyInviteItemModel(ViewGroup parent, int position) {
    super(parent, position);

  }

  @Override
  protected int setItemLayoutRes() {
    return R.layout.item_send_party_invite;
  }

  @Override
  public void setData(ChatMessage chatMessage) {
    try {
      IMessage imMessage = chatMessage.getMsg();
      // The conversion runs before the instanceof check, so the check sees the content as it
      // stands after that call.
      RYMessageUtil.convertUnsupportMessageToTextMessage(imMessage);
      if (imMessage.getContent() instanceof PartyInvitationMessage) {
        PartyInvitationMessage content = (PartyInvitationMessage) imMessage.getContent();
        // Looked up once here and used further down. A null result means there is no avatar box to
        // render.
        WearItem avatarBox = MessageUtils.hasAvatarBox(imMessage);

        // The header appears only for messages flagged isNeedShowTime. An empty formatted time
        // also takes the hidden branch, so the label never shows blank text.
        if (chatMessage.isNeedShowTime) {
          long sendTime = imMessage.getCreateTime();
          String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTime);
          if (TextUtils.isNullOrEmpty(time)) {
            setGone(R.id.chat_time, false);
          } else {
            setGone(R.id.chat_time, true);
            setText(R.id.chat_time, time);
          }
        } else {
          setGone(R.id.chat_time, false);
        }

        if (content == null) {
          return;
        }
        // A null or empty title falls back to the localized welcome string, so the title view
        // always gets text.
        if (!TextUtils.isNullOrEmpty(content.getTitle())) {
          setText(R.id.tvPartyTitle, content.getTitle());
        } else {
          setText(R.id.tvPartyTitle, ResUtil.getString(R.string.im_item_party_invite_welcome_to_my_party));
        }
        // Registered as a child click so that taps on the invite card reach the adapter's
        // child-click handling.
        addOnClickListener(R.id.rlPartyContent);

        ImageView ivHeadPortrait = (ImageView) getView(R.id.send_friend_portrait);
        addOnClickListener(R.id.send_friend_portrait);
        SVGAImageView IvAvatarBox = (SVGAImageView) getView(R.id.IvAvatarBox);
        // This row is for sent messages, so the portrait is always the local user's. When
        // getMineUserInfo() returns null, the image view is not touched.
        User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();

        if (mineUserInfo != null) {
          // Requests a 100 by 100 thumbnail of the user's card image.
          LZImageLoader.getInstance().displayImage(
                  PictureUtil.getImageThumbUrl(mineUserInfo.cardImage, 100, 100),
                  ivHeadPortrait, ImageOptionsModel.SUserConverOptions);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivHeadPortrait.getLayoutParams();

        // The effect is rendered only when the wear item has a non-empty effect image. The head
        // layout is passed in a WeakReference, so the manager's hold on it does not keep the row
        // view from being garbage collected. Otherwise IvAvatarBox is set GONE explicitly.
        if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg())) {
          WeakReference reference = new WeakReference<>(getView(R.id.head_layout));
          AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), reference, avatarBox.getEffectImg());
        } else {
          IvAvatarBox.setVisibility(View.GONE);
        }

        // The nickname strip is filled and shown only for GROUP conversations. For every other
        // type it is set GONE.
        if (chatMessage.getMsg().getConversationType() == IM5ConversationType.GROUP) {
          // The first two arguments are passed as null, so only the name view, the tag view and
          // the message are supplied.
          ChatMessageShowUtil.displayCommon(null, null, (TextView) getView(R.id.tvUserName), (TextView) getView(R.id.tvTag), chatMessage);
          getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
        } else {
          getView(R.id.cl_nickname).setVisibility(View.GONE);
        }

      }
    } catch (Exception e) {
      // The log tag is set immediately before each log call, the same pattern used by the click
      // handlers of the other rows.
      LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendPartyInviteItemModel");
      LogzTagUtils.e(e);
    }
  }
}
