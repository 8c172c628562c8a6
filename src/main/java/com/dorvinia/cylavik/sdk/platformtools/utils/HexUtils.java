package com.dorvinia.cylavik.sdk.platformtools.utils;

/**
 * The hex helpers of {@link com.zentezo.component.basetool.algorithm.HexUtils}, under the name the
 * platform code imports.
 */
public class HexUtils extends com.zentezo.component.basetool.algorithm.HexUtils {
}
