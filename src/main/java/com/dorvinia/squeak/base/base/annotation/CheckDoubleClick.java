package com.dorvinia.squeak.base.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的方法，在双击时只响应一次
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CheckDoubleClick {
}
