/*
 * Fetches the end-of-campaign content page and shows it as markdown text, with an optional image,
 * behind a loading overlay. onViewCreated finds the views, hides the content and builds the
 * overlay; onActivityCreated registers the overlay and starts the request. The content appears
 * only through showContent. That runs on success, and also on an error that still carries content,
 * after the loyalty id placeholder is filled for a logged-in user.
 */
package com.eldevex.brightstamps.modules.ui.fragment.content;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.LoadingOverlay;
import com.eldevex.brightstamps.modules.ui.component.view.CircularProgressView;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import in.uncod.android.bypass.Bypass;

/**
 * Fragment that contains the end of the campaign content.
 */
public class EndOfCampaignFragment extends BaseListFragment<LoadingOverlay> {
    private TextView textView;
    private ImageView imageView;
    private LoadingOverlay overlay;
    private CircularProgressView progressView;

    public static EndOfCampaignFragment newInstance() {
        EndOfCampaignFragment instance = new EndOfCampaignFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_end_of_campaign, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.endOfCampaign_textView);
        imageView = (ImageView) view.findViewById(R.id.endOfCampaign_image);
        progressView = (CircularProgressView) view.findViewById(R.id.end_of_campaign_progress);
        // Hidden until a response arrives, so no empty text shows while loading.
        setContentVisible(false);
        // Built here, where the activity is available, but only registered in onActivityCreated.
        overlay = new LoadingOverlay(getActivity(), getFragmentManager(), R.id.endOfCampaign_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOverlay(overlay);
        loadContent();
    }

    private void loadContent() {
        progressView.setVisibility(View.VISIBLE);
        StampsSdk.getInstance().getContentPage(ContentPage.END_OF_CAMPAIGN,
                new ResponseCallback<Content>(this) {
            @Override
            public void onSuccess(Content content) {
                showContent(content);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError(StampsNetworkException e, Content content) {
                super.onError(e, content);
                // An error may still carry content, which is then shown anyway. Without it the
                // text stays invisible and only the progress view is hidden.
                if (content != null) {
                    showContent(content);
                }
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showContent(Content content) {
        setContentVisible(true);
        Bypass bypass = new Bypass(getActivity());
        // Fill the loyalty id placeholder with the identity of a logged in user
        String contentString = (content.getContent() != null ? content.getContent() : "")
                .replace("{#loyalty_id}", StampsSdk.getInstance().isLoggedIn() ? "id="
                        + StampsSdk.getInstance().getIdentity() : "");
        // For example, with a logged-in identity of 42, "{#loyalty_id}" becomes "id=42"; when
        // logged out it becomes empty. The replacement is done before parsing, so the new text can
        // sit inside a markdown link.
        CharSequence text = bypass.markdownToSpannable(contentString);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The image view is null-checked here and in setContentVisible, so a layout without
        // endOfCampaign_image still works.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void setContentVisible(boolean visible) {
        // INVISIBLE keeps the space of both views, so revealing them does not shift the layout.
        int value = visible ? View.VISIBLE : View.INVISIBLE;

        textView.setVisibility(value);
        if (imageView != null) {
            imageView.setVisibility(value);
        }
    }

}
