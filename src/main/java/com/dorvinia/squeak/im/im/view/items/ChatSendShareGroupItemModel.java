/*
 * Binds a group-share card the current user sent. The time row is formatted here rather than
 * through displayCommon, and the card body is filled by
 * ChatReceiveShareGroupItemModel.ShareGroupCard.bind. The portrait comes from the signed-in user's
 * info, and the avatar box is keyed by the session uid. The name and tag row is shown only in
 * group conversations.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ShareGroupMsg;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

/**
 * A group card the current user shared: the card as ChatReceiveShareGroupItemModel shows it, with
 * the user's own portrait and, in groups, the name row.
 */
public class ChatSendShareGroupItemModel extends BaseItemModel<ChatMessage> {

    public ChatSendShareGroupItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_send_share_group;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage message = chatMessage.getMsg();
            if (!(message.getContent() instanceof ShareGroupMsg)) {
                return;
            }
            // The time row is hidden both when this message needs no time and when the formatter
            // returns an empty string.
            if (chatMessage.isNeedShowTime) {
                String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), message.getCreateTime());
                if (TextUtils.isNullOrEmpty(time)) {
                    setGone(R.id.chat_time, false);
                } else {
                    setGone(R.id.chat_time, true);
                    setText(R.id.chat_time, time);
                }
            } else {
                setGone(R.id.chat_time, false);
            }
            // The same card binder as the received side is handed this item model, so both sides
            // fill the card body alike.
            ChatReceiveShareGroupItemModel.ShareGroupCard.bind(this, (ShareGroupMsg) message.getContent());

            ImageView portrait = getView(R.id.send_friend_portrait);
            addOnClickListener(R.id.send_friend_portrait);
            // With no signed-in user info, the portrait is left unloaded; otherwise a 100×100
            // thumbnail of cardImage is shown.
            User mine = UserManager.INSTANCE.getMineUserInfo();
            if (mine != null) {
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mine.cardImage, 100, 100),
                        portrait, ImageOptionsModel.SUserConverOptions);
            }
            WearItem avatarBox = MessageUtils.hasAvatarBox(message);
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg())) {
                // The message is the user's own, so the box is rendered for the session uid into
                // head_layout instead of a parsed sender id.
                AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(),
                        new WeakReference<>(getView(R.id.head_layout)), avatarBox.getEffectImg());
            } else {
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
            if (message.getConversationType() == IM5ConversationType.GROUP) {
                // Passing null for the time and portrait views makes displayCommon fill only the
                // name and tag; the time and portrait were already handled above.
                ChatMessageShowUtil.displayCommon(null, null, getView(R.id.tvUserName), getView(R.id.tvTag), chatMessage);
                getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.cl_nickname).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
