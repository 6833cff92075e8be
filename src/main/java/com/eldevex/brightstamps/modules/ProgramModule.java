/*
 * Wraps the SDK's current-program request and keeps the most recent program that the request
 * produced. load must complete with a program before getCurrency can be used; getCurrentProgram
 * reports null until then.
 */
package com.eldevex.brightstamps.modules;

import com.eldevex.brightstamps.modules.domain.data.program.ProgramCurrency;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import java.util.Currency;

/**
 * Keeps the current program, as last fetched with load.
 */
public class ProgramModule {

    /**
     * Written only from the SDK callback inside load; a failure with no fallback leaves the
     * earlier value unchanged.
     */
    private CurrentProgram currentProgram;

    /**
     * Fetches the current program, keeps it (or the cached copy that comes with a failure) and
     * passes the result on to listener.
     */
    public void load(final ResponseListener<CurrentProgram> listener) {
        StampsSdk.getInstance().getCurrentProgram(new ResponseListener<CurrentProgram>() {
            @Override
            public void onSuccess(CurrentProgram program) {
                currentProgram = program;
                listener.onSuccess(program);
            }

            @Override
            public void onFailure(StampsNetworkException error, CurrentProgram fallback) {
                // A null fallback does not clear a program loaded earlier, so an older copy stays
                // available after a failed refresh.
                if (fallback != null) {
                    currentProgram = fallback;
                }
                // The caller still receives the failure even when a fallback was kept, so it
                // decides for itself whether to show an error.
                listener.onFailure(error, fallback);
            }
        });
    }

    /**
     * Null until load has got a program.
     */
    public CurrentProgram getCurrentProgram() {
        return currentProgram;
    }

    /**
     * The currency of the program's prices; needs a loaded program.
     */
    public ProgramCurrency getCurrency() {
        // Currency.getInstance expects a currency code such as "EUR" and throws
        // IllegalArgumentException for an unknown code; with 2 money decimals, prices are then
        // read as cents.
        return new ProgramCurrency(Currency.getInstance(currentProgram.getCurrency()),
                currentProgram.getMoneyDecimals());
    }
}
