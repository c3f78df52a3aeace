package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The base of the objects that react to touches on a ChartView (zoom, data cursor, moving
 * objects, scroll bars, buttons...). ChartView keeps the registered listeners and passes each
 * touch to them as pressed, dragged, released or clicked (a release sooner than touchTapDelay
 * after the press).
 */
public abstract class ChartTouchListener extends GraphObj {

    /**
     * Only a flag; turning it off does not unregister the listener.
     */
    protected boolean touchListenerEnable = true;
    /** Where a listener draws its feedback while a touch lasts; null when there is none. */
    protected Canvas tempGraphics = null;
    /** A drag shorter than this, in device units, counts as no movement. */
    protected double noMovementDistance = 10;
    /** Milliseconds under which a press and release make a click. */
    protected long touchTapDelay = 200;
    /** Only such a listener takes a second finger's gesture. */
    protected boolean isMultiTouchListener = false;
    /** Where a touch area lies, normalized to its view; set from outside when externalPos is. */
    protected ChartRectangle2D posRect = new ChartRectangle2D(0.0, 0.0, 1.0, 1.0);
    protected boolean externalPos = false;
    /** Touches a little outside a thin touch area still count. */
    protected boolean expandTouchArea = true;

    public ChartTouchListener() {
        super();
    }

    /** A listener for the given view; it is not registered until addChartTouchListener. */
    public ChartTouchListener(ChartView component) {
        super();
        // Only remembers the view; addChartTouchListener does the registering.
        chartObjComponent = component;
    }

    public abstract void touchPressed(MotionEvent event);

    public abstract void touchDragged(MotionEvent event);

    public abstract void touchReleased(MotionEvent event);

    public abstract void touchClicked(MotionEvent event);

    public abstract void touchMoved(MotionEvent event);

    /** Registers this listener with its ChartView. */
    public void addChartTouchListener() {
        // Without a view this and removeChartTouchListener do nothing.
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);
    }

    public void removeChartTouchListener() {
        if (chartObjComponent != null)
            chartObjComponent.removeTouchEventListener(this);
    }

    public void setTouchListenerEnable(boolean enable) {
        touchListenerEnable = enable;
    }

    public boolean getTouchListenerEnable() {
        return touchListenerEnable;
    }

    /** A listener draws nothing of its own in the chart unless it says otherwise. */
    public void draw(Canvas g2) {
    }

    /**
     * Reports no hit and leaves np as it is unless a subclass overrides it.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        return false;
    }
}
