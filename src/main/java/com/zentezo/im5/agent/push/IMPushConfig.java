/*
 * Holds push settings for the IM agent: credential pairs for the mi, mz and oppo push types, an
 * ordered list of enabled push types, an app key, a push navigation address and a self-certificate
 * flag. Builder collects these through chained calls, and each enable method appends its type to
 * the list. build() then moves the values into a new IMPushConfig. Readers use the getters, and
 * getEncodedEnabledPushTypes joins the enabled types into one string. App key, navigation address
 * and certificate flag can still be changed on a built config through its setters.
 */
package com.zentezo.im5.agent.push;

import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.ArrayList;

public class IMPushConfig {
    private static final String TAG = "IMPushConfig";

    private String miAppId;
    private String miAppKey;
    private String mzAppId;
    private String mzAppKey;
    private String oppoAppKey;
    private String oppoAppSecret;
    /**
     * Kept in the order of the Builder's enable calls. It can hold the same type more than once,
     * because only the GCM/FCM pair is checked.
     */
    private ArrayList<IMPushType> enabledPushTypes;
    private String appKey;

    private String pushNaviAddress;
    private boolean isSelfCertificate = false;

    public String getAppKey() {
        return appKey;
    }

    public ArrayList<IMPushType> getEnabledPushTypes() {
        return enabledPushTypes;
    }

    /**
     * Appends each type's name followed by "|", so types A and B give "A|B|" and an empty list
     * gives "". The list is set only by Builder.build; on an instance made with new IMPushConfig()
     * it is null and this loop throws NullPointerException.
     */
    public String getEncodedEnabledPushTypes() {
        StringBuilder sb = new StringBuilder();
        for (IMPushType type : enabledPushTypes){
            sb.append(type.getName()).append("|");
        }
        Logz.tag(TAG).d(TAG, "enabledPushTypes:" + sb.toString());
        return sb.toString();
    }

    public String getMiAppId() { return miAppId; }

    public String getMiAppKey(){ return miAppKey; }

    public String getMzAppId() { return mzAppId; }

    public String getMzAppKey(){ return mzAppKey; }

    public String getOppoAppKey() { return oppoAppKey; }

    public String getOppoAppSecret() { return oppoAppSecret; }

    public String getPushDomain() {
        return pushNaviAddress;
    }

    public boolean isSelfCertificate(){
        return isSelfCertificate;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPushNaviAddress(String pushNaviAddress) {
        this.pushNaviAddress = pushNaviAddress;
    }

    public void setSelfCertificate(boolean selfCertificate) {
        this.isSelfCertificate = selfCertificate;
    }

    public static class Builder{
        private String miAppId;
        private String miAppKey;
        private String mzAppId;
        private String mzAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;
        /**
         * Starts empty rather than null, so build() always hands over a non-null list and the
         * enable methods can add to it directly.
         */
        private ArrayList<IMPushType> enabledPushTypes = new ArrayList<IMPushType>();
        private String appKey;
        private String pushNaviAddress;
        private boolean isSelfCertificate;

        /**
         * Strings and the flag are copied as values, but the list is handed over by reference.
         * Enabling another type on the same builder after build() therefore changes the already
         * built config as well.
         */
        public IMPushConfig build(){
            IMPushConfig config = new IMPushConfig();
            config.miAppId = miAppId;
            config.miAppKey = miAppKey;
            config.mzAppId = mzAppId;
            config.mzAppKey = mzAppKey;
            config.oppoAppKey = oppoAppKey;
            config.oppoAppSecret = oppoAppSecret;
            config.enabledPushTypes = enabledPushTypes;
            config.appKey = appKey;
            config.pushNaviAddress = pushNaviAddress;
            config.isSelfCertificate= isSelfCertificate;
            return config;
        }

        /**
         * 设置对应的appKey
         * @param appKey
         */
        public Builder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }

        /**
         * 是否启用GCM推送
         * 支持FCM/GCM二选一，请不要添加两方
         * @param enable
         */
        public Builder enableGCM(boolean enable){
            // Passing false neither adds nor removes anything, so it cannot undo an earlier
            // enable. GOOGLE_GCM is added only if GOOGLE_FCM is absent; otherwise an error is
            // logged and the list stays as it was. Whichever of the pair is enabled first wins,
            // and two true calls add GOOGLE_GCM twice.
            if(enable){
                if(!enabledPushTypes.contains(IMPushType.GOOGLE_FCM)){
                    enabledPushTypes.add(IMPushType.GOOGLE_GCM);
                }else{
                    Logz.tag(TAG).e(TAG,"the push types of GOOGLE_GCM and GOOGLE_FCM can only enable one.");
                }
            }
            return this;
        }

        /**
         * 是否启用FCM推送
         * 支持FCM/GCM二选一，请不要添加两方
         * @param enable
         */
        public Builder enableFCM(boolean enable){
            // Mirror of enableGCM: enableGCM(true) followed by enableFCM(true) leaves [GOOGLE_GCM]
            // and logs an error.
            if(enable){
                if(!enabledPushTypes.contains(IMPushType.GOOGLE_GCM)){
                    enabledPushTypes.add(IMPushType.GOOGLE_FCM);
                }else{
                    Logz.tag(TAG).e(TAG,"the push types of GOOGLE_FCM and GOOGLE_GCM can only enable one.");
                }
            }
            return this;
        }

        /**
         * 是否启用华为推送
         * @param enable
         */
        public Builder enableHWPush(boolean enable){
            // Takes no credentials, and each true call appends HUAWEI again.
            if(enable){
                enabledPushTypes.add(IMPushType.HUAWEI);
            }
            return this;
        }

        /**
         * 启用小米推送
         * @param appId
         * @param appKey
         */
        public Builder enableMiPush(String appId, String appKey){
            // TextUtils.isEmpty treats null and "" alike. If either value is empty, the call only
            // logs: nothing is stored and XIAOMI is not added, so a later valid call can still
            // enable it. A second valid call overwrites the id and key but appends XIAOMI again.
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
                Logz.tag(TAG).e(TAG,"appid or appkey can't be empty when enable MI push !");
                return this;
            }
            this.miAppId = appId;
            this.miAppKey = appKey;
            enabledPushTypes.add(IMPushType.XIAOMI);
            return this;
        }

        /**
         * 启用魅族推送
         * @param appId
         * @param appKey
         */
        public Builder enableMeiZuPush(String appId, String appKey){
            // Same rules as enableMiPush, storing into the mz fields and adding MEIZU.
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
                Logz.tag(TAG).e(TAG,"appid or appkey can't be empty when enable MEIZU push !");
                return this;
            }
            this.mzAppId = appId;
            this.mzAppKey = appKey;
            enabledPushTypes.add(IMPushType.MEIZU);
            return this;
        }

        /**
         * 启用oppo推送
         * @param appKey
         * @param appSecret
         */
        public Builder enableOppoPush(String appKey, String appSecret){
            // Same checks as enableMiPush, applied to the key and the secret; OPPO is added only
            // when both are non-empty.
            if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)){
                Logz.tag(TAG).e(TAG,"appid or appkey can't be empty when enable OPPO push !");
                return this;
            }
            this.oppoAppKey = appKey;
            this.oppoAppSecret = appSecret;
            enabledPushTypes.add(IMPushType.OPPO);
            return this;
        }


        /**
         * 是否启用vivo推送
         * @param enable
         */
        public Builder enableVivoPush(boolean enable){
            if(enable){
                enabledPushTypes.add(IMPushType.VIVO);
            }
            return this;
        }

        /**
         * 设置推送域名
         * @param pushNaviAddress
         */
        public Builder setPushNaviAddress(String pushNaviAddress) {
            // Read back from the built config through getPushDomain.
            this.pushNaviAddress = pushNaviAddress;
            return this;
        }

        public Builder setSelfCertificate(boolean selfCertificate) {
            this.isSelfCertificate = selfCertificate;
            return this;
        }
    }
    
}
