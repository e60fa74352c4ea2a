/*
 * Turns horizontal pinch gestures on a LandTrendView into single zoom steps: the start records the
 * finger span and the bar under the focus point as anchor, and the end clears the scaling flag
 * that stops drag panning meanwhile.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.view.ScaleGestureDetector;

class TrendScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

  final LandTrendView owner;

  TrendScaleListener(LandTrendView view) {
    this.owner = view;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    this.owner.scaling = true;
    this.owner.pinchSpan = detector.getCurrentSpanX();
    this.owner.anchorX = (int) detector.getFocusX();
    this.owner.anchorIndex = this.owner.getIndexAt(this.owner.anchorX);
    this.owner.bitmapView.getParent().requestDisallowInterceptTouchEvent(true);
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float span = detector.getCurrentSpanX();
    int threshold = owner.screen.dpToPx(2);

    // A step fires each time the span changes by over 2dp since the last step, which resets the
    // baseline; it is skipped at either end of barWidths, though the chart still redraws.
    if (span - owner.pinchSpan > threshold) {
      if (this.owner.barWidthLevel == this.owner.barWidths.length - 1) {
        return true;
      }

      this.owner.performAction(19);
      this.owner.pinchSpan = span;

    } else if (this.owner.pinchSpan - span > threshold) {
      if (owner.barWidthLevel == 0) {
        return true;
      }

      owner.performAction(20);
      owner.pinchSpan = span;

    }

    owner.bitmapView.redraw();
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    this.owner.scaling = false;
  }
}
