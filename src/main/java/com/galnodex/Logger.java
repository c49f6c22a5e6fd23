/*
 * Writes messages to Android logcat under one tag and, through the report methods, also forwards
 * them to LogSink. The log methods write to logcat only when LogGate.isEnabled returns true. Each
 * report method first logs locally and then calls LogSink only when DebugFlags is inactive or
 * already ready. When DebugFlags is active but not ready, a fixed warning goes to logcat in place
 * of the LogSink call.
 */
package com.galnodex;

import android.util.Log;

import com.galnodex.dogracing2.Runable;

import java.util.Locale;

@SuppressWarnings("unused")
/*package*/ class Logger {

    /**
     * Cleared to null in several report branches.
     */
    static Object lastSeen = null;

    /**
     * Decoded once when the class is initialised and reused as the logcat tag for every message.
     */
    private static final String logTag = NativeBridge.unscramble(1,
            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{86, 82, 71, 69, 70, 81, 81, 48, 57, 83, 82, 83, 53, 84, 82, 69, 115, 61})}));

    /**
     * Writes nothing when LogGate.isEnabled returns false, and the same gate applies to every log
     * method in this class.
     */
    public static void logInfo(String msg) {
        if (LogGate.isEnabled()) {
            Log.i(logTag, msg);
        }
    }

    public static void logError(String msg, Throwable tr) {
        if (LogGate.isEnabled()) {
            Log.e(logTag, msg, tr);
        }
    }

    /**
     * Truth table for the check: inactive flags forward to LogSink, active and ready forward too,
     * and only active but not ready logs the fixed warning and skips LogSink.
     */
    public static void reportInfo(String msg) {
        logInfo(msg);
        if (!DebugFlags.isActive() || DebugFlags.isReady()) {
            LogSink.info(msg);
        } else {
            lastSeen = null;
            Runable.pull("b");
            logWarning(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50,
                            57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97,
                            87, 70, 48, 90, 87, 81, 61})})));
        }
    }

    public static void reportError(String msg, Throwable tr) {
        logError(msg, tr);
        if (!DebugFlags.isActive() || DebugFlags.isReady()) {
            lastSeen = null;
            // The message and throwable are combined through a decoded format pattern under
            // Locale.US, so the text does not change with the device locale.
            LogSink.error(String.format(Locale.US,
                    NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{74, 55, 78, 88, 77, 54, 80, 71, 74, 121, 80, 105, 86, 122})})), msg, tr));
        } else {
            Runable.pull("b");
            logWarning(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50,
                            57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97,
                            87, 70, 48, 90, 87, 81, 61})})));
        }
    }

    public static void logErrorText(String msg) {
        if (LogGate.isEnabled()) {
            Log.e(logTag, msg);
        }
    }

    public static void logWarningWithError(String msg, Throwable tr) {
        if (LogGate.isEnabled()) {
            Log.w(logTag, msg, tr);
        }
    }

    /**
     * The logcat side uses error level, and LogSink.error receives the text.
     */
    public static void reportErrorText(String msg) {
        // The error is written to logcat before the DebugFlags check, so it shows up there even
        // when LogSink is skipped.
        logErrorText(msg);
        if (!DebugFlags.isActive() || DebugFlags.isReady()) {
            LogSink.error(msg);
            lastSeen = null;
        } else {
            Runable.pull("d");
            logWarning(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50,
                            57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97,
                            87, 70, 48, 90, 87, 81, 61})})));
        }
    }

    public static void reportWarningWithError(String msg, Throwable tr) {
        // The logcat warning includes the throwable, while LogSink receives one string made from
        // the message and throwable with the same decoded pattern as reportError.
        logWarningWithError(msg, tr);
        if (!DebugFlags.isActive() || DebugFlags.isReady()) {
            LogSink.warning(String.format(Locale.US,
                    NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{74, 55, 78, 88, 77, 54, 80, 71, 74, 121, 80, 105, 86, 122})})), msg, tr));
        } else {
            lastSeen = null;
            Runable.pull("d");
            logWarning(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50,
                            57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97,
                            87, 70, 48, 90, 87, 81, 61})})));
        }
    }

    /**
     * Also used by every report method to emit the fixed warning when LogSink is skipped, so that
     * warning depends on LogGate as well.
     */
    public static void logWarning(String msg) {
        if (LogGate.isEnabled()) {
            Log.w(logTag, msg);
        }
    }

    /**
     * Mirrors reportInfo but at warning level on both logcat and LogSink.
     */
    public static void reportWarning(String msg) {
        // The warning reaches logcat first, and LogSink follows only under the same DebugFlags
        // condition as the other report methods.
        logWarning(msg);
        if (!DebugFlags.isActive() || DebugFlags.isReady()) {
            LogSink.warning(msg);
        } else {
            lastSeen = null;
            Runable.pull("f");
            logWarning(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{83, 97, 71, 71, 70, 122, 73, 71, 74, 49, 97, 87, 120, 48, 83, 87, 52, 103, 81, 50,
                            57, 121, 90, 83, 119, 103, 89, 110, 86, 48, 73, 72, 78, 48, 97, 87, 120, 115, 73, 71, 53, 118, 100, 67, 66, 112, 98, 109, 108, 48, 97,
                            87, 70, 48, 90, 87, 81, 61})})));
        }
    }
}
