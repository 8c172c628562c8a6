/*
 * Holds one GameModeWebView for a live room game mode and forwards room events into its page as
 * named JS events with JSON string payloads. addGameWebView creates and stores the view; loadUrl
 * and the trigger methods use it and do nothing while it is null.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间模式游戏模式
 */
public class LiveGameModeLayout extends FrameLayout {
    private GameModeWebView gameModeWebView = null;

    public LiveGameModeLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveGameModeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGameModeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void destroyFullGameWebView(LWebView lWebView) {
        if (null != lWebView) {
            lWebView.destroy();
        }
    }

    /**
     * Existing children are destroyed but not detached before the new full-size view is added, so
     * older views stay in the hierarchy until closeWebView.
     */
    public GameModeWebView addGameWebView() {
        for (int index = 0; index < getChildCount(); index++) {
            LWebView lWebView = (LWebView) getChildAt(index);
            destroyFullGameWebView(lWebView);
        }
        setVisibility(VISIBLE);
        gameModeWebView = new GameModeWebView(getContext());
        gameModeWebView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(gameModeWebView, layoutParams);
        return gameModeWebView;
    }

    /**
     * 关闭所有web view
     */
    public void closeWebView() {
        // An empty layout is left untouched, including its visibility.
        if (getChildCount() > 0) {
            for (int index = 0; index < getChildCount(); index++) {
                LWebView lWebView = (LWebView) getChildAt(index);
                destroyFullGameWebView(lWebView);
            }
            removeAllViews();
            setVisibility(GONE);
        }
    }

    public void loadUrl(String path) {
        if (gameModeWebView != null) {
            gameModeWebView.loadRemoteGame(path);
        }
    }


    //聊天室状态变更:partyUserStatusChanged
    public void onPartyUserStateChanged(String data) {
        // Null or empty data is dropped instead of being sent as an empty event.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (gameModeWebView != null) {
            gameModeWebView.triggerJsEvent("partyUserStatusChanged", data);
        }
    }

    /*
     * 派对被关闭
     */
    public void triggerPartyClosedJs(String anchorId, int host, String status) {
        // E.g. ("12", 1, "closed") sends {"status":"closed","partyId":"12","scene":1}; the object
        // is built even when no view exists.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("partyId", anchorId);
            jsonObject.put("scene", host);
            if (gameModeWebView != null) {
                gameModeWebView.triggerJsEvent("partyClosed", jsonObject.toString());
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/LiveGameModeLayout");
            LogzTagUtils.e(e);
        }
    }

    /**
     * 向游戏js中发生页面生命周期状态
     */
    public void triggerViewLifeCycleJs(String status) {
        // Sends {"status": status}; a JSONException is swallowed without logging.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            if (gameModeWebView != null) {
                gameModeWebView.triggerJsEvent("viewLifeCycleStatus", jsonObject.toString());
            }
        } catch (JSONException e) {

        }
    }
}
