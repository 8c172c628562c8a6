package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.gson.Gson;
import com.zentezo.im5.proto.Common;

import java.util.List;

/**
 * Text forms of request parts for the SDK's logs.
 */
public class Utils {
    private static final Gson GSON = new Gson();

    /**
     * The ranges as "[start-end, ...]", or "null" without a list.
     */
    public static String rangeStr(List<Common.Range> ranges) {
        if (ranges == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ranges.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Common.Range range = ranges.get(i);
            sb.append(range.getStart()).append('-').append(range.getEnd());
        }
        return sb.append(']').toString();
    }

    /**
     * The object as JSON; what Gson cannot write is given by its toString.
     */
    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (RuntimeException e) {
            return String.valueOf(obj);
        }
    }
}
