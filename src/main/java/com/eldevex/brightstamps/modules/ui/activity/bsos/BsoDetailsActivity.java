/*
 * Shows one product full-screen by hosting a ProductDetailFragment built from two extras that
 * createIntent packs: the product and the info of the image the list row already displayed. The
 * fragment is added only on first creation; after recreation the fragment manager restores it.
 * onResume and onBackPressed find it again by the container id, to run its fade-in and its
 * fade-out before finishing.
 */
package com.eldevex.brightstamps.modules.ui.activity.bsos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.bso.ProductDetailFragment;
import com.eldevex.brightstamps.sdk.data.model.domain.Product;
import com.eldevex.framework.image.data.AsyncImageView;
import com.eldevex.framework.image.data.ImageInfo;

/**
 * Shows the details of a product. The content fades in when the screen is shown and out on back.
 */
public class BsoDetailsActivity extends Activity {

    /**
     * Keys shared by createIntent and onCreate; onCreate reads both values back with
     * getParcelableExtra.
     */
    private static final String EXTRA_PRODUCT = "bso";
    private static final String EXTRA_IMAGE_INFO = "bso_image_info";

    /**
     * The intent for product, clicked in view; the image shown by imageView is taken from the
     * image cache.
     */
    public static Intent createIntent(View view, AsyncImageView imageView, Product product) {
        Intent intent = new Intent(view.getContext(), BsoDetailsActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_IMAGE_INFO, imageView.getImageInfo());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Only on first creation; adding again after recreation would put a second detail fragment
        // in the same container.
        if (savedInstanceState == null) {
            Product product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
            ImageInfo imageInfo = getIntent().getParcelableExtra(EXTRA_IMAGE_INFO);
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            ProductDetailFragment.newInstance(product, imageInfo))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, not only the first
        // display.
        getDetailFragment().fadeIn(true);
    }

    @Override
    public void onBackPressed() {
        // finish waits until the fade-out ends, so the screen stays up during the animation;
        // super.onBackPressed is never called.
        getDetailFragment().fadeOut(true, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Casts whatever fragment is in the container, so only a ProductDetailFragment may be placed
     * there.
     */
    private ProductDetailFragment getDetailFragment() {
        return (ProductDetailFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }
}
