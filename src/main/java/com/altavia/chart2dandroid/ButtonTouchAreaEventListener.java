package com.altavia.chart2dandroid;

/**
 * Told when a ButtonTouchArea is touched.
 */
public interface ButtonTouchAreaEventListener {
    /**
     * The one callback; e carries the arguments of the touch.
     */
    void ButtonTouchEvent(ButtonTouchAreaEventArgs e);
}
