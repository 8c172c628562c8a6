package com.dorvinia.squeak.login_tiya.bean;

import com.dorvinia.squeak.common.base.event.GetInvitationInfoEvent;

/**
 * One page of the older sign-in page's banner: a default page (by its place in the loop) or the
 * inviter's page when invitation info is set.
 */
public class LoopBean {

    /** The default page's place in the loop; -1 for the inviter's page. */
    public int index = -1;

    /** The inviter's name and portrait; null on a default page. */
    public GetInvitationInfoEvent invitationInfo;

    public static LoopBean getLoopData(int index) {
        LoopBean bean = new LoopBean();
        bean.index = index;
        return bean;
    }
}
