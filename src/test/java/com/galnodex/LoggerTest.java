/*
 * Checks where Logger sends each message: to logcat under its own tag, read back through
 * Robolectric's ShadowLog, and to LogSink, depending on LogGate and DebugFlags. Each test starts
 * with logging enabled, the core neither active nor ready and LogSink empty, then changes one
 * switch.
 */
package com.galnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    public void reset() {
        LogGate.enabled = true;
        DebugFlags.active = false;
        DebugFlags.ready = false;
        LogSink.entries.clear();
    }

    /** What logcat holds under the tag that Logger computes; the framework logs under others. */
    private static List<LogItem> logcat() throws Exception {
        // logTag is private and static, so reflection reads it with null as the target.
        Field tag = Logger.class.getDeclaredField("logTag");
        tag.setAccessible(true);
        return ShadowLog.getLogsForTag((String) tag.get(null));
    }

    @Test
    public void reportInfoGoesToLogcatUnderLoggersTagAndToLogSink() throws Exception {
        Logger.reportInfo("hello");

        List<LogItem> logs = logcat();
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("hello", logs.get(0).msg);
        assertEquals(List.of("INFO: hello"), LogSink.entries);
    }

    @Test
    public void gateOffKeepsLogcatEmptyButNotLogSink() throws Exception {
        LogGate.enabled = false;

        Logger.reportInfo("hello");

        assertTrue(logcat().isEmpty());
        assertEquals(List.of("INFO: hello"), LogSink.entries);
    }

    @Test
    public void coreActiveButNotReadyWarnsInLogcatInsteadOfLogSink() throws Exception {
        DebugFlags.active = true;

        Logger.reportInfo("hello");

        assertTrue(LogSink.entries.isEmpty());
        // Index 1 means at least two lines under the tag, the second a warning, while LogSink
        // stays empty.
        assertEquals(Log.WARN, logcat().get(1).type);
    }

    @Test
    public void reportErrorKeepsTheThrowableInLogcatAndOneErrorInLogSink() throws Exception {
        Exception error = new Exception("failed");

        Logger.reportError("hello", error);

        // The same Throwable object reaches logcat, not a copy or its text.
        assertSame(error, logcat().get(0).throwable);
        assertEquals(1, LogSink.entries.size());
        // Only the level prefix is checked; the rest of the entry's text is left open.
        assertTrue(LogSink.entries.get(0).startsWith("ERROR: "));
    }
}
