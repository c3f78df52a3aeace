package com.altavia.chart2dandroid;

/**
 * Maps a floating point world coordinate system onto the user viewport: the world scale
 * rectangle fills the whole viewport, with world y growing upward while device y grows
 * downward. WorkingCoordinates, and through it the physical coordinate systems, build on it.
 */
public class WorldCoordinates extends UserCoordinates {

    /** The world rectangle that spans the user viewport. */
    protected ChartRectangle2D worldScale = new ChartRectangle2D(0.0, 0.0, 1.0, 1.0);
    protected ChartPoint2D worldCurrentPos = new ChartPoint2D();
    /** Device units per world unit in x and y; y is negative because device y grows downward. */
    protected ChartPoint2D worldScaleFactor = new ChartPoint2D(1.0, -1.0);

    public WorldCoordinates() {
        super();
        initDefaults();
    }

    private void initDefaults() {
        chartObjType = 1181;
        calcWorldScaleFactor();
    }

    /** A world scale with no width or height is reported as error 30 and reset to 0..1. */
    public int errorCheck(int rerror) {
        int nerror = rerror;
        // The range is repaired as well as reported, and the factor is recomputed so that
        // conversions use the repaired range.
        if (nerror == 0 && (worldScale.getWidth() == 0.0 || worldScale.getHeight() == 0.0)) {
            nerror = 30;
            ChartSupport.fixCommonRangeError(worldScale, 0.0, 1.0);
            calcWorldScaleFactor();
        }
        return super.errorCheck(nerror);
    }

    public void copy(WorldCoordinates source) {
        if (source == null)
            return;
        super.copy(source);
        // The factor is not copied: it is recomputed from the copied world scale and the viewport.
        worldScale.setFrame(source.worldScale);
        worldCurrentPos.setLocation(source.worldCurrentPos);
        calcWorldScaleFactor();
    }

    public Object clone() {
        WorldCoordinates result = new WorldCoordinates();
        result.copy(this);
        return result;
    }

    private void calcWorldScaleFactor() {
        // For example, a viewport 400 wide and 200 high over a world of 0..10 by 0..5 gives
        // factors 40 and -40.
        worldScaleFactor.setLocation(userViewport.getWidth() / worldScale.getWidth(),
                -userViewport.getHeight() / worldScale.getHeight());
    }

    public void setWorldScale(ChartRectangle2D rect) {
        worldScale.setFrame(rect);
        calcWorldScaleFactor();
    }

    public void setWorldScale(double x1, double y1, double x2, double y2) {
        worldScale.setFrameFromDiagonal(x1, y1, x2, y2);
        calcWorldScaleFactor();
    }

    public ChartRectangle2D getWorldScale() {
        // Returns a copy; changes must go through setWorldScale so that the factor stays in step.
        return new ChartRectangle2D(worldScale);
    }

    public void setUserViewport(double x, double y, double w, double h) {
        super.setUserViewport(x, y, w, h);
        // Each viewport or world scale setter recomputes the factor, so the two never drift apart.
        calcWorldScaleFactor();
    }

    public void setUserViewport(ChartRectangle2D rect) {
        super.setUserViewport(rect);
        calcWorldScaleFactor();
    }

    public double worldToUserAbsX(double x) {
        return userViewport.getX() + (x - worldScale.getX()) * worldScaleFactor.getX();
    }

    public double worldToUserAbsY(double y) {
        // Measured from the world's top edge (y + height), so the top maps to the viewport's y.
        // With the example above, world y 5 gives 0 and world y 0 gives 200.
        return userViewport.getY() + (y - worldScale.getY() - worldScale.getHeight()) * worldScaleFactor.getY();
    }

    public double userToWorldAbsX(double x) {
        return worldScale.getX() + (x - userViewport.getX()) / worldScaleFactor.getX();
    }

    public double userToWorldAbsY(double y) {
        // The inverse of worldToUserAbsY: device y 200 gives world 0 in the same example.
        return worldScale.getY() + worldScale.getHeight() + (y - userViewport.getY()) / worldScaleFactor.getY();
    }

    public ChartPoint2D getWorldCurrentPos() {
        // Returns the stored point itself, not a copy.
        return worldCurrentPos;
    }
}
