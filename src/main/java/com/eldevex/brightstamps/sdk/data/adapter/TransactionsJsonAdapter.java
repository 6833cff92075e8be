/*
 * Adapter for a list of Transaction values that always hands its superclass the full generic type.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Transactions as a top-level JSON array; the given type is ignored.
 */
public class TransactionsJsonAdapter extends ClassJsonAdapter<List<Transaction>> {

    public TransactionsJsonAdapter(Type type) {
        // A Class literal cannot express List<Transaction> because of erasure, so this anonymous
        // TypeToken subclass captures the element type and lets Gson build Transaction items.
        super(new TypeToken<List<Transaction>>() { }.getType());
    }
}
