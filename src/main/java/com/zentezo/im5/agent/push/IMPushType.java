package com.zentezo.im5.agent.push;

/**
 * Push channels a push config can enable; providers match them by name.
 */
public enum IMPushType {
    RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), GOOGLE_GCM("GCM"), GOOGLE_FCM("FCM"), MEIZU("MEIZU"), VIVO("VIVO"),
    OPPO("OPPO"), UNKNOWN("UNKNOWN");

    private final String name;

    IMPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
