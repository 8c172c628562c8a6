package com.dorvinia.cylavik.cdn.checker;

/** Receives the host that CdnDNSUtils.resetHost chose for a CDN URL (the given host if none). */
public interface ResetHostListener {
    void callBack(String host);
}
