/*
 * Acts as the app's entry screen and decides what to show each time start runs. First, a stored
 * forced-update flag shows the update screen. Next, a logged-out user is sent to onboarding, whose
 * result either restarts this check or closes the app. Otherwise the current program is loaded,
 * and its start and end times choose between the campaign-ended page, the coming-soon page and
 * loadData. loadData fills a RecyclerView with one adapter built from the fixed list of sections.
 * Failures go through showFailure, which sets the forced-update flag or shows an overlay whose
 * retry runs start again.
 */
package com.eldevex.brightstamps.modules.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.application.stamps.sections.MessagesSection;
import com.eldevex.brightstamps.application.stamps.sections.PromotionsSection;
import com.eldevex.brightstamps.application.stamps.sections.StampsSection;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ProgramModule;
import com.eldevex.brightstamps.modules.ui.activity.bsos.BsoDetailsActivity;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.fragment.content.ContentPageFragment;
import com.eldevex.brightstamps.modules.ui.fragment.content.EndOfCampaignFragment;
import com.eldevex.brightstamps.modules.ui.fragment.forcedupdate.ForcedUpdateFragment;
import com.eldevex.brightstamps.modules.ui.fragment.options.OptionsFragment;
import com.eldevex.brightstamps.modules.ui.fragment.promotions.PromotionGroupFragment;
import com.eldevex.brightstamps.modules.ui.promotions.items.GroupClickListener;
import com.eldevex.brightstamps.modules.ui.promotions.items.ProductClickListener;
import com.eldevex.brightstamps.modules.ui.stamps.StampsSectionsAdapter;
import com.eldevex.brightstamps.modules.ui.view.onepager.PullToRefreshView;
import com.eldevex.brightstamps.modules.ui.view.onepager.PullTrackingRecyclerView;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.PreferenceStore;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionGroup;
import com.eldevex.brightstamps.sdk.data.model.domain.ActionPeriod;
import com.eldevex.brightstamps.sdk.data.model.domain.ContentPage;
import com.eldevex.brightstamps.sdk.data.model.domain.CurrentProgram;
import com.eldevex.brightstamps.sdk.data.model.domain.Product;
import com.eldevex.brightstamps.sdk.data.model.domain.StampsData;
import com.eldevex.brightstamps.sdk.listener.ResponseListener;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.image.data.AsyncImageView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The entry activity. In this order: forced update mode shows the forced update screen; a logged
 * out user goes through onboarding first; an ended program shows the end of the campaign, one not
 * started yet the coming soon page; else the main screen, the list of the stamps sections over the
 * full data, reloaded by a pull past the threshold.
 */
public class MainActivity extends Activity {

    /**
     * Matched in onActivityResult to tell the onboarding result apart from any other.
     */
    private static final int REQUEST_ONBOARDING = 1;

    /**
     * Also supplies the pull gesture that calls loadData again.
     */
    private PullTrackingRecyclerView recyclerView;
    private FragmentNavigator navigator;
    private ErrorOverlay errorOverlay;
    /**
     * The same two section instances are reused on every reload, so PromotionsSection always holds
     * the periods of the latest load.
     */
    private List<StampsSection> sections;
    /**
     * Null until the first successful getFullData; after that it is reused, not replaced.
     */
    private StampsSectionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The navigator and the overlay both use the same fragment_container that showScreen
        // replaces into.
        navigator = new FragmentNavigator(this, getFragmentManager(), R.id.fragment_container);
        errorOverlay = new ErrorOverlay(this, getFragmentManager(), R.id.fragment_container);
        // Retry hides the overlay and runs the whole of start again, so the forced-update and
        // login checks are repeated, not just the failed request.
        errorOverlay.setRetryListener(new ErrorOverlay.RetryListener() {
            @Override
            public void onRetry() {
                errorOverlay.hide();
                start();
            }
        });

        findViewById(R.id.main_options_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened through the navigator, so Back returns to the main screen.
                navigator.navigateTo(new OptionsFragment());
            }
        });

        recyclerView = (PullTrackingRecyclerView) findViewById(R.id.main_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only onPullTriggered does anything; progress updates are ignored.
        recyclerView.setPullToRefreshListener(new PullToRefreshView.PullListener() {
            @Override
            public void onPullProgress(float ratio) {
            }

            @Override
            public void onPullTriggered(boolean threshold) {
                // A pull released before the threshold reloads nothing; a reload calls loadData
                // directly and skips the checks in start.
                if (threshold) {
                    loadData();
                }
            }
        });
        // The order of the list is the order of the sections, messages first; Arrays.asList gives
        // a fixed-size list.
        sections = Arrays.asList(new MessagesSection(), new PromotionsSection(this,
                new GroupClickListener() {
                    @Override
                    public void onGroupClick(ActionPeriod period, ActionGroup group, View view) {
                        // The fragment receives the group's id and the period's start and end
                        // dates, together with the group itself.
                        navigator.navigateTo(PromotionGroupFragment.newInstance(group.getId(),
                                period.getStartDate(), period.getEndDate(), group));
                    }
                },
                new ProductClickListener() {
                    @Override
                    public void onProductClick(View view, AsyncImageView productImage,
                            Product product) {
                        // The tapped row view and its image view are passed along with the product
                        // to build the details intent.
                        startActivity(BsoDetailsActivity.createIntent(view, productImage,
                                product));
                    }
                }));

        // Runs on every creation, including recreation after a configuration change.
        start();
    }

    /**
     * The checks run in a fixed order, so a forced update wins over onboarding and onboarding wins
     * over any program request.
     */
    private void start() {
        // Read from USER-scoped preferences; nothing in this class clears it, so once showFailure
        // sets it, every start shows the update screen.
        if (PreferenceStore.getBoolean(this, PreferenceStore.PreferenceScope.USER,
                "FORCED_UPDATE_MODE", false)) {
            showScreen(ForcedUpdateFragment.newInstance());
            return;
        }
        // Stops here; the flow continues in onActivityResult after onboarding returns.
        if (!StampsSdk.getInstance().isLoggedIn()) {
            startActivityForResult(new Intent(this, OnBoardingJoinActivity.class),
                    REQUEST_ONBOARDING);
            return;
        }
        ProgramModule programModule = (ProgramModule) BrightStampsApplication.getInstance()
                .getModule("PROGRAM_MODULE");
        // The program must load before the data, because its dates decide whether the data is
        // fetched at all.
        programModule.load(new ResponseListener<CurrentProgram>() {
            @Override
            public void onSuccess(CurrentProgram program) {
                Date now = new Date();
                // Date.after and Date.before are strict: a time exactly equal to the end or the
                // start counts as running, so loadData runs.
                if (now.after(program.getProgramEndDateTime())) {
                    showScreen(EndOfCampaignFragment.newInstance());
                } else if (now.before(program.getProgramStartDateTime())) {
                    showScreen(ContentPageFragment.newInstance(ContentPage.COMING_SOON));
                } else {
                    loadData();
                }
            }

            @Override
            public void onFailure(StampsNetworkException error, CurrentProgram fallback) {
                // Any fallback the ProgramModule kept is not used here; the failure alone decides
                // what is shown.
                showFailure(error);
            }
        });
    }

    /**
     * Fetches the full data and shows it in the list, in place of the sections shown before.
     */
    private void loadData() {
        // A successful reload passes the same sections with the new data to the existing adapter
        // instead of creating another.
        StampsSdk.getInstance().getFullData(new ResponseListener<StampsData>() {
            @Override
            public void onSuccess(StampsData data) {
                if (adapter == null) {
                    adapter = new StampsSectionsAdapter(sections, data);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.addSections(sections, data);
                }
            }

            @Override
            public void onFailure(StampsNetworkException error, StampsData fallback) {
                // Even when the SDK supplies fallback data, the list is not updated and only the
                // failure is shown.
                showFailure(error);
            }
        });
    }

    /**
     * An error with code update_required turns forced update mode on and shows its screen; any
     * other error shows the error page, whose retry starts over.
     */
    private void showFailure(StampsNetworkException error) {
        // The literal is compared first, so an error without a code goes to the overlay instead of
        // throwing.
        if ("update_required".equals(error.getCode())) {
            // The flag is persisted, so later starts and retries show the update screen without
            // any network request.
            PreferenceStore.putBoolean(this, PreferenceStore.PreferenceScope.USER,
                    "FORCED_UPDATE_MODE", true);
            showScreen(ForcedUpdateFragment.newInstance());
        } else {
            errorOverlay.showError(error);
        }
    }

    /**
     * Shows fragment over the main screen, without back stack.
     */
    private void showScreen(Fragment fragment) {
        // Replacing leaves no back-stack entry, and commitAllowingStateLoss avoids the
        // IllegalStateException that commit throws when a late network callback lands after the
        // state has been saved, at the cost of possibly losing this change.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * RESULT_OK repeats start, which checks the login again; any other result, including the user
     * backing out, finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ONBOARDING) {
            // Leaving onboarding without joining leaves the app.
            if (resultCode == RESULT_OK) {
                start();
            } else {
                finish();
            }
        }
    }
}
