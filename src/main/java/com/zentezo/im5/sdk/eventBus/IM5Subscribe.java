package com.zentezo.im5.sdk.eventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method that EventBus2 calls for every posted event of the
 * argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IM5Subscribe {
    ThreadType threadType() default ThreadType.POSTING;
}
