/*
 * Source-retained annotation holding three int constants, 0 to 2, for send-button states.
 */
package com.dorvinia.squeak.im.im.invitetogroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InviteSendBtnStatus {
    final int STATUS_DISABLE = 0;
    final int STATUS_NORMAL = 1;
    final int STATUS_SENDING = 2;
}
