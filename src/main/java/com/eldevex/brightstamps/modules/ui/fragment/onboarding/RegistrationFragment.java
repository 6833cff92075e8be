/*
 * Joins the user with a card number through StampsSdk.login. The join button checks the field and
 * starts the login. The callback either finishes the hosting activity with RESULT_OK or routes the
 * error. The navigator and the overlay used for that routing are both created in onActivityCreated
 * on the registration_root container, and onError needs navigator to be set by then.
 */
package com.eldevex.brightstamps.modules.ui.fragment.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Participation;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

/**
 * Joining with a card number. Success finishes the activity with RESULT_OK. An error with an
 * authentication code shows the authentication error page, any other the error page, whose retry
 * closes it.
 */
public class RegistrationFragment extends BaseListFragment<ErrorOverlay> {

    private EditText cardNumberView;
    /**
     * Used only for authentication errors and set in onActivityCreated.
     */
    private FragmentNavigator navigator;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardNumberView = (EditText) view.findViewById(R.id.registration_card_number);
        view.findViewById(R.id.registration_button_join).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        join();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The navigator and the overlay share registration_root, so the authentication error page
        // and the general error page appear in the same place.
        navigator = new FragmentNavigator(getActivity(), getFragmentManager(),
                R.id.registration_root);
        final ErrorOverlay overlay = new ErrorOverlay(getActivity(), getFragmentManager(),
                R.id.registration_root);
        overlay.setRetryListener(new ErrorOverlay.RetryListener() {
            @Override
            public void onRetry() {
                // Retry only hides the page and sends nothing again; the user taps join to try
                // once more.
                overlay.hide();
            }
        });
        setOverlay(overlay);
    }

    /**
     * An empty card number is not sent; the field shows why.
     */
    private void join() {
        String cardNumber = cardNumberView.getText().toString();
        // Only a zero-length field counts as empty, so a card number made only of spaces is sent.
        if (TextUtils.isEmpty(cardNumber)) {
            cardNumberView.setError(getString(R.string.registration_error_emptyCardNumber));
            return;
        }
        StampsSdk.getInstance().login(cardNumber, new ResponseCallback<Participation>(this) {
            @Override
            public void handleSuccess(Participation participation) {
                // The result goes to whichever activity started this one for a result.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onError(StampsNetworkException error, Participation fallback) {
                // FragmentNavigator decides which errors count as authentication errors. Those
                // skip ResponseCallback's default handling and its overlay.
                if (FragmentNavigator.isAuthenticationError(error)) {
                    navigator.showError(error);
                } else {
                    // All other errors keep ResponseCallback's default handling.
                    super.onError(error, fallback);
                }
            }
        });
    }
}
