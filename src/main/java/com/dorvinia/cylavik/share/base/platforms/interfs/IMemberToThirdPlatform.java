/*
 * Factory that turns one parsed BaseMember config into a ThirdPlatform instance.
 */
package com.dorvinia.cylavik.share.base.platforms.interfs;

import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;

/**
 * 自定义第三方
 */
public interface IMemberToThirdPlatform {
    ThirdPlatform newPlatform(BaseThirdPlatform.BaseMember member);
}
