/*
 * Checks the in-app message that a push broadcast puts at the top of the main screen's list. It
 * checks the message's text, that its link is reported and opened, that its X and a swipe remove
 * it, and that the removal outlasts a reload. Analytics reports are read from the log: a static
 * block adds a Logger adapter that keeps every message tagged "NoOpAnalytics" in ANALYTICS. That
 * list is shared by every test in the class and is never cleared, so tests compare its size before
 * and after an action.
 */
package com.eldevex.brightstamps.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.activity.MainActivity;
import com.eldevex.brightstamps.testing.Ui;
import com.eldevex.framework.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-app message of a push broadcast on top of the main screen, its
 * dismissal by X or swipe and its tracked link.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static final String LINK = "https://www.example.com/bright-stamps";
    /**
     * The link sits at the end of the message text, so MESSAGE.indexOf(LINK) finds where the link
     * starts inside the label.
     */
    private static final String MESSAGE = "Double stamps this weekend! See " + LINK;

    /** What the app's analytics tracker (NoOpAnalytics, which only logs) was given. */
    private static final List<String> ANALYTICS = new CopyOnWriteArrayList<>();

    static {
        // Runs once, when the class loads, so one adapter collects for all tests; only the tag is
        // checked, and the message text is kept unchanged.
        Logger.addAdapter((level, tag, message, t) -> {
            if ("NoOpAnalytics".equals(tag)) {
                ANALYTICS.add(message);
            }
        });
    }

    @Test
    public void pushMessageShowsOnTopAndItsXDismissesIt() {
        // The push comes before the main screen is opened, so the screen starts with the message
        // already there.
        Ui.push(MESSAGE);
        MainActivity main = Ui.main();
        RecyclerView list = Ui.list(main);
        Ui.reload(list);
        View message = Ui.row(list, 0);
        // Ui.text joins a row's texts with " | ", so the message label comes first and then the X
        // button's text.
        assertEquals(MESSAGE + " | X", Ui.text(message));

        TextView text = message.findViewById(R.id.messages_label_carousel_upto_date_text);
        // Two characters into the link rather than its first character, so the touch falls inside
        // the link's span and not on its border with the space before it.
        int link = MESSAGE.indexOf(LINK) + 2;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(link);
        int reported = ANALYTICS.size();
        // The offset's position is turned into view coordinates: the total left and top padding
        // are added, and y is taken two pixels above the line's baseline so that it is inside that
        // line's glyphs.
        Ui.touch(text, text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(link),
                text.getTotalPaddingTop() + layout.getLineBaseline(line) - 2);
        // Compared with the count taken just before the touch, because ANALYTICS also holds
        // reports from earlier tests; exactly one new report must come from the tap.
        assertEquals(reported + 1, ANALYTICS.size());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LINK, opened.getDataString());

        // After the X, row 0 must be the promotions header, which means the message row is gone.
        Ui.tap(message.findViewById(R.id.messages_button_carousel_dismiss));
        String header = main.getString(R.string.promotions_label_header);
        assertEquals(header, Ui.text(Ui.row(list, 0)));
        // Reloading and checking again shows the dismissal is kept and the message does not come
        // back from the push.
        Ui.reload(list);
        assertEquals(header, Ui.text(Ui.row(list, 0)));
    }

    @Test
    public void swipeDismissesTheMessage() {
        Ui.push(MESSAGE);
        RecyclerView list = Ui.list(Ui.main());
        View message = Ui.row(list, 0);
        // A swipe from left to right along the middle of the message row: down at x=5, ten moves
        // each one tenth of the width further and 10 ms later, then up at 5 + width after 110 ms.
        // For a 480 px list the moves run through x = 53, 101, … 485.
        long time = SystemClock.uptimeMillis();
        float y = message.getTop() + message.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    5 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP,
                5 + list.getWidth(), y, 0));
        // Runs main-looper work posted up to two seconds ahead, so whatever the swipe scheduled
        // has finished before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(list.getContext().getString(R.string.promotions_label_header),
                Ui.text(Ui.row(list, 0)));
    }
}
