package com.eldevex.brightstamps.modules.ui.view.onepager;

/**
 * View which tracks pull actions and notifies registered listeners
 * about progress.
 */
public interface PullToRefreshView {

  /**
   * Sets trigger threshold for pull actions.
   *
   * @param threshold threshold (distance) to trigger pull action.
   */
  void setThreshold(int threshold);

  /**
   * Indicates if view should track pull actions.
   *
   * @param enabled true, to enable, false to disable pull action tracking
   */
  void setIsPullEnabled(boolean enabled);

  /**
   * Indicates if view should be able to scroll.
   *
   * @param enabled true, to enable scroll, false to disable it.
   */
  void setIsScrollEnabled(boolean enabled);

  /**
   * Indicates if scroll position is at the top.
   *
   * @return true, if scroll points to the top, false otherwise.
   */
  boolean isAtTop();

  /**
   * Sets bottom padding for the recycler view.
   *
   * @param padding bottom padding.
   */
  void setPaddingBottom(int padding);

  /**
   * Scroll view to top.
   */
  void scrollToTop();

  /**
   * Returns bottom padding of the recycler view.
   *
   * @return bottom padding.
   */
  int getPaddingBottom();

  /**
   * Scroll view to top and informs when action is finished.
   *
   * @param listener listener which is notified when scroll is finished.
   */
  void scrollToTopAndNotify(OnTopListener listener);

  /**
   * Returns offset of tracked scroll position.
   *
   * @return offset of tracked scroll position.
   */
  int getTrackedScrollOffset();

  /**
   * Returns computed (calculated) scroll offset for the RecyclerView.
   *
   * @return computed scroll offset
   */
  int getComputedVerticalScrollOffset();

  /**
   * Pull listener.
   */
  interface PullListener {

    /**
     * Notified when pull progress changes.
     *
     * @param ratio ratio of progress.
     */
    void onPullProgress(float ratio);

    /**
     * Notified when pull action is over.
     * Called also if pull is triggered (action finished), but not reached the threshold.
     *
     * @param threshold flag which points if pull action reached threshold.
     */
    void onPullTriggered(boolean threshold);
  }

  /**
   * Notified when view scrolls to the top.
   */
  interface OnTopListener {
    /**
     * Called when scroll reached top.
     */
    void onTop();
  }
}
