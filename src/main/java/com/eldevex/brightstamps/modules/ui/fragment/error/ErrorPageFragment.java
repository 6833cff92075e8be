/*
 * Shows a full-page error built from a string resource id and a drawable resource id given to
 * newInstance, with an optional retry button. The button is shown and wired to the retry listener
 * only if a listener was set before the view was created. Otherwise it is hidden.
 */
package com.eldevex.brightstamps.modules.ui.fragment.error;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.modules.ui.component.overlay.ErrorOverlay;
import com.eldevex.brightstamps.modules.ui.fragment.BaseFragment;
import com.eldevex.framework.ui.view.fontTypeface.TypefaceButton;

public class ErrorPageFragment extends BaseFragment {

  /**
   * Only onCreateView reads this, so setting it after the view exists does not change the button.
   */
  protected ErrorOverlay.RetryListener retryListener;

  /**
   * Both ids travel in the arguments and are read back in onCreateView. They must be valid
   * resource ids, or the resource lookups throw.
   */
  public static ErrorPageFragment newInstance(int textResource, int imageResource){
    Bundle bundle = new Bundle();
    bundle.putInt("ARG_ERROR_TEXT_RESOURCE", textResource);
    bundle.putInt("ARG_ERROR_IMAGE_RESOURCE", imageResource);
    ErrorPageFragment errorPageFragment = new ErrorPageFragment();
    errorPageFragment.setArguments(bundle);
    return errorPageFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_error_page, container, false);

    TextView errorMessage = (TextView) rootView.findViewById(R.id.core_label_content_error_message);
    ImageView errorImage = (ImageView) rootView.findViewById(R.id.content_error_image);
    TypefaceButton retryButton = (TypefaceButton) rootView.findViewById(R.id.core_button_retry);

    Bundle args = getArguments();
    int errorTextResourceId = args.getInt("ARG_ERROR_TEXT_RESOURCE");
    int errorImageResourceId = args.getInt("ARG_ERROR_IMAGE_RESOURCE");

    errorMessage.setText(getActivity().getResources().getString(errorTextResourceId));
    errorImage.setImageDrawable(getActivity().getResources().getDrawable(errorImageResourceId));

    if(retryListener!=null){
      retryButton.setVisibility(View.VISIBLE);
      retryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          retryListener.onRetry();
        }
      });
    }else{
      // GONE rather than INVISIBLE, so the hidden button takes no layout space.
      retryButton.setVisibility(View.GONE);
    }

    return rootView;
  }

  public void setRetryListener(ErrorOverlay.RetryListener listener){
    this.retryListener = listener;
  }

}
