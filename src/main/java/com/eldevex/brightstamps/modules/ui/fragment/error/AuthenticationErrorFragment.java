/*
 * Shows an authentication failure page for one StampsNetworkException passed in through the
 * fragment arguments. Once the view exists, the exception's code picks the title, message, action
 * text and target URL. It also sets result 3000 on the host activity for each recognised code.
 * Tapping the underlined extra action opens the chosen URL in a viewing app, and the dismiss
 * button finishes the host activity.
 */
package com.eldevex.brightstamps.modules.ui.fragment.error;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

public class AuthenticationErrorFragment extends BaseFragment {

  /**
   * These views are looked up in onViewCreated and written by showErrorByCode, so they are null
   * before the view is created.
   */
  private TextView titleView;
  private TextView messageView;
  private TextView extraActionView;
  private View dismissButton;

  /**
   * Only showErrorByCode sets this. It stays null for merged_member and for unknown codes, so the
   * extra action then does nothing.
   */
  private String targetUrl;
  private StampsNetworkException exception;

  /**
   * The exception is stored under "extra_exception" in the arguments, which Android keeps when it
   * recreates the fragment, and onViewCreated reads it back.
   */
  public static AuthenticationErrorFragment newInstance(
    StampsNetworkException exception) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("extra_exception", exception);
    AuthenticationErrorFragment fragment = new AuthenticationErrorFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    View rootView = inflater.inflate(
      R.layout.fragment_authentication_error_page, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The arguments must hold the exception, which newInstance ensures, because showErrorByCode
    // reads its code right after.
    exception = getArguments().getParcelable("extra_exception");

    titleView = (TextView) view.findViewById(
      R.id.authentication_error_title);
    messageView = (TextView) view.findViewById(
      R.id.authentication_error_message);
    extraActionView = (TextView) view.findViewById(
      R.id.authentication_error_extra_action);

    // ORing the underline bit into the current flags keeps any paint flags already set.
    extraActionView.setPaintFlags(
      extraActionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    extraActionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openTargetUrl();
      }
    });
    // This runs after all three text views are found, because every case writes into them.
    showErrorByCode();

    dismissButton = view.findViewById(R.id.core_button_dismiss);
    dismissButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getActivity returns null once the fragment is detached, so a late tap is then ignored.
        if (getActivity() != null) {
          getActivity().finish();
        }
      }
    });
  }

  /**
   * Maps the exception code string to text resources. Each recognised case sets the title and
   * message and sets result 3000. Every case but merged_member also sets targetUrl and the action
   * label. A code that matches no case leaves the inflated views unchanged and sets no result.
   * getCode must not return null, because a switch on a null String throws.
   */
  private void showErrorByCode() {
    switch (exception.getCode()) {
      case "blocked_user":
        titleView.setText(
          getString(R.string.authentication_label_lockedMember_title));
        messageView.setText(
          getString(R.string.authentication_label_lockedMember_content));
        targetUrl = getString(
          R.string.authentication_label_lockedMember_target);
        extraActionView.setText(
          getString(R.string.authentication_label_lockedMember_action));
        getActivity().setResult(3000);
        break;
      case "inactive_member":
        titleView.setText(
          getString(R.string.authentication_label_inactiveMember_title));
        messageView.setText(
          getString(R.string.authentication_label_inactiveMember_content));
        targetUrl = getString(
          R.string.authentication_label_inactiveMember_target);
        extraActionView.setText(
          getString(R.string.authentication_label_inactiveMember_action));
        getActivity().setResult(3000);
        break;
      case "incomplete_enrollment":
        titleView.setText(
          getString(R.string.authentication_label_incompleteEnrollment_title));
        messageView.setText(getString(
          R.string.authentication_label_incompleteEnrollment_content));
        targetUrl = getString(
          R.string.authentication_label_incompleteEnrollment_target);
        extraActionView.setText(getString(
          R.string.authentication_label_incompleteEnrollment_action));
        getActivity().setResult(3000);
        break;
      // No target URL or action label is set here, so tapping the extra action for this code opens
      // nothing.
      case "merged_member":
        titleView.setText(getString(R.string.authentication_label_mergedMember_title));
        messageView.setText(getString(R.string.authentication_label_mergedMember_content));
        getActivity().setResult(3000);
        break;
      case "insufficient_authentication":
        titleView.setText(
          getString(R.string.authentication_label_insufficientAuthentication_title));
        messageView.setText(getString(
          R.string.authentication_label_insufficientAuthentication_content));
        targetUrl = getString(
          R.string.authentication_label_insufficientAuthentication_target);
        extraActionView.setText(getString(
          R.string.authentication_label_insufficientAuthentication_action));
        getActivity().setResult(3000);
        break;
    }
  }

  /**
   * Opens the URL chosen by showErrorByCode with ACTION_VIEW, or ignores the tap when no URL was
   * chosen.
   */
  private void openTargetUrl() {
    if (targetUrl != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(targetUrl));
      getActivity().startActivity(intent);
    }
  }
}
