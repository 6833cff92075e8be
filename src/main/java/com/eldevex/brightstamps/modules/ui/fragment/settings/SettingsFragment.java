/*
 * Settings screen with two actions. The push switch mirrors the push flag that StampsSdk keeps: a
 * user change sends an update, and either outcome reads the flag again and redraws the switch with
 * the listener detached. Removing the card asks for confirmation in a dialog, logs out and starts
 * the join activity for a result. onActivityResult then restarts the app at the module's entry
 * activity on success, and finishes this activity in either case.
 */
package com.eldevex.brightstamps.modules.ui.fragment.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ModuleProvider;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

/**
 * Settings: push notifications on or off, and removing the card from this device.
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    //Request code of the join flow started after the card is removed.
    private static final int REQUEST_JOIN = 1001;

    /**
     * Its checked state is only ever set by showPushStatus, which detaches this fragment as
     * listener and attaches it again.
     */
    private Switch pushSwitch;


    public static SettingsFragment newInstance() {

        return new SettingsFragment();
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        return layoutInflater.inflate(R.layout.fragment_settings, container, false);
    }


    @Override
    public void onViewCreated(
            final View view,
            final Bundle instanceState
    ) {

        super.onViewCreated(view, instanceState);

        this.pushSwitch = (Switch) view.findViewById(R.id.settings_push_switch);
        // The starting state is set before this fragment listens, so opening the screen sends no
        // update.
        this.showPushStatus();

        view.findViewById(R.id.settings_remove_card_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                SettingsFragment.this.showRemoveCardDialog();
            }
        });
    }


    /**
     * Reached only by user taps, because showPushStatus changes the switch while the listener is
     * detached.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // Once the request ends, successfully or not, the switch shows the status the SDK keeps.
        StampsSdk.getInstance().updatePushNotificationStatus(isChecked, new ResponseListener<Void>() {

            @Override
            public void onSuccess(final Void result) {

                SettingsFragment.this.showPushStatus();
            }

            @Override
            public void onFailure(final StampsNetworkException error, final Void fallback) {

                SettingsFragment.this.showPushStatus();
            }
        });
    }


    /**
     * Sets the switch to the SDK's push status without sending it back as a change.
     */
    private void showPushStatus() {

        // Without detaching, a setChecked that changes the state would call onCheckedChanged and
        // send the SDK's own value back as an update.
        this.pushSwitch.setOnCheckedChangeListener(null);
        this.pushSwitch.setChecked(StampsSdk.getInstance().isPushNotificationEnabled());
        this.pushSwitch.setOnCheckedChangeListener(this);
    }


    private void showRemoveCardDialog() {

        // Choosing no or dismissing the dialog leaves the card and the screen as they were.
        new AlertDialog.Builder(this.getActivity())
                .setMessage(R.string.settings_dialog_onboarding_removeCard_text)
                .setPositiveButton(R.string.settings_dialog_onboarding_removeCard_buttonYes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                // The card is dropped, and the user joins with a card again.
                                StampsSdk.getInstance().logout();
                                // The fragment, not the activity, starts the join, so REQUEST_JOIN
                                // comes back to onActivityResult here.
                                SettingsFragment.this.startActivityForResult(
                                        new Intent(SettingsFragment.this.getActivity(), OnBoardingJoinActivity.class),
                                        REQUEST_JOIN);
                            }
                        })
                .setNegativeButton(R.string.settings_dialog_onboarding_removeCard_buttonNo, null)
                .show();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes only pass through super.
        if (requestCode == REQUEST_JOIN) {

            if (resultCode == Activity.RESULT_OK) {

                // The screens behind show the removed card's data, so the app starts over from its
                // entry activity with the new card.
                final Class entryClass = ((ModuleProvider) BrightStampsApplication.getServiceLocator()
                        .getService("MODULE_NAME")).getEntryActivityClass();
                // The entry class comes from the ModuleProvider registered under MODULE_NAME in
                // the service locator.
                final Intent intent = new Intent(this.getActivity(), entryClass);
                // NEW_TASK together with CLEAR_TASK empties the current task before the entry
                // activity starts, so no screen of the old card stays on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
            }

            // Without a card there is nothing to show, so cancelling the join closes the app as
            // it does at start.
            this.getActivity().finish();
        }
    }
}
