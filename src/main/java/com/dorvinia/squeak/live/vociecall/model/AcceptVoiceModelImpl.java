/*
 * Model side of the accept-voice contract; both lifecycle hooks have empty bodies and change
 * nothing.
 */
package com.dorvinia.squeak.live.vociecall.model;

import com.dorvinia.squeak.live.vociecall.contract.IAcceptVoiceComponent;

public class AcceptVoiceModelImpl implements IAcceptVoiceComponent.IModel {
    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    public void onDestroy() {

    }
}
