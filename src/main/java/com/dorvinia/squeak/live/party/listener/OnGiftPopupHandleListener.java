package com.dorvinia.squeak.live.party.listener;

import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;

/**
 * Callbacks a gift popup sends to its host. It reports the chosen user, dismissal, and requests to
 * send gifts, load gift groups or parcel items, and use or send a parcel. It also asks the host
 * for the live type and passes a product id and count to savePosition.
 */
public interface OnGiftPopupHandleListener {

    void onUserInfo(User user);

    void onDismiss();

    void onRequestSendGift(PartyGiftProduct partyGiftProduct);

    void onRequestGiftGroup();

    void onRequestParcelProducts();

    String getLiveType();

    void onRequestUseParcel(PartyParcelProduct parcelProduct);

    void onRequestSendParcelGift(PartyParcelProduct parcelProduct);

    void savePosition(long productId, long count);
}
