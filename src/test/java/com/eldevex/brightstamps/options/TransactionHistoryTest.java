package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import loyaltyserver.LoyaltyServer;

/** The member's transactions, newest first, labelled, loaded page by page. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

    /** Type, amount and the label shown for it: every label the history knows. */
    private static final String[][] KINDS = {
            {"COLLECT", "10", "10 stamps collected"},
            {"REDEEM", "-1", "1 stamp redeemed"},
            {"ADD", "2", "2 stamps added"},
            {"DEDUCT", "-3", "3 stamps deducted"},
            {"CONVERT", "4", "4 stamps converted"},
            {"TRANSFER", "-5", "5 stamps transferred"},
            {"TRANSFER", "6", "6 stamps received"},
            {"PARTICIPATION_BONUS", "1", "1 stamp received"},
            {"CANCEL_REDEEM", "7", "7 stamps returned from a cancelled redemption"},
            {"GIFT_CREATED", "-8", "8 stamps given as a gift"},
            {"GIFT_REDEEMED", "9", "9 stamps received as a gift"},
            {"GIFT_CANCELLED", "11", "11 stamps returned from a cancelled gift"},
            {"GIFT_EXPIRED", "12", "12 stamps returned from an expired gift"},
            {"BONUS_OF_A_LATER_RELEASE", "13", "13 stamps changed"},
    };

    @Test
    public void historyListsTheTransactionsNewestFirstPageByPage() {
        // A new member with 45 transactions (pages of 20, 20 and 5), one day apart.
        String card = "99" + System.nanoTime();
        // Appending System.nanoTime to the card number keeps this member apart from any other, so
        // the list holds only the transactions added below.
        Activity main = Ui.main(card);
        long day = 24L * 3600 * 1000;
        long start = LoyaltyServer.parseDate("2026-01-01T10:00:00+0000").getTime();
        List<String> labels = new ArrayList<>();
        // i % 14 runs through KINDS three times for i from 0 to 41, then gives COLLECT, REDEEM and
        // ADD for i from 42 to 44. Each date is start plus i days.
        for (int i = 0; i < 45; i++) {
            String[] kind = KINDS[i % KINDS.length];
            StandIn.server().addTransaction(card, kind[0], Integer.parseInt(kind[1]),
                    new Date(start + i * day));
            // Inserting at index 0 reverses the order, so labels[0] belongs to i = 44, the newest
            // transaction.
            labels.add(0, kind[2]);
        }
        Ui.openOption(main, "Transaction history");

        RecyclerView list = main.findViewById(R.id.transaction_history_list);
        List<JsonObject> transactions = StandIn.server().transactions(card);
        StandIn.waitUntil(() -> list.getChildCount() > 0);
        // On each pass, fetching the last row moves the list to its end so the next page is
        // requested. The wait ends when the adapter holds as many items as the server: 20, then
        // 40, then 45.
        StandIn.waitUntil(() -> {
            Ui.row(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == transactions.size();
        });
        for (int i = 0; i < transactions.size(); i++) {
            View row = Ui.row(list, i);
            assertEquals(labels.get(i), ((TextView) row.findViewById(R.id.transaction_label)).getText());
        }
        // Older than a week: the day. The newest is 44 days after the first.
        assertEquals("14-02-2026", Ui.text(Ui.row(list, 0).findViewById(R.id.transaction_time)));
        // Row 44 is the oldest transaction, i = 0, dated at start. Row 0 is 44 days later:
        // 2026-01-01 plus 44 days is 2026-02-14. Both rows show the date in day-month-year form.
        assertEquals("01-01-2026", Ui.text(Ui.row(list, 44).findViewById(R.id.transaction_time)));
    }
}
