/*
 * Starts the app under Robolectric, prints a text outline of the first screen, then checks which
 * screen it was. Without the system property start.card the launcher is expected to hand over to
 * onboarding; with it, that card logs in first and the launcher's main screen must show two known
 * view ids. launch picks the path, and describe walks the visible view tree to build the printed
 * outline, which also serves as the assertion message.
 */
package com.eldevex.brightstamps.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would: the Application, then the launcher activity, against the
 * loyalty server stand-in; prints what the launcher screen shows. With the property start.card,
 * that card logs in first (README: how to start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void start() {
        String card = System.getProperty("start.card");
        Activity shown = launch(card);
        System.out.println(describe(shown));
        if (card == null) {
            assertEquals(OnBoardingJoinActivity.class, shown.getClass());
        } else {
            assertMainScreen(shown);
        }
    }

    private static void assertMainScreen(Activity shown) {
        assertEquals(MainActivity.class, shown.getClass());
        String screen = describe(shown);
        // The outline is both what the condition checks and the failure message, so a failing run
        // prints the whole screen.
        assertTrue(screen, screen.contains("action_period_header_title"));
        assertTrue(screen, screen.contains("promotions_label_title"));
    }

    /**
     * Logs the card in when given, starts the launcher and returns the activity it shows once its
     * data has loaded: onboarding when logged out, else the launcher itself.
     */
    private static Activity launch(String card) {
        if (card == null) {
            // When logged out, the launcher starts another activity, and Ui.next builds the
            // activity from that started intent.
            return Ui.next(Ui.launcher().get(), OnBoardingJoinActivity.class);
        }
        return Ui.main(card);
    }

    /** Each shown view with its class, id and text, indented by depth. */
    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // Hidden views and their whole subtrees are left out of the outline.
        if (!view.isShown()) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids are written by resource entry name, so they match names such as
            // action_period_header_title.
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each view stays on a single outline line.
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' '))
                    .append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }
}
