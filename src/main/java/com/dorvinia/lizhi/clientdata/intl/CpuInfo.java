/*
 * Reads a text file line by line and picks out the first line for each of seven CPU fields, plus a
 * count of lines naming a processor. collectCpuInfo first fills a HashMap through setInMap for
 * every line, then copies the seven fields into a CobubJSON through setInJson, writing "null" for
 * any field never found.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.text.TextUtils;

import com.dorvinia.lizhi.clientdata.intl.util.Base16;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CpuInfo {

    /**
     * A missing or empty field is written as the text "null", so all seven keys always appear once
     * parsing reaches this stage.
     */
    private void setInJson(JSONObject dlci, HashMap<String, String> cpuInfoKv, String key) {
        String value = cpuInfoKv.get(key);
        if (TextUtils.isEmpty(value)) {
            value = "null";
        }

        try {
            dlci.put(key, value);
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/CpuInfo");
            LogzTagUtils.d(e);
        }
    }

    /**
     * The first line that matches wins, because later lines are skipped once the key exists.
     * Matching lowercases the line and looks for cmpKey anywhere in it, and the value is
     * everything after the first colon. With no colon, indexOf gives -1, so the whole line is
     * stored.
     */
    private void setInMap(HashMap<String, String> cpuInfoKv, String itemString, String key, String cmpKey) {
        if (TextUtils.isEmpty(itemString)) {
            return;
        }

        if (cpuInfoKv.containsKey(key)) {
            return;
        }

        if (itemString.toLowerCase().contains(cmpKey)) {
            try {
                int index = itemString.indexOf(':') + 1;
                cpuInfoKv.put(key, itemString.substring(index));
            } catch (Exception ex) {
                LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/CpuInfo");
                LogzTagUtils.d(ex);
            }
        }
    }

    JSONObject collectCpuInfo() {
        JSONObject dlci = new CobubJSON();
        BufferedReader in = null;
        try {
            String filePath = Base16.decode("d08f8d909cd09c8f8a96919990");
            in = new BufferedReader(new FileReader(filePath));
            HashMap<String, String> cpuInfoKv = new HashMap<String, String>();
            String itemString = null;
            int cpu_count = 0;
            while ((itemString = in.readLine()) != null) {
                setInMap(cpuInfoKv, itemString, "processor", "processor");
                setInMap(cpuInfoKv, itemString, "vendor_id", "vendor_id");
                setInMap(cpuInfoKv, itemString, "model_name", "model name");
                // "model" also matches "model name" lines, so if a "model name: X" line comes
                // first, model takes the value " X" as well.
                setInMap(cpuInfoKv, itemString, "model", "model");
                setInMap(cpuInfoKv, itemString, "hardware", "hardware");
                setInMap(cpuInfoKv, itemString, "revision", "revision");
                setInMap(cpuInfoKv, itemString, "serial", "serial");

                // Case-sensitive and counted on every line containing the word, so each
                // "processor" line adds one.
                if (!TextUtils.isEmpty(itemString) && itemString.contains("processor")) {
                    ++cpu_count;
                }
            }

            setInJson(dlci, cpuInfoKv, "processor");
            setInJson(dlci, cpuInfoKv, "vendor_id");
            setInJson(dlci, cpuInfoKv, "model_name");
            setInJson(dlci, cpuInfoKv, "model");
            setInJson(dlci, cpuInfoKv, "hardware");
            setInJson(dlci, cpuInfoKv, "revision");
            setInJson(dlci, cpuInfoKv, "serial");
            dlci.put("cpu_count", cpu_count);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dlci;
    }

}
