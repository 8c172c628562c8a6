package com.dorvinia.squeak.live.gift.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;

import java.util.List;

/**
 * The animation effect packages of gifts: asked from the server, answered with the packages and
 * the ones the user bought.
 */
public interface IAnimEffectPaksComponent {

    interface IPresenter extends IBasePresenter {
        void sendAnimEffectPaksScene();
    }

    interface IModel extends IBaseModel {
        void sendAnimEffectPaksScene();

        interface ICallback {
            void onResponseAnimEffectPaks(List<AnimEffectPak> animEffectPaks, List<Long> purchased);
        }
    }
}
