package com.eldevex.brightstamps.modules.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.eldevex.brightstamps.jjy.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatter date (timestamp) to user readable label.
 * <p/>
 * This formatter supports setting custom time zone to do calculations.
 */
public class TimeFormatter {

  /**
   * Default time zone.
   */
  private static TimeZone timeZone = TimeZone.getDefault();

  /**
   * Returns time zone.
   *
   * @return time zone.
   */
  public static TimeZone getTimeZone() {
    return timeZone;
  }

  /**
   * Sets time zone.
   *
   * @param timeZone time zone used for calculations and formatting.
   */
  public static void setTimeZone(TimeZone timeZone) {
    // This is static and shared: it affects every later calculation and every date format created
    // afterwards. Formats created earlier keep their old zone.
    TimeFormatter.timeZone = timeZone;
  }

  /**
   * Returns string value with amount of time passed since provided <code>timestamp</code>.
   * <p/>
   * If some exception occurred, <code>Now</code> string has been returned.
   *
   * @param context   context.
   * @param timestamp timestamp.
   * @return string value with amount of time passed since provided <code>timestamp</code>.
   */
  public static String getTimeAgo(Context context, long timestamp) {
    String value;
    try {
      // Timestamps at or after the current time throw, and the "now" label is shown instead.
      value = describeTimeAgo(context, timestamp, System.currentTimeMillis());
    } catch (TimestampException e) {
      value = context.getString(R.string.core_label_timeDiff_now);
    }
    return value;
  }

  /**
   * Converts provided timestamp to more readable form.
   * Based on the current time calculates difference and returns appropriate value.
   * <pre>
   * Declared intervals:
   * &lt;  60sec       - seconds
   * &lt;  1h          - minutes
   * &lt;  today       - hours
   * &lt;  yesterday   - yesterday & time
   * &lt;  this week   - day & time
   * &gt;  this week   - date
   * </pre>
   *
   * @param timestamp timestamp to be converted.
   * @param now       current time to compare the given timestamp with.
   * @return formatted and user friendly date string.
   */
  public static String describeTimeAgo(Context context, long timestamp, long now)
      throws TimestampException {

    String label;
    long diff = now - timestamp;
    // A difference of exactly 0 also throws, because only strictly earlier timestamps are valid.
    if (diff <= 0) {
      throw new TimestampException("Given timestamp should be in the past");
    }
    if (diff < DateUtils.MINUTE_IN_MILLIS) {
      // Integer division truncates. 59,999ms gives 59 seconds, and anything under a second gives
      // 0.
      long seconds = diff / DateUtils.SECOND_IN_MILLIS;
      label = context.getResources().getQuantityString(
          R.plurals.core_label_timeDiffSecondsAgo_format,
          (int) seconds, seconds);
    } else if (diff < DateUtils.HOUR_IN_MILLIS) {
      long minutes = diff / DateUtils.MINUTE_IN_MILLIS;
      label = context.getResources().getQuantityString(
          R.plurals.core_label_timeDiffMinutesAgo_format,
          (int) minutes, minutes);
    } else {
      // Anything older than an hour but after local midnight in timeZone shows whole hours. For
      // example, 3h30m ago gives 3.
      Calendar todayCalendar = getStartOfDay(now);
      if (timestamp >= todayCalendar.getTimeInMillis()) {
        long hours = diff / DateUtils.HOUR_IN_MILLIS;
        label = context.getResources().getQuantityString(R.plurals.core_label_timeDiffHoursAgo_format,
            (int) hours, hours);
      } else {
        Calendar timestampCalendar = Calendar.getInstance(timeZone);
        timestampCalendar.setTimeInMillis(timestamp);
        Calendar todayEndCalendar = getEndOfDay(todayCalendar);

        // Yesterday starts one calendar day before today's midnight, as computed by Calendar in
        // timeZone.
        if (timestamp >= getYesterday(todayCalendar).getTimeInMillis()) {
          label = formatDayWithTime(context,
              context.getResources().getString(R.string.core_label_timeDiffDaysAgo_yesterday),
              formatTime(context, timestamp));
        } else {
          // The window boundary is the end of today minus one week, i.e. 23:59:59.999 seven days
          // back. Later timestamps show weekday and time, and earlier ones the full date.
          Calendar lastWeekCalendar = getLastWeek(todayEndCalendar);
          long startOfWeek = lastWeekCalendar.getTimeInMillis();
          DateFormat dateFormat = TimeFormatter
              .createDateFormat(context.getString(R.string.core_label_dayDateFormat));

          if (timestamp > startOfWeek) {
            long numberOfDays = getDayDifference(timestampCalendar, todayCalendar);
            String day = dateFormat.format(new Date(timestamp));
            String time = formatTime(context, timestamp);
            label = formatDayWithTime(context, day, time);
          } else {
            // date is out of range of this week
            DateFormat fullDateFormat = TimeFormatter
                .createDateFormat(context.getString(R.string.stamps_dateFormat_lastTransaction));
            label = fullDateFormat.format(new Date(timestamp));
          }
        }
      }
    }
    return label;
  }

  /**
   * Returns calendar set to the start of the day.
   *
   * @param timestamp timestamp.
   * @return calendar set to the start of the day.
   */
  public static Calendar getStartOfDay(long timestamp) {
    Calendar todayCalendar = Calendar.getInstance(timeZone);
    todayCalendar.setTimeInMillis(timestamp);
    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
    todayCalendar.set(Calendar.MINUTE, 0);
    todayCalendar.set(Calendar.SECOND, 0);
    todayCalendar.set(Calendar.MILLISECOND, 0);
    return todayCalendar;
  }

  /**
   * Returns calendar set to the end of the day.
   *
   * @param start calendar corresponding to the start of the day.
   * @return calendar set to the end of the day.
   */
  public static Calendar getEndOfDay(Calendar start) {
    // Works on a clone so the caller's start calendar is not modified.
    Calendar todayEndCalendar = (Calendar) start.clone();
    todayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
    todayEndCalendar.set(Calendar.MINUTE, 59);
    todayEndCalendar.set(Calendar.SECOND, 59);
    todayEndCalendar.set(Calendar.MILLISECOND, 999);
    return todayEndCalendar;
  }

  /**
   * Returns calendar for yesterday.
   *
   * @param start calendar corresponding to the start of the time unit (day).
   * @return calendar for yesterday.
   */
  public static Calendar getYesterday(Calendar start) {
    // Works on a clone so the caller's calendar is not modified.
    Calendar yesterday = (Calendar) start.clone();
    yesterday.add(Calendar.DATE, -1);
    return yesterday;
  }

  /**
   * Returns calendar for last week (subtracts a week from given calendar).
   *
   * @param start calendar corresponding to the time unit (day).
   * @return calendar for last week.
   */
  public static Calendar getLastWeek(Calendar start) {
    Calendar lastWeek = (Calendar) start.clone();
    lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
    return lastWeek;
  }

  /**
   * Formats day and time string.
   *
   * @param context context.
   * @param day     day e.g. Today.
   * @param time    time e.g. 15:43.
   * @return formatted day and time.
   */
  private static String formatDayWithTime(Context context, String day, String time) {
    return String.format(context
        .getResources().getString(R.string.core_label_dayWithTime), day, time);
  }

  /**
   * Formats timestamp with the time format.
   *
   * @param context   context.
   * @param timestamp timestamp to format.
   * @return formatted timestamp e.g. 15:43.
   */
  private static String formatTime(Context context, long timestamp) {
    return createDateFormat(context.getString(R.string.core_label_timeDateFormat))
        .format(new Date(timestamp));
  }

  /**
   * Returns amount of days between two dates.
   *
   * @param startDate start date.
   * @param endDate   end date.
   * @return amount of days between two dates.
   */
  public static int getDayDifference(Calendar startDate, Calendar endDate) {
    int dayDifference;
    // Only months are compared, not years. The other branch assumes the start falls in the month
    // directly before the end's month.
    if (endDate.get(Calendar.MONTH) == startDate.get(Calendar.MONTH)) {
      dayDifference = endDate.get(Calendar.DAY_OF_MONTH) - startDate.get(Calendar.DAY_OF_MONTH);
    } else {
      int numberOfDays = endDate.get(Calendar.DAY_OF_MONTH);
      Calendar startOfMonth = (Calendar) endDate.clone();
      startOfMonth.add(Calendar.DAY_OF_MONTH, -numberOfDays);
      numberOfDays += startOfMonth.get(Calendar.DAY_OF_MONTH);
      // End day plus the length of the previous month, minus the start day. For example, Jan 28 to
      // Feb 3 gives 3 + 31 - 28 = 6.
      dayDifference = numberOfDays - startDate.get(Calendar.DAY_OF_MONTH);
    }
    return dayDifference;
  }

  /**
   * Creates date format and uses time zone.
   *
   * @param pattern date pattern e.g. EEEE LLL. d.
   * @return {@link DateFormat} with configured timezone.
   */
  public static DateFormat createDateFormat(String pattern) {
    // A fresh SimpleDateFormat per call avoids sharing an instance, since it is not thread-safe.
    // It takes the time zone current at creation.
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
    format.setTimeZone(timeZone);
    return format;
  }
}
