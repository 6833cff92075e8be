/*
 * Decides on first creation whether the gifting flow starts with the PIN screen. When the SDK has
 * authentication on and the user is not yet authenticated, GiftingAuthenticationActivity is
 * started for a result. onActivityResult then shows GiftingHomeFragment on RESULT_OK and finishes
 * on any other result. Otherwise the home fragment is shown at once.
 */
package com.eldevex.brightstamps.modules.ui.activity.gifting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingHomeFragment;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.StampsSdkInterface;

/**
 * Hosts the gifting flow. When the SDK asks for authentication, the PIN screen comes first; the
 * flow ends when it is cancelled.
 */
public class GiftingActivity extends Activity {

    /**
     * Request code that onActivityResult matches to the PIN screen; results for other codes are
     * ignored here.
     */
    private static final int REQUEST_AUTHENTICATION = 2001;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_host);

        // On recreation the fragment manager restores the screens shown before.
        if (savedInstanceState == null) {

            final StampsSdkInterface sdk = StampsSdk.getInstance();

            if (sdk.isAuthenticationEnabled() && !sdk.isAuthenticated()) {
                this.startActivityForResult(new Intent(this, GiftingAuthenticationActivity.class), REQUEST_AUTHENTICATION);
            } else {
                this.showGiftingHome();
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_AUTHENTICATION) {

            // Any result but RESULT_OK, such as RESULT_CANCELED after back on the PIN screen, ends
            // the flow.
            if (resultCode == RESULT_OK) {
                this.showGiftingHome();
            } else {
                this.finish();
            }
        }
    }


    private void showGiftingHome() {

        // replace, not add, so any fragment already in the container is dropped; it is not put on
        // the back stack, so back leaves the activity.
        this.getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, GiftingHomeFragment.newInstance())
                .commit();
    }
}
