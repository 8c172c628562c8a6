/*
 * Binds a received party-invitation row. It first passes the message through the
 * unsupported-content conversion. If the content is then a PartyInvitationMessage, it fills the
 * shared header (time, portrait, name and tag), the card title and the sender's avatar frame.
 * Binding errors are logged under this class's path tag.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;

import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

/**
 * A received party invitation: its title (or the default welcome line) in a card whose click
 * (rlPartyContent) the chat page turns into joining the party.
 */
public class ChatReceivePartyInviteItemModel extends BaseItemModel<ChatMessage> {
    private final ChatUserModel mUserModel;

    public ChatReceivePartyInviteItemModel(ViewGroup parent, int viewType, ChatUserModel userModel) {
        super(parent, viewType);
        this.mUserModel = userModel;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_party_invite;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage imMessage = chatMessage.getMsg();
            // Runs before the type check, so the check sees whatever content this call leaves on
            // the message.
            RYMessageUtil.convertUnsupportMessageToTextMessage(imMessage);
            if (!(imMessage.getContent() instanceof PartyInvitationMessage)) {
                return;
            }
            PartyInvitationMessage content = (PartyInvitationMessage) imMessage.getContent();
            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait),
                    getView(R.id.tvUserName), getView(R.id.tvTag), chatMessage);
            // A null or empty title falls back to the default welcome string.
            if (!TextUtils.isNullOrEmpty(content.getTitle())) {
                setText(R.id.tvPartyTitle, content.getTitle());
            } else {
                setText(R.id.tvPartyTitle, ResUtil.getString(R.string.im_item_party_invite_welcome_to_my_party));
            }
            // Only registered here; the adapter's child-click listener decides what a tap on the
            // card or portrait does.
            addOnClickListener(R.id.rlPartyContent);
            addOnClickListener(R.id.friend_portrait);

            WearItem avatarBox = MessageUtils.hasAvatarBox(imMessage);
            // A frame is drawn only with a non-empty effect image and a sender id; otherwise it is
            // hidden, so a reused row drops the previous one.
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg()) && imMessage.getFromId() != null) {
                // A non-numeric sender id makes parseLong throw into the catch below.
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(imMessage.getFromId()),
                        new WeakReference<>(getView(R.id.item)), avatarBox.getEffectImg());
            } else {
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The tag is set right before logging, so this error is filed under this class's path.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceivePartyInviteItemModel");
            LogzTagUtils.e(e);
        }
    }
}
