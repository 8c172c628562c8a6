/*
 * Contract for asking the server to close a party by its id.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.squeak.base.mvp.IBaseModel;

public interface ILeavePartyModel extends IBaseModel {
    void requestCloseParty(long partyId);
}
