package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;

/**
 * CLASS Background
 * Implements a solid color or gradient background for a plot or an area of a chart graph.
 */

public class Background extends GraphObj {
    /**
     * 1 fills the plot rectangle and any other value fills the whole graph rectangle; this also
     * picks z-order 10 or 9.
     */
    protected int backgroundType;
    // 0 = solid color, 1 = two-color gradient, 2 = supplied gradient, 4 = alternating bands
    protected int backgroundMode;
    protected LinearGradient backgroundGradient;
    protected ChartColor gradientStartColor;
    protected ChartColor gradientStopColor;
    protected int gradientDirection;
    protected double barWidth;
    protected boolean enableBorder;
    protected ChartAttribute borderAttributes;

    /**
     * Class constructor.
     */
    public Background() {
        backgroundType = 0;
        backgroundMode = 0;
        backgroundGradient = null;
        gradientStartColor = ChartColor.WHITE;
        gradientStopColor = ChartColor.WHITE;
        gradientDirection = 1;
        barWidth = 0.05;
        enableBorder = false;
        // A black border of width 1.0 is created here but only drawn when enableBorder is true.
        borderAttributes = new ChartAttribute(ChartColor.BLACK,
                1.0,
                0);
        initDefaults();
    }

    /** Constructor.  Fills the graph area with a solid color.
     * @param transform Coordinate system to associate with the background.
     * @param bgtype Region of graphics page to fill.
     * @param bgcolor ChartColor object representing the background color.
     */
    public Background(PhysicalCoordinates transform, int bgtype, ChartColor bgcolor) {
        backgroundType = 0;
        backgroundMode = 0;
        backgroundGradient = null;
        gradientStartColor = ChartColor.WHITE;
        gradientStopColor = ChartColor.WHITE;
        gradientDirection = 1;
        barWidth = 0.05;
        enableBorder = false;
        borderAttributes = new ChartAttribute(ChartColor.BLACK,
                1.0,
                0);
        initDefaults();
        setChartObjScale(transform);
        chartObjAttributes.setPrimaryColor(bgcolor);
        backgroundType = bgtype;
        setBackgroundZOrder(backgroundType);
        backgroundMode = 0;
    }

    /** Constructor.  Fills the graph area with a gradient.
     * @param transform Coordinate system to associate with the background.
     * @param bgtype Region of graphics page to fill.
     * @param startcolor Gradient start color.
     * @param stopcolor Gradient stop color.
     * @param dir Direction of the gradient.
     */
    public Background(PhysicalCoordinates transform, int bgtype,
                      ChartColor startcolor, ChartColor stopcolor, int dir) {
        backgroundType = 0;
        backgroundMode = 0;
        backgroundGradient = null;
        gradientStartColor = ChartColor.WHITE;
        gradientStopColor = ChartColor.WHITE;
        gradientDirection = 1;
        barWidth = 0.05;
        enableBorder = false;
        borderAttributes = new ChartAttribute(ChartColor.BLACK,
                1.0,
                0);
        initDefaults();
        // In mode 1, direction 0 gives a horizontal gradient and any other value gives a vertical
        // one.
        setChartObjScale(transform);
        backgroundType = bgtype;
        gradientStartColor = startcolor;
        gradientStopColor = stopcolor;
        gradientDirection = dir;
        setBackgroundZOrder(backgroundType);
        backgroundMode = 1;
    }

    /** Constructor.  Fills the graph area with a supplied gradient.
     * @param transform Coordinate system to associate with the background.
     * @param bgtype Region of graphics page to fill.
     * @param gp Gradient used to fill the background.
     */
    public Background(PhysicalCoordinates transform, int bgtype,
                      LinearGradient gp) {
        backgroundType = 0;
        backgroundMode = 0;
        backgroundGradient = null;
        gradientStartColor = ChartColor.WHITE;
        gradientStopColor = ChartColor.WHITE;
        gradientDirection = 1;
        barWidth = 0.05;
        enableBorder = false;
        borderAttributes = new ChartAttribute(ChartColor.BLACK,
                1.0,
                0);
        initDefaults();
        setChartObjScale(transform);
        backgroundGradient = gp;
        backgroundType = bgtype;
        setBackgroundZOrder(backgroundType);
        backgroundMode = 2;
    }

    /** Constructor.  Fills the graph area with alternating colors in a striped or banded pattern.
     * @param transform Coordinate system to associate with the background.
     * @param bgtype Region of graphics page to fill.
     * @param color1 Color for the first band.
     * @param color2 Color for the second band.
     * @param barwidth Width of each band.
     * @param dir Direction of the bands.
     */
    public Background(PhysicalCoordinates transform, int bgtype,
                      ChartColor color1,
                      ChartColor color2,
                      double barwidth,
                      int dir) {
        backgroundType = 0;
        backgroundMode = 0;
        backgroundGradient = null;
        gradientStartColor = ChartColor.WHITE;
        gradientStopColor = ChartColor.WHITE;
        gradientDirection = 1;
        barWidth = 0.05;
        enableBorder = false;
        borderAttributes = new ChartAttribute(ChartColor.BLACK,
                1.0,
                0);
        initDefaults();
        setChartObjScale(transform);
        backgroundType = bgtype;
        gradientStartColor = color1;
        gradientStopColor = color2;
        barWidth = barwidth;
        gradientDirection = dir;
        backgroundMode = 4;
        setBackgroundZOrder(backgroundType);
    }

    /**
     * Error checking for this class.
     * @param nerror Integer value representing the current error code.
     * @return Returns integer error code.
     */
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    /**
     * Copies the parameters from a source object of this type into this object.
     * @param source Reference to source object.
     */
    public void copy(Background source) {
        if (source != null) {
            super.copy(source);
            backgroundType = source.backgroundType;
            backgroundMode = source.backgroundMode;
            backgroundGradient = source.backgroundGradient;
            gradientStartColor = source.gradientStartColor;
            gradientStopColor = source.gradientStopColor;
            gradientDirection = source.gradientDirection;
            barWidth = source.barWidth;
            enableBorder = source.enableBorder;
            // The gradient, colors and border attributes are shared with the source rather than
            // copied.
            borderAttributes = source.borderAttributes;
        }
    }

    /**
     * Clones this object.
     *
     * @return    A copy of this object.
     */
    public Object clone() {
        Background result = new Background();
        result.copy(this);
        return (Object) result;
    }

    private void initDefaults() {
        chartObjClipping = 1;
        chartObjType = 500;
        zOrder = 10;
        setFillColor(ChartColor.WHITE);
    }

    /**
     * A plot-area background (type 1) gets z-order 10, one above the graph-area background at 9,
     * so the plot fill is layered above the whole-graph fill.
     */
    void setBackgroundZOrder(int bgtype) {
        if (bgtype == 1)
            zOrder = 10;
        else
            zOrder = 9;
    }

    /** Initialize this Background object attributes.
     * @param transform Chart transform for the Background.
     * @param bgtype Region of graphics page to fill.
     * @param bgcolor BackgroundColor for the solid color fill.
     */
    public void initBackground(PhysicalCoordinates transform,
                               int bgtype,
                               ChartColor bgcolor) {
        initDefaults();
        setChartObjScale(transform);
        chartObjAttributes.setPrimaryColor(bgcolor);
        backgroundType = bgtype;
        setBackgroundZOrder(backgroundType);
        backgroundMode = 0;
    }

    /**
     * Draws ceil(1/barWidth) bands, alternating brush1 and brush2 and starting with brush1. For
     * example, barWidth 0.05 gives 20 bands and 0.3 gives 4, where the last band extends past the
     * rectangle edge. barWidth must be greater than 0.
     */
    void AltBarDraw(Canvas g2,
                    ChartRectangle2D bgrect,
                    ChartColor brush1,
                    ChartColor brush2) {
        Paint pbrush;
        double startx = bgrect.getX();
        double starty = bgrect.getY();

        int count = (int) Math.ceil(1.0 / barWidth);
        ChartRectangle2D barrect = (ChartRectangle2D) bgrect.clone();
        ChartColor currentbrush;

        for (int i = 0; i < count; i++) {
            if (((i % 2) == 0))
                currentbrush = brush1;
            else
                currentbrush = brush2;

            // Direction 1 stacks horizontal bands from top to bottom; any other value places
            // vertical bands from left to right.
            if (gradientDirection == 1) {
                barrect.setFrame(startx, starty,
                        bgrect.getWidth(),
                        bgrect.getHeight() * barWidth);
                starty = starty + bgrect.getHeight() * barWidth;
            } else {
                barrect.setFrame(startx, starty,
                        bgrect.getWidth() * barWidth,
                        bgrect.getHeight());
                startx = startx + bgrect.getWidth() * barWidth;
            }
            pbrush = new Paint();
            pbrush.setColor(currentbrush.getColor());
            pbrush.setStyle(Paint.Style.FILL);
            g2.drawRect(barrect.getRectF(), pbrush);
        }
    }

    public void draw(Canvas g2) {
        Paint bgpaint = new Paint();
        ChartPoint2D p1 = new ChartPoint2D();
        ChartPoint2D p2 = new ChartPoint2D();

        chartObjScale.setContext(g2);
        chartObjScale.setClippingArea(chartObjClipping);

        ChartRectangle2D rect;

        if (backgroundType == 1)
            rect = chartObjScale.getPlotRect();
        else
            rect = chartObjScale.getGraphRect();

        // Modes 0 to 2 prepare the paint here; mode 4 draws its own bands later, and any other
        // mode fills with the default color of a new Paint.
        switch (backgroundMode) {
            case 0:
                bgpaint.setColor(chartObjAttributes.getPrimaryColor().getColor());
                break;
            case 1:

                if (gradientDirection == 0) {
                    p1.setLocation(rect.getX(), rect.getY());
                    p2.setLocation(rect.getX() + rect.getWidth(), rect.getY());
                } else {
                    p1.setLocation(rect.getX(), rect.getY());
                    p2.setLocation(rect.getX(), rect.getY() + rect.getHeight());
                }

                LinearGradient gp = new LinearGradient((float) p1.x,
                        (float) p1.y,
                        (float) p2.x,
                        (float) p2.y,
                        gradientStartColor.getColor(),
                        gradientStopColor.getColor(),
                        Shader.TileMode.CLAMP);
                bgpaint.setShader(gp);
                break;
            case 2:
                // Mode 2 with no gradient draws nothing at all, not even the border.
                if (backgroundGradient == null)
                    return;
                bgpaint.setShader(backgroundGradient);
                break;
        }

        // Disabling the object suppresses only the fill; the border is still drawn if enabled.
        if (getChartObjEnable() == 1) {
            if (backgroundMode == 4)
                AltBarDraw(g2, rect, gradientStartColor, gradientStopColor);
            else
                g2.drawRect(rect.getRectF(), bgpaint);
        }

        if (enableBorder) {
            double x = rect.getX();
            double y = rect.getY();
            double h = rect.getHeight();
            double w = rect.getWidth();

            // Insets by half the line width so the stroke stays inside the area. This changes the
            // rectangle returned by the scale, unless that method returns a copy.
            x = x + Math.max(0, (borderAttributes.getLineWidth() / 2));
            y = y + Math.max(0, (borderAttributes.getLineWidth() / 2));
            w = w - (borderAttributes.getLineWidth() + 1);
            h = h - (borderAttributes.getLineWidth() + 1);

            rect.setFrame(x, y, w, h);

            chartObjScale.setCurrentAttributes(borderAttributes);
            g2.drawRect(rect.getRectF(), borderAttributes.getStrokePaint());

        }
    }

    public void DrawBorder(Canvas g2) {
        chartObjScale.setClippingArea(chartObjClipping);
        ChartRectangle2D rect;

        if (backgroundType == 1)
            rect = chartObjScale.getPlotRect();
        else
            rect = chartObjScale.getGraphRect();

        double x = rect.getX();
        double y = rect.getY();
        double h = rect.getHeight();
        double w = rect.getWidth();

        // Unlike draw, the inset here is at least 1 unit even for thin lines.
        x = x + Math.max(1, (borderAttributes.getLineWidth() / 2));
        y = y + Math.max(1, (borderAttributes.getLineWidth() / 2));
        w = w - (borderAttributes.getLineWidth() + 1);
        h = h - (borderAttributes.getLineWidth() + 1);

        rect.setFrame(x, y, w, h);
        g2.drawRect(rect.getRectF(), borderAttributes.getStrokePaint());
    }

    /**
     * @return The background type.
     */
    public int getBackgroundType() {
        return backgroundType;
    }

    /**
     * @return The background mode.
     */
    public int getBackgroundMode() {
        return backgroundMode;
    }

    /**
     * @return The supplied gradient.
     */
    public LinearGradient getBackgroundGradient() {
        return backgroundGradient;
    }

    /**
     * @return Starting gradient color.
     */
    public ChartColor getGradientStartColor() {
        return gradientStartColor;
    }

    /**
     * @return Ending gradient color.
     */
    public ChartColor getGradientStopColor() {
        return gradientStopColor;
    }

    /**
     * @return The direction in which the gradient is applied.
     */
    public int getGradientDirection() {
        return gradientDirection;
    }

    /**
     * @param backgroundtype Background type.
     */
    public void setBackgroundType(int backgroundtype) {
        backgroundType = backgroundtype;
    }

    /**
     * @param gradient Gradient used to fill the background.
     */
    public void setBackgroundGradient(LinearGradient gradient) {
        backgroundGradient = gradient;
    }

    /**
     * @param color A ChartColor object to use for the starting gradient color.
     */
    public void setGradientStartColor(ChartColor color) {
        gradientStartColor = color;
    }

    /**
     * @param color A ChartColor object to use for the ending gradient color.
     */
    public void setGradientStopColor(ChartColor color) {
        gradientStopColor = color;
    }

    /**
     * @param gradientdir The direction in which the gradient is applied.
     */
    public void setGradientDirection(int gradientdir) {
        gradientDirection = gradientdir;
    }

    /**
     * Determines if the passed point falls within the bounding rectangle for this GraphObj.
     * @param testpoint The test point.
     * @param np NearestPointData object is filled in if the nearest graph object is found.
     * @return True if this object was close enough to the passed test point, false otherwise.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        boolean result = false;
        Rect testpointrect = new Rect((int) (testpoint.x), (int) (testpoint.y),
                (int) (testpoint.x + 1), (int) (testpoint.y + 1));
        ChartRectangle2D backgroundrect;
        if (backgroundType == 1)
            backgroundrect = chartObjScale.getPlotRect();
        else
            backgroundrect = chartObjScale.getGraphRect();

        // Hit testing uses only a 10 by 10 square at the top-left corner of the area, not the
        // whole background.
        Rect testrect = new Rect((int) backgroundrect.getX1(), (int) backgroundrect.getY1(),
                (int) (backgroundrect.getX1() + 10), (int) (backgroundrect.getY1() + 10));

        Region objectArea = new Region(testrect);

        if (objectArea.quickContains(testpointrect)) {

            result = true;
        }

        return result;
    }

    /**
     * @return The bar width of each band.
     */
    public double getBarWidth() {
        return barWidth;
    }

    /**
     * @param value The bar width for each band.
     */
    public void setBarWidth(double value) {
        barWidth = value;
    }

    /**
     * @return The color that will be used to fill the background.
     */
    public ChartColor getFillColor() {
        return chartObjAttributes.getPrimaryColor();
    }

    /**
     * @param value The color to use to fill the background.
     */
    public void setFillColor(ChartColor value) {
        // Sets both the fill and primary colors, because draw reads the primary color for a solid
        // fill.
        chartObjAttributes.setFillColor(value);
        chartObjAttributes.setPrimaryColor(value);
    }

    /**
     * @param value True if a border will be used around the background, false if not.
     */
    public void setEnableBorder(boolean value) {
        enableBorder = value;
    }

    /**
     * @return True if a border will be used around the background, false if not.
     */
    public boolean getEnableBorder() {
        return enableBorder;
    }

    /**
     * @param value The ChartAttribute to use to draw a border around the background.
     */
    public void setBorderAttributes(ChartAttribute value) {
        borderAttributes = value;
    }

    /**
     * @return The ChartAttribute that will be used to draw a border around the background.
     */
    public ChartAttribute getBorderAttributes() {
        return borderAttributes;
    }

}
