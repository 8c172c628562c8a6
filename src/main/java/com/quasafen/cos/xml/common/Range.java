/*
 * Holds a byte range and formats it as an HTTP Range header value.
 */
package com.quasafen.cos.xml.common;

/**
 * <p>
 * Range信息
 */
public class Range {

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public Range(long start) {
        this(start, -1);
    }

    private long start;
    private long end;


    public long getEnd() {
        return end;
    }

    /**
     * Range(0, 99) gives "bytes=0-99". Range(100) stores end -1, which leaves the end blank:
     * "bytes=100-".
     */
    public String getRange() {
        return String.format("bytes=%s-%s", start, end == -1 ? "" : String.valueOf(end));
    }

    public long getStart() {
        return start;
    }


}
