/*
 * Callback that receives a parsed CdnDNS result through onParse.
 */
package com.dorvinia.squeak.common.base.network.cdn;

public interface ResultParseListener {
    public void onParse(CdnDNS dns);
}
