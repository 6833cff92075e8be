/*
 * Drives the app's screens under Robolectric the way a user would: it logs a card in and starts
 * MainActivity, reads texts from view trees, scrolls RecyclerView rows into view, and sends taps,
 * touches, pulls, back presses and push broadcasts. Most actions end with idle() so work posted to
 * the main looper runs before the test reads the screen, while anything that waits on the server
 * goes through StandIn.waitUntil. Row by position scrolls and waits for layout, and the lookups by
 * text or by text id scan positions with it.
 */
package com.eldevex.brightstamps.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's tests do as a user: start the launcher logged in, read the screen, tap, pull and
 * go back.
 */
public final class Ui {

    /** A seeded member of the stand-in (data.json), active, with PIN 1234. */
    public static final String CARD = "2600000000017";
    public static final String PIN = "1234";

    private Ui() {
    }

    /** The launcher, started. */
    public static ActivityController<MainActivity> launcher() {
        // setup() takes the activity through create, start, resume and visible before returning
        // the controller.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The launcher with card logged in, once its list shows. */
    public static MainActivity main(String card) {
        // The login comes before the launcher is built, so it starts logged in; waiting for list
        // children covers its data loading.
        StandIn.login(card);
        MainActivity main = launcher().get();
        StandIn.waitUntil(() -> list(main).getChildCount() > 0);
        return main;
    }

    /** The launcher with CARD logged in, once its list shows. */
    public static MainActivity main() {
        return main(CARD);
    }

    /** The launcher, logged in with the card, after tapping Options and then the row titled title. */
    public static Activity openOption(String card, String title) {
        return openOption(main(card), title);
    }

    /** The launcher main after tapping Options and then the row titled title. */
    public static Activity openOption(Activity main, String title) {
        // Each tap idles the looper, so the options list is laid out before its row is searched.
        tap(main.findViewById(R.id.main_options_button));
        tap(row(main.findViewById(R.id.help_list), R.id.option_title, title));
        return main;
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.main_recycler_view);
    }

    /** The activity the last tap started, running. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's record, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The top fragment of the activity's fragment_container. */
    public static Fragment top(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The shown texts under view, in order, joined by " | ". */
    public static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Only the view's own visibility is checked; an invisible or gone view hides its whole
        // subtree.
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

    /** The text of the activity's TextView with this id, shown or not. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of the list as its text, scrolling through it; the list is at the top again after. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(row(list, i)));
        }
        // Scrolling back to position 0 leaves the list where it was before the walk through all
        // rows.
        row(list, 0);
        return rows;
    }

    /** The texts of the views with this id in the list's rows (null where none), scrolling to each. */
    public static List<String> texts(RecyclerView list, int textId) {
        StandIn.waitUntil(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = row(list, i).findViewById(textId);
            // Rows without a view of this id yield null, which keeps the list's indices aligned
            // with adapter positions for row(list, textId, text).
            texts.add(view != null ? view.getText().toString() : null);
        }
        return texts;
    }

    /** The list's row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The wait ends only when the position has a view and no layout is pending; a position
        // that never lays out fails after the StandIn timeout.
        StandIn.waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null
                && !list.isLayoutRequested());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Scrolls to the first row showing text and returns it. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Matches a substring of all the row's shown texts, so the first row that contains
            // text wins.
            if (text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("No row shows " + text + " in " + rows(list));
    }

    /** The row of the list whose view with this id shows text. */
    public static View row(RecyclerView list, int textId, String text) {
        // The message argument is built before assertTrue runs, so texts scans the list a second
        // time even when the text is found.
        int index = texts(list, textId).indexOf(text);
        assertTrue(text + " not in " + texts(list, textId), index >= 0);
        return row(list, index);
    }

    public static void tap(View view) {
        // performClick returns false when no click listener ran, so tapping an inert view fails
        // the test.
        assertTrue(view.performClick());
        idle();
    }

    /** Back, as the platform handles it (Robolectric's Activity.onBackPressed only finishes). */
    public static void back(Activity activity) {
        // Pops the fragment back stack directly; with an empty stack popBackStackImmediate returns
        // false and the test fails.
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles for half a second, long enough for the stand-in to answer what was asked. */
    public static void settle() {
        // The half second is real time; waitUntil keeps idling the looper meanwhile, so answers
        // posted to it are handled.
        long until = System.currentTimeMillis() + 500;
        StandIn.waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** A pull past the threshold, once the list has its new data. */
    public static void reload(RecyclerView list) {
        // A one-element array lets the anonymous observer set a flag that the lambda below reads.
        boolean[] changed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // Half the list's height is the pull distance; the wait then needs onChanged specifically,
        // which item-range notifications do not call.
        pull(list, list.getHeight() / 2f);
        StandIn.waitUntil(() -> changed[0]);
    }

    /** A finger put down on view at x, y and lifted. */
    public static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The push service's message broadcast, as it would send it. */
    public static void push(String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        idle();
    }

    /** A finger put down near the top of view, moved down by distance and lifted. */
    public static void pull(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move carries a batched sample, going 2 and then 10 px down, before the jump by
        // distance; for a distance of 300 the finger ends at y = 10 + 10 + 300 = 320.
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
