/*
 * Turns analytics event types into AnalyticsBI records stamped with device id, language, OS
 * release, app version and, when known, the loyalty id. It posts them to the current program's
 * analytics endpoint on background tasks. Events pass through a PreferenceQueue: trackEvent adds
 * the new event and then drains the whole queue, while sendPending drains it without a caller
 * handler. Each event leaves the queue before its send starts and is put back if that send fails,
 * so it is retried on the next drain.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.eldevex.brightstamps.sdk.data.PreferenceQueue;
import com.eldevex.brightstamps.sdk.data.source.AnalyticsDao;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.model.domain.AnalyticsBI;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.DeviceIdUtil;
import com.eldevex.framework.logging.Logger;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.converter.json.JsonRequestBodyWriter;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.manager.ThreadingManager;
import com.eldevex.framework.threading.task.Task;

class AnalyticsSender extends ThreadingManager implements AnalyticsDao {

    /**
     * Shared across callers; getInstance replaces it whenever it is asked for a different client
     * object, compared by reference.
     */
    private static AnalyticsSender instance;
    private static final String TAG = AnalyticsSender.class.getName();
    private final Context context;

    private final StampsClient client;
    private final AuthStore loyaltyProvider;
    private PreferenceQueue<AnalyticsBI> queue;


    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it.
     * The application context is stored, so passing an Activity does not keep it referenced.
     */
    public static AnalyticsSender getInstance(final Context context, final StampsClient client, final AuthStore loyaltyProvider) {
        if (instance == null || instance.client != client)
            instance = new AnalyticsSender(context.getApplicationContext(), client, loyaltyProvider);
        return instance;
    }

    private AnalyticsSender(final Context context, final StampsClient client, final AuthStore loyaltyProvider) {
        this.context = context;
        this.client = client;
        this.loyaltyProvider = loyaltyProvider;
        // The key is a constant, so every sender instance, including one that replaces an earlier
        // sender, opens its queue under the same name.
        queue = new PreferenceQueue<>(context, AnalyticsBI.class, "PREFS_ANALYTICS_BI_QUEUE");
    }

    @Override
    public void trackEvent(AnalyticsBI.AnalyticType type, TaskResultHandler<Void, StampsNetworkException> handler) {
        final AnalyticsBI event = buildEvent(type);
        // Queued before any send so that, if this send fails, the event is still there for the
        // next drain.
        queue.add(event);
        sendQueued(handler);
    }

    @Override
    public void sendPending() {
        sendQueued(null);
    }

    private void sendQueued(final TaskResultHandler<Void, StampsNetworkException> handler) {
        if (!queue.isEmpty()) {
            // Works on an array snapshot so the removals and re-additions made during the loop do
            // not disturb iteration. An empty queue sends nothing and never calls the handler.
            final Object[] events = queue.toArray();
            for (int i = 0; i < events.length; i++) {
                // Only the callback for the last event in the snapshot reports to the caller; with
                // three queued events, indexes 0 and 1 are only logged and index 2 decides whether
                // the handler sees success or failure.
                final boolean lastItem = i == events.length - 1;
                final AnalyticsBI event = (AnalyticsBI) events[i];
                // Removed before the asynchronous send, so a drain started while this send is in
                // flight does not pick it up again.
                queue.remove(event);
                sendEvent(event, new TaskResultHandler<Void, StampsNetworkException>() {
                    @Override
                    public void onTaskFailed(StampsNetworkException e) {
                        // keep the event queued so it is sent again later
                        Logger.debug(TAG, "BI event in queue: " + event.getAnalyticType());
                        queue.add(event);
                        if (lastItem && handler != null)
                            handler.onTaskFailed(e);
                    }

                    @Override
                    public void onTaskSuccess(Void aVoid) {
                        Logger.debug(TAG, "Removed BI event " + event.getAnalyticType());
                        if (lastItem && handler != null)
                            handler.onTaskSuccess(aVoid);
                    }
                });
            }
        }
    }

    @Override
    public boolean isInstallationTracked() {
        // Looks only at events still in the queue, matching on the type's string form; once a
        // registration event is sent successfully it is removed and this returns false.
        for (AnalyticsBI analyticsBI : queue.getAll()) {
            if (analyticsBI.getAnalyticType() != null &&
                    analyticsBI.getAnalyticType().equals(AnalyticsBI.AnalyticType.DEVICE_REGISTRATION.toString())) {
                return true;
            }
        }
        return false;
    }

    private void sendEvent(final AnalyticsBI event, final TaskResultHandler<Void, StampsNetworkException> handler) {
        final Task<Void, StampsNetworkException> task = new Task<Void, StampsNetworkException>() {
            @Override
            public Void execute() throws StampsNetworkException {
                return send();
            }
            public Void send() throws StampsNetworkException {
                final HttpRequest<Void, StampsNetworkException> request = client.newRequest();
                // No response parser is set, so any reply body is ignored and the task always
                // yields null.
                request.setMethod(HttpMethod.POST)
                        .appendPath("loyalties/stamps/programs/current/analytics")
                        .setRequestBody(new JsonRequestBodyWriter<>(
                                new ClassJsonAdapter<>(AnalyticsBI.class), event));
                client.execute(request);
                return null;
            }
        };
        executeTask(task, handler);
    }

    private AnalyticsBI buildEvent(AnalyticsBI.AnalyticType analyticType) {
        // Null when there is no provider or it holds no id, in which case the event goes out
        // without a loyalty id.
        final String loyaltyId = (loyaltyProvider != null && loyaltyProvider.getLoyaltyId() != null) ?
                loyaltyProvider.getLoyaltyId() : null;

        final String language = client.getLanguage();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "1.0";
        }
        final AnalyticsBI event = new AnalyticsBI(DeviceIdUtil.getId(context),
                language, Build.VERSION.RELEASE, version, analyticType);

        // An empty id is treated like null, so the field is set only for a non-empty id.
        if (!TextUtils.isEmpty(loyaltyId))
            event.setLoyaltyId(loyaltyId);

        return event;
    }
}
