/*
 * Checks the crash path end to end. Each test installs a recording default handler, lets
 * CrashState.install put CrashReportHandler in front of it, then crashes a named thread. The
 * report is expected as one LogSink entry holding the thread name and a JSON object whose single
 * array lists the throwable and then its cause, each with its own array of frames. The recording
 * handler must get the same throwable whether or not a report was made.
 */
package com.galnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {

    /**
     * Written on the crashing thread by the recording handler and read on the test thread after
     * join.
     */
    private final AtomicReference<Throwable> received = new AtomicReference<>();
    /**
     * Built while the test object is constructed, so the cause's stack trace passes through
     * newCause, which the first test looks for in the second frame array.
     */
    private final RuntimeException thrown = new IllegalStateException("boom", newCause());
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void installOverOwnHandler() {
        // Saved so restore can put it back; otherwise the recording lambda or CrashReportHandler
        // would stay the default for later tests in the same JVM.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> received.set(throwable));
        CrashState.delegate = false;
        LogSink.entries.clear();
        // Must follow the setDefault call above, since install takes whatever handler is current
        // at that moment as the fallback.
        CrashState.install();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static Exception newCause() {
        return new Exception("root cause");
    }

    private void crashThread() throws InterruptedException {
        Thread crasher = new Thread(() -> {
            throw thrown;
        }, "crasher");
        crasher.start();
        // The uncaught handler runs on the crasher thread before that thread ends, so join makes
        // sure the report and the fallback have both run before any assertion.
        crasher.join();
    }

    /** The one array among the object's values; the report's keys stay hidden. */
    private static JSONArray arrayIn(JSONObject object) throws JSONException {
        // A JSONObject's key order is not fixed, so this works only while the object holds exactly
        // one array; with two it returns whichever the iterator yields first.
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object value = object.get(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        throw new AssertionError("no array in " + object);
    }

    @Test
    public void reportHoldsThreadAndCauseChainThenFallbackRuns() throws Exception {
        crashThread();

        assertEquals(1, LogSink.entries.size());
        String entry = LogSink.entries.get(0);
        assertTrue(entry.contains("crasher"));
        // CrashState.report puts the event text and ": " before the JSON, so parsing starts at the
        // first brace.
        JSONArray chain = arrayIn(new JSONObject(entry.substring(entry.indexOf('{'))));
        assertEquals(2, chain.length());
        assertTrue(chain.getJSONObject(0).toString().contains("boom"));
        assertTrue(chain.getJSONObject(1).toString().contains("root cause"));
        // The frame count must match the thrown exception's stack trace one to one, so no frame is
        // dropped or merged.
        assertEquals(thrown.getStackTrace().length, arrayIn(chain.getJSONObject(0)).length());
        assertTrue(arrayIn(chain.getJSONObject(1)).toString().contains("newCause"));
        assertSame(thrown, received.get());
    }

    @Test
    public void delegateSkipsTheReport() throws Exception {
        // Set after install; the handler reads it at crash time.
        CrashState.delegate = true;

        crashThread();

        assertTrue(LogSink.entries.isEmpty());
        assertSame(thrown, received.get());
    }
}
