/*
 * Fans every message out to all registered adapters, tagged with a level. The level is passed on
 * and not checked here, so any filtering is up to each adapter.
 */
package com.eldevex.framework.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logger. Messages go to every added adapter; with no adapter nothing is printed.
 */
public final class Logger {

    /**
     * Prints a message; the framework cannot see the platform logger, so the SDK adds one.
     */
    public interface Adapter {
        void log(LogLevel level, String tag, String message, Throwable t);
    }

    // Written on initialisation, read from any thread.
    private static final List<Adapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {}

    public static void addAdapter(Adapter adapter) {
        // Adding the same adapter twice makes it receive every message twice.
        adapters.add(adapter);
    }

    public static void debug(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg, null);
    }

    /**
     * Same as debug.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(LogLevel.ERROR, tag, msg, null);
    }

    public static void logException(Throwable t) {
        // The message is the throwable's toString under the fixed tag Logger, or the text "null"
        // when t is null.
        print(LogLevel.ERROR, "Logger", String.valueOf(t), t);
    }

    private static void print(LogLevel level, String tag, String msg, Throwable t) {
        for (Adapter adapter : adapters) {
            adapter.log(level, tag, msg, t);
        }
    }
}
