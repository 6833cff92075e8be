/*
 * Shows transactions that are appended one page at a time. Each row's text is a plurals string
 * that TransactionLabels picks from the type and signed amount, filled with the amount's absolute
 * value. The row also shows a relative time from TimeFormatter based on the transaction date. Rows
 * are only ever appended; nothing here removes or replaces them.
 */
package com.eldevex.brightstamps.modules.ui.adapter.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.modules.util.TransactionLabels;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction history rows: what happened to how many stamps, and how long ago.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {

    private final Context context;

    private final List<Transaction> transactions = new ArrayList<>();


    public TransactionHistoryAdapter(final Context context) {

        this.context = context;
    }


    /**
     * Appends a page of transactions at the end of the list.
     */
    public void addTransactions(final List<Transaction> page) {

        // Read before addAll, so it is the first inserted position; e.g. 20 rows plus a page of 10
        // notifies 10 inserted at 20.
        final int start = this.transactions.size();
        this.transactions.addAll(page);
        // An empty page notifies an insert of zero items.
        this.notifyItemRangeInserted(start, page.size());
    }


    @Override
    public TransactionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, final int position) {

        final Transaction transaction = this.transactions.get(position);
        // The label says the direction, so the count is shown without its sign.
        final int count = Math.abs(transaction.getAmount());
        // The result is a plurals resource id, used with getQuantityString below.
        final int label = TransactionLabels.getLastTransactionLabel(transaction.getType(), transaction.getAmount());

        // count goes in twice: once to pick the plural form and once as the format argument; e.g.
        // an amount of -3 picks the form for 3 and shows 3.
        holder.labelView.setText(this.context.getResources().getQuantityString(label, count, count));
        // The relative time is worked out at bind time, so a row's text changes only when it is
        // bound again.
        holder.timeView.setText(TimeFormatter.getTimeAgo(this.context, transaction.getDate().getTime()));
    }


    @Override
    public int getItemCount() {

        return this.transactions.size();
    }


    public static class TransactionViewHolder extends RecyclerView.ViewHolder {

        final TextView labelView;

        final TextView timeView;

        TransactionViewHolder(final View view) {

            super(view);
            this.labelView = (TextView) view.findViewById(R.id.transaction_label);
            this.timeView = (TextView) view.findViewById(R.id.transaction_time);
        }
    }
}
