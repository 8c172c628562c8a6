/*
 * Contract for the gold bean screen: the presenter fetches the bean balance, and the view, a
 * fragment lifecycle listener, renders the count.
 */
package com.dorvinia.squeak.common.base.coins.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;

/**
 * 我的金豆关联契约类
 */
public interface IMyGoldBeanComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        /**
         * 展示我的金豆数量
         */
        void renderMyGoldBeanCount(int myGoldBeanCount);
    }

    interface IPresenter extends IBasePresenter {

        /**
         * 获取我的金豆数量
         */
        void getGoldBean();
    }
}
