/*
 * Declares the view side of a room's finish dialog: a listener setter, plus show and hide calls.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseView;

/**
 * The "party finished" dialog of a room.
 */
public interface IPartyFinishViewComponent {

    interface IView extends IBaseView {
        void setOnFinishComponentListener(PartyFinishViewComponent.OnFinishComponentListener onFinishComponentListener);

        void showPartyFinish();

        void hidePartyFinish();
    }
}
