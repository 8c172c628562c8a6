/*
 * Keeps speed-sorted CDN prefixes in shared static lists and rewrites audio URLs onto them.
 * genHostAndIpList fills the host and IP lists from CdnProfileUtils and derives https copies.
 * buildFinalUrl then picks one candidate by index from the combined priority list.
 * notifyCdnSuccess moves a working host to the front, which changes later candidate order. Before
 * genHostAndIpList runs, the candidates are only the URL's own host and its https form.
 */
package com.dorvinia.cylavik.cdn.checker;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioCdnBuilder {

    public static final String KEY_INDEX = "index";

    public static final String KEY_VERSION = "version";

    public static final String KEY_URL = "url";

    private static List<String> sHostCdnList = new ArrayList<>();

    private static List<String> sIpCdnList = new ArrayList<>();

    private static List<String> sHttpsHostCdnList = new ArrayList<>();

    private static List<String> sHttpsIpCdnList = new ArrayList<>();

    /**
     * Returns the url, version and index to use. A stale version or a negative index restarts at
     * index 0 of the current version, and an index past the end yields a null url with index 0.
     * Example: with current version 5, version 5 and index 2 over five candidates uses entry 2 and
     * keeps index 2, while version 4 uses entry 0.
     */
    @NonNull
    public static Map<String, Object> buildFinalUrl(String url, Long version, int index) {
        Map<String, Object> data = new HashMap<>(3);
        List<String> cdnList = getAllCdnList(url);

        String finalUrl = null;
        long targetVersion = version;
        int targetIndex = index;
        if (version != CdnProfileUtils.sCdnVersion || index < 0) {
            targetVersion = CdnProfileUtils.sCdnVersion;
            targetIndex = 0;
        }
        if (targetIndex < cdnList.size()) {
            String currCdn = cdnList.get(targetIndex);
            finalUrl = CdnProfileUtils.replaceHost(url, currCdn);
        } else {
            targetIndex = 0;
        }
        data.put(KEY_URL, finalUrl);
        data.put(KEY_VERSION, targetVersion);
        data.put(KEY_INDEX, targetIndex);

        return data;
    }

    /**
     * A null or empty sorted list leaves the host and IP lists as they were, and the https lists
     * are rebuilt from those unchanged lists.
     */
    public static void genHostAndIpList() {
        List<String> sortedSpeedCdnList = CdnProfileUtils.getSortedSpeedCdnList();
        splitHostAndIpList(sortedSpeedCdnList, sHostCdnList, sIpCdnList);

        sHttpsHostCdnList.clear();
        sHttpsHostCdnList = toHttps(sHostCdnList);

        sHttpsIpCdnList.clear();
        sHttpsIpCdnList = toHttps(sIpCdnList);
    }

    private static List<String> getAllCdnList(String oldUrl) {
        // 优先级：全量cdns域名 -> 原始头部 -> 全量cdns IP -> 以上各项的https版本
        List<String> allCdnList = new ArrayList<>(sHostCdnList);
        String oldHost = getHost(oldUrl);
        allCdnList.add(oldHost);
        allCdnList.addAll(sIpCdnList);

        allCdnList.addAll(sHttpsHostCdnList);
        allCdnList.addAll(toHttps(Collections.singletonList(oldHost)));
        allCdnList.addAll(sHttpsIpCdnList);

        return allCdnList;
    }

    private static String getHost(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }
        URI oldUri = URI.create(oldUrl);
        if (oldUri == null) {
            return null;
        }
        return oldUri.getScheme() + "://" + oldUri.getHost() + (oldUri.getPort() > 0 ? (":" + oldUri.getPort()) : "") + "/";
    }


    /**
     * Only exact string matches move. The https list is tried only when the host list did not move
     * the target, and nothing happens while sHostCdnList is empty. A malformed URL throws from
     * URI.create and is logged here.
     */
    public static void notifyCdnSuccess(String successUrl) {
        try {
            String target = getHost(successUrl);
            if (TextUtils.isEmpty(target)) {
                return;
            }
            if (sHostCdnList.isEmpty()) {
                return;
            }

            // 主动把success的cdn放到前面去
            if (sHostCdnList.contains(target) && !sHostCdnList.get(0).equals(target)) {
                sHostCdnList.remove(target);
                sHostCdnList.add(0, target);
                LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/AudioCdnBuilder");
                LogzTagUtils.d("success host %s move to top of list", target);
                return;
            }
            if (sHttpsHostCdnList.contains(target) && !sHttpsHostCdnList.get(0).equals(target)) {
                sHttpsHostCdnList.remove(target);
                sHttpsHostCdnList.add(0, target);
                LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/AudioCdnBuilder");
                LogzTagUtils.d("success host %s move to top of list", target);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/cdn/checker/AudioCdnBuilder");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Entries are appended in input order, so each list keeps the speed order.
     */
    private static void splitHostAndIpList(List<String> sortedSpeedCdnList, @NonNull List<String> hostCdnList,
            @NonNull List<String> ipCdnList) {
        if (sortedSpeedCdnList == null || sortedSpeedCdnList.isEmpty()) {
            return;
        }

        hostCdnList.clear();
        ipCdnList.clear();
        for (String cdn : sortedSpeedCdnList) {
            if (CdnProfileUtils.isIpMatchedCdn(cdn)) {
                ipCdnList.add(cdn);
            } else {
                hostCdnList.add(cdn);
            }
        }
    }

    private static List<String> toHttps(@NonNull List<String> hostCdnList) {
        List<String> httpsHostList = new ArrayList<>();
        if (!hostCdnList.isEmpty()) {
            for (String s : hostCdnList) {
                httpsHostList.add(s.replaceFirst("http://", "https://"));
            }
        }
        return httpsHostList;
    }

}
