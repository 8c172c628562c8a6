/*
 * Hosts the live room's game web views in a frame and swaps them on request. addGameWebView
 * destroys existing children and adds a full-size GameMoudleWebView kept in gameMoudleWebView;
 * loadGameIndexWebView, loadGameWebView and openOtherWebView all dereference that field, so
 * addGameWebView must run before them. openOtherWebView runs on the main thread for each
 * OpenOtherWebViewEvent and replaces the game view with a new one carrying the same gameId. The
 * layout registers with EventBus on construction, and release must be called to unregister it.
 * closeWebView and closeAllViews destroy and detach all children, while the back handler only
 * destroys one.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.event.OpenOtherWebViewEvent;
import com.dorvinia.squeak.common.base.manager.download.GameDownloader;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间游戏界面
 */
public class LiveGameLayout extends FrameLayout {

    /**
     * 游戏界面web view
     */
    private GameMoudleWebView gameMoudleWebView = null;
    /**
     * Set by onCloseFunctionCall; the next back press destroys this view instead of the top child
     * and clears the field.
     */
    private LWebView mCloseWebView;

    public LiveGameLayout(@NonNull Context context) {
        this(context, null);
        // Repeats registration done by the chained constructor; the isRegistered guard keeps it to
        // one subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public LiveGameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void destroyFullGameWebView(LWebView lWebView) {
        if (null != lWebView) {
            lWebView.destroy();
        }
    }

    private void removeWebView(LWebView lWebView){
        if (null != lWebView) {
            try {
                removeView(lWebView);
                lWebView.destroy();
            } catch (Exception e) {

            }
        }
    }
    /**
     * 新增游戏web view
     */
    public GameMoudleWebView addGameWebView(int gameMode, long liveId, long gameId, long dicePairId) {
        // Existing children are destroyed but stay attached; the cast assumes every child is an
        // LWebView.
        for (int index = 0; index < getChildCount(); index++) {
            LWebView lWebView = (LWebView) getChildAt(index);
            destroyFullGameWebView(lWebView);
        }

        setVisibility(VISIBLE);
        gameMoudleWebView = new GameMoudleWebView(getContext());
        // The gameId argument is stored in anchorId and dicePairId in gameId, exactly as written
        // here.
        gameMoudleWebView.anchorId = gameId;
        gameMoudleWebView.liveId = liveId;
        gameMoudleWebView.gameId = dicePairId;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(gameMoudleWebView, layoutParams);
        return gameMoudleWebView;
    }

    public void closeAllViews() {
        if (getChildCount() > 0) {
            for (int index = 0; index < getChildCount(); index++) {
                // Non-web children are skipped by the instanceof check, while removeAllViews below
                // detaches every child regardless.
                if (getChildAt(index) instanceof LWebView) {
                    LWebView lWebView = (LWebView) getChildAt(index);
                    destroyFullGameWebView(lWebView);
                }
            }
        }
        removeAllViews();
    }

    /**
     * 关闭所有web view
     */
    public void closeWebView() {
        // Casts every child without a type check, then hides the layout after detaching all of
        // them.
        for (int index = 0; index < getChildCount(); index++) {
            LWebView lWebView = (LWebView) getChildAt(index);
            destroyFullGameWebView(lWebView);
        }
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * 物理键back事件，返回是否关闭页面
     */
    public boolean closeWebViewOnBack() {
        // Returns true when any child exists, consuming the back press; with no pending close
        // target the last-added child is cast to GameMoudleWebView and destroyed without being
        // detached.
        if (getChildCount() > 0) {
            if(mCloseWebView == null){
                GameMoudleWebView chd = (GameMoudleWebView) getChildAt(getChildCount() -1);
                destroyFullGameWebView(chd);
            }else{
                destroyFullGameWebView(mCloseWebView);
                mCloseWebView = null;
            }
            return true;
        }
        return false;
    }

    /**
     * 加载骰宝游戏首页
     *
     * @param partyGame 骰宝游戏信息
     */
    public void loadGameIndexWebView(ZYPartyModelPtlbuf.PartyGame partyGame) {
        if (null != partyGame) {
            String path = "file://" + GameDownloader.INSTANCE.getFileDir(partyGame.getGameId()) + "index.html";
            gameMoudleWebView.loadGameIndex(path);
        }
    }

    /**
     * 直接进入游戏页面
     *
     * @param entryType 游戏入口类型
     * @param partyGame 游戏信息
     */
    public void loadGameWebView(int entryType, ZYPartyModelPtlbuf.PartyGame partyGame) {
        // A status above 0 joins the running game; a null game or status of 0 or below loads the
        // index for the entry type.
        if (null != partyGame && partyGame.getGameStatus() > 0) {
            gameMoudleWebView.joinToDiceGame(partyGame);
        } else {
            gameMoudleWebView.loadGameIndex(entryType);
        }
    }

    public void onCloseFunctionCall(LWebView lWebView){
        mCloseWebView = lWebView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openOtherWebView(OpenOtherWebViewEvent openOtherWebViewEvent) {
        // The id is read before the old view is removed and destroyed, so the replacement keeps
        // the same gameId.
        long gameId = gameMoudleWebView.gameId;
        removeWebView(gameMoudleWebView);
        GameMoudleWebView otherWebView = new GameMoudleWebView(getContext());
        otherWebView.gameId = gameId;
        otherWebView.setLocalWebSourceFunction(openOtherWebViewEvent.localWebSourceFunction);
        if(openOtherWebViewEvent.isTransparentBg){
            otherWebView.setBackgroundResource(R.color.transparent);
        }else{
            otherWebView.setBackgroundResource(R.color.white);
        }
        boolean shouldBottomMarginStatusBarHeight = false;
        // A title bar is added only when navigation is shown and the title is non-empty; then the
        // view is pushed down by the status bar height, and the title click closes all views and
        // hides the layout.
        if(openOtherWebViewEvent.hideNavigation || TextUtils.isEmpty(openOtherWebViewEvent.title)){
            shouldBottomMarginStatusBarHeight = false;
        }else{
            shouldBottomMarginStatusBarHeight = true;
            otherWebView.addTitle(openOtherWebViewEvent.title, new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    closeWebView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        otherWebView.joinToGame(4, openOtherWebViewEvent.path);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(shouldBottomMarginStatusBarHeight){
            llp.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        }
        addView(otherWebView, llp);
    }

    /**
     * Nothing else in this class unregisters, so the owner must call this to stop event delivery.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
