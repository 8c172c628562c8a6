/*
 * Binds a received ApplicationPushNews message to a plain news card with an optional time, a
 * Glide-loaded image, a title and a digest, without any sender details. Content of any other type
 * leaves the item untouched, and exceptions during binding are logged, not thrown.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentezo.im5.sdk.message.IMessage;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;

public class ChatReceiveAssistanceNewsModel extends BaseItemModel<ChatMessage> {
    public ChatReceiveAssistanceNewsModel(ViewGroup itemContainer, int itemType, ChatUserModel chatUserModel) {
        super(itemContainer, itemType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_push_news;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage message = chatMessage.getMsg();
            if (message.getContent() instanceof ApplicationPushNews) {
                String picUrl = ((ApplicationPushNews) message.getContent()).getPicUrl();
                String title = ((ApplicationPushNews) message.getContent()).getTitle();
                String subTitle = ((ApplicationPushNews) message.getContent()).getDigest();
                // When isNeedShowTime is false, the time row is hidden. Otherwise the create time
                // is formatted through TimeAndDateUtils and TextUtils.getValibText, and the row is
                // hidden only if that gives empty text.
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
                // The title is set even when null or empty, while the digest below is hidden in
                // that case.
                tvTitle.setText(title);

                fillOrHideTextView(R.id.tvSubTitle, subTitle);
                // These ids are registered so the adapter's item click handling can respond to
                // taps on the image, title and digest.
                addOnClickListener(R.id.ivImage);
                addOnClickListener(R.id.tvTitle);
                addOnClickListener(R.id.tvSubTitle);
            }
        } catch (Exception e) {
            // The tag names this class's path, so logged errors point at this binder.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveAssistanceNewsModel");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Null or empty text hides the view through setGone(false); any other text shows the view and
     * sets it, so a digest of "Weekly tips" becomes visible with that text.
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
