/*
 * Plays the default notification sound and/or a short vibration for new messages, each gated by
 * the user's sound and vibrate settings in SharedPreferencesUtils. All state is static and shared:
 * a cached Ringtone and Vibrator, the id of the conversation currently open, and a playing flag
 * that a 500 ms timer clears. enterConversation and leaveConversation should bracket the time a
 * chat is on screen so that play(IMessage) stays silent for that chat. play(IMessage) also drops
 * any message arriving within 500 ms of the previous play and never alerts for group
 * conversations.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 类描述: 提示音类
 */
public class RingtoneUtil {

    /**
     * Created once from the default notification URI on first use and reused afterwards, so a
     * later change of the system default is not picked up.
     */
    private static Ringtone sRingtone;

    private static Vibrator sVibrator;

    /**
     * Null or empty when no conversation is open, which disables the same-conversation check.
     */
    private static String sTargetId;

    /**
     * Set at each play and cleared by sConsumer about 500 ms later; only play(IMessage) reads it,
     * to throttle bursts.
     */
    private static boolean sIsPlaying;

    private static final Consumer<Long> sConsumer = new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
            sIsPlaying = false;
        }
    };

    /**
     * 进入会话
     */
    public static void enterConversation(String targetId) {
        sTargetId = targetId;
    }

    /**
     * 离开会话
     */
    public static void leaveConversation() {
        sTargetId = null;
    }

    /**
     * 来新消息的时候播放默认的系统声音
     */
    public static void play() {
        try {
            // This overload sets the flag but never checks it, so it always plays (subject to
            // settings) and also silences play(IMessage) for the next 500 ms.
            sIsPlaying = true;
            // The timer's value is delivered on the main thread after the io hop, so the flag is
            // cleared there.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sConsumer);
            final Context context = ApplicationContext.getContext();
            if (SharedPreferencesUtils.getSound()) {
                playRingtone(context);
            }
            if (SharedPreferencesUtils.getVibrate()) {
                playVibration(context);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    private static void playRingtone(Context context){
        // The URI is looked up on every call but only used while the ringtone has not been created
        // yet.
        final Uri res = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (null == sRingtone) {
            sRingtone = RingtoneManager.getRingtone(context, res);
        }
        // Skips play if the tone is still sounding, so rapid messages do not restart it.
        if (null != sRingtone && !sRingtone.isPlaying()) {
            sRingtone.play();
        }
    }

    private static void playVibration(Context context){
        if (null == sVibrator) {
            sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (null != sVibrator && sVibrator.hasVibrator()) {
            // Waveform timings in milliseconds: wait 1, vibrate 250, pause 1, vibrate 250; the -1
            // passed below means no repeat.
            long[] pattern = {1, 250, 1, 250};
            // API 26 and above use VibrationEffect with sonification/alarm attributes; older
            // devices use the array overload with the same pattern.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sVibrator.vibrate(VibrationEffect.createWaveform(pattern, -1), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM).build());
            } else {
                sVibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * 来新消息的时候播放默认的系统声音
     */
    public static void play(IMessage message) {
        // A message for the chat currently open is ignored, e.g. sTargetId "42" and message target
        // "42" return here.
        if (!TextUtils.isEmpty(sTargetId) && TextUtils.equals(sTargetId, message.getTargetId())) {
            return;
        }
        // A second message within 500 ms of the last play is dropped rather than queued.
        if (sIsPlaying) {
            return;
        }
        try {
            sIsPlaying = true;
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sConsumer);
            final Context context = ApplicationContext.getContext();
            try {
                // For group messages the group's notification config is queried; a non-numeric
                // target id makes parseLong throw, which is only logged so the checks below still
                // run.
                if (message.getConversationType() == IM5ConversationType.GROUP) {
                    ModuleServiceUtil.IMService.groupConfig.queryGroupNotificationConfig(
                            Long.parseLong(message.getTargetId()));
                }
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }
            // Group messages never ring or vibrate from this method, whatever the query above
            // does.
            if (SharedPreferencesUtils.getSound() && message.getConversationType() != IM5ConversationType.GROUP) {
                playRingtone(context);
            }
            if (SharedPreferencesUtils.getVibrate() && message.getConversationType() != IM5ConversationType.GROUP) {
                playVibration(context);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
