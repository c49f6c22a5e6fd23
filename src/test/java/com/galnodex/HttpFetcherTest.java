/*
 * Tests HttpFetcher against a local MockWebServer that is started before each test and shut down
 * after it. Each test queues one reply and hands the server's URL to the fetcher.
 */
package com.galnodex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpFetcherTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void downloadBytesReadsTheWholeBody() throws IOException {
        byte[] body = new byte[5000];
        // Bytes run from 0 to 255 and then wrap, e.g. index 300 becomes 44, so a lost, reordered
        // or repeated chunk changes the array.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));

        assertArrayEquals(body, HttpFetcher.downloadBytes(server.url("/file").toString()));
    }

    @Test
    public void downloadBytesRejectsAReplyOtherThan200() {
        // 204 is a success code with no body, so this shows that any status but 200 fails, not
        // only error codes.
        server.enqueue(new MockResponse().setResponseCode(204));

        assertThrows(IOException.class, () -> HttpFetcher.downloadBytes(server.url("/").toString()));
    }

    @Test
    public void fetchHeadersReturnsTheServersHeaders() throws IOException {
        server.enqueue(new MockResponse().setHeader("X-Served-By", "mock"));

        // Each header name maps to a list of its values, here a single value.
        Map headers = HttpFetcher.fetchHeaders(server.url("/").toString());

        assertEquals(List.of("mock"), headers.get("X-Served-By"));
    }
}
