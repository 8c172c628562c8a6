/*
 * Serves as a transparent loading step for one-to-one matching. onCreate builds the loading
 * presenter with this view and asks for a match at once. The presenter can show or hide the
 * progress dialog through this view. The screen then either opens the pair screen with the two
 * flags it is given or simply closes on failure.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.pair.base.presenter.Pair1v1LoadingPresenter;
import com.dorvinia.squeak.pair.base.presenter.component.IPair1v1LoadingComponent;

@RouteNode(path = "/picks_loading_page")
public class Pair1v1ActivityTransparentLoadingActivity extends BaseActivity implements IPair1v1LoadingComponent.IView {

    private IPair1v1LoadingComponent.IPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new Pair1v1LoadingPresenter(this);
        mPresenter.requestOneToOneChatMatch();
        int version = Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26 (Android 8.0).
        if (version != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void onLifeCycleDestroy() {

    }

    @Override
    public IBasePresenter getPresenter() {
        // Returns null rather than mPresenter; the presenter is held only in the field.
        return null;
    }

    @Override
    public void showLoadingView() {
        showProgressDialog();
    }

    @Override
    public void hideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void jump2PairActivity(int isRobot,int isPick) {
        LogzTagUtils.setTag("com/yibasan/squeak/pair/base/views/activities/Pair1v1ActivityTransparentLoadingActivity");
        LogzTagUtils.d("1v1:jump2PairActivity");
        NavActivityUtils.startPair1v1Activity(this, isRobot,isPick);
        // Finishes after starting the pair screen, so this loading step leaves the back stack.
        finish();
    }


    @Override
    public void onLoadFail() {
        // On failure the screen just closes without showing a message.
        finish();
    }

}
