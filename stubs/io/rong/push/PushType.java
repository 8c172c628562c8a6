// Stand-in for the Rong push library's io.rong.push.PushType (no registry serves the SDK).
package io.rong.push;

public enum PushType {
    RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), GOOGLE_GCM("GCM"), GOOGLE_FCM("FCM"), MEIZU("MEIZU"), VIVO("VIVO"),
    OPPO("OPPO"), UNKNOWN("UNKNOWN");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
