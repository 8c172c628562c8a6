// Stand-in for VideoProcessor (com.hw.videoprocessor), which no registry serves: the members ReportManager and ReportUserDialog call.
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

/**
 * Builder of a video re-encode. Re-encoding needs the video codec engine, which this stand-in does
 * not hold: process() throws.
 */
public class VideoProcessor {
    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String output;
        private Integer startTimeMs;
        private Integer endTimeMs;
        private Integer bitrate;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor input(String input) {
            this.input = Uri.parse(input);
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor startTimeMs(int startTimeMs) {
            this.startTimeMs = startTimeMs;
            return this;
        }

        public Processor endTimeMs(int endTimeMs) {
            this.endTimeMs = endTimeMs;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public void process() throws Exception {
            if (input == null || output == null) {
                throw new IllegalArgumentException("input and output are required");
            }
            // Always throws once input and output are set, where the library re-encodes the input
            // into the output file.
            throw new UnsupportedOperationException("no video codec engine to re-encode " + input);
        }
    }
}
