package com.melteVan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cms.server.CmsServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: a CMS server stand-in on this machine, with AppConfig pointed at it. */
public final class CmsTestServer {
    public final File root;
    public final CmsServer server;
    private final int port;

    private CmsTestServer(File root) throws IOException {
        this.root = root;
        server = new CmsServer(root);
        port = server.start(0);
        AppConfig.cmsHost = "127.0.0.1:" + port;
    }

    /** A server whose options path answers with the given text. */
    public static CmsTestServer serving(String options) throws IOException {
        CmsTestServer cms = new CmsTestServer(Files.createTempDirectory("cms").toFile());
        cms.answer(options);
        return cms;
    }

    /** The options path answers with this text from now on. */
    public void answer(String options) throws IOException {
        File file = new File(root, "cms/options.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), options.getBytes(StandardCharsets.UTF_8));
    }

    /** The CMS options the app ships (assets/cmsData.xml). */
    public static String appOptions() throws IOException {
        return new String(Files.readAllBytes(new File("src/main/assets/cmsData.xml").toPath()), StandardCharsets.UTF_8);
    }

    private static CmsTestServer forApp;

    /** Once per run: a server answering with the app's own CMS options, and AppConfig pointed at it. */
    public static synchronized void forApp() throws IOException {
        if (forApp == null) {
            forApp = serving(appOptions());
        }
        AppConfig.cmsHost = "127.0.0.1:" + forApp.port;
    }

    /** Runs the main looper, its clock going with the wall's, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
