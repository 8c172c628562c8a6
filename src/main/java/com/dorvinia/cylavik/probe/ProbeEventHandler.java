/*
 * Receives the probe's result and Rds reports, each as a JSON string.
 */
package com.dorvinia.cylavik.probe;

public interface ProbeEventHandler {
    void onResult(final String json);
    void onRds(final String json);
}
