package com.eldevex.brightstamps.modules.ui.fragment.options;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.domain.data.options.faq.FaqTopicsAdapterModel;
import com.eldevex.brightstamps.modules.ui.adapter.options.FaqTopicsAdapter;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqSection;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqTopic;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for displaying the Help and FAQ information to the user, with
 * options to show more specific topics associated with certain subjects.
 */
public class FaqTopicsFragment extends BaseListFragment<ErrorOverlay> {

    //The RecyclerView to display the FAQ topics to the user.
    private RecyclerView recyclerView;

    //The view to be displayed when a progress bar is needed.
    private View progressView;


    /**
     * Creates and initializes a new instance of this class.
     *
     * @return the new {@link FaqTopicsFragment}.
     */
    public static FaqTopicsFragment newInstance() {

        return new FaqTopicsFragment();
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        return layoutInflater.inflate(R.layout.fragment_faq_topics, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        // The overlay is shown inside the faq_root container through this fragment's fragment
        // manager.
        final ErrorOverlay errorOverlay = new ErrorOverlay(
                this.getActivity(),
                this.getFragmentManager(),
                R.id.faq_root
        );

        // Retry hides the overlay first and then requests the FAQ again, which shows the progress
        // view once more.
        errorOverlay.setRetryListener(new ErrorOverlay.RetryListener() {

            @Override
            public void onRetry() {

                errorOverlay.hide();
                FaqTopicsFragment.this.loadFaq();
            }
        });

        this.setOverlay(errorOverlay);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.faq_topics_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);

        // This must be assigned before onActivityCreated calls loadFaq, which shows this view
        // straight away.
        this.progressView = view.findViewById(R.id.faq_topics_progress);
    }


    @Override
    public void onActivityCreated(final Bundle instanceState) {

        super.onActivityCreated(instanceState);

        // Loading starts only after onViewCreated has run, so recyclerView and progressView are
        // set before the request or its callbacks use them.
        this.loadFaq();
    }


    /**
     * Loads the top level sections of the FAQ data.  These sections may
     * include other sublevel topics that need to be displayed
     * to the user.
     */
    private void loadFaq() {

        // The progress view is shown on every call, including retries. Both success and failure
        // hide it again.
        this.progressView.setVisibility(View.VISIBLE);

        StampsSdk.getInstance().getFaq(new ResponseCallback<List<FaqSection>>(this) {

            @Override
            public void onSuccess(final List<FaqSection> sections) {

                FaqTopicsFragment.this.showSections(sections);
                FaqTopicsFragment.this.progressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(
                    final StampsNetworkException exception,
                    final List<FaqSection> fallback
            ) {

                // The base failure handling runs first, and the progress view is hidden in either
                // case.
                super.onFailure(exception, fallback);
                FaqTopicsFragment.this.progressView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Configures the {@link FaqTopicsAdapter} with the provided topic
     * and section data, including all of the topics associated
     * with each section.  Section headers are only added when enabled
     * in the resources.
     *
     * @param sections the list of FAQ {@link FaqSection} data to display
     *                 to the user.
     */
    private void showSections(final List<FaqSection> sections) {

        // This builds one flat list in server order: an optional SECTION row, then one TOPIC row
        // per topic. For example, sections with 2 and 3 topics give 7 rows with headers and 5
        // without.
        final List<FaqTopicsAdapterModel> models = new ArrayList<>();

        for (int i = 0; i < sections.size(); i++) {

            final FaqSection section = sections.get(i);

            // The flag has the same value for every section, so headers appear for all sections or
            // for none. Section rows carry a null topic.
            if (this.getResources().getBoolean(R.bool.help_faq_show_section_header)) {

                final FaqTopicsAdapterModel sectionModel = new FaqTopicsAdapterModel(
                        section.getTitle(),
                        FaqTopicsAdapterModel.FaqAdapterModelType.SECTION,
                        null );

                models.add(sectionModel);
            }

            final List<FaqTopic> topics = section.getTopics();

            for (int j = 0; j < topics.size(); j++) {

                final FaqTopic topic = topics.get(j);

                final FaqTopicsAdapterModel topicModel = new FaqTopicsAdapterModel(
                        topic.getTitle(),
                        FaqTopicsAdapterModel.FaqAdapterModelType.TOPIC,
                        topic
                );

                models.add(topicModel);
            }
        }

        final FaqTopicsAdapter adapter = new FaqTopicsAdapter(models);
        // A new adapter replaces the old one on each successful load, including after a retry. An
        // empty section list gives an empty list.
        this.recyclerView.setAdapter(adapter);
    }
}
