/*
 * Sets the process up in onCreate: it starts the SDK from resource configuration and fills two
 * string-keyed maps, one of modules and one of services. Other classes reach these through the
 * static instance, then getModule or getService with the same names, for example
 * "NOTIFICATION_IN_APP_MODULE" or "PROGRAM_MODULE". The image cache and the loyalty card accessor
 * are also held here, so this object is the single shared point of access for app-wide state.
 */
package com.eldevex.brightstamps.application;

import android.app.Application;
import android.content.res.Resources;

import com.eldevex.brightstamps.application.data.ImageCache;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.AnalyticsModule;
import com.eldevex.brightstamps.modules.GiftingModule;
import com.eldevex.brightstamps.modules.ModuleProvider;
import com.eldevex.brightstamps.modules.NotificationModule;
import com.eldevex.brightstamps.modules.ProgramModule;
import com.eldevex.brightstamps.modules.util.NoOpAnalytics;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.StampsSdkInterface;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.EncryptionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK with the configuration of res/values/config.xml and registers the app's modules
 * and services by name. The system property "stamps.host" overrides the configured host.
 * <p>
 * The application itself serves as module manager, service locator, data manager and account
 * manager.
 */
public class BrightStampsApplication extends Application {

    /**
     * Set at the start of onCreate, so every static accessor returns null before the application
     * has been created.
     */
    private static BrightStampsApplication instance;

    /**
     * Filled only in onCreate; a name that was never registered, such as "GIFTING_MODULE" with
     * gifting off, gives null from getModule.
     */
    private final Map<String, Object> modules = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();
    private ImageCache imageCache;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageCache = new ImageCache(this);

        Resources resources = getResources();
        // The default argument is used only when the system property is unset, so the resource
        // host applies in a normal run.
        String host = System.getProperty("stamps.host",
                resources.getString(R.string.stamps_config_host));
        // The SDK is started before any module is registered, because modules such as
        // ProgramModule and NotificationModule call into StampsSdk or its PreferenceStore.
        StampsSdk.init(new StampsSdkInterface.Configuration.Builder(this,
                resources.getString(R.string.stamps_config_schema), host)
                .languageId(resources.getString(R.string.stamps_config_language))
                .autoSaveCardNumber(resources.getBoolean(R.bool.stamps_config_auto_save_card_number))
                .authenticationEnabled(
                        resources.getBoolean(R.bool.stamps_config_authentication_enabled))
                .build());

        modules.put("PROGRAM_MODULE", new ProgramModule());
        // A false config flag leaves "GIFTING_MODULE" out of the map entirely, so callers must
        // treat a null module as "gifting off".
        if (resources.getBoolean(R.bool.stamps_config_gifting_enabled)) {
            modules.put("GIFTING_MODULE", new GiftingModule());
        }
        modules.put("NOTIFICATION_IN_APP_MODULE", new NotificationModule(this));
        // The module wraps a tracker whose calls have no effect, so code that logs analytics can
        // run without any real tracker configured.
        modules.put("ANALYTICS_MODULE", new AnalyticsModule(new NoOpAnalytics()));
        // The only service, registered under "MODULE_NAME", gives callers the entry activity
        // class.
        services.put("MODULE_NAME", new ModuleProvider());
    }

    public static BrightStampsApplication getInstance() {
        return instance;
    }

    /**
     * All four accessors return the same object, so each role is only another name for this
     * application instance.
     */
    public static BrightStampsApplication getServiceLocator() {
        return instance;
    }

    public static BrightStampsApplication getDataManager() {
        return instance;
    }

    public static BrightStampsApplication getAccountManager() {
        return instance;
    }

    /**
     * Returns the module registered under name, or null.
     */
    public Object getModule(String name) {
        return modules.get(name);
    }

    /**
     * Returns the service registered under name, or null.
     */
    public Object getService(String name) {
        return services.get(name);
    }

    /**
     * The bitmaps loaded by AsyncImageView.
     */
    public ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * A fresh LoyaltyCard is returned on each call; it holds no state and reads the SDK every time
     * a number is asked for.
     */
    public LoyaltyCard getLoyaltyCard() {
        return new LoyaltyCard();
    }

    /**
     * The loyalty card of the logged-in member, as stored by the SDK.
     */
    public static class LoyaltyCard {

        /**
         * The stored card number; a failed decryption is thrown as a StampsNetworkException.
         */
        public String getCardNumber() {
            // Because getCardNumber declares no checked exception, StampsNetworkException must be
            // unchecked here, so callers are not forced by the compiler to catch a decryption
            // failure.
            try {
                return StampsSdk.getInstance().getCardNumber();
            } catch (EncryptionException e) {
                throw new StampsNetworkException(e);
            }
        }
    }
}
