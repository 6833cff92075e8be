package com.eldevex.brightstamps.modules.ui.fragment.options;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.data.options.ContactItem;
import com.eldevex.brightstamps.modules.domain.data.options.FaqItem;
import com.eldevex.brightstamps.modules.domain.data.options.GiftingHomeItem;
import com.eldevex.brightstamps.modules.domain.data.options.HelpAndContactItem;
import com.eldevex.brightstamps.modules.domain.data.options.ProgramInfoItem;
import com.eldevex.brightstamps.modules.domain.data.options.SettingsItem;
import com.eldevex.brightstamps.modules.domain.data.options.TermsAndConditionsItem;
import com.eldevex.brightstamps.modules.domain.data.options.TransactionHistoryItem;
import com.eldevex.brightstamps.modules.GiftingModule;
import com.eldevex.brightstamps.modules.ui.adapter.options.OptionsAdapter;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment will display the Options Page to the user. A list of settings,
 * information, and additional activities will be provided to the user.
 */
public class OptionsFragment extends BaseFragment {

    //The RecyclerView to display the list of options to the user.
    private RecyclerView recyclerView;

    //The adapter used to display options to the UI.
    private OptionsAdapter adapter;


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        // The adapter is created here so it already exists when onActivityCreated attaches it and
        // onResume fills it.
        this.adapter = new OptionsAdapter();
        return layoutInflater.inflate(R.layout.fragment_options, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.help_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onActivityCreated(final Bundle instanceState) {

        super.onActivityCreated(instanceState);

        this.buildOptions();
        // The adapter is attached here, and onResume runs afterwards to set its items.
        this.recyclerView.setAdapter(this.adapter);
    }


    /**
     * Builds the list of option items that should be displayed to the user,
     * which will be displayed in the {@link OptionsAdapter}.  The options
     * that are displayed on this page are configurable through the
     * options_items_list array resource.
     *
     * @return the list of {@link HelpAndContactItem}'s to be displayed
     * to the user in the UI.
     */
    private List<HelpAndContactItem> buildOptions() {

        final List<HelpAndContactItem> itemList = new ArrayList<>();
        // Items appear in the order of the array resource. Entries whose id is not handled below
        // are skipped, and so are entries that are not resources, which read as 0.
        final TypedArray options = this.getResources().obtainTypedArray(R.array.options_items_list);

        for (int i = 0; i < options.length(); i++) {

            switch (options.getResourceId(i, 0)) {

                case R.id.option_contact:
                    itemList.add(new ContactItem(this.getActivity()));
                    break;

                case R.id.option_faq:
                    itemList.add(new FaqItem(this.getActivity()));
                    break;

                case R.id.option_gifting_home:

                    // Gifting is listed only when a module is registered under this name. The cast
                    // fails if that name holds another module type.
                    final GiftingModule module = (GiftingModule) BrightStampsApplication.getInstance().getModule("GIFTING_MODULE");

                    if (module != null) {
                        itemList.add(new GiftingHomeItem(this.getActivity()));
                    }

                    break;

                case R.id.option_program_info:
                    itemList.add(new ProgramInfoItem(this.getActivity()));
                    break;

                case R.id.option_settings:
                    itemList.add(new SettingsItem(this.getActivity()));
                    break;

                case R.id.option_terms_and_conditions:
                    itemList.add(new TermsAndConditionsItem(this.getActivity()));
                    break;

                case R.id.option_transaction_history:

                    // Transaction history is listed only for a logged-in user.
                    if (StampsSdk.getInstance().isLoggedIn()) {
                        itemList.add(new TransactionHistoryItem(this.getActivity()));
                    }

                    break;
            }
        }

        // This releases the TypedArray, so it must not be read after this line.
        options.recycle();
        return itemList;
    }


    @Override
    public void onResume() {

        super.onResume();

        // Rebuilding on every resume picks up changes in login state or registered modules made on
        // other screens.
        this.adapter.setItems(this.buildOptions());
    }
}
