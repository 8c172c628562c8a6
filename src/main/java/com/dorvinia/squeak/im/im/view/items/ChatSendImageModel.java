/*
 * Binds one outgoing image chat message to a list row: setData branches on the content type, then
 * sets the timestamp, send status, the user's own avatar, an optional avatar frame and, in group
 * chats, the nickname row. For image content, showImage first sizes the view through setImageSize
 * and resizeImageview, then picks a source in order: an existing local file, a usable thumbnail,
 * then the remote URL. When the first load is not the remote URL, loadBigImage also fetches the
 * remote image, capped at 960 pixels, and swaps it into the same view once ready. Recall notices
 * get an error picture sized from a 240x160 dp box.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.WearItem;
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

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSendImageModel extends BaseItemModel<ChatMessage> {
    private final ChatReceiveImageModel.OnReceiveImageItemListener mOnReceiveImageItemListener;

    public ChatSendImageModel(ViewGroup parent, int layoutResId, ChatUserModel chatUserModel, ChatReceiveImageModel.OnReceiveImageItemListener listener) {
        super(parent, layoutResId);
        this.mOnReceiveImageItemListener = listener;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_send_image;
    }

    private String getLocalPath(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        if (localPath.contains("file:///")) {
            localPath = localPath.replace("file://", "");
        } else if (localPath.contains("file://")) {
            localPath = localPath.replace("file:/", "");
        } else if (localPath.contains("file:/")) {
            localPath = localPath.replace("file:", "");
        }
        return localPath;
    }

    /**
     * Returns false for null or empty input and true for any non-file scheme without contacting
     * the network; for a file URI it returns true only if the file at its path exists, so a
     * deleted local thumbnail falls through to the remote URL.
     */
    private boolean getThumbUrl(String thumbUrl) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            Uri uri = Uri.parse(thumbUrl);
            if (android.text.TextUtils.equals("file", uri.getScheme())) {
                File file = new File(uri.getPath());
                return file.exists();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setData(ChatMessage data) {
        // Any exception while binding is logged and swallowed, so one malformed message leaves a
        // partly bound row instead of crashing the list.
        try {
            IMessage message = data.getMsg();
            data.getSensitivePrompt();
            WearItem bubble = MessageUtils.hasAvatarBox(message);
            if (message.getContent() instanceof IM5ImageMessage) {
                IM5ImageMessage im5ImageMessage = (IM5ImageMessage) message.getContent();
                setImageResource(R.id.chat_msg, R.drawable.shape_im_recall_bg);
                showImage(im5ImageMessage);
                // The spinner is hidden here, but the status check below sets it again for SENDING
                // messages.
                setVisible(R.id.pb_loading, false);
            } else if (message.getContent() instanceof IMRecallNotifyMessage) {
                // A recall notice has no dimensions of its own, so a 240x160 dp box goes through
                // the same clamping as real images.
                resizeImageview(ScreenUtil.dp2px(240), ScreenUtil.dp2px(160));
                setImageResource(R.id.chat_msg, R.drawable.icon_error_picture);
            }

            // The boolean of setGone means visible here: true shows chat_time and fills it, false
            // hides it, including when formatting yields an empty string.
            if (data.isNeedShowTime) {//需要显示时间
                long createTime = message.getCreateTime();
                String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), createTime);
                if (TextUtils.isNullOrEmpty(time)) {
                    setGone(R.id.chat_time, false);
                } else {
                    setGone(R.id.chat_time, true);
                    setText(R.id.chat_time, time);
                }
            } else {
                setGone(R.id.chat_time, false);
            }
            boolean isFailure = false;
            boolean isLoading = false;
            // Only FAILED shows the send-state icon and only SENDING shows the spinner; every
            // other status hides both.
            if (message.getStatus() == MessageStatus.FAILED) {
                isFailure = true;
            } else if (message.getStatus() == MessageStatus.SENDING) {
                isLoading = true;
            }
            setGone(R.id.ic_send_state, isFailure);
            setGone(R.id.pb_loading, isLoading);
            addOnClickListener(R.id.chat_msg);
            addOnClickListener(R.id.ic_send_state);

            ImageView ivSendFriendPortrait = getView(R.id.send_friend_portrait);//头像
            addOnClickListener(R.id.send_friend_portrait);
            SVGAImageView ivAvatarBox = getView(R.id.IvAvatarBox);//头像框
            // The avatar comes from the logged-in user, not from the message, as a 100x100
            // thumbnail; with no user loaded the image view is left untouched.
            User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();
            if (null != mineUserInfo) {
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mineUserInfo.cardImage, 100, 100),
                        ivSendFriendPortrait, ImageOptionsModel.SUserConverOptions);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivSendFriendPortrait.getLayoutParams();
            // A frame is rendered only when the message carries an avatar box with a non-empty
            // effect image, passing the header view to AvatarBoxManager as a weak reference;
            // otherwise the SVGA frame view is hidden so a reused row shows no old frame.
            if (bubble != null && !android.text.TextUtils.isEmpty(bubble.getEffectImg())) {
                WeakReference<View> viewWeakReference = new WeakReference<>(getView(R.id.head_layout));
                AvatarBoxManager.INSTANCE.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(),
                        viewWeakReference,
                        bubble.getEffectImg());

            } else {
                ivAvatarBox.setVisibility(View.GONE);
            }

            if (data.getMsg().getConversationType() == IM5ConversationType.GROUP) {
                ChatMessageShowUtil.displayCommon(null, null,
                        getView(R.id.tvUserName),
                        getView((R.id.tvTag)), data);
                getView(R.id.cl_nickname).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.cl_nickname).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * 根据高度和宽度调整图片的展示大小
     */
    private void resizeImageview(int width, int height) {
        View imageView = getView(R.id.chat_msg);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(ApplicationContext.getContext());
        // The longer side is clamped to 48% of screen width and the shorter side kept at least
        // 30%; sizes already within the limit pass unchanged. On a 1080 px screen the limit is 518
        // and the minimum 324: 2000x1000 scales by 518/2000 to 518x259, then the height rises to
        // 324, giving 518x324, while 1000x2000 becomes 324x518.
        int maxlight = (int) (screenWidth * 0.48f);
        int minWidth = (int) (screenWidth * 0.3f);
        if (width > maxlight || height > maxlight) {
            if (width < height) {
                float rate = maxlight * 1.0f / height;
                height = Math.min(maxlight, height);
                width = (int) Math.max(minWidth, width * rate);
            } else {
                float rate = maxlight * 1.0f / width;
                width = Math.min(maxlight, width);
                height = (int) Math.max(minWidth, height * rate);
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    private void setImageSize(IM5ImageMessage im5ImageMessage) {
        // Sizing happens only when the message has a non-empty extra string; without one, the view
        // keeps its previous size even if the SDK reports dimensions.
        String extra = im5ImageMessage.getExtra();
        if (!TextUtils.isNullOrEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int imageWidth = im5ImageMessage.getImageWidth();
                int imageHeight = im5ImageMessage.getImageHeight();
                // The SDK width and height win, and the JSON imgWidth and imgHeight keys are read
                // only if either is zero; invalid JSON or a missing key throws JSONException,
                // which is logged and skips the resize.
                if (imageWidth == 0 || imageHeight == 0) {
                    imageWidth = jsonObject.getInt("imgWidth");
                    imageHeight = jsonObject.getInt("imgHeight");
                }
                resizeImageview(imageWidth, imageHeight);
            } catch (JSONException e) {
                LogzTagUtils.e(e);
            }
        }
    }

    /**
     * 显示图片
     */
    private void showImage(IM5ImageMessage message) {
        ImageView imageView = (ImageView) getView(R.id.chat_msg);
        // Sizing comes before loading so the view already has its final bounds when Glide measures
        // it.
        setImageSize(message);
        String imageUrl = null;
        // Sources are tried in order: the local file if its stripped path exists, then a thumbnail
        // accepted by getThumbUrl, then the remote URL; if none applies, imageUrl stays null and
        // that null is passed to Glide.
        if (!TextUtils.isEmpty(message.getLocalPath()) && new File(getLocalPath(message.getLocalPath())).exists()) {
            //加载本地图片
            imageUrl = message.getLocalPath();
        } else if (getThumbUrl(message.getThumbUrl())) {
            //加载缩略图
            imageUrl = message.getThumbUrl();
        } else if (!TextUtils.isEmpty(message.getRemoteUrl())) {
            //加载原图
            imageUrl = message.getRemoteUrl();
        }
        // Both branches load imageUrl the same way; only when the shown image is a local file or
        // thumbnail does loadBigImage also fetch the remote original.
        if (!TextUtils.isEmpty(message.getRemoteUrl()) && message.getRemoteUrl().equals(imageUrl)) {//原图加载
            Glide.with(getContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .into(imageView);
        } else {
            Glide.with(getContext())
                    .load(imageUrl)
                    .dontAnimate()
                    .into(imageView);
            loadBigImage(message);
        }
    }

    /**
     * 加载大图
     */
    private void loadBigImage(IM5ImageMessage message) {
        if (message == null) {
            return;
        }
        // getContext() is cast to Activity, so this path requires an Activity context; a destroyed
        // Activity returns early because Glide rejects requests for one.
        if (((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(message.getRemoteUrl())) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(message.getRemoteUrl())
                    .fitCenter()
                    .override(960, 960)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed download only shows a toast; the local or thumbnail image
                            // loaded earlier stays in place.
                            ShowUtils.toast(ResUtil.getString(R.string.im_download_image_failed_en));
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // The bitmap replaces the earlier image in chat_msg; a recycled
                                // bitmap is skipped.
                                setImageBitmap(R.id.chat_msg, bitmap);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }
}
