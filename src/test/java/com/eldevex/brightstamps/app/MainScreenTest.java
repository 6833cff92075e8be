package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.stamps.StampsSectionsAdapter;
import com.eldevex.brightstamps.modules.ui.view.onepager.PullToRefreshView;
import com.eldevex.brightstamps.modules.ui.view.onepager.PullTrackingRecyclerView;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import loyaltyserver.LoyaltyServer;

/**
 * The promotions panel of the main screen, its reload by a pull, and the rules
 * it rests on (section positions and view types, pull tracking, scrolling to the top).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final LoyaltyServer server = StandIn.server();

    /** The rows the stand-in's shown action periods should give, header to footer. */
    private List<String> expectedRows(Activity activity) {
        // Read on each call, so a title changed on the server shows up in the rows expected after
        // that change.
        JsonObject program = server.currentProgram();
        // getSymbol uses the default locale; for example, EUR gives € in en-US.
        String symbol = Currency.getInstance(program.get("currency").getAsString()).getSymbol();
        int decimals = program.get("moneyDecimals").getAsInt();
        // Dates are shown as day-month-year, for example 01-12-2026.
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        List<String> rows = new ArrayList<>();
        rows.add(activity.getString(R.string.promotions_label_header));
        for (JsonObject period : server.shownActionPeriods(false)) {
            rows.add(period.get("title").getAsString() + " | " + activity.getString(
                    R.string.bsos_label_dates,
                    day.format(LoyaltyServer.parseDate(period.get("startDate").getAsString())),
                    day.format(LoyaltyServer.parseDate(period.get("endDate").getAsString()))));
            // A period lists either groups or promotions; group rows show only the title and
            // description.
            boolean grouped = period.has("groups");
            for (JsonElement element : period.getAsJsonArray(grouped ? "groups" : "promotions")) {
                JsonObject item = element.getAsJsonObject();
                rows.add(grouped
                        ? item.get("title").getAsString() + " | " + item.get("description").getAsString()
                        : item.get("title").getAsString() + " | " + item.get("description").getAsString()
                        + " | " + item.get("quantity").getAsString() + " | " + symbol
                        + new BigDecimal(BigInteger.valueOf(item.get("price").getAsLong()), decimals)
                        + " | " + item.get("points").getAsInt() + " stamps");
            }
        }
        // The footer row has no text.
        rows.add("");
        return rows;
    }

    /** The first promotion of the first shown period that lists promotions. */
    private JsonObject firstPromotion() {
        for (JsonObject period : server.shownActionPeriods(false)) {
            if (period.has("promotions") && period.getAsJsonArray("promotions").size() > 0) {
                return period.getAsJsonArray("promotions").get(0).getAsJsonObject();
            }
        }
        // Fails the test, rather than returning null, when no shown period lists any promotion.
        throw new AssertionError("The stand-in shows no promotions");
    }

    @Test
    public void promotionsPanelShowsThePeriodsAndAPullReloadsIt() {
        Activity main = Ui.main();
        RecyclerView list = Ui.list(main);
        assertEquals(expectedRows(main), Ui.rows(list));

        JsonObject promotion = firstPromotion();
        String title = promotion.get("title").getAsString();
        try {
            // Renames the promotion on the server only; the list changes after the pull reload
            // below.
            server.setPromotionTitle(promotion.get("id").getAsInt(), "Renamed " + title);
            Ui.reload(list);
            // Proves the rename reached expectedRows, so the equality below is not comparing the
            // old list with itself.
            assertTrue(expectedRows(main).toString().contains("Renamed " + title));
            assertEquals(expectedRows(main), Ui.rows(list));
        } finally {
            server.setPromotionTitle(promotion.get("id").getAsInt(), title);
        }
    }

    @Test
    public void eachPositionHasItsSectionsViewTypeAndItem() {
        // A pushed message makes a carousel row appear first in the list.
        Ui.push("Welcome!");
        Activity main = Ui.main();
        RecyclerView list = Ui.list(main);
        // Expected types in order: 1000 and 1400 lead, each period adds one type for itself and
        // one per group or promotion, and 1500 closes the list.
        List<Integer> types = new ArrayList<>(Arrays.asList(1000, 1400));
        for (JsonObject period : server.shownActionPeriods(false)) {
            boolean grouped = period.has("groups");
            types.add(grouped ? 12000 : 11000);
            for (JsonElement item : period.getAsJsonArray(grouped ? "groups" : "promotions")) {
                types.add(grouped ? 12001 : 11001);
            }
        }
        types.add(1500);
        assertEquals(types, viewTypes(list));
        // positionOf(1500) must be the last index; for example, 9 when there are 10 types.
        assertEquals(types.size() - 1, ((StampsSectionsAdapter) list.getAdapter()).positionOf(1500));
        List<String> rows = new ArrayList<>(expectedRows(main));
        // The carousel row shows the pushed message, then X.
        rows.add(0, "Welcome! | X");
        assertEquals(rows, Ui.rows(list));

        Ui.tap(Ui.row(list, 0).findViewById(R.id.messages_button_carousel_dismiss));
        // Dismissing drops only the first entry, type 1000 with the message text, from both the
        // types and the rows.
        assertEquals(types.subList(1, types.size()), viewTypes(list));
        assertEquals(rows.subList(1, rows.size()), Ui.rows(list));

        StampsSectionsAdapter adapter = (StampsSectionsAdapter) list.getAdapter();
        assertTrue(adapter.hasActiveSection());
        // Adding an empty section list with null leaves no active section.
        adapter.addSections(new ArrayList<>(), null);
        assertFalse(adapter.hasActiveSection());
    }

    private static List<Integer> viewTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void aPullIsTrackedFromTheTopAndTriggersPastTheThreshold() {
        PullTrackingRecyclerView list = (PullTrackingRecyclerView) Ui.list(Ui.main());
        List<Object> reported = new ArrayList<>();
        list.setPullToRefreshListener(new PullToRefreshView.PullListener() {
            @Override
            public void onPullProgress(float ratio) {
                reported.add(ratio);
            }

            @Override
            public void onPullTriggered(boolean threshold) {
                reported.add(threshold);
            }
        });
        int threshold = list.getThreshold();
        // The threshold is a quarter of the list's height; for example, 200 px for an 800 px list.
        assertEquals(list.getHeight() / 4, threshold);
        Ui.pull(list, threshold / 2f);
        // Half the threshold reports the ratios 0 and then 0.5, followed by a trigger call with
        // false.
        assertEquals(Arrays.asList(0f, 0.5f, false), reported);
        reported.clear();
        Ui.pull(list, threshold);
        // Pulling the full threshold reaches 1 and triggers with true.
        assertEquals(Arrays.asList(0f, 1f, true), reported);
        reported.clear();

        // Asking for the last row scrolls the list away from the top, as the next assertion
        // checks.
        Ui.row(list, list.getAdapter().getItemCount() - 1);
        assertFalse(list.isAtTop());
        Ui.pull(list, threshold);
        // Away from the top a drag is not tracked at all, not even with a progress of 0.
        assertEquals(Arrays.asList(), reported);

        boolean[] top = {false};
        list.scrollToTopAndNotify(() -> top[0] = true);
        // Idles the main looper long enough for the scroll to finish and the callback to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(top[0]);
        assertTrue(list.isAtTop());
        top[0] = false;
        // A second call made while already at the top must still call back.
        list.scrollToTopAndNotify(() -> top[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(top[0]);
    }
}
