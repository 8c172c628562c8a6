/*
 * Binds a system tip that the local user sent into one item_send_system_tip row. Both tip labels
 * are hidden first. When the content is a SystemTipsMessage it is shown one of two ways. Messages
 * that RYMessageHelper reports as green-channel go to tvGreenRegulation, where up to three
 * localized phrases (report, rule and block) are located by substring search and made clickable
 * and coloured. All other tips go to tvTip as plain text. Taps on the phrases are forwarded to
 * onSystemTipItemListener and then to SensorsData's view-click tracking. The time header is
 * handled after whichever branch ran, and exceptions are logged.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

/**
 * 发送系统提示
 */
public class ChatSendSystemTipItemModel extends BaseItemModel<ChatMessage> {

  public ChatSendSystemTipItemModel(ViewGroup parent, int position) {
    super(parent, position);
  }

  @Override
  protected int setItemLayoutRes() {
    return R.layout.item_send_system_tip;
  }

  /**
   * Each click handler checks this field for null. While it is unset, a tap only logs and reports
   * the tracking event.
   */
  private OnSystemTipItemListener onSystemTipItemListener = null;

  @Override
  public void setData(ChatMessage chatMessage) {
    // Both labels are hidden before branching, so only the branch chosen below makes one visible.
    // A message whose content is not a SystemTipsMessage shows neither label.
    setGone(R.id.tvTip, false);
    setGone(R.id.tvGreenRegulation, false);

    try {
      IMessage imMessage = chatMessage.getMsg();
      RYMessageUtil.convertUnsupportMessageToTextMessage(imMessage);
      if (imMessage.getContent() instanceof SystemTipsMessage) {
        SystemTipsMessage content = (SystemTipsMessage) imMessage.getContent();
        String contentStr = content.getTipsContent();
        if (RYMessageHelper.isGreenMessage(imMessage)) {//绿色通道消息
          setVisible(R.id.tvGreenRegulation, true);
          TextView tvGreenViewById = (TextView) getView(R.id.tvGreenRegulation);

          // One builder holds the full tip text. All three phrase spans are added to this same
          // builder, and the final setText after the three blocks hands the view the text with
          // every span applied.
          SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
          spannableStringBuilder.append(contentStr);

          //设置  "举报" 为可点击文字
          int startIndexReport = contentStr.indexOf(ResUtil.getString(R.string.green_tips_sub_report));
          // The end index is the start index plus the length of the localized phrase. For example,
          // a two-character phrase found at index 10 gives the span range 10 to 12. When the
          // phrase is absent, indexOf returns -1 and the guard below skips the span.
          int endIndexReport = startIndexReport
              + ResUtil.getString(R.string.green_tips_sub_report).length();
          if (startIndexReport > 0) {
            // Clicking forwards to onClickReport. updateDrawState removes the underline that
            // ClickableSpan would otherwise draw. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge outside the span.
            spannableStringBuilder.setSpan(new ClickableSpan() {
              @Override
              @SensorsDataInstrumented
              public void onClick(View widget) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendSystemTipItemModel$1");
                LogzTagUtils.d("点击了文字");
                if (onSystemTipItemListener != null) {
                  onSystemTipItemListener.onClickReport();
                }
                // Tracking runs after the listener, whether or not a listener was set.
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
              }
            }, startIndexReport, endIndexReport, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGreenViewById.setText(spannableStringBuilder);
            // A ForegroundColorSpan over the same range colours the phrase, using a colour parsed
            // from a hex string.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), startIndexReport, endIndexReport, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A TextView delivers taps to a ClickableSpan only when it uses LinkMovementMethod.
            tvGreenViewById.setMovementMethod(LinkMovementMethod.getInstance());
          }

          // The rule phrase is located with the same start-plus-length arithmetic, and its click
          // goes to onClickGreenTip.
          int startIndexRule = contentStr.indexOf(ResUtil.getString(R.string.green_tips_sub_rule));
          int endIndexRule = startIndexRule
              + ResUtil.getString(R.string.green_tips_sub_rule).length();

          //设置  "规则" 为可点击文字
          if (startIndexRule > 0) {
            // This span behaves like the report span: no underline and exclusive edges. Only the
            // listener callback differs.
            spannableStringBuilder.setSpan(new ClickableSpan() {
              @Override
              @SensorsDataInstrumented
              public void onClick(View widget) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendSystemTipItemModel$2");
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
            }, startIndexRule, endIndexRule, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvGreenViewById.setText(spannableStringBuilder);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), startIndexRule, endIndexRule,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGreenViewById.setMovementMethod(LinkMovementMethod.getInstance());
          }

          // The block phrase is located the same way, and its click goes to onClickBlock.
          int startIndexBlock = contentStr.indexOf(ResUtil.getString(R.string.green_tips_sub_block));
          int endIndexBlock = startIndexBlock
              + ResUtil.getString(R.string.green_tips_sub_block).length();

          //设置  "拉黑" 为可点击文字
          if (startIndexBlock > 0) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
              @Override
              @SensorsDataInstrumented
              public void onClick(View widget) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendSystemTipItemModel$3");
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
            }, startIndexBlock, endIndexBlock,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvGreenViewById.setText(spannableStringBuilder);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5061")), startIndexBlock, endIndexBlock,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvGreenViewById.setMovementMethod(LinkMovementMethod.getInstance());
          }
          // Setting the text once more guarantees the view holds the builder with every span, even
          // when none of the three phrases was found.
          tvGreenViewById.setText(spannableStringBuilder);

        } else {							//系统自定义提示
          // A tip that is not green-channel is shown as plain text, with no spans.
          setVisible(R.id.tvTip, true);
          setText(R.id.tvTip, contentStr);
          // When getCustomType() returns 4, the stored tip text is replaced by the
          // im_reply_send_prompt_tip resource string.
          if (4 == content.getCustomType()) {
            setText(R.id.tvTip, ResUtil.getString(R.string.im_reply_send_prompt_tip));
          }
        }
      }
      // The time header is handled outside the content check, so it runs for any content type. An
      // empty formatted time hides the label.
      if (chatMessage.isNeedShowTime) {
        long sendTime = imMessage.getCreateTime();
        String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTime);
        if (TextUtils.isNullOrEmpty(time)) {
          setGone(R.id.chat_time, false);
        } else {
          setGone(R.id.chat_time, true);
          setText(R.id.chat_time, TextUtils.getValibText(time));
        }
      } else {
        setGone(R.id.chat_time, false);
      }
    } catch (Exception e) {
      // The tag names the outer class here. The click handlers use the $1, $2 and $3 suffixes.
      LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSendSystemTipItemModel");
      LogzTagUtils.e(e);
    }
  }

}
