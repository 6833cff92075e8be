package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.modules.ui.activity.bsos.BsoDetailsActivity;
import com.eldevex.brightstamps.modules.ui.fragment.bso.ProductDetailFragment;
import com.eldevex.brightstamps.modules.ui.fragment.promotions.PromotionGroupFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.eldevex.framework.image.data.ImageInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import loyaltyserver.LoyaltyServer;

/**
 * A promotion group's page, and a promotion's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    private final LoyaltyServer server = StandIn.server();

    /** The period of the first shown group with (or without) promotions, and that group. */
    private JsonObject[] group(boolean withPromotions) {
        for (JsonObject period : server.shownActionPeriods(false)) {
            if (period.has("groups")) {
                for (JsonElement group : period.getAsJsonArray("groups")) {
                    // ">" binds tighter than "==", so this reads (size > 0) == withPromotions: a
                    // group with 3 promotions matches only when withPromotions is true, and an
                    // empty group only when it is false.
                    if (group.getAsJsonObject().getAsJsonArray("promotions").size() > 0 == withPromotions) {
                        // Index 0 is the period, whose dates the page shows; index 1 is the group
                        // itself.
                        return new JsonObject[] {period, group.getAsJsonObject()};
                    }
                }
            }
        }
        throw new AssertionError("The stand-in shows no such group");
    }

    private static String dates(Activity activity, JsonObject period) {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        return activity.getString(R.string.bsos_label_dates,
                day.format(LoyaltyServer.parseDate(period.get("startDate").getAsString())),
                day.format(LoyaltyServer.parseDate(period.get("endDate").getAsString())));
    }

    /** The vertical offsets drawing view translates to (each child's top, the decorations). */
    private static List<Float> drawnAt(View view) {
        // A Canvas over a 1×1 bitmap, so drawing costs almost nothing; only the translate calls
        // matter.
        List<Float> offsets = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                // Every vertical translate is recorded and then passed on, so drawing goes on as
                // usual and later offsets stay correct.
                offsets.add(dy);
                super.translate(dx, dy);
            }
        });
        return offsets;
    }

    /** Taps the group's row on the main screen; returns the group page's list once it has rows. */
    private static RecyclerView openGroup(MainActivity main, JsonObject group) {
        // The row is found by its title, so the group is found wherever it is in the main list.
        View row = Ui.row(Ui.list(main), group.get("title").getAsString());
        Ui.tap(row.findViewById(R.id.grouped_promotion_click_overlay));
        // Tapping pushes the group page as the top fragment, and its view holds the list.
        PromotionGroupFragment page = (PromotionGroupFragment) Ui.top(main);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_promotion_group);
        // Stops on either outcome, rows or the content error page, so the error test can also use
        // this method.
        StandIn.waitUntil(() -> list.getChildCount() > 0
                || main.findViewById(R.id.core_label_content_error_message) != null);
        return list;
    }

    @Test
    public void tappingAGroupShowsItsPromotions() {
        MainActivity main = Ui.main();
        JsonObject[] group = group(true);
        RecyclerView list = openGroup(main, group[1]);

        List<String> expected = new ArrayList<>();
        // The first row is the group's header: its description and the period's dates.
        expected.add(group[1].get("description").getAsString() + " | " + dates(main, group[0]));
        for (JsonElement promotion : group[1].getAsJsonArray("promotions")) {
            expected.add(promotion.getAsJsonObject().get("title").getAsString());
        }
        List<String> shown = Ui.rows(list);
        assertEquals(expected.size(), shown.size());
        for (int i = 0; i < shown.size(); i++) {
            // startsWith, because a row may carry more text after its title; the row count must
            // still match exactly.
            assertTrue(shown.get(i), shown.get(i).startsWith(expected.get(i)));
        }
        // The footer decoration: space below the last promotion, where its divider is drawn.
        View last = list.findViewHolderForAdapterPosition(expected.size() - 1).itemView;
        // Drawing the list must translate to the last row's bottom, where the footer divider is
        // drawn.
        assertTrue(drawnAt(list).contains((float) last.getBottom()));
        last = Ui.row(list, expected.size() - 1);
        // A bottom decoration height above zero shows the footer adds space under the last
        // promotion.
        assertTrue(list.getLayoutManager().getBottomDecorationHeight(last) > 0);
        assertTrue(drawnAt(list).contains((float) last.getBottom()));
    }

    @Test
    public void aGroupWithoutPromotionsShowsTheHintAndAFailedLoadTheErrorPage() {
        MainActivity main = Ui.main();
        RecyclerView list = openGroup(main, group(false)[1]);
        // The empty group's page shows only the empty hint as its text.
        assertEquals(main.getString(R.string.promotions_label_empty), Ui.text(list));

        main.onBackPressed();
        Ui.idle();
        try {
            server.setMinimumAppVersion("99");
            list = openGroup(main, group(true)[1]);
            assertEquals(0, list.getChildCount());
            assertTrue(Ui.text((View) list.getParent()).startsWith(
                    main.getString(R.string.core_label_error_serverError)));
        } finally {
            server.setMinimumAppVersion("1.0");
        }
        // The retry comes after the version is restored, so it must load rows and remove the error
        // page.
        Ui.tap(main.findViewById(R.id.core_button_retry));
        // A lambda can capture only effectively final locals, and list is reassigned above, so it
        // is copied into retried first.
        RecyclerView retried = list;
        StandIn.waitUntil(() -> retried.getChildCount() > 0);
        assertEquals(null, main.findViewById(R.id.core_label_content_error_message));
    }

    @Test
    public void tappingAPromotionShowsItsDetails() {
        MainActivity main = Ui.main();
        JsonObject program = server.currentProgram();
        JsonObject period = server.shownActionPeriods(false).stream()
                .filter(shown -> shown.has("promotions")).findFirst().get();
        JsonObject promotion = period.getAsJsonArray("promotions").get(0).getAsJsonObject();
        View row = Ui.row(Ui.list(main), promotion.get("title").getAsString());
        ImageView image = row.findViewById(R.id.promotions_image_product);
        // The tap waits until the row's image has loaded, so the details can take the bitmap from
        // the image cache.
        StandIn.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Ui.tap(row.findViewById(R.id.promotions_click_overlay));

        BsoDetailsActivity details = Ui.next(main, BsoDetailsActivity.class);
        Ui.idle();
        // The expected card text is title | quantity | description | price | dates | points. The
        // price is the currency symbol followed by the price in minor units scaled by
        // moneyDecimals, so 1299 with 2 decimals gives "12.99".
        assertEquals(promotion.get("title").getAsString() + " | "
                + promotion.get("quantity").getAsString() + " | "
                + promotion.get("description").getAsString() + " | "
                + Currency.getInstance(program.get("currency").getAsString()).getSymbol()
                + new BigDecimal(BigInteger.valueOf(promotion.get("price").getAsLong()),
                        program.get("moneyDecimals").getAsInt()) + " | "
                + dates(main, period) + " | " + promotion.get("points").getAsInt() + " stamps",
                Ui.text(details.findViewById(R.id.card_view)));
        // The cache is looked up with the same URI the SDK builds and with zero width and height;
        // assertSame then shows the details show that cached bitmap itself and not a new copy.
        Bitmap loaded = BrightStampsApplication.getDataManager().getImageCache().getBitmap(
                new ImageInfo(StampsSdk.getInstance().createImageUri(
                        promotion.get("image").getAsString()).toString(), 0, 0));
        ImageView detailImage = details.findViewById(R.id.bsos_detail_image);
        assertSame(loaded, ((BitmapDrawable) detailImage.getDrawable()).getBitmap());
        assertEquals(32, loaded.getWidth());

        // An array so the lambda can set it; asserting right after fadeOut checks that the
        // callback has already run when fadeOut returns.
        boolean[] faded = {false};
        ((ProductDetailFragment) Ui.top(details)).fadeOut(false, () -> faded[0] = true);
        assertTrue(faded[0]);
    }
}
