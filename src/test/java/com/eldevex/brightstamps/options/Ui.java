package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.start.AppStartTest;
import com.eldevex.brightstamps.testing.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Taps and reads on the app's screens for the tests of this package. */
final class Ui {

    /** A seeded member of the stand-in (data.json) with PIN 1234. */
    static final String CARD = "2600000000017";
    static final String PIN = "1234";

    private Ui() {
    }

    /** The launcher, logged in with the card, after tapping Options and then the row titled title. */
    static Activity openOption(String card, String title) {
        return openOption(AppStartTest.launch(card), title);
    }

    /** The launcher main after tapping Options and then the row titled title. */
    static Activity openOption(Activity main, String title) {
        tap(main.findViewById(R.id.main_options_button));
        tap(row(main.findViewById(R.id.help_list), R.id.option_title, title));
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Back, as the platform handles it (Robolectric's Activity.onBackPressed only finishes). */
    static void back(Activity activity) {
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        idle();
    }

    /** The top fragment of the activity's fragment_container. */
    static Fragment top(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in the list's rows (null where none), scrolling to each. */
    static List<String> texts(View list, int textId) {
        RecyclerView recyclerView = (RecyclerView) list;
        StandIn.waitUntil(() -> recyclerView.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            TextView view = rowAt(recyclerView, i).findViewById(textId);
            texts.add(view != null ? view.getText().toString() : null);
        }
        return texts;
    }

    /** The list's row at position, scrolled into view. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StandIn.waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null
                && !list.isLayoutRequested());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row of the list whose view with this id shows text. */
    static View row(View list, int textId, String text) {
        int index = texts(list, textId).indexOf(text);
        assertTrue(text + " not in " + texts(list, textId), index >= 0);
        return rowAt((RecyclerView) list, index);
    }
}
