package com.eldevex.brightstamps.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.start.AppStartTest;
import com.eldevex.brightstamps.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app tests do as a user: start the launcher, read the screen, tap and pull.
 */
final class Ui {

    /** A card of the stand-in's data, active. */
    static final String CARD = "2600000000017";

    private Ui() {
    }

    /** The launcher with card logged in, once its list shows. */
    static MainActivity main() {
        return (MainActivity) AppStartTest.launch(CARD);
    }

    /** CARD logs in (as onboarding would). */
    static void login() {
        StandIn.Result<Participation> login = new StandIn.Result<>();
        StampsSdk.getInstance().login(CARD, login);
        login.get();
    }

    /** The launcher, started. */
    static ActivityController<MainActivity> launcher() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.main_recycler_view);
    }

    /** The shown texts under view, in order, joined by " | ". */
    static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Each row of the list as its text, scrolling through it; the list is at the top again after. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(row(list, i)));
        }
        row(list, 0);
        return rows;
    }

    /** Scrolls the row at position into view and returns it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the first row showing text and returns it. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("No row shows " + text + " in " + rows(list));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        StandIn.waitUntil(() -> true);
    }

    /** Idles for half a second, long enough for the stand-in to answer what was asked. */
    static void settle() {
        long until = System.currentTimeMillis() + 500;
        StandIn.waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** The activity the last tap started, running. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A pull past the threshold, once the list has its new data. */
    static void reload(RecyclerView list) {
        boolean[] changed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        pull(list, list.getHeight() / 2f);
        StandIn.waitUntil(() -> changed[0]);
    }

    /** A finger put down on view at x, y and lifted. */
    static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The push service's message broadcast, as it would send it. */
    static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        idle();
    }

    /** A finger put down near the top of view, moved down by distance and lifted. */
    static void pull(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        MotionEvent start = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + 2, 0);
        start.addBatch(time + 20, x, y + 10, 1, 1, 0);
        view.dispatchTouchEvent(start);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_MOVE, x,
                y + 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x,
                y + 10 + distance, 0));
        idle();
    }
}
