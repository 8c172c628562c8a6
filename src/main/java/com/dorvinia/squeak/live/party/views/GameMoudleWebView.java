/*
 * LZJSWebView that hosts game pages, mostly loaded as local files from the directory
 * GameDownloader returns for a game id. It starts hidden and is made visible by each load method
 * before it loads. Setup makes the page background transparent and turns on file access and
 * file-URL access while leaving universal access off. The package-level fields liveId, anchorId
 * and gameId are never assigned in this class, so built URLs carry 0 for them unless other code
 * sets them. gameType records the type of the last index load and is cleared on destroy, and
 * addTitle puts a title bar with a back button above the current first child.
 */
package com.dorvinia.squeak.live.party.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.js.functions.JSFunction;
import com.dorvinia.squeak.common.base.manager.download.GameDownloader;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class GameMoudleWebView extends LZJSWebView {

    public GameMoudleWebView(Context context) {
        this(context, null);
    }


    public GameMoudleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMoudleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDiceWebView();
        // Hidden until loadIndex, joinToDiceGame or joinToGame runs, each of which makes it
        // visible before loading.
        setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDiceWebView() {
        if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).setBackgroundColor(Color.TRANSPARENT);
        } else if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).setBackgroundColor(Color.TRANSPARENT);
        }

        if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).getSettings().setAllowFileAccessFromFileURLs(true);
            ((WebView) getWebView()).getSettings().setAllowUniversalAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowContentAccess(true);
            ((WebView) getWebView()).getSettings().setAllowFileAccess(true);
            ((WebView) getWebView()).setOverScrollMode(OVER_SCROLL_NEVER);
            ((WebView) getWebView()).setScrollbarFadingEnabled(false);
        } else if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).getSettings().setAllowFileAccessFromFileURLs(true);
            ((WebView) getWebView()).getSettings().setAllowUniversalAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowContentAccess(true);
            ((WebView) getWebView()).getSettings().setAllowFileAccess(true);
            ((WebView) getWebView()).setScrollbarFadingEnabled(false);
            ((WebView) getWebView()).setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * The type given to the last loadIndex call: 0 after the URL overload of loadGameIndex or
     * after destroy.
     */
    private int gameType;
    /**
     * Chooses the download directory in loadGameIndex(int) and joinToGame; joinToDiceGame uses its
     * own local id instead.
     */
    long gameId;
    long liveId;
    long anchorId;

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after super.destroy so getGameType reports 0 for a destroyed view.
        gameType = 0;
    }

    public int getGameType() {
        return gameType;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void loadGameIndex(String gameUrl) {
        // Loads the given URL unchanged and records type 0.
        loadIndex(gameUrl, 0);
    }

    public void loadGameIndex(int type) {
        String fullUrl = "file://" + GameDownloader.INSTANCE.getFileDir(gameId) + "index.html" + "#/create" + getParams();
        loadIndex(fullUrl, type);
    }

    private void loadIndex(String fullUrl, int type) {
        // The type is recorded and the view shown before loadUrl starts.
        this.gameType = type;
        setVisibility(View.VISIBLE);
        loadUrl(fullUrl);
    }

    public void addTitle(String title, OnClickListener onClickListener) {
        // Inflated with no parent, so the root's XML layout params are dropped; the explicit
        // params passed to addView set its size.
        View titleBar = LayoutInflater.from(getContext()).inflate(R.layout.view_game_webview_title, null, false);
        IconFontTextView bar_back = titleBar.findViewById(R.id.webview_bar_back);
        ((TextView) titleBar.findViewById(R.id.webview_bar_title)).setText(title);
        bar_back.setOnClickListener(onClickListener);
        // 56dp in pixels serves as both the bar height and the content's top margin, so the two
        // line up.
        int height = DisplayUtil.dip2px(getContext(), 56.0f);
        // Only child 0 is pushed down, and the cast needs its params to be
        // FrameLayout.LayoutParams.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = height;
            view.setLayoutParams(layoutParams);
        }
        // Added last, so it is drawn over the content; a second call adds another bar while child
        // 0, still the content, keeps the same 56dp margin.
        addView(titleBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void joinToDiceGame(ZYPartyModelPtlbuf.PartyGame partyGame) {
        // Falls back to 0 when partyGame is null or has no id; this local hides the field gameId,
        // which stays unchanged. With liveId 5, anchorId 7 and game 9 the query is
        // ?liveId=5&roomId=5&anchorId=7&toJoin=1&gameId=9, with no route fragment, and gameType is
        // left as it was.
        long gameId = partyGame != null && partyGame.hasGameId() ? partyGame.getGameId() : 0;
        String fullUrl = "file://" + GameDownloader.INSTANCE.getFileDir(gameId) + "index.html"+"?liveId=" + liveId + "&roomId=" + liveId + "&anchorId=" + anchorId+"&toJoin=1"+"&gameId="+gameId;
        setVisibility(View.VISIBLE);
        loadUrl(fullUrl);
    }

    public void joinToGame(int gameMode, String url) {
        // url is appended straight after the directory of the field gameId, so it must be relative
        // to that directory; gameType is left as it was.
        String fullUrl="file://"+ GameDownloader.INSTANCE.getFileDir(gameId) +url;
        setVisibility(View.VISIBLE);
        loadUrl(fullUrl);
    }

    private JSFunction localWebSourceFunction;

    public String getParams() {
        // roomId carries the same value as liveId.
        return "?liveId=" + liveId + "&roomId=" + liveId + "&anchorId=" + anchorId;
    }

    public void setLocalWebSourceFunction(JSFunction localWebSourceFunction) {
        this.localWebSourceFunction = localWebSourceFunction;
    }
}
