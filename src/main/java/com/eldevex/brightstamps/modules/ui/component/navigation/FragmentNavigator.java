/*
 * Moves between fragments in one container and filters network errors. navigateTo replaces the
 * container's content and records the change on the back stack. showError replaces ErrorOverlay's
 * error page with a narrower rule: only an error whose code is in AUTHENTICATION_CODES shows a
 * page, AuthenticationErrorFragment, through ErrorOverlay.show.
 */
package com.eldevex.brightstamps.modules.ui.component.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.fragment.error.AuthenticationErrorFragment;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import java.util.Arrays;
import java.util.List;

/**
 * Opens screens in a container, each on the back stack. Its errors with an authentication code
 * show an AuthenticationErrorFragment; any other is left to the screen (a wrong PIN keeps the PIN
 * screen usable).
 */
public class FragmentNavigator extends ErrorOverlay {

    /**
     * Matched with equals through List.contains; a null code matches none of them.
     */
    private static final List<String> AUTHENTICATION_CODES = Arrays.asList("blocked_user",
            "inactive_member", "incomplete_enrollment", "merged_member",
            "insufficient_authentication");

    public FragmentNavigator(Activity activity, FragmentManager fragmentManager, int containerId) {
        super(activity, fragmentManager, containerId);
    }

    /**
     * Replaces the container's content with fragment; back returns to it.
     */
    public void navigateTo(Fragment fragment) {
        // Uses commit, not commitAllowingStateLoss, so calling this after the activity has saved
        // its state throws IllegalStateException.
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null)
                .commit();
    }

    @Override
    public void showError(StampsNetworkException error) {
        // Any other error shows nothing and leaves a page that is already shown in place.
        if (isAuthenticationError(error)) {
            show(AuthenticationErrorFragment.newInstance(error));
        }
    }

    /**
     * Static, so an error can be classified without a navigator instance.
     */
    public static boolean isAuthenticationError(StampsNetworkException error) {
        return AUTHENTICATION_CODES.contains(error.getCode());
    }
}
