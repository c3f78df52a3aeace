/*
 * Checks the chart library's rules by driving its classes directly under Robolectric with native
 * graphics, so drawing into a Bitmap yields real pixels that a test can read back. Most tests
 * start from coordinates(), which maps physical x to device 10 + 8x and physical y to device 90 -
 * 8y, and the expected numbers are traced through that mapping. Each test builds its own objects,
 * so no test depends on another's state or on the order the tests run in.
 */
package com.altavia.chart2dandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.util.GregorianCalendar;
import java.util.Vector;

/** The chart library's rules that the graph screens rest on, through its own classes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLibraryTest {

    /** Physical 0..10 on both axes in a 100 x 100 viewport, plotted in its middle 80 %. */
    private static CartesianCoordinates coordinates() {
        CartesianCoordinates c = new CartesianCoordinates(0, 0, 10, 10);
        c.setUserViewport(0, 0, 100, 100);
        // The border fractions put the plot area at device 10..90 on both axes of the 100-unit
        // viewport, so each physical unit is 8 device units: physical 5 lands at 10 + 5 x 8 = 50.
        c.setGraphBorderDiagonal(0.1, 0.1, 0.9, 0.9);
        return c;
    }

    @Test
    public void valueTypesClampColorsAndSortDatasetsByX() {
        // The contour palette computes components up to 256.
        ChartColor c = new ChartColor(0, 205, 256);
        // A component of 256 comes back as 255, green passes unchanged, and a colour built from
        // three components is fully opaque.
        assertEquals(255, c.getBlue());
        assertEquals(205, c.getGreen());
        assertEquals(255, c.getAlpha());
        // A freshly built colour equals the constant, so colours compare by their components, not
        // by identity.
        assertEquals(new ChartColor(0, 0, 255), ChartColor.BLUE);

        SimpleDataset d = new SimpleDataset("d", new double[]{3, 1, 2}, new double[]{30, 10, 20});
        // The loop then checks that each y moved with its x: 10 stays paired with 1, 20 with 2 and
        // 30 with 3.
        d.sortByX(true);
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, d.getXDataValue(i), 0);
            assertEquals(10 * (i + 1), d.getYDataValue(i), 0);
        }
    }

    @Test
    public void coordinatesMapPhysicalToDeviceAndBackWithYUpOrInverted() {
        CartesianCoordinates c = coordinates();
        // Physical 0 maps to 10 + 0 x 8 = 10, and physical 10 to 10 + 10 x 8 = 90.
        assertEquals(10, c.physToUserX(0), 1e-9);
        assertEquals(90, c.physToUserX(10), 1e-9);
        // Device y grows downward: physical 0 is at the bottom of the plot area.
        assertEquals(90, c.physToUserY(0), 1e-9);
        assertEquals(10, c.physToUserY(10), 1e-9);
        // Going back, device 30 is (30 - 10) / 8 = 2.5 on x and (90 - 30) / 8 = 7.5 on y, since y
        // is measured up from device 90.
        assertEquals(2.5, c.userToPhysX(30), 1e-9);
        assertEquals(7.5, c.userToPhysY(30), 1e-9);

        // The pseudo-sections invert y, so depth grows downward.
        c.setScaleY(10, 0);
        // With the scale running 10 down to 0, physical 0 moves from the bottom edge (90) to the
        // top edge (10).
        assertEquals(10, c.physToUserY(0), 1e-9);

        c.setUserViewport(0, 0, 200, 100);
        // The border stays at 10 % and 90 % of the width, so a 200-wide viewport gives a plot area
        // of 20..180 and physical 10 lands at 180.
        assertEquals(180, c.physToUserX(10), 1e-9);
    }

    @Test
    public void datasetsMarkBadPointsAndScaleOverTheValidOnes() {
        SimpleDataset d = new SimpleDataset("d", new double[]{1, 2, 3}, new double[]{5, Double.MAX_VALUE, 9});
        // Double.MAX_VALUE is the library's bad-value marker; this call flags only the middle
        // point invalid and leaves the others valid.
        d.MarkBadDataInvalid();
        assertArrayEquals(new boolean[]{true, false, true}, d.getValidData());
        CartesianCoordinates c = new CartesianCoordinates();
        // The auto scale has to reach at least the valid extremes 5 and 9.
        c.autoScale(d);
        assertTrue(c.getScaleMinY() <= 5 && c.getScaleMaxY() >= 9);
    }

    @Test
    public void axisTicksFollowTheScaleAndTheGridDrawsAtThem() {
        CartesianCoordinates c = coordinates();
        LinearAxis x = new LinearAxis(c, 0);
        LinearAxis y = new LinearAxis(c, 1);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The tick list is read only after draw, which is where the axis fills it.
        x.draw(canvas);

        Vector<TickMark> ticks = x.getAxisTicksArrayList();
        TickMark five = null;
        int majors = 0;
        for (TickMark t : ticks) {
            // Type 0 counts as a major tick; at least two of them must exist.
            if (t.getTickType() == 0)
                majors++;
            if (Math.abs(t.getTickLocation() - 5) < 1e-9)
                five = t;
        }
        assertTrue(majors >= 2);
        // Tick at 5 sits at device x 50 on the axis (y 90) and points down by the major length.
        assertEquals(50, five.getTickStart().getX(), 1e-6);
        assertEquals(90, five.getTickStart().getY(), 1e-6);
        double length = five.getTickType() == 0 ? x.getAxisMajorTickLength() : x.getAxisMinorTickLength();
        assertEquals(90 + length, five.getTickStop().getY(), 1e-6);
        assertTrue(five.getTickLabelFlag() == (five.getTickType() == 0));

        y.draw(canvas);
        Grid grid = new Grid(x, y, 0, 2);
        grid.setColor(ChartColor.RED);
        grid.draw(canvas);
        // A grid line at x = 5 crosses the plot area from top to bottom.
        assertEquals(255, (bitmap.getPixel(50, 50) >> 16) & 0xFF);
        // Device y 5 lies above the plot area's top edge at 10, so the grid line stops there and
        // that pixel keeps its zero alpha.
        assertEquals(0, bitmap.getPixel(50, 5) >>> 24);
    }

    @Test
    public void groupSumsStackTheValidPoints() {
        DoubleArray x = new DoubleArray(new double[]{1, 2});
        DoubleArray2D y = new DoubleArray2D(new double[][]{{1, 2}, {10, 20}, {100, 200}});
        BoolArray valid = new BoolArray(new boolean[]{true, false});
        // Row j of the result holds the running total of groups 0..j: point 0 gives 1, 1 + 10 = 11
        // and 11 + 100 = 111, while the invalid point 1 gets 0 even in the top row.
        DoubleArray2D sum = new MultiLinePlot().calcGroupYSumArray(x, y, valid);
        assertEquals(111, sum.getElement(2, 0), 0);
        assertEquals(11, sum.getElement(1, 0), 0);
        assertEquals(0, sum.getElement(2, 1), 0);
    }

    @Test
    public void aDragOnTheViewZoomsToTheDraggedRectangle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView view = new ChartView(activity);
        // Laying the view out at 100 x 100 makes the touch coordinates match the viewport, so the
        // expected values follow from the shared mapping.
        view.layout(0, 0, 100, 100);
        CartesianCoordinates c = coordinates();
        view.addChartObject(new LinearAxis(c, 0));
        ChartZoom zoom = new ChartZoom(view, c, true);
        drag(view);

        // Device 30..70 is physical 2.5..7.5 on both axes, then rounded outward.
        assertTrue(c.getScaleStartX() >= 2 && c.getScaleStartX() <= 2.5);
        assertTrue(c.getScaleStopX() >= 7.5 && c.getScaleStopX() <= 8);
        assertTrue(c.getScaleStartY() >= 2 && c.getScaleStartY() <= 2.5);
        assertTrue(c.getScaleStopY() >= 7.5 && c.getScaleStopY() <= 8);
        // The zoom stays enabled after a completed drag.
        assertTrue(zoom.getZoomEnable());

        // On a pseudo-section's inverted y the zoomed scale stays inverted: depth grows downward.
        c.setScaleX(0, 10);
        c.setScaleY(10, 0);
        drag(view);
        // With y running 10 down to 0, device 70 is physical 7.5 and device 30 is 2.5, so the
        // start stays at the high end and the zoomed axis keeps its inversion.
        assertTrue(c.getScaleStartY() >= 7.5 && c.getScaleStartY() <= 8);
        assertTrue(c.getScaleStopY() >= 2 && c.getScaleStopY() <= 2.5);
    }

    /** A drag from device (30, 70) to (70, 30). */
    private static void drag(ChartView view) {
        // The down time is set a second in the past, so the move and up events at +500 and +1000
        // ms are not later than the current uptime.
        long down = SystemClock.uptimeMillis() - 1000;
        view.onTouch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 30, 70, 0));
        view.onTouch(view, MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.onTouch(view, MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 70, 30, 0));
    }

    @Test
    public void csvKeepsAnEmptyLastFieldAndTheRowAfterIt() throws Exception {
        CSV csv = new CSV();
        // writeDouble leaves a bad value's field empty, here at the line end.
        StringReader in = new StringReader("1,\r\n2,3\r\n");
        assertEquals(1, csv.readDouble(in), 0);
        // An empty field reads as Double.MAX_VALUE, the same bad-value marker the datasets flag as
        // invalid.
        assertEquals(Double.MAX_VALUE, csv.readDouble(in), 0);
        // readln moves past the end of the first row so the next reads return that row's 2 and 3.
        csv.readln(in);
        assertEquals(2, csv.readDouble(in), 0);
        assertEquals(3, csv.readDouble(in), 0);
        // A single value has no spread.
        assertEquals(0, ChartSupport.getStandardDeviation(new double[]{5}), 0);
    }

    @Test
    public void segmentModeTurnsOffAndHorizontalBarsClipAlongTheirPositionsFromTheFirstDraw() {
        SimpleLinePlot line = new SimpleLinePlot(coordinates(), new SimpleDataset("d", new double[]{1, 2}, new double[]{1, 2}), new ChartAttribute());
        line.setSegmentAttributesMode(true);
        line.setSegmentAttributesMode(false);
        // Switching segment mode on and then off must leave it off.
        assertTrue(!line.getSegmentAttributesMode());

        // Twenty bars at positions 0..19 on y, spanning 20..40 on an x axis that starts at 10.
        double[] x = new double[20];
        double[][] y = new double[3][20];
        for (int i = 0; i < 20; i++) {
            x[i] = i;
            y[0][i] = 20;
            y[1][i] = 30;
            y[2][i] = 40;
        }
        // x runs 10..50 and y 0..20: clipped against y, all positions 0..19 fall inside, while
        // clipped against x, positions 0..9 would be lost.
        CartesianCoordinates c = new CartesianCoordinates(10, 0, 50, 20);
        c.setUserViewport(0, 0, 100, 100);
        ChartAttribute[] attributes = {new ChartAttribute(ChartColor.RED), new ChartAttribute(ChartColor.BLUE), new ChartAttribute(ChartColor.GREEN)};
        FloatingStackedBarPlot bars = new FloatingStackedBarPlot(c, new GroupDataset("g", x, y), 0.8, attributes, 1);
        bars.setBarOrient(0);
        bars.setFastClipMode(0);
        bars.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // All twenty points survive clipping on the very first draw, not just the ten whose
        // positions lie inside the x range.
        assertEquals(20, bars.displayDataset.getNumberDatapoints());
    }

    @Test
    public void timeDatasetsCompressIntoANewDatasetAndScaleToTheirOwnData() {
        // Two groups over four days, ten hourly points a day.
        GregorianCalendar[] t = new GregorianCalendar[40];
        double[][] y = new double[2][40];
        for (int i = 0; i < 40; i++) {
            // Point i falls on day 1 + i / 10 at hour i % 10, so each day holds ten consecutive
            // points.
            t[i] = new GregorianCalendar(2020, 0, 1 + i / 10, i % 10, 0);
            y[0][i] = i;
            y[1][i] = 100 + i;
        }
        TimeGroupDataset source = new TimeGroupDataset("t", t, y);
        TimeGroupDataset averages = source.compressTimeGroupDataset(2, new int[]{2, 2}, 4, 0, 39, "c");
        assertEquals(10, averages.getNumberDatapoints());
        // Ten points from forty means four inputs per point; point 1 averages i = 4..7, so group 1
        // gives 100 + 5.5 = 105.5.
        assertEquals(105.5, averages.getYDataValue(1, 1), 1e-9);
        source.compressTimeGroupDataset(2, 2, 4, 0, 39, "c");
        // Compressing returns a new dataset and leaves the source with all forty points.
        assertEquals(40, source.getNumberDatapoints());

        // By day, y is averaged over the same days as x.
        TimeGroupDataset days = source.compressTimeFieldGroupDataset(2, new int[]{2, 2}, 5, 0, 39, "d");
        // Day 0 averages i = 0..9 to 4.5, and day 1 of group 1 averages 110..119 to 114.5.
        assertEquals(4.5, days.getYDataValue(0, 0), 1e-9);
        assertEquals(114.5, days.getYDataValue(1, 1), 1e-9);

        // The x values are elapsed milliseconds: zero, one and two hours.
        double[] hours = {0, 3600000, 7200000};
        PhysicalCoordinates simple = new ElapsedTimeSimpleDataset("s", hours, new double[]{500, 700, 900}).getCompatibleCoordinateSystem();
        PhysicalCoordinates group = new ElapsedTimeGroupDataset("g", hours, new double[][]{{500, 700, 900}}).getCompatibleCoordinateSystem();
        for (PhysicalCoordinates c : new PhysicalCoordinates[]{simple, group}) {
            // The simple dataset and the group dataset alike must get a scale that reaches the
            // last time and spans y 500..900.
            assertTrue(c.getScaleStopX() >= 7200000);
            assertTrue(c.getScaleStartY() <= 500 && c.getScaleStopY() >= 900);
        }
    }
}
