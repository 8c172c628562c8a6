/*
 * Holds one lazily created GiftManager through a nested holder class; each scene send builds a
 * fresh AnimEffectPaksPresenter, keeps it in the field and asks it to send the scene.
 */
package com.dorvinia.squeak.live.gift.manager;

import com.dorvinia.squeak.live.gift.presenters.AnimEffectPaksPresenter;

public class GiftManager {

    private AnimEffectPaksPresenter mAnimEffectPaksPresenter;

    private static class LiveRequestAnimEffectPaksHolder {
        private static GiftManager instance = new GiftManager();
    }

    public static GiftManager getInstance() {
        return LiveRequestAnimEffectPaksHolder.instance;
    }

    public void sendAnimEffectPaksScene(){
        // Replaces any presenter from an earlier call, so only the latest one stays referenced
        // here.
        mAnimEffectPaksPresenter = new AnimEffectPaksPresenter();
        mAnimEffectPaksPresenter.sendAnimEffectPaksScene();
    }


}
