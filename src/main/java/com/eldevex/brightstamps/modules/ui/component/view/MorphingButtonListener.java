/*
 * Callback base for MorphingProgressButton with one hook per target state; each hook receives the
 * button once that morph's delay has passed.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

/**
 * Told when a morph of a {@link MorphingProgressButton} ends. Every method does nothing here, so
 * a listener overrides only the ones it needs.
 */
public abstract class MorphingButtonListener {

    public void onMorphToProgressEnd(final MorphingProgressButton buttonInstance) {
    }

    public void onMorphToSuccessEnd(final MorphingProgressButton buttonInstance) {
    }

    public void onMorphToErrorEnd(final MorphingProgressButton buttonInstance) {
    }
}
