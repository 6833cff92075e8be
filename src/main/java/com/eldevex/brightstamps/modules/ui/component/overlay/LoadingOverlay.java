/*
 * An ErrorOverlay type with exactly the same error-page handling, usable as BaseListFragment's
 * type argument.
 */
package com.eldevex.brightstamps.modules.ui.component.overlay;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * The overlay of a page that loads its content; its errors show as an ErrorOverlay's.
 */
public class LoadingOverlay extends ErrorOverlay {

    public LoadingOverlay(Activity activity, FragmentManager fragmentManager, int containerId) {
        super(activity, fragmentManager, containerId);
    }
}
