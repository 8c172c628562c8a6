package com.zentezo.quasafen.lthrift.utils;

/**
 * Shared names of the lthrift module.
 */
public class Comm {
    public static final String TAG_PRE = "QUASAFEN_LTHRIFT";
}
