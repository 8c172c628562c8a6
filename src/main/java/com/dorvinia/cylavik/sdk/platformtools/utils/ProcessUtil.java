package com.dorvinia.cylavik.sdk.platformtools.utils;

/**
 * The process helpers of {@link com.zentezo.component.basetool.common.ProcessUtil}, under the name
 * the platform code imports.
 */
public class ProcessUtil extends com.zentezo.component.basetool.common.ProcessUtil {
}
