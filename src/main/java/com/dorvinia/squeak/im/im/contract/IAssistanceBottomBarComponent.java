/*
 * A bottom bar of assistance menu items works through this MVP contract. The presenter queries the
 * items and handles a click identified by its page type string. The view renders the resulting
 * MenuButton list and can show or hide a progress indicator while work is under way.
 */
package com.dorvinia.squeak.im.im.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.bean.MenuButton;

import java.util.List;

public interface IAssistanceBottomBarComponent {

    interface IPresenter extends IBasePresenter {
        void queryAssistanceBarItems();

        void clickMenuItem(String pageType);
    }

    interface IModel extends IBaseModel {

        interface ICallback {

        }
    }

    interface IView extends IBaseView {
        void renderAssistanceBarItems(List<MenuButton> menuButtons);

        void renderShowProgressLoading();

        void renderHideProgressLoading();
    }
}
