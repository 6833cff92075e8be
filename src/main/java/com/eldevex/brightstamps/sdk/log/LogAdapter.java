/*
 * Sends framework log calls to android.util.Log and drops those beyond the level chosen at
 * construction.
 */
package com.eldevex.brightstamps.sdk.log;

import android.util.Log;

import com.eldevex.framework.logging.LogLevel;
import com.eldevex.framework.logging.Logger;

/**
 * Prints the framework log through android.util.Log, up to the configured level.
 */
public class LogAdapter implements Logger.Adapter {

    private final LogLevel logLevel;

    public LogAdapter(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void log(LogLevel level, String tag, String message, Throwable t) {
        // This relies on LogLevel declaration order: a level declared after the configured one is
        // dropped, and a configured NO_LOG drops everything.
        if (logLevel == LogLevel.NO_LOG || level.compareTo(logLevel) > 0) {
            return;
        }
        switch (level) {
            case ERROR:
                Log.e(tag, message, t);
                break;
            case WARN:
                Log.w(tag, message, t);
                break;
            case INFO:
                Log.i(tag, message, t);
                break;
            // Every level other than ERROR, WARN and INFO is printed as debug.
            default:
                Log.d(tag, message, t);
                break;
        }
    }
}
