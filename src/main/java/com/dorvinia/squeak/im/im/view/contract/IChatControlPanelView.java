/*
 * Declares the contract for a chat input control panel: the view renders one of several input
 * modes, shows hot emoji suggestions, takes a source string and receives forwarded activity and
 * permission results. The nested OnPanelListener carries the panel's user actions back to whoever
 * drives it: emoji, GIF, record, voice call, typing, and sending text or images.
 */
package com.dorvinia.squeak.im.im.view.contract;

import android.content.Intent;

import androidx.annotation.IntDef;

import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo;

import java.util.List;

import org.json.JSONArray;

public interface IChatControlPanelView {

    void renderIdleMode();

    void renderTextMode();

    void renderEmojiMode();

    void renderRecordMode();

    void renderVoiceCallMode();

    /**
     * IntDef limits int values annotated with PanelMode to these four constants, 0 through 3, so
     * lint flags any other literal.
     */
    @IntDef({PanelMode.TEXT_MODE, PanelMode.EMOJI_MODE, PanelMode.VOICE_CALL_MODE, PanelMode.IDLE_MODE})
    @interface PanelMode {
        int TEXT_MODE = 0;
        int EMOJI_MODE = 1;
        int VOICE_CALL_MODE = 2;
        int IDLE_MODE = 3;
    }

    void renderHotEmojis(List<WeShineEmotion> emotionList);

    /**
     * 设置来源
     */
    void setSource(String source);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    interface OnPanelListener {

        void onClickHotEmoji(WeShineEmotion emotion);

        void onClickEmojiBtn();

        void onClickRecordBtn();

        void onClickVoiceCallBtn();

        void onClickGIFImg(GIFObject gif);

        void onStartRecord();

        void onFinishRecord(boolean isSend);

        void onPanelTextChanged(String text);

        void onTextMsgSend(String source, JSONArray gifs, String text);

        void onImageMsgSend(ImageMessageInfo imageMessageInfo);
    }
}
