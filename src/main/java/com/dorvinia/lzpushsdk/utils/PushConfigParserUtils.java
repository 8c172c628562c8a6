/*
 * Turns the app's push configuration JSON into a PushAppConfig and uses it to choose the channel
 * to initialize and the list of spare channels. getPushType starts from the device's own channel
 * from DeviceUtils and checks it with enablePushType. If that channel is disabled, it falls back
 * to the configured default channel and returns PushType.PUSH_TYPE_NONE when the default is also
 * unusable. A null config leaves the device channel in effect and yields no spare list.
 */
package com.dorvinia.lzpushsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.lzpushsdk.bean.PushAppConfig;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 配置解析工具
 */
public class PushConfigParserUtils {

    private static final String TAG = "PushConfigParser";

    /**
     * 把配置json解析成对象
     */
    public static PushAppConfig parserAppConfig(String result) {
        try {
            // Empty or null input returns null without invoking Gson, and any parse exception is
            // logged and also returns null, so callers must handle a null config.
            if (TextUtils.isEmpty(result)) {
                PushLogzUtil.logW(TAG,"没用配置appConfig");
                return null;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<PushAppConfig>(){}.getType();
            PushAppConfig appConfig = gson.fromJson(result, type);
            PushLogzUtil.logD(TAG, result);
            PushLogzUtil.logI(TAG, appConfig.toString());
            return appConfig;
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
        return null;
    }

    /**
     * 判断该渠道是否启用
     * @return 渠道配置的enable值，未配置时为1；0 为不启用
     */
    private static int enablePushType(PushAppConfig appConfig, int pushType) {
        // Starts at 1, so a missing config, a missing channel section or a channel id not matched
        // below counts as enabled; only an explicit 0 disables a channel.
        int enable = 1;
        if (appConfig != null) {
            if (pushType == PushType.PUSH_TYPE_GETUI) {
                if (appConfig.getGetui() != null) {
                    enable = appConfig.getGetui().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_VIVO) {
                if (appConfig.getVivo() != null) {
                    enable = appConfig.getVivo().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_OPPO) {
                if (appConfig.getOppo() != null) {
                    enable = appConfig.getOppo().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_HUAWEI) {
                if (appConfig.getHuawei() != null) {
                    enable = appConfig.getHuawei().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_MEIZU) {
                if (appConfig.getMeizu() != null) {
                    enable = appConfig.getMeizu().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_GOOGLE) {
                if (appConfig.getGoogle() != null) {
                    enable = appConfig.getGoogle().getEnable();
                }
            } else if (pushType == PushType.PUSH_TYPE_XIAOMI) {
                if (appConfig.getXiaomi() != null) {
                    enable = appConfig.getXiaomi().getEnable();
                }
            }
        }
        return enable;
    }

    /**
     * 获取 该手机使用的渠道
     */
    public static int getPushType(PushAppConfig appConfig) {
        //该手机对应的渠道
        int pushType = DeviceUtils.getPhoneModel();

        if (appConfig != null) {
            if (enablePushType(appConfig, pushType) == 0) {
                //是否启用该渠道,如果没启用就使用默认的渠道
                pushType = appConfig.getDefaultChanel();
                PushLogzUtil.logW(TAG, DeviceUtils.getPhoneName(DeviceUtils.getPhoneModel()) + "没有启用，开始启用默认配置 " + DeviceUtils.getPhoneName(pushType));
                //如果没启用默认渠道，就返回不初始化
                if (pushType == 0 || enablePushType(appConfig, pushType) == 0) {
                    PushLogzUtil.logW(TAG, DeviceUtils.getPhoneName(pushType) + ",也没有启用");
                    pushType = PushType.PUSH_TYPE_NONE;
                }
            }
        }
        return pushType;
    }

    /**
     * 获取备用推送渠道列表
     */
    public static int[] getSparePushTypes(PushAppConfig appConfig) {
        if (appConfig != null) {
            List<Integer> integerList = appConfig.getSpareChanel();
            if (integerList != null) {
                // Copies the boxed list into a primitive array of the same order and length. An
                // empty list gives an empty array, while a missing config or list gives null.
                int[] spareChanels = new int[integerList.size()];
                for (int i = 0; i < integerList.size(); i++) {
                    spareChanels[i] = integerList.get(i);
                }
                return spareChanels;
            }
        }
        return null;
    }
}
