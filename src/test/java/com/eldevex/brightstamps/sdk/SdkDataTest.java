package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;
import com.eldevex.brightstamps.sdk.data.model.domain.Bso;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqSection;
import com.eldevex.brightstamps.sdk.data.model.domain.Promotion;
import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.brightstamps.sdk.data.model.domain.Reward;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.network.error.ErrorType;
import com.eldevex.brightstamps.testing.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import loyaltyserver.LoyaltyServer;

/**
 * Program data, bonus offers, rewards, transactions, contents and promotions, and the cached
 * calls' fallback when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkDataTest {

    private static final String KNOWN_CARD = "2600000000017";

    private final LoyaltyServer server = StandIn.server();

    /**
     * Passes a fresh StandIn.Result as the callback and returns result.get(), so a call such as
     * sdk::getFullData reads like a method returning its data. Calls that take more arguments are
     * wrapped in a lambda, as with listTransactionHistory.
     */
    private <T> T get(Consumer<StandIn.Result<T>> call) {
        StandIn.Result<T> result = new StandIn.Result<>();
        call.accept(result);
        return result.get();
    }

    /**
     * Bonus offers are compared by their list of titles, which keeps their order.
     */
    private static List<String> bsoTitles(List<Bso> bsos) {
        return bsos.stream().map(Bso::getTitle).collect(Collectors.toList());
    }

    @Test
    public void fullDataProgramBonusOffersAndRewards() {
        StampsSdkInterface sdk = StandIn.startSdk(StandIn.host());
        StandIn.login(KNOWN_CARD);

        // getFullData without a flag matches the server's non-preview lists. Passing true returns
        // the preview action periods instead.
        StampsData data = get(sdk::getFullData);
        assertEquals(server.balance(KNOWN_CARD), data.getBalance().getValue().intValue());
        assertEquals(server.bsoTitles(false), bsoTitles(data.getBsos()));
        assertEquals(server.actionPeriodIds(false),
                data.getActionPeriods().stream().map(ActionPeriod::getId).collect(Collectors.toList()));
        StampsData preview = get(result -> sdk.getFullData(result, true));
        assertEquals(server.actionPeriodIds(true),
                preview.getActionPeriods().stream().map(ActionPeriod::getId).collect(Collectors.toList()));

        // The program's start date is compared as a parsed Date, not as text.
        CurrentProgram program = get(sdk::getCurrentProgram);
        assertEquals("EUR", program.getCurrency());
        assertEquals(LoyaltyServer.parseDate("2026-01-01T00:00:00+0000"), program.getProgramStartDateTime());

        // listBonusOffers follows the same preview flag as getFullData.
        assertEquals(server.bsoTitles(false), bsoTitles(get(sdk::listBonusOffers)));
        assertEquals(server.bsoTitles(true), bsoTitles(get(result -> sdk.listBonusOffers(result, true))));

        List<Reward> rewards = get(sdk::listRewards);
        assertEquals(2, rewards.size());
    }

    /** Each cached call fails with the last data as fallback; clearCachedData drops it. */
    @Test
    public void cachedCallsFallBackToTheLastDataWhenTheServerIsUnreachable() {
        // Each of the four cached calls is made once online, so each has data to fall back on.
        StampsSdkInterface online = StandIn.startSdk(StandIn.host());
        StampsData data = get(online::getFullData);
        CurrentProgram program = get(online::getCurrentProgram);
        List<Bso> bsos = get(online::listBonusOffers);
        List<Reward> rewards = get(online::listRewards);

        // A second SDK is started on a host that can't be reached. The data cached by the first
        // still comes back as fallback, so the cache outlives the change of host.
        StampsSdkInterface offline = StandIn.startSdk(StandIn.closedHost());
        StandIn.Result<StampsData> dataResult = new StandIn.Result<>();
        offline.getFullData(dataResult);
        // The error type is CONNECTION, and the fallback field holds the earlier data. For the
        // other three calls, failure() is called the same way before fallback is read.
        assertEquals(ErrorType.CONNECTION, dataResult.failure().getErrorType());
        assertEquals(bsoTitles(data.getBsos()), bsoTitles(dataResult.fallback.getBsos()));
        StandIn.Result<CurrentProgram> programResult = new StandIn.Result<>();
        offline.getCurrentProgram(programResult);
        programResult.failure();
        assertEquals(program.getProgramEndDateTime(), programResult.fallback.getProgramEndDateTime());
        StandIn.Result<List<Bso>> bsosResult = new StandIn.Result<>();
        offline.listBonusOffers(bsosResult);
        bsosResult.failure();
        assertEquals(bsoTitles(bsos), bsoTitles(bsosResult.fallback));
        StandIn.Result<List<Reward>> rewardsResult = new StandIn.Result<>();
        offline.listRewards(rewardsResult);
        rewardsResult.failure();
        assertEquals(rewards.size(), rewardsResult.fallback.size());

        // clearCachedData drops the stored data, so the next failing call gets a null fallback.
        offline.clearCachedData();
        StandIn.Result<List<Reward>> cleared = new StandIn.Result<>();
        offline.listRewards(cleared);
        cleared.failure();
        assertNull(cleared.fallback);
    }

    @Test
    public void transactionHistoryPages() {
        StampsSdkInterface sdk = StandIn.startSdk(StandIn.host());
        StandIn.login(KNOWN_CARD);
        List<JsonObject> all = server.transactions(KNOWN_CARD);

        // listTransactionHistory(3, 2, ...) returns three items starting at index 2 of the
        // server's list, that is, server items 2, 3 and 4. They are compared by type name and
        // amount.
        List<Transaction> page = get(result -> sdk.listTransactionHistory(3, 2, result));

        assertEquals(3, page.size());
        for (int i = 0; i < 3; i++) {
            JsonObject expected = all.get(2 + i);
            assertEquals(expected.get("type").getAsString(), page.get(i).getType().name());
            assertEquals(expected.get("amount").getAsInt(), page.get(i).getAmount());
        }
        // An offset equal to the number of transactions gives an empty page rather than a failure.
        assertEquals(0, this.<List<Transaction>>get(
                result -> sdk.listTransactionHistory(3, all.size(), result)).size());
    }

    @Test
    public void contentPagesAndFaq() {
        StampsSdkInterface sdk = StandIn.startSdk(StandIn.host());

        // listContentPages names the page keys: the terms key is "termsAndConditions" and the FAQ
        // key is "faq".
        Contents contents = get(sdk::listContentPages);
        assertEquals("termsAndConditions", contents.getTermsAndConditions());
        assertEquals("faq", contents.getFaq());

        // Every ContentPage value loads content beginning with "# ". The page and its content go
        // into the assertion message, so a failure shows what came back.
        for (ContentPage page : ContentPage.values()) {
            Content content = get(result -> sdk.getContentPage(page, result));
            assertTrue(page + ": " + content.getContent(), content.getContent().startsWith("# "));
        }

        // The FAQ has exactly two sections, in order. In the Gifting section, the second question
        // of the first topic is the one about gift-code validity.
        List<FaqSection> faq = get(sdk::getFaq);
        assertEquals(Arrays.asList("Collecting stamps", "Gifting"),
                faq.stream().map(FaqSection::getTitle).collect(Collectors.toList()));
        assertEquals("How long is a gift code valid?",
                faq.get(1).getTopics().get(0).getQuestions().get(1).getQuestion());
    }

    @Test
    public void promotionsOfAGroup() {
        StampsSdkInterface sdk = StandIn.startSdk(StandIn.host());

        // Action period 21 lists two promotions in order, and the first is worth 12 points. An
        // unknown id such as 99 fails with code "not_found".
        PromotionList pans = get(result -> sdk.getActionPeriodForId(21, result));
        assertEquals(Arrays.asList("Frying pan 24 cm", "Frying pan 28 cm"),
                pans.getPromotions().stream().map(Promotion::getTitle).collect(Collectors.toList()));
        assertEquals(12, pans.getPromotions().get(0).getPoints().intValue());

        StandIn.Result<PromotionList> unknown = new StandIn.Result<>();
        sdk.getActionPeriodForId(99, unknown);
        assertEquals("not_found", unknown.failure().getCode());
    }
}
