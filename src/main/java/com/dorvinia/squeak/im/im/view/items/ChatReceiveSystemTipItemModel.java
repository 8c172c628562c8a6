/*
 * Binds a received system-tip message into one of two text views and makes named phrases in the
 * tip tappable. setData first hides both views and passes the message through RYMessageUtil's
 * conversion. For SystemTipsMessage content it then picks a branch: green-regulation messages go
 * to tvGreenRegulation with up to three red, underline-free clickable phrases, and other tips go
 * to tvTip, styled by customType. Taps reach the OnSystemTipItemListener given at construction; in
 * the tvTip branch they go through setStyleContentSpannableString and a SpanClick callback. The
 * time row is bound last for every message, and any exception is logged and swallowed.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentezo.im5.sdk.message.IMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;

public class ChatReceiveSystemTipItemModel extends BaseItemModel<ChatMessage> {

    /**
     * May be null. Every click handler checks it before forwarding, so a row built without a
     * listener still draws its links, but taps only do click tracking.
     */
    private OnSystemTipItemListener onSystemTipItemListener = null;

    public ChatReceiveSystemTipItemModel(ViewGroup parent, int layoutId, OnSystemTipItemListener listener) {
        super(parent, layoutId);
        onSystemTipItemListener = listener;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_receive_system_tip;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        // Both tip views are hidden up front so that only the branch taken below shows one again.
        // Without this, if setData runs again on this model for another message, a view shown for
        // the earlier message would stay on screen.
        setGone(R.id.tvTip, false);
        setGone(R.id.tvGreenRegulation, false);
        try {
            IMessage message = chatMessage.getMsg();
            // The conversion runs before the type check, so the instanceof test sees the content
            // as it is after conversion.
            RYMessageUtil.convertUnsupportMessageToTextMessage(message);
            if (message.getContent() instanceof SystemTipsMessage) {
                SystemTipsMessage systemTipsMessage = (SystemTipsMessage) message.getContent();
                String tipContent = systemTipsMessage.getTipsContent();
                if (RYMessageHelper.isGreenMessage(message)) {
                    setVisible(R.id.tvGreenRegulation, true);
                    TextView textView = getView(R.id.tvGreenRegulation);
                    // All three phrase spans go onto this one SpannableString, so a single tip can
                    // carry report, rule and block links together.
                    SpannableString text = new SpannableString(tipContent);
                    String report = ResUtil.getString(R.string.green_tips_sub_report);
                    // indexOf gives -1 when the phrase is absent, which makes reportEnd one less
                    // than its length, and the start > 0 test then skips the span. A match at
                    // index 0 also fails that test. Example: tip 'See report' with phrase 'report'
                    // gives start 4 and end 10.
                    int reportStart = tipContent.indexOf(report);
                    int reportEnd = report.length() + reportStart;
                    if (reportStart > 0) {
                        // updateDrawState is overridden without calling super, which drops both
                        // the underline and the default link color. The red therefore comes only
                        // from the ForegroundColorSpan added next.
                        text.setSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View widget) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveSystemTipItemModel$1");
                                LogzTagUtils.d("点击了文字");
                                if (onSystemTipItemListener != null) {
                                    onSystemTipItemListener.onClickReport();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, reportStart, reportEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // This setText runs before the color span is added. The final setText
                        // after all three phrases gives the view the fully spanned text.
                        textView.setText(text);
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), reportStart, reportEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());//跳转必备
                    }

                    // Same steps as the report phrase, for the rule phrase, with taps forwarded to
                    // onClickGreenTip.
                    String greenRule = ResUtil.getString(R.string.green_tips_sub_rule);
                    int greenRuleStart = tipContent.indexOf(greenRule);
                    int greenRuleEnd = ResUtil.getString(R.string.green_tips_sub_rule).length() + greenRuleStart;
                    if (greenRuleStart > 0) {
                        text.setSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View widget) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveSystemTipItemModel$2");
                                LogzTagUtils.d("点击了文字");
                                if (onSystemTipItemListener != null) {
                                    onSystemTipItemListener.onClickGreenTip();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, greenRuleStart, greenRuleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(text);
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), greenRuleStart, greenRuleEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());//跳转必备
                    }
                    // Same steps again for the block phrase, with taps forwarded to onClickBlock.
                    String block = ResUtil.getString(R.string.green_tips_sub_block);
                    int blockStart = tipContent.indexOf(block);
                    int blockEnd = ResUtil.getString(R.string.green_tips_sub_block).length() + blockStart;
                    if (blockStart > 0) {
                        text.setSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View widget) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveSystemTipItemModel$3");
                                LogzTagUtils.d("点击了文字");
                                if (onSystemTipItemListener != null) {
                                    onSystemTipItemListener.onClickBlock();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, blockStart, blockEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(text);
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), blockStart, blockEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());//跳转必备
                    }
                    // Runs even when none of the three phrases was found, so the plain tip text is
                    // still shown.
                    textView.setText(text);
                } else {
                    setVisible(R.id.tvTip, true);
                    TextView textView = getView(R.id.tvTip);
                    // The background is cleared explicitly when not requested, so a background set
                    // by an earlier bind of this model does not linger.
                    if (systemTipsMessage.isSetBg()) {
                        textView.setBackgroundResource(R.drawable.shape_setting_item);
                    } else {
                        textView.setBackground(null);
                    }
                    // Type 5 turns the message's own highlight text into a link that leads to
                    // onClickGoSetting.
                    if (systemTipsMessage.getCustomType() == 5) {
                        setStyleContentSpannableString(textView, tipContent, systemTipsMessage.getHighlightContent(),
                                new SpanClick() {
                                    @Override
                                    public void click() {
                                        if (onSystemTipItemListener != null) {
                                            onSystemTipItemListener.onClickGoSetting();
                                        }
                                    }
                                });
                    } else if (systemTipsMessage.getCustomType() == 4) {
                        // Type 4 ignores the received tip text and shows a fixed string resource.
                        setText(R.id.tvTip, ResUtil.getString(R.string.im_reply_receive_prompt_tip));
                    } else if (systemTipsMessage.getCustomType() == 6) {
                        // Type 6 also ignores the received text: both the sentence and its
                        // highlighted phrase come from resources. The setting-item background is
                        // applied here regardless of isSetBg above, and taps go to
                        // onClickGroupSetting.
                        String content = ResUtil.getString(R.string.若消息过多打扰到你_);
                        String groupSetting = ResUtil.getString(R.string.群设置高亮);
                        textView.setBackgroundResource(R.drawable.shape_setting_item);
                        setStyleContentSpannableString(textView, content, groupSetting,
                                new SpanClick() {
                                    @Override
                                    public void click() {
                                        if (onSystemTipItemListener != null) {
                                            onSystemTipItemListener.onClickGroupSetting();
                                        }
                                    }
                                });
                    } else {
                        // Any other type shows the tip text unchanged, with no links.
                        setText(R.id.tvTip, tipContent);
                    }
                }
            }
            // This block sits outside the content check, so the time row is bound for every
            // message, including ones that are not system tips.
            if (chatMessage.isNeedShowTime) {
                long sendTime = message.getCreateTime();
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
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatReceiveSystemTipItemModel");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Makes the first occurrence of subContent a red, underline-free link that calls spanClick,
     * then sets the text. If subContent is null or empty, not found, or starts at index 0, the
     * plain content is set and no movement method is installed. Example: content 'Open group
     * settings' with 'settings' gives start 11 and end 19.
     */
    private void setStyleContentSpannableString(TextView textView, String content, String subContent,
                                                SpanClick spanClick) {
        SpannableString spannableString = new SpannableString(content);
        if (!TextUtils.isNullOrEmpty(subContent)) {
            int start = content.indexOf(subContent);
            int end = subContent.length() + start;
            if (start > 0) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (spanClick != null) {
                            spanClick.click();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());//跳转必备
            }
        }
        textView.setText(spannableString);
    }

    /**
     * Lets each caller of setStyleContentSpannableString choose which listener method its
     * highlighted phrase triggers.
     */
    private interface SpanClick {
        void click();
    }
}
