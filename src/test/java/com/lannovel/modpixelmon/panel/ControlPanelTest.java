/*
 * Exercises ControlPanel against a local JDK HttpServer bound to the host, port and path of
 * pageControlPanel. fetch runs the task, blocks until it ends, idles the main looper and returns
 * what the delegate got. The cases cover text between #JSON# markers, no server, and a page
 * without markers.
 */
package com.lannovel.modpixelmon.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannovel.modpixelmon.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    /**
     * Sentinel value, so a delegate that is never called fails assertNull instead of passing as
     * null.
     */
    private Object fetched = "not handed on";

    /** Serves page at the address that pageControlPanel names. */
    public static HttpServer serve(String page) throws IOException {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.pageControlPanel));
        // The URL needs an explicit port: getPort() gives -1 otherwise, which InetSocketAddress
        // rejects.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private Object fetch() throws Exception {
        ControlPanel controlPanel = new ControlPanel(RuntimeEnvironment.getApplication());
        controlPanel.delegate = output -> fetched = output;
        // get() waits for the background step; the idle then delivers the delegate callback.
        controlPanel.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        return fetched;
    }

    @Test
    public void handsOnTheTextBetweenTheFirstTwoMarkers() throws Exception {
        // Only the JSON between the two markers is expected; "dropped" after the second marker is
        // cut.
        HttpServer server = serve("<p>panel #JSON#{\"activateAds\":\"yes\"}#JSON# dropped</p>");
        try {
            assertEquals("{\"activateAds\":\"yes\"}", fetch());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void handsOnNullWhenNothingAnswers() throws Exception {
        // No server is started here, so the connection fails.
        assertNull(fetch());
    }

    @Test
    public void handsOnNullWhenThePageHasNoMarker() throws Exception {
        HttpServer server = serve("<p>Down for maintenance</p>");
        try {
            assertNull(fetch());
        } finally {
            server.stop(0);
        }
    }
}
