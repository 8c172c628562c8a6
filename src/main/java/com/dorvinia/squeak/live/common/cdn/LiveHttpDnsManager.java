/*
 * Process-wide cache of resolved CDN hosts keyed by origin host, plus the settings and entry
 * points that drive resolution. requestLiveHttpDns fetches the host list through a presenter whose
 * callback starts a LiveHandleHttpDns round with the stored hosts, pattern and concurrency; that
 * round writes back through addLiveHttpDns and clearLiveHttpDns. Callers pick addresses with
 * getBestIp and report failed URLs through handleUrlRetry.
 */
package com.dorvinia.squeak.live.common.cdn;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.cdn.CDNEventModel;
import com.dorvinia.squeak.live.common.component.LiveHttpDnsComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveHttpDnsManager {
    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * then.
     */
    private static class Holder {
        private static LiveHttpDnsManager INSTANCE = new LiveHttpDnsManager();
    }

    public static LiveHttpDnsManager getInstance() {
        return LiveHttpDnsManager.Holder.INSTANCE;
    }

    private ConcurrentHashMap<String, LiveHttpDns> dnsList = new ConcurrentHashMap<>();
    private LiveHttpDnsPresenter mLiveHttpDnsPresenter;
    private LiveHandleHttpDns mLiveHandleHttpDns;
    private long lastHttpDnsTime = 0;
    private List<LiveHttpDns> mOriginalLiveHttpDns = new ArrayList<>();


    private String mIpRegex;
    private int mConcurrency;

    private CDNEventModel mCDNEventModel = new CDNEventModel();


    /**
     * ConcurrentHashMap rejects null keys, so an entry without originHost throws here.
     */
    public synchronized void addLiveHttpDns(LiveHttpDns dns) {
        dnsList.put(dns.originHost, dns);
    }


    /**
     * Reads the stored host list, pattern and concurrency, so these must be set first; an empty
     * pattern or list makes addTask return early, and a concurrency below 1 makes pool creation
     * throw.
     */
    public void addTaskToHttpDns() {
        if (mLiveHandleHttpDns == null) {
            mLiveHandleHttpDns = new LiveHandleHttpDns();
        }

        mLiveHandleHttpDns.addTask(getOriginalLiveHttpDns(), getIpRegex(), getConcurrency());
    }

    public void clear(){
        // getCDNEventModel recreates the model lazily after this.
        mCDNEventModel = null;
    }

    /**
     * 请求LiveHttpDns
     */
    public void requestLiveHttpDns() {
        if (mLiveHttpDnsPresenter == null) {
            mLiveHttpDnsPresenter = new LiveHttpDnsPresenter(new LiveHttpDnsComponent.IView() {
                @Override
                public void onUpdateData(boolean isEmpty) {
                    // Tasks start before the clear flag is set; the flag is consulted only when
                    // the first host result arrives, and isEmpty is not used.
                    addTaskToHttpDns();
                    if (mLiveHandleHttpDns != null) {
                        mLiveHandleHttpDns.setNeedClear(true);
                    }
                }
            });
        }

        mLiveHttpDnsPresenter.requestLiveHttpDns();
    }

    /**
     * 清理缓存
     */
    public synchronized void clearLiveHttpDns() {
        dnsList.clear();
    }

    /**
     * 获取缓存里的HttpDns
     */
    public synchronized LiveHttpDns getLiveHttpDns(String host) {
        return dnsList.get(host);
    }

    /**
     * 获取HttpDns的集合
     */
    public synchronized Map<String, LiveHttpDns> getLiveHttpDnsMap() {
        // Returns the cache map itself, so caller changes alter the cache.
        return dnsList;
    }

    /**
     * Selects the head of the sorted list, the fastest address, and records it in selectIp.
     */
    public synchronized LiveHttpDns getBestIp(String host) {
        if (dnsList != null) {
            if (dnsList.get(host) != null) {
                LiveHttpDns liveHttpDns = dnsList.get(host);
                if (liveHttpDns.ipBestList != null && liveHttpDns.ipBestList.size() > 0) {
                    liveHttpDns.selectIp = liveHttpDns.ipBestList.get(0);
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHttpDnsManager");
                    LogzTagUtils.i("LiveHttpDns getBestIp url = %s, ipBestList selectIp = %s", host, liveHttpDns.selectIp);
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHttpDnsManager");
                    LogzTagUtils.i("LiveHttpDns getBestIp url = %s, ipBestList = null", host);
                    liveHttpDns.selectIp = null;
                }

                return liveHttpDns;
            }
        }

        return null;
    }

    /**
     * Removes every entry equal to ip from the entry keyed by the second argument, walking
     * backwards so removals do not skip elements.
     */
    public synchronized void deleteBestIp(String ip, String getLiveHttpDns) {
        if (dnsList != null) {
            if (dnsList.get(getLiveHttpDns) != null) {
                LiveHttpDns liveHttpDns = dnsList.get(getLiveHttpDns);
                if (liveHttpDns.ipBestList != null && liveHttpDns.ipBestList.size() > 0) {
                    for (int i = liveHttpDns.ipBestList.size() - 1; i >= 0; i--) {
                        if (liveHttpDns.ipBestList.get(i) != null && liveHttpDns.ipBestList.get(i).equals(ip)) {
                            liveHttpDns.ipBestList.remove(i);
                        }
                    }
                }
            }
        }
    }

    public long getLastHttpDnsTime() {
        return lastHttpDnsTime;
    }

    public void setLastHttpDnsTime(long lastHttpDnsTime) {
        this.lastHttpDnsTime = lastHttpDnsTime;
    }

    public List<LiveHttpDns> getOriginalLiveHttpDns() {
        return mOriginalLiveHttpDns;
    }

    public void setOriginalDateCache(List<LiveHttpDns> liveHttpDns) {
        this.mOriginalLiveHttpDns.clear();
        this.mOriginalLiveHttpDns.addAll(liveHttpDns);
    }

    public void setLastTimeClear() {
        lastHttpDnsTime = 0;
    }

    public String getIpRegex() {
        return mIpRegex;
    }

    public void setIpRegex(String ipRegex) {
        mIpRegex = ipRegex;
    }

    public int getConcurrency() {
        return mConcurrency;
    }

    public void setConcurrency(int concurrency) {
        mConcurrency = concurrency;
    }

    /**
     * When the failed URL's host does not match the IP pattern, or no pattern is set, a new
     * resolution round starts, subject to the 10-second throttle. Otherwise that IP is removed
     * from the entry keyed by the retry URL's host, so the next getBestIp picks the next fastest:
     * [B, C, A] after B fails becomes [C, A].
     */
    public void handleUrlRetry(String errorUrl, String retryUrl) {
        String originHost = LiveHttpDnsUtils.getUrlHost(errorUrl);
        String retryHost = LiveHttpDnsUtils.getUrlHost(retryUrl);
        if (TextUtils.isEmpty(mIpRegex) || TextUtils.isEmpty(originHost) || !originHost.trim().matches(mIpRegex)) {
            addTaskToHttpDns();
        } else {
            deleteBestIp(originHost, retryHost);
        }
    }

    public CDNEventModel getCDNEventModel(){
        if(mCDNEventModel == null){
            mCDNEventModel = new CDNEventModel();
        }

        return mCDNEventModel;
    }
}
