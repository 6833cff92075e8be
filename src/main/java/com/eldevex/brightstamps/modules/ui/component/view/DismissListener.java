/*
 * A single callback, given the Context in which the dismissal happens.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

import android.content.Context;

/**
 * Implemented by list item holders that can be dismissed, by a tap or by swiping them away.
 */
public interface DismissListener {

    void onDismiss(Context context);
}
