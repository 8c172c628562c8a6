// Stand-in for the IM5 SDK's bundled copy of Gson (com.zentezo.im5.gson.annotations.SerializedName): names the
// JSON key of a field; com.zentezo.im5.gson.Gson reads it.
package com.zentezo.im5.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String value();
}
