/*
 * Shows one action period of plain promotions: a header row followed by one row for each
 * promotion. Each row shows the title, stamp points, quantity, formatted price, optional
 * description and image. The currency for prices is fixed in the constructor, from the program
 * module when it is registered and otherwise from the default locale. getItemViewType returns
 * 11000 for position 0 and 11001 elsewhere, and promotion rows map to promotions[position - 1]. A
 * tap hands the listener the row, its image view and a product built from the promotion and the
 * period's dates.
 */
package com.eldevex.brightstamps.modules.ui.promotions.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ProgramModule;
import com.eldevex.brightstamps.modules.domain.data.CurrencyPrice;
import com.eldevex.brightstamps.modules.domain.data.program.ProgramCurrency;
import com.eldevex.brightstamps.modules.util.CurrencyFormatter;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.data.model.domain.Promotion;
import com.eldevex.brightstamps.sdk.data.model.domain.PromotionProductImpl;
import com.eldevex.framework.image.data.AsyncImageView;

import java.text.DateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter definition to display a list of promotions.
 */
public class PromotionsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Set once per section. It is shown in the header and hidden when null or empty.
     */
    private final String sectionTitle;
    /**
     * startDate and endDate feed both the header label and each PromotionProductImpl created on a
     * tap.
     */
    private final Date startDate;
    private final Date endDate;
    private List<Promotion> promotions;
    private ProductClickListener clickListener;
    /**
     * Fixed once in the constructor and reused for every price bind. Its decimals also shape each
     * CurrencyPrice.
     */
    private ProgramCurrency currency;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BasePromotionViewHolder) holder, position);
    }

    public PromotionsAdapter(Context context, String sectionTitle, Date startDate, Date endDate, List<Promotion> promotions, ProductClickListener clickListener) {
        super();
        this.context = context;
        this.sectionTitle = sectionTitle;
        this.startDate = startDate;
        this.endDate = endDate;
        this.promotions = promotions;
        this.clickListener = clickListener;

        final ProgramModule programModule = (ProgramModule) BrightStampsApplication.getInstance().getModule("PROGRAM_MODULE");
        if(programModule != null) {
            currency = programModule.getCurrency();
        } else {
            // The fallback uses the currency of the default locale with its standard fraction
            // digits, for example 2 for the euro.
            final Currency defaultCurrency = Currency.getInstance(Locale.getDefault());
            currency = new ProgramCurrency(defaultCurrency, defaultCurrency.getDefaultFractionDigits());
        }

    }

    public BasePromotionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        BasePromotionViewHolder baseViewHolder = null;

        // The view type comes from getItemViewType, which returns only 11000 or 11001.
        if (viewType == 11001) { // promotion item

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_item, parent, false);
            baseViewHolder = new PromotionViewHolder(view);
        } else if (viewType == 11000) { // period header

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_header, parent, false);
            baseViewHolder = new PromotionHeaderViewHolder(view);
        }

        return baseViewHolder;
    }

    public void bindItemViewHolder(BasePromotionViewHolder holder, int position) {

        if (holder instanceof PromotionViewHolder) {

            bindPromotionViewHolder(holder, position);
        } else if (holder instanceof PromotionHeaderViewHolder) {

            bindHeaderViewHolder(holder, position);
        }
    }

    private void bindPromotionViewHolder(BasePromotionViewHolder holder, int position) {
        final PromotionViewHolder promotionHolder = (PromotionViewHolder) holder;
        // The header takes position 0, so position 1 shows promotions.get(0).
        final Promotion promotion = promotions.get(position - 1); // offset for header

        promotionHolder.titleView.setText(promotion.getTitle());
        // The stamps label is a resource format string filled with the promotion's points.
        promotionHolder.stampsView.setText(String.format(context.getResources().getString(R.string.bsos_label_stamps), promotion.getPoints()));
        promotionHolder.quantityView.setText(String.valueOf(promotion.getQuantity()));

        // get price string
        CurrencyPrice currencyPrice = new CurrencyPrice(promotion.getPrice(), currency.getCurrency(), currency.getMoneyDecimals());

        if(currencyPrice != null) {
            // The formatter receives the BigDecimal value together with the program currency,
            // which may be the program's own or the locale fallback.
            String priceString = CurrencyFormatter.format(context, currency, currencyPrice.getBigDecimalValue());
            promotionHolder.priceView.setText(priceString);
        }

        // Only null hides the description. An empty string keeps the view visible with no text,
        // unlike the grouped adapter, which also hides empty descriptions.
        if (promotion.getDescription() != null) {
            promotionHolder.descriptionView.setVisibility(View.VISIBLE);
            promotionHolder.descriptionView.setText(promotion.getDescription());
        } else {
            promotionHolder.descriptionView.setVisibility(View.GONE);
        }

        // An image is loaded only for a non-empty URL. The else branch covers recycled holders,
        // which would otherwise keep the image from the previous bind.
        if (promotion.getImage() != null && promotion.getImage().length() > 0) {
            promotionHolder.productImage.setImageUrl(promotion.getImage());
        } else {
            promotionHolder.productImage.clearImage();
        }

        // The listener is replaced on every bind and captures this promotion. A new
        // PromotionProductImpl is built on each tap, not at bind time.
        promotionHolder.clickOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onProductClick(promotionHolder.container, promotionHolder.productImage, new PromotionProductImpl(promotion, startDate, endDate));
                }
            }
        });
    }

    private void bindHeaderViewHolder(BasePromotionViewHolder holder, int position) {
        DateFormat format = TimeFormatter.createDateFormat(context.getString(R.string.bsos_dateFormat));
        String start = format.format(startDate);
        String end = format.format(endDate);

        PromotionHeaderViewHolder headerHolder = (PromotionHeaderViewHolder) holder;
        // A null or empty section title hides the title view. Setting VISIBLE again in the other
        // branch undoes a GONE left by a recycled holder.
        if(sectionTitle != null && !sectionTitle.isEmpty()) {
            headerHolder.titleView.setVisibility(View.VISIBLE);
            headerHolder.titleView.setText(sectionTitle);
        } else {
            headerHolder.titleView.setVisibility(View.GONE);
        }
        // The dates are compared as formatted strings. Dates that format the same get the
        // single-date label, and all others get the range label.
        if(start.equals(end)) {// one day only
            headerHolder.dateView.setText(String.format(context.getResources().getString(R.string.bsos_label_one_date), start));
        } else {// regular period
            headerHolder.dateView.setText(String.format(context.getResources().getString(R.string.bsos_label_dates), start, end));

        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per promotion, so 2 promotions give 3 items.
        return promotions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 11000 : 11001;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * A common base type so that binding can accept either holder and dispatch on its class.
     */
    public static abstract class BasePromotionViewHolder extends RecyclerView.ViewHolder {

        public BasePromotionViewHolder(View itemView) {
            super(itemView);
        }

    }

    ;

    public static class PromotionViewHolder extends BasePromotionViewHolder {

        /**
         * The same view as itemView. It is passed to the listener as the clicked row.
         */
        public View container;
        public TextView titleView;
        public TextView descriptionView;
        public TextView stampsView;
        public TextView quantityView;
        public TextView priceView;
        /**
         * Passed to the listener together with the row, next to the product.
         */
        public AsyncImageView productImage;

        public View dividerView;
        public View clickOverlay;
        public View itemContainer;

        public PromotionViewHolder(View itemView) {
            super(itemView);

            this.container = itemView;
            titleView = (TextView) itemView.findViewById(R.id.promotions_label_title);
            descriptionView = (TextView) itemView.findViewById(R.id.promotions_label_description);
            stampsView = (TextView) itemView.findViewById(R.id.promotions_label_stamps);
            quantityView = (TextView) itemView.findViewById(R.id.promotions_label_quantity);
            priceView = (TextView) itemView.findViewById(R.id.promotions_label_price);
            productImage = (AsyncImageView) itemView.findViewById(R.id.promotions_image_product);
            dividerView = itemView.findViewById(R.id.promotions_divider);
            clickOverlay = itemView.findViewById(R.id.promotions_click_overlay);
            itemContainer = itemView.findViewById(R.id.promotions_list_item_container);
        }

    }

    /**
     * Uses the same header layout and view ids as the grouped adapter's header holder.
     */
    public static class PromotionHeaderViewHolder extends BasePromotionViewHolder {

        public TextView titleView;
        public TextView dateView;

        public PromotionHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.action_period_header_title);
            dateView = (TextView) itemView.findViewById(R.id.action_period_header_date);
        }

    }

}
