package com.eldevex.brightstamps.sdk.data.dao;

import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.threading.handler.TaskResultHandler;

import java.util.List;

/**
 * Transaction history, page by page.
 */
public interface TransactionHistoryDao {

    /**
     * @param limit page size
     * @param offset number of transactions to skip
     * @param resultHandler result handler
     */
    void loadPage(int limit, int offset,
                  TaskResultHandler<List<Transaction>, StampsNetworkException> resultHandler);
}
