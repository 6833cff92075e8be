/*
 * Button subclass with only the layout-inflation constructor; it adds no behaviour and cannot be
 * built from a context alone.
 */
package com.eldevex.framework.ui.view.fontTypeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button used by the app's layouts; its look comes from the layout attributes.
 */
public class TypefaceButton extends Button {

    public TypefaceButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
