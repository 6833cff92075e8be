/*
 * Checks the FAQ: its topic list with optional section headers, opening a topic's questions,
 * expanding one answer at a time, and reporting each opened answer as a tracked page. The tests
 * run in RecordingPages, an application whose analytics module records every trackPage call in the
 * static PAGES list. The test clears that list first, so its indexes count only this test's pages.
 * rows() reads every adapter item, writing a section header as "# title" and a topic as its title,
 * so the topic list can be compared as a whole.
 */
package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.AnalyticsModule;
import com.eldevex.brightstamps.modules.ui.fragment.options.FaqQuestionsFragment;
import com.eldevex.brightstamps.modules.ui.fragment.options.FaqTopicsFragment;
import com.eldevex.brightstamps.modules.util.NoOpAnalytics;
import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.brightstamps.testing.StandInApplication;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** FAQ sections and topics, a topic's questions, an answer reported as a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FaqTest.RecordingPages.class)
public class FaqTest {

    /** The app with an analytics tracker that records the pages tracked. */
    public static class RecordingPages extends StandInApplication {
        /**
         * Static, because the test reaches it without an application instance; it keeps entries
         * until a test clears it.
         */
        static final List<String> PAGES = new ArrayList<>();

        /**
         * Only trackPage is overridden; every other call keeps NoOpAnalytics' behaviour.
         */
        private final AnalyticsModule analytics = new AnalyticsModule(new NoOpAnalytics() {
            @Override
            public void trackPage(Context context, String page) {
                PAGES.add(page);
            }
        });

        @Override
        public Object getModule(String name) {
            return "ANALYTICS_MODULE".equals(name) ? analytics : super.getModule(name);
        }
    }

    /** The list's rows, a section header as "# title". */
    private static List<String> rows(RecyclerView list) {
        // Loops over the adapter's item count rather than the child count, so rows that are not
        // yet attached are also read through Ui.row.
        StandIn.waitUntil(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView section = Ui.row(list, i).findViewById(R.id.faq_section_title);
            // A row with a section title is a header; any other row must have a topic title.
            rows.add(section != null ? "# " + section.getText()
                    : ((TextView) Ui.row(list, i).findViewById(R.id.faq_topic_title)).getText().toString());
        }
        return rows;
    }

    private static View answer(RecyclerView questions, int position) {
        return Ui.row(questions, position).findViewById(R.id.faq_question_answer);
    }

    @Test
    public void topicsOpenTheirQuestionsAndAQuestionShowsItsAnswer() {
        RecordingPages.PAGES.clear();
        Activity main = Ui.openOption(Ui.CARD, "FAQ");
        assertEquals(FaqTopicsFragment.class, Ui.top(main).getClass());
        RecyclerView topics = main.findViewById(R.id.faq_topics_recycler_view);
        // Whether headers show depends on a resource flag, so the expected list is built to match.
        // With headers it is ["# Collecting stamps", "How to collect", "My card", "# Gifting",
        // "Gift codes"]; without them it is only the three topics.
        boolean headers = main.getResources().getBoolean(R.bool.help_faq_show_section_header);
        List<String> expected = new ArrayList<>();
        if (headers) {
            expected.add("# Collecting stamps");
        }
        expected.addAll(List.of("How to collect", "My card"));
        if (headers) {
            expected.add("# Gifting");
        }
        expected.add("Gift codes");
        assertEquals(expected, rows(topics));

        Ui.tap(Ui.row(topics, R.id.faq_topic_title, "How to collect"));
        assertEquals(FaqQuestionsFragment.class, Ui.top(main).getClass());
        RecyclerView questions = main.findViewById(R.id.faq_questions_recycler_view);
        assertEquals(List.of("How do I collect stamps?", "Where do I see my stamps?"),
                Ui.texts(questions, R.id.faq_question_title));
        // Answers start collapsed.
        assertEquals(View.GONE, answer(questions, 0).getVisibility());

        Ui.tap(Ui.row(questions, 0));
        assertEquals(View.VISIBLE, answer(questions, 0).getVisibility());
        assertEquals("Show your card at the checkout. You get 1 stamp for every EUR 10 you spend.",
                ((TextView) answer(questions, 0)).getText().toString().trim());
        // Opening an answer tracks exactly one page, named "FAQ: topic: question".
        assertEquals(List.of("FAQ: How to collect: How do I collect stamps?"), RecordingPages.PAGES);

        // Opening the second question collapses the first, so only one answer is open at a time,
        // and it adds a second tracked page at index 1.
        Ui.tap(Ui.row(questions, 1));
        assertEquals(View.GONE, answer(questions, 0).getVisibility());
        assertEquals(View.VISIBLE, answer(questions, 1).getVisibility());
        assertEquals("FAQ: How to collect: Where do I see my stamps?", RecordingPages.PAGES.get(1));
    }
}
