/*
 * Container activity that GiftingActivity starts for a result; all it does is place
 * GiftingAuthenticationFragment in the shared fragment-host layout.
 */
package com.eldevex.brightstamps.modules.ui.activity.gifting;

import android.app.Activity;
import android.os.Bundle;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.gifting.GiftingAuthenticationFragment;

/**
 * Hosts the gifting PIN screen, which sets this activity's result and finishes it.
 */
public class GiftingAuthenticationActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_host);

        // Skipped on recreation, when the fragment manager restores the fragment itself; adding it
        // again would stack a second PIN fragment.
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, GiftingAuthenticationFragment.newInstance())
                    .commit();
        }
    }
}
