package com.galnodex;

/*package*/ final class CrashState {

    /** While set, CrashReportHandler makes no report and hands each crash to the fallback. */
    static boolean delegate = false;
    static Thread.UncaughtExceptionHandler fallback;

    /** Called at the app's start: the current default handler becomes the fallback. */
    static void install() {
        // Read before the replacement below; in the other order the fallback would be
        // CrashReportHandler itself.
        fallback = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());
    }

    /**
     * The entry is the event, a colon and a space, then the JSON text.
     */
    static void report(String event, String json) {
        Logger.reportErrorText(event + ": " + json);
    }
}
