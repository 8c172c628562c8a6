package com.dorvinia.cylavik.quasafen.service;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The server side of the app's own upload channel on the test server (127.0.0.1): the upload
 * engine sends a file in chunks over op 320, and its finishing request (flag 1) carries the whole
 * file's md5 (and, as the scene reuses its request, the last chunk's bytes again, which are not
 * file data), answered with rcode 3 (the server's check error) if the chunks do not add up to it.
 * The chunks go to received; seen gets "done <upload id>" for the finishing request.
 */
public class ChunkUploadTestServer {

    public final List<String> seen = new CopyOnWriteArrayList<>();
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public ChunkUploadTestServer() {
        LongLinkTestServer.handle("/op/320", request -> {
            try {
                LauUpload.RequestLauAsyncUpload chunk = LauUpload.RequestLauAsyncUpload.parseFrom(request.getBody().readByteArray());
                if (chunk.getFlag() != 1) {
                    received.write(chunk.getBuffer().toByteArray());
                } else {
                    seen.add("done " + chunk.getUploadId());
                }
                int rcode = chunk.getFlag() == 1 && !chunk.getMd5().equals(Md5Util.getBytesMD5String(received.toByteArray())) ? 3 : 0;
                return new MockResponse().setBody(new Buffer().write(LauUpload.ResponseLauAsyncUpload.newBuilder()
                        .setRcode(rcode).setOffset(chunk.getOffset()).setLength(chunk.getLength()).setFlag(chunk.getFlag())
                        .build().toByteArray()));
            } catch (Exception e) {
                seen.add("server " + e);
                return new MockResponse().setResponseCode(500);
            }
        });
    }
}
