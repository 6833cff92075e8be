/*
 * Builds two stacked TextViews in code. setGiftingCode only stores the code, and render then
 * copies the code and its formatted expiry date into the views, so render needs a code set first.
 */
package com.eldevex.brightstamps.modules.ui.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;

/**
 * Card showing a gift code above its expiry date. Set the code, then call {@link #render()}.
 */
public class GiftingCardView extends LinearLayout {

    private final TextView codeView;
    private final TextView expiryView;
    private GiftingCode giftingCode;

    public GiftingCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        codeView = new TextView(context);
        expiryView = new TextView(context);
        addView(codeView);
        addView(expiryView);
    }

    public void setGiftingCode(final GiftingCode giftingCode) {
        this.giftingCode = giftingCode;
    }

    /**
     * The expiry date uses the app's core date pattern, as in the shared text.
     */
    public void render() {
        codeView.setText(giftingCode.getCode());
        // A new date format is built from the core_dateFormat string on every render.
        expiryView.setText(TimeFormatter.createDateFormat(getContext()
                .getString(R.string.core_dateFormat)).format(giftingCode.getExpiresOn()));
    }
}
