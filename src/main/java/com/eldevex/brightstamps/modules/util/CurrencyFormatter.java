package com.eldevex.brightstamps.modules.util;

import android.content.Context;
import android.text.TextUtils;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.data.program.ProgramCurrency;
import com.eldevex.libraries.money.MoneyFormatter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;

public class CurrencyFormatter {

  /**
   * Formats currency (convert to string).
   *
   * @param context  context.
   * @param currency currency.
   * @param amount   amount.
   * @return formatted currency.
   */
  public static String format(Context context, ProgramCurrency currency, BigDecimal amount) {
    // The currency argument must be non-null, since it is dereferenced here.
    return formatWithResourceSymbol(context, currency.getCurrency(), amount,
        currency.getMoneyDecimals());
  }

  /**
   * Formats currency using application provided currency symbol string.
   * <p/>
   * Delegate formatting of number: if application provided thousands and decimal separators,
   * format with them, otherwise uses MoneyFormatter.
   *
   * @param context  context.
   * @param currency currency instance.
   * @param amount   amount.
   * @return formatted currency with symbol (if provided by application).
   */
  private static String formatWithResourceSymbol(Context context, Currency currency,
      BigDecimal amount,
      int numFractionDigits) {
    // A non-empty custom symbol resource is used as a String.format pattern that receives the
    // number as its only argument. Custom separators apply only when both are non-empty. Otherwise
    // the MoneyFormatter output is used, with the symbol and currency code stripped.
    String format = context.getResources().getString(R.string.stamps_custom_currency_symbol);
    String formatted;
    if (!TextUtils.isEmpty(format)) {
      String decimalSeparator = context
          .getString(R.string.stamps_custom_currency_decimal_separator);
      String thousandsSeparator = context
          .getString(R.string.stamps_custom_currency_thousands_separator);
      if (!(TextUtils.isEmpty(decimalSeparator) || TextUtils.isEmpty(thousandsSeparator))) {
        formatted = String
            .format(format, formatWithSeparators(currency, amount, numFractionDigits,
                thousandsSeparator, decimalSeparator));
      } else {
        formatted = String
            .format(format, formatWithoutSymbol(currency, amount, numFractionDigits));
      }
    } else {
      formatted = MoneyFormatter.format(currency, amount, numFractionDigits);
    }
    return formatted;
  }

  /**
   * Formats currency using MoneyFormatter (w/o currency symbol/abbrev).
   *
   * @param currency           currency.
   * @param amount             amount.
   * @param numFractionDigits  number of fraction digits.
   * @return formatted currency.
   */
  public static String formatWithoutSymbol(Currency currency, BigDecimal amount,
      int numFractionDigits) {
    String formatted = MoneyFormatter.format(currency, amount, numFractionDigits);
    if (formatted == null || currency == null) {
      return formatted;
    }
    // Both the symbol and the ISO code are removed, leaving the number with whatever spacing
    // MoneyFormatter placed around them. A null result or null currency is returned unchanged.
    return formatted.replace(currency.getSymbol(), "").replace(currency.getCurrencyCode(), "");
  }

  /**
   * Formats currency using provided separators.
   * <p/>
   * Substitutes MoneyFormatter with i.e. number format. Reflects decimal and thousands separator.
   * Currency symbol has been omitted.
   *
   * @param currency           currency.
   * @param amount             amount.
   * @param numFractionDigits  number of fraction digits.
   * @param thousandsSeparator thousands separator.
   * @param decimalSeparator   decimal separator.
   * @return formatted amount, formatted string.
   */
  public static String formatWithSeparators(Currency currency, BigDecimal amount,
      int numFractionDigits, String thousandsSeparator, String decimalSeparator) {
    if (TextUtils.isEmpty(decimalSeparator) || TextUtils.isEmpty(thousandsSeparator)) {
      return formatWithoutSymbol(currency, amount, numFractionDigits);
    }

    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    // Only the first character of each separator is used.
    symbols.setDecimalSeparator(decimalSeparator.charAt(0));
    symbols.setGroupingSeparator(thousandsSeparator.charAt(0));

    String fractionDigits = "";
    for (int i = 0; i < numFractionDigits; ++i) {
      fractionDigits = fractionDigits + "0";
    }

    // With 2 fraction digits the pattern is "#,##0.00". Using "." for thousands and "," for
    // decimals, 1234.5 becomes "1.234,50". Zero or negative digit counts give "#,##0", with no
    // fraction. DecimalFormat rounds HALF_EVEN by default.
    String fractionDecimal = numFractionDigits > 0 ? "#,##0." : "#,##0";
    String format = fractionDecimal + fractionDigits;
    DecimalFormat formatter = new DecimalFormat(format, symbols);
    return formatter.format(amount);
  }
}
