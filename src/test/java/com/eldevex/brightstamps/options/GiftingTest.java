package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.gifting.GiftingActivity;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingCreateDetailFragment;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingHomeFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import loyaltyserver.LoyaltyServer;

/** Gifting home, a gift created and shared; too many stamps, an empty field. */
@RunWith(RobolectricTestRunner.class)
public class GiftingTest {

    /** Gift codes live 14 days (giftCodeLifetimeDays of the stand-in's data.json). */
    private static final long LIFETIME = 14L * 24 * 3600 * 1000;

    @Test
    public void giftingHomeCreatesAGiftWithinTheMaximumAndSharesIt() {
        Activity main = Ui.main(Ui.CARD);
        // authenticate reports through a callback that StandIn.Result collects. get() is called to
        // wait for the outcome before the option is opened.
        StandIn.Result<Authentication> authentication = new StandIn.Result<>();
        StampsSdk.getInstance().authenticate(Ui.PIN, authentication);
        authentication.get();
        Ui.openOption(main, "Give stamps");
        Activity gifting = Ui.next(main, GiftingActivity.class);
        assertEquals(GiftingHomeFragment.class, Ui.top(gifting).getClass());
        int balance = StandIn.server().balance(Ui.CARD);
        int transactions = StandIn.server().transactions(Ui.CARD).size();
        String max = gifting.getString(R.string.gifting_home_label_maxGiftable, balance);
        // The label is filled in only after the balance has loaded, so the test waits for the
        // exact formatted maximum rather than for any text.
        StandIn.waitUntil(() -> Ui.text(gifting, R.id.gifting_home_max_label).equals(max));

        EditText amount = gifting.findViewById(R.id.gifting_home_amount);
        // Tapping create with an empty amount does nothing, and the home fragment stays on top.
        Ui.tap(gifting.findViewById(R.id.gifting_home_create_button));
        assertEquals(GiftingHomeFragment.class, Ui.top(gifting).getClass());

        // More than the balance, and more digits than an int holds: the field keeps what parses.
        amount.setText("12345678901");
        // 12345678901 is above Integer.MAX_VALUE, 2147483647. Whatever the field keeps, the
        // request ends on the content error page with the server-error string, and the server's
        // balance and transaction count stay unchanged.
        Ui.tap(gifting.findViewById(R.id.gifting_home_create_button));
        StandIn.waitUntil(() -> gifting.findViewById(R.id.core_label_content_error_message) != null);
        assertEquals(gifting.getString(R.string.core_label_error_serverError),
                Ui.text(gifting, R.id.core_label_content_error_message));
        assertEquals(balance, StandIn.server().balance(Ui.CARD));
        assertEquals(transactions, StandIn.server().transactions(Ui.CARD).size());
        // Retry removes the error page, so its message view is gone.
        Ui.tap(gifting.findViewById(R.id.core_button_retry));
        assertEquals(null, gifting.findViewById(R.id.core_label_content_error_message));

        // Math.min keeps the gift within the balance: a balance of 5 gives 2, and a balance of 1
        // gives 1.
        int given = Math.min(2, balance);
        amount.setText(String.valueOf(given));
        Ui.tap(gifting.findViewById(R.id.gifting_home_create_button));
        StandIn.waitUntil(() -> Ui.top(gifting) instanceof GiftingCreateDetailFragment);
        // A successful gift moves to GiftingCreateDetailFragment and lowers the server balance by
        // exactly the amount given.
        assertEquals(balance - given, StandIn.server().balance(Ui.CARD));
        // Index 0 is the newest transaction, the GIFT_CREATED one. Its description is "Gift code "
        // followed by the code.
        JsonObject created = StandIn.server().transactions(Ui.CARD).get(0);
        assertEquals("GIFT_CREATED", created.get("type").getAsString());
        String code = created.get("description").getAsString().replace("Gift code ", "");
        // The expiry is the creation date plus LIFETIME, formatted with the app's core_dateFormat
        // pattern. The gift card's second child must show that same string and its first child the
        // code.
        String expiry = new SimpleDateFormat(gifting.getString(R.string.core_dateFormat)).format(
                new Date(LoyaltyServer.parseDate(created.get("date").getAsString()).getTime() + LIFETIME));
        ViewGroup card = gifting.findViewById(R.id.gift_card_view);
        assertEquals(code, ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals(expiry, ((TextView) card.getChildAt(1)).getText().toString());

        // Share starts a chooser for a result. The chooser wraps an ACTION_SEND intent of
        // plain-text type whose text is the shareCode format filled with the code and the expiry.
        Ui.tap(gifting.findViewById(R.id.gifting_create_detail_share_button));
        Intent chooser = shadowOf(gifting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(String.format(gifting.getString(R.string.gifting_label_shareCode_format), code,
                expiry), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getType().startsWith("text/plain"));
    }
}
