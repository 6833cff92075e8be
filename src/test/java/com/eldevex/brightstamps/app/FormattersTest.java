/*
 * Checks TimeFormatter's relative-time labels against fixed instants in December 2026, and the
 * price strings of CurrencyFormatter under the en-US test locale. The instants are built in
 * TimeFormatter's own zone, so the day boundaries in the labels line up with the calendar days
 * used here. One case switches the zone to show that "yesterday" is judged in that zone.
 */
package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.eldevex.brightstamps.modules.domain.data.CurrencyPrice;
import com.eldevex.brightstamps.modules.domain.data.program.ProgramCurrency;
import com.eldevex.brightstamps.modules.util.CurrencyFormatter;
import com.eldevex.brightstamps.modules.util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Currency;
import java.util.TimeZone;

/**
 * The rules the screens' labels rest on: TimeFormatter's "time ago" labels and the price formats of
 * CurrencyFormatter and MoneyFormatter (in the test locale, en-US).
 */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    private static final long MINUTE = 60 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();

    /** December 2026, the given day and time, in TimeFormatter's time zone. */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeFormatter.getTimeZone());
        // clear drops the current seconds and milliseconds, so each instant is exact to the
        // minute.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private String ago(long time, long now) throws Exception {
        return TimeFormatter.describeTimeAgo(context, time, now);
    }

    @Test
    public void timeAgoLabels() throws Exception {
        long now = at(16, 15, 0); // a Wednesday
        // A time one minute in the future is labelled Now, not given a negative age.
        assertEquals("Now", TimeFormatter.getTimeAgo(context, System.currentTimeMillis() + MINUTE));
        assertEquals("1 second ago", ago(now - 1000, now));
        // One millisecond short of a minute is still counted in seconds: 59,999 ms gives 59.
        assertEquals("59 seconds ago", ago(now - MINUTE + 1, now));
        // Likewise, 3,599,999 ms stays in minutes as 59.
        assertEquals("59 minutes ago", ago(now - 60 * MINUTE + 1, now));
        // 10:30 to 15:00 is 4.5 hours and is shown as 4, so hours are truncated.
        assertEquals("4 hours ago", ago(at(16, 10, 30), now));
        // The previous calendar day is labelled Yesterday with the time, although only 16 h 55 min
        // have passed.
        assertEquals("Yesterday, 22:05", ago(at(15, 22, 5), now));
        // Within the past week the weekday is named: the 13th is the Sunday before Wednesday the
        // 16th.
        assertEquals("Sunday, 09:15", ago(at(13, 9, 15), now));
        assertEquals("Thursday, 00:00", ago(at(10, 0, 0), now));
        // The 9th, a week back, falls back to the dd-MM-yyyy date even at 23:59, so midnight on
        // the 10th is the oldest time that gets a weekday label.
        assertEquals("09-12-2026", ago(at(9, 23, 59), now));

        TimeZone zone = TimeFormatter.getTimeZone();
        try {
            // Picks a zone whose raw offset differs from the current one, so this case runs in a
            // second zone.
            TimeFormatter.setTimeZone(TimeZone.getTimeZone(
                    zone.getRawOffset() == 9 * 60 * MINUTE ? "America/New_York" : "Asia/Tokyo"));
            // Both instants are built in the new zone, 22:05 on the 15th and 03:00 on the 16th, so
            // the label still says Yesterday; the day split follows TimeFormatter's zone.
            assertEquals("Yesterday, 22:05", ago(at(15, 22, 5), at(16, 3, 0)));
        } finally {
            // The zone is restored in finally because TimeFormatter keeps it for every later call.
            TimeFormatter.setTimeZone(zone);
        }
    }

    private String price(String currency, long minorUnits, int decimals) {
        // The price is built from minor units; for example, 3999 with 2 decimals is 39.99.
        return CurrencyFormatter.format(context,
                new ProgramCurrency(Currency.getInstance(currency), decimals),
                new CurrencyPrice(BigInteger.valueOf(minorUnits), Currency.getInstance(currency),
                        decimals).getBigDecimalValue());
    }

    @Test
    public void pricesInTheProgramsCurrency() {
        assertEquals("€39.99", price("EUR", 3999, 2));
        assertEquals("€0.00", price("EUR", 0, 2));
        assertEquals("$1,234,567.89", price("USD", 123456789, 2));
        // JPY with 0 decimals is shown with no fraction part.
        assertEquals("¥1,500", price("JPY", 1500, 0));
        // 15 minor units with 0 decimals is 15 whole euros.
        assertEquals("€15", price("EUR", 15, 0));
    }

    @Test
    public void customSeparators() {
        Currency euro = Currency.getInstance("EUR");
        // The grouping separator comes first, then the decimal separator.
        assertEquals("1.234.567,89", CurrencyFormatter.formatWithSeparators(euro,
                new BigDecimal("1234567.89"), 2, ".", ","));
        assertEquals("0,00", CurrencyFormatter.formatWithSeparators(euro, BigDecimal.ZERO, 2, ".", ","));
        assertEquals("1 500", CurrencyFormatter.formatWithSeparators(Currency.getInstance("JPY"),
                new BigDecimal("1500"), 0, " ", ","));
        // With an empty grouping separator the expected text is 1,234.50: comma grouping and a
        // point before the decimals, not the given comma.
        assertEquals("1,234.50", CurrencyFormatter.formatWithSeparators(euro,
                new BigDecimal("1234.50"), 2, "", ","));
    }
}
