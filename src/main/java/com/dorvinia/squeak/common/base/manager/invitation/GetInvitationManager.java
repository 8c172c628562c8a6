/*
 * Reads invitation JSON from the clipboard under the key tiyaGetInvitation, turns it into a
 * GetInvitationInfoEvent holding name, portrait and code, and posts that event on the default
 * EventBus. When the clipboard holds a code, showInvitationInfoOnLoginPage also asks the server
 * for the inviter and posts a second event with the server's name and portrait. sendInviteeCode
 * reports the same clipboard code as a completed registration and, on success, clears the
 * clipboard. On Android 10 and later, when an activity is given, the clipboard is read through an
 * asynchronous helper callback; otherwise it is read directly. A second key, tiyaGetActivityInfo,
 * carries a source string that getAccountRegisterExposureSource returns through a callback.
 */
package com.dorvinia.squeak.common.base.manager.invitation;

import android.app.Activity;
import android.os.Build;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.GetInvitationInfoEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.ClipboardHelper;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetInvitationManager {

    /**
     * Top-level JSON key that marks clipboard text as an invitation. It is also used as a quick
     * substring check before any parsing.
     */
    private final String INVITATION_KEY = "tiyaGetInvitation";

    /**
     * Observer of the latest inviter-info request, replaced on each call to requestInvitationInfo.
     */
    private SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetInvitationInfo>> mGetInvitationInfoObserver;

    /**
     * Observer of the latest completed-registration request, replaced on each call to
     * sendInviteeCode.
     */
    private SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseInviteeCompletedRegistration>> mInviteeCompletedRegistrationObserver;

    /**
     * Holder idiom: the JVM builds the instance once, when SingletonHolder is first loaded, so no
     * locking is needed here.
     */
    public static GetInvitationManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static GetInvitationManager instance = new GetInvitationManager();
    }

    private GetInvitationManager() {
    }

    /**
     * Returns null for empty text, text without the key, a missing or empty key value, or text
     * that is not valid JSON. Otherwise it returns an event in which any missing field is an empty
     * string. Example: if the tiyaGetInvitation value holds JSON with only code ab12, the event
     * has an empty name, an empty portrait and code ab12.
     */
    private GetInvitationInfoEvent parseInvitationInfo(String psText) {
        if (TextUtils.isNullOrEmpty(psText)) {
            LogzTagUtils.d("GetInvitationManager handleInvitationInfo for null");
            return null;
        }

        // This substring test only filters. Text that contains the key somewhere else must still
        // pass the JSON parse below.
        if (!psText.contains(INVITATION_KEY)) {
            LogzTagUtils.d("GetInvitationManager handleInvitationInfo for no contains");
            return null;
        }

        String name = "";
        String portrait = "";
        String code = "";

        try {
            JSONObject jsonObject = new JSONObject(psText);
            // The key's value is read as text and then parsed as JSON a second time, because name,
            // portrait and code sit inside that value.
            String getInvitationText = jsonObject.has(INVITATION_KEY) ? jsonObject.getString(INVITATION_KEY) : "";

            if (TextUtils.isNullOrEmpty(getInvitationText)) {
                return null;
            }

            JSONObject getInvitationObject = new JSONObject(getInvitationText);
            name = getInvitationObject.has("name") ? getInvitationObject.getString("name") : "";
            portrait = getInvitationObject.has("portrait") ? getInvitationObject.getString("portrait") : "";
            code = getInvitationObject.has("code") ? getInvitationObject.getString("code") : "";
            LogzTagUtils.d("GetInvitationManager handleInvitationInfo success name=%s , portrait=%s , code=%s", name, portrait, code);
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.d("GetInvitationManager handleInvitationInfo for jsonException");
            /**
             * 若为非标准的json格式
             */

            return null;
        }
        return new GetInvitationInfoEvent(name, portrait, code);

    }

    /**
     * Asks the server for the inviter behind the code. When rcode is 0 and inviter info is
     * present, it posts a new event whose name and portrait come from the server and whose code is
     * the one passed in.
     */
    private void requestInvitationInfo(String code) {
        LogzTagUtils.d("GetInvitationManager requestInvitationInfo code = %s", code);

        CommonSceneWrapper.getInstance()
                .sendITRequestGetInvitationInfo(code)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetInvitationInfoObserver != null) {
                            mGetInvitationInfoObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mGetInvitationInfoObserver = new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetInvitationInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        super.onFailed(error);
                        LogzTagUtils.d("GetInvitationManager requestInvitationInfo onFailed e = %s", error.errMsg);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetInvitationInfo> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }

                        ZYUserGrowingBusinessPtlbuf.ResponseGetInvitationInfo response = result.getResp();

                        // Any prompt is handed to PromptUtil before the rcode is checked, so
                        // prompts are handled for error codes too.
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.getPrompt());
                        }

                        LogzTagUtils.d("GetInvitationManager requestInvitationInfo onSucceed reCode = %s", response.getRcode());
                        if (response.getRcode() == 0 && response.getInviterInfo() != null) {
                            ZYUserGrowingModelPtlbuf.InviterInfo inviterInfo = response.getInviterInfo();

                            EventBus.getDefault().post(new GetInvitationInfoEvent(inviterInfo.getName(), inviterInfo.getPortrait(), code));
                        }
                    }

                });
    }

    /**
     * A null event still posts an empty GetInvitationInfoEvent, so subscribers hear back even when
     * no invitation was found. A parsed event is posted first with the clipboard values, and a
     * non-empty code then starts the server lookup, which may post a second event.
     */
    private void sendInvitationInfoEvent(GetInvitationInfoEvent event) {
        if (event == null) {
            EventBus.getDefault().post(new GetInvitationInfoEvent());
            LogzTagUtils.d("GetInvitationManager showInvitationInfoOnLoginPage for null");
            return;
        }
        EventBus.getDefault().post(event);
        if (!TextUtils.isNullOrEmpty(event.getCode())) {
            requestInvitationInfo(event.getCode());
        }
    }

    /**
     * Synchronized, so concurrent callers read and parse the clipboard one at a time. This direct
     * read serves the pre-Android 10 path and sendInviteeCode.
     */
    public synchronized GetInvitationInfoEvent handleInvitationInfo() {
        LogzTagUtils.d("GetInvitationManager handleInvitationInfo");
        String psText = ClipboardHelper.getInstance().getClipText();
        return parseInvitationInfo(psText);
    }

    public void showInvitationInfoOnLoginPage(Activity activity) {
        // On Android 10 or later with a null activity, control falls through to the direct read in
        // the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
            //android 10以上不允许后台或者没焦点时获取剪切板，故需要采用弱引用来检测时机
            ClipboardHelper.getInstance().getTextFroClipFromAndroidQ(new WeakReference<>(activity), new ClipboardHelper.Function() {
                @Override
                public void invoke(String psText) {
                    LogzTagUtils.d("GetInvitationManager showInvitationInfoOnLoginPage");
                    GetInvitationInfoEvent event = parseInvitationInfo(psText);
                    sendInvitationInfoEvent(event);
                }
            });
        } else {
            LogzTagUtils.d("GetInvitationManager showInvitationInfoOnLoginPage");
            sendInvitationInfoEvent(handleInvitationInfo());
        }

    }

    /**
     * Reads the clipboard directly, with no Android 10 callback. It returns without a request when
     * there is no invitation or its code is empty.
     */
    public void sendInviteeCode() {
        LogzTagUtils.d("GetInvitationManager sendInviteeCode");
        GetInvitationInfoEvent event = handleInvitationInfo();
        if (event == null) {
            LogzTagUtils.d("GetInvitationManager sendInviteeCode for null");
            return;
        }
        String code = event.getCode();

        if (TextUtils.isNullOrEmpty(code)) {
            LogzTagUtils.d("GetInvitationManager sendInviteeCode for code null");
            return;
        }

        LogzTagUtils.d("GetInvitationManager sendInviteeCode code = %s", code);
        CommonSceneWrapper.getInstance()
                .sendITRequestInviteeCompletedRegistration(code, 0, "")
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mInviteeCompletedRegistrationObserver != null) {
                            mInviteeCompletedRegistrationObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mInviteeCompletedRegistrationObserver = new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseInviteeCompletedRegistration>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        super.onFailed(error);
                        LogzTagUtils.d("GetInvitationManager sendInviteeCode onFailed e = %s", error.errMsg);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseInviteeCompletedRegistration> result) {
                        if (result == null || result.getResp() == null) {
                            return;
                        }

                        ZYUserGrowingBusinessPtlbuf.ResponseInviteeCompletedRegistration response = result.getResp();
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.getPrompt());
                        }

                        LogzTagUtils.d("GetInvitationManager sendInviteeCode onSucceed reCode = %s", response.getRcode());
                        // Only rcode 0 with inviter info clears the clipboard and logs the
                        // analytics event with the inviter's user id. Any other outcome leaves the
                        // clipboard as it was, so a later call reads the same code again.
                        if (response.getRcode() == 0) {
                            if (response.getInviterInfo() != null) {
                                ZYUserGrowingModelPtlbuf.InviterInfo inviterInfo = response.getInviterInfo();
                                ClipboardHelper.getInstance().clearClip();
                                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_NEW_SUCCESS_BAEN_RESULT",
                                        "fromUserId", inviterInfo.getUserId());
                            }
                        }
                    }

                });
    }


    /**
     * Reports how the account arrived. It gives activity_new when the clipboard holds a parsable
     * invitation, and otherwise the source under tiyaGetActivityInfo, which may be an empty
     * string. A null callback makes the method do nothing. The clipboard is read through the
     * helper's getPasteText together with the given activity.
     */
    public void getAccountRegisterExposureSource(Activity activity, InvitationCallBack invitationCallBack) {
        if (invitationCallBack == null) {
            return;
        }

        ClipboardHelper.getInstance().getPasteText(psText -> {
                    if (parseInvitationInfo(psText) != null) {
                        invitationCallBack.getInvitationSource("activity_new");
                    } else {
                        invitationCallBack.getInvitationSource(getAfInvitationSource(psText));
                    }
                },
                activity);
    }


    /**
     * Uses the same two-step parse as parseInvitationInfo, but under tiyaGetActivityInfo, and
     * returns the nested source field. Every failure returns an empty string, never null. Example:
     * a tiyaGetActivityInfo value holding JSON with source banner returns banner, and one without
     * source returns an empty string.
     */
    public String getAfInvitationSource(String psText) {

        if (TextUtils.isNullOrEmpty(psText)) {
            LogzTagUtils.d("GetInvitationManager getAfInvitationSource for null");
            return "";
        }

        if (!psText.contains("tiyaGetActivityInfo")) {
            LogzTagUtils.d("GetInvitationManager getAfInvitationSource for no contains");
            return "";
        }

        String invitationSource = "";

        try {
            JSONObject jsonObject = new JSONObject(psText);
            String getInvitationText = jsonObject.has("tiyaGetActivityInfo") ? jsonObject.getString("tiyaGetActivityInfo") : "";

            if (TextUtils.isNullOrEmpty(getInvitationText)) {
                return "";
            }

            JSONObject getInvitationObject = new JSONObject(getInvitationText);
            invitationSource = getInvitationObject.has("source") ? getInvitationObject.getString("source") : "";

            LogzTagUtils.d("GetInvitationManager getAfInvitationSource success source=%s ", invitationSource);

        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.d("GetInvitationManager getAfInvitationSource for jsonException");
            /**
             * 若为非标准的json格式
             */

            return "";
        }
        return invitationSource;
    }

    /**
     * Receives the source chosen by getAccountRegisterExposureSource. The value may be an empty
     * string when no source was found.
     */
    public interface InvitationCallBack {
        void getInvitationSource(String invitationSource);
    }


}
