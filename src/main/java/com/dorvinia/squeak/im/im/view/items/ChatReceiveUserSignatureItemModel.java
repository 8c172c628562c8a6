/*
 * Binds the other user's signature card. It runs the shared time and portrait display and fills
 * the foot note, using a fixed string when the message has none. It sets the card title from the
 * content and registers the portrait and title clicks for the adapter. When the content layout is
 * a SignatureItemVisibleConstraintLayout, it is given the conversation's target id. Last, the
 * sender's avatar box is rendered, or its view is hidden.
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
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;
import com.dorvinia.squeak.im.im.view.widgets.SignatureItemVisibleConstraintLayout;

import java.lang.ref.WeakReference;

/**
 * The other user's signature (扩列宣言) card: its text, whose click (tvKuoLieTitle) opens the
 * sender's profile, and the foot note or the default "from TA" line.
 */
public class ChatReceiveUserSignatureItemModel extends BaseItemModel<ChatMessage> {
    private final ChatUserModel mUserModel;

    public ChatReceiveUserSignatureItemModel(ViewGroup parent, int position, ChatUserModel userModel) {
        super(parent, position);
        this.mUserModel = userModel;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_kuolie_declaration;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        // This read is outside the try, so a null item or message throws to the caller instead of
        // being logged.
        IMessage imMessage = chatMessage.getMsg();
        if (!(imMessage.getContent() instanceof ShowUserSignatureMessage)) {
            return;
        }
        try {
            ShowUserSignatureMessage content = (ShowUserSignatureMessage) imMessage.getContent();
            ChatMessageShowUtil.displayCommon(getView(R.id.chat_time), getView(R.id.friend_portrait), null, null, chatMessage);
            addOnClickListener(R.id.friend_portrait);
            if (!TextUtils.isNullOrEmpty(content.getFootnote())) {
                setText(R.id.tvFootNote, content.getFootnote());
            } else {
                // An empty or null foot note shows the string resource in its place, so the line
                // is never left blank by this branch.
                setText(R.id.tvFootNote, ResUtil.getString(R.string.im_chat_send_user_signature_item_model_extended_declaration_from_ta));
            }
            // Empty content leaves tvKuoLieTitle with its previous text, while the click is still
            // registered below.
            if (!TextUtils.isNullOrEmpty(content.getContent())) {
                setText(R.id.tvKuoLieTitle, content.getContent());
            }
            addOnClickListener(R.id.tvKuoLieTitle);
            View clContent = getView(R.id.clContent);
            // Only the custom layout receives the target id; any other layout class skips this
            // step.
            if (clContent instanceof SignatureItemVisibleConstraintLayout) {
                ((SignatureItemVisibleConstraintLayout) clContent).setTargetId(imMessage.getTargetId());
            }

            WearItem avatarBox = MessageUtils.hasAvatarBox(imMessage);
            if (avatarBox != null && !android.text.TextUtils.isEmpty(avatarBox.getEffectImg()) && imMessage.getFromId() != null) {
                // Long.parseLong throws on a non-numeric sender id; the catch below logs it, and
                // the box view is then neither rendered nor hidden.
                AvatarBoxManager.INSTANCE.renderAvatarBox(Long.parseLong(imMessage.getFromId()),
                        new WeakReference<>(getView(R.id.clContent)), avatarBox.getEffectImg());
            } else {
                getView(R.id.IvAvatarBox).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
