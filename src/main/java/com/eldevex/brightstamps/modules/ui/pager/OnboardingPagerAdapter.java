/*
 * Supplies the onboarding ViewPager with one fragment per OnboardingPage constant, in declaration
 * order. The page count is the number of constants. Position 0 builds the splash fragment with the
 * bundle given to the constructor, and position 1 builds the registration fragment without
 * arguments.
 */
package com.eldevex.brightstamps.modules.ui.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.eldevex.brightstamps.modules.ui.fragment.onboarding.RegistrationFragment;
import com.eldevex.brightstamps.modules.ui.fragment.onboarding.SplashFragment;

/**
 * Adapter describing the different Fragments which are displayed when using ViewPager.
 */
public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order of the constants sets the page order, because getItem indexes values() by
     * position. Adding a constant adds a page, which also needs a case in getItem.
     */
    public enum OnboardingPage {
        SPLASH_PAGE,
        REGISTRATION_PAGE
    }

    private final Bundle arguments;

    public OnboardingPagerAdapter(final FragmentManager fragmentManager, final Bundle arguments) {
        super(fragmentManager);
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;
        // The position must lie between 0 and getCount() - 1; any other value makes the array
        // lookup throw.
        OnboardingPage page = OnboardingPage.values()[position];
        switch (page) {
            case SPLASH_PAGE:
                // Only the splash page gets the constructor's bundle.
                fragment = SplashFragment.newInstance(arguments);
                break;
            case REGISTRATION_PAGE:
                fragment = RegistrationFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return OnboardingPage.values().length;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Only delegates to the state adapter, which saves the fragment's state for when it is
        // rebuilt.
        super.destroyItem(container, position, object);
    }

}
