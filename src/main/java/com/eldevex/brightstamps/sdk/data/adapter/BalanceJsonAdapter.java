/*
 * Adapter for Balance, built from the given class together with the member name "balance"; it
 * defines no behavior of its own.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Balance as the "balance" member of my/stamps.
 */
public class BalanceJsonAdapter extends ClassJsonAdapter<Balance> {

    public BalanceJsonAdapter(Class<Balance> type) {
        super(type, "balance");
    }
}
