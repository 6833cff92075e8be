/*
 * Lets the user give stamps away. Once the activity exists, the maximum number of giftable stamps
 * is fetched from StampsSdk and written into a label. Tapping the create button reads the amount
 * field and asks the SDK for a gift code; on success the detail screen takes the activity's
 * fragment container. Neither SDK call handles failure itself: that handling comes from
 * ResponseCallback, which is built with this fragment. The overlay's retry repeats only the
 * maximum lookup.
 */
package com.eldevex.brightstamps.modules.ui.fragment.gifting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;

/**
 * Gifting home: how many stamps can be given, and a field and button to create a gift code for a
 * number of them. The new code is shown by {@link GiftingCreateDetailFragment}. Needs a logged-in
 * and, where the SDK asks for it, authenticated user.
 */
public class GiftingHomeFragment extends BaseListFragment<ErrorOverlay> {

    /**
     * Bound in onViewCreated and written by loadMaxGiftable's success, so the load must not start
     * before the view exists.
     */
    private TextView maxGiftableView;

    private EditText amountEditText;


    public static GiftingHomeFragment newInstance() {

        return new GiftingHomeFragment();
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        return layoutInflater.inflate(R.layout.fragment_gifting_home, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        // The overlay is given this layout's root id as its container, unlike the history screen,
        // which passes the activity's fragment_container.
        final ErrorOverlay errorOverlay = new ErrorOverlay(
                this.getActivity(),
                this.getFragmentManager(),
                R.id.gifting_home_root
        );

        // Retry reloads the maximum, after which the user can create a code again.
        errorOverlay.setRetryListener(new ErrorOverlay.RetryListener() {

            @Override
            public void onRetry() {

                errorOverlay.hide();
                GiftingHomeFragment.this.loadMaxGiftable();
            }
        });

        this.setOverlay(errorOverlay);

        this.maxGiftableView = (TextView) view.findViewById(R.id.gifting_home_max_label);
        this.amountEditText = (EditText) view.findViewById(R.id.gifting_home_amount);

        view.findViewById(R.id.gifting_home_create_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                GiftingHomeFragment.this.createGiftingCode();
            }
        });
    }


    @Override
    public void onActivityCreated(final Bundle instanceState) {

        super.onActivityCreated(instanceState);

        // onActivityCreated runs after onViewCreated, so maxGiftableView is already bound when the
        // result arrives.
        this.loadMaxGiftable();
    }


    private void loadMaxGiftable() {

        StampsSdk.getInstance().getMaxGiftableStamps(new ResponseCallback<Integer>(this) {

            @Override
            public void handleSuccess(final Integer maxGiftable) {

                // The count fills the placeholder of the gifting_home_label_maxGiftable string; a
                // result of 12 puts 12 into that template.
                GiftingHomeFragment.this.maxGiftableView.setText(
                        GiftingHomeFragment.this.getString(R.string.gifting_home_label_maxGiftable, maxGiftable));
            }
        });
    }


    /**
     * Asks for a gift code of the entered number of stamps and shows it. An empty field sends
     * nothing.
     */
    private void createGiftingCode() {

        final String amount = this.amountEditText.getText().toString();

        // An empty field returns without a request and without setting an error on the field.
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        // The field text is parsed as a decimal int and sent as the number of stamps; typing 5
        // asks for a code worth 5 stamps.
        StampsSdk.getInstance().createGiftingCode(Integer.parseInt(amount), new ResponseCallback<GiftingCode>(this) {

            @Override
            public void handleSuccess(final GiftingCode code) {

                // A navigator is built for each success, so it uses the activity and fragment
                // manager the fragment has when the response arrives.
                new FragmentNavigator(
                        GiftingHomeFragment.this.getActivity(),
                        GiftingHomeFragment.this.getFragmentManager(),
                        R.id.fragment_container
                ).navigateTo(GiftingCreateDetailFragment.newInstance(code));
            }
        });
    }
}
