/*
 * Builds each SDK data source for a given StampsClient. It supplies the stored context and, where
 * the source runs work in the background, the executor from ThreadingManager.getSharedExecutor().
 * The content, contents, current-program and FAQ caches come from getInstance methods that keep
 * one instance per client, so repeated calls with the same client return the same object.
 * getAuthStore always yields the AuthPreferences instance, which is bound to the application
 * context. The push source is given two PreferenceQueue objects, one for GCM and one for Baidu
 * payloads, each under its own preference key.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;

import com.eldevex.brightstamps.sdk.data.PreferenceQueue;
import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
import com.eldevex.brightstamps.sdk.data.model.domain.baidu.BaiduPushData;
import com.eldevex.brightstamps.sdk.data.model.domain.gcm.GcmPushData;
import com.eldevex.brightstamps.sdk.data.source.AnalyticsDao;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.BonusOffersSource;
import com.eldevex.brightstamps.sdk.data.source.CheckinSource;
import com.eldevex.brightstamps.sdk.data.source.ContentSource;
import com.eldevex.brightstamps.sdk.data.source.ContentsSource;
import com.eldevex.brightstamps.sdk.data.source.CurrentProgramSource;
import com.eldevex.brightstamps.sdk.data.source.FaqSource;
import com.eldevex.brightstamps.sdk.data.source.PromotionSource;
import com.eldevex.brightstamps.sdk.data.source.PushNotificationDao;
import com.eldevex.brightstamps.sdk.data.source.RewardsSource;
import com.eldevex.brightstamps.sdk.data.source.SessionSource;
import com.eldevex.brightstamps.sdk.data.source.StampsSource;
import com.eldevex.framework.threading.manager.ThreadingManager;

/**
 * Helper class for creating service implementations.
 */
public class DefaultServiceFactory implements ServiceFactory {

    /**
     * Passed unchanged to every creator. AuthPreferences reduces it to the application context,
     * while the caches get it as given.
     */
    private Context context;

    public DefaultServiceFactory(Context context) {
        this.context = context;
    }

    @Override
    public SessionSource createSessionSource(StampsClient client) {
        // The session source takes no auth store or cache store, only the client, the context and
        // the shared executor.
        return ParticipationRepository.getInstance(
                context, client, ThreadingManager.getSharedExecutor());
    }

    @Override
    public AuthStore getAuthStore() {
        // Repeated calls return the same AuthPreferences object while the application context
        // stays the same.
        return AuthPreferences.getInstance(context);
    }

    @Override
    public AnalyticsDao createAnalyticsSource(StampsClient client) {
        // Analytics is wired to the store from getAuthStore rather than to a caller-supplied auth
        // store.
        return AnalyticsSender.getInstance(
                context, client, getAuthStore());
    }

    @Override
    public PushNotificationDao createPushQueueSource(StampsClient client) {
        // Two new PreferenceQueue objects are built on every call, whether or not getInstance
        // returns an existing manager. GCM and Baidu payloads are kept under separate preference
        // keys.
        return PushNotificationManager.getInstance(context, client, getAuthStore(),
                new PreferenceQueue(
                        context,
                        GcmPushData.class,
                        "PREFS_KEY_PUSH_NOTIFICATION_QUEUE"),
                new PreferenceQueue(
                        context,
                        BaiduPushData.class,
                        "PREFS_KEY_PUSH_NOTIFICATION_QUEUE_BAIDU"),
                ThreadingManager.getSharedExecutor()
        );
    }

    @Override
    public CurrentProgramSource createCurrentProgramSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        // The caches keep one shared instance per client: the sources of one StampsSdk.init share
        // it, and a new init with its new client gets new ones.
        return CurrentProgramCache.getInstance(
                context, client, authStore, cacheStore, ThreadingManager.getSharedExecutor());
    }

    @Override
    public PromotionSource createPromotionSource(StampsClient client) {
        // Obtained through create, not getInstance, and without an auth store or cache store.
        return PromotionRepository.create(
                context, client, ThreadingManager.getSharedExecutor());
    }

    @Override
    public BonusOffersSource createBonusOffersSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        // Receives the caller's auth store and cache store together with the shared executor.
        return BonusOffersService.getInstance(
                context,
                client,
                authStore,
                cacheStore,
                ThreadingManager.getSharedExecutor());
    }

    @Override
    public ContentsSource createContentsSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        // Because the instance is reused per client, a second call with the same client ignores
        // the authStore and cacheStore given here and returns the existing instance.
        return ContentsCache.getInstance(context, client, authStore, cacheStore,
                ThreadingManager.getSharedExecutor());
    }


    @Override
    public ContentSource createContentSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        // The same per-client rule applies, so all callers of one client share the single path
        // field that ContentCache keeps.
        return ContentCache.getInstance(context, client, authStore, cacheStore,
                ThreadingManager.getSharedExecutor());
    }

    @Override
    public FaqSource createFaqSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        // FaqCache also keeps the context, which it needs to resolve the FAQ path from string
        // resources.
        return FaqCache.getInstance(context, client, authStore, cacheStore,
                ThreadingManager.getSharedExecutor());
    }

    @Override
    public RewardsSource createRewardsSource(StampsClient client, AuthStore authStore, CacheStore cacheStore) {
        return RewardsCache.getInstance(context, client, authStore, cacheStore,
                ThreadingManager.getSharedExecutor());
    }

    @Override
    public StampsSource createStampsSource(
            final StampsClient client,
            final AuthStore authStore,
            final CacheStore cacheStore) {
        // Follows the same pattern as the other caches: the caller's stores plus the shared
        // executor.
        return StampsCache.getInstance(context, client, authStore, cacheStore,
                ThreadingManager.getSharedExecutor());
    }

    @Override
    public CheckinSource createCheckinSource(StampsClient client, AuthStore authStore) {
        // The authStore parameter is not passed on. BalanceService always receives the
        // AuthPreferences instance for this context.
        return BalanceService.getInstance(context, client, AuthPreferences.getInstance(context));
    }
}
