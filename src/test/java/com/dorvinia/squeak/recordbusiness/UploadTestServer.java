package com.dorvinia.squeak.recordbusiness;

import com.dorvinia.cylavik.quasafen.service.ChunkUploadTestServer;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The server side of the record module's uploads on the test server (127.0.0.1), for its tests:
 * the app's own upload channel (channel type 1, op 320: ChunkUploadTestServer) and the record
 * module's upload asks and saves, which also report to seen ("done <upload id>" comes from the
 * chunk upload's finishing request).
 */
public final class UploadTestServer extends ChunkUploadTestServer {

    /**
     * Answers the identification/PK upload ask (op 21073) with this upload id and result page, on
     * channel 1; seen gets "apply <size> <template> <analysis target>".
     */
    public void answerIdentifyUpload(long uploadId, String resultUrl) {
        LongLinkTestServer.handle("/op/21073", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestUploadRecord ask =
                        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.parseFrom(request.getBody().readByteArray());
                seen.add("apply " + ask.getSize() + " " + ask.getTemplateId() + " " + ask.getAnalysisTargetType());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.newBuilder()
                    .setRcode(0).setUploadId(uploadId).setResultUrl(resultUrl).setChannelType(1)
                    .setKey("take/" + uploadId).setToken("t").setTimeout(60).build().toByteArray()));
        });
    }

    /**
     * Answers a voice post's upload ask (op 21015) for the voice only: the post's trend id and this
     * upload id on channel 1; seen gets "apply <trend> <background size> <voice size>".
     */
    public void answerBottleUpload(long trendId, long uploadId) {
        LongLinkTestServer.handle("/op/21015", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestUploadUserTrendBgAndBottle ask =
                        ZYSoundcardBusinessPtlbuf.RequestUploadUserTrendBgAndBottle.parseFrom(request.getBody().readByteArray());
                seen.add("apply " + ask.getTrendId() + " " + ask.getBgSize() + " " + ask.getBottleSize());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseUploadUserTrendBgAndBottle.newBuilder()
                    .setRcode(0).setTrendId(trendId).setBottleUploadId(uploadId).setBottleKey("bottle/" + uploadId).setBottleToken("t")
                    .setBottleTimeout(60).setChannelType(1).build().toByteArray()));
        });
    }

    /** Answers the save of a voice post (op 21016) with rcode 0; seen gets "save <trend>". */
    public void answerSaveTrend() {
        LongLinkTestServer.handle("/op/21016", request -> {
            try {
                seen.add("save " + ZYSoundcardBusinessPtlbuf.RequestSaveTrend.parseFrom(request.getBody().readByteArray()).getTrendId());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseSaveTrend.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
    }

    /** A take as a recording leaves it: size random bytes in file. */
    public static byte[] writeTake(File file, int size, long seed) throws IOException {
        byte[] take = new byte[size];
        new Random(seed).nextBytes(take);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(take);
        }
        return take;
    }
}
