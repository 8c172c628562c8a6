/*
 * Aggregates the per-request samples of an HTTP probe into counts, rates, averages and
 * quartile-point figures, then serializes them as JSON. setPingPackages appends the samples and
 * calls pare, which counts connect, request and TLS outcomes first, because the four sort methods
 * use those success counts to know where the 25, 50 and 75 points fall. Each sort method reorders
 * the shared httpPackages list by its own cost and adds up a running total into a field that the
 * matching Avg getter later divides. The getters and toJson only read these fields, so the numeric
 * results stay zero until setPingPackages has run.
 */
package com.dorvinia.quasafen.check.command.net.http;

import com.google.gson.Gson;
import com.dorvinia.quasafen.check.parser.JsonSerializable;
import com.dorvinia.socket.network.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult implements JsonSerializable {

    private static String TAG = "QUASAFEN_CHECK.HttpResult";

    private String target; // 目标 URL

    /**
     * Samples in the order pare last left them in, which ends up sorted by totalCost ascending.
     */
    private List<SinglePackageHttpResult> httpPackages;
    // region 结果
    private int connFailCount;

    /**
     * Sum of connCost over successful connections only, built up in sortByConnCost and divided by
     * connSuccessCount in connCostAvg.
     */
    private long connTotalCost;

    // conn 花费时间 tp25
    private float connCostTp25;

    // conn 花费时间 tp50
    private float connCostTp50;

    // conn 花费时间 tp75
    private float connCostTp75;

    /**
     * Samples whose dnsCost and connCost are both zero, counted in pare.
     */
    private int connReuseCount;

    private int connSuccessCount;

    private int reqFailCount;

    private int reqSuccessCount;

    // dns 总计耗时
    private long dnsTotalCost;

    // dns 花费时间 tp25
    private float dnsCostTp25;

    // dns 花费时间 tp50
    private float dnsCostTp50;

    // dns 花费时间 tp75
    private float dnsCostTp75;

    // request 请求总的消耗
    private long reqTotalCost;

    /**
     * Request figures come from totalCost of successful calls only; like the other Tp fields, each
     * holds the mean of the cheapest quarter, half or three quarters of those samples, not the
     * value of a single sample.
     */
    private float reqCostTp25;
    private float reqCostTp50;
    private float reqCostTp75;

    /**
     * Sums sslCost only over samples that have isSslSuccess set.
     */
    private long sslTotalCost;
    private float sslCostTp25;
    private float sslCostTp50;
    private float sslCostTp75;
    private int sslSuccessCount;

    // endregion

    public HttpResult() {
        httpPackages = new ArrayList<>();
    }

    public HttpResult(String target) {
        this.target = target;
        httpPackages = new ArrayList<>();
    }

    /**
     * Counts outcomes in one pass before any sorting, since each sort method compares its running
     * index with these counts; the last sort, by totalCost, decides the order that getHttpPackages
     * returns.
     */
    private void pare() {
        for (SinglePackageHttpResult singlePackageHttpResult : httpPackages) {
            if (singlePackageHttpResult.isConnSuccess) {
                connSuccessCount++;
            } else {
                connFailCount++;
            }

            if (singlePackageHttpResult.dnsCost == 0 && singlePackageHttpResult.connCost == 0) {
                // conn 时间、dns时间都为0，代表conn reuse
                connReuseCount++;
            }

            if (singlePackageHttpResult.isCallSuccess) {
                reqSuccessCount++;
            } else {
                reqFailCount++;
            }
            if (singlePackageHttpResult.isSslSuccess) {
                sslSuccessCount++;
            }
        }

        // dns排序
        sortByDnsCost();
        // conn 排序
        sortByConnCost();
        // ssl 排序
        sortBySslCost();
        // 请求耗时排序
        sortByReqCost();
    }

    /**
     * Empties the samples and zeroes the connection and request counters; setPingPackages calls it
     * on null, after which pare finds nothing to count or sort.
     */
    private void reset() {
        httpPackages.clear();
        connSuccessCount = 0;
        connFailCount = 0;
        connReuseCount = 0;
        reqFailCount = 0;
        reqSuccessCount = 0;
    }

    /**
     * conn
     */
    private void sortByConnCost() {

        // An empty list leaves the conn totals and Tp fields untouched.
        if (httpPackages.size() <= 0) {
            return;
        }
        // Ascending by connCost; Collections.sort is stable, so samples with equal costs keep the
        // order the DNS sort gave them.
        Collections.sort(httpPackages, (o1, o2) -> {
            long val1 = o1.connCost;
            long val2 = o2.connCost;
            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
            return 0;
        });

        LogUtils.debug(TAG, "sortByConnCost() httpPackages=" + new Gson().toJson(httpPackages));

        // index counts successful samples only, so failed connections add nothing to the total or
        // to the quartile checks, wherever they sort.
        int index = 0;

        for (int i = 0; i < httpPackages.size(); i++) {
            if (httpPackages.get(i).isConnSuccess) {
                index++;
                connTotalCost += httpPackages.get(i).connCost;
                // 找到 25 分位的conn time
                if (index == 1 * connSuccessCount / 4) {
                    connCostTp25 = connTotalCost * 1.0f / index;
                }
                // 找到 50 分位的conn time
                if (index == 1 * connSuccessCount / 2) {
                    connCostTp50 = connTotalCost * 1.0f / index;
                }
                // 找到 75 分为的conn time
                if (index == 3 * connSuccessCount / 4) {
                    connCostTp75 = connTotalCost * 1.0f / index;
                }
            }
        }
    }

    /**
     * 根据 DNS 耗时排序，找到25，50，75 分位点值
     */
    private void sortByDnsCost() {

        if (httpPackages.size() <= 0) {
            return;
        }
        Collections.sort(httpPackages, (o1, o2) -> {
            long val1 = o1.dnsCost;
            long val2 = o2.dnsCost;
            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
            return 0;
        });
        LogUtils.debug(TAG, "sortByDnsCost() httpPackages=" + new Gson().toJson(httpPackages));

        // Unlike conn, request and TLS, DNS uses every sample, and i is zero-based, hence the -1:
        // with 8 samples the checks fire at i 1, 3 and 5, averaging the 2, 4 and 6 smallest
        // dnsCost values.
        for (int i = 0; i < httpPackages.size(); i++) {
            dnsTotalCost += httpPackages.get(i).dnsCost;
            // 找到 25 分位的dns time
            if (i == httpPackages.size() * 1 / 4 - 1) {
                dnsCostTp25 = dnsTotalCost * 1.0f / (i + 1);
            }
            // 找到 50 分位的dns time
            if (i == httpPackages.size() * 1 / 2 - 1) {
                dnsCostTp50 = dnsTotalCost * 1.0f / (i + 1);
            }
            // 找到 75 分为的dns time
            if (i == httpPackages.size() * 3 / 4 - 1) {
                dnsCostTp75 = dnsTotalCost * 1.0f / (i + 1);
            }
        }
    }

    /**
     * request ，最终耗时情况
     */
    private void sortByReqCost() {

        if (httpPackages.size() <= 0) {
            return;
        }
        Collections.sort(httpPackages, (o1, o2) -> {
            long val1 = o1.totalCost;
            long val2 = o2.totalCost;
            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
            return 0;
        });
        LogUtils.debug(TAG, "sortByReqCost() httpPackages=" + new Gson().toJson(httpPackages));

        int index = 0;

        for (int i = 0; i < httpPackages.size(); i++) {
            // Only calls with isCallSuccess contribute, which matches reqSuccessCount as the
            // divisor in reqCostAvg.
            if (httpPackages.get(i).isCallSuccess) {
                index++;
                reqTotalCost += httpPackages.get(i).totalCost;
                // 找到 25 分位的req time
                if (index == 1 * reqSuccessCount / 4) {
                    reqCostTp25 = reqTotalCost * 1.0f / index;
                }
                // 找到 50 分位的req time
                if (index == 1 * reqSuccessCount / 2) {
                    reqCostTp50 = reqTotalCost * 1.0f / index;
                }
                // 找到 75 分为的req time
                if (index == 3 * reqSuccessCount / 4) {
                    reqCostTp75 = reqTotalCost * 1.0f / index;
                }
            }
        }
    }

    /**
     * 根据 TLS/SSL 耗时排序，找到25，50，75 分位点值
     */
    private void sortBySslCost() {

        if (httpPackages.size() <= 0) {
            return;
        }
        Collections.sort(httpPackages, (o1, o2) -> {
            long val1 = o1.sslCost;
            long val2 = o2.sslCost;
            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
            return 0;
        });
        LogUtils.debug(TAG, "sortBySslCost() httpPackages=" + new Gson().toJson(httpPackages));

        int index = 0;

        for (int i = 0; i < httpPackages.size(); i++) {
            // Samples without isSslSuccess add nothing; if none have it, sslSuccessCount is 0 and
            // every TLS figure, sslCostAvg included, stays 0.
            if (httpPackages.get(i).isSslSuccess) {
                index++;
                sslTotalCost += httpPackages.get(i).sslCost;
                // 找到 25 分位的ssl time
                if (index == 1 * sslSuccessCount / 4) {
                    sslCostTp25 = sslTotalCost * 1.0f / index;
                }
                // 找到 50 分位的ssl time
                if (index == 1 * sslSuccessCount / 2) {
                    sslCostTp50 = sslTotalCost * 1.0f / index;
                }
                // 找到 75 分为的ssl time
                if (index == 3 * sslSuccessCount / 4) {
                    sslCostTp75 = sslTotalCost * 1.0f / index;
                }
            }
        }
    }

    /**
     * Divides by successful connections rather than by all samples; returns 0 when none succeeded.
     */
    public float connCostAvg() {
        return connSuccessCount > 0 ? connTotalCost * 1.0f / connSuccessCount : 0;
    }

    public float connCostTp25() {
        return connCostTp25;
    }

    public float connCostTp50() {
        return connCostTp50;
    }

    public float connCostTp75() {
        return connCostTp75;
    }

    public int connFailCount() {
        return connFailCount;
    }

    /**
     * Share of all samples, failed ones included, that pare counted as reused; for example, 3
     * reused out of 10 gives 0.3.
     */
    public float connReuseRate() {
        if (httpPackages.size() > 0) {
            return connReuseCount * 1.0f / httpPackages.size();
        }
        return 0;
    }

    public int connSuccessCount() {
        return connSuccessCount;
    }

    /**
     * The denominator is every sample, so 7 successes out of 10 give 0.7.
     */
    public float connSuccessRate() {
        if (httpPackages.size() > 0) {
            return connSuccessCount * 1.0f / httpPackages.size();
        }
        return 0;
    }

    public float dnsCostAvg() {
        // dns 时间的计算需要全部数据
        return httpPackages.size() > 0 ? dnsTotalCost * 1.0f / httpPackages.size() : 0;
    }

    public float dnsCostTp25() {
        return dnsCostTp25;
    }

    public float dnsCostTp50() {
        return dnsCostTp50;
    }

    public float dnsCostTp75() {
        return dnsCostTp75;
    }

    /**
     * Returns the live list itself, sorted by totalCost after pare; changing it alters the size
     * that the rate getters divide by.
     */
    public List<SinglePackageHttpResult> getHttpPackages() {
        return httpPackages;
    }

    /**
     * Mean totalCost over successful calls; 0 when reqSuccessCount is 0.
     */
    public float reqCostAvg() {
        return reqSuccessCount > 0 ? reqTotalCost * 1.0f / reqSuccessCount : 0;
    }

    public float reqCostTp25() {
        return reqCostTp25;
    }

    public float reqCostTp50() {
        return reqCostTp50;
    }

    public float reqCostTp75() {
        return reqCostTp75;
    }

    public int reqFailCount() {
        return reqFailCount;
    }

    public int reqSuccessCount() {
        return reqSuccessCount;
    }

    /**
     * Counts calls with isCallSuccess, which HttpTask sets only for HTTP 200, over all samples.
     */
    public float reqSuccessRate() {
        if (httpPackages.size() > 0) {
            return reqSuccessCount * 1.0f / httpPackages.size();
        }
        return 0;
    }

    /**
     * Set by callers through setKeepAlive and not written by toJson.
     */
    public boolean isKeepAlive() {
        return isKeepAlive;
    }

    /**
     * Appends to any samples already held rather than replacing them, then recomputes through
     * pare; null instead clears the list and the connection and request counters. Returns this for
     * chaining.
     */
    public HttpResult setPingPackages(List<SinglePackageHttpResult> icmpPackages) {
        if (icmpPackages == null) {
            reset();
        } else {
            this.httpPackages.addAll(icmpPackages);
        }
        this.pare();
        return this;
    }

    /**
     * Averages over TLS successes only.
     */
    public float sslCostAvg() {
        return sslSuccessCount > 0 ? sslTotalCost * 1.0f / sslSuccessCount : 0;
    }

    public float sslCostTp25() {
        return sslCostTp25;
    }

    public float sslCostTp50() {
        return sslCostTp50;
    }

    public float sslCostTp75() {
        return sslCostTp75;
    }

    private boolean isKeepAlive;

    public void setKeepAlive(boolean keepAlive) {
        isKeepAlive = keepAlive;
    }

    @Override
    public JSONObject toJson() {


        // Rates and averages are computed by the getters at call time, while the Tp values are
        // whatever the last pare stored.
        JSONObject http = new JSONObject();
        try {
            http.put("target", target);
            http.put("connSuccessCount", connSuccessCount());
            http.put("connFailCount", connFailCount());
            http.put("connSuccessRate", connSuccessRate());
            http.put("reqSuccessCount", reqSuccessCount());
            http.put("reqFailCount", reqFailCount());
            http.put("reqSuccessRate", reqSuccessRate());

            http.put("dnsCostAvg", dnsCostAvg());
            http.put("dnsCostTp25", dnsCostTp25());
            http.put("dnsCostTp50", dnsCostTp50());
            http.put("dnsCostTp75", dnsCostTp75());

            http.put("connCostAvg", connCostAvg());
            http.put("connCostTp25", connCostTp25());
            http.put("connCostTp50", connCostTp50());
            http.put("connCostTp75", connCostTp75());

            http.put("sslCostAvg", sslCostAvg());
            http.put("sslCostTp25", sslCostTp25());
            http.put("sslCostTp50", sslCostTp50());
            http.put("sslCostTp75", sslCostTp75());

            http.put("reqCostAvg", reqCostAvg());
            http.put("reqCostTp25", reqCostTp25());
            http.put("reqCostTp50", reqCostTp50());
            http.put("reqCostTp75", reqCostTp75());

        } catch (JSONException e) {
            // A failed put leaves only the keys added so far, and that partly filled object is
            // still returned.
            e.printStackTrace();
        }

        return http;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
