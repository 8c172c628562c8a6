/*
 * Throws IllegalArgumentException when the condition is false, with the message built by
 * String.format(message, args).
 */
package com.dorvinia.squeak.base.base.utils;

class Validate {
    static void checkArgument(boolean value, String message, Object... args) {
        if (!value) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
