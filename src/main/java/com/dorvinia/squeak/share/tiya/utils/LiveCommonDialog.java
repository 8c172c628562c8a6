/*
 * Holds only a callback for a clicked share item; its first argument is limited to
 * ShareItemPackageEnum values.
 */
package com.dorvinia.squeak.share.tiya.utils;

import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils;

@Deprecated
public class LiveCommonDialog {

    public interface ClickItemListener {
        void click(@SharePackageSearchUtils.ShareItemPackageEnum String data, String content, String source);
    }
}
