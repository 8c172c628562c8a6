package com.dorvinia.squeak.im.im.view.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.manager.ChatDraftManager;

public class ConversationItemModel extends BaseItemModel<ZYConversation> {
    private ConversationItemModelDelegate delegate;

    public void setDelegate(ConversationItemModelDelegate delegate) {
        this.delegate = delegate;
    }

    public ConversationItemModel(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_im_conversation_list;
    }

    @Override
    public void setData(final ZYConversation conversation) {
        setText(R.id.tv_user_name, TextUtils.getValibText(conversation.title));


        if (conversation.isBlack) {
            setGone(R.id.iftv_msg_state, true);
            setGone(R.id.tv_time, false);
        } else {
            setGone(R.id.iftv_msg_state, false);
            // The 1000L literal keeps the multiplication in long arithmetic. For example,
            // 1,700,000,000 * 1000 would overflow an int.
            String time = TimeAndDateUtils.conversationTime(conversation.time * 1000L);
            setText(R.id.tv_time, time);
            setGone(R.id.tv_time, true);
        }
        // A saved draft for this conversation replaces the last message text, and the draft label
        // is switched on with it.
        String draft = ChatDraftManager.getInstance().getDraft(conversation.id);
        if (TextUtils.isNullOrEmpty(draft)) {
            setText(R.id.tv_msg, TextUtils.getValibText(conversation.content));
            setGone(R.id.tv_draft, false);
        } else {
            setText(R.id.tv_msg, draft);
            setGone(R.id.tv_draft, true);
        }
        // Only sendState 2 shows the send-error icon. Every other value hides it.
        if (conversation.sendState != 2) {
            setGone(R.id.iftv_msg_send_state, false);
        } else {
            setText(R.id.iftv_msg_send_state, ResUtil.getString(R.string.ic_send_msg_error));
            setGone(R.id.iftv_msg_send_state, true);
        }
        // Zero or negative unread counts hide the badge.
        if (conversation.unreadCount <= 0) {
            setGone(R.id.v_red_dot, false);
        } else {
            setGone(R.id.v_red_dot, true);
            // Counts above 99 are capped as text. 150 shows "99+", 7 shows "7".
            setText(R.id.v_red_dot, ((conversation.unreadCount > 99) ? "99+" : (conversation.unreadCount + "")));
        }
        ImageView ivUserPortrait = (ImageView) getView(R.id.iv_portrait);
        LZImageLoader.getInstance()
                .displayImage(
                        PictureUtil.getImageThumbUrl(
                                TextUtils.getValibText(conversation.portrait), 200,
                                200),
                        ivUserPortrait,
                        ImageOptionsModel.mCircleImageOptions);
        // The listener is reattached on each setData because item views are reused. The delegate
        // is read at click time, so one set after binding still receives the click.
        getView(R.id.iftv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != delegate) {
                    delegate.onClickDeleteIcon();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public interface ConversationItemModelDelegate {
        void onClickUser();

        void onClickDeleteIcon();

        void onClickSureToDelete();
    }
}
