/*
 * Holds one animated-image entry from a search result list, with public snake_case fields that
 * mirror the keys of a JSON payload and nested classes for its renditions and analytics links. It
 * also serves as a list item, where getItemType gives every instance the same view type. The class
 * sets no field itself except the default of is_sticker, so every other value comes from whoever
 * fills it.
 */
package com.dorvinia.squeak.im.im.bean;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;

public class GIFObject implements MultiItemEntity {
    public String type;
    public String id;
    public String slug;
    public String url;
    public String bitly_gif_url;
    public String embed_url;
    public String username;
    public String source;
    public String rating;
    public String content_url;
    public String source_tld;
    /**
     * Kept as an int flag that stays 0 when nothing assigns it; every other field, including
     * images and analytics, defaults to null.
     */
    public int is_sticker = 0;
    public String import_datetime;
    public String trending_datetime;
    public String analytics_response_payload;
    public Images images;
    public String title;
    public Analytics analytics;

    /**
     * Always 0, so a multi-type adapter shows every GIF with one layout; a second layout would
     * need a different value here.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing GIFObject; it holds one
     * URL each for the load, click and send events, and any of the three may be null.
     */
    class Analytics {
        public OnLoad onload;
        public OnClick onClick;
        public OnSend onsend;

        class OnLoad {
            public String url;
        }

        class OnClick {
            public String url;
        }

        class OnSend {
            public String url;
        }
    }

    /**
     * Groups the size variants of the same image, one object per rendition key, and any of them
     * may be null. Every dimension and byte size is stored as a String, so callers must parse it
     * before doing arithmetic.
     */
    public class Images {
        public DownsizedLarge downsized_large;
        public Original original;
        public FixedWidth fixed_width;
        public FixedHeight fixed_height;
        public FixedWidthSmall fixed_width_small;
        public FixedHeightSmall fixed_height_small;
        public DownsizedMedium downsized_medium;
        public FixedWidthDownSampled fixed_width_downsampled;
        public PreviewWebp preview_webp;
        public Preview preview;
        public FixedHeightDownSampled fixed_height_downsampled;
        public FixedHeightStill fixed_height_still;
        public PreviewGif preview_gif;

        public class DownsizedLarge {
            public String height;
            public String size;
            public String url;
            public String width;
        }

        public class PreviewWebp {
            public String height;
            public String size;
            public String url;
            public String width;
        }

        /**
         * The richest rendition: besides the GIF url it may carry mp4 and webp variants with their
         * own sizes, a frame count and a hash.
         */
        public class Original {
            public String height;
            public String size;
            public String frames;
            public String mp4;
            public String webp;
            public String mp4_size;
            public String webp_size;
            public String hash;
            public String url;
            public String width;
        }

        /**
         * The fixed width, fixed height and small variants share this shape of GIF url plus mp4
         * and webp alternatives; the downsampled variants below drop the mp4 pair.
         */
        public class FixedWidth {
            public String width;
            public String height;
            public String size;
            public String url;
            public String mp4_size;
            public String mp4;
            public String webp_size;
            public String webp;
        }

        public class FixedHeight {
            public String width;
            public String height;
            public String size;
            public String url;
            public String mp4_size;
            public String mp4;
            public String webp_size;
            public String webp;
        }

        public class FixedWidthSmall {
            public String width;
            public String height;
            public String size;
            public String url;
            public String mp4_size;
            public String mp4;
            public String webp_size;
            public String webp;
        }

        public class FixedHeightSmall {

            public String height;
            public String size;
            public String url;
            public String width;
            public String mp4_size;
            public String mp4;
            public String webp_size;
            public String webp;
        }

        public class DownsizedMedium {
            public String height;
            public String size;
            public String url;
            public String width;
        }

        public class FixedWidthDownSampled {

            public String height;
            public String size;
            public String url;
            public String width;
            public String webp_size;
            public String webp;

        }

        /**
         * Unlike the other renditions, this one has no url or size field, only an mp4 link and its
         * size.
         */
        public class Preview {

            public String height;
            public String mp4;
            public String mp4_size;
            public String width;
        }

        public class FixedHeightDownSampled {
            public String height;
            public String size;
            public String url;
            public String width;
            public String webp_size;
            public String webp;

        }

        /**
         * A still frame: a plain url with its dimensions and size, with no mp4 or webp
         * alternative.
         */
        public class FixedHeightStill {
            public String height;
            public String size;
            public String url;
            public String width;

        }

        public class PreviewGif {
            public String height;
            public String size;
            public String url;
            public String width;
        }
    }
}
