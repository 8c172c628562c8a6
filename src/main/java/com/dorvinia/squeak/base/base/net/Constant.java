package com.dorvinia.squeak.base.base.net;

/**
 * API Constant accroding to the environment
 */
public class Constant {

    /**
     * Environment codes. The fields are not final, so they can be reassigned at runtime.
     */
    public static int PREALPHA = 1;
    public static int DOCKER = 2;
    public static int PROD = 0;

    /**
     * -1 marks an environment matching none of the codes.
     */
    public static int UNKNOW = -1;
}
