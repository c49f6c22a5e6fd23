package com.galnodex;

import java.util.ArrayList;
import java.util.List;

/*package*/ final class LogSink {

    /** Each message with its level, in the order received. */
    static final List<String> entries = new ArrayList<>();

    /**
     * Each entry is the level, a colon and a space, then the message: info("hi") adds "INFO: hi".
     */
    static void info(String msg) {
        entries.add("INFO: " + msg);
    }

    static void warning(String msg) {
        entries.add("WARNING: " + msg);
    }

    static void error(String msg) {
        entries.add("ERROR: " + msg);
    }
}
