/*
 * Binds a received ApplicationPushNews message to a card attributed to its sender. The card has an
 * optional time, an image loaded with Glide, a title and a digest. It also shows the sender's
 * portrait, name and tag through ChatMessageShowUtil, plus an avatar box effect when one is found.
 * Content of any other type leaves the item untouched, and any exception during binding is logged
 * rather than thrown. fillOrHideTextView decides visibility for the optional texts.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.cpiz.android.bubbleview.Utils;
import com.zentezo.im5.sdk.message.IMessage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

public class ChatReceiveActivityGroupModel extends BaseActivityGroupModel {
    public ChatReceiveActivityGroupModel(ViewGroup itemContainer, int itemType, ChatUserModel chatUserModel) {
        super(itemContainer, itemType, chatUserModel);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_activity_news;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage message = chatMessage.getMsg();
            if (message.getContent() instanceof ApplicationPushNews) {
                String picUrl = ((ApplicationPushNews) message.getContent()).getPicUrl();
                String title = ((ApplicationPushNews) message.getContent()).getTitle();
                String subTitle = ((ApplicationPushNews) message.getContent()).getDigest();
                // hasAvatarBox yields a WearItem for this message or null; a null item, or one
                // with an empty effect image, hides the avatar box below.
                WearItem wearItem = MessageUtils.hasAvatarBox(message);
                // setGone with false hides a view, as the empty case in fillOrHideTextView shows;
                // the time is hidden whenever isNeedShowTime is false.
                if (chatMessage.isNeedShowTime) {
                    long time = message.getCreateTime();
                    String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time);
                    fillOrHideTextView(R.id.tvTime, TextUtils.getValibText(timeStr));
                } else {
                    setGone(R.id.tvTime, false);
                }
                RoundedImageView imageView = getView(R.id.ivImage);
                Glide.with(imageView.getContext()).load(picUrl).into(imageView);
                TextView tvTitle = getView(R.id.tvTitle);
                // The title is set as is, even when empty, unlike the digest, which disappears
                // when empty.
                tvTitle.setText(title);

                fillOrHideTextView(R.id.tvSubTitle, subTitle);
                // Registering these ids lets the adapter's click handling react to taps on the
                // image, title, digest, portrait and name.
                addOnClickListener(R.id.ivImage);
                addOnClickListener(R.id.tvTitle);
                addOnClickListener(R.id.tvSubTitle);
                ImageView ivHeadView = getView(R.id.friend_portrait);
                TextView userNameView = getView(R.id.tvUserName);
                TextView tvTag = getView(R.id.tvTag);
                TextView createTimeView = getView(R.id.tvTime);
                addOnClickListener(R.id.friend_portrait);
                addOnClickListener(R.id.tvUserName);
                ChatMessageShowUtil.INSTANCE.displayCommon(createTimeView, ivHeadView, userNameView, tvTag, chatMessage);
                SVGAImageView wearItemView = getView(R.id.IvAvatarBox);
                if (wearItem != null && !android.text.TextUtils.isEmpty(wearItem.getEffectImg())) {
                    // The effect is rendered with the current session uid from ZySessionDbHelper.
                    // The view is held only through a WeakReference, so the manager does not keep
                    // a discarded row alive.
                    AvatarBoxManager.INSTANCE.newRenderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), new WeakReference<>(wearItemView), wearItem.getEffectImg());
                } else {
                    wearItemView.setVisibility(View.GONE);
                }
                // With a visible user name, the image's top margin is set to 20dp; when the name
                // is gone, the margin keeps whatever value it already had.
                if (userNameView.getVisibility() != View.GONE) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.topMargin = Utils.dp2px(20);
                    imageView.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // The tag is this class's path, so logged errors point at this binder.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveActivityGroupModel");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Hides the view for null or empty text; otherwise it shows the view and sets the text, so a
     * digest of "" collapses the subtitle row.
     */
    private void fillOrHideTextView(int viewId, String text) {
        if (TextUtils.isNullOrEmpty(text)) {
            setGone(viewId, false);
        } else {
            setGone(viewId, true);
            setText(viewId, text);
        }
    }
}
