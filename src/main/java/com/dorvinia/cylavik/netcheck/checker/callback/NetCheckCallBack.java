package com.dorvinia.cylavik.netcheck.checker.callback;

import com.dorvinia.cylavik.netcheck.checker.model.CheckAddressBean;

import org.json.JSONObject;

/**
 * Callbacks for one check run: the address list, start, per-target progress, each result, switches
 * between CHECK_TYPE_* phases, and loss of network. Progress carries the check kind as a
 * NET_CHECK_TYPE_* int, while onSuccess and onFailed carry it as a String. The constants are
 * implicitly public static final.
 */
public interface NetCheckCallBack {
    /**
     * 加载所有检测的地址
     */
    void loadCheckAddressBean(CheckAddressBean checkAddressBean, String errorInfo);

    /**
     * 检测开始
     */
    void onStart();

    /**
     * 网络检测进度
     *
     * @param checkType   网络检测和cdn检测
     * @param obj         当前检测的类
     * @param netCheckType 检测的类型，http还是tcp还是sl
     * @param total       总共检测的地址
     * @param current     当前检测的地址
     */
    void netCheckProgress(int checkType, Object obj, int netCheckType, int total, String current);

    /**
     * 检测成功
     *
     * @param obj         当前检测的类
     * @param text        检测结果
     * @param netCheckType 检测的类型，http还是tcp还是sl
     */
    void onSuccess(JSONObject obj, String text, String netCheckType);

    /**
     * 检测失败
     *
     * @param obj         当前检测的类
     * @param e           抛出的异常
     * @param netCheckType 检测的类型，http还是tcp还是sl
     */
    void onFailed(JSONObject obj, Exception e, String netCheckType);

    /**
     * 检测切换
     *
     * @param checkType 网络检测和cdn检测
     * @param text      检测切换文本提示，外部可自定义提示语
     */
    void onCheckTypeChange(int checkType, String text);

    /**
     * 断网
     */
    void onNetDisconn(String error);

    /**
     * 检测网络类型
     */
    int CHECK_TYPE_NET = 0;
    /**
     * 请求后端校验设备ip等
     */
    int CHECK_TYPE_DEVICE = 1;
    /**
     * 自身网络检测
     */
    int CHECK_TYPE_CDN = 2;


    /**
     * 自身网络检测类型-HTTP
     */
    int NET_CHECK_TYPE_HTTP = 0;
    /**
     * 自身网络检测类型-TCP
     */
    int NET_CHECK_TYPE_TCP = 1;
    /**
     * 自身网络检测类型-SSL
     */
    int NET_CHECK_TYPE_SSL = 2;
    /**
     * 自身网络检测类型-TraceRoute
     */
    int NET_CHECK_TYPE_TRACEROUTE = 3;
    /**
     * 自身网络检测类型-dnsResolve
     */
    int NET_CHECK_TYPE_RESOLVE = 4;

    /**
     * 自身网络检测类型-AppDnsResolve
     */
    int NET_CHECK_TYPE_APPDNS = 5;
    /**
     * 自身网络检测类型-Ping
     */
    int NET_CHECK_TYPE_PING = 5;

}
