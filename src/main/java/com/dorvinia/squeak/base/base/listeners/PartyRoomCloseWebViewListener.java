package com.dorvinia.squeak.base.base.listeners;

/**
 * A party room screen that the page's JS functions can ask to close its web views.
 */
public interface PartyRoomCloseWebViewListener {

    void closeWebView();

    void closeTurnTableGameWebView();

    /** Closes the room screen. */
    void finishActivity();
}
