/*
 * Builds the routing request for the "user" module's EditMyInfoActivity. It carries the caller's
 * open-source tag plus three support flags read from ConfigCenter. The flags are read once, when
 * the context constructor runs, so an intent built earlier keeps the values of that moment.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.config.ConfigCenter;

public class EditMyInfoActivityIntent extends AbsModuleIntent {

    public static final String PROGRESS_BAR = "progress_bar";
    public static final String PROGRESS_EDIT = "progress_edit";//进度条内部步骤
    public static final String KEY_OPEN_SOURCE = "KEY_OPEN_SOURCE";//openSource
    public static final String KEY_SUPPORT_SELECT_SCHOOL = "KEY_SUPPORT_SELECT_SCHOOL";
    public static final String KEY_SUPPORT_COUNTRY_INFO = "KEY_SUPPORT_COUNTRY_INFO";
    public static final String KEY_SUPPORT_CITY_INFO = "KEY_SUPPORT_CITY_INFO";

    /**
     * Puts nothing into extras, so none of the keys above is set on this path.
     */
    public EditMyInfoActivityIntent() {
    }

    public EditMyInfoActivityIntent(Context context, String openSource) {
        super(context);
        extras.put(KEY_OPEN_SOURCE, openSource);
        // Each support flag comes from its own ConfigCenter check, called here in order: school,
        // then country, then city.
        extras.put(KEY_SUPPORT_SELECT_SCHOOL, ConfigCenter.Companion.isSupportSelectSchool());
        extras.put(KEY_SUPPORT_COUNTRY_INFO, ConfigCenter.Companion.isSupportCountryInfo());
        extras.put(KEY_SUPPORT_CITY_INFO, ConfigCenter.Companion.isSupportCityInfo());
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "EditMyInfoActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
