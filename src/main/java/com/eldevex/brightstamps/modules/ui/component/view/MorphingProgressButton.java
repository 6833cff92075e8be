/*
 * Changes the button's text and enabled state at once, then schedules each morph's end with
 * postDelayed. The scheduled end reads the listener field when it runs, not when the morph began.
 * morphToProgress saves the current text in idleText, and morphToError puts it back, so an error
 * morph follows a progress morph. Success leaves the button disabled, and nothing here enables it
 * again.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that morphs into a progress state while its action runs, then into success or error.
 * Progress and success disable it; error shows an error mark, then brings back its own text and
 * enables it again. Each morph lasts the platform's medium animation time, and then the listener
 * set at that time is told.
 */
public class MorphingProgressButton extends Button {

    /**
     * The text shown in each state; only idleText is ever put back.
     */
    private static final String PROGRESS_TEXT = "\u2026";
    private static final String SUCCESS_TEXT = "\u2713";
    private static final String ERROR_TEXT = "\u2717";

    private MorphingButtonListener listener;
    private CharSequence idleText;

    public MorphingProgressButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the listener.
     */
    public void setMorphingProgresButtonListener(final MorphingButtonListener listener) {
        this.listener = listener;
    }

    public void morphToProgress() {
        // Saved before the text changes; two progress morphs in a row would save the progress text
        // itself.
        idleText = getText();
        setEnabled(false);
        setText(PROGRESS_TEXT);
        endMorph(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMorphToProgressEnd(MorphingProgressButton.this);
                }
            }
        });
    }

    public void morphToSuccess() {
        setEnabled(false);
        setText(SUCCESS_TEXT);
        endMorph(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMorphToSuccessEnd(MorphingProgressButton.this);
                }
            }
        });
    }

    public void morphToError() {
        setEnabled(false);
        setText(ERROR_TEXT);
        endMorph(new Runnable() {
            @Override
            public void run() {
                // Restores the text saved by the most recent morphToProgress.
                setText(idleText);
                setEnabled(true);
                if (listener != null) {
                    listener.onMorphToErrorEnd(MorphingProgressButton.this);
                }
            }
        });
    }

    /** Runs end once the morph has shown for the platform's medium animation time. */
    private void endMorph(final Runnable end) {
        // The delay is the platform's config_mediumAnimTime in milliseconds; ends already posted
        // are never cancelled, so after quick successive morphs each end still runs.
        postDelayed(end, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }
}
