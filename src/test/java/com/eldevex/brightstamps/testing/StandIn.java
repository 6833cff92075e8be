/*
 * Gives the tests one LoyaltyServer per JVM and the helpers they share around it: starting the SDK
 * against a reachable or a closed host, logging a card in, reading the analytics and push events
 * that reached the server, and waiting for asynchronous answers. server() is the single entry
 * point that creates the server, and host(), eventsOfThisDevice and pushEvents all go through it,
 * so any of them may be the first to start it. Result records an SDK callback, and waitUntil runs
 * the main looper while it waits so callbacks posted there can run.
 */
package com.eldevex.brightstamps.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.StampsSdkInterface;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.sdk.util.DeviceIdUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import loyaltyserver.LoyaltyServer;

/**
 * The loyalty server stand-in shared by the tests of one JVM (of one Robolectric sandbox, that is
 * one SDK level): started on first use on a free loopback port from stubs/server/data.json,
 * trusted by HttpsURLConnection, and named by the system property stamps.host ("localhost:port").
 */
public final class StandIn {

    /**
     * Upper bound for every waitUntil, and so for each Result.get() and failure().
     */
    private static final long TIMEOUT_MILLIS = 15000;

    /**
     * Set once, under the class lock, by server() and not stopped here, so all tests in the JVM
     * see the same data.
     */
    private static LoyaltyServer server;

    private StandIn() {
    }

    /** The shared server; starts it on the first call. */
    public static synchronized LoyaltyServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, which getPort reads back later.
                server = LoyaltyServer.start(0, Paths.get(LoyaltyServer.DEFAULT_DATA_FILE));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Replacing the JVM-wide default makes every HttpsURLConnection opened afterwards use
            // the server's client SSL context.
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    LoyaltyServer.clientSslContext().getSocketFactory());
            System.setProperty("stamps.host", host());
        }
        return server;
    }

    /** "localhost:port" of the shared server. */
    public static String host() {
        return "localhost:" + server().getPort();
    }

    /** "localhost:port" of a loopback port where nothing listens: a server that cannot be reached. */
    public static String closedHost() {
        // The socket is bound only to learn a free loopback port and is closed on leaving the try
        // block, so nothing is listening there when the SDK later connects.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "localhost:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK started against host (as the app starts it, without authentication). */
    public static StampsSdkInterface startSdk(String host) {
        // Unlike the tests' own start helpers, this leaves authentication off.
        StampsSdk.init(new StampsSdkInterface.Configuration.Builder(RuntimeEnvironment.getApplication(),
                "https", host).autoSaveCardNumber(true).build());
        return StampsSdk.getInstance();
    }

    /** The analytics events of this type from this device that reached the stand-in. */
    public static List<JsonObject> eventsOfThisDevice(String type) {
        String deviceId = DeviceIdUtil.getId(RuntimeEnvironment.getApplication());
        return server().analyticsEvents().stream()
                .filter(event -> event.get("deviceId").getAsString().equals(deviceId)
                        && event.get("analyticType").getAsString().equals(type))
                .collect(Collectors.toList());
    }

    /** "action/status" of each push event with this token that reached the stand-in, in order. */
    public static List<String> pushEvents(String notificationId) {
        // The status goes through getAsBoolean, so each entry reads like registration/true.
        return server().deviceRegistrations().stream()
                .filter(data -> data.get("notificationId").getAsString().equals(notificationId))
                .map(data -> data.get("action").getAsString() + "/" + data.get("status").getAsBoolean())
                .collect(Collectors.toList());
    }

    /** The card logs in through the SDK (as onboarding would); returns its participation. */
    public static Participation login(String card) {
        Result<Participation> login = new Result<>();
        StampsSdk.getInstance().login(card, login);
        return login.get();
    }

    /**
     * Runs the main looper and waits until the condition holds, failing after a timeout.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Each round idles the main looper for 10 ms of simulated time, checks the condition, then
        // sleeps 10 ms of real time so background threads can progress; the deadline is real time,
        // so a condition that never holds fails after about 15 seconds.
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds on the
            // last round still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A listener that records what an SDK call delivers.
     */
    public static final class Result<T> implements ResponseListener<T> {
        /**
         * delivered marks that either callback ran; value and error tell which one.
         */
        public boolean delivered;
        public T value;
        public StampsNetworkException error;
        public T fallback;

        @Override
        public void onSuccess(T result) {
            value = result;
            delivered = true;
        }

        @Override
        public void onFailure(StampsNetworkException error, T fallback) {
            this.error = error;
            this.fallback = fallback;
            delivered = true;
        }

        /** Waits for the delivery and returns the value; fails when an error came instead. */
        public T get() {
            await();
            // A failure is recognised by a non-null error, so a success that delivered null
            // returns null here.
            if (error != null) {
                throw new AssertionError("Failed with " + error.getCode() + ": " + error.getMessage(), error);
            }
            return value;
        }

        /** Waits for the delivery and returns the error; fails when a value came instead. */
        public StampsNetworkException failure() {
            await();
            if (error == null) {
                throw new AssertionError("Succeeded with " + value);
            }
            return error;
        }

        private void await() {
            waitUntil(() -> delivered);
        }
    }
}
