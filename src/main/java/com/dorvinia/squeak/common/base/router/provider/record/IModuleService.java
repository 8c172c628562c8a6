/*
 * Declares record-module operations reached through the router: finishing analysis flows on a
 * BaseActivity with a navigation flag, managing re-release news by long id, and building Intents
 * that callers start themselves.
 */
package com.dorvinia.squeak.common.base.router.provider.record;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;

import java.util.List;

public interface IModuleService extends IBaseService {
    void finishPkAnalysis(BaseActivity baseActivity, boolean navigateToCharts);

    void finishAnalysis(BaseActivity baseActivity, boolean navigateToVoicePrint);

    void reReleaseNews(long newsId);

    void removeNews(long news_id);

    /**
     * Returns MyVoiceNews database entities as a List.
     */
    List<MyVoiceNews> getReReleaseNews();

    Intent getVoiceIdentifyActivityIntent(Context context, boolean needGoBackTakeActivity);

    /**
     * Takes a file name String rather than an id, unlike the news methods.
     */
    Intent getVoiceIdnetifyResultActivityIntent(Context context, String fileName);

    void finishActivityTaskPkResultActivity();
}
