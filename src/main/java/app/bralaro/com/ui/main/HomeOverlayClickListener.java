/*
 * Stores a key, two raw lists, an overlay state and the activity at construction. On each click it
 * passes all five, plus the tapped view, to MainActivityHomeOverlayViewsKt.onChipTap.
 */
package app.bralaro.com.ui.main;

import android.view.View;

import overlay.OverlayState;

import java.util.List;

/** Click listener that forwards taps to the home-overlay handler. */
public final class HomeOverlayClickListener implements View.OnClickListener {

  public final int viewKey;
  public final List views;
  public final OverlayState overlayState;
  public final List items;
  public final MainActivity activity;

  /**
   * The lists are kept by reference, not copied, so changes the caller makes later are what
   * onChipTap sees.
   */
  public HomeOverlayClickListener(
      int viewKey,
      List views,
      OverlayState overlayState,
      List items,
      MainActivity activity) {
    this.viewKey = viewKey;
    this.views = views;
    this.overlayState = overlayState;
    this.items = items;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivityHomeOverlayViewsKt.onChipTap(
        viewKey, views, overlayState, items, activity, view);
  }
}
