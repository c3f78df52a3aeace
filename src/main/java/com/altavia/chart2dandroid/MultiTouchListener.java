/*
 * Pans and zooms a ChartView by changing its transformMatrix from touch gestures. touchPressed
 * records where the first one or two pointers start, or resets the view transform on a second tap
 * within touchTapDelay; touchDragged only tracks end positions. The gesture is applied once, in
 * touchReleased: a pinch zoom through processMultiTouchCoords when the view's multiTouchOn is set,
 * otherwise a pan through processTranslateCoords. Both refresh transformMatrixInverse from the new
 * matrix and redraw the view.
 */
package com.altavia.chart2dandroid;

import android.view.MotionEvent;

public class MultiTouchListener extends ChartTouchListener {

    /**
     * Set on every press, before the enable check, and cleared on every release; drag and release
     * record points only while it is set.
     */
    private boolean multiTouchActive = false;

    CartesianCoordinates transform = new CartesianCoordinates();
    protected ChartPoint2D endTouchLocation1 = new ChartPoint2D(), startTouchLocation1 =
            new ChartPoint2D();
    protected ChartPoint2D endTouchLocation2 = new ChartPoint2D(), startTouchLocation2 =
            new ChartPoint2D();
    protected ChartPoint2D scaleFactor = new ChartPoint2D(1.0, 1.0), translateFactor =
            new ChartPoint2D(0.0, 0.0);
    /**
     * lastDownTime holds the previous single tap's down time, or 0 after a double tap, so a third
     * quick tap starts a new pair instead of resetting again.
     */
    long downTime = 0;
    long lastDownTime = 0;

    public MultiTouchListener() {
        super();
        isMultiTouchListener = true;
    }

    public MultiTouchListener(ChartView component) {
        super();
        isMultiTouchListener = true;
        setChartObjScale(transform);
        chartObjComponent = component;
    }

    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    public void copy(MultiTouchListener source) {
        if (source == null) return;
        super.copy(source);
    }

    public Object clone() {
        MultiTouchListener result = new MultiTouchListener();
        result.copy(this);
        return result;
    }

    public void touchPressed(MotionEvent touchevent) {
        multiTouchActive = true;
        // Threshold, in event coordinate units, that a pan distance or a change in pinch width or
        // height must exceed to count.
        noMovementDistance = 20;

        if (touchListenerEnable) {
            downTime = touchevent.getDownTime();

            final int action = touchevent.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // a second tap within the tap delay resets the view transform
                long timespan = downTime - lastDownTime;
                if (timespan < touchTapDelay) {
                    chartObjComponent.resetChartViewTransform();
                    lastDownTime = 0;
                    // Returning here skips recording start points, so this press only resets the
                    // view.
                    return;
                } else {
                    lastDownTime = downTime;
                }
            }

            startTouchLocation1.setLocation(touchevent.getX(0), touchevent.getY(0));
            endTouchLocation1.setLocation(touchevent.getX(0), touchevent.getY(0));
            // Reads pointer index 1 as well when a second pointer is present in the event.
            if (touchevent.getPointerCount() > 1) {
                startTouchLocation2.setLocation(touchevent.getX(1), touchevent.getY(1));
                endTouchLocation2.setLocation(touchevent.getX(1), touchevent.getY(1));
            }

            multiTouchActive = true;

        }
    }

    public void touchDragged(MotionEvent touchevent) {
        if (multiTouchActive) {
            endTouchLocation1.setLocation(touchevent.getX(0), touchevent.getY(0));
            if (touchevent.getPointerCount() > 1)
                endTouchLocation2.setLocation(touchevent.getX(1), touchevent.getY(1));
        }
    }

    public void touchReleased(MotionEvent touchevent) {
        if (multiTouchActive) {
            endTouchLocation1.setLocation(touchevent.getX(0), touchevent.getY(0));
            if (touchevent.getPointerCount() > 1)
                endTouchLocation2.setLocation(touchevent.getX(1), touchevent.getY(1));
            if (chartObjComponent.multiTouchOn) {
                processMultiTouchCoords();
            } else {
                processTranslateCoords();
            }
        }
        multiTouchActive = false;
    }

    public void processTranslateCoords() {

        double deltax = endTouchLocation1.x - startTouchLocation1.x;
        double deltay = endTouchLocation1.y - startTouchLocation1.y;
        // Pans by the first pointer's displacement only if it moved further than
        // noMovementDistance; e.g. (100, 100) to (130, 140) is a distance of 50, above 20, so the
        // view shifts by (30, 40).
        if (startTouchLocation1.distance(endTouchLocation1) > (double) noMovementDistance) {
            chartObjComponent.transformMatrix.postTranslate((float) deltax, (float) deltay);
            chartObjComponent.transformMatrix.invert(chartObjComponent.transformMatrixInverse);
            chartObjComponent.updateDraw();
        }

    }

    public void processMultiTouchCoords() {

        // Rectangles spanned by the two pointers at the start and at the end of the gesture.
        ChartRectangle2D startrect = new ChartRectangle2D();

        startrect.setFrameFromDiagonal(startTouchLocation1, startTouchLocation2);
        startrect.normalizeHW();

        ChartRectangle2D endrect = new ChartRectangle2D();
        endrect.setFrameFromDiagonal(endTouchLocation1, endTouchLocation2);
        endrect.normalizeHW();

        double sfx = 1, sfy = 1, sf;

        // An axis gets a factor only when its span changed by more than the threshold; e.g. a
        // width going from 100 to 250 gives sfx 2.5, while a height change of 10 leaves sfy at 1,
        // so sf is 2.5. A zero start width with a large change gives an infinite ratio that the
        // clamp below turns into 5.
        if (Math.abs(startrect.width - endrect.width) > (double) noMovementDistance) {
            sfx = endrect.width / startrect.width;
        }

        if (Math.abs(startrect.height - endrect.height) > (double) noMovementDistance) {
            sfy = endrect.height / startrect.height;
        }

        // Each factor is held between 0.2 and 5 per gesture.
        sfx = Math.max(Math.min(sfx, 5.0), 1.0 / 5.0);
        sfy = Math.max(Math.min(sfy, 5.0), 1.0 / 5.0);

        // If both axes changed, the combined factor is the average of sfx and sfy; e.g. 2 and 2
        // give 2.
        if (sfx == 1.0)
            sf = sfy;
        else if (sfy == 1.0)
            sf = sfx;
        else
            sf = (sfx + sfy) / 2.0;

        scaleFactor.setLocation(sf, sf);

        ChartPoint2D startmidpoint = new ChartPoint2D((startrect.getX() + startrect.getX2()) / 2.0,
                (startrect.getY() + startrect.getY2()) / 2.0);
        ChartPoint2D endmidpoint = new ChartPoint2D((endrect.getX() + endrect.getX2()) / 2.0,
                (endrect.getY() + endrect.getY2()) / 2.0);
        // The zoom centres on the point halfway between the two rectangles' centres, so the fixed
        // point follows the fingers' average travel.
        ChartPoint2D midmidpoint =
                new ChartPoint2D((startmidpoint.x + endmidpoint.x) / 2.0,
                        (startmidpoint.y + endmidpoint.y) / 2.0);
        new ChartPoint2D(chartObjComponent.getWidth() / 2, chartObjComponent.getHeight() / 2);

        chartObjComponent.transformMatrix.postScale((float) sf, (float) sf, (float) midmidpoint.x,
                (float) midmidpoint.y);
        chartObjComponent.transformMatrix.invert(chartObjComponent.transformMatrixInverse);
        chartObjComponent.updateDraw();
    }

    public void touchClicked(MotionEvent event) {

    }

    public void touchMoved(MotionEvent event) {

    }
}
