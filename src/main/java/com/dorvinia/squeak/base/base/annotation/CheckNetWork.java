package com.dorvinia.squeak.base.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的方法，在运行前会检查是否有可用的网络
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CheckNetWork {
}
