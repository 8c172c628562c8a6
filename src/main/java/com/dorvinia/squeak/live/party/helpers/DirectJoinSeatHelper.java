/*
 * A process-wide singleton that sends a join-seat guest operation to the party server and reports
 * the result through a caller's ICallback. It also tracks whether direct seat joining is switched
 * on. The constructor registers the instance with the default EventBus, so PartyRoomSetting events
 * delivered on the main thread update that switch; it can also be set directly or parsed from a
 * JSON string. requestJoinPartySeat stores the callback, then sendOperationScene calls
 * onStartRequest and subscribes an observer built by createGuestOperation, which routes the
 * response back to the stored callback.
 */
package com.dorvinia.squeak.live.party.helpers;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectJoinSeatHelper {
    /**
     * onStartRequest fires before sending. onResponseJoinSuccess fires only for a response with
     * rcode 0, and onResponseJoinFail only when the scene reports a failure. A non-zero rcode or
     * an empty response triggers neither.
     */
    public interface ICallback{
        void onStartRequest();
        void onResponseJoinSuccess();
        void onResponseJoinFail();
    }

    /**
     * Value passed as op to the guest operation request; it is the only operation this class
     * sends.
     */
    private static final int OPERATION_JOIN_SEAT = 1;

    /**
     * Written by PartyRoomSetting events and both setters, and read through isJoinDirectSwitch.
     */
    private boolean isJoinDirectSwitch = false;

    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> guestObserver;

    /**
     * Weak, so the long-lived singleton does not keep the caller reachable. A null callback in
     * requestJoinPartySeat leaves the previous reference in place.
     */
    WeakReference<ICallback> callbackWeakReference;

    private static DirectJoinSeatHelper sInstance;

    /**
     * Lazy creation under the class lock means concurrent first calls build one instance, and so
     * make only one EventBus registration.
     */
    public static synchronized DirectJoinSeatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DirectJoinSeatHelper();
        }
        return sInstance;
    }

    private DirectJoinSeatHelper() {
        // Registers as soon as the singleton exists, so room-setting events are received from then
        // on; nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the observer for one request and stores it in guestObserver before returning it to
     * subscribe.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>> createGuestOperation(long targetUserId, int op){
        guestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation>>() {

            @Override
            public void onComplete(QuasaFenSceneBase tNetSceneBase) {
                super.onComplete(tNetSceneBase);
            }

            @Override
            public void onFailed(@NonNull BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                    callbackWeakReference.get().onResponseJoinFail();
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> data) {
                // A null result or response, or a non-zero rcode, ends here without notifying the
                // callback.
                if (data != null && data.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation response = data.getResp();
                    if (response.getRcode() == 0) {
                        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
                            callbackWeakReference.get().onResponseJoinSuccess();
                        }
                    }
                }
            }
        };
        return guestObserver;
    }

    private void sendOperationScene(int op, int seat, long targetId){
        if (callbackWeakReference != null && callbackWeakReference.get() != null) {
            callbackWeakReference.get().onStartRequest();
        }
        // Subscription and delivery both use the Android main thread, so callbacks may touch UI.
        // The timeout turns a response slower than 20 seconds into a TimeoutException error.
        PartySceneWrapper.getInstance().sendITRequestGuestOperation(targetId,op,seat)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(20, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (guestObserver!=null) {
                            guestObserver.unSubscribe();
                        }

                    }
                })
                .subscribe(createGuestOperation(targetId,op));
    }

    /**
     * Handles PartyRoomSetting events, whatever the method name suggests, and copies
     * getEnableAutoAcceptUpperSeat into the switch. A null event leaves the switch unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDownTaskComplete(ZYPartyModelPtlbuf.PartyRoomSetting event) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/helpers/DirectJoinSeatHelper");
        LogzTagUtils.d("onCountDownTaskComplete");
        if (event == null){
            return;
        }
        isJoinDirectSwitch = event.getEnableAutoAcceptUpperSeat();

    }

    public boolean isJoinDirectSwitch() {
        return isJoinDirectSwitch;
    }

    /**
     * A null callback keeps the earlier stored one, so that callback, if still reachable, receives
     * this request's results.
     */
    public void requestJoinPartySeat(long targetId, int seat, ICallback callback){
        if (callback != null) {
            callbackWeakReference = new WeakReference<>(callback);
        }
        sendOperationScene(OPERATION_JOIN_SEAT,seat,targetId);
    }

    public void setJoinDirectSwitch(boolean joinDirectSwitch) {
        isJoinDirectSwitch = joinDirectSwitch;
    }

    /**
     * Reads the "enableClickAutoUpperSeat" key. A missing key gives false through optBoolean,
     * while an empty string or malformed JSON leaves the switch unchanged. For example,
     * {"enableClickAutoUpperSeat":true} sets true and {} sets false.
     */
    public void setJoinDirectSwitch(String source) {
       if (!TextUtils.isEmpty(source)) {
           try {
               JSONObject jsonObject = new JSONObject(source);
               isJoinDirectSwitch = jsonObject.optBoolean("enableClickAutoUpperSeat");
           }catch (JSONException e) {
               e.printStackTrace();
           }
       }  
    }
}
