/*
 * Checks StampsSdkInterface.Configuration.Builder's argument checks, and the defaults the SDK
 * applies when only a context, a schema and a host are given, using a plain Application.
 */
package com.eldevex.brightstamps.sdk;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.eldevex.framework.logging.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A null context, an empty schema and a null host each make the Builder constructor throw
     * StampsSdkConfigurationRuntimeException, so build is never reached.
     */
    @Test
    public void builderRefusesMissingContextSchemaOrHost() {
        assertThrows(StampsSdkConfigurationRuntimeException.class,
                () -> new StampsSdkInterface.Configuration.Builder(null, "https", "localhost:1"));
        assertThrows(StampsSdkConfigurationRuntimeException.class,
                () -> new StampsSdkInterface.Configuration.Builder(context, "", "localhost:1"));
        assertThrows(StampsSdkConfigurationRuntimeException.class,
                () -> new StampsSdkInterface.Configuration.Builder(context, "https", null));
    }

    @Test
    public void initUsesDefaultsForLanguageAndLogLevel() {
        StampsSdkInterface.Configuration configuration =
                new StampsSdkInterface.Configuration.Builder(context, "https", "localhost:1").build();
        assertEquals(LogLevel.NO_LOG, configuration.getLogLevel());

        // init takes the built configuration. The SDK instance then reports language "en-us" and
        // the host exactly as passed, port included.
        StampsSdk.init(configuration);

        assertEquals("en-us", StampsSdk.getInstance().getLanguage());
        assertEquals("localhost:1", StampsSdk.getInstance().getBaseHost());
    }
}
