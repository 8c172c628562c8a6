/*
 * Collects device and app context for push-channel events and forwards each report to PushRdsEvent
 * through one shared, eagerly created instance. Each public method follows the same path. It reads
 * the channel's SDK version or cached state from PushRdsDataUtils where needed, then reads the
 * phone model, network type and OS version. It converts the channel id with
 * PushType.changePushTypeToService and hands all values to the matching PushRdsEvent method. Every
 * body sits in a try block catching Exception, so a failed lookup or report does not reach the
 * caller as an exception.
 */
package com.dorvinia.lzpushsdk.rds;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.lzpushbase.utils.SystemUtil;
import com.dorvinia.lzpushsdk.PushSdkManager;

/**
 * PushRdsReporter 上报相关功能
 * <li> 注册结果上报
 * <li> 通知渲染上报
 * <li> 用户点击行为上报
 * <li> Token更新上报
 * <li> 回执上报
 */
public class PushRdsManager {

    private static final String TAG = "PushRdsReporter";

    /**
     * Created when the class loads, so getInstance needs no locking and returns this same object
     * on every call.
     */
    private static PushRdsManager instance = new PushRdsManager();

    private PushRdsManager() {

    }

    public static PushRdsManager getInstance() {
        return instance;
    }

    /**
     * 上报注册结果，sdkVer带上推送渠道对应版本。
     * @param pushType 推送渠道
     * @param token
     * @param response 注册结果
     * @param errorMessage 错误说明
     */
    public void postPushInitReport(int pushType, String token, int response, String errorMessage) {

        try {
            // The version lookup and the device-channel comparison below use the caller's channel
            // id. The later conversion overwrites pushType, so these reads must stay before it.
            String sdkVer = PushSdkManager.getInstance().getVersion(pushType);
            String phone = SystemUtil.getSystemModel();
            String networkType = ConnectivityUtils.getCurrentNetworkType();
            boolean isNotificationEnable = SystemUtil.isNotificationEnabled(ApplicationContext.getContext());
            // Elapsed milliseconds since the init start time stored in PushRdsDataUtils; for
            // example, a start of 1000 and a current time of 3500 give 2500.
            long rtc = System.currentTimeMillis() - PushRdsDataUtils.getInstance().getInitStartTime();
            int rc = PushRdsDataUtils.getInstance().getRetryCount();
            boolean notSystemChanel;
            // False only when the reported channel equals the one DeviceUtils.getPhoneModel gives
            // for this device, for example true when a default or spare channel was initialized
            // instead.
            if (DeviceUtils.getPhoneModel() == pushType) {
                notSystemChanel = false;
            }else {
                notSystemChanel = true;
            }
            // From here pushType holds the converted id sent in the report, not the id used for
            // the lookups above.
            pushType = PushType.changePushTypeToService(pushType);
            String softwareId = PushRdsDataUtils.getInstance().getPushAppId();
            boolean isFirst = PushRdsDataUtils.getInstance().isFirst();

            String osVer = SystemUtil.getSystemVersion();
            PushRdsEvent.getInstance().postPushInitReport(pushType, sdkVer, phone, networkType, softwareId,
                    token, response, errorMessage, rc, rtc, notSystemChanel, isNotificationEnable, isFirst, osVer);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    /**
     * 上报用户点击通知的结果
     * @param seqId
     * @param pushType 推送渠道
     * @param clickOrBlock 点击或清除事件类型
     * @param extra 透传内容
     */
    public void postPushNotificationClick(String seqId, int pushType, int clickOrBlock, String extra) {
        try {
            String sdkVer = PushSdkManager.getInstance().getVersion(pushType);
            String phone = SystemUtil.getSystemModel();
            String networkType = ConnectivityUtils.getCurrentNetworkType();
            boolean isNotificationEnable = SystemUtil.isNotificationEnabled(ApplicationContext.getContext());
            String softwareId = PushRdsDataUtils.getInstance().getPushAppId();
            // The app live status is read when the report is made, so it reflects the app state at
            // the moment of the click or clear.
            int appStatus = PushRdsDataUtils.getInstance().getAppLiveStatus();

            // The conversion comes after the version lookup for the same reason as in the init
            // report.
            pushType = PushType.changePushTypeToService(pushType);
            String osVer = SystemUtil.getSystemVersion();
            PushRdsEvent.getInstance().postPushNotificationClick(seqId, pushType, sdkVer, phone, networkType, extra,
                    clickOrBlock,appStatus, isNotificationEnable, softwareId, osVer);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    /**
     * 上报通知曝光，renderStatus不同用于区分通知入口
     * @param seqId
     * @param pushType
     * @param renderStatus 通知入口类型
     */
    public void postPushNotificationExposure(String seqId, int pushType, int renderStatus){
        try {
            String sdkVer = PushSdkManager.getInstance().getVersion(pushType);
            String phone = SystemUtil.getSystemModel();
            String networkType = ConnectivityUtils.getCurrentNetworkType();

            // The same ordering applies here, and renderStatus is forwarded unchanged.
            pushType = PushType.changePushTypeToService(pushType);
            String osVer = SystemUtil.getSystemVersion();
            PushRdsEvent.getInstance().postPushNotificationExposure(seqId, pushType, sdkVer, renderStatus,
                    phone, networkType, osVer);
        } catch (Exception e) {
        }
    }

    /**
     * 上报渠道或app更新的token到后台服务器接口响应结果
     * @param pushType 推送渠道
     * @param token
     * @param response 更新token到后台的响应码
     * @param errorMessage 错误信息
     * @param uid 用户id
     */
    public void postPushUploadToken(int pushType, String token, int response, String errorMessage, String uid) {

        try {
            // Unlike the init and click reports, the token and receipt uploads send no SDK
            // version, app id or notification-enabled flag, and uid is forwarded as given.
            String phone = SystemUtil.getSystemModel();
            String networkType = ConnectivityUtils.getCurrentNetworkType();

            pushType = PushType.changePushTypeToService(pushType);
            String osVer = SystemUtil.getSystemVersion();
            PushRdsEvent.getInstance().postPushUploadToken(pushType, token, response, phone, networkType, errorMessage,
                    osVer, uid);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    /**
     * 上报app给推送后台服务器上报seqId的结果
     * @param pushType 推送渠道
     * @param seqId
     * @param response 上报seqId到后台的响应码
     * @param errorMessage 错误信息
     * @param uid 用户id
     */
    public void postPushUploadReceipt(int pushType, String seqId, int response, String errorMessage, String uid) {

        try {
            String phone = SystemUtil.getSystemModel();
            String networkType = ConnectivityUtils.getCurrentNetworkType();

            pushType = PushType.changePushTypeToService(pushType);
            String osVer = SystemUtil.getSystemVersion();
            PushRdsEvent.getInstance().postPushUploadReceipt(pushType, seqId, response, phone, networkType, errorMessage,
                    osVer, uid);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }
}
