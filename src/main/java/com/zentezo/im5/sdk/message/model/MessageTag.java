package com.zentezo.im5.sdk.message.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type code and flags of an IM5 content class. Flag bits: 1 the message is stored, 2 it counts as
 * unread, 4 it does not update its conversation (with 2: it only raises the unread count).
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int type();

    int flag() default 0;
}
