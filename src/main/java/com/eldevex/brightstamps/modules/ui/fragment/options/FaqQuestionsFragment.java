package com.eldevex.brightstamps.modules.ui.fragment.options;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.adapter.options.FaqQuestionsAdapter;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqQuestion;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqTopic;

/**
 * This fragment presents a list of questions regarding a specific topic
 * to the user in the Help and FAQ section.  To use this fragment, call
 * the {@link #newInstance(FaqTopic)} method to create a fragment instance.
 *
 * A {@link FaqTopic} will need to be passed to this method in order to
 * get the questions that are to be displayed to the user.
 *
 * When a question is clicked the corresponding page is tracked in analytics.
 */
public class FaqQuestionsFragment extends BaseFragment implements FaqQuestionsAdapter.FaqQuestionListener {

    //Arguments to be saved in the fragment bundle.
    private static final String ARG_FAQ_TOPIC = "arg_faq_topic";

    //RecyclerView to display the list of questions to the user.
    private RecyclerView recyclerView;

    //The adapter used to display questions to the user.
    private FaqQuestionsAdapter adapter;

    //The FAQ topic with information to display.
    private FaqTopic topic;


    /**
     * Creates and initializes a new Fragment instance of this class,
     * using the provided arguments.
     *
     * @param topic the {@link FaqTopic} containing information to
     *              be displayed in the UI.
     * @return the newly created {@link FaqQuestionsFragment} instance.
     */
    public static FaqQuestionsFragment newInstance(final FaqTopic topic) {

        // The topic goes into the arguments bundle as a Parcelable so it is restored when the
        // system recreates the fragment through its no-argument constructor.
        final Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_FAQ_TOPIC, topic);

        final FaqQuestionsFragment fragment = new FaqQuestionsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_faq_questions, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.faq_questions_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);

        final RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();

        // The animator is changed only when it is of this type; any other animator is left as it
        // is.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        // Arguments are set only by newInstance, so a fragment built any other way fails here. A
        // bundle without a topic fails on the next line.
        this.topic = this.getArguments().getParcelable(ARG_FAQ_TOPIC);
        this.adapter = new FaqQuestionsAdapter(this.getActivity(), this.topic.getQuestions());
        this.recyclerView.setAdapter(this.adapter);
        // The listener is set after the topic is assigned, because onQuestionSelected reads the
        // topic's title.
        this.adapter.setListener(this);
    }


    @Override
    public void onQuestionSelected(final FaqQuestion question) {

        // The format string takes the topic title first and the question text second. Changing the
        // placeholders in the resource changes the tracked page name.
        final String pageTitle = String.format(
                this.getResources().getString(R.string.analytics_page_options_faq_question),
                this.topic.getTitle(), question.getQuestion()
        );

        this.getAnalytics().trackPage(this.getActivity(), pageTitle);
    }
}
