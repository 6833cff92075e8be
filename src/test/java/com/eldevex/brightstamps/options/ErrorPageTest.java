/*
 * Checks the error pages and how failures reach them. host is a plain Activity whose layout gives
 * the fragment container that every overlay and navigator uses. error() builds a network exception
 * from a code and a type. assertPage() checks the top fragment, the message, the image and the
 * retry button against what is expected for a type. Screen is a bare list fragment whose overlay
 * can be swapped, so one ResponseCallback can be driven through an ErrorOverlay, then a
 * FragmentNavigator, then with the screen removed. The last test maps each authentication code to
 * its page, result and link.
 */
package com.eldevex.brightstamps.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.fragment.error.AuthenticationErrorFragment;
import com.eldevex.brightstamps.modules.ui.fragment.error.ErrorPageFragment;
import com.eldevex.brightstamps.sdk.network.error.ErrorType;
import com.eldevex.brightstamps.sdk.network.error.StampsErrorMessage;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.brightstamps.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The error pages and the rules under every screen's errors: the error page by error type, its
 * retry button, a ResponseCallback's failure through each kind of overlay, the authentication error
 * pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPageTest {

    /** A screen whose errors go through its overlay. */
    public static class Screen extends BaseListFragment<ErrorOverlay> {
    }

    /**
     * The layout is set in the constructor, before any test adds a fragment to fragment_container.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    public ErrorPageTest() {
        host.setContentView(R.layout.activity_fragment_host);
    }

    private static StampsNetworkException error(String code, ErrorType type) {
        // The message text is the same for every error; only the code and type change what is
        // shown.
        return new StampsNetworkException(new StampsErrorMessage(code, "message", type));
    }

    private void assertPage(int message, int image, int retryVisibility) {
        assertEquals(ErrorPageFragment.class, Ui.top(host).getClass());
        assertEquals(host.getString(message), Ui.text(host, R.id.core_label_content_error_message));
        // The image is compared by the resource it was made from, which Robolectric's shadow
        // records.
        assertEquals(image, shadowOf(((ImageView) host.findViewById(R.id.content_error_image))
                .getDrawable()).getCreatedFromResId());
        assertEquals(retryVisibility, host.findViewById(R.id.core_button_retry).getVisibility());
    }

    @Test
    public void errorPageShowsTheMessageAndImageOfTheTypeAndRetryOnlyWithAListener() {
        ErrorOverlay overlay = new ErrorOverlay(host, host.getFragmentManager(), R.id.fragment_container);
        overlay.showError(error("error_network_connection", ErrorType.CONNECTION));
        // With no retry listener set the retry button stays GONE, whatever the type.
        assertPage(R.string.core_label_error_connectionError, R.drawable.error_image_connection, View.GONE);
        overlay.showError(error("not_found", ErrorType.SERVER));
        assertPage(R.string.core_label_error_serverError, R.drawable.error_image_server, View.GONE);
        overlay.showError(error("error_client_others", ErrorType.GENERIC));
        assertPage(R.string.core_label_error_genericError, R.drawable.error_image_generic, View.GONE);
        // After hide() no fragment is left on top, so the next showError starts from an empty
        // container.
        overlay.hide();
        assertNull(Ui.top(host));

        int[] retries = {0};
        overlay.setRetryListener(() -> retries[0]++);
        overlay.showError(error("not_found", ErrorType.SERVER));
        // Once a listener is set, the same server error shows its retry button, and one tap calls
        // the listener exactly once.
        assertPage(R.string.core_label_error_serverError, R.drawable.error_image_server, View.VISIBLE);
        Ui.tap(host.findViewById(R.id.core_button_retry));
        assertEquals(1, retries[0]);
    }

    @Test
    public void failureShowsThroughTheOverlayOfTheScreenWhileItIsAdded() {
        Screen screen = new Screen();
        // The screen is added and the transaction run before the callback is made, so the callback
        // starts with an added screen.
        host.getFragmentManager().beginTransaction().add(R.id.fragment_container, screen).commit();
        Ui.idle();
        ResponseCallback<Object> callback = new ResponseCallback<>(screen);
        StampsNetworkException blocked = error("blocked_user", ErrorType.SERVER);

        // With an ErrorOverlay, even blocked_user gets the plain server error page.
        screen.setOverlay(new ErrorOverlay(host, host.getFragmentManager(), R.id.fragment_container));
        callback.onFailure(blocked, null);
        assertPage(R.string.core_label_error_serverError, R.drawable.error_image_server, View.GONE);
        screen.getOverlay().hide();

        // With a FragmentNavigator, invalid_pin leaves the screen itself on top with no error
        // page, while blocked_user opens the authentication error page.
        screen.setOverlay(new FragmentNavigator(host, host.getFragmentManager(), R.id.fragment_container));
        callback.onFailure(error("invalid_pin", ErrorType.SERVER), null);
        assertEquals(screen, Ui.top(host));
        callback.onFailure(blocked, null);
        assertEquals(AuthenticationErrorFragment.class, Ui.top(host).getClass());
        screen.getOverlay().hide();

        // Once the screen is removed, a failure shows nothing: the container stays empty.
        host.getFragmentManager().beginTransaction().remove(screen).commit();
        Ui.idle();
        callback.onFailure(blocked, null);
        assertNull(Ui.top(host));
    }

    @Test
    public void authenticationErrorPageByCode() {
        // Title, message and link (0: none) of each code; each sets the result 3000.
        int[][] pages = {
                {R.string.authentication_label_lockedMember_title,
                        R.string.authentication_label_lockedMember_content,
                        R.string.authentication_label_lockedMember_target},
                {R.string.authentication_label_inactiveMember_title,
                        R.string.authentication_label_inactiveMember_content,
                        R.string.authentication_label_inactiveMember_target},
                {R.string.authentication_label_incompleteEnrollment_title,
                        R.string.authentication_label_incompleteEnrollment_content,
                        R.string.authentication_label_incompleteEnrollment_target},
                {R.string.authentication_label_mergedMember_title,
                        R.string.authentication_label_mergedMember_content, 0},
                {R.string.authentication_label_insufficientAuthentication_title,
                        R.string.authentication_label_insufficientAuthentication_content,
                        R.string.authentication_label_insufficientAuthentication_target},
        };
        // Codes are in the same order as the rows of pages; index i pairs the two.
        String[] codes = {"blocked_user", "inactive_member", "incomplete_enrollment", "merged_member",
                "insufficient_authentication"};
        FragmentNavigator navigator = new FragmentNavigator(host, host.getFragmentManager(),
                R.id.fragment_container);
        for (int i = 0; i < codes.length; i++) {
            // Each page is shown over the last one with no hide, so the top fragment is checked by
            // class each time.
            navigator.showError(error(codes[i], ErrorType.SERVER));
            assertEquals(codes[i], AuthenticationErrorFragment.class, Ui.top(host).getClass());
            assertEquals(host.getString(pages[i][0]), Ui.text(host, R.id.authentication_error_title));
            assertEquals(host.getString(pages[i][1]), Ui.text(host, R.id.authentication_error_message));
            assertEquals(3000, shadowOf(host).getResultCode());
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // link its own click started; mergedMember's row has 0, so no activity and a null link
            // are expected.
            host.findViewById(R.id.authentication_error_extra_action).performClick();
            Intent link = shadowOf(host).getNextStartedActivity();
            assertEquals(codes[i], pages[i][2] == 0 ? null : host.getString(pages[i][2]),
                    link == null ? null : link.getDataString());
        }
    }
}
