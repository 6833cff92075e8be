/*
 * Adapts the SDK's listener interface to a list fragment: results pass through handleSuccess and
 * handleFailure, which subclasses override. The default failure path shows the error in the
 * fragment's overlay, and it skips this when the fragment is no longer added, which guards against
 * late responses.
 */
package com.eldevex.brightstamps.modules.domain.callback;

import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

/**
 * SDK listener of a fragment. onSuccess hands on to handleSuccess; onFailure to handleFailure and
 * then onError, which shows the error through the fragment's overlay while the fragment is added.
 */
public class ResponseCallback<T> implements ResponseListener<T> {

    private final BaseListFragment<?> fragment;

    public ResponseCallback(BaseListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(T result) {
        // Does nothing more than forward the result, so subclasses override handleSuccess, not
        // onSuccess.
        handleSuccess(result);
    }

    @Override
    public void onFailure(StampsNetworkException error, T fallback) {
        handleFailure(error, fallback);
    }

    /**
     * Empty by default, so a callback that does not override it ignores results.
     */
    public void handleSuccess(T result) {
    }

    /**
     * An override that does not call super or onError suppresses the overlay error.
     */
    public void handleFailure(StampsNetworkException error, T fallback) {
        onError(error, fallback);
    }

    public void onError(StampsNetworkException error, T fallback) {
        // A response that arrives after the fragment was removed would otherwise touch an overlay
        // that is no longer shown.
        if (fragment.isAdded()) {
            fragment.getOverlay().showError(error);
        }
    }
}
