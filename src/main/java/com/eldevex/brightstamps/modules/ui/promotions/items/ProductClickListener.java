/*
 * Callback that a promotion row calls when tapped, with the row view, its image view and the
 * product.
 */
package com.eldevex.brightstamps.modules.ui.promotions.items;

import android.view.View;

import com.eldevex.brightstamps.sdk.data.model.domain.Product;
import com.eldevex.framework.image.data.AsyncImageView;

public interface ProductClickListener {

    public void onProductClick(final View view, final AsyncImageView productImage, final Product product);

}
