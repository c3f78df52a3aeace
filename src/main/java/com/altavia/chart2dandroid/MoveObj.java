/*
 * Drags a chart object across the view by touch. touchPressed hit-tests the view's objects through
 * findObj, which also records the start point, and arms a move only when something is hit. Each
 * drag updates the end point and, when rtObjUpdate is set, positionObject moves the object by the
 * increment and resets the start point to the end, so no distance is applied twice. touchReleased
 * applies the last increment, redraws, and clears the selection, canvas and active flag in every
 * case.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

public class MoveObj extends ChartTouchListener {
    /**
     * Holds the hit object between press and release; every enabled press replaces it and release
     * sets it to null, so the drag handlers check it before use.
     */
    protected GraphObj selectedObj = new ChartText();

    /**
     * Device touch points; the start is set by a successful findObj and advanced by
     * positionObject, while the end follows the finger.
     */
    protected ChartPoint2D startTouchLocation = new ChartPoint2D(), endTouchLocation =
            new ChartPoint2D();
    protected boolean moveObjActive = false;
    // 0 = move in x only, 1 = move in y only, otherwise move in x and y
    protected int moveObjMode = 2;
    /**
     * Passed to ChartSupport.isKindOf in findObj; only objects that pass it can be picked.
     */
    protected String moveObjectFilter = "GraphObj";

    /**
     * When true, drags move and redraw the object live; when false, nothing moves until
     * touchReleased applies the whole start-to-end delta in one step.
     */
    protected boolean rtObjUpdate = true;

    public MoveObj() {
        super();
    }

    public MoveObj(ChartView component) {
        super();
        chartObjComponent = component;
        addChartTouchListener();
    }

    public MoveObj(ChartView component, String objectfilter) {
        super();
        chartObjComponent = component;
        moveObjectFilter = objectfilter;
        addChartTouchListener();
    }

    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    /**
     * Copies base state plus mode and filter; the target's selection and touch points stay as they
     * were.
     */
    public void copy(MoveObj source) {
        if (source == null) {
            return;
        }
        super.copy(source);
        moveObjMode = source.moveObjMode;
        moveObjectFilter = source.moveObjectFilter;
    }

    public Object clone() {
        MoveObj result = new MoveObj();
        result.copy(this);
        return result;
    }

    public void setMoveObjectEnable(boolean enable) {
        setTouchListenerEnable(enable);
    }

    public boolean getMoveObjectEnable() {
        return touchListenerEnable;
    }

    public void touchPressed(MotionEvent event) {
        ChartPoint2D touchpos = new ChartPoint2D();

        touchpos.setLocation(event.getX(), event.getY());

        if (touchListenerEnable) {
            selectedObj = findObj(touchpos);
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            if (selectedObj != null) {
                // The box is drawn only if tempGraphics holds a canvas; at press time start and
                // end coincide, so the box sits on the object's current bounds.
                drawBoundingBox(tempGraphics, startTouchLocation, endTouchLocation);
                moveObjActive = true;
            }
        }
    }

    public boolean isMoveableObject(GraphObj chartobj) {
        boolean result = false;
        if (chartobj.getMoveableType() == 1)
            result = true;
        return result;
    }

    /**
     * Shifts the selected object's bounding box by the device-space touch delta and outlines it
     * with the simple stroke; selectedObj must be non-null.
     */
    public void drawBoundingBox(Canvas g, ChartPoint2D pstart, ChartPoint2D pstop) {
        ChartRectangle2D rect = selectedObj.getBoundingBox();
        ChartPoint2D deltaTouchDev = new ChartPoint2D(pstop.getX() - pstart.getX(), pstop.getY()
                - pstart.getY());

        ChartRectangle2D nrect = new ChartRectangle2D(rect.getX() + deltaTouchDev.getX(),
                rect.getY() + deltaTouchDev.getY(), rect.getWidth(), rect.getHeight());
        if (g != null)
            g.drawRect(nrect.getRectF(), chartObjAttributes.simpleStroke);
    }

    public void touchDragged(MotionEvent event) {

        ChartPoint2D touchpos = new ChartPoint2D();

        touchpos.setLocation(event.getX(), event.getY());
        if (touchListenerEnable && (selectedObj != null) && moveObjActive) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            if (rtObjUpdate) {
                positionObject();
                chartObjComponent.updateDraw();
            }
        }
    }

    /**
     * Converts both touch points into the object's coordinate system and moves it by their
     * difference; e.g. converted start (2.0, 5.0) and end (2.5, 4.0) give (0.5, -1.0), so mode 0
     * moves by (0.5, 0), mode 1 by (0, -1.0), any other mode by both. Nothing moves when the
     * object has no scale.
     */
    public void positionObject() {
        PhysicalCoordinates transform;
        ChartPoint2D deltaTouchPhys;
        ChartPoint2D startTouchPhys, endTouchPhys;

        transform = selectedObj.getChartObjScale();

        if (transform != null) {
            startTouchPhys =
                    transform.convertCoord(selectedObj.getPositionType(), startTouchLocation, 0);
            endTouchPhys =
                    transform.convertCoord(selectedObj.getPositionType(), endTouchLocation, 0);
            deltaTouchPhys =
                    new ChartPoint2D(endTouchPhys.getX() - startTouchPhys.getX(), endTouchPhys.getY()
                            - startTouchPhys.getY());
            switch (moveObjMode) {
                case 0:
                    selectedObj.moveRel(deltaTouchPhys.getX(), 0);
                    break;
                case 1:
                    selectedObj.moveRel(0, deltaTouchPhys.getY());
                    break;
                default:
                    selectedObj.moveRel(deltaTouchPhys.getX(), deltaTouchPhys.getY());
                    break;
            }
            // Advancing the start point makes the next call measure only new finger travel;
            // without it each drag event would reapply the full distance from the press.
            startTouchLocation.setLocation(endTouchLocation);

        }
    }

    public void touchReleased(MotionEvent event) {

        ChartPoint2D touchpos = new ChartPoint2D();

        touchpos.setLocation(event.getX(), event.getY());

        if (touchListenerEnable && (selectedObj != null) && moveObjActive) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            drawBoundingBox(tempGraphics, startTouchLocation, endTouchLocation);
            positionObject();
            chartObjComponent.updateDraw();
        }
        moveObjActive = false;
        tempGraphics = null;
        selectedObj = null;
    }

    public void touchClicked(MotionEvent event) {

    }

    public void touchMoved(MotionEvent event) {

    }

    /**
     * Returns the first object in vector order that passes the filter, has moveableType 1 and
     * reports an intersection with the point; returns null if none, and then the start point is
     * left unchanged.
     */
    public GraphObj findObj(ChartPoint2D testpoint) {
        Vector<GraphObj> vchartobjects = chartObjComponent.getChartObjectsVector();
        GraphObj aChartObj;
        NearestPointData np = new NearestPointData();

        int n = vchartobjects.size();
        for (int i = 0; i < n; i++) {
            aChartObj = vchartobjects.elementAt(i);
            if ((aChartObj != null) && (ChartSupport.isKindOf(aChartObj, moveObjectFilter) == true)
                    && (aChartObj.moveableType == 1)) {
                if (aChartObj.checkIntersection(testpoint, np)) {
                    startTouchLocation.setLocation(testpoint.getX(), testpoint.getY());
                    return aChartObj;
                }
            }
        }
        return null;
    }

    public void setMoveObjMode(int movemode) {
        moveObjMode = movemode;
    }

    public int getMoveObjMode() {
        return moveObjMode;
    }

    public void setMoveObjectFilter(String objfilter) {
        moveObjectFilter = objfilter;
    }

    public String getMoveObjectFilter() {
        return moveObjectFilter;
    }

    public GraphObj getSelectedObj() {
        return selectedObj;
    }

}
