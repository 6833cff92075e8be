/*
 * Formats an amount with the default locale's currency pattern.
 */
package com.eldevex.libraries.money;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats amounts of money the way the default locale writes them.
 */
public class MoneyFormatter {

    /**
     * Returns amount in the default locale's currency format for currency, with exactly
     * numFractionDigits fraction digits and the currency symbol (for example "$1,234.50" for USD
     * with 2 digits in a US locale).
     */
    public static String format(Currency currency, BigDecimal amount, int numFractionDigits) {
        // A new format is made on each call, because NumberFormat is not thread-safe and the
        // setters below change it.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        // Setting the minimum and maximum to the same value fixes the digit count; extra digits
        // are rounded in the format's HALF_EVEN mode.
        format.setMinimumFractionDigits(numFractionDigits);
        format.setMaximumFractionDigits(numFractionDigits);
        return format.format(amount);
    }
}
