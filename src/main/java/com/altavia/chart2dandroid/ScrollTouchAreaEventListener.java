package com.altavia.chart2dandroid;

/**
 * Told when a ScrollTouchArea scrolls.
 */
public interface ScrollTouchAreaEventListener {
    /**
     * Called once per scroll, with the details of that scroll in e.
     */
    void ScrollTouchEvent(ScrollTouchAreaEventArgs e);
}
