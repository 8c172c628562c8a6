/*
 * Maps a config member to a share platform by its numeric id, taking both kinds of platform from
 * the shared SharePlatformContainer.
 */
package com.dorvinia.cylavik.share.platform;

import com.dorvinia.cylavik.share.base.containers.SharePlatformContainer;
import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;

public class DefaultMemberToThirdPlatform implements IMemberToThirdPlatform {
    @Override
    public ThirdPlatform newPlatform(BaseThirdPlatform.BaseMember member) {
        int id = member.id;
        // Id 33 yields the Fb platform and the seven listed ids the Google one, both with a second
        // argument of 0; any other id returns null, which loadThirdPlatformsFromMember treats as
        // unsupported and skips.
        switch (id) {
            case 33: {
                return SharePlatformContainer.getContainer().getFbPlatform(member, 0);
            }
            case 1:
            case 5:
            case 6:
            case 32:
            case 22:
            case 23:
            case 24: {
                return SharePlatformContainer.getContainer().getGooglePlatform(member, 0);
            }
            default: {
                return null;
            }
        }
    }
}
