/*
 * Drives the web-package flow against a local test server. A zip holding one index.html is served
 * at /games/7.zip, and the op 20530 handler replies with a package list that names that zip's URL
 * and the performance id p2. After requestWebPackages the test pumps the main looper until the
 * downloader reports the package present. It then checks that the package is found by its id and
 * that the performance id was stored.
 */
package com.dorvinia.squeak.common.base.manager.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.common.base.manager.download.GameDownloader;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web game packages (op 20530) and their zips, served from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GameConfigManagerTest {

    @Test
    public void theListedPackageIsDownloadedAndUnzipped() throws Exception {
        FileModel.getInstance().initFile(); // as CylaVikCore does at start
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Try-with-resources closes the ZipOutputStream, which writes the archive's central
        // directory; reading the bytes before the close would yield an incomplete zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>dice</html>".getBytes("UTF-8"));
            out.closeEntry();
        }
        LongLinkTestServer.handle("/games/7.zip", request -> new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        // The package URL uses the test server's own port, so the download reaches the
        // /games/7.zip handler registered above.
        ZYCommonModelPtlbuf.WebPackage webPackage = ZYCommonModelPtlbuf.WebPackage.newBuilder().setPackageId(7L)
                .setVersion(3).setName("dice")
                .setPackageUrl("http://127.0.0.1:" + LongLinkTestServer.port() + "/games/7.zip").build();
        LongLinkTestServer.handle("/op/20530", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseWebPackages.newBuilder().setRcode(0).addPackages(webPackage)
                        .setPerformanceId("p2").build().toByteArray())));
        LongLinkTestServer.startProxy();

        GameConfigManager.INSTANCE.requestWebPackages();
        // Polls for up to 20 seconds; each pass idles the main looper so posted callbacks run,
        // then sleeps 20 ms so background work can progress.
        long end = System.currentTimeMillis() + 20_000;
        while (!GameDownloader.INSTANCE.isGameExist(webPackage) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // This is asserted again because the loop also exits on timeout.
        assertTrue(GameDownloader.INSTANCE.isGameExist(webPackage));
        assertEquals("dice", GameConfigManager.INSTANCE.getGameWithType(7L).getName());
        assertEquals("p2", GameConfigManager.INSTANCE.getWebPackagePermanceId());
    }
}
