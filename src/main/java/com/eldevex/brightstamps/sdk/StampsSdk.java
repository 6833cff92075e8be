/*
 * Holds the single SDK object: init builds a StampsSdkImpl from the configuration with a context
 * cache store, a service factory and an HTTP client. getInstance throws until init has run or
 * after clearInstance.
 */
package com.eldevex.brightstamps.sdk;

import com.eldevex.brightstamps.sdk.data.cache.ContextCacheStore;

/**
 * Stamps SDK sdk singleton, used for interacting with the sdk.
 */
public class StampsSdk {

    private static StampsSdkInterface instance;

    public static void init(StampsSdkInterface.Configuration configuration) {
        instance = new StampsSdkImpl(configuration, new ContextCacheStore<>(configuration.getContext()),
                new DefaultServiceFactory(configuration.getContext()),
                new StampsHttpClient(configuration.getContext().getApplicationContext(), configuration.getNetworkProtocol(), configuration.getBaseHost()));
    }

    public static StampsSdkInterface getInstance() {
        if (instance == null)
            throw new StampsSdkNotInitializedRuntimeException("StampsSdk not initialized");

        return instance;
    }

    public static void clearInstance() {
        instance = null;
        // System.gc is only a hint to the runtime.
        System.gc();
    }


    static void setInstance(final StampsSdkInterface instance) {
        StampsSdk.instance = instance;
    }
}
