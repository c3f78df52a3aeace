package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

/**
 * ScrollTouchArea implements a touch scroll area that lets the touch screen
 * user scroll along the horizontal or vertical axis. The user touches the
 * scroll area and releases the touch at the new position; the thumb then moves
 * to that position and all registered ScrollTouchAreaEventListener objects are
 * notified of the new scroll value. The scroll area is oriented horizontally
 * (orientation 0) or vertically (any other orientation value).
 * <p>Setting the trackbar flag turns the scroll area into a track bar with
 * tick marks and a pointed thumb.
 */

public class ScrollTouchArea extends ChartTouchListener {
    private boolean scrollOpActive = false;

    protected ChartPoint2D endTouchLocation = new ChartPoint2D();// point where the user stopped touching the screen or dragging
    protected ChartPoint2D startTouchLocation = new ChartPoint2D();// point where the user touched the screen

    ChartShape touchAreaShape = null;
    ChartShape barShape = null; // main area for the scrollbar
    ChartShape barShape1 = null; // thumb area marking the scroll value
    ChartShape trackBarShape = null; // track bar drawn when the trackbar flag is set

    NumericLabel scrollPosLabel = null; // display numeric value at the current thumb position
    NumericLabel minScrollPosLabel = null; // display minimum scroll value
    NumericLabel maxScrollPosLabel = null; // display maximum scroll value

    Vector<ScrollTouchAreaEventListener> scrollTouchAreaEventListeners = new Vector<ScrollTouchAreaEventListener>();

    double scrollPos = 0.0; // current scroll value
    int scrollOrientation = 0; // orientation of the scrollbar, 0 is horizontal
    double scrollMinimum = 0; // minimum scroll value
    double scrollMaximum = 100.0; // maximum scroll value
    double scrollLargeChange = 10.0; // change in value associated with a large increase/decrease
    double scrollSmallChange = 1.0; // change in value associated with a small increase/decrease
    double scrollPage = 10.0; // page increment/decrement

    ChartColor defaultColor = ChartColor.DARKSEAGREEN; // default color of the scroll area

    ChartAttribute scrollAreaDefaultAttributes = new ChartAttribute(defaultColor, 1,
            0, defaultColor);

    ChartAttribute thumbAttributes = new ChartAttribute(ChartColor.BLACK, 1,
            0, ChartColor.DARKGRAY); // attributes of the thumb

    boolean visible = true;

    double barStartNormal = 0.1; // position at lower-left corner of the scrollbar
    double barWidthNormal = 0.8; // width of the scrollbar
    double barHeightNormal = 0.03; // height of the scrollbar, used when sizeMode is 3
    double barHeightDev = 15; // height of the scrollbar in device independent units, used unless sizeMode is 3
    double thumbWidth = 0.05; // thumb width
    double thumbHeight = 1.1; // thumb height

    protected NumericLabel scrollLabelTemplate = new NumericLabel(null,
            null, 0.0, 0.0, 0.0, 4, 1, 0); // numerical
    // format of the scroll bar position labels

    boolean drawScrollLabels = true; // draws scroll labels, set to false to disable
    double edgeOffsetNormal = 0.005; // offset from the side of the window

    int sizeMode = 0; // determines whether the scrollbar height is normalized from 0-1 or a fixed dimension in device independent units

    boolean trackBarFlag = false; // turns the scrollbar into a scroll track bar
    LinearAxis trackBarMinAxis = new LinearAxis(null, 1);
    LinearAxis trackBarMaxAxis = new LinearAxis(null, 1);

    NumericAxisLabels trackBarAxisLabels = new NumericAxisLabels(
            trackBarMaxAxis);

    double borderPercentHorizontal = 0.1; // percent border around the data
    double borderPercentVertical = 0.1; // percent border around the data

    double minAxisIntercept = 0.1;
    double maxAxisIntercept = 0.5;

    double minorTickSpacing = 10.0; // minor ticks inc
    double majorTickSpacing = 50.0; // major ticks inc

    boolean paintTicks = false;
    boolean paintLabels = false;
    boolean autoCalcTickMarks = true;

    /**
     * The constructor creates a default scrollbar
     */
    public ScrollTouchArea() {
        initDefaults();
    }

    /**
     * The constructor creates a scrollbar with a default range of 0-100
     *
     * @param component    is the parent with which the scrollbar ia associated, e.g.
     *                     the ChartView
     * @param orientation  defines the orientation of the scrollbar,
     *                     0 for horizontal, any other value for vertical
     */
    public ScrollTouchArea(ChartView component, int orientation) {

        chartObjComponent = component;
        scrollOrientation = orientation;
        initDefaults();
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);
    }

    /**
     * The constructor creates a scrollbar with a range of start-stop
     *
     * @param component   is the parent with which the scrollbar is associated, e.g.
     *                    the ChartView
     * @param orientation defines the orientation of the scrollbar,
     *                    0 for horizontal, any other value for vertical
     * @param scrollmin   defines the minimum scroll value
     * @param scrollmax   defines the maximum scroll value
     */
    public ScrollTouchArea(ChartView component, int orientation, double scrollmin,
                           double scrollmax) {

        chartObjComponent = component;
        scrollOrientation = orientation;
        scrollMinimum = scrollmin;
        scrollMaximum = scrollmax;
        // The large change and page step default to a tenth of the range, e.g. 0..50 gives 5.
        scrollLargeChange = (scrollmax - scrollmin) / 10.0;
        scrollPage = scrollLargeChange;
        initDefaults();
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);
    }

    /**
     * The constructor creates a scrollbar with a range of start-stop
     * and initial value
     *
     * @param component   is the parent with which the scrollbar ia associated, e.g.
     *                    the ChartView
     * @param orientation defines the orientation of the scrollbar,
     *                    0 for horizontal, any other value for vertical
     * @param scrollmin   defines the minimum scroll value
     * @param scrollmax   defines the maximum scroll value
     * @param initialpos  defines the initial scroll value
     */
    public ScrollTouchArea(ChartView component, int orientation, double scrollmin,
                           double scrollmax, double initialpos) {
        chartObjComponent = component;
        scrollPos = initialpos;
        scrollOrientation = orientation;
        scrollMinimum = scrollmin;
        scrollMaximum = scrollmax;
        scrollLargeChange = (scrollmax - scrollmin) / 10.0;
        scrollPage = scrollLargeChange;
        initDefaults();
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);
    }

    /**
     * The constructor creates a scrollbar with a range of start-stop
     * and initial value
     *
     * @param component          is the parent with which the scrollbar ia associated, e.g.
     *                           the ChartView
     * @param orientation        defines the orientation of the scrollbar,
     *                           0 for horizontal, any other value for vertical
     * @param scrollmin          defines the minimum scroll value
     * @param scrollmax          defines the maximum scroll value
     * @param initialpos         defines the initial scroll value
     * @param scrollareaattrib   a ChartAttribute to control the look of the scrollbar
     */
    public ScrollTouchArea(ChartView component, int orientation, double scrollmin,
                           double scrollmax, double initialpos, ChartAttribute scrollareaattrib) {
        chartObjComponent = component;
        scrollPos = initialpos;
        scrollOrientation = orientation;
        scrollMinimum = scrollmin;
        scrollMaximum = scrollmax;
        scrollLargeChange = (scrollmax - scrollmin) / 10.0;
        scrollPage = scrollLargeChange;
        initDefaults();
        // The attributes are copied after initDefaults so that the caller's look replaces the
        // default color.
        chartObjAttributes.copy(scrollareaattrib);
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);

    }

    private void initDefaults() {
        // These type and clipping codes are set before the scale is created, and every constructor
        // relies on this method to set them.
        chartObjType = 603;
        chartObjClipping = 1;
        chartObjAttributes.copy(scrollAreaDefaultAttributes);

        CartesianCoordinates coords = new CartesianCoordinates();
        setChartObjScale(coords);

        // The track bar labels take their font and decimal position from the scroll label template
        // once, at construction; later template changes do not reach them.
        trackBarAxisLabels.setTextFont(scrollLabelTemplate.getTextFont());
        trackBarAxisLabels
                .setAxisLabelsDecimalPos(scrollLabelTemplate.getDecimalPos());
    }

    /**
     * Internal method to define the scrollbar position
     */
    public void initScrollPos() {
        // barHeightDev is given in device independent units and converted to a normalized size, so
        // the bar keeps a fixed thickness unless sizeMode is 3.
        ChartDimension dim = new ChartDimension(barHeightDev, barHeightDev);
        CartesianCoordinates coords = (CartesianCoordinates) getChartObjScale();

        if (scrollOrientation == 0) {
            dim = coords.convertDimension(3, dim, 0);
            if (sizeMode == 3) {
                // The horizontal bar sits along the top edge: its y origin is 1 minus its height
                // minus edgeOffsetNormal; with the defaults in sizeMode 3 that is 1 - 0.03 - 0.005
                // = 0.965.
                posRect.setFrame(barStartNormal, 1.0 - barHeightNormal
                        - edgeOffsetNormal, barWidthNormal, barHeightNormal);
            } else {
                posRect.setFrame(barStartNormal, 1.0 - dim.dimHeight
                        - edgeOffsetNormal, barWidthNormal, dim.dimHeight);
            }

            coords.setGraphBorderFrame(posRect);
        } else {
            dim = coords.convertDimension(3, dim, 0);
            if (sizeMode == 3) {
                // The vertical bar sits along the right edge, using the same offsets with width
                // and height swapped.
                posRect.setFrame(1.0 - barHeightNormal - edgeOffsetNormal,
                        barStartNormal, barHeightNormal, barWidthNormal);
            } else {
                posRect.setFrame(1.0 - dim.dimWidth - edgeOffsetNormal,
                        barStartNormal, dim.dimWidth, barWidthNormal);
            }

            coords.setGraphBorderFrame(posRect);
        }
    }

    /**
     * Internal method to construct the scrollbar
     */
    public void initScrollTouchArea() {
        CartesianCoordinates coords = (CartesianCoordinates) getChartObjScale();

        if (scrollOrientation == 0) {
            // The physical range is padded by borderPercentHorizontal of the span on each side;
            // with 0..100 and 0.1 the axis runs -10..110, which leaves room for the labels drawn
            // outside the bar.
            double minx = scrollMinimum - (scrollMaximum - scrollMinimum)
                    * borderPercentHorizontal;
            double maxx = scrollMaximum + (scrollMaximum - scrollMinimum)
                    * borderPercentHorizontal;
            // The cross axis is normalized to 0..1 with borderPercentVertical padding, so shapes
            // drawn in normalized 0..1 coordinates fill the bar.
            double miny = -borderPercentVertical;
            double maxy = 1.0 + borderPercentVertical;
            coords.setPhysScale(minx, miny, maxx, maxy);
        } else {
            double miny = scrollMinimum - (scrollMaximum - scrollMinimum)
                    * borderPercentHorizontal;
            double maxy = scrollMaximum + (scrollMaximum - scrollMinimum)
                    * borderPercentHorizontal;
            double minx = -borderPercentVertical;
            double maxx = 1.0 + borderPercentVertical;
            coords.setPhysScale(minx, miny, maxx, maxy);
        }

        // When the position is set externally, posRect is kept as supplied instead of being
        // recomputed from the size settings.
        if (!externalPos)
            initScrollPos();

        // The frame is reapplied even when initScrollPos was skipped, so an externally set posRect
        // takes effect.
        coords.setGraphBorderFrame(posRect);

        if (scrollOrientation == 0) {
            defineBar(scrollMinimum, 0, scrollMaximum, 1.0, chartObjAttributes);
        } else {
            defineBar(0, scrollMinimum, 1.0, scrollMaximum, chartObjAttributes);
        }

    }

    /**
     * Internal method to construct the scrollbar
     *
     * @param g2
     */
    public void initScrollTouchArea(Canvas g2) {
        // This overload rebuilds everything on each draw, which calls defineBar twice; the track
        // bar parts are created only when the flag is set.
        initScrollTouchArea();

        if (scrollOrientation == 0) {
            defineBar(scrollMinimum, 0, scrollMaximum, 1.0, chartObjAttributes);
        } else {
            defineBar(0, scrollMinimum, 1.0, scrollMaximum, chartObjAttributes);
        }

        if (trackBarFlag)
            drawTrackBarStuff();

    }

    /**
     * Internal implementation method
     */
    public int errorCheck(int nerror) {
        // A zero-width range would make the physical scale degenerate; it is widened by 100 on the
        // side away from zero, e.g. min = max = 0 gives 0..100, and min = max = 5 gives 5..105.
        if (scrollMinimum == scrollMaximum) {
            if (scrollMinimum == 0) {
                scrollMaximum = scrollMinimum + 100.0;
            } else {
                // This branch is reached only when both bounds equal a nonzero value, so the inner
                // zero test never holds and the maximum is always raised.
                if (scrollMaximum == 0)
                    scrollMinimum = scrollMaximum + 100.0;
                else
                    scrollMaximum = scrollMinimum + 100.0;
            }
        }

        return super.errorCheck(nerror);
    }

    /**
     * Internal implementation method
     */
    public void copy(ScrollTouchArea source) {
        if (source != null) {
            super.copy(source);
            scrollOrientation = source.scrollOrientation;
            scrollMinimum = source.scrollMinimum;
            scrollMaximum = source.scrollMaximum;
            scrollLargeChange = source.scrollLargeChange;
            scrollSmallChange = source.scrollSmallChange;
            scrollPage = source.scrollPage;
            visible = source.visible;
            barStartNormal = source.barStartNormal;
            barWidthNormal = source.barWidthNormal;
            barHeightNormal = source.barHeightNormal;
            barHeightDev = source.barHeightDev;
            thumbWidth = source.thumbWidth;
            thumbHeight = source.thumbHeight;

            // The template is cloned instead of shared, so later edits to the source's template do
            // not affect this copy.
            if (scrollLabelTemplate != null)
                scrollLabelTemplate = (NumericLabel) source.scrollLabelTemplate
                        .clone();

            drawScrollLabels = source.drawScrollLabels;
            edgeOffsetNormal = source.edgeOffsetNormal;
            sizeMode = source.sizeMode;
            trackBarFlag = source.trackBarFlag;
            thumbHeight = source.thumbHeight;
            borderPercentHorizontal = source.borderPercentHorizontal;
            borderPercentVertical = source.borderPercentVertical;
            minAxisIntercept = source.minAxisIntercept;
            maxAxisIntercept = source.maxAxisIntercept;
            minorTickSpacing = source.minorTickSpacing; // minor ticks inc
            majorTickSpacing = source.majorTickSpacing; // major ticks inc

            paintTicks = source.paintTicks;
            paintLabels = source.paintLabels;
        }

    }

    /**
     * Clone operation
     *
     * @return a clone of the ScrollTouchArea
     */
    public Object clone() {
        // A clone gets no component and registers no touch listener; the scroll value and the
        // listeners are not copied.
        ScrollTouchArea result = new ScrollTouchArea();
        result.copy(this);
        return result;
    }

    /**
     * A method to re-initilialize the scrollbar
     *
     * @param component   is the parent with which the scrollbar is associated, e.g.
     *                    the ChartView
     * @param orientation defines the orientation of the scrollbar,
     *                    0 for horizontal, any other value for vertical
     * @param scrollMin   defines the minimum scroll value
     * @param scrollMax   defines the maximum scroll value
     */
    public void initScrollTouchArea(ChartView component, int orientation, double scrollMin,
                                    double scrollMax) {
        chartObjComponent = component;
        scrollOrientation = orientation;
        scrollMinimum = scrollMin;
        scrollMaximum = scrollMax;
        scrollLargeChange = (scrollMax - scrollMin) / 10.0;
        scrollPage = scrollLargeChange;
        initDefaults();
        if (chartObjComponent != null)
            chartObjComponent.addTouchEventListener(this);
    }

    /**
     * This method is responsible for raising a scroll bar
     * position change event and for notifying all scroll event listeners that
     * will recieve the scroll position change event
     *
     * @param obj   reference to a ScrollTouchArea
     * @param event touch event containing the scroll position change
     * @param pos   the new scroll position
     */
    protected void onScrollTouchAreaEvent(ScrollTouchArea obj, MotionEvent event, double pos) {
        ScrollTouchAreaEventArgs eargs = new ScrollTouchAreaEventArgs(obj, event, pos);
        ScrollTouchAreaEventListener listener;

        // Null entries are skipped; the list is iterated by index at the time of the event.
        for (int i = 0; i < scrollTouchAreaEventListeners.size(); i++) {
            listener = scrollTouchAreaEventListeners.get(i);
            if (listener != null)
                listener.ScrollTouchEvent(eargs);
        }
    }

    @Override
    public void touchPressed(MotionEvent touchevent) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());

        // The inner enable test and the second flag assignment repeat the outer conditions and
        // change nothing.
        if (touchListenerEnable) {
            NearestPointData np = new NearestPointData();
            // touchAreaShape is null until defineBar has run at least once during drawing, so
            // touches before the first draw never start a scroll.
            if (touchAreaShape != null && touchAreaShape.checkIntersection(touchpos, np)) {
                scrollOpActive = true;

                if (touchListenerEnable) {
                    startTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
                    endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
                    scrollOpActive = true;
                }

            }
        }
    }

    /**
     * registers a scroll bar information change callback method with the scrollbar
     *
     * @param listener reference to the caller
     */
    public void setScrollTouchEventListener(ScrollTouchAreaEventListener listener) {
        addScrollTouchAreaEventListener(listener);
    }

    @Override
    public void touchDragged(MotionEvent touchevent) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());

        if (scrollOpActive) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());

        }
    }

    @Override
    public void touchReleased(MotionEvent touchevent) {
        ChartPoint2D touchpos = new ChartPoint2D();
        touchpos.setLocation(touchevent.getX(), touchevent.getY());

        // Only a press that landed inside touchAreaShape starts a scroll, so releases that began
        // elsewhere are ignored; the flag is cleared afterwards in every case.
        if (scrollOpActive) {
            endTouchLocation.setLocation(touchpos.getX(), touchpos.getY());
            processScrollCoords(touchpos);

            // Listeners receive the clamped value, after processScrollCoords has rebuilt the
            // shapes.
            onScrollTouchAreaEvent(this, touchevent, scrollPos);

            // chartObjComponent is dereferenced without a null check here, so a scroll can only
            // complete when the area was built with a component.
            chartObjComponent.updateDraw();
        }

        scrollOpActive = false;
    }

    @Override
    public void touchClicked(MotionEvent event) {

    }

    @Override
    public void touchMoved(MotionEvent event) {

    }

    private void processScrollCoords(ChartPoint2D pos) {

        ChartPoint2D newtestpoint = chartObjComponent.convertFromTransformMatrix(pos);
        ChartPoint2D physcoords = chartObjScale.convertCoord(1,
                newtestpoint, 0);

        // The touch point is first mapped back through the view's transform and then from device
        // to physical coordinates, so the scroll value is read directly off the physical axis set
        // up in initScrollTouchArea; horizontal bars use x, vertical bars use y.
        scrollPos = scrollOrientation == 0 ?
                physcoords.x : physcoords.y;
        // Both branches clamp to the range whichever bound is larger, so an inverted range
        // (minimum above maximum) still clamps correctly, e.g. min 100, max 0 and a touch at 120
        // gives 100.
        if (scrollMaximum > scrollMinimum)
            scrollPos = ChartSupport.clampReal(scrollPos, scrollMinimum,
                    scrollMaximum);
        else
            scrollPos = ChartSupport.clampReal(scrollPos, scrollMaximum,
                    scrollMinimum);

        // Rebuilds the scale, frame and shapes so the thumb and labels are redrawn at the clamped
        // scroll value.
        initScrollTouchArea();

    }

    /**
     * Internal implementation method
     *
     * @param startx   Bar definition
     * @param starty   Bar definition
     * @param stopx    Bar definition
     * @param stopy    Bar definition
     * @param attrib1  Bar definition
     */
    public void defineBar(double startx, double starty, double stopx, double stopy,
                          ChartAttribute attrib1) {

        ChartRectangle2D barrect = new ChartRectangle2D();

        // The bar spans the full normalized 0..1 square of the graph frame set in
        // initScrollTouchArea.
        barrect.setFrameFromDiagonal(0.0, 0, 1.0, 1.0);
        GPath barpath = new GPath();
        barpath.addRectangle(barrect.getRectF());
        barShape = new ChartShape(chartObjScale, barpath,
                4, 0, 0, 4, 0);
        barShape.setChartObjAttributes(attrib1);
        barShape.setChartObjClipping(1);
        barShape.setChartObjComponent(chartObjComponent);

        // touch area definition

        if (scrollOrientation == 0) {
            // The expanded horizontal touch area reaches further below the bar (to -1.0), so
            // touches just under a thin bar still start a scroll.
            if (expandTouchArea)
                barrect.setFrameFromDiagonal(-0.1, -1.0, 1.1, 1.1);
            else
                barrect.setFrameFromDiagonal(0.0, 0.0, 1.0, 1.0);

        } else {
            if (expandTouchArea)
                barrect.setFrameFromDiagonal(-0.1, -0.1, 1.1, 1.1);
            else
                barrect.setFrameFromDiagonal(0.0, 0.0, 1.0, 1.0);
        }

        GPath barpath1 = new GPath();
        barpath1.addRectangle(barrect.getRectF());
        touchAreaShape = new ChartShape(chartObjScale, barpath1,
                4, 0, 0, 4, 0);
        // The touch area is drawn with an empty color, so it only catches touches and stays
        // invisible.
        ChartAttribute attribx = new ChartAttribute(ChartColor.EmptyColor);
        touchAreaShape.setChartObjAttributes(attribx);
        touchAreaShape.setChartObjClipping(1);
        touchAreaShape.setChartObjComponent(chartObjComponent);

        // thumb position indicator definition

        if (trackBarFlag)
            thumbHeight = 0.4;

        if (scrollOrientation == 0) {
            ChartPoint2D p = new ChartPoint2D(
                    scrollPos, scrollPos);
            // The scroll value is mapped to normalized coordinates, so w.x (or w.y) is the thumb's
            // position within the 0..1 bar.
            ChartPoint2D w = chartObjScale.convertCoord(4,
                    p, 1);
            GPath barpath11 = new GPath();
            if (trackBarFlag == false) {
                // Centers a thumb taller than the bar on it; with thumbHeight 1.1 the thumb starts
                // 0.05 below the bar and ends 0.05 above it.
                barrect.setFrame(w.x, starty - (thumbHeight - 1.0) / 2, thumbWidth,
                        thumbHeight);
                barpath11.addRectangle(barrect.getRectF());
            } else {
                double thumbx = w.x;
                // The pointed thumb is a five point path: vertical sides up to 80% of its height,
                // then a point at the center top.
                double thumby = 0.5 - thumbHeight / 2.0;
                barpath11.addPoint((float)thumbx, (float)thumby, GPath.pointTypeEnum.MOVETO);
                barpath11.addPoint((float)thumbx, (float)(thumbHeight * 0.8 + thumby), GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)(thumbWidth / 2.0 + thumbx), (float)(thumbHeight
                        + thumby), GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)(thumbWidth + thumbx), (float)(0.8 * thumbHeight + thumby),
                        GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)(thumbWidth + thumbx), (float)thumby,
                        GPath.pointTypeEnum.LINETO);
                barpath11.closeFigure();
            }

            barShape1 = new ChartShape(chartObjScale, barpath11,
                    4, 0, 0, 4, 0);
            barShape1.setChartObjAttributes(thumbAttributes);
            barShape1.setChartObjClipping(1);
            barShape1.setChartObjComponent(chartObjComponent);

            scrollLabelTemplate.setChartObjComponent(chartObjComponent);
            scrollLabelTemplate.setChartObjScale(chartObjScale);

            // setup scroll labels

            scrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            scrollPosLabel.setNumericValue(scrollPos);
            scrollPosLabel.setLocation(w.x + thumbWidth, starty + 0.5,
                    4);
            scrollPosLabel.setTextNudge(3, 0);
            scrollPosLabel.setXJust(0);
            scrollPosLabel.setYJust(1);
            // Past the midpoint the value label moves to the left of the thumb and is
            // right-justified, so it stays inside the window.
            if (w.x > 0.5) {
                scrollPosLabel.setLocation(w.x, starty + 0.5,
                        4);
                scrollPosLabel.setTextNudge(-3, 0);
                scrollPosLabel.setXJust(2);
            }

            minScrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            minScrollPosLabel.setNumericValue(scrollMinimum);
            minScrollPosLabel.setLocation(0, starty + 0.5, 4);
            minScrollPosLabel.setTextNudge(-3, 0);
            minScrollPosLabel.setXJust(2);
            minScrollPosLabel.setYJust(1);

            maxScrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            maxScrollPosLabel.setNumericValue(scrollMaximum);
            maxScrollPosLabel.setLocation(1, starty + 0.5, 4);
            maxScrollPosLabel.setXJust(0);
            maxScrollPosLabel.setYJust(1);
            maxScrollPosLabel.setTextNudge(3, 0);
        } else {
            ChartPoint2D p = new ChartPoint2D(
                    scrollPos, scrollPos);
            ChartPoint2D w = chartObjScale.convertCoord(4,
                    p, 1);
            GPath barpath11 = new GPath();
            if (trackBarFlag == false) {
                barrect.setFrame(startx - (thumbHeight - 1.0) / 2, w.y, thumbHeight,
                        thumbWidth);
                barpath11.addRectangle(barrect.getRectF());
            } else {
                // The vertical track bar thumb starts 0.1 into the bar and points to the right,
                // mirroring the horizontal shape.
                double thumbx = startx + 0.1;
                double thumby = w.y - thumbWidth / 2.0;
                barpath11.addPoint((float)thumbx, (float)thumby, GPath.pointTypeEnum.MOVETO);
                barpath11.addPoint((float)(thumbHeight * 0.8 + thumbx), (float)thumby,
                        GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)(thumbHeight + thumbx), (float)(thumbWidth / 2.0
                        + thumby), GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)(thumbHeight * 0.8 + thumbx), (float)(thumbWidth
                        + thumby), GPath.pointTypeEnum.LINETO);
                barpath11.addPoint((float)thumbx, (float)(thumbWidth + thumby),
                        GPath.pointTypeEnum.LINETO);
                barpath11.closeFigure();
            }

            barShape1 = new ChartShape(chartObjScale, barpath11,
                    4, 0, 0, 4, 0);
            barShape1.setChartObjAttributes(thumbAttributes);
            barShape1.setChartObjClipping(1);
            barShape1.setChartObjComponent(chartObjComponent);

            scrollLabelTemplate.setChartObjComponent(chartObjComponent);
            scrollLabelTemplate.setChartObjScale(chartObjScale);

            // setup scroll labels

            scrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            scrollPosLabel.setNumericValue(scrollPos);
            scrollPosLabel.setLocation(startx + 1.0, w.y,
                    4);
            scrollPosLabel.setTextNudge(0, -3);
            scrollPosLabel.setXJust(2);
            scrollPosLabel.setYJust(0);
            // Near the bottom the label moves above the thumb so it is not drawn below the bar.
            if (w.y < 0.5) {
                scrollPosLabel.setLocation(startx + 1.0, w.y
                                + thumbWidth, 4);
                scrollPosLabel.setTextNudge(0, 3);
                scrollPosLabel.setYJust(2);
            }

            minScrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            // In the vertical bar the label at y = 0 shows scrollMaximum and the label at y = 1
            // shows scrollMinimum, so despite their names these two labels have their values
            // swapped.
            minScrollPosLabel.setNumericValue(scrollMaximum);
            minScrollPosLabel
                    .setLocation(startx + 1.0, 0, 4);
            minScrollPosLabel.setTextNudge(-1, -3);
            minScrollPosLabel.setXJust(2);
            minScrollPosLabel.setYJust(0);

            maxScrollPosLabel = (NumericLabel) scrollLabelTemplate.clone();
            maxScrollPosLabel.setNumericValue(scrollMinimum);
            maxScrollPosLabel.setLocation(startx + 1.0, 1, 4);
            maxScrollPosLabel.setXJust(2);
            maxScrollPosLabel.setYJust(2);
            maxScrollPosLabel.setTextNudge(-1, 3);
        }

    }

    void drawTrackBarStuff() {
        ChartAttribute attrib1 = new ChartAttribute(ChartColor.BLACK, 1,
                0, ChartColor.BLACK);

        ChartRectangle2D barrect = new ChartRectangle2D();
        GPath barpath = new GPath();

        // This overwrites the thumb height set by the user whenever the track bar is built.
        thumbHeight = 0.4;

        if (scrollOrientation == 0) {
            // The track itself is a thin band across the middle of the bar, from 0.45 to 0.55
            // normalized.
            barrect.setFrameFromDiagonal(0.08, 0.45, 0.92, 0.55);
            barpath.addRectangle(barrect.getRectF());

            //   setup horizontal min axis
            trackBarMinAxis.setAxisType(0);
            trackBarMinAxis.setChartObjScale(getChartObjScale());
            if (autoCalcTickMarks) {
                trackBarMinAxis.calcAutoAxis();
                // The automatic spacing replaces the stored tick spacings, so user values only
                // apply when autoCalcTickMarks is false.
                minorTickSpacing = trackBarMinAxis.getAxisTickSpace();
                majorTickSpacing = minorTickSpacing
                        * trackBarMinAxis.getAxisMinorTicksPerMajor();
            }
            minAxisIntercept = 0.3;
            trackBarMinAxis.setAxisMin(scrollMinimum);
            trackBarMinAxis.setAxisMax(scrollMaximum);
            trackBarMinAxis.setAxisIntercept(minAxisIntercept);
            trackBarMinAxis.setAxisMajorTickLength(3);
            trackBarMinAxis.setAxisMinorTickLength(3);

            trackBarMinAxis.setAxisTickSpace(minorTickSpacing);
            // The number of minor ticks per major is truncated to an int, e.g. 50 / 15 gives 3; a
            // minor spacing of zero gives a division by zero for a double.
            int minortickspermajor = (int) (majorTickSpacing / minorTickSpacing);
            trackBarMinAxis.setAxisMinorTicksPerMajor(minortickspermajor);
            // Enable code 2 is used when ticks are hidden.
            if (!paintTicks)
                trackBarMinAxis.setChartObjEnable(2);

            trackBarAxisLabels.setBaseAxis(trackBarMinAxis);
            trackBarAxisLabels.calcAutoAxisLabels();
            if (!paintLabels)
                trackBarAxisLabels.setChartObjEnable(0);

            // setup horizontal max axis
            trackBarMaxAxis.setAxisType(0);
            trackBarMaxAxis.setChartObjScale(getChartObjScale());
            if (autoCalcTickMarks) {
                trackBarMaxAxis.calcAutoAxis();
                minorTickSpacing = trackBarMaxAxis.getAxisTickSpace();
                majorTickSpacing = minorTickSpacing
                        * trackBarMaxAxis.getAxisMinorTicksPerMajor();
            }
            trackBarMaxAxis.setAxisMin(scrollMinimum);
            trackBarMaxAxis.setAxisMax(scrollMaximum);
            trackBarMaxAxis.setAxisIntercept(maxAxisIntercept);
            trackBarMaxAxis.setAxisTickDir(2);

            trackBarMaxAxis.setAxisMajorTickLength(3);
            trackBarMaxAxis.setAxisMinorTickLength(3);

            trackBarMaxAxis.setAxisTickSpace(minorTickSpacing);
            // Reuses the ratio taken from the min axis, not the one recomputed for this axis.
            trackBarMaxAxis.setAxisMinorTicksPerMajor(minortickspermajor);
            trackBarMaxAxis.setChartObjEnable(0);
        } else {
            barrect.setFrameFromDiagonal(0.25, 0.08, 0.35, 0.92);
            barpath.addRectangle(barrect.getRectF());

            // setup vertical min axis
            trackBarMinAxis.setAxisType(1);
            trackBarMinAxis.setChartObjScale(getChartObjScale());
            if (autoCalcTickMarks) {
                trackBarMinAxis.calcAutoAxis();
                minorTickSpacing = trackBarMinAxis.getAxisTickSpace();
                majorTickSpacing = minorTickSpacing
                        * trackBarMinAxis.getAxisMinorTicksPerMajor();
            }
            trackBarMinAxis.setAxisMin(scrollMinimum);
            trackBarMinAxis.setAxisMax(scrollMaximum);
            trackBarMinAxis.setAxisIntercept(minAxisIntercept);
            trackBarMinAxis.setAxisMajorTickLength(3);
            trackBarMinAxis.setAxisMinorTickLength(3);

            trackBarMinAxis.setAxisTickSpace(minorTickSpacing);
            int minortickspermajor = (int) (majorTickSpacing / minorTickSpacing);
            trackBarMinAxis.setAxisMinorTicksPerMajor(minortickspermajor);
            if (!paintTicks)
                trackBarMinAxis.setChartObjEnable(2);
            // This unconditionally disables the vertical min axis after the paintTicks check, so
            // only the max axis draws ticks in vertical mode.
            trackBarMinAxis.setChartObjEnable(0);

            // setup vertical max axis
            trackBarMaxAxis.setAxisType(1);
            trackBarMaxAxis.setChartObjScale(getChartObjScale());
            if (autoCalcTickMarks) {
                trackBarMaxAxis.calcAutoAxis();
                minorTickSpacing = trackBarMaxAxis.getAxisTickSpace();
                majorTickSpacing = minorTickSpacing
                        * trackBarMaxAxis.getAxisMinorTicksPerMajor();
            }
            maxAxisIntercept = 0.5;
            trackBarMaxAxis.setAxisMin(scrollMinimum);
            trackBarMaxAxis.setAxisMax(scrollMaximum);
            trackBarMaxAxis.setAxisIntercept(maxAxisIntercept);
            trackBarMaxAxis.setAxisTickDir(2);
            trackBarMaxAxis.setAxisMajorTickLength(3);
            trackBarMaxAxis.setAxisMinorTickLength(3);

            trackBarMaxAxis.setAxisTickSpace(minorTickSpacing);
            trackBarMaxAxis.setAxisMinorTicksPerMajor(minortickspermajor);
            if (!paintTicks)
                trackBarMaxAxis.setChartObjEnable(2);

            trackBarAxisLabels.setBaseAxis(trackBarMaxAxis);
            trackBarAxisLabels.calcAutoAxisLabels();
            if (!paintLabels)
                trackBarAxisLabels.setChartObjEnable(0);

        }

        trackBarShape = new ChartShape(chartObjScale, barpath,
                4, 0, 0, 4, 0);
        trackBarShape.setChartObjAttributes(attrib1);
        trackBarShape.setChartObjClipping(1);
        trackBarShape.setChartObjComponent(chartObjComponent);
    }

    /**
     * Internal draw method
     *
     * @param g2
     */
    public void draw(Canvas g2) {
        // errorCheck runs before every draw, so an empty range is widened here before the scale is
        // built.
        if (errorCheck(0) == 0 && visible
                && getChartObjEnable() == 1) {

            initScrollTouchArea(g2);
            if (barShape != null)
                barShape.draw(g2);
            if (touchAreaShape != null)
                touchAreaShape.draw(g2);
            if (trackBarFlag) {
                // The track bar parts are drawn between the bar and the thumb so the thumb stays
                // on top.
                trackBarShape.draw(g2);
                trackBarMinAxis.draw(g2);
                trackBarMaxAxis.draw(g2);
                trackBarAxisLabels.draw(g2);
            }
            if (barShape1 != null)
                barShape1.draw(g2);

            if (drawScrollLabels) {
                if (scrollPosLabel != null)
                    scrollPosLabel.draw(g2);
                if (minScrollPosLabel != null)
                    minScrollPosLabel.draw(g2);
                if (maxScrollPosLabel != null)
                    maxScrollPosLabel.draw(g2);
            }

        }
    }

    /**
     * Rectangle bounding this scroll area
     *
     * @return ChartRectangle2D
     */
    public ChartRectangle2D getBounds() {
        ChartRectangle2D result;
        result = chartObjScale.convertRect(
                0, posRect, 3);
        return result;
    }

    /**
     * Method to determine if the scroll bar area contains the input location coordinates.
     *
     * @param testpoint the location to test
     * @param np        receives the nearest point data
     * @return true if the scroll bar area contains the test point
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        // barShape is null until the first draw, so this must not be called earlier.
        return barShape.defaultcheckIntersection(testpoint, np);
    }

    /**
     * The extent argument is ignored, and no clamping or redraw is done.
     */
    public void setValues(double newvalue, double extent, double start, double stop) {
        scrollPos = newvalue;
        scrollMinimum = start;
        scrollMaximum = stop;
    }

    public void setValues(int newvalue, int extent, int start, int stop) {
        scrollPos = newvalue;
        scrollMinimum = start;
        scrollMaximum = stop;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setValue(double value) {
        scrollPos = value;
    }

    public double getValue() {
        return scrollPos;
    }

    public void setOrientation(int value) {
        scrollOrientation = value;
    }

    public int getOrientation() {
        return scrollOrientation;
    }

    public void setMinimum(double value) {
        scrollMinimum = value;
    }

    public double getMinimum() {
        return scrollMinimum;
    }

    public void setMaximum(double value) {
        scrollMaximum = value;
    }

    public double getMaximum() {
        return scrollMaximum;
    }

    /**
     * Page and large change share one value; setting either sets both.
     */
    public void setScrollPage(double value) {
        scrollLargeChange = value;
        scrollPage = value;
    }

    public double getScrollPage() {
        return scrollPage;
    }

    public void setScrollLargeChange(double value) {
        scrollLargeChange = value;
        scrollPage = value;
    }

    /**
     * Returns scrollPage, which always equals scrollLargeChange because every setter assigns both.
     */
    public double getScrollLargeChange() {
        return scrollPage;
    }

    public void setScrollSmallChange(double value) {
        scrollSmallChange = value;
    }

    public double getScrollSmallChange() {
        return scrollSmallChange;
    }

    public void setBarStartNormal(double value) {
        barStartNormal = value;
    }

    public double getBarStartNormal() {
        return barStartNormal;
    }

    public void setBarWidthNormal(double value) {
        barWidthNormal = value;
    }

    public double getBarWidthNormal() {
        return barWidthNormal;
    }

    public void setBarHeightNormal(double value) {
        barHeightNormal = value;
    }

    public double getBarHeightNormal() {
        return barHeightNormal;
    }

    public void setScrollLabelTemplate(NumericLabel template) {
        // The check is on the current template, not the argument; a null argument throws when
        // cloned.
        if (scrollLabelTemplate != null)
            scrollLabelTemplate = (NumericLabel) template.clone();
    }

    public NumericLabel getScrollLabelTemplate() {
        return scrollLabelTemplate;
    }

    public void setThumbAttributes(ChartAttribute attr) {
        thumbAttributes.copy(attr);
    }

    /**
     * This override returns the thumb attributes, not the bar attributes held in
     * chartObjAttributes.
     */
    public ChartAttribute getChartObjAttributes() {
        return thumbAttributes;
    }

    public int getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(int value) {
        sizeMode = value;
    }

    public boolean getInverted() {
        // The range counts as inverted when the minimum is above the maximum; clamping and scaling
        // handle both directions.
        return scrollMinimum > scrollMaximum;
    }

    public Vector<ScrollTouchAreaEventListener> getScrollTouchAreaEventListeners() {
        return scrollTouchAreaEventListeners;
    }

    public void addScrollTouchAreaEventListener(ScrollTouchAreaEventListener listener) {

        // Duplicates are refused, so a listener is notified at most once per event.
        if (!scrollTouchAreaEventListeners.contains(listener))
            scrollTouchAreaEventListeners.add(listener);
    }

    public void removeScrollTouchAreaEventListener(ScrollTouchAreaEventListener listener) {
        if (scrollTouchAreaEventListeners.contains(listener))
            scrollTouchAreaEventListeners.remove(listener);
    }

    public void resetScrollTouchAreaEventListeners() {

        scrollTouchAreaEventListeners.clear();
    }

    public void setBarHeightDev(double value) {
        barHeightDev = value;
    }

    public double getBarHeightDev() {
        return barHeightDev;
    }

    public void setThumbWidth(double value) {
        thumbWidth = value;
    }

    public double getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbHeight(double value) {
        thumbHeight = value;
    }

    public double getThumbHeight() {
        return thumbHeight;
    }

    /**
     * Turning the track bar on also hides the scroll labels and enables the ticks; turning it off
     * restores neither.
     */
    public void setTrackbarFlag(boolean value) {
        trackBarFlag = value;
        if (trackBarFlag) {
            drawScrollLabels = false;
            paintTicks = true;
            paintLabels = false;
            trackBarMinAxis.calcAutoAxis();
            trackBarMaxAxis.calcAutoAxis();
        }
    }

    public boolean getTrackbarFlag() {
        return trackBarFlag;
    }

    public void setDrawScrollLabels(boolean value) {
        drawScrollLabels = value;
    }

    public boolean getDrawScrollLabels() {
        return drawScrollLabels;
    }

    public LinearAxis getTrackBarMinAxis() {
        return trackBarMinAxis;
    }

    public LinearAxis getTrackBarMaxAxis() {
        return trackBarMaxAxis;
    }

    public void setMinorTickSpacing(double value) {
        minorTickSpacing = value; // minor ticks inc,
    }

    public double getMinorTickSpacing() {
        return minorTickSpacing;
    }

    public void setMajorTickSpacing(double value) {
        majorTickSpacing = value; // major ticks inc,
    }

    public double getMajorTickSpacing() {
        return majorTickSpacing;
    }

    public void setPaintTicks(boolean value) {
        paintTicks = value;
    }

    public boolean getPaintTicks() {
        return paintTicks;
    }

    public void setPaintLabels(boolean value) {
        paintLabels = value;
    }

    public boolean getPaintLabels() {
        return paintLabels;
    }

    public void setAutoCalcTickMarks(boolean value) {
        autoCalcTickMarks = value;
    }

    public boolean getAutoCalcTickMarks() {
        return autoCalcTickMarks;
    }

}
