/*
 * Shows the in-app notification message as one carousel item with a dismiss button. The
 * constructor fetches the notification module from the application registry. The item count is one
 * only while that module exists and holds a non-empty message, and binding copies the message into
 * the holder's text view. When the bound text differs from what the view showed before, the links
 * in the text are tied to an analytics event. Dismissing asks the module to drop the message and
 * then announces the removal of position 0.
 */
package com.eldevex.brightstamps.modules.ui.messages;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.AnalyticsModule;
import com.eldevex.brightstamps.modules.NotificationModule;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;
import com.eldevex.brightstamps.modules.ui.stamps.StampsSectionsAdapter.RecyclableHolder;
import com.eldevex.brightstamps.modules.ui.component.view.DismissListener;
import com.eldevex.brightstamps.modules.util.SpanLinkTracker;

public class MessagesCarouselAdapter extends RecyclerView.Adapter {

    /**
     * May be null when no module is registered under this key; hasMessages and dismissMessages
     * both check for that.
     */
    private NotificationModule notificationModule;

    public MessagesCarouselAdapter() {
        super();
        notificationModule = (NotificationModule) BrightStampsApplication.getInstance().getModule("NOTIFICATION_IN_APP_MODULE");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessagesViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessagesViewHolder((MessagesCarouselViewHolder) holder, position);
    }

    public MessagesCarouselViewHolder createMessagesViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onepager_messages_carousel_view, parent, false);
        MessagesCarouselViewHolder viewHolder = new MessagesCarouselViewHolder(view);
        return viewHolder;
    }

    public void bindMessagesViewHolder(MessagesCarouselViewHolder holder, int position) {
        if (hasMessages()) {
            // This is the text left on the view by an earlier bind. Comparing against it lets a
            // repeated bind of the same message skip setting up link tracking again.
            String oldText = holder.messageText.getText().toString();
            String newText = notificationModule.getInAppMessage();
            holder.messageText.setText(newText);
            if (!oldText.equals(newText)) {
                // track link taps only when the text has changed
                AnalyticsModule analyticsModule = (AnalyticsModule) BrightStampsApplication.getInstance().getModule("ANALYTICS_MODULE");
                if(analyticsModule != null) {
                    // The category and action come from string resources, the label is the message
                    // text just set, and the value is 0.
                    SpanLinkTracker.trackLinks(holder.messageText, analyticsModule.getTracker(), new AnalyticsEvent(holder.itemView.getContext().getResources().getString(R.string.analytics_events_category_push), holder.itemView.getContext().getResources().getString(R.string.analytics_events_action_tapped_on_link_in_app), holder.messageText.getText().toString(), 0));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1000, and onCreateViewHolder ignores the type.
        return 1000;
    }

    @Override
    public int getItemCount() {
        return hasMessages() ? 1 : 0;
    }

    private boolean hasMessages() {
        // True only when the module exists and its message is non-empty. getItemCount and
        // bindMessagesViewHolder both depend on this.
        return notificationModule != null && !notificationModule.getInAppMessage().isEmpty();
    }

    private void dismissMessages() {
        if (notificationModule != null) {
            notificationModule.dismissInAppMessage();
        }
        // Position 0 is the only one this adapter has. The removal is announced even when the
        // module is null.
        notifyItemRemoved(0);
    }

    /**
     * Implementing RecyclableHolder makes StampsSectionsAdapter mark this holder non-recyclable
     * while it is attached. The DismissListener callback routes to dismissMessages.
     */
    public class MessagesCarouselViewHolder extends RecyclerView.ViewHolder implements RecyclableHolder, DismissListener {

        private View dismissButton;
        public TextView messageText;

        public MessagesCarouselViewHolder(View view) {
            super(view);

            dismissButton = view.findViewById(R.id.messages_button_carousel_dismiss);
            messageText = (TextView) view.findViewById(R.id.messages_label_carousel_upto_date_text);

            dismissButton.setOnClickListener(onDismissClickListener);

        }

        /**
         * Field initializers run after super() and before the rest of the constructor body, so
         * this listener already exists when the constructor attaches it to the button.
         */
        private View.OnClickListener onDismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onDismiss(v.getContext());
            }
        };

        @Override
        public void onDismiss(final Context context) {
            dismissMessages();
        }

    }
}
