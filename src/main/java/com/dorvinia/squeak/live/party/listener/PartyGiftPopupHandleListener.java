/*
 * Defines how a host drives a gift popup. The host attaches an OnGiftPopupHandleListener, sets the
 * source, renders the wallet and user, and shows, resets or dismisses the popup. dismissPopup
 * takes a Runnable and returns a boolean, and dismissPopupDelay takes a delay. The host also
 * toggles the refresh and loading views.
 */
package com.dorvinia.squeak.live.party.listener;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.live.party.models.bean.User;

public interface PartyGiftPopupHandleListener {
    boolean isShowing();
    void setSource(String source);
    void setOnGiftPopupHandleListener(OnGiftPopupHandleListener listener);
    void renderCoin(Wallet wallet);
    void resetPopup();
    void showPopup();
    boolean dismissPopup(Runnable runnable);
    void dismissPopupDelay(long delay);
    void showRefreshView();
    void hideRefreshView();
    void showLoadingView();
    void hideLoadingView();
    void renderUser(User user);
}
