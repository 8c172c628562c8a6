/*
 * Wraps a paged search response: the GIF entries, paging counts with offset, and response status
 * metadata.
 */
package com.dorvinia.squeak.im.im.bean;

import java.util.List;

public class GIPHYObject {
    public List<GIFObject> data;
    public Pagination pagination;
    public Meta meta;

    public class Pagination {
        public int total_count;
        public int count;
        public int offset;
    }

    public class Meta {
        public int status;
        public String msg;
        public String response_id;
    }
}
