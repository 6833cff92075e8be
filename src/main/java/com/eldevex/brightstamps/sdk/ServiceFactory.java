package com.eldevex.brightstamps.sdk;

import com.eldevex.brightstamps.sdk.data.cache.CacheStore;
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

/**
 * Provides means for creating service implementations.
 */
public interface ServiceFactory {
    /**
     * @param client StampsClient
     * @return session source
     */
    SessionSource createSessionSource(final StampsClient client);

    /**
     * @return auth store
     */
    AuthStore getAuthStore();

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return current program source
     */
    CurrentProgramSource createCurrentProgramSource(final StampsClient client,
                                                    final AuthStore authStore,
                                                    final CacheStore cacheStore);

    /**
     * @param client          StampsClient
     * @return checkin source
     */
    CheckinSource createCheckinSource(final StampsClient client, final AuthStore authStore);

    /**
     * @param client      StampsClient
     * @return AnalyticsDao
     */
    AnalyticsDao createAnalyticsSource(final StampsClient client);

    /**
     * @param client      StampsClient
     * @return PushNotificationDao
     */
    PushNotificationDao createPushQueueSource(final StampsClient client);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return bonus offers source
     */
    BonusOffersSource createBonusOffersSource(final StampsClient client,
                                              final AuthStore authStore,
                                              final CacheStore cacheStore);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return contents source
     */
    ContentsSource createContentsSource(StampsClient client, AuthStore authStore, CacheStore cacheStore);

    /**
     *
     * @param client stamps client
     * @return promotion source
     */
    PromotionSource createPromotionSource(StampsClient client);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return content source
     */
    ContentSource createContentSource(StampsClient client, AuthStore authStore, CacheStore cacheStore);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return FAQ source
     */
    FaqSource createFaqSource(StampsClient client, AuthStore authStore, CacheStore cacheStore);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return rewards source
     */
    RewardsSource createRewardsSource(final StampsClient client,
                                      final AuthStore authStore,
                                      final CacheStore cacheStore);

    /**
     * @param client      StampsClient
     * @param authStore   auth store
     * @param cacheStore  cache store
     * @return stamps source
     */
    StampsSource createStampsSource(final StampsClient client,
                                    final AuthStore authStore,
                                    final CacheStore cacheStore);
}
