/*
 * Lists the content pages and maps each one to a key string read from the Android string resources
 * named in ResourceIds.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import android.content.Context;

import com.eldevex.brightstamps.sdk.ResourceIds;

/**
 * Names of available content pages.
 */
public enum ContentPage {

    TERMS_AND_CONDITIONS,
    CONTACT,
    PROGRAM_INFO,
    END_OF_CAMPAIGN,
    COMING_SOON;

    /**
     * The key comes from Context.getString, so it follows the app's resources and current
     * configuration. Each of the five constants has its own case.
     */
    public String getPage(Context context) {
        switch (this) {
            case TERMS_AND_CONDITIONS: {
                return context.getString(ResourceIds.StringIds.content_terms_and_conditions_key);
            }
            case CONTACT: {
                return context.getString(ResourceIds.StringIds.content_contact_key);
            }
            case PROGRAM_INFO: {
                return context.getString(ResourceIds.StringIds.content_program_info_key);
            }
            case END_OF_CAMPAIGN: {
                return context.getString(ResourceIds.StringIds.content_end_of_campaign_key);
            }
            case COMING_SOON: {
                return context.getString(ResourceIds.StringIds.content_coming_soon_key);
            }
            default: {
                return "";
            }
        }
    }

}
