/*
 * Plugs OkHttp into Glide as the loader of GlideUrl models: once registered, the Factory builds
 * loaders that all hold the same Call.Factory, and each load gets a new OkHttpStreamFetcher. The
 * fetcher runs the request on Glide's thread, hands the body stream to Glide and reports the time
 * to the response to SpeedUtil on success only; Glide then calls cleanup to close what loadData
 * opened, and may call cancel from another thread to abort the call.
 */
package com.dorvinia.cylavik.library.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads Glide's http(s) urls with OkHttp and tells SpeedUtil how long each download took.
 */
public class LzOkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public LzOkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, with no scheme check.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the key of the loaded data.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        private static Call.Factory getInternalClient() {
            // Double-checked locking on a volatile field: the first no-argument Factory builds one
            // OkHttpClient and all later ones share it.
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        public Factory() {
            this(getInternalClient());
        }

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new LzOkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final Call.Factory client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody responseBody;
        private volatile Call call;

        OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
            // Timing starts before the call is made and stops once execute returns the response,
            // before any body bytes are read here; e.g. start 1200 and response at 1450 give
            // setCost 250 milliseconds.
            long start = System.currentTimeMillis();
            call = client.newCall(requestBuilder.build());
            try {
                Response response = call.execute();
                // Stored before the success check so that cleanup also closes the body of a failed
                // response.
                responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    // A status outside 200 to 299 or a missing body fails the load with the status
                    // message and code, and no cost is reported.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                SpeedUtil.getInstance().setCost(System.currentTimeMillis() - start);
                long contentLength = responseBody.contentLength();
                // Wrapping with the declared length makes a body that ends early raise an
                // IOException when Glide reads it.
                stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                callback.onDataReady(stream);
            } catch (IOException e) {
                // Network errors and a cancel during execute both end here as a failed load.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Closes the stream and then the body; either may be null when loadData failed early.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // Ignored
            }
            if (responseBody != null) {
                responseBody.close();
            }
        }

        @Override
        public void cancel() {
            // Copied to a local because cancel may run on another thread while loadData sets the
            // field; null means no call has started yet.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide's disk cache strategy that the data came from the network.
            return DataSource.REMOTE;
        }
    }
}
