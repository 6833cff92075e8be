/*
 * Checked exception that TimeFormatter throws when a timestamp is not in the past.
 */
package com.eldevex.brightstamps.modules.util;

public class TimestampException extends Exception {

  public TimestampException(String msg) {
    super(msg);
  }
}
