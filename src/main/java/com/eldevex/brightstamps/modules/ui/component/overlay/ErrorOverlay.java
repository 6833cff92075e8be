/*
 * Manages at most one overlay fragment in a container. showError picks an ErrorPageFragment's
 * message and image from the error type, passes on the current retry listener and hands the page
 * to show, which removes the page shown before. hide removes the tracked page. Transactions use
 * commitAllowingStateLoss, so they run even after the activity has saved its state, but such a
 * change may be missing after recreation.
 */
package com.eldevex.brightstamps.modules.ui.component.overlay;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.error.ErrorPageFragment;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

/**
 * Shows an error page over the content of a container: an ErrorPageFragment with the message and
 * image of the error's type, and a retry button when a retry listener is set.
 */
public class ErrorOverlay {

    protected final FragmentManager fragmentManager;
    protected final int containerId;
    /**
     * Read only when a page is built; setting it later does not reach a page already shown.
     */
    private RetryListener retryListener;
    /**
     * The one page this overlay added; hide removes only this fragment.
     */
    private Fragment shown;

    /**
     * The container may be in the layout of a fragment; it is looked up when the page is added.
     */
    public ErrorOverlay(Activity activity, FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showError(StampsNetworkException error) {
        ErrorPageFragment page;
        switch (error.getErrorType()) {
            case CONNECTION:
                page = ErrorPageFragment.newInstance(R.string.core_label_error_connectionError,
                        R.drawable.error_image_connection);
                break;
            case SERVER:
                page = ErrorPageFragment.newInstance(R.string.core_label_error_serverError,
                        R.drawable.error_image_server);
                break;
            // Any type other than CONNECTION and SERVER gets the generic page.
            default:
                page = ErrorPageFragment.newInstance(R.string.core_label_error_genericError,
                        R.drawable.error_image_generic);
                break;
        }
        // Passed on as is, including null.
        page.setRetryListener(retryListener);
        show(page);
    }

    /**
     * Adds fragment to the container in place of the page shown before, if any.
     */
    protected void show(Fragment fragment) {
        // Hides first, so pages from this overlay never stack in the container.
        hide();
        shown = fragment;
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Removes the page shown, if any.
     */
    public void hide() {
        if (shown != null) {
            fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss();
            shown = null;
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
