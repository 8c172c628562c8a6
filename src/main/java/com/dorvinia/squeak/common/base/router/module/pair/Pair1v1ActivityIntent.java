/*
 * Describes navigation to the "pair" module's "/picks" page. When it is built locally with a
 * remaining count and a pick time, startActivity defers to the base class. When it is built with
 * the no-argument constructor, startActivity first checks whether the 1v1 page is already on top
 * of the stack. If it is, a debug toast is shown; otherwise the loading page is opened.
 */
package com.dorvinia.squeak.common.base.router.module.pair;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;

public class Pair1v1ActivityIntent extends AbsModuleIntent {

    public static final String KEY_REMAIN_COUNT = "KEY_REMAIN_COUNT"; //还有几次机会
    public static final String KEY_PICK_TIME = "KEY_PICK_TIME"; //每次配对的时长
    /**
     * Starts true and is cleared only by the no-argument constructor; startActivity branches on
     * it.
     */
    private boolean mComeFromLocal = true;

    public Pair1v1ActivityIntent(Context context, int remainCount, int pickTime) {
        super(context);
        mExtras.put(KEY_REMAIN_COUNT, remainCount);
        mExtras.put(KEY_PICK_TIME, pickTime);
    }

    @Override
    public void startActivity() {
        if (!mComeFromLocal) {
            //表示页面跳转, Pair1v1ActivityIntent 由 解析数据时生成 此时mComeFromLocal字段为false
            if (ModuleServiceUtil.PairService.module.isPair1v1ActivityInTopStack()) {
                DebugUtil.toast("debug:顶部已是1v1");
            } else {
                NavActivityUtils.startPair1v1LoadingActivity(getContext());
            }
        } else {
            super.startActivity();
        }
    }

    /**
     * Puts no extras and only clears mComeFromLocal, which routes startActivity to the
     * top-of-stack check.
     */
    public Pair1v1ActivityIntent() {
        mComeFromLocal = false;
    }

    @Override
    protected String getModuleName() {
        return "pair";
    }

    @Override
    protected String getPagePath() {
        return "/picks";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
