/*
 * Copies a server update announcement from the common protocol message into public fields.
 */
package com.dorvinia.squeak.base.base.models.bean.scenedata;

import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

/**
 * A new app version that the server announces.
 */
public class Update {

    public String url;
    public String version;
    public int minVersion;
    public String feature;
    public String forceFeature;

    public Update(ZYCommonModelPtlbuf.update update) {
        // With a null message all the strings stay null and minVersion stays 0, so callers reading
        // url or version get null.
        if (update != null) {
            url = update.getUrl();
            version = update.getVersion();
            minVersion = update.getMinVersion();
            feature = update.getFeature();
            forceFeature = update.getForceFeature();
        }
    }
}
