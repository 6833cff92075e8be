/*
 * Shows the promotions of one action period inside a RecyclerView. newInstance packs the period
 * id, start and end dates and action group into the arguments bundle, and onCreateView unpacks
 * them. onCreateView then registers an ErrorOverlay whose retry hides it and repeats the same
 * request, and starts the first load before the inflated view is returned. On success the list
 * gets a PromotionsAdapter with a footer decoration, or a PromotionsEmptyAdapter when nothing came
 * back. Failures go to ResponseCallback's own onFailure, since this callback does not override it.
 */
package com.eldevex.brightstamps.modules.ui.fragment.promotions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.activity.bsos.BsoDetailsActivity;
import com.eldevex.brightstamps.modules.ui.promotions.decoration.PeriodDividerDecoration;
import com.eldevex.brightstamps.modules.ui.promotions.items.PromotionsEmptyAdapter;
import com.eldevex.brightstamps.modules.ui.promotions.items.ProductClickListener;
import com.eldevex.brightstamps.modules.ui.promotions.items.PromotionsAdapter;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionGroup;
import com.eldevex.brightstamps.sdk.data.model.domain.Product;
import com.eldevex.brightstamps.sdk.data.model.domain.PromotionList;
import com.eldevex.framework.image.data.AsyncImageView;

import java.util.Date;

/**
 * Displays the promotions of an action period group, with a footer below
 * the list, or an empty list when there are no promotions.
 */
public class PromotionGroupFragment extends BaseListFragment<ErrorOverlay> {

    /**
     * The id is the action period id that loadPromotions later sends to getActionPeriodForId.
     */
    public static PromotionGroupFragment newInstance(
            final int id,
            final Date startDate,
            final Date endDate,
            final ActionGroup group
    ) {

        final PromotionGroupFragment promotionGroupFragment = new PromotionGroupFragment();

        // The values go into the arguments bundle rather than fields, so the framework keeps them
        // when it recreates the fragment.
        final Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_GROUP_ID", id);
        // Dates are stored as Serializable, so onCreateView must cast them back to Date with the
        // same keys.
        arguments.putSerializable("BUNDLE_STARTDATE", startDate);
        arguments.putSerializable("BUNDLE_ENDDATE", endDate);
        // The group is only read in onSuccess, for its description, when promotions exist, so
        // callers need to pass a non-null group.
        arguments.putParcelable("BUNDLE_ACTIONGROUP", group);

        promotionGroupFragment.setArguments(arguments);

        return promotionGroupFragment;
    }


    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup container,
            final Bundle instanceState
    ) {

        final View view = layoutInflater.inflate(R.layout.fragment_promotion_group, container, false);

        // These keys must match the ones written in newInstance exactly, or the lookups return 0
        // or null.
        final int id = this.getArguments().getInt("BUNDLE_GROUP_ID");
        final Date startDate = (Date) this.getArguments().getSerializable("BUNDLE_STARTDATE");
        final Date endDate = (Date) this.getArguments().getSerializable("BUNDLE_ENDDATE");

        final ActionGroup group = this.getArguments().getParcelable("BUNDLE_ACTIONGROUP");

        // The overlay is placed into the promotion_group_root container of this fragment's layout.
        final ErrorOverlay errorOverlay = new ErrorOverlay(
                this.getActivity(),
                this.getFragmentManager(),
                R.id.promotion_group_root
        );

        errorOverlay.setRetryListener(new ErrorOverlay.RetryListener() {

            @Override
            public void onRetry() {

                // The overlay is hidden before the reload, so the same request runs again with the
                // captured id, dates and group.
                errorOverlay.hide();
                PromotionGroupFragment.this.loadPromotions(view, id, startDate, endDate, group);
            }
        });

        this.setOverlay(errorOverlay);

        // The root view is passed in because getView() is not yet set while onCreateView is still
        // running.
        this.loadPromotions(view, id, startDate, endDate, group);

        return view;
    }


    /**
     * Requests the promotions of the given action period and fills the
     * list in the given root view with them.
     */
    private void loadPromotions(
            final View rootView,
            final int actionPeriodId,
            final Date startDate,
            final Date endDate,
            final ActionGroup group
    ) {

        StampsSdk.getInstance().getActionPeriodForId(
                actionPeriodId,
                new ResponseCallback<PromotionList>(this) {

                    @Override
                    public void onSuccess(final PromotionList promotionList) {

                        // The list is looked up from the captured root view each time a response
                        // arrives, including after a retry.
                        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_promotion_group);

                        // A null list, a null promotions list or a size of 0 all go to the else
                        // branch. For example, a response holding 3 promotions builds the full
                        // adapter, while one holding 0 shows the empty adapter.
                        if (
                                promotionList != null
                                        && promotionList.getPromotions() != null
                                        && promotionList.getPromotions().size() > 0) {

                            // The adapter receives the group description and the period dates
                            // along with the promotions it renders.
                            recyclerView.setAdapter(
                                    new PromotionsAdapter(
                                            PromotionGroupFragment.this.getActivity(),
                                            group.getDescription(),
                                            startDate,
                                            endDate,
                                            promotionList.getPromotions(),
                                            new ProductClickListener() {

                                                @Override
                                                public void onProductClick(
                                                        final View view,
                                                        final AsyncImageView imageView,
                                                        final Product product
                                                ) {

                                                    // The details intent is built from the clicked view,
                                                    // its image view and the product.
                                                    final Intent intent = BsoDetailsActivity.createIntent(
                                                            view,
                                                            imageView,
                                                            product);
                                                    // The activity is started from the clicked view's
                                                    // context, not through the fragment.
                                                    view.getContext().startActivity(intent);
                                                }
                                            }
                                    )
                            );

                            // The decoration draws the promotion_group_footer layout for this
                            // list, and it is only added when promotions exist.
                            recyclerView.addItemDecoration(
                                    new PeriodDividerDecoration(
                                            rootView.getContext(),
                                            recyclerView,
                                            R.layout.promotion_group_footer
                                    )
                            );
                        } else {
                            // An empty result shows an empty adapter and no footer decoration.
                            recyclerView.setAdapter(new PromotionsEmptyAdapter());
                        }
                    }
                }
        );
    }
}
