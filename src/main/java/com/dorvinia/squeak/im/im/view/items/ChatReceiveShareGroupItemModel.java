/*
 * Binds a received share-group row. setData checks the content type, fills the shared header,
 * registers the portrait click and hands the card fields to ShareGroupCard.bind. It then draws or
 * hides the sender's avatar frame. ShareGroupCard works on any BaseItemModel whose layout uses the
 * same ids, so both share-group rows can reuse it. Unlike the portrait, the card installs its own
 * click listener rather than going through the adapter.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ShareGroupMsg;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

/**
 * A group card shared to us: the group's picture, name, description and member count; a tap on
 * the card opens the group's info page.
 */
public class ChatReceiveShareGroupItemModel extends BaseItemModel<ChatMessage> {

    public ChatReceiveShareGroupItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_share_group;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage message = chatMessage.getMsg();
            if (!(message.getContent() instanceof ShareGroupMsg)) {
                return;
            }
            ShareGroupMsg content = (ShareGroupMsg) message.getContent();
            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait),
                    getView(R.id.tvUserName), getView(R.id.tvTag), chatMessage);
            // Only the portrait goes through the adapter's child-click listener; the card sets its
            // own listener in ShareGroupCard.
            addOnClickListener(R.id.friend_portrait);
            ShareGroupCard.bind(this, content);

            WearItem avatarBox = MessageUtils.hasAvatarBox(message);
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg()) && message.getFromId() != null) {
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(message.getFromId()),
                        new WeakReference<>(getView(R.id.clContent)), avatarBox.getEffectImg());
            } else {
                // Hidden when there is no frame or sender id, so a reused row drops the previous
                // frame.
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * The card part both share-group rows hold (same ids in both layouts).
     */
    static final class ShareGroupCard {
        /**
         * Holds only static members and is never instantiated.
         */
        private ShareGroupCard() {
        }

        static void bind(BaseItemModel<ChatMessage> row, ShareGroupMsg content) {
            row.setText(R.id.tvGroupName, TextUtils.getValibText(content.getName()));
            // Without a description the view is hidden and its old text is left in place.
            boolean hasDescription = !TextUtils.isNullOrEmpty(content.getGroupDescription());
            if (hasDescription) {
                row.setText(R.id.tvGroupDescription, content.getGroupDescription());
            }
            row.setGone(R.id.tvGroupDescription, hasDescription);
            row.setText(R.id.tvGroupNum, String.valueOf(content.getmNum()));
            // The picture is requested as a 200 by 200 thumbnail.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(content.getPicUrl(), 200, 200),
                    (ImageView) row.getView(R.id.ivGroupPortrait), ImageOptionsModel.SUserConverOptions);
            View card = row.getView(R.id.rlShareGroupContent);
            // The id is taken at bind time; each rebind installs a new listener with the new id.
            long groupId = content.getGroupId();
            card.setOnClickListener(v -> NavActivityUtils.startGroupInfoActivity(v.getContext(), groupId, "groupCard"));
        }
    }
}
