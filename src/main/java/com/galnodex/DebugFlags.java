package com.galnodex;

/*package*/ final class DebugFlags {

    /** Whether the built-in core is there. */
    static boolean active = false;
    /** Whether the built-in core is initiated. */
    static boolean ready = false;

    /**
     * Both flags start false; LoggerTest sets the fields directly to change what Logger does.
     */
    static boolean isActive() {
        return active;
    }

    static boolean isReady() {
        return ready;
    }
}
