/*
 * Party background model whose constructor, destroy and lifecycle hooks all do nothing; the
 * callback passed in is not stored.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.squeak.live.party.components.IPartyBackgroundComponent;

public class PartyBackgroundModel implements IPartyBackgroundComponent.IModel {


    public PartyBackgroundModel(ICallback iCallback) {

    }

    @Override
    public void onDestroy() {


    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }
}
