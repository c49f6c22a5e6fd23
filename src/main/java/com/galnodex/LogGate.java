package com.galnodex;

/*package*/ final class LogGate {

    /** The switch for logcat output, set by the app. */
    static boolean enabled = false;

    /**
     * Gates logcat only: LoggerTest shows LogSink still gets the message while this is false.
     */
    static boolean isEnabled() {
        return enabled;
    }
}
