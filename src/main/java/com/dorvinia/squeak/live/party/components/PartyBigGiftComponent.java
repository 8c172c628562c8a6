/*
 * Plays large gift animations in a party room, as SVGA or as web content. A
 * LiveAnimEffectPresenter created in the constructor for this party decides what to play. It calls
 * back into this component to get the animation views, which are inflated lazily from ViewStubs in
 * the root view on first use, and to close the web view. Lifecycle calls are forwarded to that
 * presenter. The component has no MVP presenter of its own.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;
import android.view.ViewStub;

import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.gift.models.bean.ISvgaAnimEffectAction;
import com.dorvinia.squeak.live.gift.models.bean.IWebAnimEffectAction;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.presenters.LiveAnimEffectPresenter;
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView;
import com.dorvinia.squeak.live.gift.views.LiveSvgaLayout;

public class PartyBigGiftComponent extends BaseMvpComponent implements IPartyBigGiftComponent.IView, IWebAnimEffectAction, ISvgaAnimEffectAction {

    private View mRootView;
    private long mPartyId;
    private LiveAnimEffectPresenter mLiveAnimEffectPresenter;
    //特效巴士资源
    protected LiveSvgaLayout svgaView;
    protected LiveAnimWebView webView;

    public PartyBigGiftComponent(long partyId, View rootView) {
        this.mPartyId = partyId;
        this.mRootView = rootView;
        // The presenter is given this component both as its web-action host and, on the next line,
        // as the SVGA action host, so one object serves both animation types.
        this.mLiveAnimEffectPresenter = new LiveAnimEffectPresenter(this);
        mLiveAnimEffectPresenter.setSvgaAnimEffectAction(this);
        mLiveAnimEffectPresenter.setPartyId(mPartyId);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public LiveSvgaLayout addSvgaView(PartyGiftEffect partyGiftEffect) {
        // A ViewStub can be inflated only once, and it leaves the hierarchy afterward. Checking
        // the cached field keeps a second call from trying to find and inflate the stub again.
        if (svgaView == null) {
            ViewStub viewStub = mRootView.findViewById(R.id.live_viewstub_svga_anim);
            viewStub.inflate();
            svgaView = mRootView.findViewById(R.id.live_svga_anim);
        }
        // A null effect only makes sure the view exists and returns it, without starting any
        // animation.
        if (partyGiftEffect != null) {
            svgaView.loadAnim(partyGiftEffect);
        }
        return svgaView;
    }

    @Override
    public LiveAnimWebView addWebView(PartyGiftEffect partyGiftEffect) {
        // Same one-time inflation as the SVGA view, but for the web animation stub.
        if (webView == null) {
            ViewStub viewStub = mRootView.findViewById(R.id.live_viewstub_web_anim);
            viewStub.inflate();
            webView = mRootView.findViewById(R.id.live_web_anim);
        }
        if (partyGiftEffect != null) {
            webView.loadAnim(partyGiftEffect);
        }
        return webView;
    }

    @Override
    public boolean closeWebView(boolean isPlayEnd) {
        // The presenter decides whether closing succeeded. Without a presenter nothing is closed
        // and the result is false.
        if (mLiveAnimEffectPresenter != null) {
            return mLiveAnimEffectPresenter.liveAnimWebFinish(isPlayEnd);
        }
        return false;
    }

    @Override
    public void closeWebViewByJs() {
        // A close requested from the web page's script is treated as not played to the end, hence
        // false.
        closeWebView(false);
    }

    @Override
    public AnimEffectPak getLiveAnimEffectRes(String resId) {
        // No local resource lookup is done here, so callers always get null from this component.
        return null;
    }


    /**
     * Releases the animation presenter. Nothing else is torn down here.
     */
    @Override
    public void destroy() {
        if (mLiveAnimEffectPresenter != null) {
            mLiveAnimEffectPresenter.destroy();
        }
    }

    @Override
    public void onResume() {
        if (mLiveAnimEffectPresenter != null) {
            mLiveAnimEffectPresenter.onResume();
        }
    }

    @Override
    public void onStop() {
        if (mLiveAnimEffectPresenter != null) {
            mLiveAnimEffectPresenter.onStop();
        }
    }

    @Override
    public void reset() {
        if (mLiveAnimEffectPresenter != null) {
            mLiveAnimEffectPresenter.reset();
        }

    }


}
