package com.dorvinia.squeak.live.gift.components;

import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;

import java.util.List;

/**
 * The gift effects a seat receives: the presenter queues them, the view plays them one by one.
 */
public interface ISeatReceiveComponent {

    interface IView {
        boolean isVisable();

        void startAnim(PartyGiftEffect effect);
    }

    interface IPresenter {
        void showNextGiftEffect();

        void addEffectList(List<PartyGiftEffect> liveGiftEffectList);

        void startTimer();

        void startUserSendAnim();

        PartyGiftEffect getNextEffect();

        void stopTimer();

        void clearDatas();
    }
}
