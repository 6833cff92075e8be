/*
 * A RecyclerView that requires a LinearLayoutManager and turns a downward drag that starts with
 * the first item fully visible into pull progress ratios, then one final callback telling whether
 * the threshold was reached. It also adds swipe-to-dismiss for view holders that implement
 * DismissListener. onTouchEvent runs a small state machine over tracking, startY, pulledDown and
 * triggered. The pre-draw listener sets the threshold to a quarter of the view height on the first
 * draw, so a setThreshold call made before that draw is overwritten. onScrolled keeps a running
 * vertical offset.
 */
package com.eldevex.brightstamps.modules.ui.view.onepager;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.eldevex.brightstamps.modules.ui.component.view.DismissListener;
import com.eldevex.brightstamps.modules.ui.component.view.SingleTouchRecyclerView;

/**
 * Recycler view which tracks pull actions.
 */
public class PullTrackingRecyclerView extends SingleTouchRecyclerView implements PullToRefreshView {

  private PullToRefreshView.PullListener pullListener;
  /**
   * True while a pull gesture is being followed; set on a qualifying move and cleared on release,
   * on cancel, or when the pull returns to its start.
   */
  private boolean tracking;
  private int threshold;
  /**
   * Whether the latest tracked move reached the threshold; this value is reported to
   * onPullTriggered on release.
   */
  private boolean triggered;
  /**
   * Set just before onPullTriggered and cleared in the same block, so it is only true while that
   * callback runs; while true, touches go straight to normal handling.
   */
  private boolean refreshing;
  private boolean pullEnabled = true;
  /**
   * Y where tracking began; 0 means no start is recorded, a case that getDeltaY handles
   * separately.
   */
  private float startY;
  /**
   * Records whether the ratio has been positive during this gesture, so a later drag back to the
   * start can end tracking.
   */
  private boolean pulledDown = false;
  /**
   * When false, onTouchEvent consumes every touch, so the list neither scrolls nor tracks pulls.
   */
  private boolean scrollEnabled = true;
  private int trackedOffset = 0;

  public PullTrackingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initListeners();
  }

  public PullTrackingRecyclerView(Context context) {
    this(context, null);
  }

  @Override
  public void setLayoutManager(LayoutManager layout) {
    // isAtTop and scrollToTop cast the manager to LinearLayoutManager, so any other kind is
    // refused here.
    if (!(layout instanceof LinearLayoutManager)) {
      throw new UnsupportedOperationException("Just linear layout manager supported");
    }
    super.setLayoutManager(layout);
  }

  @Override
  public void setIsScrollEnabled(boolean enabled) {
    this.scrollEnabled = enabled;
  }

  public int getThreshold() {
    return this.threshold;
  }

  @Override
  public void setThreshold(int threshold) {
    this.threshold = threshold;
  }

  @Override
  public void setIsPullEnabled(boolean enabled) {
    this.pullEnabled = enabled;
  }

  private void initListeners() {
    // items can be swiped left or right, but not dragged
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
        new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

          @Override
          public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
              RecyclerView.ViewHolder target) {
            return false;
          }

          @Override
          public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (viewHolder instanceof DismissListener) {
              ((DismissListener) viewHolder).onDismiss(viewHolder.itemView.getContext());
            }
          }

          @Override
          public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Returning 0 blocks swiping for holders that cannot handle a dismiss.
            return (viewHolder instanceof DismissListener) ? super
                .getSwipeDirs(recyclerView, viewHolder) : 0;
          }
        });
    itemTouchHelper.attachToRecyclerView(this);

    // delay to take recycler view height when is ready
    getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // Removing the listener first means the threshold is computed only once, on the first
            // draw.
            getViewTreeObserver().removeOnPreDrawListener(this);

            // For example, a height of 800 px gives a threshold of 200 px.
            threshold = getHeight() / 4;
            return true;
          }
        });
  }

  @Override
  public boolean isAtTop() {
    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
    // An empty list has no completely visible item, so this is false.
    return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (!scrollEnabled) {
      // Consuming the event without passing it on stops both scrolling and pull tracking.
      return true;
    }

    if (!pullEnabled || refreshing) {
      return super.onTouchEvent(e);
    }

    switch (MotionEventCompat.getActionMasked(e)) {
      case MotionEvent.ACTION_MOVE:
        // Tracking starts only at the top, with no earlier trigger in this gesture, after a
        // downward move of more than 1 px.
        if (!tracking && isAtTop() && !triggered && getDeltaY(e) > 1) {
          tracking = true;
          startY = e.getY();
        }
        if (tracking) {
          float deltaY = getDeltaY(e);
          float ratio = getPullRatio(deltaY);
          pulledDown = pulledDown || ratio > 0;
          // The pull went down and then came back to or above its start, so the gesture is reset
          // as if tracking never began.
          if (pulledDown && ratio <= 0) {
            tracking = false;
            triggered = false;
            refreshing = false;
            startY = 0;
            pulledDown = false;
          }
          triggered = deltaY >= threshold;
          if (pullListener != null) {
            pullListener.onPullProgress(ratio);
          }
          // Consuming the move keeps the list from scrolling while the pull is tracked.
          return true;
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (tracking) {
          refreshing = true;
          if (pullListener != null) {
            pullListener.onPullTriggered(triggered);
          }
        }
        // Reset on every up or cancel, tracked or not, so the next gesture starts clean.
        tracking = false;
        triggered = false;
        refreshing = false;
        pulledDown = false;
        startY = 0;
        break;
    }
    return super.onTouchEvent(e);
  }

  private float getDeltaY(MotionEvent e) {
    // With no start recorded, the delta comes from the first historical sample in this batched
    // event; for example, a current Y of 300 and a historical Y of 296 give 4.
    if (startY == 0) {
      if (e.getHistorySize() == 0) {
        return 0;
      }
      return e.getY() - e.getHistoricalY(0, 0);
    } else {
      return e.getY() - startY;
    }
  }

  private float getPullRatio(float deltaY) {
    // For example, a 50 px drag with a 200 px threshold gives 0.25, and the ratio goes above 1
    // past the threshold.
    return deltaY / threshold;
  }

  public void setPullToRefreshListener(PullToRefreshView.PullListener listener) {
    this.pullListener = listener;
  }

  @Override
  public void setPaddingBottom(int padding) {
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
  }

  @Override
  public void scrollToTop() {
    scrollToTopAndNotify(null);
  }

  @Override
  public void scrollToTopAndNotify(final OnTopListener listener) {
    // When the list is already at the top, a smooth scroll may produce no scroll-state change, so
    // the listener is called directly.
    if (listener != null && isAtTop()) {
      // Already at the top: no scroll state changes, so the listener is notified at once.
      listener.onTop();
    } else if (listener != null) {
      addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          PullTrackingRecyclerView recyclerViewTop = (PullTrackingRecyclerView) recyclerView;
          if (recyclerViewTop.isAtTop()) {
            listener.onTop();
            // The listener removes itself so that onTop fires only once per request.
            PullTrackingRecyclerView.this.removeOnScrollListener(this);
          }
        }
      });
    }
    // Runs in every case; with a null listener it only scrolls.
    getLayoutManager().smoothScrollToPosition(this, null, 0);
  }

  @Override
  public int getTrackedScrollOffset() {
    return trackedOffset;
  }

  @Override
  public int getComputedVerticalScrollOffset() {
    return super.computeVerticalScrollOffset();
  }

  @Override
  public void onScrolled(int dx, int dy) {
    super.onScrolled(dx, dy);
    trackedOffset += dy;

    if (super.computeVerticalScrollOffset() <= 0) {
      // The running sum is reset once the computed offset reaches the top, so drift from summed
      // deltas does not carry over.
      trackedOffset = 0;
    }
  }
}
