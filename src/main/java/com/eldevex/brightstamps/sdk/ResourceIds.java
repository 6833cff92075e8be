/*
 * Re-exposes string resource ids from this package's generated R class as public int fields on the
 * nested StringIds class, so callers can pass them to Android lookups such as Context.getString
 * without naming R.string directly. Each field is copied from the R.string entry of the same name,
 * so both hold the same id within one build. Removing or renaming a string resource stops this
 * file from compiling until the matching field is removed or renamed too.
 */
package com.eldevex.brightstamps.sdk;

/**
 * Has no state or methods of its own; it only serves as the outer namespace for StringIds.
 */
public final class ResourceIds {

    /**
     * Each constant is an Android resource id, not text: the text is looked up at run time from
     * the string resources that match the device configuration, such as its locale. Ids are
     * assigned by the build and can change from one build to the next, so a reference that must
     * outlive an app update should be kept as the field name, not the number.
     */
    public static final class StringIds {
        /**
         * The content_ ids hold no text themselves; editing the string resource with the same name
         * changes what callers read through these fields without any change here.
         */
        public static final int content_program_info_key = R.string.content_program_info_key;

        public static final int content_faq_key = R.string.content_faq_key;

        public static final int content_terms_and_conditions_key = R.string.content_terms_and_conditions_key;

        public static final int content_contact_key = R.string.content_contact_key;

        public static final int content_end_of_campaign_key = R.string.content_end_of_campaign_key;

        public static final int content_coming_soon_key = R.string.content_coming_soon_key;

        /**
         * -Errors
         */
        public static final int core_label_error_genericError = R.string.core_label_error_genericError;
        /**
         * The core_label_error ids are resolved like every other id here, so a locale-qualified
         * resource file supplies its own error text with no change in this class.
         */
        public static final int core_label_error_serverError = R.string.core_label_error_serverError;
        public static final int core_label_error_connectionError = R.string.core_label_error_connectionError;

        /**
         * Like the content_ ids, these abc_ ids are copied unchanged; a string resource with each
         * name must exist in this package's R for the file to compile.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
        public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = R.string.abc_capital_off;
        public static final int abc_capital_on = R.string.abc_capital_on;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;

        /**
         * The common_google_play_services ids come as separate title, text and button entries;
         * nothing here links them, so a caller that shows one case picks the matching ids itself.
         */
        public static final int common_google_play_services_api_unavailable_text = R.string.common_google_play_services_api_unavailable_text;
        public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
        public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;
        public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
        /**
         * The phone and tablet variants are two distinct ids, so choosing between them is left to
         * the caller rather than to resource qualifiers.
         */
        public static final int common_google_play_services_install_text_phone = R.string.common_google_play_services_install_text_phone;
        public static final int common_google_play_services_install_text_tablet = R.string.common_google_play_services_install_text_tablet;
        public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
        public static final int common_google_play_services_invalid_account_text = R.string.common_google_play_services_invalid_account_text;
        public static final int common_google_play_services_invalid_account_title = R.string.common_google_play_services_invalid_account_title;
        public static final int common_google_play_services_network_error_text = R.string.common_google_play_services_network_error_text;
        public static final int common_google_play_services_network_error_title = R.string.common_google_play_services_network_error_title;
        public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;
        public static final int common_google_play_services_resolution_required_text = R.string.common_google_play_services_resolution_required_text;
        public static final int common_google_play_services_resolution_required_title = R.string.common_google_play_services_resolution_required_title;
        public static final int common_google_play_services_restricted_profile_text = R.string.common_google_play_services_restricted_profile_text;
        public static final int common_google_play_services_restricted_profile_title = R.string.common_google_play_services_restricted_profile_title;
        public static final int common_google_play_services_sign_in_failed_text = R.string.common_google_play_services_sign_in_failed_text;
        public static final int common_google_play_services_sign_in_failed_title = R.string.common_google_play_services_sign_in_failed_title;
        public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
        public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;
        public static final int common_google_play_services_unsupported_title = R.string.common_google_play_services_unsupported_title;
        public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
        public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;
        public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
        public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;
        public static final int common_google_play_services_updating_title = R.string.common_google_play_services_updating_title;
        public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;
        public static final int common_open_on_phone = R.string.common_open_on_phone;
        public static final int common_signin_button_text = R.string.common_signin_button_text;
        public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;

        /**
         * -AppCompat common
         */
        public static final int search_menu_title = R.string.search_menu_title;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;

        /**
         * -Support Library
         */
        public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
        /**
         * The abc_font_family ids live under R.string, so they resolve to strings, not typefaces;
         * turning that text into a font is up to whatever reads it.
         */
        public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
        public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
        public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
        public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
        public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
        public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
        public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
        public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
        public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
        public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
        public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;

        /**
         * Both platform codes are read like any string resource, so a device whose configuration
         * selects a qualified resource folder gets that folder's values instead of the defaults.
         */
        public static final int platform_language_code = R.string.platform_language_code;
        public static final int platform_country_code = R.string.platform_country_code;
    }
}
