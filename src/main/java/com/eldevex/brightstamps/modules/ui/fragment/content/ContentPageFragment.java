/*
 * Loads a content page chosen by the caller, renders its markdown into one text view, and shows an
 * error overlay with a retry on failure. The page is stored in the arguments as the ordinal of
 * ContentPage and mapped back on every load. onViewCreated finds the views, and onActivityCreated
 * installs the overlay and starts the first load. Each retry hides the overlay and calls
 * loadContent again, so the progress view shows for every attempt.
 */
package com.eldevex.brightstamps.modules.ui.fragment.content;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import in.uncod.android.bypass.Bypass;

/**
 * Display a content page.
 */
public class ContentPageFragment extends BaseListFragment<ErrorOverlay> {

    private TextView contentView;
    private View progressView;

    public static ContentPageFragment newInstance(ContentPage contentPage) {
        Bundle args = new Bundle();
        // Stored as an ordinal, so the stored index only holds while the ContentPage constants
        // keep their declaration order.
        args.putInt("content_key", contentPage.ordinal());
        ContentPageFragment instance = new ContentPageFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_page, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(R.id.textView_content);
        progressView = view.findViewById(R.id.content_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ErrorOverlay overlay = new ErrorOverlay(getActivity(), getFragmentManager(),
                R.id.content_root);
        overlay.setRetryListener(new ErrorOverlay.RetryListener() {
            @Override
            public void onRetry() {
                // The overlay is hidden first, then the same page is requested again from the
                // stored key.
                overlay.hide();
                loadContent();
            }
        });
        setOverlay(overlay);
        loadContent();
    }

    private void loadContent() {
        int contentKey = getArguments().getInt("content_key");
        progressView.setVisibility(View.VISIBLE);
        // This reverses the ordinal stored by newInstance; for example, key 2 gives the third
        // constant.
        ContentPage page = ContentPage.values()[contentKey];
        StampsSdk.getInstance().getContentPage(page, new ResponseCallback<Content>(this) {
            @Override
            public void onSuccess(Content content) {
                showContent(content);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError(StampsNetworkException e, Content content) {
                super.onError(e, content);
                // The base handling runs first. The content view is then hidden, so a failed retry
                // does not leave an earlier page's text on screen.
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showContent(Content content) {
        Bypass bypass = new Bypass(getActivity());
        // A null body is rendered as an empty string.
        CharSequence text = bypass.markdownToSpannable(
                content.getContent() != null ? content.getContent() : "");
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);
        // LinkMovementMethod makes the links in the rendered spans respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
