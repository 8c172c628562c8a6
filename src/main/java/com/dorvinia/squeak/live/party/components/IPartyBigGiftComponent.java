package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseView;

/**
 * A room's big gift effects (web and SVGA), following the room's lifecycle.
 */
public interface IPartyBigGiftComponent {

    interface IView extends IBaseView {
        void closeWebViewByJs();

        void destroy();

        void onResume();

        void onStop();

        void reset();
    }
}
