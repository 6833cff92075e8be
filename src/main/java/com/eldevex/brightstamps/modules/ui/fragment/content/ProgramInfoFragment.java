/*
 * Shows the program's running dates and its info content page. The dates come straight from the
 * current program held by the program module and are bound in onViewCreated; if the module or its
 * program is missing, a generic error goes to the overlay instead. The markdown text is fetched
 * afterwards in onActivityCreated, and the scroll view that holds it stays invisible until a load
 * succeeds. The overlay's retry hides the overlay and reloads the content, but does not read the
 * program or its dates again.
 */
package com.eldevex.brightstamps.modules.ui.fragment.content;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ProgramModule;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.component.view.CircularProgressView;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.network.error.ErrorType;
import com.eldevex.brightstamps.sdk.network.error.StampsErrorMessage;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

import in.uncod.android.bypass.Bypass;

import java.text.DateFormat;

/**
 * Fragment that contains info about the program.
 */
public class ProgramInfoFragment extends BaseListFragment<ErrorOverlay> {

    private TextView infoView;
    private TextView dateFromView;
    private TextView dateUntilView;
    private View scrollView;
    private ImageView stampImageView;

    private CircularProgressView progressView;
    /**
     * Set once in onViewCreated; bindDates reads it and needs it to be non-null.
     */
    private CurrentProgram program;
    private ErrorOverlay overlay;

    public static ProgramInfoFragment newInstance() {
        ProgramInfoFragment instance = new ProgramInfoFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoView = (TextView) view.findViewById(R.id.label_programInfo_text);
        stampImageView = (ImageView) view.findViewById(R.id.program_info_stamp_image);
        dateFromView = (TextView) view.findViewById(R.id.label_programInfo_dateFrom);
        dateUntilView = (TextView) view.findViewById(R.id.label_programInfo_dateUntil);
        progressView = (CircularProgressView) view.findViewById(R.id.program_info_progress);
        scrollView = view.findViewById(R.id.program_info_scroll);
        // Kept invisible until showContent runs, so a failed load shows only the overlay.
        setScrollVisible(false);

        ProgramModule programModule = (ProgramModule) BrightStampsApplication.getInstance()
                .getModule("PROGRAM_MODULE");
        // Built before the program checks because both failure branches below report through it.
        overlay = new ErrorOverlay(getActivity(), getFragmentManager(), R.id.content_root);
        overlay.setRetryListener(new ErrorOverlay.RetryListener() {
            @Override
            public void onRetry() {
                overlay.hide();
                loadContent();
            }
        });
        // One generic message covers both the missing-module case and the missing-program case.
        StampsErrorMessage generic = new StampsErrorMessage("error_client_others",
                getActivity().getResources().getString(R.string.core_content_genericError),
                ErrorType.GENERIC);
        // When the module is absent, program is never assigned and the dates are not bound.
        if(programModule != null) {
            this.program = programModule.getCurrentProgram();
        } else {
            overlay.showError(new StampsNetworkException(generic));
        }
        if (this.program != null) {
            bindDates();
        } else {
            overlay.showError(new StampsNetworkException(generic));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay built in onViewCreated is registered before the first load starts.
        setOverlay(overlay);
        loadContent();
    }

    private void loadContent() {
        progressView.setVisibility(View.VISIBLE);
        StampsSdk.getInstance().getContentPage(ContentPage.PROGRAM_INFO,
                new ResponseCallback<Content>(this) {
                    @Override
                    public void onSuccess(Content content) {
                        showContent(content);
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(StampsNetworkException e, Content content) {
                        super.onError(e, content);
                        // On error the scroll view stays invisible; the base callback handles the
                        // error and only the progress view is hidden here.
                        progressView.setVisibility(View.GONE);
                    }
                });
    }

    private void showContent(Content content) {
        setScrollVisible(true);
        Bypass bypass = new Bypass(getActivity());
        CharSequence text = bypass.markdownToSpannable(
                content.getContent() != null ? content.getContent() : "");
        infoView.setText(text);
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
        // The stamp image appears only together with loaded content.
        stampImageView.setVisibility(View.VISIBLE);

    }

    private void bindDates() {

        // Each end prefers the commercial date and falls back to the program date. For example,
        // with no commercial start, the program start is shown, while a set commercial end is
        // still used over the program end.
        DateFormat dateFormat = TimeFormatter.createDateFormat(getActivity().
                getString(R.string.core_dateFormat));

        String startDate = program.getCommercialStartDateTime() != null? dateFormat
                .format(program.getCommercialStartDateTime()) : dateFormat
                .format(program.getProgramStartDateTime());

        String endDate = program.getCommercialEndDateTime() != null ? dateFormat
                .format(program.getCommercialEndDateTime()):dateFormat
                .format(program.getProgramEndDateTime());

        dateFromView.setText(startDate);
        dateUntilView.setText(endDate);

    }

    /**
     * Uses INVISIBLE rather than GONE, so the scroll area keeps its size while hidden.
     */
    private void setScrollVisible(boolean visible) {
        int value = visible ? View.VISIBLE : View.INVISIBLE;
        scrollView.setVisibility(value);
    }
}
