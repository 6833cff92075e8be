/*
 * Sets up the onboarding pager by handing the fragment manager and the intent's extras to
 * OnboardingPagerAdapter. The extras are passed whole, and are null when the intent carries none.
 */
package com.eldevex.brightstamps.modules.ui.activity.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.pager.OnboardingPagerAdapter;

/**
 * Onboarding: the welcome page, then joining with a card number. Joining finishes with
 * RESULT_OK; back leaves with RESULT_CANCELED (the activity's default result).
 */
public class OnBoardingJoinActivity extends Activity {

    /**
     * Who started onboarding, passed as the ordinal in the int extra "ARG_ACTIVITY_ORIGIN"; no
     * extra means the first start of the app.
     */
    public enum Origin {
        /**
         * Only the ordinal travels in the intent, so reordering the constants changes what a sent
         * ordinal means.
         */
        GIFTING_HOME
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ViewPager pager = (ViewPager) findViewById(R.id.onboarding_pager);
        pager.setAdapter(new OnboardingPagerAdapter(getFragmentManager(), getIntent().getExtras()));
    }
}
