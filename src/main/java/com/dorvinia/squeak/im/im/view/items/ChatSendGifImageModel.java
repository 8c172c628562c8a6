/*
 * Binds a GIF image message sent by the current user to its chat row. For a GifImgMsg, setData
 * sizes the animated view and the still preview view the same way and loads both with Glide. A
 * recalled message instead gets an error picture at a fixed size. Every row then gets its
 * timestamp, the failed or sending indicator, click targets, the user's own portrait and an
 * optional avatar frame. Group conversations also get a nickname and tag row, which is hidden
 * otherwise. Exceptions during binding are logged under the class's path tag.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.GifImgMsg;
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

public class ChatSendGifImageModel extends BaseItemModel<ChatMessage> {
    public ChatSendGifImageModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    /**
     * Sizes the view from the image's pixel size against a base of 40% of the screen width. Each
     * branch scales by the base over one side and then clamps.
     */
    private void resizeImageview(int w, int h, ImageView imageView) {
        int tempW = w;
        int tempH = h;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // For example, a 1080 px wide screen gives a base of 432.
        int base = (int) ((float) ScreenUtil.getScreenWidth(ApplicationContext.getContext()) * 0.4F);
        // When both sides fit within the base and at least one is shorter, the image is scaled up
        // by the base over the chosen side and clamped. With base 432, a 100x200 image gives r =
        // 4.32, width 432 and height min(432, 864) = 432. An image of exactly base x base is left
        // as is.
        if (tempW <= base && tempH <= base) {
            if (tempW < base || tempH < base) {
                if (tempW < tempH) {
                    float r = 1.0F * (float) base / (float) tempW;
                    tempW = Math.max(base, tempW);
                    tempH = Math.min(base, (int) ((float) tempH * r));
                } else {
                    float r = 1.0F * (float) base / (float) tempH;
                    tempH = Math.max(base, tempH);
                    tempW = Math.min(base, (int) ((float) tempW * r));
                }
            }
        } else if (tempW >= tempH) {
            float r = 1.0F * (float) base / (float) tempW;
            tempW = Math.min(base, tempW);
            tempH = Math.max(base, (int) ((float) tempH * r));
        } else {
            float r = 1.0F * (float) base / (float) tempH;
            tempH = Math.min(base, tempH);
            tempW = Math.max(base, (int) ((float) tempW * r));
        }

        layoutParams.width = tempW;
        layoutParams.height = tempH;
        imageView.setLayoutParams(layoutParams);
    }

    private void setImageSize(GifImgMsg msg, ImageView imageView) {
        this.resizeImageview(msg.getWidth(), msg.getHeight(), imageView);
    }

    /**
     * Loads the preview URL as an animated gif, center-cropped with 12 dp rounded corners and with
     * every cache layer on disk. Both branches issue the same request.
     */
    private void showImage(GifImgMsg imgMsg) {
        ImageView imageView = (ImageView) getView(R.id.chat_msg);
        setImageSize(imgMsg, imageView);
        String mUrl = imgMsg.getPreviewUrl();
        if (!TextUtils.isEmpty(imgMsg.getRemoteUrl()) &&imgMsg.getRemoteUrl().equals(mUrl) ) {
            Glide.with(getContext())
                    .asGif()
                    .load(mUrl)
                    .transform(new CenterCrop(),new RoundedCorners(ViewUtils.dipToPx(12)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }else{
            Glide.with(getContext())
                    .asGif()
                    .load(mUrl)
                    .transform(new CenterCrop(),new RoundedCorners(ViewUtils.dipToPx(12)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Loads the still URL as a bitmap at high priority, with a placeholder shown until it arrives.
     * It is sized by the same rule as the animated view, so both get equal bounds.
     */
    private void showPreViewImage(GifImgMsg imgMsg) {
        ImageView imageView = (ImageView) getView(R.id.chat_msg_preview);
        setImageSize(imgMsg, imageView);
        String url = imgMsg.getStillUrl();
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .priority(Priority.HIGH)
                .placeholder(R.drawable.shape_im_recall_bg)
                .transform(new CenterCrop(),new RoundedCorners(ViewUtils.dipToPx(12)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    protected int setItemLayoutRes() {
        return R.layout.item_send_gif_image;
    }

    public void setData(ChatMessage data) {
        try {
            IMessage message = data.getMsg();
            String sensitivePrompt = data.getSensitivePrompt();
            WearItem wearItem = MessageUtils.hasAvatarBox(message);
            if (message.getContent() instanceof GifImgMsg) {
                GifImgMsg imgMsg = (GifImgMsg) message.getContent();
                showImage(imgMsg);
                showPreViewImage(imgMsg);
                // This hide is overridden further down, where the spinner is set again from the
                // send status.
                setVisible(R.id.pb_loading, false);
            } else if (message.getContent() instanceof IMRecallNotifyMessage){
                // A recalled message shows the error picture with 240x160 dp passed through the
                // same resizing rule.
                resizeImageview(ScreenUtil.dp2px(240f), ScreenUtil.dp2px(160f), (ImageView) getView(R.id.chat_msg));
                setImageResource(R.id.chat_msg, R.drawable.icon_error_picture);
            }
            if (data.isNeedShowTime) {
                long time = message.getCreateTime();
                String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), time);
                if (TextUtils.isNullOrEmpty(timeStr)) {
                    setGone(R.id.chat_time, false);
                } else {
                    setGone(R.id.chat_time, true);
                    setText(R.id.chat_time, timeStr);
                }
            } else {
                setGone(R.id.chat_time, false);
            }
            boolean isError = false;
            boolean isSending = false;
            // FAILED shows the error icon and SENDING shows the spinner; the SUCCESS branch leaves
            // both hidden.
            if (message.getStatus() == MessageStatus.FAILED) {
                isError = true;
            } else if (message.getStatus() == MessageStatus.SENDING) {
                isSending = true;
            } else if (message.getStatus() == MessageStatus.SUCCESS) {
                // 成功的情况，应该隐藏

            }
            setGone(R.id.ic_send_state, isError);
            setGone(R.id.pb_loading, isSending);
            addOnClickListener(R.id.chat_msg);
            addOnClickListener(R.id.ic_send_state);

            ImageView chatPortraitView = (ImageView) getView(R.id.send_friend_portrait);
            addOnClickListener(R.id.send_friend_portrait);

            SVGAImageView svgaImageView = (SVGAImageView) getView(R.id.IvAvatarBox);
            // The portrait is loaded only when the current user's info is available; otherwise the
            // view keeps whatever image it already had.
            User user = UserManager.INSTANCE.getMineUserInfo();
            if (user != null) {
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.cardImage, 100, 100), chatPortraitView, ImageOptionsModel.SUserConverOptions);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatPortraitView.getLayoutParams();
            // A frame with an effect image is rendered into head_layout for the session's user id.
            // Without one, the SVGA frame view is hidden so an earlier frame is not shown.
            if (wearItem != null && !android.text.TextUtils.isEmpty(wearItem.getEffectImg())) {
               WeakReference<View> view = new WeakReference<>(getView(R.id.head_layout));
               AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), view, wearItem.getEffectImg());
            } else {
                svgaImageView.setVisibility(View.GONE);
            }
            // Only group chats fill the name and tag through ChatMessageShowUtil and show the
            // nickname row.
            if(data.getMsg().getConversationType() == IM5ConversationType.GROUP){
                ChatMessageShowUtil.displayCommon(null,null, (TextView) getView(R.id.tvUserName), (TextView) getView(R.id.tvTag),data);
                getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
            }else {
                getView(R.id.cl_nickname).setVisibility(View.GONE);
            }
        } catch (Exception e) {
           // The tag is set right before logging, so the error is filed under this class's path.
           LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendGifImageModel");
           LogzTagUtils.e(e);
        }
    }
}
