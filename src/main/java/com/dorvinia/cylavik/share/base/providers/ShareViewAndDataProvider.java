package com.dorvinia.cylavik.share.base.providers;

import android.view.View;

import java.util.HashMap;

/**
 * What a share shows and sends: the data for each platform, the in-app share's data, the title and
 * message of the share panel and the view of the edit page. destroy() frees it once the share is over.
 */
public interface ShareViewAndDataProvider {

    HashMap<String, String> getShareData(int platformId);

    HashMap<String, String> getShareDataForCylaVik();

    String getShareTitle();

    String getShareMsg();

    View getEditShareView();

    void destroy();
}
