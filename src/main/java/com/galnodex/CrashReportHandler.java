/*
 * Builds a JSON crash report for an uncaught exception and then passes the exception on to a
 * fallback handler. The report holds one object for the crashing thread and an array with one
 * entry per throwable in the cause chain, each entry carrying its stack frames and messages. Every
 * JSON key, and the name the report is filed under, is computed at run time through NativeBridge
 * from an int array. State comes from CrashState: its delegate flag decides whether a report is
 * built at all, and its fallback handler is always called last.
 */
package com.galnodex;

import com.galnodex.dogracing2.Runable;

import org.json.JSONArray;
import org.json.JSONObject;

/*package*/ final class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set to the running handler each time a stack frame is recorded, so it stays null until a
     * report with at least one frame has been built.
     */
    static Object lastHandler = null;

    /**
     * Either hands the crash straight to CrashState.fallback when CrashState.delegate is true, or
     * builds and submits the report first and then calls the same fallback.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (CrashState.delegate) {
            CrashState.fallback.uncaughtException(thread, throwable);
            return;
        }

        // Any Exception thrown while building or submitting the report is swallowed, so the
        // fallback call at the end still runs after a failed report.
        try {
            JSONObject report = new JSONObject();

            // Details of the crashing thread
            JSONObject threadDict = new JSONObject();
            // Each key is decoded from its int array through NativeBridge.intsToBytes,
            // bytesToString and unscramble, and the three thread values go under those keys.
            threadDict.put(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{97, 62, 82, 87, 81, 61})})), thread.getId());
            threadDict.put(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 117, 71, 109, 70, 116, 90, 81, 61, 61})})), thread.getName());
            threadDict.put(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{99, 105, 83, 51, 82, 104, 100, 71, 85, 61})})), thread.getState());
            report.put(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{100, 122, 105, 71, 104, 121, 90, 87, 70, 107})})), threadDict);

            // One entry per throwable in the cause chain
            JSONArray causeArray = new JSONArray();
            // Walks from the thrown exception down through getCause until it returns null, so a
            // throwable caused by one other yields two array entries, the outer one first.
            Throwable current = throwable;
            while (current != null) {
                JSONObject exceptionInfo = new JSONObject();

                // Stack frames of this throwable
                JSONArray traceArray = new JSONArray();
                // Frames are taken in getStackTrace order, innermost call first; a throwable with
                // an empty trace still gets an entry with an empty frame array.
                for (StackTraceElement frame : current.getStackTrace()) {
                    JSONObject frameInfo = new JSONObject();
                    frameInfo.put(NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{89, 105, 121, 50, 120, 104, 99, 51, 77, 61})})), frame.getClassName());
                    // getFileName may return null, and org.json's put with a null value removes
                    // the key, so such a frame has no file entry.
                    frameInfo.put(NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{90, 116, 109, 109, 108, 115, 90, 81, 61, 61})})), frame.getFileName());
                    lastHandler = this;
                    // getLineNumber is negative when the line is unknown, so negative values can
                    // appear in the report.
                    frameInfo.put(NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 118, 109, 71, 108, 117, 90, 81, 61, 61})})), frame.getLineNumber());
                    frameInfo.put(NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 49, 87, 87, 86, 48, 97, 71, 57, 107})})), frame.getMethodName());
                    frameInfo.put(NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 49, 71, 109, 70, 48, 97, 88, 90, 108})})), frame.isNativeMethod());
                    traceArray.put(frameInfo);
                }

                exceptionInfo.put(NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{99, 105, 83, 51, 82, 104, 89, 50, 115, 61})})), traceArray);
                // A null message likewise leaves this key out of the entry, and the same applies
                // to the localized message below.
                exceptionInfo.put(NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 97, 87, 87, 86, 122, 99, 50, 70, 110, 90, 81, 61, 61})})),
                        current.getMessage());
                Runable.pull("uncaughtException");
                exceptionInfo.put(NativeBridge.unscramble(1,
                        NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 107, 48, 71, 57, 106, 89, 87, 120, 112, 101, 109, 86, 107, 88, 50, 49, 108, 99, 51, 78, 104, 90, 50, 85, 61})})),
                        current.getLocalizedMessage());

                causeArray.put(exceptionInfo);
                current = current.getCause();
            }

            report.put(NativeBridge.unscramble(1,
                    NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{89, 50, 71, 50, 70, 49, 99, 50, 86, 122})})), causeArray);

            // The whole report is submitted as one JSON string under a name decoded the same way
            // as the keys.
            CrashState.report(
                    NativeBridge.unscramble(1,
                            NativeBridge.bytesToString(new Object[]{NativeBridge.intsToBytes(new int[]{98, 87, 54, 50, 53, 86, 98, 109, 78, 104, 100, 87, 100, 111, 100, 69, 86, 52, 89, 50, 86, 119, 100, 71, 108, 118, 98, 103, 61, 61})})),
                    report.toString());
        } catch (Exception ignored) {}

        // Reached after a successful report or after a swallowed Exception, so the default crash
        // handling still happens.
        CrashState.fallback.uncaughtException(thread, throwable);
    }
}
