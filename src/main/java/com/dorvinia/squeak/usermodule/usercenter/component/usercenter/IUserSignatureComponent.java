/*
 * Declares the view and presenter contracts for a user signature component. The presenter loads a
 * signature by user id, opens editing from a Context and sends signature operations, and the view
 * receives the loaded UserSignature.
 */
package com.dorvinia.squeak.usermodule.usercenter.component.usercenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

public interface IUserSignatureComponent {

    interface IView extends IBaseView {

        void onShowSignature(ZYComuserModelPtlbuf.UserSignature userSignature);

        void requestSignature();// 请求个性签名
    }

    interface IPresenter extends IBasePresenter {

        void requestSignature(long userId);//请求个性签名

        void goToEdit(Context context);

        /**
         * The isPublish flag is passed through with the user id to choose which operation is sent.
         */
        void requestOperationSignature(long userId, boolean isPublish);//请求个性签名操作
    }
}
