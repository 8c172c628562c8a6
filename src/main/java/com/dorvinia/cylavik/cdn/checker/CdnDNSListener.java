package com.dorvinia.cylavik.cdn.checker;

/** Told when CdnDNSUtils has finished one round of CDN DNS queries. */
public interface CdnDNSListener {
    void onFinish();
}
