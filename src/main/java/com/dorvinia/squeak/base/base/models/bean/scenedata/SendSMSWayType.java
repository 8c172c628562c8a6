package com.dorvinia.squeak.base.base.models.bean.scenedata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that tells how the verification code is sent (0: by SMS).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SendSMSWayType {
}
