/*
 * Shows one product in a card. The factory packs the product and its image info into the fragment
 * arguments. onViewCreated reads the product back, finds the views and fills them through
 * bindProduct, which takes the currency from the program module or the device locale and formats
 * the price, the date range and the stamp points. The image is left to loadImage, which waits for
 * the first layout pass, then sets the cached bitmap and caps the image height. Callers can then
 * hide or reveal the text views with fadeOut and fadeIn; fadeOut hands control back through the
 * Runnable it is given.
 */
package com.eldevex.brightstamps.modules.ui.fragment.bso;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.application.data.ImageCache;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ProgramModule;
import com.eldevex.brightstamps.modules.domain.data.CurrencyPrice;
import com.eldevex.brightstamps.modules.domain.data.program.ProgramCurrency;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.modules.util.CurrencyFormatter;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.data.model.domain.Product;
import com.eldevex.framework.image.data.AsyncImageView;
import com.eldevex.framework.image.data.ImageInfo;

import java.text.DateFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Displays the details of a BSO product.
 */
public class ProductDetailFragment extends BaseFragment {

    private TextView titleView;
    private TextView quantityView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView datesView;
    private AsyncImageView imageView;
    private TextView stampsView;
    private CardView cardView;
    /**
     * Read from the arguments in onViewCreated and passed to bindProduct as a parameter.
     */
    private Product product;

    /**
     * Both values go into the arguments Bundle, so they are still there when the fragment is
     * recreated. The key "bso" is read in onViewCreated and "bso_image_info" is read in the
     * pre-draw listener of loadImage.
     */
    public static ProductDetailFragment newInstance(final Product product,
            ImageInfo imageInfo) {
        Bundle args = new Bundle();
        args.putParcelable("bso", product);
        args.putParcelable("bso_image_info", imageInfo);
        ProductDetailFragment instance = new ProductDetailFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bso_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view fields are set in this method, so bindProduct, fadeIn and fadeOut can only run
        // after it.
        product = getArguments().getParcelable("bso");
        titleView = (TextView) view.findViewById(R.id.bsos_detail_label_title);
        quantityView = (TextView) view.findViewById(R.id.bsos_detail_label_quantity);
        descriptionView = (TextView) view.findViewById(R.id.bsos_detail_label_description);
        priceView = (TextView) view.findViewById(R.id.bsos_detail_label_price);
        datesView = (TextView) view.findViewById(R.id.bsos_detail_label_dates);
        imageView = (AsyncImageView) view.findViewById(R.id.bsos_detail_image);
        stampsView = (TextView) view.findViewById(R.id.bsos_detail_label_stamp);
        cardView = (CardView) view.findViewById(R.id.card_view);
        bindProduct(product);
    }

    private void loadImage() {
        imageView.reset();
        imageView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so its body runs once; otherwise it
                        // would fire before every frame and keep asking for layout.
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        ImageCache imageCache = BrightStampsApplication.getDataManager().getImageCache();
                        ImageInfo info = getArguments().getParcelable("bso_image_info");
                        // If there is no image info or the cache has no bitmap, the view is left
                        // empty rather than failing.
                        Bitmap rewardImage = info != null ? imageCache.getBitmap(info) : null;
                        if (rewardImage != null) {
                            imageView.setImageBitmap(rewardImage);
                        }
                        // 所有layout完成后，测量强制设置imageView最大高度
                        int screenWidth = getActivity().getResources()
                                .getDisplayMetrics().widthPixels;
                        int cardMargin = getResources().getDimensionPixelSize(
                                R.dimen.rewards_details_cardview_margin);
                        int imageMargin = getResources().getDimensionPixelSize(
                                R.dimen.bso_detail_image_marging);
                        // This keeps the image no taller than the card is wide inside its margins.
                        // For example, a 1080 px screen with 16 px card margins and 24 px image
                        // margins gives 1080 - 32 - 48 = 1000 px.
                        imageView.setMaxHeight(screenWidth - cardMargin * 2
                                - imageMargin * 2);
                        imageView.requestLayout();
                        // Returning false cancels the current frame, so the requested layout
                        // applies the new maximum height before anything is drawn.
                        return false;
                    }
                });
    }

    private void bindProduct(Product product) {
        ProgramModule program = (ProgramModule) BrightStampsApplication.getInstance().getModule(
                "PROGRAM_MODULE");
        ProgramCurrency currency;
        // Without a program module, the currency of the default locale is used, with its default
        // fraction digits; a euro locale, for example, gives two decimals.
        if (program != null) {
            currency = program.getCurrency();
        } else {
            Currency defaultCurrency = Currency.getInstance(Locale.getDefault());
            currency = new ProgramCurrency(defaultCurrency,
                    defaultCurrency.getDefaultFractionDigits());
        }
        // This only registers the pre-draw listener, so the bitmap is set later, after this method
        // has filled the text views.
        loadImage();
        quantityView.setText(product.getQuantity());
        descriptionView.setText(product.getDescription());
        titleView.setText(product.getTitle());

        // The raw price is converted through CurrencyPrice, using the currency's decimal count,
        // into the BigDecimal that CurrencyFormatter formats.
        CurrencyPrice currencyPrice = new CurrencyPrice(product.getPrice(),
                currency.getCurrency(), currency.getMoneyDecimals());
        String price = CurrencyFormatter.format(getActivity(), currency,
                currencyPrice.getBigDecimalValue());
        priceView.setText(price);

        DateFormat dateFormat = TimeFormatter.createDateFormat(getActivity()
                .getString(R.string.bsos_dateFormat));
        String startDateFormated = dateFormat.format(product.getStartDate());
        String endDateFormated = dateFormat.format(product.getEndDate());
        // The dates are compared after formatting, so two different times fall to the single-date
        // label whenever their text matches, such as two times on the same day under a date-only
        // pattern.
        if (startDateFormated.equals(endDateFormated)) {
            datesView.setText(String.format(
                    getResources().getString(R.string.bsos_label_one_date),
                    startDateFormated));
        } else {
            datesView.setText(String.format(
                    getResources().getString(R.string.bsos_label_dates),
                    startDateFormated, endDateFormated));
        }
        stampsView.setText(String.format(
                getResources().getString(R.string.bsos_label_stamps),
                product.getPoints()));
    }

    /**
     * INVISIBLE keeps each view's space in the layout, so hiding the text does not resize the
     * card. The image and the card itself are not touched.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
            quantityView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            datesView.setVisibility(View.VISIBLE);
            stampsView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
            quantityView.setVisibility(View.INVISIBLE);
            descriptionView.setVisibility(View.INVISIBLE);
            priceView.setVisibility(View.INVISIBLE);
            datesView.setVisibility(View.INVISIBLE);
            stampsView.setVisibility(View.INVISIBLE);
        }
    }

    public void fadeIn(boolean animate) {
        // The views are made visible first so the alpha changes below can be seen; after fadeOut
        // they are INVISIBLE with alpha 0.
        setContentVisible(true);
        if (animate) {
            // Five text views share this 250 ms fade, while the stamps view gets its own 600 ms
            // fade. Played together, both start at once, so the stamps finish 350 ms after the
            // rest.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (Float) animation.getAnimatedValue();
                    titleView.setAlpha(alpha);
                    quantityView.setAlpha(alpha);
                    descriptionView.setAlpha(alpha);
                    priceView.setAlpha(alpha);
                    datesView.setAlpha(alpha);
                }
            });
            animator.setDuration(250);
            ValueAnimator stampsAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            stampsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (Float) animation.getAnimatedValue();
                    stampsView.setAlpha(alpha);
                }
            });
            stampsAnimator.setDuration(600);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, stampsAnimator);
            animatorSet.start();
        } else {
            // Sets all six views to full opacity at once, undoing an earlier fadeOut.
            titleView.setAlpha(1.0f);
            quantityView.setAlpha(1.0f);
            descriptionView.setAlpha(1.0f);
            priceView.setAlpha(1.0f);
            datesView.setAlpha(1.0f);
            stampsView.setAlpha(1.0f);
        }
    }

    /**
     * With animation, all six views fade out together over 250 ms, and action runs only when the
     * fade ends; without, they are hidden at once and action runs straight away.
     */
    public void fadeOut(boolean animate, final Runnable action) {
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float alpha = (Float) animation.getAnimatedValue();
                    titleView.setAlpha(alpha);
                    quantityView.setAlpha(alpha);
                    descriptionView.setAlpha(alpha);
                    priceView.setAlpha(alpha);
                    datesView.setAlpha(alpha);
                    stampsView.setAlpha(alpha);
                }
            });
            // Android also calls onAnimationEnd after a cancel, so the views are hidden and action
            // runs even when the fade is cut short.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setContentVisible(false);
                    action.run();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(250).start();
        } else {
            // Alpha is set to zero before hiding, so the views end in the same state an animated
            // fadeOut leaves behind.
            titleView.setAlpha(0.0f);
            quantityView.setAlpha(0.0f);
            descriptionView.setAlpha(0.0f);
            priceView.setAlpha(0.0f);
            datesView.setAlpha(0.0f);
            stampsView.setAlpha(0.0f);
            setContentVisible(false);
            action.run();
        }
    }
}
