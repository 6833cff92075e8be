/*
 * Declares the SDK's public operations, most of them asynchronous calls that report through a
 * ResponseListener, next to synchronous state queries, and nests the Configuration passed to
 * StampsSdk.init. Configuration is filled only through its Builder, whose constructor rejects a
 * null context or an empty schema or base host. The optional settings start at defaults: language
 * en-us, log level NO_LOG and both flags off. Configuration copies the builder's values once and
 * has no setters, so later builder calls do not change a configuration already built.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.brightstamps.sdk.data.model.domain.Bso;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqSection;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.brightstamps.sdk.data.model.domain.PushData;
import com.eldevex.brightstamps.sdk.data.model.domain.Reward;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.util.EncryptionException;
import com.eldevex.framework.logging.LogLevel;
import com.eldevex.framework.network.Scheme;

import java.util.List;

public interface StampsSdkInterface {
    /** Authenticates the logged-in card number with the given secret (the PIN). */
    public void authenticate(String secret, ResponseListener<Authentication> listener);
    /** Login the user with the card number */
    public void login(String cardNumber, ResponseListener<Participation> listener);
    /** Logout user */
    public void logout();

    /** Clears the user data */
    public void clearUserData();
    /** Clears all cached data from the SDK */
    public void clearCachedData();

    /** Retrieve balance of the authenticated user */
    void getBalance(ResponseListener<Balance> listener);
    /** List the bonus offers of the authenticated user */
    void listBonusOffers(ResponseListener<List<Bso>> listener);
    void listBonusOffers(ResponseListener<List<Bso>> listener, boolean isPreview);
    
    void listRewards(ResponseListener<List<Reward>> listener);
    void listTransactionHistory(int limit, int offset, ResponseListener<List<Transaction>> listener);

    /** Check if a user has been authenticated */
    public boolean isAuthenticated();
    /** Get a list of content pages */
    public void listContentPages(ResponseListener<Contents> listener);
    /** Get a specific content section */
    public void getContentPage(ContentPage page, ResponseListener<Content> listener);
    /** Get an FAQ list */
    public void getFaq(ResponseListener<List<FaqSection>> listener);
    public String getIdentity();
    /** Get the current language */
    public String getLanguage();

    boolean isLoggedIn();
    /** De-Authenticate in SDK */
    void deAuthenticate();

    /** Update the push notification status for the user */
    void updatePushNotificationStatus(boolean status, ResponseListener<Void> listener);
    /** Get the push ID */
    public String getPushNotificationId();
    /** Register device for push */
    void registerForPushNotification(PushData data, ResponseListener<Void> listener);
    /** Update registration for push */
    void updateForPushNotification(PushData data, ResponseListener<Void> listener);


    /** Change the language of the SDK */
    void changeLanguage(String languageId);

    void getCurrentProgram(ResponseListener<CurrentProgram> listener);
    void getFullData(ResponseListener<StampsData> listener);
    void getFullData(ResponseListener<StampsData> listener, boolean isPreview);
    void getActionPeriodForId(int id, ResponseListener<PromotionList> listener);
    void getMaxGiftableStamps(ResponseListener<Integer> listener);
    void createGiftingCode(int numberOfStamps, ResponseListener<GiftingCode> listener);
    void redeemGift(String code, ResponseListener<GiftingCode> listener);
    void listGiftingHistory(final ResponseListener<List<GiftingCode>> listener);


    /** Check for push notification enabled */
    boolean isPushNotificationEnabled();
    /** Check if a card number should be saved on the device */
    boolean isAutoSaveCardNumber();
    /** Check if authentication is enabled */
    boolean isAuthenticationEnabled();
    /** Get the base host */
    String getBaseHost();
    /** Get the card number */
    String getCardNumber() throws EncryptionException;
    void getCardNumber(String numberOrGiftingCode, ResponseListener<String> listener);
    /** Create an image Uri */
    Uri createImageUri(String imagePath);



    final class Configuration {
        private Context context;
        private String schema;
        private String baseHost;
        private String languageId;
        private LogLevel logLevel;
        private boolean autoSaveCardNumber;
        private boolean authenticationEnabled;

        /**
         * Reads the builder's private fields directly, which a nested class may do; any Builder
         * reaching here has passed the constructor checks.
         */
        public Configuration(Builder builder) {
            context = builder.context;
            schema = builder.schema;
            baseHost = builder.baseHost;
            languageId = builder.languageId;
            logLevel = builder.logLevel;
            autoSaveCardNumber = builder.autoSaveCardNumber;
            authenticationEnabled = builder.authenticationEnabled;
        }

        /**
         * Returns the context as passed to the Builder; StampsSdk.init takes its application
         * context for the HTTP client.
         */
        public Context getContext() {
            return context;
        }
        public String getSchema() {
            return schema;
        }

        public String getBaseHost() {
            return baseHost;
        }

        public Scheme getNetworkProtocol() {
            // Only the schema is lower-cased before the comparison; any value that does not match
            // HTTPS_PRIVATE's string form, a typo included, selects HTTP_PUBLIC. A null schema
            // cannot arrive from the Builder, which rejects empty ones.
            return Scheme.HTTPS_PRIVATE.toString().equals(schema.toLowerCase()) ?
                    Scheme.HTTPS_PRIVATE : Scheme.HTTP_PUBLIC;
        }

        public String getLanguageId() {
            // Covers an empty id: languageId with an empty string is accepted by the Builder and
            // ends up here as en-us.
            return TextUtils.isEmpty(languageId) ? "en-us" : languageId;
        }

        public LogLevel getLogLevel() {
            return logLevel;
        }

        public boolean isAutoSaveCardNumber() {
            return autoSaveCardNumber;
        }
        public boolean isAuthenticationEnabled() {
            return authenticationEnabled;
        }

        public static final class Builder {
            /**
             * Defaults used when the optional setters are never called.
             */
            private String languageId = "en-us";
            private LogLevel logLevel = LogLevel.NO_LOG;
            private boolean autoSaveCardNumber = false;
            private boolean authenticationEnabled = false;

            private Context context;
            private String schema;
            private String baseHost;

            public Builder(final Context context, final String schema, final String baseHost) {

                // Checked here rather than in build, so a Builder can never exist without these
                // three values; the schema is only checked for emptiness, not for a known value.
                if (context == null)
                    throw new StampsSdkConfigurationRuntimeException("null context");
                if (TextUtils.isEmpty(schema))
                    throw new StampsSdkConfigurationRuntimeException("empty network schema");
                if (TextUtils.isEmpty(baseHost))
                    throw new StampsSdkConfigurationRuntimeException("empty network base host");

                this.context = context;
                this.schema = schema;
                this.baseHost = baseHost;
            }

            public Builder languageId(String languageId) {
                // A null argument keeps the current value instead of clearing it; an empty string
                // is stored and later replaced by getLanguageId.
                if (languageId != null)
                    this.languageId = languageId;
                return this;
            }
            public Builder logLevel(LogLevel logLevel) {
                // Null keeps the current level, which is NO_LOG unless set before.
                if (logLevel != null)
                    this.logLevel = logLevel;
                return this;
            }
            public Builder autoSaveCardNumber(boolean save) {
                autoSaveCardNumber = save;
                return this;
            }
            public Builder authenticationEnabled(boolean enabled) {
                this.authenticationEnabled = enabled;
                return this;
            }

            /**
             * Each call makes a new Configuration from the builder's current values, so one
             * builder can produce several.
             */
            public Configuration build() {
                return new Configuration(this);
            }

        }
    }
}
