/*
 * Hot-word emoji suggestions work through this contract. Typed text is checked for hot words and
 * the list's scroll state is passed to the presenter. The view renders a protobuf EmoticonGroup.
 * Both presenter and view declare checkHotWord with the same String argument.
 */
package com.dorvinia.squeak.im.im.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

public interface IHotWordEmojiComponent {

    interface IPresenter extends IBasePresenter {
        void checkHotWord(String content);

        void scrollStateChanged(int newState);
    }

    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }

    interface IView extends IBaseView {
        void checkHotWord(String content);

        void renderEmojis(ZYIMModelPtlbuf.EmoticonGroup emojis);
    }
}
