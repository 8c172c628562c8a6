/*
 * Holds one network-check response (result code, receipt, expiry and a nested Probe with hosts,
 * protocol, task names and interval) and turns it into org.json output. Both the outer class and
 * Probe build a fresh JSONObject in toJson, writing JSONObject.NULL for any unset reference field;
 * the outer toJson nests the probe's own object, and toString returns that JSON text. The expiry
 * setter turns a relative number of seconds into an absolute epoch-millisecond deadline at the
 * moment it is called, so the stored value depends on when the setter runs.
 */
package com.dorvinia.quasafen.check.api.bean;

import com.dorvinia.quasafen.check.parser.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiGetNetCheckBean implements JsonSerializable {

    /**
     * Probe settings carried inside the response; it serialises itself so the outer toJson can
     * nest it under "probe".
     */
    public static class Probe implements JsonSerializable {

        private long id;
        private String host;
        private String protocol;
        private String vendor;
        private String resource_type;
        private String api_host;
        private String large_file_host;
        private String small_file_host;
        /**
         * Starts as an empty list rather than null, but setTasks can replace it with null, which
         * toJson then writes as JSONObject.NULL.
         */
        private List<String> tasks = new ArrayList<>();
        private long interval;

        public String getApi_host() {
            return api_host;
        }

        public String getHost() {
            return host;
        }

        public long getId() {
            return id;
        }

        public long getInterval() {
            return interval;
        }

        public String getLarge_file_host() {
            return large_file_host;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getResource_type() {
            return resource_type;
        }

        public String getSmall_file_host() {
            return small_file_host;
        }

        public List<String> getTasks() {
            return tasks;
        }

        public String getVendor() {
            return vendor;
        }

        public void setApi_host(String api_host) {
            this.api_host = api_host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setLarge_file_host(String large_file_host) {
            this.large_file_host = large_file_host;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setResource_type(String resource_type) {
            this.resource_type = resource_type;
        }

        public void setSmall_file_host(String small_file_host) {
            this.small_file_host = small_file_host;
        }

        public void setTasks(List<String> tasks) {
            this.tasks = tasks;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        @Override
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                // id and interval are primitives, so they are always written, as 0 when never set.
                object.put("id", id);
                object.put("host", host == null ? JSONObject.NULL : host);
                object.put("protocol", protocol == null ? JSONObject.NULL : protocol);
                object.put("vendor", vendor == null ? JSONObject.NULL : vendor);
                object.put("resource_type", resource_type == null ? JSONObject.NULL : resource_type);
                object.put("api_host", api_host == null ? JSONObject.NULL : api_host);
                object.put("large_file_host", large_file_host == null ? JSONObject.NULL : large_file_host);
                object.put("small_file_host", small_file_host == null ? JSONObject.NULL : small_file_host);
                // tasks is written as the List.toString text, not a JSON array: a list holding a
                // and b becomes the single string "[a, b]".
                object.put("tasks", tasks == null ? JSONObject.NULL : tasks.toString());
                object.put("interval", interval);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    /**
     * Boxed so toJson can tell "never set" (written as JSON null) from a real code.
     */
    protected Integer rCode;

    protected String receipt;

    //  expired_time 转为当前系统时间的时间戳
    protected Long expiredTime;
    protected ApiGetNetCheckBean.Probe probe;

    public Long getExpired_time() {
        return expiredTime;
    }

    public ApiGetNetCheckBean.Probe getProbe() {
        return probe;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Call only after setrCode, because unboxing a null rCode here throws NullPointerException.
     */
    public int getrCode() {
        return rCode;
    }

    //  传入的是秒数，现在转为确定的时间
    public void setExpired_time(Long expired_time) {
        // Example: passing 300 when the clock reads 1,000,000 ms stores 1,000,000 + 300 × 1000 =
        // 1,300,000. A null argument throws NullPointerException on unboxing.
        this.expiredTime = System.currentTimeMillis() + expired_time * 1000L;
    }

    public void setProbe(ApiGetNetCheckBean.Probe probe) {
        this.probe = probe;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setrCode(int rCode) {
        this.rCode = rCode;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("rCode", rCode == null ? JSONObject.NULL : rCode);
            object.put("receipt", receipt == null ? JSONObject.NULL : receipt);
            // The deadline is written as its decimal string, so readers of the JSON get "1300000"
            // rather than a number.
            object.put("expired_time", expiredTime == null ? JSONObject.NULL : expiredTime.toString());
            object.put("probe", probe == null ? JSONObject.NULL : probe.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
