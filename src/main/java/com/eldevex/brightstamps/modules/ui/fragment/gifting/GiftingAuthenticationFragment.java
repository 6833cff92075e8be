/*
 * Asks the signed-in member for a PIN to unlock gifting and shows their loyalty card number with a
 * typeface span. Typing a PIN enables submit. Submitting hides the keyboard, disables the inputs
 * and morphs the button to progress, and only when that animation ends is the PIN sent to the SDK.
 * Success morphs to a success state and then finishes the host activity with RESULT_OK. Failure
 * morphs to an error state and then re-enables the inputs. The edit card action logs out after
 * confirmation and starts the join flow, and this screen finishes if that flow is cancelled.
 */
package com.eldevex.brightstamps.modules.ui.fragment.gifting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldevex.brightstamps.application.BrightStampsApplication;
import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.domain.callback.ResponseCallback;
import com.eldevex.brightstamps.modules.domain.data.analytics.AnalyticsEvent;
import com.eldevex.brightstamps.modules.ui.activity.onboarding.OnBoardingJoinActivity;
import com.eldevex.brightstamps.modules.ui.component.overlay.BaseListFragment;
import com.eldevex.brightstamps.modules.ui.component.navigation.FragmentNavigator;
import com.eldevex.brightstamps.modules.ui.component.view.MorphingButtonListener;
import com.eldevex.brightstamps.modules.ui.component.view.MorphingProgressButton;
import com.eldevex.brightstamps.sdk.StampsSdk;
import com.eldevex.brightstamps.sdk.data.model.domain.Authentication;
import com.eldevex.brightstamps.sdk.network.error.StampsNetworkException;
import com.eldevex.framework.ui.view.fontTypeface.FontTypefaceSpan;

public class GiftingAuthenticationFragment
  extends BaseListFragment<FragmentNavigator> {

  private ScrollView scrollView;
  private TextView cardNumberView;
  private EditText pinEditText;
  private MorphingProgressButton submitButton;
  private View editCardButton;
  private TextView forgotPinView;

  public static GiftingAuthenticationFragment newInstance() {
    return new GiftingAuthenticationFragment();
  }

  /**
   * The navigator needs the activity and the fragment manager, so it is set once the activity is
   * created.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setOverlay(new FragmentNavigator(getActivity(), getFragmentManager(),
      R.id.fragment_container));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    // The page view is tracked each time the view is created.
    getAnalytics().trackPage(getActivity(), getResources().getString(R.string.analytics_page_options_gifting_pin));

    return inflater.inflate(R.layout.fragment_authentication, container,
      false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    cardNumberView = (TextView) view.findViewById(R.id.card_number_value);
    scrollView = (ScrollView) view.findViewById(
      R.id.gifting_authentication_scroll);
    submitButton = (MorphingProgressButton) view.findViewById(R.id.authentication_button);
    editCardButton = view.findViewById(R.id.authentication_edit_card_button);
    forgotPinView = (TextView) view.findViewById(
      R.id.authentication_forgot_pin);

    forgotPinView.setPaintFlags(
      forgotPinView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    pinEditText = (EditText) view.findViewById(
      R.id.authentication_pin_edit_text);
    // bindInputListeners uses pinEditText and scrollView, so it must run after both are found.
    bindInputListeners();

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitPin();
      }
    });

    // Submit starts disabled. The text watcher enables it only while the PIN field is non-empty.
    submitButton.setEnabled(false);
    editCardButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showRemoveCardDialog();
      }
    });
    forgotPinView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openForgotPinPage();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // The card number is read on every start, so returning from the join flow shows the current
    // card.
    String figures = BrightStampsApplication.getAccountManager().getLoyaltyCard().getCardNumber();
    Spannable boldFigures = new SpannableStringBuilder(figures);
    FontTypefaceSpan typefaceSpan = new FontTypefaceSpan(getActivity(),
      R.style.gifting_card_number_value);
    int visibleDigits = getResources().getInteger(
      R.integer.onboarding_loyalty_medium_code_visible_digits);
    // The last visible digits keep the default style and the span covers everything before them. For
    // example, 13 digits with 4 visible gives a span over characters 0 to 9. The card number must
    // be at least visibleDigits long, or the end index is negative.
    boldFigures.setSpan(typefaceSpan, 0, figures.length() - visibleDigits,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    cardNumberView.setText(boldFigures);
  }

  private void bindInputListeners() {
    // Caps the PIN length at the gifting_auth_pin_lengh integer. This replaces any filters already
    // set on the field.
    pinEditText.setFilters(new InputFilter[]{
      new InputFilter.LengthFilter(getActivity().getResources()
        .getInteger(R.integer.gifting_auth_pin_lengh))});

    pinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, boolean hasFocus) {
        // The offset is measured 300 ms after focus rather than at once, so it uses the layout as
        // it is by then, which may change while the keyboard opens.
        if (hasFocus) {
          scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
              int offset = computeScrollOffset();
              scrollView.smoothScrollBy(0, offset);
            }
          }, 300);
        }
      }
    });

    pinEditText.setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
          KeyEvent event) {
          // Only the Done action submits. Returning false for other actions leaves them to the
          // default handling.
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitPin();
            return true;
          }
          return false;
        }
      });

    pinEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
        int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Checks the current text on every edit, so clearing the field disables submit again.
        submitButton.setEnabled(
          !TextUtils.isEmpty(pinEditText.getText()));
      }
    });
  }

  /**
   * Done on the keyboard reaches this without the button, so the empty check here is what stops an
   * empty PIN from being submitted.
   */
  private void submitPin() {
    if (!TextUtils.isEmpty(pinEditText.getText().toString())) {
      InputMethodManager inputManager = (InputMethodManager) getActivity()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(pinEditText.getWindowToken(), 0);
      // The listener is installed before morphToProgress so the end callback is not missed. It
      // removes itself before authenticating so the request is sent once.
      submitButton.setMorphingProgresButtonListener(
        new MorphingButtonListener() {
          @Override
          public void onMorphToProgressEnd(MorphingProgressButton buttonInstance) {
            submitButton.setMorphingProgresButtonListener(null);
            authenticatePin();
          }
        });
      // Disabling the field keeps the PIN unchanged between the start of the animation and the
      // moment authenticatePin reads it.
      setInputsEnabled(false);
      submitButton.morphToProgress();
    }
  }

  /**
   * Sends the PIN text as it is when the progress animation ends. The result leaves the activity
   * only through the morph end callbacks. The analytics event is logged as soon as each morph
   * starts, not when it ends.
   */
  private void authenticatePin() {

    StampsSdk.getInstance()
      .authenticate(pinEditText.getText().toString(),
        new ResponseCallback<Authentication>(this) {
          @Override
          public void handleSuccess(Authentication response) {
            submitButton.setMorphingProgresButtonListener(
              new MorphingButtonListener() {
                @Override
                public void onMorphToSuccessEnd(
                  MorphingProgressButton buttonInstance) {
                  // The result is set before finish so the caller receives RESULT_OK.
                  getActivity().setResult(Activity.RESULT_OK);
                  submitButton.setMorphingProgresButtonListener(null);
                  getActivity().finish();
                }
              });
            submitButton.morphToSuccess();
            getAnalytics().logEvent(new AnalyticsEvent(getResources().getString(
              R.string.analytics_events_category_gifting), getResources()
              .getString(R.string.analytics_events_action_gifting_auth_ok), "", 0l));
          }

          @Override
          public void handleFailure(StampsNetworkException exception,
            Authentication response) {
            // The base callback's failure handling runs first, then the button shows the error
            // state.
            super.handleFailure(exception, response);
            submitButton.setMorphingProgresButtonListener(
              new MorphingButtonListener() {
                @Override
                public void onMorphToErrorEnd(
                  MorphingProgressButton buttonInstance) {
                  submitButton.setMorphingProgresButtonListener(null);
                  setInputsEnabled(true);
                }
              });
            submitButton.morphToError();
            // The event label joins code and message. For example, code X with message Y gives "X:
            // Y".
            getAnalytics().logEvent(new AnalyticsEvent(getResources().getString(
              R.string.analytics_events_category_gifting), getResources()
              .getString(R.string.analytics_events_action_gifting_auth_error),
              exception.getCode() + ": " + exception.getMessage(), 0l));
          }
        });
  }

  /**
   * Yes logs out, clears the PIN field and starts OnBoardingJoinActivity with request code 1001.
   * No only closes the dialog.
   */
  private void showRemoveCardDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(
      R.string.settings_dialog_onboarding_removeCard_text)
      .setPositiveButton(
        R.string.settings_dialog_onboarding_removeCard_buttonYes,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            StampsSdk.getInstance().logout();
            pinEditText.setText("");

            Intent joinIntent = new Intent(getActivity(), OnBoardingJoinActivity.class);
            // The origin is passed as its ordinal, so the receiver must read it against the same
            // enum order. Reordering Origin changes the value sent.
            joinIntent.putExtra("ARG_ACTIVITY_ORIGIN", OnBoardingJoinActivity.Origin.GIFTING_HOME.ordinal());
            startActivityForResult(joinIntent, 1001);
          }
        })
      .setNegativeButton(
        R.string.settings_dialog_onboarding_removeCard_buttonNo,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
          }
        });

    AlertDialog dialog = builder.create();
    dialog.show();
    // The dialog's message view exists only after show, so the styling has to follow it.
    TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
    messageView.setTextColor(getResources().getColor(R.color.black));
    messageView.setGravity(Gravity.CENTER);
  }

  private void openForgotPinPage() {
    String targetPage = getActivity().getString(
      R.string.authentication_label_forgotPIN_target);

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(targetPage));
    getActivity().startActivity(intent);

    getAnalytics().logEvent(new AnalyticsEvent(getResources().getString(
      R.string.analytics_events_category_gifting), getResources()
      .getString(R.string.analytics_events_action_gifting_auth_tap_forgot_pin), "", 0l));
  }

  /**
   * Returns the PIN field's screen y minus 40dp in pixels. Scrolling by that amount brings the
   * field to about 40dp below the top of the screen, if the scroll range allows. Example: y 900 px
   * at density 2.5 gives 40dp as 100 px, so the offset is 800.
   */
  private int computeScrollOffset() {
    int location[] = new int[2];
    pinEditText.getLocationOnScreen(location);
    int offset = location[1] -
      (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
        getResources().getDisplayMetrics());
    return offset;
  }

  /**
   * The submit button is left out here because the morph callbacks and the text watcher drive its
   * state.
   */
  private void setInputsEnabled(boolean enabled) {
    editCardButton.setEnabled(enabled);
    forgotPinView.setEnabled(enabled);
    editCardButton.setEnabled(enabled);
    pinEditText.setEnabled(enabled);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 1001:
        // Only a cancelled join flow on request 1001 finishes the host activity. Any other result
        // keeps this screen, and onStart then redraws the card number.
        if(resultCode == Activity.RESULT_CANCELED && getActivity() != null){
          getActivity().finish();
        }
        break;
    }
  }
}
