// Stand-in for VideoProcessor (com.hw.videoprocessor), which no registry serves: the members ReportManager and ReportUserDialog call.
package com.hw.videoprocessor;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class VideoUtil {
    /** Index of the first audio (audio true) or video track, -1 when there is none. */
    public static int selectTrack(MediaExtractor extractor, boolean audio) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(audio ? "audio/" : "video/")) {
                return i;
            }
        }
        return -1;
    }
}
