/*
 * Represents a server price as an integer count of minor units and converts it to whole units
 * using the decimal count.
 */
package com.eldevex.brightstamps.modules.domain.data;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Currency;

/**
 * A price as the server gives it: an amount in the currency's minor unit, which has moneyDecimals
 * decimals (for example 1250 with 2 decimals is 12.50).
 */
public class CurrencyPrice {

    private final BigInteger price;
    private final Currency currency;
    private final int moneyDecimals;

    public CurrencyPrice(BigInteger price, Currency currency, int moneyDecimals) {
        this.price = price;
        this.currency = currency;
        this.moneyDecimals = moneyDecimals;
    }

    /**
     * The price in whole currency units.
     */
    public BigDecimal getBigDecimalValue() {
        // The BigDecimal takes price as its unscaled value and moneyDecimals as its scale: 5 with
        // 3 decimals gives 0.005, 1250 with 0 gives 1250, and 1250 with -1 gives 12500.
        return new BigDecimal(price, moneyDecimals);
    }
}
