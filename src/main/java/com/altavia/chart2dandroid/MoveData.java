package com.altavia.chart2dandroid;

import android.view.MotionEvent;

import java.util.Vector;

/**
 * Lets a touch drag move a single data point of the nearest moveable plot.
 */
public class MoveData extends ChartTouchListener {

    // Properties ///

    // The currently selected plot object (if moving data)
    protected ChartPlot selectedPlotObj = new SimpleLinePlot();

    // The currently selected dataset (if there is one)
    protected ChartDataset selectedDataset = new SimpleDataset();

    // Location of last recorded touch location in device coordinates
    protected ChartPoint2D endMouseLocation = new ChartPoint2D();

    // Move active flag
    private boolean moveActive = false;

    // if DataMoveEnable is set to true then data movement is enable
    protected boolean dataMoveEnable = true;

    // Move mode: 0 moves x values, 1 y values, 2 (the default) both
    protected int moveMode = 2;

    // Nearest data point found by the last hit test

    protected NearestPointData nearestPoint = new NearestPointData();

    // The graph is looking for the nearest data point. If this point's distance is within hitTestThreshold it is selected,
    // otherwise no plot is selected.

    protected double hitTestThreshold = 20.0;

    // Is the x and y values in the dataset swapped or not for this move data operation.

    protected boolean xYDatasetSwap = false;

    /**
     * Constructs a MoveData object with default properties
     */
    public MoveData() {
        super();
    }

    /**
     * Constructs a MoveData object, initializes default properties with a ChartView container and a default PhysicalCoordinates
     * scale.
     *
     * @param view ChartView container to associate with this object
     * @param ptcs default PhysicalCoordinates object
     */
    public MoveData(final ChartView view, PhysicalCoordinates ptcs) {
        setChartObjScale(ptcs);
        chartObjComponent = view;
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
     * Copies a MoveData object
     *
     * @param mouse MoveData object to copy properties from
     */
    public void copy(MoveData mouse) {
        if (mouse != null) {
            super.copy(mouse);
            moveMode = mouse.moveMode;
            // xYDatasetSwap and dataMoveEnable are not copied.
            hitTestThreshold = mouse.hitTestThreshold;
        }

    }

    /**
     * Returns a clone of a MoveData object
     *
     * @return a clone of this MoveData object
     */

    @Override
    public Object clone() {
        MoveData result = new MoveData();
        result.copy(this);
        return result;
    }

    /**
     * All three tests only check for moveableType 2.
     */
    public boolean isMoveableSimplePlotObj(GraphObj aChartObj) {
        boolean result = true;
        if (aChartObj.getMoveableType() == 2)
            result = true;
        else
            result = false;
        return (result);
    }

    public boolean isMoveableGroupPlotObj(GraphObj aChartObj) {
        boolean result = true;
        if (aChartObj.getMoveableType() == 2)
            result = true;
        else
            result = false;
        return (result);
    }

    public boolean isMoveablePolarPlotObj(GraphObj aChartObj) {
        boolean result = true;
        if (aChartObj.getMoveableType() == 2)
            result = true;
        else
            result = false;
        return (result);
    }

    @Override
    /** touchpress Listen to touch press event */
    public void touchPressed(MotionEvent event) {

        ChartPoint2D touchpos = new ChartPoint2D();

        touchpos.setLocation(event.getX(), event.getY());

        if (touchListenerEnable == true) {

            // Locate the nearest object

            this.selectedPlotObj = findObj(touchpos);

            endMouseLocation.setLocation(touchpos.getX(), touchpos.getY());

            if (selectedPlotObj != null) {
                this.selectedDataset = this.selectedPlotObj.getDataset();

                this.moveActive = true;
            }

        }
    }

    @Override
    /** touchdrag Listen to touch drag event */
    public void touchDragged(MotionEvent event) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(event.getX(), event.getY());

        // Move data
        if ((dataMoveEnable == true) && (selectedPlotObj != null)) {
            // Only the end location is updated during a drag; the dataset changes once, on
            // release.
            endMouseLocation.setLocation(touchpos.getX(), touchpos.getY());
        }
    }

    @Override
    /** touchrelease Listen to touch release event */
    public void touchReleased(MotionEvent event) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(event.getX(), event.getY());

        // Move data
        if ((dataMoveEnable == true) && (this.selectedPlotObj != null)) {
            endMouseLocation.setLocation(touchpos.getX(), touchpos.getY());

            PhysicalCoordinates transform = selectedPlotObj.getChartObjScale();
            if (transform == null) return;

            // The touch point converted from device coordinates into the plot's own position type,
            // the system the dataset values use.
            ChartPoint2D endMousePhys = transform.convertCoord(selectedPlotObj.getPositionType(),
                    this.endMouseLocation, 0);

            // A negative index means no nearest point was found, so nothing is written but the
            // chart still redraws.
            if (this.nearestPoint.nearestPointIndex >= 0) {
                if ((moveMode == 0) || (moveMode == 2)) {
                    // With the swap set, the value from the other screen axis is written, for
                    // plots that draw x vertically.
                    if (xYDatasetSwap) {
                        this.selectedDataset.setXDataValue(nearestPoint.nearestPointIndex,
                                endMousePhys.getY());
                    } else {
                        this.selectedDataset.setXDataValue(nearestPoint.nearestPointIndex,
                                endMousePhys.getX());
                    }
                }

                if ((moveMode == 1) || (moveMode == 2)) {
                    if (xYDatasetSwap) {
                        this.selectedDataset.setYDataValue(nearestPoint.nearestGroupIndex,
                                nearestPoint.nearestPointIndex, endMousePhys.getX());
                    } else {
                        this.selectedDataset.setYDataValue(nearestPoint.nearestGroupIndex,
                                nearestPoint.nearestPointIndex, endMousePhys.getY());
                    }
                }
            }
            chartObjComponent.updateDraw();
        }
        this.moveActive = false;

        this.tempGraphics = null;
        // Clearing the selection makes later drags and releases do nothing until the next press
        // finds an object.
        this.selectedPlotObj = null;
    }

    @Override
    /** touchclick Listen to touch click event */
    public void touchClicked(MotionEvent event) {

    }

    @Override
    /** touchmoved Listen to touch move event */
    public void touchMoved(MotionEvent event) {

    }

    public ChartPlot findObj(ChartPoint2D testpoint) {
        Vector<GraphObj> vchartobjects;
        GraphObj aChartObj;
        ChartPlot finalChartObj;

        PhysicalCoordinates chartscale;

        vchartobjects = chartObjComponent.getChartObjectsVector();
        finalChartObj = null;
        int n = vchartobjects.size();
        double rmindistance = 0.0;
        boolean bfirst = true;
        NearestPointData np = new NearestPointData();

        for (int i = 0; i < n; i++) {
            aChartObj = vchartobjects.elementAt(i);
            if (aChartObj != null) {
                // Objects that fail their own error check are never candidates.
                if (aChartObj.errorCheck(0) == 0) {
                    if (aChartObj.moveableType == 2) {
                        // Check if object is a moveable plot object
                        if (isMoveableSimplePlotObj(aChartObj) || isMoveableGroupPlotObj(aChartObj)
                                || isMoveablePolarPlotObj(aChartObj)) {
                            // Since it is a plot object cast it into a
                            // plot object
                            ChartPlot plotobj = (ChartPlot) aChartObj;

                            // Get transform for this object
                            chartscale = plotobj.getChartObjScale();
                            if (chartscale == null) continue;

                            ChartPoint2D physcoord = chartscale.convertCoord(aChartObj.getPositionType(),
                                    testpoint, 0);

                            // Reuses one NearestPointData; the winner is copied out so later plots
                            // do not overwrite it.
                            plotobj.calcNearestPoint(physcoord, 5, np);

                            double rdistance = np.nearestPointMinDistance;
                            // The first candidate always wins; later ones only when strictly
                            // closer, so on a tie the earlier plot in the view's list is kept.
                            if (bfirst == true || rdistance < rmindistance) {
                                rmindistance = rdistance;
                                finalChartObj = plotobj;
                                nearestPoint.copy(np);
                                if (bfirst == true)
                                    bfirst = false;
                            }
                        }
                    }
                }
            }
        }

        // If no candidate was found, rmindistance stays 0 and finalChartObj is already null.
        if (rmindistance > hitTestThreshold) finalChartObj = null;

        return (finalChartObj);

    } /* end of function findObj() */

    /**
     * Sets the MoveData enable state
     *
     * @param enable the enable state
     */
    public void setMoveDataEnable(boolean enable) {
        this.setTouchListenerEnable(enable);
    }

    /**
     * Gets the MoveData enable state
     *
     * @return the enable state
     */
    public boolean getMoveDataEnable() {
        return touchListenerEnable;
    }

    /**
     * Sets the move mode
     *
     * @param movemode the move mode to set. Valid values are 0, allows the x values to be adjusted with a drag,
     *                 1, allows the y values to be adjusted with a drag, and 2,
     *                 allows both the x and y values to be adjusted with a drag.
     */
    public void setMoveMode(int movemode) {
        moveMode = movemode;
    }

    /**
     * Returns the move mode
     *
     * @return the move mode. Valid values are 0, allows the x values to be adjusted with a drag, 1, allows
     * the y values to be adjusted with a drag, and 2, allows both the x and y values to be
     * adjusted with a drag.
     */
    public int getMoveMode() {
        return moveMode;
    }

    /**
     * Sets the hit test threshold
     *
     * @param nearvalue the hit test threshold value
     */
    public void setHitTestThreshold(double nearvalue) {
        hitTestThreshold = nearvalue;
    }

    /**
     * Gets the hit test threshold
     *
     * @return hit test threshold value
     */
    public double getHitTestThreshold() {
        return (hitTestThreshold);
    }

    public boolean getXYDatasetSwap() {
        return xYDatasetSwap;
    }

    public void setXYDatasetSwap(boolean dataswap) {
        this.xYDatasetSwap = dataswap;
    }

} /* end of class MoveData */
