/*
 * Records push-notification events for this device, such as registration, opt-in and opt-out,
 * queues them by push type and posts each one to the loyalty devices endpoint. sendAction builds a
 * PushData from the given data or the last persisted data, enqueues it (and, for REGISTRATION, an
 * OPTIN or OPTOUT event after it), then calls sendQueuedPushes. That method drains one queue and
 * starts a postDeviceRegistration task for each item. A successful post persists the data as JSON
 * along with the push status, which loadPushData and isPushEnabled read back. A failed item
 * returns to its queue for a later flushQueue or sendAction.
 */
package com.eldevex.brightstamps.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.PushActionType;
import com.eldevex.brightstamps.sdk.data.model.domain.PushData;
import com.eldevex.brightstamps.sdk.data.model.domain.PushDataBuilder;
import com.eldevex.brightstamps.sdk.data.model.domain.baidu.BaiduPushData;
import com.eldevex.brightstamps.sdk.data.model.domain.gcm.GcmPushData;
import com.eldevex.brightstamps.sdk.data.source.AuthStore;
import com.eldevex.brightstamps.sdk.data.source.PushNotificationDao;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.ErrorType;
import com.eldevex.brightstamps.sdk.network.error.StampsErrorAdapter;
import com.eldevex.brightstamps.sdk.network.error.StampsErrorMessage;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.DeviceIdUtil;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.task.Task;
import com.eldevex.framework.logging.Logger;
import com.eldevex.framework.network.HttpMethod;
import com.eldevex.framework.network.HttpRequest;
import com.eldevex.framework.network.content.adapter.RequestBody;
import com.eldevex.framework.parsing.generic.GenericParser;

import java.util.Collection;

/**
 * This component is in charge of managing user's device registration with the UES and therefore
 * the push notifications.
 */
class PushNotificationManager implements PushNotificationDao {

    /**
     * Used as the log tag for the debug and info messages.
     */
    private static final String TAG = PushNotificationManager.class.getName();

    /**
     * Holds the shared instance; it is replaced only when getInstance receives a different client
     * reference.
     */
    private static PushNotificationManager instance;

    private final Context context;
    /**
     * Supplies the identity id stamped onto each event and the logged-in state saved after a
     * successful post.
     */
    private final AuthStore identityProvider;
    private final StampsClient apiClient;

    /**
     * Receives the events whose type is "android"; this is the collection passed in, not a copy,
     * so the caller shares it.
     */
    private Collection<GcmPushData> gcmPushQueue;
    /**
     * Receives the events whose type is "baidu"; it is also the collection that was passed in.
     */
    private Collection<BaiduPushData> baiduPushQueue;
    private TaskExecutor taskExecutor;

    /**
     * One instance per client: a call with another client (a new StampsSdk.init) replaces it. The
     * two given collections become the live queues.
     */
    public static PushNotificationManager getInstance(Context context, StampsClient apiClient,
            AuthStore identityProvider,
            Collection<GcmPushData> gcmPushQueue,
            Collection<BaiduPushData> baiduPushQueue,
            TaskExecutor taskExecutor) {
        // When the same client is passed again, the old queues, identity provider and executor
        // stay in place and the new arguments are ignored.
        if (instance == null || instance.apiClient != apiClient) {
            instance = new PushNotificationManager(context, apiClient, identityProvider,
                    gcmPushQueue, baiduPushQueue,
                    taskExecutor);
        }

        return instance;
    }

    PushNotificationManager(Context context, StampsClient apiClient,
            AuthStore identityProvider,
            Collection<GcmPushData> gcmPushQueue,
            Collection<BaiduPushData> baiduPushQueue,
            TaskExecutor taskExecutor) {
        this.context = context;
        this.identityProvider = identityProvider;
        this.apiClient = apiClient;

        this.gcmPushQueue = gcmPushQueue;
        this.baiduPushQueue = baiduPushQueue;
        this.taskExecutor = taskExecutor;
    }

    /**
     * Routes an event by its type string; a null event, a null type or any type other than
     * "android" or "baidu" is dropped. The cast requires the object's class to match its type.
     */
    private void enqueuePushData(PushData pushData) {
        if (pushData != null && pushData.getType() != null) {
            if ("android".equals(pushData.getType())) {
                gcmPushQueue.add((GcmPushData) pushData);
            } else if ("baidu".equals(pushData.getType())) {
                baiduPushQueue.add((BaiduPushData) pushData);
            }
        }
    }

    /**
     * Builds the event from userData, or from the last successfully sent data, then queues it and
     * sends the queue. The status is the one OPTIN or OPTOUT sets, else the current stored
     * preference.
     */
    @Override
    public void sendAction(PushActionType action, PushData userData,
            ResponseListener<Void> listener) {
        /**
         * Fall back to the last stored PushData when none is given.
         */
        boolean newPushPrefSetting = action == PushActionType.OPTIN
                || (action != PushActionType.OPTOUT && isPushEnabled());

        // The status above comes out true for OPTIN and false for OPTOUT; for any other action,
        // such as REGISTRATION, it is the stored preference, which defaults to true when nothing
        // was saved.
        PushDataBuilder pushBuilder;
        if (userData != null) {
            pushBuilder = new PushDataBuilder(userData);
        } else if (loadPushData() != null) {
            pushBuilder = new PushDataBuilder(loadPushData());
        } else {
            /**
             * No push data is available: report the failure and flush the queue.
             */
            if (listener != null) {
                // The failure carries a server-type error, and null is passed as the second
                // argument.
                listener.onFailure(new StampsNetworkException(
                        new StampsErrorMessage(
                                "error_network_server_error_other",
                                "No contact with UES server",
                                ErrorType.SERVER)), null);
            }
            // Passing null still retries the queued events, but their outcome is not reported to
            // this listener, which has already been told of the failure.
            sendQueuedPushes(null);
            return;
        }

        // These setters overwrite any device id, action, identity or status that came with the
        // given or stored data.
        pushBuilder.setDeviceId(DeviceIdUtil.getId(context))
                .setAction(action)
                .setIdentityId(identityProvider.getIdentityId())
                .setStatus(newPushPrefSetting);

        PushData pushData = pushBuilder.createPushData();
        Logger.debug(TAG,
                "sendPushNotificationsEvent - addToQueue " + pushData);
        // If the built event has a type other than "android" or "baidu", it is not queued.
        enqueuePushData(pushData);

        // A registration is followed by a second event that carries the status. For example,
        // REGISTRATION with a stored status of false queues REGISTRATION and then OPTOUT.
        if (pushData.getAction() == PushActionType.REGISTRATION) {

            pushBuilder = new PushDataBuilder(pushData);

            if (newPushPrefSetting) {
                pushBuilder.setAction(PushActionType.OPTIN);
                pushData = pushBuilder.createPushData();
            } else {
                pushBuilder.setAction(PushActionType.OPTOUT);
                pushData = pushBuilder.createPushData();
            }

            if (pushData != null) {
                Logger.debug(TAG,
                        "sendPushNotificationsEvent - addToQueue " + pushData);
                enqueuePushData(pushData);
            }
        }

        // Sends whatever is queued, including events that failed earlier, and reports to the
        // caller's listener.
        sendQueuedPushes(listener);
    }

    @Override
    public void flushQueue() {
        // Retries queued events without reporting to any listener.
        sendQueuedPushes(null);
    }

    /**
     * Each call drains only one queue: the "android" queue if it has items, otherwise the "baidu"
     * queue, so "baidu" events wait until the "android" queue is empty. The listener is told only
     * the outcome of the last item in the snapshot; the other items only log or re-queue.
     */
    public void sendQueuedPushes(final ResponseListener<Void> listener) {
        if (!gcmPushQueue.isEmpty() || !baiduPushQueue.isEmpty()) {
            final Collection<? extends PushData> queue;
            if (!gcmPushQueue.isEmpty()) {
                queue = gcmPushQueue;
            } else
                queue = baiduPushQueue;

            // Iterating over a snapshot allows the live queue to be changed during the loop, both
            // by the removal below and by failed items being added back.
            Object[] pushQueue = queue.toArray();
            final int size = pushQueue.length;
            for (int i = 0; i < size; i++) {
                final boolean isLast = (i == size - 1);
                final PushData pushData = (PushData) pushQueue[i];
                // The item is removed before it is posted; if the post fails, handleFailure adds
                // it back so that a later send retries it.
                queue.remove(pushData);

                registerPushData(pushData,
                        new TaskResultHandler<Void, StampsNetworkException>() {
                            @Override
                            public void onTaskFailed(StampsNetworkException t) {
                                handleFailure(t);
                            }

                            @Override
                            public void onTaskSuccess(Void data) {
                                handleSuccess(data);
                            }

                            public void handleSuccess(Void data) {
                                Logger.debug(TAG,
                                        "Removed UES event "
                                                + pushData.getAction());
                                if (isLast && listener != null) {
                                    listener.onSuccess(data);
                                }
                            }

                            public void handleFailure(
                                    StampsNetworkException error) {
                                Logger.debug(TAG,
                                        "Removed UES event "
                                                + pushData.getAction());

                                // The failed event is put back in the queue that matches its type.
                                enqueuePushData(pushData);
                                if (isLast && listener != null) {
                                    listener.onFailure(error, null);
                                }
                            }
                        }
                );
            }
        }
    }

    private void registerPushData(final PushData pushData,
            final TaskResultHandler<Void, StampsNetworkException> listener) {
        // The login state is captured before the post, so the value saved after success reflects
        // the moment the event was sent.
        final boolean loggedIn = identityProvider.hasIdentity();
        postDeviceRegistration(pushData,
                new TaskResultHandler<Void, StampsNetworkException>() {

                    @Override
                    public void onTaskFailed(StampsNetworkException t) {
                        handleFailure(t);
                    }

                    @Override
                    public void onTaskSuccess(Void data) {
                        handleSuccess(data);
                    }

                    public void handleSuccess(Void data) {
                        Logger.info(
                                TAG,
                                "Success while registering on app server!! ["
                                        + pushData.toString()
                                        + ", "
                                        + pushData.getAction() + "]");

                        // Persisting lets a later sendAction without userData reuse this data.
                        // It also writes back the status that isPushEnabled reads.
                        persistPushData(pushData);
                        // Records whether an identity was present when this event was sent.
                        PreferenceStore.putBoolean(context,
                                PreferenceStore.PreferenceScope.USER,
                                "LAST_LOGIN_STATE",
                                loggedIn);

                        if (listener != null) {
                            listener.onTaskSuccess(data);
                        }
                    }

                    public void handleFailure(StampsNetworkException error) {
                        Logger.info(
                                TAG,
                                "Error while registering on app server!! ["
                                        + pushData.toString()
                                        + ", "
                                        + pushData.getAction() + "] -> "
                                        + error.getMessage());

                        if (listener != null) {
                            // Passes the error up to sendQueuedPushes, which re-queues the event.
                            listener.onTaskFailed(error);
                        }
                    }

                }
        );
    }

    /**
     * Serialises the data with its runtime class so that fields of the GCM or Baidu subclass are
     * kept. The type string is saved so that loadPushData can pick the class to parse into. The
     * data go to the USER scope, while the status goes to the APP scope.
     */
    private void persistPushData(PushData pushData) {
        String json = new Gson().toJson(pushData, pushData
                .getClass());

        PreferenceStore.putString(context,
                PreferenceStore.PreferenceScope.USER,
                "NOTIFICATION_TYPE",
                pushData.getType());
        PreferenceStore.putString(context,
                PreferenceStore.PreferenceScope.USER,
                "NOTIFICATION_DATA", json);

        PreferenceStore.putBoolean(context,
                PreferenceStore.PreferenceScope.APP,
                "PREFS_KEY_PUSH_NOTIFICATION_STATUS",
                pushData.getStatus());
    }

    /**
     * Returns null when either stored string is empty or the type is not "android" or "baidu".
     */
    @Override
    public PushData loadPushData() {
        PushData pushData = null;
        String pushType = PreferenceStore
                .getString(context, PreferenceStore.PreferenceScope.USER,
                        "NOTIFICATION_TYPE", "");
        String pushJson = PreferenceStore
                .getString(context, PreferenceStore.PreferenceScope.USER,
                        "NOTIFICATION_DATA", "");

        if (!TextUtils.isEmpty(pushJson)
                && !TextUtils.isEmpty(pushType)) {
            // The type string selects the Gson target class, mirroring the routing in
            // enqueuePushData.
            switch (pushType) {
                case "android":
                    pushData = new Gson()
                            .fromJson(pushJson, GcmPushData.class);
                    break;
                case "baidu":
                    pushData = new Gson()
                            .fromJson(pushJson, BaiduPushData.class);
                    break;
            }
        }

        return pushData;
    }

    @Override
    public boolean isPushEnabled() {
        // Returns true when no status has been stored yet, so pushes count as enabled by default.
        return PreferenceStore
                .getBoolean(context,
                        PreferenceStore.PreferenceScope.APP,
                        "PREFS_KEY_PUSH_NOTIFICATION_STATUS",
                        true);
    }

    private void postDeviceRegistration(final PushData pushData,
            TaskResultHandler<Void, StampsNetworkException> listener) {

        Task<Void, StampsNetworkException> task = new Task<Void, StampsNetworkException>() {
            @Override
            public Void execute() {
                // An empty identity falls back to "stamps". For example, an empty id gives
                // "/loyalties/stamps/programs/current/devices", and "abc" gives
                // "/loyalties/abc/programs/current/devices".
                String identityId = TextUtils.isEmpty(pushData.getIdentityId()) ? "stamps"
                        : pushData.getIdentityId();
                String programId = "current";
                String url = String.format("/loyalties/%1$s/programs/%2$s/devices",
                        identityId, programId);

                // The body is serialised with a GenericParser built for the event's runtime class.
                RequestBody requestBody = new RequestBody(
                        new GenericParser<>(pushData.getClass()), pushData);

                HttpRequest request = apiClient.newRequest();
                // No response parser is set because only success or failure matters;
                // StampsErrorAdapter maps error responses.
                request.setMethod(HttpMethod.POST)
                        .appendPath(url)
                        .setRequestBody(requestBody)
                        .setErrorMapper(new StampsErrorAdapter(context));

                // This call never passes an AuthStore, whatever the authentication setting, and
                // the task returns null as its Void result.
                apiClient.execute(request);
                return null;
            }
        };

        taskExecutor.execute(task, listener);
    }
}
