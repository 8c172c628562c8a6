/*
 * Supplies upload credentials on demand and reloads them; both calls may throw
 * QCloudClientException.
 */
package com.quasafen;

import com.quasafen.upload.core.common.QCloudClientException;

public interface QCloudCredentialProvider {
    public QCloudCredentials getCredentials() throws QCloudClientException;   // 返回可用的账号信息

    public void refresh() throws QCloudClientException;      // 刷新账号信息
}
