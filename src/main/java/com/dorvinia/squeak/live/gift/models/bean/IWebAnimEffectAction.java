package com.dorvinia.squeak.live.gift.models.bean;

import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView;

/**
 * The host of a room's web gift effects: adds the effect's web view, closes it, and finds an
 * effect package by its resource id.
 */
public interface IWebAnimEffectAction {

    LiveAnimWebView addWebView(PartyGiftEffect partyGiftEffect);

    boolean closeWebView(boolean isPlayEnd);

    AnimEffectPak getLiveAnimEffectRes(String resId);
}
