/*
 * Shows a newly created gift code on a card view and lets the member share it as plain text or
 * skip. The code comes from the fragment arguments. Sharing logs an analytics event and opens a
 * chooser for ACTION_SEND, whose message holds the code and its expiry date in the app's core date
 * format. The host activity finishes when skip is tapped or when the chooser returns RESULT_OK,
 * and otherwise stays open.
 */
package com.eldevex.brightstamps.modules.ui.fragment.gifting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.component.view.GiftingCardView;
import com.eldevex.brightstamps.modules.util.TimeFormatter;
import com.eldevex.brightstamps.sdk.data.model.domain.GiftingCode;
import com.eldevex.framework.logging.Logger;

import java.text.DateFormat;

public class GiftingCreateDetailFragment
  extends BaseListFragment<ErrorOverlay> {

  private static final String TAG = GiftingCreateDetailFragment.class.getCanonicalName();

  /**
   * The gifting code travels as a Parcelable argument, so it is still available when the fragment
   * is recreated. onViewCreated reads it back.
   */
  public static GiftingCreateDetailFragment newInstance(GiftingCode giftingCode) {
    Bundle args = new Bundle();
    args.putParcelable("ARG_GIFTING_CODE", giftingCode);
    GiftingCreateDetailFragment fragment = new GiftingCreateDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater
      .inflate(R.layout.fragment_gifting_create_detail, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Declared final so the share click listener can read it.
    final GiftingCode giftingCode = getArguments()
      .getParcelable("ARG_GIFTING_CODE");
    GiftingCardView cardGiftView = (GiftingCardView) view
      .findViewById(R.id.gift_card_view);
    // The card view gets its code before render is called.
    cardGiftView.setGiftingCode(giftingCode);
    cardGiftView.render();

    View shareButton = view.findViewById(R.id.gifting_create_detail_share_button);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getAnalytics().logEvent(new AnalyticsEvent(getResources().getString(
          R.string.analytics_events_category_gifting), getResources()
          .getString(R.string.analytics_events_action_gifting_share_gift), "", 0l));

        DateFormat dateFormat = TimeFormatter
          .createDateFormat(getString(R.string.core_dateFormat));
        // The format receives the code first and the formatted expiry date second, so the
        // placeholders in gifting_label_shareCode_format must follow that order.
        String shareBody = String.format(
          getString(R.string.gifting_label_shareCode_format), giftingCode.getCode(),
          dateFormat.format(giftingCode.getExpiresOn()));

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        sharingIntent.setType("text/plain");
        // Request code 12345 ties the chooser's result to onActivityResult below.
        startActivityForResult( Intent.createChooser(sharingIntent,
            getString(R.string.gifting_button_share)), 12345);
      }
    });


    View skipLabel = view.findViewById(R.id.gifting_create_detail_skip_label);
    skipLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request 12345 is handled here. A result other than RESULT_OK is logged and keeps the
    // page open, so the member can share again or skip.
    switch(requestCode) {
    case 12345: {
      if(resultCode == Activity.RESULT_OK){
        Logger.log(TAG, "Sharing OK");
        getActivity().finish();
      } else {
        Logger.log(TAG, "Sharing no OK");
      }
    }
    break;
    }
  }
}
