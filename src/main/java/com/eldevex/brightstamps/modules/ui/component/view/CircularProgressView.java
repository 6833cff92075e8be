/*
 * Declares only the two-argument constructor used when inflating from XML, so it is made by
 * layouts, not built in code without attributes.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circle shown while content loads; the platform's default indeterminate ProgressBar.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
