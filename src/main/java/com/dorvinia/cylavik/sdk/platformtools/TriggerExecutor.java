package com.dorvinia.cylavik.sdk.platformtools;

/**
 * The work of a {@link Trigger}; a looping trigger goes on while it returns true.
 */
public interface TriggerExecutor {
    boolean execute();
}
