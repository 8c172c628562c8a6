// Stand-in for android_audio_mixer (zeroonezero.android.audio_mixer), which no registry serves: the members MixAudioFunction calls.
package zeroonezero.android.audio_mixer.input;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/** An audio file or content uri; its length is read from the file's metadata. */
public class GeneralAudioInput extends AudioInput {
    /**
     * Only the uri and length are kept and nothing is decoded, whereas the library's input decodes
     * the track for mixing.
     */
    private final Uri uri;

    public GeneralAudioInput(Context context, Uri uri, Map<String, String> headers) throws IOException {
        super(durationUs(context, uri, headers));
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    private static long durationUs(Context context, Uri uri, Map<String, String> headers) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (headers != null) {
                retriever.setDataSource(uri.toString(), headers);
            } else {
                retriever.setDataSource(context, uri);
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null ? Long.parseLong(ms) * 1000L : 0L;
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + uri, e);
        } finally {
            retriever.release();
        }
    }
}
