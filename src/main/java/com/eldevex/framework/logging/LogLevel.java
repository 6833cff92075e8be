/*
 * Verbosity levels, declared from no output to the most detailed.
 */
package com.eldevex.framework.logging;

/**
 * Log levels from the least to the most verbose. A message is printed when its level is at or
 * before the configured level and the configured level is not NO_LOG.
 */
public enum LogLevel {
    NO_LOG, ERROR, WARN, INFO, DEBUG
}
