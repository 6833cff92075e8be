/*
 * Shows a forced-update page with a link to the update URL, and asks the SDK for the program info
 * content page on every resume. A successful response clears the user-scoped "FORCED_UPDATE_MODE"
 * preference and restarts the app at the module's entry activity in a fresh task. A failed
 * response leaves the user on this page. Tapping the link logs an analytics event and then opens
 * the configured URL.
 */
package com.eldevex.brightstamps.modules.ui.fragment.forcedupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ModuleProvider;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Content;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;

public class ForcedUpdateFragment extends BaseFragment {

  public static ForcedUpdateFragment newInstance() {
    return new ForcedUpdateFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_forced_update,
      container, false);

    TextView linkLabel = (TextView) rootView.findViewById(
      R.id.forcedUpdate_label_link);
    // The event is logged before the ACTION_VIEW intent opens the URL from the
    // forcedUpdate_link_android string resource.
    linkLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getAnalytics().logEvent(new AnalyticsEvent(getResources().getString(
          R.string.analytics_events_category_forced_update), getResources()
          .getString(R.string.analytics_events_action_open_forced_update_tap_update_link),
          "", 0l));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(
          Uri.parse(getActivity().getString(R.string.forcedUpdate_link_android)));
        startActivity(intent);
      }
    });
    // The page view is tracked each time the view is created.
    getAnalytics().trackPage(getActivity(), String.format(
      getResources().getString(R.string.analytics_page_forced_update)));
    return rootView;
  }

  /**
   * The fetch repeats on every resume, including when the user comes back from the opened link.
   */
  @Override
  public void onResume() {
    super.onResume();
    fetchProgramInfo();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void fetchProgramInfo() {

    // Only success or failure matters here; the returned content is not read.
    StampsSdk.getInstance().getContentPage(ContentPage.PROGRAM_INFO,
      new ResponseListener<Content>() {
        @Override
        public void onSuccess(Content content) {
          proceedToApp(content);
        }

        @Override
        public void onFailure(StampsNetworkException exception,
          Content content) {
          handleFailure(exception, content);
        }

        public void proceedToApp(Content content) {
          navigateToMain();
        }

        // Left empty, so a failed fetch keeps this page on screen until the next resume tries
        // again.
        public void handleFailure(StampsNetworkException exception,
          Content content) {

        }
      });
  }

  private void navigateToMain() {

    // The flag is cleared before the restart, so it no longer reads true when the entry activity
    // starts.
    PreferenceStore.putBoolean(getActivity(),
      PreferenceStore.PreferenceScope.USER,
      "FORCED_UPDATE_MODE", false);

    Class entryClass = ((ModuleProvider) BrightStampsApplication.getServiceLocator().getService("MODULE_NAME")).getEntryActivityClass();
    Intent intent = new Intent(getActivity(), entryClass);
    // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back cannot return
    // to this page. The zero transition then suppresses the finish animation.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    getActivity().finish();
    getActivity().overridePendingTransition(0, 0);
  }
}
