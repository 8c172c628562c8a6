package com.dorvinia.squeak.common.base.bean;

/**
 * One button of a server-configured menu, read from JSON with Gson: "click" buttons send their key,
 * "view" buttons open their url; clickDataKey names the button for analytics and lookups.
 */
public class MenuButton {
    public String name;
    public String type;
    public String key;
    public String url;
    public String clickDataKey;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getClickDataKey() {
        return clickDataKey;
    }
}
