package com.altavia.chart2dandroid;

import android.view.MotionEvent;

import java.util.Vector;

/**
 * Pans one or more coordinate scales by dragging, and moves the attached axes along with them.
 */
public class MoveCoordinates extends ChartTouchListener {

    // Drag data active flag
    private boolean moveDataActive = false;
    // Location of last recorded touch location in device coordinates
    protected ChartPoint2D endTouchLocation = new ChartPoint2D();
    // Location of the initial touch location in device coordinates
    protected ChartPoint2D startTouchLocation = new ChartPoint2D();

    // Properties ///
    // Move mode: 0 moves the x-axis, 1 the y-axis, 2 (the default) both axes
    protected int moveMode = 2;

    /**
     * Every scale in this list moves by the same drag; the first entry is also the default scale.
     */
    private Vector<PhysicalCoordinates> transformList = new Vector<PhysicalCoordinates>();

    /**
     * Constructs a MoveCoordinates object with default properties
     */
    public MoveCoordinates() {
        super();
    }

    /**
     * Constructs a MoveCoordinates object, initializes default properties with a ChartView container and a default PhysicalCoordinates
     * scale.
     *
     * @param view ChartView container to associate with this object
     * @param ptcs default PhysicalCoordinates object
     */
    public MoveCoordinates(final ChartView view, PhysicalCoordinates ptcs) {
        setChartObjScale(ptcs);
        chartObjComponent = view;
        // The default scale is also the first scale that gets moved.
        transformList.add(ptcs);
        addChartTouchListener();
    }

    /**
     * Constructs a MoveCoordinates object, initializes default properties with a ChartView container and a default PhysicalCoordinates
     * scale.
     *
     * @param view     ChartView container to associate with this object
     * @param ptcs     default PhysicalCoordinates object
     * @param bttnmask button setting (not used)
     */

    public MoveCoordinates(final ChartView view, PhysicalCoordinates ptcs, int bttnmask) {
        setChartObjScale(ptcs);
        transformList.add(ptcs);
        chartObjComponent = view;

        addChartTouchListener();
    }

    /**
     * Constructs a MoveCoordinates object, initializes default properties with a ChartView container and a set of PhysicalCoordinates
     * scales.
     *
     * @param chartvu ChartView container to associate with this object
     * @param ptcslay PhysicalCoordinates scales to associate with this object
     */
    public MoveCoordinates(final ChartView chartvu, PhysicalCoordinates[] ptcslay) {
        chartObjComponent = chartvu;

        if (ptcslay != null) {
            // Element 0 becomes the default scale, so an empty array throws here; null entries are
            // kept and skipped when moving.
            setChartObjScale(ptcslay[0]);
            for (int i = 0; i < ptcslay.length; i++) {
                transformList.add(ptcslay[i]);
            }
        }
        addChartTouchListener();
    }

    /**
     * Constructs a MoveCoordinates object, initializes default properties with a ChartView container and a set of PhysicalCoordinates
     * scales.
     *
     * @param chartvu  ChartView container to associate with this object
     * @param ptcslay  PhysicalCoordinates scales to associate with this object
     * @param bttnmask button setting (not used)
     */

    public MoveCoordinates(final ChartView chartvu, PhysicalCoordinates[] ptcslay, int bttnmask) {

        chartObjComponent = chartvu;

        if (ptcslay != null) {
            setChartObjScale(ptcslay[0]);
            for (int i = 0; i < ptcslay.length; i++) {
                transformList.add(ptcslay[i]);
            }
        }
        addChartTouchListener();

    }

    /**
     * This method is called to perform error checking. The error code returned is set to the unique int assigned for each error.
     *
     * @param nerror Value of error code
     * @return 0 if no error detected, otherwise the error code
     */

    @Override
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    /**
     * Copies a MoveCoordinates object
     *
     * @param mouse MoveCoordinates object to copy properties from
     */
    public void copy(MoveCoordinates mouse) {
        if (mouse != null) {
            super.copy(mouse);
            moveMode = mouse.moveMode;
        }

    }

    /**
     * Returns a clone of a MoveCoordinates object
     *
     * @return a clone of this MoveCoordinates object
     */

    @Override
    public Object clone() {
        MoveCoordinates result = new MoveCoordinates();
        result.copy(this);
        return result;
    }

    public void addTransform(PhysicalCoordinates pt) {
        this.transformList.add(pt);
    }

    @Override
    /** touchpress Listen to touch press event */
    public void touchPressed(MotionEvent touchevent) {

        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());

        // The flag is cleared first, so a drag while the listener is disabled does not pan from
        // the previous start location.
        moveDataActive = false;
        if (touchListenerEnable == true) {

            for (int i = 0; i < this.transformList.size(); i++) {
                PhysicalCoordinates physcoord = this.transformList.get(i);
                if (physcoord != null) {
                    // For all axes on this view, calculate the current intercept on the opposite axis
                    // used later to see where the axes values will move in a dragging operation
                    saveAxesIntercepts(physcoord);
                }

            }
            startTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            moveDataActive = true;
        }
    }

    @Override
    /** touchdrag Listen to touch drag event */
    public void touchDragged(MotionEvent touchevent) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());
        // Move data
        if (moveDataActive == true) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            // only move the coordinates if the touch moved far enough
            if (startTouchLocation.distance(endTouchLocation) > noMovementDistance) {
                processMoveCoords();
                // The start resets after each move, so each drag step pans by the distance moved
                // since the last step, not since the press.
                startTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            }
        }

        return;
    }

    @Override
    /** touchrelease Listen to touch release event */
    public void touchReleased(MotionEvent touchevent) {

        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());
        // Move data
        if (moveDataActive == true) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            // only move the coordinates if the touch moved far enough
            if (startTouchLocation.distance(endTouchLocation) > noMovementDistance) {
                processMoveCoords();
            }
        }
        moveDataActive = false;
    }

    @Override
    /** touchclick Listen to touch click event */
    public void touchClicked(MotionEvent event) {
    }

    @Override
    /** touchmoved Listen to touch move event */
    public void touchMoved(MotionEvent event) {
    }

    private void saveAxesIntercepts(PhysicalCoordinates transform) {

        ChartView chartvu = chartObjComponent;

        int n = chartvu.getChartObjectsVector().size();
        for (int i = 0; i < n; i++) {
            GraphObj achartobj = chartvu.chartObjectsVector.get(i);
            if (achartobj != null) {

                // Make sure chart object is an axis object
                if (achartobj.getChartObjType() == 100
                        || achartobj.getChartObjType() == 101
                        || achartobj.getChartObjType() == 102
                        || achartobj.getChartObjType() == 104
                        || achartobj.getChartObjType() == 103) {
                    // Make sure that chart axis is one that is attached to the transform
                    if (achartobj.getChartObjScale() == transform) {
                        Axis axisobj = (Axis) achartobj;
                        axisobj.calcAxisNormIntercept();
                    }
                }

            }
        }
    }

    // Rescale all axes that are attached to transform
    private void rescaleAxesToTransform(PhysicalCoordinates transform) {
        ChartView chartvu = chartObjComponent;

        int n = chartvu.chartObjectsVector.size();
        for (int i = 0; i < n; i++) {
            GraphObj achartobj = chartvu.chartObjectsVector.get(i);
            if (achartobj != null) {

                // Make sure chart object is an axis object
                if (achartobj.getChartObjType() == 100
                        || achartobj.getChartObjType() == 101
                        || achartobj.getChartObjType() == 102
                        || achartobj.getChartObjType() == 104
                        || achartobj.getChartObjType() == 103) {
                    // Make sure that chart axis is one that is attached to the transform
                    if (achartobj.getChartObjScale() == transform) {
                        Axis axisobj = (Axis) achartobj;
                        axisobj.calcAutoAxis();
                        // restore the axis intercept position
                        axisobj.calcAutoAxis();
                        axisobj.restoreAxisNormIntercept();

                    }
                }

            }
        }

    }

    private void processMoveCoords() {
        int magniRoundX = 0;
        int magniRoundY = 0;

        // Nothing is moved when there are no scales or the default scale is null.
        if (this.transformList.size() == 0) {
            return;
        }

        if (this.transformList.get(0) == null) {
            return;
        }

        for (int i = 0; i < this.transformList.size(); i++) {

            PhysicalCoordinates physcoord = this.transformList.get(i);
            if (physcoord != null) {

                // Calculate screen pixels moved into change in user coordinate space

                double trialmagnirangex, trialmagnirangey;

                // Negated so the data follows the finger: dragging right by 50 pixels shifts the
                // scale left by the width 50 pixels covers.
                trialmagnirangex = -(endTouchLocation.getX() - startTouchLocation.getX());
                trialmagnirangey = -(endTouchLocation.getY() - startTouchLocation.getY());

                ChartDimension dxy = new ChartDimension(trialmagnirangex, trialmagnirangey);

                // Convert to user coordinates
                dxy = physcoord.convertDimension(1, dxy, 0);

                double minx;
                double maxx;
                double miny;
                double maxy;

                if ((moveMode == 0) || (moveMode == 2)) {
                    // physAddX is used rather than plain addition so the shift follows the scale
                    // type of the axis.
                    minx = physcoord.physAddX(physcoord.getScaleMinX(), dxy.getWidth());
                    maxx = physcoord.physAddX(physcoord.getScaleMaxX(), dxy.getWidth());
                    physcoord.setScaleX(minx, maxx);
                    magniRoundX = 0;
                }
                if ((moveMode == 1) || (moveMode == 2)) {
                    miny = physcoord.physAddY(physcoord.getScaleMinY(), dxy.getHeight());
                    maxy = physcoord.physAddY(physcoord.getScaleMaxY(), dxy.getHeight());
                    physcoord.setScaleY(miny, maxy);
                    magniRoundY = 0;
                }
                // Rounding is 0 for both axes, so the new range is kept as computed rather than
                // rounded.
                physcoord.autoScale(magniRoundX, magniRoundY);
            }

            // scale the axes so that they follow the new scale on the view
            rescaleAxesToTransform(physcoord);

        }
        // One redraw after all scales move.
        chartObjComponent.updateDraw();
    }

    /**
     * Sets the move mode
     *
     * @param movemode the move mode to set. Valid values are 0, allows the horizontal axis to be adjusted with a drag,
     *                 1, allows the vertical axis to be adjusted with a drag, and 2,
     *                 allows both the horizontal and vertical axis to be adjusted with a drag.
     */
    public void setMoveMode(int movemode) {
        moveMode = movemode;
    }

    /**
     * Returns the move mode
     *
     * @return the move mode. Valid values are 0, allows the horizontal axis to be adjusted with a drag, 1, allows
     * the vertical axis to be adjusted with a drag, and 2, allows both the horizontal and vertical axis to be
     * adjusted with a drag.
     */
    public int getMoveMode() {
        return moveMode;
    }

    /**
     * Gets the list of transforms moved by this object
     *
     * @return the list of transforms
     */
    public Vector<PhysicalCoordinates> getTransformList() {
        return transformList;
    }

    /**
     * Sets the MoveCoordinates enable state
     *
     * @param enable the enable state
     */
    public void setMoveCoordinatesEnable(boolean enable) {
        this.setTouchListenerEnable(enable);
    }

    /**
     * Gets the MoveCoordinates enable state
     *
     * @return the enable state
     */
    public boolean getMoveCoordinatesEnable() {
        return touchListenerEnable;
    }

} /* end of class MoveCoordinates */
