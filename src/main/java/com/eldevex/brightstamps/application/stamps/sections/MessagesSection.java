/*
 * Supplies the main list's in-app message section, which is active only while NotificationModule
 * holds a non-empty message; the carousel adapter takes nothing from the StampsData.
 */
package com.eldevex.brightstamps.application.stamps.sections;

import android.support.v7.widget.RecyclerView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.modules.NotificationModule;
import com.eldevex.brightstamps.modules.ui.messages.MessagesCarouselAdapter;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;

/**
 * The in-app message.
 */
public class MessagesSection implements StampsSection {

    @Override
    public RecyclerView.Adapter createAdapter(StampsData data) {
        return new MessagesCarouselAdapter();
    }

    @Override
    public boolean isActive() {
        // The lookup name must match the one BrightStampsApplication registers; any other name
        // gives null.
        NotificationModule module = (NotificationModule) BrightStampsApplication.getInstance()
                .getModule("NOTIFICATION_IN_APP_MODULE");
        // An unregistered module or the default empty string both mean there is nothing to show.
        return module != null && !module.getInAppMessage().isEmpty();
    }
}
