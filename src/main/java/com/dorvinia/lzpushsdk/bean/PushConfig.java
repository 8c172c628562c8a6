/*
 * Mutable holder for push SDK settings: a token service address, an FCM service address, a
 * register timeout, a user id, a push app id and a notification config. The nested Builder creates
 * one PushConfig up front and forwards each chained setter to it. Unset strings stay null and
 * unset numbers stay 0.
 */
package com.dorvinia.lzpushsdk.bean;

import com.dorvinia.lzpushbase.bean.PushNotificationConfig;

public class PushConfig {

    private  String tokenService = null;
    private  String fcmService = null ;
    /**
     * Stays 0 unless set through the setter or the Builder.
     */
    private int registerTimeOut = 0;
    private long userId;
    private String pushAppId;

    private PushNotificationConfig notificationConfig ;

    public PushConfig(){

    }
    public String getPushAppId() {
        return pushAppId;
    }
    public void setUserId(long userId){
        this.userId = userId;
    }
    public void setPushAppId(String pushAppId) {
        this.pushAppId = pushAppId;
    }

    public  long getUserId(){
        return  userId;
    }

    public String getTokenService() {
        return tokenService;
    }

    public void setTokenService(String tokenService) {
        this.tokenService = tokenService;
    }

    public String getFcmService() {
        return fcmService;
    }

    public void setFcmService(String fcmService) {
        this.fcmService = fcmService;
    }

    public void setRegisterTimeOut(int registerTimeOut) {
        this.registerTimeOut = registerTimeOut;
    }

    public int getRegisterTimeOut() {
        return registerTimeOut;
    }

    public PushNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(PushNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public static class Builder{
        /**
         * Created in the Builder constructor, so every Builder call before or after build writes
         * into this one object.
         */
        private PushConfig request;

        public Builder(){
            request = new PushConfig();
        }

        public Builder setUserId(long userId){
            request.setUserId(userId);
            return this;
        }

        public Builder setPushAppId(String pushAppId) {
            request.setPushAppId(pushAppId);
            return this;
        }

        public Builder setFcmService(String fcmService){
            request.setFcmService(fcmService);
            return this;
        }
        public Builder setTokenService(String url){
            request.setTokenService(url);
            return this;
        }

        public Builder setRegisterTimeOut(int second){
            request.setRegisterTimeOut(second);
            return this;
        }

        public Builder setNotificationConfig(PushNotificationConfig notificationConfig){
            request.setNotificationConfig(notificationConfig);
            return this;
        }
        /**
         * Returns the same instance the setters filled, not a copy. Calling build twice gives the
         * identical object, and later Builder calls still change it.
         */
        public PushConfig build(){
            return request;
        }
    }
}
