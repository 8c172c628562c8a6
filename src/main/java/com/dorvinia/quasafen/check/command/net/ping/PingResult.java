/*
 * Holds the per-packet replies of one ping run against a target and derives summary delay figures
 * from them. addSortedPackages sorts the incoming list ascending by delay and appends it, so the
 * min, max and partial-average methods read positions in the list instead of searching it.
 * Averages and the quartile-style figures count only packets with a successful status and a
 * non-zero delay, while lossRate counts every other entry as lost. toJson gathers every figure
 * into one JSON object, and toString returns that object as text.
 */
package com.dorvinia.quasafen.check.command.net.ping;

import com.dorvinia.quasafen.check.command.bean.CommandStatus;
import com.dorvinia.quasafen.check.parser.JsonSerializable;
import com.dorvinia.socket.network.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 将ping任务得到的desciptor的结果进行统计合并，得到平均时延\时延抖动\最大值\最小值等时延指标
 */

public class PingResult implements JsonSerializable {
    private final static String TAG = "QUASAFEN_CHECK.PingResult";
    private String target; //ping的目标地址
    private long timestamp; //ping的时间戳
    private List<SinglePackagePingResult> pingPackages; //ping的结果

    public PingResult(String target, long timestamp) {
        this.target = target;
        this.timestamp = timestamp;
        // Synchronized wrapper, so single adds and gets from different threads do not interleave
        // on the backing ArrayList.
        this.pingPackages = Collections.synchronizedList(new ArrayList<SinglePackagePingResult>());
    }

    /**
     * A null list empties the stored packages rather than failing; otherwise the given list is
     * sorted in place by sortByDelay and then appended. Returns this so calls can be chained.
     */
    PingResult addSortedPackages(List<SinglePackagePingResult> pingPackageList) {
        if (pingPackageList == null) {
            this.pingPackages.clear();
        } else {
            List<SinglePackagePingResult> singlePackagePingResults = sortByDelay(pingPackageList);
            for (int i = 0; i < singlePackagePingResults.size(); i++) {
                LogUtils.info(TAG, "PingResult sortByDelay:" + singlePackagePingResults.get(i).getDelay());
            }
            this.pingPackages.addAll(singlePackagePingResults);
        }
        return this;
    }

    /**
     * 计算平均时延
     *
     * @return 结果的平均时延(ms)
     */
    public float averageDelay() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }

        int pkgNum = 0; //收包数量
        float avgDelay = 0; //最终结果的时延
        float totalDelay = 0; //所有包的时延之和
        for (SinglePackagePingResult singlePkg : this.pingPackages) {
            // Nulls, failed packets and zero-delay packets are left out; e.g. delays 10, 20 and a
            // failed 0 average to 30 / 2 = 15.
            if (singlePkg != null && singlePkg.getStatus() == CommandStatus.CMD_STATUS_SUCCESSFUL && singlePkg.getDelay() != 0) {
                pkgNum++;
                totalDelay += singlePkg.getDelay();
            }
        }
        // Every entry was excluded, so 0 is returned instead of dividing by zero.
        if (pkgNum == 0) {
            return 0;
        }
        avgDelay = totalDelay / pkgNum;
        return avgDelay;
    }

    /**
     * 计算时延抖动率
     *
     * @return 时延抖动(ms)
     */
    public float getDelayJitter() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }
        int jitterNum = 0; //总抖动次数
        float totalDelay = 0; //每次延迟抖动之和
        float ret = 0;
        // Sums the signed differences of neighbouring entries in delay order, so the total equals
        // last minus first; e.g. 10, 15, 30 gives (5 + 15) / 2 = 10. Entries are taken whatever
        // their status.
        for (int i = 1; i < this.pingPackages.size(); i++) {
            //todo:接收失败的包是否考虑进去，考虑进去后，算时延抖动岂不是乱了？
            totalDelay += this.pingPackages.get(i).getDelay() - this.pingPackages.get(i - 1).getDelay();
            jitterNum++;
        }
        // A single packet gives no pair to compare, so the result is 0.
        if (jitterNum == 0) {
            return 0;
        }
        ret = totalDelay / jitterNum;
        return ret;
    }

    /**
     * 获取最大时延
     */
    public float getMaxDelay() {
        float ret = 0;
        if (this.pingPackages.size() > 0) {
            // Relies on the ascending order from addSortedPackages: the last entry holds the
            // largest delay, whatever its status.
            ret = this.pingPackages.get(this.pingPackages.size() - 1).getDelay();
        }
        return ret;
    }

    /**
     * 获取中位时延
     */
    public float getMedianDelay() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }

        int pkgNum = 0; //收包数量
        float avgDelay = 0; //最终结果的时延
        float totalDelay = 0; //所有包的时延之和
        // Averages the qualifying packets in the lower half of the sorted list; with 5 entries, 5
        // / 2 = 2, so only the two smallest delays are looked at.
        for (int i = 0; i < this.pingPackages.size() / 2; i++) {
            SinglePackagePingResult singlePackagePingResult = this.pingPackages.get(i);
            if (singlePackagePingResult != null && singlePackagePingResult.getStatus() == CommandStatus.CMD_STATUS_SUCCESSFUL && singlePackagePingResult.getDelay() != 0) {
                pkgNum++;
                totalDelay += singlePackagePingResult.getDelay();
            }
        }
        if (pkgNum == 0) {
            return 0;
        }
        avgDelay = totalDelay / pkgNum;
        return avgDelay;
    }

    /**
     * 获取最小时延
     */
    public float getMinDelay() {
        float ret = 0;
        if (this.pingPackages.size() > 0) {
            // The first entry of the ascending list is taken whatever its status.
            ret = this.pingPackages.get(0).getDelay();
        }
        return ret;
    }

    public List<SinglePackagePingResult> getPingPackages() {
        return pingPackages;
    }

    public String getTarget() {
        return target;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取前4分位时延
     *
     * @return 返回tp25时延。
     */
    public float getTp25Delay() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }

        int pkgNum = 0; //收包数量
        float avgDelay = 0; //最终结果的时延
        float totalDelay = 0; //所有包的时延之和
        // Integer division: with fewer than 4 entries the loop never runs and the method returns
        // 0; with 8 entries only the two smallest delays are looked at.
        for (int i = 0; i < this.pingPackages.size() / 4; i++) {
            SinglePackagePingResult singlePackagePingResult = this.pingPackages.get(i);
            if (singlePackagePingResult != null && singlePackagePingResult.getStatus() == CommandStatus.CMD_STATUS_SUCCESSFUL && singlePackagePingResult.getDelay() != 0) {
                pkgNum++;
                totalDelay += singlePackagePingResult.getDelay();
            }
        }
        if (pkgNum == 0) {
            return 0;
        }
        avgDelay = totalDelay / pkgNum;
        return avgDelay;
    }

    /**
     * 获取前3/4分位点时延
     */
    public float getTp75Delay() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }

        int pkgNum = 0; //收包数量
        float avgDelay = 0; //最终结果的时延
        float totalDelay = 0; //所有包的时延之和
        // Multiplies before dividing, so 4 entries give 3 * 4 / 4 = 3 rather than 0; with 6
        // entries 18 / 4 = 4 are looked at.
        for (int i = 0; i < this.pingPackages.size() * 3 / 4; i++) {
            SinglePackagePingResult singlePackagePingResult = this.pingPackages.get(i);
            if (singlePackagePingResult != null && singlePackagePingResult.getStatus() == CommandStatus.CMD_STATUS_SUCCESSFUL && singlePackagePingResult.getDelay() != 0) {
                pkgNum++;
                totalDelay += singlePackagePingResult.getDelay();
            }
        }
        if (pkgNum == 0) {
            return 0;
        }
        avgDelay = totalDelay / pkgNum;
        return avgDelay;
    }

    /**
     * 获取当前的丢包率
     *
     * @return 返回丢包率，范围0-1.0
     */
    public float lossRate() {
        if (this.pingPackages.size() == 0) {
            return 0;
        }
        //错误的或者是无回复的ping包均认为丢包
        float ret = 0;
        int totalPkg = this.pingPackages.size(); //总包量
        int wrongPkg = 0; //错误包量
        for (SinglePackagePingResult singlePkg : this.pingPackages) {
            // Null, non-successful and zero-delay entries all count as lost; e.g. one such entry
            // out of 4 gives 1 / 4 = 0.25.
            if (singlePkg == null || singlePkg.getStatus() != CommandStatus.CMD_STATUS_SUCCESSFUL || singlePkg.getDelay() == 0) {
                wrongPkg++;
            }
        }
        ret = (float) wrongPkg / totalPkg;
        return ret;
    }

    public List<SinglePackagePingResult> sortByDelay(List<SinglePackagePingResult> pingPackageList) {
        // Bubble sort in place on the caller's list, moving the larger delay of each neighbouring
        // pair toward the end on every pass; the same list object is returned. An empty or
        // single-entry list passes through unchanged.
        for (int i = 0; i < pingPackageList.size() - 1; i++) {
            // 内层循环控制比较次数
            // 将大的依次放到后面
            for (int j = 0; j < pingPackageList.size() - 1 - i; j++) {
                float a = pingPackageList.get(j).getDelay();
                float b = pingPackageList.get(j + 1).getDelay();
                if (a > b) {
                    SinglePackagePingResult temp = pingPackageList.get(j);
                    pingPackageList.set(j, pingPackageList.get(j + 1));
                    pingPackageList.set(j + 1, temp);
                }
            }
        }
        return pingPackageList;
    }

    @Override
    public JSONObject toJson() {
        //todo:NetCI相应的处理
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("target", target);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("max_delay", getMaxDelay());
            jsonObject.put("min_delay", getMinDelay());
            jsonObject.put("mean_delay", averageDelay());
            jsonObject.put("median_delay", getMedianDelay());
            jsonObject.put("tp25_delay", getTp25Delay());
            jsonObject.put("tp75_delay", getTp75Delay());
            jsonObject.put("delay_jitter", getDelayJitter());
            jsonObject.put("loss", lossRate());
        } catch (Exception ex) {
            // Failures are only logged, so the returned object may hold just the keys put before
            // the error.
            LogUtils.error(TAG, "toJson error, msg:" + ex.getMessage());
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Recomputes every figure on each call.
        return toJson().toString();
    }
}
