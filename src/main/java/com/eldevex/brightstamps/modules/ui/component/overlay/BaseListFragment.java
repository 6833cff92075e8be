/*
 * Holds one overlay of the ErrorOverlay subtype the fragment declares; getOverlay returns null
 * until setOverlay is called.
 */
package com.eldevex.brightstamps.modules.ui.component.overlay;

import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;

/**
 * Fragment whose request errors are shown through an overlay (see ResponseCallback).
 */
public abstract class BaseListFragment<T extends ErrorOverlay> extends BaseFragment {

    private T overlay;

    public void setOverlay(T overlay) {
        this.overlay = overlay;
    }

    public T getOverlay() {
        return overlay;
    }
}
