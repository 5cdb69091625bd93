package com.belretra.citybao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import citybao.stubserver.StubServer;

import com.selbelix.pay.sdk.service.VNBWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the stub server in the test JVM and waits for background work to reach the screen. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() {
        StubServer.start();
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The payment SDK's page view reports each page that it loads as loaded, as a device's WebView does. */
    public static void sdkPagesLoad() {
        shadowOf(VNBWebView.getWebViewInstance(RuntimeEnvironment.getApplication())).performSuccessfulPageLoadClientCallbacks();
    }

    /** The text of the packaged asset that a file:///android_asset/ URL names; throws when it is absent. */
    public static String asset(String url) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(Uri.parse(url).getPath().substring("/android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
