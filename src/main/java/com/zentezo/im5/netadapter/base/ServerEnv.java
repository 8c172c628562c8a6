/*
 * Server environments, each with a numeric code. setValue maps a code back to its constant.
 */
package com.zentezo.im5.netadapter.base;

/**
 * 服务环境
 *
 */
public enum ServerEnv {

    PRODUCT_GLOBAL(1),
    PRODUCT_DOMESTIC(2),
    DOCKER(3),
    PRODUCT_US(4);

    private int value;

    private ServerEnv(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants. An unknown code falls back to PRODUCT_DOMESTIC:
     * setValue(3) gives DOCKER, setValue(9) gives PRODUCT_DOMESTIC.
     */
    public static ServerEnv setValue(int value) {
        for (ServerEnv env : ServerEnv.values()) {
            if (env.getValue() == value) {
                return env;
            }
        }
        return PRODUCT_DOMESTIC;
    }

    public int getValue() {
        return value;
    }

}
