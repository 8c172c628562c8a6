package com.dorvinia.cylavik.cdn.callback;

import com.dorvinia.cylavik.cdn.checker.CdnDNS;

/** Receives a CDN DNS query once its answer has been parsed into the query's IP lists. */
public interface ResultParseListener {
    void onParse(CdnDNS data);
}
