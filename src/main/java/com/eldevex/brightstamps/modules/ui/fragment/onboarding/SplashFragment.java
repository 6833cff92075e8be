/*
 * Welcome page inside the onboarding ViewPager. Its next button does not navigate by itself. It
 * looks up the pager with id onboarding_pager in the hosting activity and sets its current item,
 * so this fragment only works in an activity whose layout has that pager.
 */
package com.eldevex.brightstamps.modules.ui.fragment.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.modules.ui.pager.OnboardingPagerAdapter.OnboardingPage;

/**
 * The welcome page of onboarding; its button turns to the registration page.
 */
public class SplashFragment extends BaseFragment {

    public static SplashFragment newInstance(Bundle arguments) {
        SplashFragment fragment = new SplashFragment();
        // The bundle is attached as given; this fragment reads no keys from it.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.splash_button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.onboarding_pager);
                // The page number is the ordinal of REGISTRATION_PAGE in OnboardingPage, so
                // reordering that enum changes which page opens.
                pager.setCurrentItem(OnboardingPage.REGISTRATION_PAGE.ordinal());
            }
        });
    }
}
