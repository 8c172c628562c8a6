package com.dorvinia.cylavik.sdk.platformtools.config;

/**
 * Told when the app config has been parsed.
 */
public interface IConfigParseComplete {
    void onAppConfigParse();
}
