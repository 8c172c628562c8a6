/*
 * Binds a received chat message whose content is an ApplicationPushReport into a list row. setData
 * gives the report's template id to the content container and shows the formatted send time or
 * hides the time view. It renders the report body as HTML after trimming tab-led whitespace before
 * div tags, and loads the current session user's card image as the portrait. It then registers
 * clicks on the card and share views. Any exception during binding is logged with this class's tag
 * and swallowed, which can leave the row partly bound.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.os.Build;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.view.widgets.WeeklyPostItemVisibleConstrainLayout;

public class ChatReceiveAssistanceReportModel extends BaseItemModel<ChatMessage> {

    public ChatReceiveAssistanceReportModel(ViewGroup parent, int layoutId, ChatUserModel chatUserModel) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_weekly_post;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        try {
            IMessage iMessage = chatMessage.getMsg();
            // Only report content is bound; for any other content type the row's views are left
            // untouched.
            if (iMessage.getContent() instanceof ApplicationPushReport) {
                WeeklyPostItemVisibleConstrainLayout clContent =
                        getView(R.id.clContent);
                clContent.setTemplateId(((ApplicationPushReport) iMessage.getContent()).getTemplateId());
                TextView tvContent = getView(R.id.tvContent);
                ImageView ivPortrait = getView(R.id.ivPortrait);
                // The time view can show only when isNeedShowTime is set. Even then it stays
                // hidden (flag false) when formatting yields null or empty text, and the flag is
                // true only right before text is written.
                if (chatMessage.isNeedShowTime) {
                    long sendTime = iMessage.getCreateTime();
                    String strTime = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTime);
                    if (TextUtils.isNullOrEmpty(strTime)) {
                        setGone(R.id.tvTime, false);
                    } else {
                        setGone(R.id.tvTime, true);
                        setText(R.id.tvTime,
                                TextUtils.getValibText(strTime));
                    }
                } else {
                    setGone(R.id.tvTime, false);
                }
                String content = processHtml(((ApplicationPushReport) iMessage.getContent()).getReportContent());
                // The two-argument Html.fromHtml exists from API 24, and its flag separates
                // paragraphs with a single line break instead of a blank line. Older devices fall
                // back to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvContent.setText(Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                } else {
                    tvContent.setText(Html.fromHtml(content));
                }
                // The portrait shows the logged-in session user, not the sender. When no user
                // record is found, displayImage is not called and the view keeps what it held.
                User mineUser = GeneralUserInfoUtil.getInstance().getUserInfoById(
                        ZySessionDbHelper.getSession().getSessionUid());
                if (mineUser != null) {
                    LZImageLoader.getInstance()
                            .displayImage(PictureUtil.getImageThumbUrl(mineUser.cardImage, 200, 200), ivPortrait,
                                    ImageOptionsModel.SUserConverOptions);
                }
                addOnClickListener(R.id.clContentCard);
                addOnClickListener(R.id.iftvShare);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveAssistanceReportModel");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Removes whitespace that starts with at least one tab before an opening or closing div tag,
     * so 'a\t\t \n<div>' becomes 'a<div>'. Whitespace made only of spaces or newlines is kept. A
     * null argument throws, and setData's catch absorbs it.
     */
    private String processHtml(String string) {
        return string.replaceAll("\t+\\s*<div", "<div").replaceAll("\t+\\s*</div", "</div");
    }
}
