package com.zentezo.im5.sdk.db.entity;

/**
 * The stored login of the account: ids, token and the session with its expiry time (ms).
 */
public class UserInfo2 {
    public String accid;
    public String token;
    public String session;
    public long expireTime;
    public long uin;
}
