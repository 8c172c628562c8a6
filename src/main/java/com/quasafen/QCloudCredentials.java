/*
 * Credentials that expose only a secret id to callers.
 */
package com.quasafen;

public interface QCloudCredentials {
    public String getSecretId(); // 鉴权秘钥信息
}
