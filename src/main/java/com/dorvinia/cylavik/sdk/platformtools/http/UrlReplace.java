package com.dorvinia.cylavik.sdk.platformtools.http;

/**
 * One url rewriting rule of the app config: a regular expression and its replacement.
 */
public class UrlReplace {
    public String pattern;
    public String to;

    @Override
    public String toString() {
        return "UrlReplace{pattern='" + pattern + "', to='" + to + "'}";
    }
}
