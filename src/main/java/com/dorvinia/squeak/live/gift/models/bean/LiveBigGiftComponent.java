package com.dorvinia.squeak.live.gift.models.bean;

/**
 * A big gift's SVGA effect: the view plays effects (a repeat of the same gift adds a double hit),
 * the presenter closes the view when the queue is done.
 */
public interface LiveBigGiftComponent {

    interface IView {
        void loadAnim(PartyGiftEffect liveWebAnimEffect);

        void triggerDoubleHit();

        boolean isAppendAnimEffect(PartyGiftEffect liveWebAnimEffect);

        void closeView(boolean closeNow);
    }

    interface IPresenter {
        void closeSvgaView();
    }
}
