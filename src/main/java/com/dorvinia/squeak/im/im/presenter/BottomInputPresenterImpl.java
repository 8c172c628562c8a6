/*
 * Connects the bottom input panel view to BottomInputModelImpl and registers itself as that
 * model's callback. Every lifecycle hook is empty, so the presenter's only job is to expose the
 * model through getModel. Any logic added later must fit into the empty init, onStartLogic,
 * onStopLogic and onDestroy methods.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.im.im.contract.IBottomInputPanelComponent;
import com.dorvinia.squeak.im.im.model.BottomInputModelImpl;

public class BottomInputPresenterImpl implements IBottomInputPanelComponent.IPresenter, IBottomInputPanelComponent.IModel.ICallback {

    private IBottomInputPanelComponent.IView mView = null;
    private IBottomInputPanelComponent.IModel mModel = null;

    public BottomInputPresenterImpl(IBottomInputPanelComponent.IView view) {
        this.mView = view;
        this.mModel = new BottomInputModelImpl(this);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBaseModel getModel() {
        return this.mModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }
}
