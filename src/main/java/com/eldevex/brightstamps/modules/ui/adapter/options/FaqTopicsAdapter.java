/*
 * Renders a flat list of FaqTopicsAdapterModel rows of two kinds, section headers and topics. The
 * model type's ordinal is the view type, so each kind gets its own layout. Both kinds share one
 * holder class, which finds its title view by an id given when it is created. Only topic rows get
 * a click listener; it opens FaqQuestionsFragment for that topic through a new FragmentNavigator,
 * on the back stack.
 */
package com.eldevex.brightstamps.modules.ui.adapter.options;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.data.options.faq.FaqTopicsAdapterModel;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.fragment.options.FaqQuestionsFragment;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqTopic;

import java.util.List;

/**
 * FAQ section headers and topics in one flat list. A topic click opens its questions in the
 * activity's fragment_container.
 */
public class FaqTopicsAdapter extends RecyclerView.Adapter<FaqTopicsAdapter.TitleViewHolder> {

    private final List<FaqTopicsAdapterModel> models;


    public FaqTopicsAdapter(final List<FaqTopicsAdapterModel> models) {

        this.models = models;
    }


    @Override
    public int getItemViewType(final int position) {

        // onCreateViewHolder turns the ordinal back into a layout: SECTION gets the section
        // layout, and every other type gets the topic layout.
        return this.models.get(position).getType().ordinal();
    }


    @Override
    public TitleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == FaqTopicsAdapterModel.FaqAdapterModelType.SECTION.ordinal()) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_faq_section, parent, false), R.id.faq_section_title);
        }

        // Any type but SECTION lands here and uses the topic layout and its title id.
        return new TitleViewHolder(inflater.inflate(R.layout.item_faq_topic, parent, false), R.id.faq_topic_title);
    }


    @Override
    public void onBindViewHolder(final TitleViewHolder holder, final int position) {

        final FaqTopicsAdapterModel model = this.models.get(position);
        holder.titleView.setText(model.getTitle());

        // Section rows get no listener; holders are kept per view type, so a section holder is
        // never one that a topic row had bound.
        if (model.getType() == FaqTopicsAdapterModel.FaqAdapterModelType.TOPIC) {

            // Taken at bind time and captured by the click listener.
            final FaqTopic topic = model.getTopic();
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // Rows are inflated with the activity's context.
                    final Activity activity = (Activity) v.getContext();
                    // A new navigator on each click; the questions replace the topic list, and
                    // back returns to it.
                    new FragmentNavigator(activity, activity.getFragmentManager(), R.id.fragment_container)
                            .navigateTo(FaqQuestionsFragment.newInstance(topic));
                }
            });
        }
    }


    @Override
    public int getItemCount() {

        return this.models.size();
    }


    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;

        TitleViewHolder(final View view, final int titleId) {

            super(view);
            this.titleView = (TextView) view.findViewById(titleId);
        }
    }
}
