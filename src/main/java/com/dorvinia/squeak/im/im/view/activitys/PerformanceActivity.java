/*
 * Drives a load test that sends repeated private text messages to a comma-separated list of target
 * ids and reports every send result to analytics. The send button starts a TimerBomb that sends a
 * fixed count of messages each time it executes, with an interval of the entered seconds, and
 * mRunnable1 ends the run after mTotal minutes. The rate button starts a one-second TimerBomb
 * whose per-tick count mRunnable2 reshapes each minute. Both modes share the target index, the
 * counters and inProgress, which blocks a second start; release resets them, cancels both timers
 * and clears the handler.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.zentezo.im5.agent.common.IMErrorCode;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.sdk.base.TimerBomb;
import com.zentezo.im5.sdk.base.TimerBombExecutor;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtTargetIds;
    private EditText mEtTime;
    private EditText mEtCount;
    private TextView mTvSendStatus;
    private Button mBtnSend, mBtnSendHz, mBtnCancel;
    private String[] mTargetIDs;
    private int mAccidIndex = 0; // 当前targetId下标
    private int currentCount = 1; // 当前发送消息数量
    private int currentMin = 1; // 当前分钟
    /**
     * mTimer1 belongs to the fixed-count mode and mTimer2 to the per-minute mode; release and
     * onDestroy cancel whichever exists.
     */
    private TimerBomb mTimer1, mTimer2;
    private Handler mHandler = new Handler();
    private boolean inProgress; // 任务是否进行中
    private IconFontTextView mIftvExit;
    private EditText mEtTotal;
    /**
     * Test length in minutes, replaced by the etTotal field when it is not empty.
     */
    private int mTotal = 5;

    /**
     * Ends a fixed-count run; timer posts it once, mTotal minutes after the first tick.
     */
    private Runnable mRunnable1 = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    // 每分钟调整发送数量：首末分钟各一条，前半段递增，后半段递减
    private Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            // Worked example with mTotal 5: minute 2 gives (2-1)*5 = 5, minute 3 gives (5-3)*5 =
            // 10, minute 4 gives (5-4)*5 = 5, minute 5 gives 1, and minute 6 passes mTotal and
            // calls release. mTotal / 2 is integer division, so the split point for 5 is 2.
            currentMin++;
            Log.e("zx", "currentMin = " + currentMin);
            if (currentMin > mTotal) {
                release();
            } else {
                if (currentMin == 1 || currentMin == mTotal) {
                    currentCount = 1;
                } else if (currentMin > Math.round(mTotal / 2)) {
                    currentCount = (mTotal - currentMin) * 5;
                } else {
                    currentCount = (currentMin - 1) * 5;
                }

                Log.e("zx", "currentCount = " + currentCount);

                // Reschedules itself each minute until currentMin passes mTotal.
                mHandler.postDelayed(mRunnable2, 60 * 1000);
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, PerformanceActivity.class);
        context.startActivity(intent);
    }

    private String getTargetId() {
        // Wraps the index back to 0 once it passes the last id; with three ids, index 3 reads the
        // first id again.
        mAccidIndex = mAccidIndex > mTargetIDs.length - 1 ? 0 : mAccidIndex;
        return mTargetIDs[mAccidIndex];
    }

    private void timer(long time, int count) {
        Log.e("zx", "任务开始");
        // Drops any runnables left from an earlier run before the new timer starts.
        mHandler.removeCallbacksAndMessages(null);
        mTimer1 = new TimerBomb(new TimerBombExecutor() {

            @Override
            public void execute() {
                // Only the first tick marks the run as started and schedules its end; with mTotal
                // 5 that is 300000 ms later.
                if (!inProgress) {
                    inProgress = true;
                    mHandler.postDelayed(mRunnable1, mTotal * 60 * 1000L);
                }
                String targetId = getTargetId();
                for (int i = 0; i < count; i++) {
                    sendMessage(targetId);
                }
                // Each tick moves to the next target, so targets take turns one tick at a time.
                mAccidIndex++;
            }
        }, time * 1000);
    }

    private void hzTimer() {
        Log.e("zx", "任务开始");
        mHandler.removeCallbacksAndMessages(null);
        mTimer2 = new TimerBomb(new TimerBombExecutor() {
            @Override
            public void execute() {
                if (!inProgress) {
                    inProgress = true;
                    // The first minute boundary is scheduled from the first tick, and mRunnable2
                    // schedules the rest.
                    mHandler.postDelayed(mRunnable2, 60 * 1000);
                }

                String targetId = getTargetId();

                // Reads currentCount as mRunnable2 last set it, so the messages per tick follow
                // the minute.
                for (int i = 0; i < currentCount; i++) {
                    sendMessage(targetId);
                }

                mAccidIndex++;
            }
        }, 1000);
    }

    /**
     * Puts the shared state back to its starting values, so the next run begins at the first
     * target, minute 1 and one message per tick.
     */
    private void release() {
        Log.e("zx", "任务结束");
        mAccidIndex = 0; // 当前targetId下标
        currentCount = 1; // 当前发送消息数量
        currentMin = 1; // 当前分钟

        inProgress = false;
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }

        mTvSendStatus.setText("任务结束");
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The same random id is both the message's report id and the reportGroupId inside the JSON
     * extra, which imCobubEvent later reads back.
     */
    private void sendMessage(String targetId) {
        String uuid = UUIDUtil.randomUUID().toString();
        JSONObject jsonObject = null;
        String reportGroupId = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("source", "android");
            jsonObject.put("type", "chat");
            jsonObject.put("reportGroupId", uuid);

            // reportGroupId holds the JSON text; it stays null if building the JSON threw.
            reportGroupId = jsonObject.toString();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PerformanceActivity");
            LogzTagUtils.e(e);
        }
        RYMessageUtil.sendRYTextMessage(IM5ConversationType.PRIVATE, targetId, "DBIR---Android性能测试数据", reportGroupId, uuid, new MessageCallback() {
            @Override
            public void onSuccess(IMessage iMessage) {
                imCobubEvent(iMessage, 1, 0, 0);
            }

            @Override
            public void onError(IMessage iMessage, int i, int i1, String s) {
                if (i1 == IMErrorCode.REJECTED_BY_BLACKLIST.getValue()
                        || i1 == 3) {
                    ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.net_error));
                }
                // The failure event records the second error code as errorType and the first as
                // errorCode.
                imCobubEvent(iMessage, 0, i1, i);
            }

            @Override
            public void onAttached(IMessage iMessage) {
            }
        });
    }

    /**
     * Reports one send result to analytics; result is 1 for success and 0 for failure, and a null
     * message reports nothing.
     */
    private void imCobubEvent(IMessage message, int result, int errorType, int errorCode) {
        if (message == null) {
            return;
        }

        Log.e("zx", "message success = " + (errorType == 0));

        // Stays empty when the message has no extra or the extra is not valid JSON.
        String reportGroupId = "";
        try {
            final String extra = RYMessageUtil.getMessageExtra(message);
            if (!TextUtils.isEmpty(extra)) {
                reportGroupId = new JSONObject(extra).optString("reportGroupId");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PerformanceActivity");
            LogzTagUtils.e(e);
        }
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "passage", RYMessageUtil.getPassage(message.getConversationType())
                , "messageType", IMCobubUtil.getObjectName(message)
                , "groupId", reportGroupId
                , "targetId", message.getTargetId()
                , "result", result
                , "passage", "rongyun"
                , "source", "other"
                , "errorType", errorType
                , "errorCode", errorCode
                , "messageUId", message.getUId()
                , "type", "im");
        // Only successful sends also log the AppsFlyer content-view event.
        if (result == 1) {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_content_view", null);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_performance);
        mEtTargetIds = findViewById(R.id.etTargetIds);
        mEtTime = findViewById(R.id.etTime);
        mEtCount = findViewById(R.id.etCount);
        mEtTotal = findViewById(R.id.etTotal);
        mTvSendStatus = findViewById(R.id.tvSendStatus);
        mBtnSend = findViewById(R.id.btnSend);
        mBtnSendHz = findViewById(R.id.btnSendHz);
        mBtnCancel = findViewById(R.id.btnCancel);
        mIftvExit = findViewById(R.id.iftvExit);
        initlistener();
    }

    private void initlistener() {
        mBtnSend.setOnClickListener(this);
        mBtnSendHz.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mIftvExit.setOnClickListener(this);
    }

    /**
     * Every path that returns early calls trackViewOnClick first, so each click is tracked once.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == mIftvExit) {
            finish();
        } else if (v == mBtnCancel) {
            if (!inProgress) {
                toast("没有需要取消的任务");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            release();
        } else {
            if (inProgress) {
                toast("任务进行中，不可重复执行");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (android.text.TextUtils.isEmpty(mEtTargetIds.getText())) {
                toast("请输入targetId");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mTvSendStatus.setText("任务进行中。。。");
            // Ids are split on commas after trimming the whole string; spaces around each id are
            // kept.
            mTargetIDs = mEtTargetIds.getText().toString().trim().split(",");
            // Defaults are one second between ticks and one message per tick; text that is not a
            // whole number makes Integer.parseInt throw.
            long time = 1;
            int count = 1;
            if (!android.text.TextUtils.isEmpty(mEtTime.getText())) {
                time = Integer.parseInt(mEtTime.getText().toString());
            }
            if (!android.text.TextUtils.isEmpty(mEtCount.getText())) {
                count = Integer.parseInt(mEtCount.getText().toString());
            }
            if (!android.text.TextUtils.isEmpty(mEtTotal.getText())) {
                mTotal = Integer.parseInt(mEtTotal.getText().toString());
            }
            Log.e("zx", "time = " + time + ", count = " + count);
            // The fields above are parsed for both buttons, but only the send button uses time and
            // count; the rate button uses mTotal alone.
            if (v == mBtnSend) {
                timer(time, count);
            } else if (v == mBtnSendHz) {
                hzTimer();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancels both timers and removes the posted runnables so none of them runs against the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        mRunnable1 = null;
        mRunnable2 = null;
    }
}
