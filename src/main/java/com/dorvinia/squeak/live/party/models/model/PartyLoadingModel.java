/*
 * A no-op model: the constructor ignores its callback, and onDestroy and setLifeCycleDestroy do
 * nothing.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.squeak.live.party.components.IPartyLoadingComponent;

public class PartyLoadingModel implements IPartyLoadingComponent.IModel {

    public PartyLoadingModel(ICallback callback) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }


}
