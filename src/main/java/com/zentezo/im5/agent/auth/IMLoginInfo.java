/*
 * Immutable login credentials built through the nested Builder. Setters fill the builder's fields
 * in any order, build() copies them into a new instance, and the getters return those copies. Any
 * value that was never set stays null.
 */
package com.zentezo.im5.agent.auth;

public class IMLoginInfo implements ILoginInfo{

    private String accid;

    private String token;

    private String appkey;

     @Override
     public String getAccid() {
         return accid;
     }

     @Override
     public String getAppKey() {
         return appkey;
     }

     @Override
     public String getToken() {
         return  token;
     }

     /**
      * Each build() call makes a fresh instance from the builder's current values, so setters
      * called afterwards do not change instances already built.
      */
     public static class Builder {
        private String accid;
        private String token;
        private String appkey;

        public IMLoginInfo build(){
            return new IMLoginInfo(this);
        }

        public Builder setAccid(String accid) {
            this.accid = accid;
            return this;
        }

        public Builder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }

    private IMLoginInfo(Builder builder) {
        this.accid = builder.accid;
        this.token = builder.token;
        this.appkey = builder.appkey;
    }
}
