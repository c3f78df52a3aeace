/*
 * Arrow builds a closed arrow outline whose tip sits at the origin and points along +x, with the
 * head and then the shaft extending toward -x. Its four dimensions are each multiplied by both
 * scale factors whenever getArrowShape rebuilds the outline, so the scale set just before that
 * call is the one used. The single-value setters clamp their input to at least minArrowValue.
 */
package com.altavia.chart2dandroid;

/**
 * Arrow Class
 */
public class Arrow extends ChartObj {
    /**
     * Half widths are measured from the centerline, so the full shaft and head widths are twice
     * these values.
     */
    protected float arrowShaftHalfWidth = 1;
    private float arrowShaftLength = (float) 7;
    private float arrowHeadHalfWidth = (float) 2.25;
    private float arrowHeadLength = 3;
    private float arrowBaseScaleFactor = 1;
    private float arrowScaleFactor = 1;
    /**
     * Reused across calls; getArrowShape refills this one object each time rather than returning a
     * new one.
     */
    private GPath arrowShape = new GPath();
    private float minArrowValue = (float) (1.0e-6);

    public Arrow() {
        initDefaults();
    }

    public Arrow(
            double arrowShaftHalfWidth,
            double arrowShaftLength,
            double arrowHeadHalfWidth,
            double arrowHeadLength) {
        initDefaults();
        setArrow(arrowShaftHalfWidth, arrowShaftLength, arrowHeadHalfWidth, arrowHeadLength);
    }

    private void initDefaults() {
        chartObjType = 601;
    }

    /**
     * {@inheritDoc}
     */
    public int errorCheck(int error) {
        int etemp = 0;

        etemp = error;

        // No arrow-specific checks are made; the incoming code is handed to ChartObj unchanged.
        return super.errorCheck(etemp);
    }

    public void setArrow(
            double arrowShaftHalfWidth,
            double arrowShaftLength,
            double arrowHeadHalfWidth,
            double arrowHeadLength) {
        // Unlike the single-value setters, these values are stored without clamping to
        // minArrowValue.
        this.arrowShaftHalfWidth = (float) arrowShaftHalfWidth;
        this.arrowShaftLength = (float) arrowShaftLength;
        this.arrowHeadHalfWidth = (float) arrowHeadHalfWidth;
        this.arrowHeadLength = (float) arrowHeadLength;
    }

    /**
     * Creates a copy of an Arrow.
     */
    public Object clone() {
        Arrow newobj = new Arrow();
        newobj.copy(this);
        return newobj;
    }

    public void copy(Arrow src) {
        if (src != null) {
            super.copy(src);
            arrowShaftHalfWidth = src.arrowShaftHalfWidth;
            arrowShaftLength = src.arrowShaftLength;
            arrowHeadHalfWidth = src.arrowHeadHalfWidth;
            arrowHeadLength = src.arrowHeadLength;
            arrowBaseScaleFactor = src.arrowBaseScaleFactor;
            // arrowShape is not copied; it is rebuilt from these fields the next time
            // getArrowShape is called.
            arrowScaleFactor = src.arrowScaleFactor;
        }
    }

    private void defineArrowShape() {
        // Example with the defaults and scale 2: head length 6, head half width 4.5, shaft length
        // 14, shaft half width 2, for a tip-to-tail length of 20.
        float headlen = (arrowBaseScaleFactor * arrowScaleFactor * arrowHeadLength);
        float headwidth = (arrowBaseScaleFactor * arrowScaleFactor * arrowHeadHalfWidth);
        float shaftlen = (arrowBaseScaleFactor * arrowScaleFactor * arrowShaftLength);
        float shaftwidth = (arrowBaseScaleFactor * arrowScaleFactor * arrowShaftHalfWidth);

        // Create arrow shape.
        arrowShape.reset();
        arrowShape.moveTo(0.0f, 0.0f);
        // The outline goes from the tip to one barb, in to the shaft, back to the tail, across,
        // and mirrored to the tip. Defaults give (0,0), (-3,2.25), (-3,1), (-10,1), (-10,-1),
        // (-3,-1), (-3,-2.25), (0,0).
        arrowShape.lineTo(-headlen, headwidth);
        arrowShape.lineTo(-headlen, shaftwidth);
        arrowShape.lineTo(-(headlen + shaftlen), shaftwidth);
        arrowShape.lineTo(-(headlen + shaftlen), -shaftwidth);
        arrowShape.lineTo(-headlen, -shaftwidth);
        arrowShape.lineTo(-headlen, -headwidth);
        arrowShape.lineTo(0.0f, 0.0f);
    } // defineArrowShape

    public GPath getArrowShape() {
        defineArrowShape();
        return arrowShape;
    }

    public void setArrowShaftHalfWidth(double thewidth) {
        arrowShaftHalfWidth = (float) Math.max(minArrowValue, thewidth);
    }

    public double getArrowShaftHalfWidth() {
        return (arrowShaftHalfWidth);
    }

    public void setArrowShaftLength(double thelength) {
        arrowShaftLength = (float) Math.max(minArrowValue, thelength);
    }

    public double getArrowShaftLength() {
        return (arrowShaftLength);
    }

    public void setArrowHeadHalfWidth(double thewidth) {
        arrowHeadHalfWidth = (float) Math.max(minArrowValue, thewidth);
    }

    public double getArrowHeadHalfWidth() {
        return (arrowHeadHalfWidth);
    }

    public void setArrowHeadLength(double thelength) {
        arrowHeadLength = (float) Math.max(minArrowValue, thelength);
    }

    public double getArrowHeadLength() {
        return (arrowHeadLength);
    }

    /**
     * Set current arrow scale factor.
     */
    public void setArrowScaleFactor(double thelength) {
        // The lower bound keeps the outline from collapsing to a point when the factor is zero or
        // negative.
        arrowScaleFactor = (float) Math.max(minArrowValue, thelength);
    }

    /**
     * Get current arrow scale factor.
     */
    public double getArrowScaleFactor() {
        return (arrowScaleFactor);
    }
} // end of Arrow
