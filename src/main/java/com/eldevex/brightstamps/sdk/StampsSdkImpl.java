/*
 * Implements the SDK's public API by turning each call into a request on a data source. The
 * sources come from the injected ServiceFactory, usually paired with the shared StampsClient, the
 * factory's AuthStore and the CacheStore. Each asynchronous method wraps the caller's
 * ResponseListener in a TaskResultHandler. That handler forwards success, forwards failure with
 * any fallback data the source attached, and skips the listener when it is null. Login state lives
 * in the AuthStore: login saves the identity and authenticate adds tokens, while balance,
 * authentication and gifting calls throw runtime exceptions before any request when those states
 * are missing. Construction sets up logging, language, analytics and the push queue, then compares
 * the stored auto-save flag with the new configuration.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;
import android.net.Uri;

import com.eldevex.brightstamps.sdk.log.LogAdapter;
import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.source.AnalyticsDao;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.dao.AuthenticationDao;
import com.eldevex.brightstamps.sdk.data.source.GiftingDao;
import com.eldevex.brightstamps.sdk.data.source.ImageDao;
import com.eldevex.brightstamps.sdk.data.source.PushNotificationDao;
import com.eldevex.brightstamps.sdk.data.dao.TransactionHistoryDao;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.AnalyticsBI;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.data.model.domain.AuthenticationCredentials;
import com.eldevex.brightstamps.sdk.data.model.domain.Balance;
import com.eldevex.brightstamps.sdk.data.model.domain.Bso;
import com.eldevex.brightstamps.sdk.data.model.domain.BsosList;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.Contents;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqData;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqSection;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingData;
import com.eldevex.brightstamps.sdk.data.model.domain.Medium;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.brightstamps.sdk.data.model.domain.PushActionType;
import com.eldevex.brightstamps.sdk.data.model.domain.PushData;
import com.eldevex.brightstamps.sdk.data.model.domain.Reward;
import com.eldevex.brightstamps.sdk.data.model.domain.RewardsList;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.data.model.domain.Transaction;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.EncryptionException;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.logging.LogLevel;
import com.eldevex.framework.logging.Logger;

import java.util.List;

/**
 * Implementation of the SDK interface, together with some helper methods to
 * configure the SDK
 */
public class StampsSdkImpl implements StampsSdkInterface {

    /**
     * Tag passed to every Logger.debug call in this class.
     */
    private static final String TAG = "StampsSdk";
    /**
     * Host read from the configuration at construction; in this class it is only returned by
     * getBaseHost and never changed.
     */
    private String baseHost;
    // Helper DAO implementation source to provide the different
    // data access layer services clients
    private final ServiceFactory daoImplementationProvider;

    /**
     * Current language, first taken from the configuration and later replaced by changeLanguage.
     * changeLanguage also pushes it to the client, so requests and this field stay in step.
     */
    private String languageId;
    /**
     * Client handed to every data source created here; it carries the language set in the
     * constructor and by changeLanguage.
     */
    private StampsClient httpConnectionService;
    // file and memory cache
    private CacheStore fileMemoryDataCacheManager;
    /**
     * Whether login stores the card number; authenticate and the no-argument getCardNumber throw
     * when it is false. Its value is persisted under PREFS_KEY_AUTO_SAVE_CARD_NUMBER, so the next
     * construction can detect a change.
     */
    private boolean autoSaveCardNumber;
    /**
     * When false, isAuthenticated reports true, so the gifting checks then need only the login
     * state.
     */
    private boolean authenticationEnabled;
    /**
     * Holds the application context rather than the one passed in, so this long-lived object does
     * not keep an activity alive.
     */
    private Context context;
    /**
     * Level given to the LogAdapter registered at construction; NO_LOG when the configuration
     * gives none.
     */
    private LogLevel logLevel;

    /**
     * Constructor that takes the services used by the sdk
     *
     * @param configuration The configuration used for the sdk
     */
    StampsSdkImpl(final Configuration configuration, final CacheStore fileMemoryDataCacheManager,
                  final ServiceFactory daoImplementationAssembler, final StampsClient
                          httpConnectionService) {
        context = configuration.getContext().getApplicationContext();
        baseHost = configuration.getBaseHost();
        this.fileMemoryDataCacheManager = fileMemoryDataCacheManager;
        this.daoImplementationProvider = daoImplementationAssembler;
        this.httpConnectionService = httpConnectionService;
        languageId = configuration.getLanguageId();
        logLevel = configuration.getLogLevel() == null ? LogLevel.NO_LOG : configuration
                .getLogLevel();
        // Each construction adds another LogAdapter to the Logger; nothing in this class removes
        // earlier ones.
        Logger.addAdapter(new LogAdapter(logLevel));
        // The client gets the configured language before any source is created below, so the
        // analytics and push calls made during construction already carry it.
        this.httpConnectionService.setLanguage(languageId);
        autoSaveCardNumber = configuration.isAutoSaveCardNumber();
        authenticationEnabled = configuration.isAuthenticationEnabled();

        // Runs only after every field is assigned: these helpers and trackFirstStart read context
        // and httpConnectionService, and calling them earlier would hand null to the sources.
        configureAnalyticsBI();
        configurePushNotification();

        // Reads the flag saved by the previous construction; it is false when none was saved, for
        // example on first run or after clearUserData.
        final boolean wasAutoSaveCardNumber = PreferenceStore.getBoolean(configuration.getContext(),
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTO_SAVE_CARD_NUMBER",
                false);
        // Only a switch from false to true logs out. A login made while the flag was false stored
        // no card number, and authenticate reads one, so clearing the session forces a login that
        // stores it. A switch from true to false keeps the session, and a first run configured
        // with true also logs out because the default is false.
        if (wasAutoSaveCardNumber != autoSaveCardNumber) {
            if (autoSaveCardNumber) {
                logout();
            }
        }
        // Saved after the comparison, so the next construction compares against this
        // configuration's value.
        PreferenceStore.putBoolean(configuration.getContext(),
                PreferenceStore.PreferenceScope.USER, "PREFS_KEY_AUTO_SAVE_CARD_NUMBER",
                autoSaveCardNumber);
    }

    @Override
    public void changeLanguage(String languageId) {
        Logger.debug(TAG, "changeLanguage() called with: languageId = [" + languageId + "]");
        // Example: current "en" and argument "de" updates the client, clears the cache and sends
        // UPDATE, while "en" again does nothing. A null current value always takes the branch,
        // even for a null argument.
        if (this.languageId == null || !this.languageId.equals(languageId)) {
            this.languageId = languageId;
            httpConnectionService.setLanguage(languageId);
            // The cache is cleared as a whole, dropping data loaded under the previous language,
            // so later loads fetch again.
            fileMemoryDataCacheManager.clear();
            // The push UPDATE action goes out with no data and no listener, so its outcome is not
            // reported to the caller.
            daoImplementationProvider.createPushQueueSource(httpConnectionService).sendAction
                    (PushActionType.UPDATE, null, null);
        }
    }

    @Override
    public String getLanguage() {
        return languageId;
    }

    @Override
    public String getBaseHost() {
        return baseHost;
    }

    @Override
    public boolean isAutoSaveCardNumber() {
        return autoSaveCardNumber;
    }

    @Override
    public boolean isAuthenticationEnabled() {
        return authenticationEnabled;
    }

    // region Initialization methods

    private void configureAnalyticsBI() {
        // The analytics DAO is obtained through createAnalyticsSource; each call here and in
        // trackFirstStart creates its own instance.
        final AnalyticsDao analyticsSource = daoImplementationProvider
                .createAnalyticsSource(httpConnectionService);

        // Two flags guard the registration event: the DAO's own isInstallationTracked here and the
        // PREFS_INSTALLATION_TRACKED preference checked in trackFirstStart. The event is sent only
        // when both are unset.
        final boolean installationTracked = analyticsSource.isInstallationTracked();
        if (!installationTracked) {
            trackFirstStart();
        }

        // Runs whether or not a registration was just queued, so pending analytics are sent at
        // each construction.
        analyticsSource.sendPending();
    }

    private void configurePushNotification() {
        // Runs before the constructor's possible logout, so the LOGOUT action sent there comes
        // after this flush.
        daoImplementationProvider.createPushQueueSource(httpConnectionService).flushQueue();
    }

    // endregion

    // region Internal methods
    private void trackFirstStart() {
        // The preference is written only by the handler below, and only once a callback runs.
        // Until then, or after clearUserData wipes the USER scope, later constructions may send
        // the event again.
        final boolean isTracked = PreferenceStore.getBoolean(context,
                PreferenceStore.PreferenceScope.USER,
                "PREFS_INSTALLATION_TRACKED",
                false);
        if (!isTracked) {
            TaskResultHandler<Void, StampsNetworkException> dispatchHandler = new
                    TaskResultHandler<Void, StampsNetworkException>() {
                        @Override
                        public void onTaskSuccess(Void result) {
                            PreferenceStore.putBoolean(context, PreferenceStore.PreferenceScope.USER,
                                    "PREFS_INSTALLATION_TRACKED",
                                    true);
                        }

                        @Override
                        public void onTaskFailed(StampsNetworkException error) {
                            // A failed registration stays queued and sendPending sends it on a
                            // later construction, so it counts as tracked too and is not made again.
                            onTaskSuccess(null);
                        }
                    };
            final AnalyticsDao analyticsSource = daoImplementationProvider
                    .createAnalyticsSource(httpConnectionService);
            // Sent with a handler, unlike the LOGIN event in login, which passes null and ignores
            // the result.
            analyticsSource.trackEvent(AnalyticsBI.AnalyticType.DEVICE_REGISTRATION, dispatchHandler);
        }
    }
    // endregion

    // region Public Methods

    /**
     * {@inheritDoc}
     */
    @Override
    public void getBalance(final ResponseListener<Balance> balanceListener) {

        Logger.debug(TAG, "getBalance() called ");
        // Throws on the calling thread before any request; the listener is never called in that
        // case.
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to get the balance");
        }

        final TaskResultHandler<Balance, StampsNetworkException> balanceDispatchHandler = new
                TaskResultHandler<Balance, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final Balance balance) {
                        if (null != balanceListener) {
                            balanceListener.onSuccess(balance);
                        }
                    }

                    @Override
                    public void onTaskFailed(StampsNetworkException error) {
                        if (null != balanceListener) {
                            // Balance failures carry no fallback data, unlike the cache-backed
                            // sources such as current program and contents.
                            balanceListener.onFailure(error, null);
                        }
                    }
                };

        daoImplementationProvider
                .createCheckinSource(httpConnectionService, daoImplementationProvider.getAuthStore())
                .getBalance(balanceDispatchHandler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCurrentProgram(final ResponseListener<CurrentProgram>
                                          currentProgramListener) {
        Logger.debug(TAG, "getCurrentProgram() called");
        final TaskResultHandler<CurrentProgram, StampsNetworkException>
                currentProgramDispatchHandler = new TaskResultHandler<CurrentProgram,
                StampsNetworkException>() {
            @Override
            public void onTaskSuccess(final CurrentProgram currentProgram) {
                // A null program on success reaches neither callback, so a caller waiting on this
                // listener gets no answer in that case.
                if (currentProgram != null && null != currentProgramListener) {
                    currentProgramListener.onSuccess(currentProgram);
                }
            }

            @Override
            public void onTaskFailed(final StampsNetworkException error) {
                if (null != currentProgramListener) {
                    // The cast is unchecked, so the current-program source must attach a
                    // CurrentProgram as fallback; every other fallback cast in this class relies
                    // on the same rule for its own type.
                    currentProgramListener.onFailure(error, error.getFallbackData() != null ?
                            (CurrentProgram) error.getFallbackData() : null);
                }
            }
        };
        // No login check here: this source receives the AuthStore and cache directly and is called
        // in any state.
        daoImplementationProvider
                .createCurrentProgramSource(httpConnectionService, daoImplementationProvider
                        .getAuthStore(), fileMemoryDataCacheManager)
                .load(currentProgramDispatchHandler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void login(final String loyaltyMedium, final ResponseListener<Participation>
            participationListener) {
        Logger.debug(TAG, "login() called with: loyaltyMedium = [" + loyaltyMedium + "]");

        final TaskResultHandler<Participation, StampsNetworkException> loginDispatchHandler = new
                TaskResultHandler<Participation, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final Participation participation) {
                        // The identity is saved first, so isLoggedIn turns true before the card
                        // number is stored. If storing the card number fails below, the listener
                        // gets a failure while the identity stays saved.
                        daoImplementationProvider.getAuthStore().saveIdentity(participation);
                        if (autoSaveCardNumber) {
                            try {
                                daoImplementationProvider.getAuthStore()
                                        .saveCardNumber(loyaltyMedium);
                            } catch (final EncryptionException e) {
                                // On this path the LOGIN analytics event and push action below are
                                // skipped, and the EncryptionException reaches the listener
                                // wrapped in a StampsNetworkException.
                                if (null != participationListener) {
                                    participationListener
                                            .onFailure(new StampsNetworkException(e), null);
                                }
                                return;
                            }
                        }

                        // The LOGIN event and push action go out only after the identity, and when
                        // enabled the card number, are saved; the listener hears of success last.
                        final AnalyticsDao analyticsSource = daoImplementationProvider
                                .createAnalyticsSource(httpConnectionService);
                        analyticsSource.trackEvent(AnalyticsBI.AnalyticType.LOGIN, null);
                        daoImplementationProvider.createPushQueueSource(httpConnectionService)
                                .sendAction(PushActionType.LOGIN, null, null);
                        if (null != participationListener) {
                            participationListener.onSuccess(participation);
                        }
                    }

                    @Override
                    public void onTaskFailed(StampsNetworkException error) {
                        if (null != participationListener) {
                            participationListener.onFailure(error, null);
                        }
                    }
                };

        // The session source takes only the client. loyaltyMedium goes to registerParticipation
        // and, on success, to saveCardNumber.
        daoImplementationProvider.createSessionSource(httpConnectionService)
                .registerParticipation(loyaltyMedium, loginDispatchHandler);
    }

    @Override
    public void logout() {
        Logger.debug(TAG, "logout() called");
        // Also called by the constructor. The session is cleared before the LOGOUT push action,
        // which has no listener, so its outcome is not reported.
        daoImplementationProvider.getAuthStore().clearSession();
        daoImplementationProvider.createPushQueueSource(httpConnectionService).sendAction
                (PushActionType.LOGOUT, null, null);
    }

    @Override
    public void authenticate(final String secret, final ResponseListener<Authentication>
            responseListener) {
        Logger.debug(TAG, "authenticate() called");
        // Both preconditions throw synchronously and login is checked first: a logged-out caller
        // with auto-save off gets the logout exception, not the card-number one.
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state is required for "
                    + "authentication");
        }
        if (!autoSaveCardNumber) {
            throw new StampsSdkCardNumberNotStoredRuntimeException("The card number must be stored"
                    + " for authentication");
        }

        try {
            // reading the stored card number first reports a decryption failure before any request
            daoImplementationProvider.getAuthStore().getCardNumber();
            final TaskResultHandler<Authentication, StampsNetworkException>
                    responseHandler = new TaskResultHandler<Authentication,
                    StampsNetworkException>() {
                @Override
                public void onTaskSuccess(final Authentication authentication) {
                    try {
                        // Tokens are saved before onSuccess, so the listener runs only after the
                        // AuthStore has been given them.
                        daoImplementationProvider.getAuthStore()
                                .saveTokens(authentication);
                    } catch (final EncryptionException e) {
                        if (null != responseListener) {
                            responseListener.onFailure(new StampsNetworkException(e), null);
                        }
                        return;
                    }
                    if (null != responseListener) {
                        responseListener.onSuccess(authentication);
                    }
                }

                @Override
                public void onTaskFailed(StampsNetworkException error) {
                    if (null != responseListener) {
                        responseListener.onFailure(error, null);
                    }
                }
            };
            // The card number is read a second time here and becomes the user name, with the
            // caller's secret as the password and the saved identity passed alongside.
            getAuthenticationDao().authenticate(
                    new AuthenticationCredentials.Builder()
                            .userName(daoImplementationProvider.getAuthStore().getCardNumber())
                            .password(secret)
                            .build(),
                    daoImplementationProvider.getAuthStore().getIdentity(),
                    responseHandler);
        } catch (final EncryptionException e) {
            // Catches an EncryptionException from either card-number read above; when the first
            // read fails, no request is made at all.
            if (null != responseListener) {
                responseListener.onFailure(new StampsNetworkException(e), null);
            }
        }
    }

    @Override
    public void deAuthenticate() {
        Logger.debug(TAG, "deAuthenticate() called");
        // Only the tokens are cleared; the identity stays, so isLoggedIn is unaffected.
        daoImplementationProvider.getAuthStore().clearTokens();
    }

    @Override
    public boolean isAuthenticated() {
        Logger.debug(TAG, "isAuthenticated() called");
        // With authentication disabled this returns true even for a logged-out user. Callers that
        // need a user must also check isLoggedIn, as the gifting methods do.
        if (!isAuthenticationEnabled()) {
            return true;
        }
        return daoImplementationProvider.getAuthStore().hasAccessToken();
    }

    @Override
    public boolean isLoggedIn() {
        Logger.debug(TAG, "isLoggedIn() called");
        // Login state is only whether the AuthStore holds an identity; login's success handler
        // saves it.
        return daoImplementationProvider.getAuthStore().hasIdentity();
    }

    @Override
    public String getIdentity() {
        Logger.debug(TAG, "getIdentity() called");
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to get the "
                    + "identity");
        }
        final AuthStore authStore = daoImplementationProvider.getAuthStore();
        // The login check above already needs hasIdentity, so the empty string is returned only if
        // the store changes between the two reads.
        return authStore.hasIdentity() ? authStore.getIdentity() : "";
    }

    @Override
    public String getCardNumber() throws EncryptionException {
        Logger.debug(TAG, "getCardNumber() called");
        // Same preconditions, in the same order, as authenticate; a decryption failure reaches the
        // caller as a thrown EncryptionException, not through a listener.
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state is required for "
                    + "authentication");
        }
        if (!autoSaveCardNumber) {
            throw new StampsSdkCardNumberNotStoredRuntimeException("The card number must be stored"
                    + " for authentication");
        }
        return daoImplementationProvider.getAuthStore().getCardNumber();
    }

    @Override
    public void getCardNumber(final String numberOrGiftingCode, final ResponseListener<String>
            cardNumberListener) {

        // No login check here: the number or gifting code is resolved through the session source,
        // and only the medium string inside the Medium result is passed on.
        final TaskResultHandler<Medium, StampsNetworkException> sessionResponseHandler = new
                TaskResultHandler<Medium, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final Medium medium) {
                        if (null != cardNumberListener) {
                            cardNumberListener.onSuccess(medium.getMedium());
                        }
                    }

                    @Override
                    public void onTaskFailed(StampsNetworkException error) {
                        if (null != cardNumberListener) {
                            cardNumberListener.onFailure(error, null);
                        }
                    }
                };

        daoImplementationProvider.createSessionSource(httpConnectionService)
                .fetchMedium(numberOrGiftingCode, sessionResponseHandler);
    }

    @Override
    public void listContentPages(final ResponseListener<Contents> contentsListener) {
        Logger.debug(TAG, "listContentPages() called");
        final TaskResultHandler<Contents, StampsNetworkException> contentsDispatchHandler = new
                TaskResultHandler<Contents, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final Contents contents) {
                        if (null != contentsListener) {
                            contentsListener.onSuccess(contents);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != contentsListener) {
                            // Contents failures pass the source's fallback Contents, or null when
                            // none is attached.
                            contentsListener.onFailure(error,
                                    error.getFallbackData() != null ? (Contents) error.getFallbackData() : null);
                        }
                    }
                };
        daoImplementationProvider.createContentsSource
                (httpConnectionService, daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .load(contentsDispatchHandler);
    }

    @Override
    public void getContentPage(final ContentPage page, final ResponseListener<Content>
            contentPageListener) {

        Logger.debug(TAG, "getContentPage() called with: page = [" + page + "]");

        final TaskResultHandler<Content, StampsNetworkException> contentDispatchHandler = new
                TaskResultHandler<Content, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final Content content) {
                        if (null != contentPageListener) {
                            contentPageListener.onSuccess(content);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != contentPageListener) {
                            contentPageListener.onFailure(error,
                                    error.getFallbackData() != null ? (Content) error.getFallbackData() : null);
                        }
                    }
                };

        // The page is resolved with the application context before the request; a null page throws
        // NullPointerException here, outside the listener.
        daoImplementationProvider.createContentSource
                (httpConnectionService, daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .loadContent(page.getPage(context), contentDispatchHandler);
    }

    @Override
    public void getFaq(final ResponseListener<List<FaqSection>> faqListener) {
        Logger.debug(TAG, "getFaq() called");
        final TaskResultHandler<FaqData, StampsNetworkException> faqDispatchHandler = new
                TaskResultHandler<FaqData, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final FaqData faqData) {
                        if (null != faqListener) {
                            // The listener receives only the sections of FaqData, both on success
                            // and from fallback data.
                            faqListener.onSuccess(faqData.getSections());
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != faqListener) {
                            faqListener.onFailure(error,
                                    error.getFallbackData() != null ? ((FaqData) error.getFallbackData())
                                            .getSections() : null);
                        }
                    }
                };

        daoImplementationProvider.createFaqSource(httpConnectionService,
                daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .load(faqDispatchHandler);
    }

    @Override
    public void listBonusOffers(final ResponseListener<List<Bso>> listener) {
        Logger.debug(TAG, "listBonusOffers() called");
        // The single-argument form always requests non-preview data.
        listBonusOffers(listener, false);
    }

    @Override
    public void listBonusOffers(final ResponseListener<List<Bso>> bsoListener, final boolean
            preview) {
        Logger.debug(TAG, "listBonusOffers() called with: preview = [" + preview + "]");

        final TaskResultHandler<BsosList, StampsNetworkException> bonusOffersDispatchHandler = new
                TaskResultHandler<BsosList, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final BsosList list) {
                        if (null != bsoListener) {
                            bsoListener.onSuccess(list.getBsos());
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != bsoListener) {
                            bsoListener.onFailure(error,
                                    error.getFallbackData() != null ? ((BsosList) error.getFallbackData
                                    ()).getBsos()
                                            : null);
                        }
                    }
                };

        daoImplementationProvider
                .createBonusOffersSource(httpConnectionService, daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .listBonusOffers(bonusOffersDispatchHandler, preview);
    }

    @Override
    public void listRewards(final ResponseListener<List<Reward>> rewardsListener) {
        Logger.debug(TAG, "listRewards() called");

        final TaskResultHandler<RewardsList, StampsNetworkException> rewardsListDispatchHandler =
                new TaskResultHandler<RewardsList, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final RewardsList list) {
                        if (null != rewardsListener) {
                            rewardsListener.onSuccess(list.getRewards());
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != rewardsListener) {
                            rewardsListener.onFailure(error,
                                    error.getFallbackData() != null ? ((RewardsList) error.getFallbackData())
                                            .getRewards() : null);
                        }
                    }
                };

        // Rewards use loadAsync, while the other cache-backed sources in this class use load or a
        // list method.
        daoImplementationProvider
                .createRewardsSource(httpConnectionService, daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .loadAsync(rewardsListDispatchHandler);
    }

    @Override
    public void listTransactionHistory(final int limit, final int offset,
                                       final ResponseListener<List<Transaction>>
                                               transactionsListener) {

        Logger.debug(TAG, "listTransactionHistory() called with: limit = [" + limit + "], offset = "
                + "[" + offset + "]");
        // History comes from TransactionsCache.getInstance rather than the factory. There is no
        // login check here, and limit and offset reach loadPage as given.
        final TransactionHistoryDao transactionsSource = getTransactionHistoryDao();

        final TaskResultHandler<List<Transaction>, StampsNetworkException> transactionListHandler
                = new TaskResultHandler<List<Transaction>, StampsNetworkException>() {
            @Override
            public void onTaskSuccess(final List<Transaction> transactions) {
                if (null != transactionsListener) {
                    transactionsListener.onSuccess(transactions);
                }
            }

            @Override
            public void onTaskFailed(final StampsNetworkException error) {
                if (null != transactionsListener) {
                    // Transaction failures carry no fallback data.
                    transactionsListener.onFailure(error, null);
                }
            }
        };
        transactionsSource.loadPage(limit, offset, transactionListHandler);
    }

    @Override
    public void getFullData(final ResponseListener<StampsData> listener) {
        Logger.debug(TAG, "getFullData() called");
        // The single-argument form always requests non-preview data.
        getFullData(listener, false);
    }

    @Override
    public void getFullData(final ResponseListener<StampsData> stampsDataListener, final boolean
            preview) {
        Logger.debug(TAG, "getFullData() called with: preview = [" + preview + "]");

        final TaskResultHandler<StampsData, StampsNetworkException> stampsDataDispatchHandler =
                new TaskResultHandler<StampsData, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final StampsData stampsData) {
                        if (null != stampsDataListener) {
                            stampsDataListener.onSuccess(stampsData);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != stampsDataListener) {
                            stampsDataListener.onFailure(error,
                                    error
                                            .getFallbackData() != null ?
                                            (StampsData) error.getFallbackData() : null);
                        }
                    }
                };
        daoImplementationProvider
                .createStampsSource(httpConnectionService, daoImplementationProvider.getAuthStore(), fileMemoryDataCacheManager)
                .load(stampsDataDispatchHandler, preview);
    }

    @Override
    public void registerForPushNotification(final PushData pushData, final ResponseListener<Void>
            voidListener) {
        Logger.debug(TAG, "registerForPushNotification() called with: pushData = [" + pushData +
                "]");
        final PushNotificationDao pushNotificationSource = daoImplementationProvider
                .createPushQueueSource(httpConnectionService);

        // The action is written into the caller's PushData, so the object passed in carries
        // REGISTRATION afterwards; a null pushData throws here before anything is sent.
        pushData.setAction(PushActionType.REGISTRATION);
        pushNotificationSource.sendAction(pushData.getAction(), pushData, voidListener);
    }

    @Override
    public void updateForPushNotification(final PushData pushData, final ResponseListener<Void>
            voidListener) {
        Logger.debug(TAG, "updateForPushNotification() called with: pushData = [" + pushData + "]");
        final PushNotificationDao pushNotificationSource = daoImplementationProvider
                .createPushQueueSource(httpConnectionService);

        // As in registration, the caller's PushData is changed in place, here to UPDATE, before it
        // is sent.
        pushData.setAction(PushActionType.UPDATE);
        pushNotificationSource.sendAction(pushData.getAction(), pushData, voidListener);
    }

    @Override
    public void updatePushNotificationStatus(final boolean active, final ResponseListener<Void>
            voidListener) {
        Logger.debug(TAG, "updatePushNotificationStatus() called with: status = [" + active + "]");
        // true sends OPTIN and false sends OPTOUT; neither carries push data.
        daoImplementationProvider.createPushQueueSource(httpConnectionService)
                .sendAction(active ? PushActionType.OPTIN : PushActionType.OPTOUT, null,
                        voidListener);
    }

    @Override
    public boolean isPushNotificationEnabled() {
        Logger.debug(TAG, "isPushNotificationEnabled() called");
        // A new push source is created for each call; the answer comes from that source's
        // isPushEnabled.
        return daoImplementationProvider.createPushQueueSource(httpConnectionService).isPushEnabled();
    }

    @Override
    public String getPushNotificationId() {
        Logger.debug(TAG, "getPushNotificationId() called");
        final PushNotificationDao data = daoImplementationProvider.createPushQueueSource
                (httpConnectionService);
        // Returns null when there is no saved push data, or its notification id is null or empty;
        // for example an id of "" gives null. loadPushData is called again for each check, up to
        // four times.
        return data.loadPushData() != null && !(data.loadPushData().getNotificationId() ==
                null || data.loadPushData().getNotificationId().isEmpty()) ?
                data.loadPushData().getNotificationId() : null;
    }

    @Override
    public void getMaxGiftableStamps(final ResponseListener<Integer> responseListener) {
        Logger.debug(TAG, "getMaxGiftableStamps() called");
        // All four gifting methods check login first, then authentication, and both throw before
        // any request.
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to use gifting features");
        }
        // The isAuthenticationEnabled test repeats the one inside isAuthenticated, so with
        // authentication disabled only the login is required.
        if (isAuthenticationEnabled() && !isAuthenticated()) {
            throw new StampsSdkNotAuthenticatedRuntimeException("Authentication is needed for "
                    + "gifting");
        }

        // The gifting DAO comes from getInstance, and the AuthStore is passed with each gifting
        // call rather than at creation.
        final GiftingDao giftingDao = getGiftingDao();
        final AuthStore authStore = daoImplementationProvider.getAuthStore();
        giftingDao.fetchGiftingHome(authStore, new TaskResultHandler<GiftingData,
                StampsNetworkException>() {
            @Override
            public void onTaskSuccess(final GiftingData giftingData) {
                if (null != responseListener) {
                    responseListener.onSuccess(giftingData.getMaxGiftable());
                }
            }

            @Override
            public void onTaskFailed(final StampsNetworkException error) {
                if (null != responseListener) {
                    responseListener.onFailure(error, null);
                }
            }
        });
    }

    @Override
    public void createGiftingCode(final int amount, final ResponseListener<GiftingCode>
            responseListener) {
        Logger.debug(TAG, "createGiftingCode() called with: stampsAmount = [" + amount + "]");
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to use gifting "
                    + "features");
        }
        if (isAuthenticationEnabled() && !isAuthenticated()) {
            throw new StampsSdkNotAuthenticatedRuntimeException("Authentication is needed for "
                    + "gifting");
        }

        final GiftingDao giftingDao = getGiftingDao();
        final AuthStore authStore = daoImplementationProvider.getAuthStore();
        // amount is passed to requestGiftingCode as given; only the login and authentication
        // states are checked here.
        giftingDao.requestGiftingCode(amount, authStore, new
                TaskResultHandler<GiftingCode, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final GiftingCode code) {
                        if (null != responseListener) {
                            responseListener.onSuccess(code);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != responseListener) {
                            responseListener.onFailure(error, null);
                        }
                    }
                });
    }

    @Override
    public void listGiftingHistory(final ResponseListener<List<GiftingCode>> responseListener) {
        Logger.debug(TAG, "listGiftingHistory() called");
        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to use gifting "
                    + "features");
        }
        if (isAuthenticationEnabled() && !isAuthenticated()) {
            throw new StampsSdkNotAuthenticatedRuntimeException("Authentication is needed for "
                    + "gifting");
        }
        final GiftingDao giftingDao = getGiftingDao();
        final AuthStore authStore = daoImplementationProvider.getAuthStore();
        // History failures carry no fallback data; the listener gets the list exactly as the DAO
        // returns it.
        giftingDao.fetchGiftingHistory(authStore, new
                TaskResultHandler<List<GiftingCode>, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final List<GiftingCode> giftingCodes) {
                        if (null != responseListener) {
                            responseListener.onSuccess(giftingCodes);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != responseListener) {
                            responseListener.onFailure(error, null);
                        }
                    }
                });
    }

    @Override
    public void redeemGift(final String creationCode, final ResponseListener<GiftingCode>
            responseListener) {
        Logger.debug(TAG, "redeemGift() called with: code = [" + creationCode + "]");

        if (!isLoggedIn()) {
            throw new StampsSdkLogoutStateRuntimeException("Login state required to use gifting "
                    + "features");
        }
        if (isAuthenticationEnabled() && !isAuthenticated()) {
            throw new StampsSdkNotAuthenticatedRuntimeException("Authentication is needed for "
                    + "gifting");
        }

        final GiftingDao giftingDao = getGiftingDao();
        final AuthStore authStore = daoImplementationProvider.getAuthStore();
        // creationCode is passed through unchanged; the redeemed GiftingCode is forwarded on
        // success.
        giftingDao.redeemGiftingCode(creationCode, authStore, new
                TaskResultHandler<GiftingCode, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final GiftingCode code) {
                        if (null != responseListener) {
                            responseListener.onSuccess(code);
                        }
                    }

                    @Override
                    public void onTaskFailed(final StampsNetworkException error) {
                        if (null != responseListener) {
                            responseListener.onFailure(error, null);
                        }
                    }
                });
    }

    @Override
    public void getActionPeriodForId(final int campaignId, final ResponseListener<PromotionList>
            responseListener) {

        final TaskResultHandler<PromotionList, StampsNetworkException> actionPeriodsHandler = new
                TaskResultHandler<PromotionList, StampsNetworkException>() {
                    @Override
                    public void onTaskSuccess(final PromotionList promotionList) {
                        if (null != responseListener) {
                            responseListener.onSuccess(promotionList);
                        }
                    }

                    @Override
                    public void onTaskFailed(StampsNetworkException error) {
                        if (null != responseListener) {
                            responseListener.onFailure(error, null);
                        }
                    }
                };

        // No login check here: the promotion source takes only the client, and campaignId goes to
        // fetchPromotionList as given.
        daoImplementationProvider.createPromotionSource(httpConnectionService)
                .fetchPromotionList(campaignId, actionPeriodsHandler);
    }

    /**
     * @return the transaction history dao
     */
    private TransactionHistoryDao getTransactionHistoryDao() {
        // Unlike the factory-built sources, obtained from getInstance with the context, the client
        // and the AuthStore.
        return TransactionsCache.getInstance(context, httpConnectionService,
                daoImplementationProvider.getAuthStore());
    }

    /**
     * @return the gifting dao
     */
    private GiftingDao getGiftingDao() {
        // Built from the context and client only; the AuthStore is passed on each gifting call
        // instead.
        return GiftingDataSource.getInstance(context, httpConnectionService);
    }

    /**
     * @return the authentication dao
     */
    private AuthenticationDao getAuthenticationDao() {
        // Receives the context and client; credentials and identity come with each authenticate
        // call.
        return AuthenticationService.getInstance(context, httpConnectionService);
    }

    /**
     * @return the {@link ImageDao}
     */
    private ImageDao getImageDao() {
        // Takes no arguments, so image URIs do not depend on this instance's client or language.
        return ImageUrlBuilder.getInstance();
    }
    // endregion

    // region ImageTask Methods
    @Override
    public Uri createImageUri(final String imagePath) {
        Logger.debug(TAG, "createImageUri() called with: image = [" + imagePath + "]");
        // Delegates the path to the image DAO; no login state is needed.
        return getImageDao().buildImageUri(imagePath);
    }

    // endregion

    // region Cache methods
    @Override
    public void clearCachedData() {
        // Clears only the file and memory cache; session, tokens and preferences stay.
        fileMemoryDataCacheManager.clear();
    }

    @Override
    public void clearUserData() {
        // Wipes USER-scope preferences, including PREFS_KEY_AUTO_SAVE_CARD_NUMBER and
        // PREFS_INSTALLATION_TRACKED. The next construction with auto-save on then logs out, and
        // the registration event may be sent again if the DAO's own flag is also unset.
        PreferenceStore.clear(context, PreferenceStore.PreferenceScope.USER);
    }
    // endregion
}
