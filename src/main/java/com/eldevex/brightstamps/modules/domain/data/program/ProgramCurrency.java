/*
 * Pairs the program's Currency with the number of decimals its prices are stored in, and cannot
 * change once built.
 */
package com.eldevex.brightstamps.modules.domain.data.program;

import java.util.Currency;

/**
 * The program's currency and the number of decimals of its minor unit, in which prices are given.
 */
public class ProgramCurrency {

    private final Currency currency;
    private final int moneyDecimals;

    public ProgramCurrency(Currency currency, int fractionDigits) {
        this.currency = currency;
        // The constructor argument fractionDigits is stored as moneyDecimals; a value of 2 means
        // amounts are counted in hundredths.
        this.moneyDecimals = fractionDigits;
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getMoneyDecimals() {
        return moneyDecimals;
    }
}
