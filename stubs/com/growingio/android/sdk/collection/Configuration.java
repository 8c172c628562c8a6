// Stands in for the GrowingIO Android SDK (com.growingio.android:vds-android-agent, not served by any
// registry): the start configuration that GrowingIO.startWithConfiguration takes.
package com.growingio.android.sdk.collection;

public class Configuration {

    boolean trackAllFragments;
    String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
