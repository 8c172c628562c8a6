package com.zentezo.im5.agent.common;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * IM中提供的统计接口
 */
public interface IAnalysis {
    /**
     * 初始化统计SDK。
     *
     * @param context
     */
    void init(Context context);

    /**
     * 该方法配置SDK参数。
     *
     * @param bundle
     */
    void setParms(Bundle bundle);

    /**
     * 使用onEvent方法统计自定义事件的发生次数
     *
     * @param context
     * @param id      表示事件ID
     */
    void onEvent(Context context, String id);

    /**
     * 使用onEvent方法统计自定义事件的发生次数
     *
     * @param context
     * @param id      表示事件ID
     * @param label   Label标签
     */
    void onEvent(Context context, String id, String label);

    /**
     * 当Activity界面开始展现时调用onActivityResume方法，同时，与之配对，在界面停止展现时调用onActivityPause方法。
     *
     * @param context
     * @param classname 被统计活动界面的类名
     */
    void onActivityResume(Context context, String classname);

    /**
     * 当Activity界面开始展现时调用onActivityResume方法，同时，与之配对，在界面停止展现时调用onActivityPause方法。
     *
     * @param context
     * @param classname 被统计活动界面的类名
     */
    void onActivityPause(Context context, String classname);

    /**
     * 当Fragment界面开始展现时调用onFragmentResume()方法，同时，与之配对，在界面停止展现时调用onFragmentPause()方法。
     *
     * @param context
     * @param fragment
     * @param classname
     */
    void onFragmentResume(Context context, Fragment fragment, String classname);

    /**
     * 当Fragment界面开始展现时调用onFragmentResume()方法，同时，与之配对，在界面停止展现时调用onFragmentPause()方法。
     *
     * @param context
     * @param fragment
     * @param classname
     */
    void onFragmentPause(Context context, Fragment fragment, String classname);

    /**
     * 手动发送产生的缓存日志
     */
    void postCacheDataToServer(Context context);


}
