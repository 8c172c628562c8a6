package com.zentezo.im5.netadapter.remote;

/**
 * What the long-link service asks of the SDK: login state, the identify buffer and its answer,
 * DNS resolution, and connection reports.
 */
public interface ServiceCallback {
    boolean isLogoned();

    int getIdentifyBuffer(IdentifyData identifyData);

    boolean makesureAuthed();

    boolean onIdentifyResp(byte[] identifyBuf, byte[] hashBuf);

    void requestDoSync();

    String[] onHttpDns(String host);

    String[] onNewDns(String host);

    String[] requestNetCheckShortLinkHosts();

    void reportConnectInfo(int linkType, ConnectProfile connectProfile);

    void reportLocalDNSResolved(String host, String ips);

    void reportLongLinkTlsHandshake(long startTime, long endTime, int status);
}
