/*
 * Shows the transaction history in a list that grows one page at a time. onActivityCreated
 * requests the first page, and the scroll listener asks for more whenever the last row is visible.
 * loadNextPage uses the adapter's row count as the offset and two flags, so only one request runs
 * at a time and none runs after a short page. Success appends the rows. Failure hands the error to
 * the base callback and clears the busy flag, so the overlay's retry asks for the same page again.
 */
package com.eldevex.brightstamps.modules.ui.fragment.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.adapter.history.TransactionHistoryAdapter;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import java.util.List;

/**
 * The user's transaction history, loaded in pages. The next page is requested when the list is
 * scrolled to its last row.
 */
public class TransactionHistoryFragment extends BaseListFragment<ErrorOverlay> {

    /**
     * Rows per request; a page with fewer rows marks the end. A reply of 20 rows keeps loading
     * open, and a reply of 7 rows ends it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Kept so the scroll listener can ask which row is the last one visible.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Holds every row loaded so far; its item count is the offset of the next request.
     */
    private TransactionHistoryAdapter adapter;

    //True while a page is requested.
    private boolean loading;

    //True once a page shorter than PAGE_SIZE came back: there is nothing more to load.
    private boolean lastPageLoaded;


    public static TransactionHistoryFragment newInstance() {

        return new TransactionHistoryFragment();
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        return layoutInflater.inflate(R.layout.fragment_transaction_history, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        // The list has no room for the error page, so it is shown over the whole screen.
        final ErrorOverlay errorOverlay = new ErrorOverlay(
                this.getActivity(),
                this.getFragmentManager(),
                R.id.fragment_container
        );

        errorOverlay.setRetryListener(new ErrorOverlay.RetryListener() {

            @Override
            public void onRetry() {

                errorOverlay.hide();
                TransactionHistoryFragment.this.loadNextPage();
            }
        });

        this.setOverlay(errorOverlay);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.transaction_history_list);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(this.layoutManager);

        // A new view starts a new list.
        this.adapter = new TransactionHistoryAdapter(this.getActivity());
        // The flags are reset together with the new adapter. Otherwise a recreated view would keep
        // lastPageLoaded from the old list and never fill the empty one.
        this.loading = false;
        this.lastPageLoaded = false;
        recyclerView.setAdapter(this.adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

                // With an empty adapter both sides are -1 (no visible position, and a count of 0
                // minus one), so a scroll then also triggers a load; the flags in loadNextPage
                // keep this from sending duplicates.
                if (TransactionHistoryFragment.this.layoutManager.findLastVisibleItemPosition()
                        == TransactionHistoryFragment.this.adapter.getItemCount() - 1) {
                    TransactionHistoryFragment.this.loadNextPage();
                }
            }
        });
    }


    @Override
    public void onActivityCreated(final Bundle instanceState) {

        super.onActivityCreated(instanceState);

        // The first page is requested here, after onViewCreated has set up the adapter and flags.
        this.loadNextPage();
    }


    @Override
    public void onDestroyView() {

        // The error page lies in the activity's container, not in this view, so it goes with it.
        this.getOverlay().hide();
        super.onDestroyView();
    }


    /**
     * Requests the page that follows the rows already listed, unless one is on its way or the last
     * page has been loaded.
     */
    private void loadNextPage() {

        // Either flag ends the call, so repeated scroll events while a page is on its way, or
        // after the end, send nothing.
        if (this.loading || this.lastPageLoaded) {
            return;
        }

        // Set before the request, so scroll events fired while it is pending stop at the check
        // above.
        this.loading = true;

        // After two full pages the adapter holds 40 rows, so the next request asks for 20 rows
        // starting at offset 40.
        StampsSdk.getInstance().listTransactionHistory(PAGE_SIZE, this.adapter.getItemCount(),
                new ResponseCallback<List<Transaction>>(this) {

                    @Override
                    public void handleSuccess(final List<Transaction> page) {

                        TransactionHistoryFragment.this.loading = false;
                        // A page of exactly PAGE_SIZE rows leaves the list open, so one more
                        // request goes out, and an empty reply then closes it.
                        TransactionHistoryFragment.this.lastPageLoaded = page.size() < PAGE_SIZE;
                        TransactionHistoryFragment.this.adapter.addTransactions(page);
                    }

                    @Override
                    public void handleFailure(
                            final StampsNetworkException exception,
                            final List<Transaction> fallback
                    ) {

                        // The base handling runs first. Only loading is cleared and lastPageLoaded
                        // is left as it was, so a retry or a later scroll asks for the same offset
                        // again.
                        super.handleFailure(exception, fallback);
                        TransactionHistoryFragment.this.loading = false;
                    }
                });
    }
}
