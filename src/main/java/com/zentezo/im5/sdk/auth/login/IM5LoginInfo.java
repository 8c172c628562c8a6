/*
 * Holds an account id and token that cannot change once build copies them from the Builder. build
 * checks nothing, so a null accid or token passes straight through to the login request.
 */
package com.zentezo.im5.sdk.auth.login;

/**
 * The account to log in with: its id and the IM token. Built once through Builder.
 */
public class IM5LoginInfo {
    private final String accid;
    private final String token;

    private IM5LoginInfo(Builder builder) {
        this.accid = builder.accid;
        this.token = builder.token;
    }

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Each build call creates a new IM5LoginInfo, so one Builder can produce several infos without
     * the earlier ones changing.
     */
    public static class Builder {
        private String accid;
        private String token;

        public Builder setAccid(String accid) {
            this.accid = accid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public IM5LoginInfo build() {
            return new IM5LoginInfo(this);
        }
    }
}
