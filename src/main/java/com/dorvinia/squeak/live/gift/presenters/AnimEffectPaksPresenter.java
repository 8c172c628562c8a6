/*
 * Builds its model in the constructor, passing itself as the model's callback, and forwards
 * sendAnimEffectPaksScene requests to that model; the lifecycle hooks and the response callback
 * are empty, so the model's results are not used here.
 */
package com.dorvinia.squeak.live.gift.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.gift.components.IAnimEffectPaksComponent;
import com.dorvinia.squeak.live.gift.models.model.AnimEffectPaksModel;

import java.util.List;

/**
 * 座驾数据、接口管理
 */
public class AnimEffectPaksPresenter implements IAnimEffectPaksComponent.IPresenter, IAnimEffectPaksComponent.IModel.ICallback {

    private IAnimEffectPaksComponent.IModel mModel;

    public AnimEffectPaksPresenter(){
        // Passing this as the ICallback means the model's replies arrive in
        // onResponseAnimEffectPaks.
        mModel = new AnimEffectPaksModel(this);
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResponseAnimEffectPaks(List<AnimEffectPak> animEffectPaks, List<Long> purchased) {

    }

    @Override
    public void sendAnimEffectPaksScene() {
        if (null != mModel){
            mModel.sendAnimEffectPaksScene();
        }
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }
}
