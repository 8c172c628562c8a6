/*
 * Binds a sent message carrying ApplicationPushNews content into a news-card row. setData shows or
 * hides the time row, loads the picture with Glide, sets the title and shows the digest only when
 * it has text. It registers clicks on the picture, title, digest and portrait. The portrait and
 * avatar frame are those of the current user, and the nickname row is filled and shown only in
 * group conversations. Exceptions are logged and swallowed, so a failure leaves the row partly
 * bound.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil;
import com.dorvinia.squeak.im.im.utils.MessageUtils;

import java.lang.ref.WeakReference;

public class ChatSendActivityGroupModel extends BaseActivityGroupModel {

    public ChatSendActivityGroupModel(ViewGroup parent, int layoutId, ChatUserModel chatUserModel) {
        super(parent, layoutId, chatUserModel);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_send_activity_news;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage iMessage = chatMessage.getMsg();
            if (iMessage.getContent() instanceof ApplicationPushNews) {
                // A null result, or one with an empty effect image, is treated below as having no
                // avatar frame.
                WearItem wearItem = MessageUtils.hasAvatarBox(iMessage);
                String url = ((ApplicationPushNews) iMessage.getContent()).getPicUrl();
                String title = ((ApplicationPushNews) iMessage.getContent()).getTitle();
                String subTitle = ((ApplicationPushNews) iMessage.getContent()).getDigest();
                if (chatMessage.isNeedShowTime) {
                    long sendTime = iMessage.getCreateTime();
                    String strTime = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTime);
                    if (TextUtils.isNullOrEmpty(strTime)) {
                        setGone(R.id.chat_time, false);
                    } else {
                        setGone(R.id.chat_time, true);
                        setText(R.id.chat_time, TextUtils.getValibText(strTime));
                    }
                } else {
                    setGone(R.id.chat_time, false);
                }

                RoundedImageView imageView = getView(R.id.ivImage);
                // The picture URL goes to Glide as received, without the thumbnail sizing used for
                // the portrait.
                Glide.with(imageView.getContext()).load(url).into(imageView);
                TextView tvTitle = getView(R.id.tvTitle);
                tvTitle.setText(title);

                fillOrHideTextView(R.id.tvSubTitle, subTitle);

                addOnClickListener(R.id.ivImage);
                addOnClickListener(R.id.tvTitle);
                addOnClickListener(R.id.tvSubTitle);
                ImageView imageViewProtrait = getView(R.id.send_friend_portrait);
                addOnClickListener(R.id.send_friend_portrait);
                SVGAImageView imageViewAvatarBox = getView(R.id.IvAvatarBox);
                FrameLayout head_layout = getView(R.id.head_layout);

                // When no current-user record is returned, the portrait is not reloaded and keeps
                // its previous image.
                User mineUser = UserManager.INSTANCE.getMineUserInfo();
                if (mineUser != null) {
                    LZImageLoader.getInstance().displayImage(
                            PictureUtil.getImageThumbUrl(mineUser.cardImage, 100, 100),
                            imageViewProtrait, ImageOptionsModel.SUserConverOptions);
                }
                FrameLayout.MarginLayoutParams imageViewLayoutParams = (FrameLayout.MarginLayoutParams) imageViewProtrait.getLayoutParams();
                FrameLayout.MarginLayoutParams head_layoutLayoutParams = (FrameLayout.MarginLayoutParams) head_layout.getLayoutParams();
                if (wearItem != null && !android.text.TextUtils.isEmpty(wearItem.getEffectImg())) {
                    // The manager gets only a weak reference to the head layout, so holding it
                    // does not keep the view from being collected. The frame is rendered for the
                    // session uid, that is, the current user.
                    WeakReference<View> weakReference = new WeakReference<>(getView(R.id.head_layout));
                    AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(),
                            weakReference, wearItem.getEffectImg());
                } else {
                    // Without a frame image, the SVGA view is hidden instead of rendered.
                    imageViewAvatarBox.setVisibility(View.GONE);
                }

                // Re-applies the head layout's own unmodified params; View.setLayoutParams also
                // requests a new layout pass for that view.
                head_layout.setLayoutParams(head_layoutLayoutParams);

                // In group chats, ChatMessageShowUtil fills the name and tag views, with null for
                // its first two arguments, and the nickname row is shown. In other conversation
                // types the row is hidden.
                if (chatMessage.getMsg().getConversationType() ==
                        IM5ConversationType.GROUP) {
                    ChatMessageShowUtil.displayCommon(null, null,
                            getView(R.id.tvUserName),
                            getView(R.id.tvTag), chatMessage);
                    getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
                } else {
                    getView(R.id.cl_nickname).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendActivityGroupModel");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Hides the view (flag false) for null or empty content and otherwise shows it with the text.
     * For example, an empty digest hides tvSubTitle, so the card shows only the picture and title.
     */
    private void fillOrHideTextView(int viewId, String content) {
        if (TextUtils.isNullOrEmpty(content)) {
            setGone(viewId, false);
        } else {
            setGone(viewId, true);
            setText(viewId, content);
        }
    }

}
