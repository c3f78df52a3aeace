/*
 * Stores a sequence of points, each tagged MOVETO, LINETO or NEWPATH, and converts them into an
 * android.graphics.Path for stroking or filling on a Canvas. The add methods only append entries
 * to the shared pathPoints vector. getAndroidPath later replays that vector in order, so the order
 * of add calls is the order of the drawn segments. offsetPath and scalePath change the stored
 * points in place, and getBounds measures them. Arcs, ellipses and pies become polylines made of
 * many sampled points, not true curves.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

// GPath is a container class to store points of a path polygon, polyline, etc.
// It is used directly for creating paths.

public class GPath {

    /**
     * NEWPATH entries add nothing to the Android path; getAndroidPath passes over them.
     */
    public enum pointTypeEnum {
        // <summary>specifies that the point is the start of a figure</summary>
        MOVETO,

        // <summary>specifies that the point is part of a figure</summary>
        LINETO,

        // <summary>specifies that the point is the start of a new figure</summary>
        NEWPATH
    }

    ;

    /**
     * One stored vertex: a mutable point plus the way the figure reaches it. Each constructor
     * copies the coordinates into a new PointF instead of keeping the caller's object.
     */
    class PathEntry {
        public PointF pathPoint;
        public pointTypeEnum pointType;

        public PathEntry() {
            pathPoint = new PointF();
            pointType = pointTypeEnum.LINETO;
        }

        public PathEntry(Point p, pointTypeEnum ptype) {
            pathPoint = new PointF(p.x, p.y);
            pointType = ptype;
        }

        public PathEntry(PointF p, pointTypeEnum ptype) {
            pathPoint = new PointF(p.x, p.y);
            pointType = ptype;
        }

        public PathEntry(int x, int y, pointTypeEnum ptype) {
            pathPoint = new PointF(x, y);
            pointType = ptype;
        }

        public PathEntry(float x, float y, pointTypeEnum ptype) {
            pathPoint = new PointF(x, y);
            pointType = ptype;
        }

    }

    /**
     * Makes a deep copy: the path is cleared first, then every entry is rebuilt with new points.
     * Later edits to either path therefore do not affect the other. numSegments is copied, but the
     * transformation matrix is not.
     */
    public void copy(GPath a) {
        reset();
        if (a.pathPoints != null) {
            for (int i = 0; i < a.pathPoints.size(); i++) {
                PathEntry aentry = a.pathPoints.get(i);
                PathEntry bentry = new PathEntry(aentry.pathPoint.x, aentry.pathPoint.y, aentry.pointType);
                pathPoints.add(bentry);
            }
        }
        numSegments = a.numSegments;
    }

    public Object clone() {
        GPath a = new GPath();
        a.copy(this);
        return a;
    }

    public void addPoint(float x, float y, pointTypeEnum pointtype) {
        PathEntry p = new PathEntry(x, y, pointtype);
        pathPoints.add(p);
    }

    public void moveTo(float x, float y) {
        PathEntry p = new PathEntry(x, y, pointTypeEnum.MOVETO);
        pathPoints.add(p);
    }

    public void lineTo(float x, float y) {
        PathEntry p = new PathEntry(x, y, pointTypeEnum.LINETO);
        pathPoints.add(p);
    }

    public void addPoint(PointF p, pointTypeEnum pointtype) {
        addPoint(p.x, p.y, pointtype);
    }

    /**
     * Only the very first entry of an empty path becomes MOVETO. Later calls add (x1,y1) as
     * LINETO, so consecutive addLine calls join into one connected polyline instead of separate
     * segments.
     */
    public void addLine(float x1, float y1, float x2, float y2) {
        PathEntry newentry1;
        PathEntry newentry2 = new PathEntry(x2, y2, pointTypeEnum.LINETO);

        if (pathPoints.size() == 0) {
            newentry1 = new PathEntry(x1, y1, pointTypeEnum.MOVETO);
        } else {
            newentry1 = new PathEntry(x1, y1, pointTypeEnum.LINETO);
        }

        pathPoints.add(newentry1);
        pathPoints.add(newentry2);

    }

    public void addLine(PointF p1, PointF p2) {
        addLine(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Traces the corners counter-clockwise in screen terms and ends back at the top-left corner.
     * The figure is therefore already closed, and closeFigure leaves it unchanged.
     */
    public void addRectangle(RectF rect) {
        PathEntry newentry0 = new PathEntry(rect.left, rect.top, pointTypeEnum.MOVETO);
        PathEntry newentry1 = new PathEntry(rect.left, rect.bottom, pointTypeEnum.LINETO);
        PathEntry newentry2 = new PathEntry(rect.right, rect.bottom, pointTypeEnum.LINETO);
        PathEntry newentry3 = new PathEntry(rect.right, rect.top, pointTypeEnum.LINETO);
        PathEntry newentry4 = new PathEntry(rect.left, rect.top, pointTypeEnum.LINETO);
        pathPoints.add(newentry0);
        pathPoints.add(newentry1);
        pathPoints.add(newentry2);
        pathPoints.add(newentry3);
        pathPoints.add(newentry4);

    }

    public void addRectangle(ChartRectangle2D rect) {
        addRectangle(rect.getRectF());
    }

    public void addEllipse(RectF rect) {
        addArc(rect, 0, 360);
    }

    /**
     * Starts a new subpath at pnts[0] and connects the remaining points in order. An empty array
     * adds nothing.
     */
    public void addLines(PointF[] pnts) {
        if (pnts.length == 0) {
            return;
        }
        PathEntry newentry1 = new PathEntry(pnts[0].x, pnts[0].y, pointTypeEnum.MOVETO);
        pathPoints.add(newentry1);
        for (int i = 1; i < pnts.length; i++) {
            PathEntry newentryi = new PathEntry(pnts[i].x, pnts[i].y, pointTypeEnum.LINETO);
            pathPoints.add(newentryi);
        }
    }

    /**
     * Builds the same entries as addLines and does not repeat the first point. The outline is only
     * closed by closeFigure, or by fillPath when it closes the Android path.
     */
    public void addPolygon(PointF[] pnts) {

        if (pnts.length == 0) {
            return;
        }
        PathEntry newentry1 = new PathEntry(pnts[0].x, pnts[0].y, pointTypeEnum.MOVETO);
        pathPoints.add(newentry1);
        for (int i = 1; i < pnts.length; i++) {
            PathEntry newentryi = new PathEntry(pnts[i].x, pnts[i].y, pointTypeEnum.LINETO);
            pathPoints.add(newentryi);
        }
    }

    /**
     * When connect is false, the first copied point starts a new subpath. When it is true, a line
     * is drawn from this path's current end to that point. Either way, if this path is still empty
     * its first entry is forced to MOVETO. The entry types of the source path are not kept: every
     * other point becomes LINETO.
     */
    public void addPath(GPath path, boolean connect) {
        PathEntry newentry;
        for (int i = 0; i < path.getPointCount(); i++) {
            PathEntry p = path.pathPoints.get(i);
            if (i == 0 && connect == false) {
                newentry = new PathEntry(p.pathPoint.x, p.pathPoint.y, pointTypeEnum.MOVETO);
            } else {
                newentry = new PathEntry(p.pathPoint.x, p.pathPoint.y, pointTypeEnum.LINETO);
            }
            if (pathPoints.size() == 0) {
                newentry.pointType = pointTypeEnum.MOVETO;
            }

            pathPoints.add(newentry);
        }

    }

    public void addPath(GPath path) {
        addPath(path, true);
    }

    public void reset() {
        pathPoints.clear();

    }

    /**
     * Samples the ellipse with (int)(1 + radiusy) equal angular steps, giving one more point than
     * steps. For example, radiusy = 10 gives 11 steps and 12 points. With sweepAngle = 90, each
     * step is 90/11 ≈ 8.18 degrees, converted to radians before the cos/sin evaluation. Taller
     * ellipses are therefore sampled more finely.
     */
    private PointF[] createArc(float xOffset, float yOffset, float radiusx, float radiusy, float startAngle, float sweepAngle, int lineWidth) {
        float rads, radincr, xo, yo;
        int pointsInArc = (int) (1.0f + radiusy);
        int i;
        PointF[] points = new PointF[pointsInArc + 1];

        rads = (float) ChartSupport.toRadians(startAngle);
        radincr = (float) ChartSupport.toRadians((sweepAngle) / pointsInArc);

        for (i = 0; i <= pointsInArc; i++) {
            xo = (xOffset + (float) Math.cos(rads) * radiusx);
            yo = (yOffset + (float) Math.sin(rads) * radiusy);
            points[i] = new PointF(xo, yo);
            rads += radincr;
        }

        return points;
    }

    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle) {
        boolean connect = false;
        // The sweep is truncated toward zero, so any sweep between -1 and 1 degree (for example
        // 0.5) adds no points at all.
        int roundedSweepAngle = (int) sweepAngle;
        if (roundedSweepAngle == 0) {
            return;
        }

        float centerx = x + width / 2.0f;
        float centery = y + height / 2.0f;
        float radiusx = width / 2.0f;
        float radiusy = height / 2.0f;

        PointF[] arcpoints = createArc(centerx, centery, radiusx, radiusy, startAngle, sweepAngle, 1);
        PathEntry newentry;
        int i;

        // connect is fixed to false in this overload, so the arc always begins a new subpath at
        // its first sampled point.
        for (i = 0; i < arcpoints.length; i++) {
            if (connect == false && i == 0) {
                newentry = new PathEntry(arcpoints[i].x, arcpoints[i].y, pointTypeEnum.MOVETO);
            } else {
                newentry = new PathEntry(arcpoints[i].x, arcpoints[i].y, pointTypeEnum.LINETO);
            }
            pathPoints.add(newentry);

        }

    }

    /**
     * Same sampling as the six-argument addArc. Here connect decides whether the first arc point
     * is a move or a line from the current end of the path.
     */
    public void addArc(float x, float y, float width, float height, float startAngle, float sweepAngle,
                       boolean connect) {
        int roundedSweepAngle = (int) sweepAngle;
        if (roundedSweepAngle == 0) {
            return;
        }

        float centerx = x + width / 2.0f;
        float centery = y + height / 2.0f;
        float radiusx = width / 2.0f;
        float radiusy = height / 2.0f;

        PointF[] arcpoints = createArc(centerx, centery, radiusx, radiusy, startAngle, sweepAngle, 1);
        PathEntry newentry;
        int i;

        for (i = 0; i < arcpoints.length; i++) {
            if (connect == false && i == 0) {
                newentry = new PathEntry(arcpoints[i].x, arcpoints[i].y, pointTypeEnum.MOVETO);
            } else {
                newentry = new PathEntry(arcpoints[i].x, arcpoints[i].y, pointTypeEnum.LINETO);
            }
            pathPoints.add(newentry);

        }

    }

    public void addArc(Rect pierect, float startAngle, float sweepAngle) {
        addArc(pierect.left, pierect.top, pierect.width(), pierect.height(), startAngle, sweepAngle, false);

    }

    public void addArc(RectF pierect, float startAngle, float sweepAngle) {
        addArc(pierect.left, pierect.top, pierect.width(), pierect.height(), startAngle, sweepAngle, false);

    }

    /**
     * Builds a closed wedge: a move to the centre, a line to the arc start, the arc itself, then a
     * line back to the centre. Rect.width() is an int, so /2 is integer division. A width of 101
     * puts the centre 50 pixels from the left, not 50.5.
     */
    public void addPie(Rect pierect, float startAngle, float sweepAngle) {

        float cpx = pierect.left + pierect.width() / 2;
        float cpy = pierect.top + pierect.height() / 2;
        addPoint(cpx, cpy, pointTypeEnum.MOVETO);
        addArc(pierect.left, pierect.top, pierect.width(), pierect.height(), startAngle, sweepAngle, true);
        addPoint(cpx, cpy, pointTypeEnum.LINETO);

    }

    /**
     * An empty path yields the degenerate rectangle (0,0,0,0). Every stored entry is measured,
     * including the (0,0) coordinates of NEWPATH markers added by startFigure.
     */
    public RectF getBounds() {

        float minx = 0;
        float maxx = 0;
        float miny = 0;
        float maxy = 0;
        float curx;
        float cury;
        for (int i = 0; i < pathPoints.size(); i++) {

            if (i == 0) {
                minx = pathPoints.get(i).pathPoint.x;
                miny = pathPoints.get(i).pathPoint.y;
                maxx = minx;
                maxy = miny;
            } else {
                curx = pathPoints.get(i).pathPoint.x;
                cury = pathPoints.get(i).pathPoint.y;
                if (curx < minx) {
                    minx = curx;
                }
                if (cury < miny) {
                    miny = cury;
                }
                if (curx > maxx) {
                    maxx = curx;
                }
                if (cury > maxy) {
                    maxy = cury;
                }
            }
        }

        float x = minx;
        float y = miny;
        float w = (maxx - minx);
        float h = (maxy - miny);

        RectF result = new RectF(x, y, x + w, y + h);
        return result;
    }

    public Path getAndroidPath() {
        Path result = new Path();
        // A path with fewer than two entries cannot form a segment, so an empty Path is returned.
        if (pathPoints.size() < 2) {
            return result;
        }

        for (int i = 0; i < pathPoints.size(); i++) {
            PathEntry p = pathPoints.get(i);
            switch (p.pointType) {
                case MOVETO:
                    result.moveTo(p.pathPoint.x, p.pathPoint.y);
                    break;
                case LINETO:
                    result.lineTo(p.pathPoint.x, p.pathPoint.y);
                    break;
                case NEWPATH:
                    break;
            }
        }
        return result;

    }

    public void drawPath(Canvas g, Paint drawpaint) {
        Path apath = getAndroidPath();
        g.drawPath(apath, drawpaint);
    }

    /**
     * Does nothing on an empty path. Otherwise it appends a NEWPATH marker at (0,0).
     */
    public void startFigure() {
        if (pathPoints.size() > 0) {
            PathEntry newentry = new PathEntry(0, 0, pointTypeEnum.NEWPATH);
            pathPoints.add(newentry);
        }
    }

    public static void drawPath(Canvas g, Paint drawpaint, GPath path) {
        path.drawPath(g, drawpaint);
    }

    /**
     * Moves the stored points in place. Any PointF handed out by getPoint or given to setPoint
     * moves with them.
     */
    public void offsetPath(float xoffset, float yoffset) {
        for (int i = 0; i < pathPoints.size(); i++) {
            PathEntry p = pathPoints.get(i);
            p.pathPoint.x = p.pathPoint.x + xoffset;
            p.pathPoint.y = p.pathPoint.y + yoffset;
        }
    }

    /**
     * Scales about the origin, not about the path's bounds. For example, (2,3) scaled by (2, 0.5)
     * becomes (4, 1.5). Offsetting before scaling also scales the offset.
     */
    public void scalePath(float xmult, float ymult) {
        for (int i = 0; i < pathPoints.size(); i++) {
            PathEntry p = pathPoints.get(i);
            p.pathPoint.x = p.pathPoint.x * xmult;
            p.pathPoint.y = p.pathPoint.y * ymult;
        }

    }

    /**
     * Android's close() joins the last subpath back to its start, so an open polygon is filled as
     * if it were closed.
     */
    public void fillPath(Canvas g, Paint fillpaint) {
        Path apath = getAndroidPath();
        apath.close();
        g.drawPath(apath, fillpaint);
    }

    public static void fillPath(Canvas g, Paint fillpaint, GPath path) {
        path.fillPath(g, fillpaint);
    }

    public void transform(Matrix matrix) {

    }

    /**
     * Appends the first point again when the path ends elsewhere. It also marks the first entry
     * as MOVETO, so the figure starts with a move rather than a line.
     */
    public void closeFigure() {

        if (pathPoints.size() < 2) {
            return;
        }

        PathEntry firstpoint = pathPoints.get(0);
        PathEntry lastpoint = pathPoints.get(pathPoints.size() - 1);

        // Uses exact float equality. A path that ends on its start point, such as one from
        // addRectangle, gets no extra point.
        if (firstpoint.pathPoint.x != lastpoint.pathPoint.x || firstpoint.pathPoint.y != lastpoint.pathPoint.y) {

            firstpoint.pointType = pointTypeEnum.MOVETO;
            addPoint(firstpoint.pathPoint.x, firstpoint.pathPoint.y, pointTypeEnum.LINETO);

        }

    }

    public void close() {
        closeFigure();
    }

    public int getNumSegments() {
        return numSegments;
    }

    public int getPointCount() {
        return pathPoints.size();
    }

    /**
     * Returns the live vector, not a copy, so changes made through it alter this path directly.
     */
    public Vector<PathEntry> getPathPoints() {
        return pathPoints;
    }

    public PointF getPoint(int index) {
        return pathPoints.get(index).pathPoint;
    }

    /**
     * Keeps the caller's PointF itself, so later changes to that object change the path, and
     * offsetPath or scalePath will change the caller's object.
     */
    public void setPoint(int index, PointF value) {
        pathPoints.get(index).pathPoint = value;
    }

    /**
     * In this class, numSegments is set only here and by copy.
     */
    int numSegments = 0;
    /**
     * Initial capacity of 18 entries, growing by 18 each time it fills.
     */
    Vector<PathEntry> pathPoints = new Vector<PathEntry>(18, 18);

    Matrix transformation = new Matrix();

}
