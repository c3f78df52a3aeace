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

import java.util.Vector;

/** The chart library's rules that the graph screens rest on, through its own classes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLibraryTest {

    /** Physical 0..10 on both axes in a 100 x 100 viewport, plotted in its middle 80 %. */
    private static CartesianCoordinates coordinates() {
        // Plot area runs from device 10 to 90 on both axes, so one physical unit is 8 device
        // units. For example, physical 2.5 maps to 10 + 2.5 × 8 = 30.
        CartesianCoordinates c = new CartesianCoordinates(0, 0, 10, 10);
        c.setUserViewport(0, 0, 100, 100);
        c.setGraphBorderDiagonal(0.1, 0.1, 0.9, 0.9);
        return c;
    }

    @Test
    public void valueTypesClampColorsAndSortDatasetsByX() {
        // The contour palette computes components up to 256.
        ChartColor c = new ChartColor(0, 205, 256);
        // A component above 255 is clamped to 255, and the three-argument constructor leaves the
        // colour opaque.
        assertEquals(255, c.getBlue());
        assertEquals(205, c.getGreen());
        assertEquals(255, c.getAlpha());
        assertEquals(new ChartColor(0, 0, 255), ChartColor.BLUE);

        SimpleDataset d = new SimpleDataset("d", new double[]{3, 1, 2}, new double[]{30, 10, 20});
        // Ascending sort moves each y with its x, so the pair (3, 30) ends last.
        d.sortByX(true);
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, d.getXDataValue(i), 0);
            assertEquals(10 * (i + 1), d.getYDataValue(i), 0);
        }
    }

    @Test
    public void coordinatesMapPhysicalToDeviceAndBackWithYUpOrInverted() {
        CartesianCoordinates c = coordinates();
        assertEquals(10, c.physToUserX(0), 1e-9);
        assertEquals(90, c.physToUserX(10), 1e-9);
        // Device y grows downward: physical 0 is at the bottom of the plot area.
        assertEquals(90, c.physToUserY(0), 1e-9);
        assertEquals(10, c.physToUserY(10), 1e-9);
        // (30 - 10) / 8 = 2.5 in x. Because y is flipped, the same device 30 gives 10 - 2.5 = 7.5.
        assertEquals(2.5, c.userToPhysX(30), 1e-9);
        assertEquals(7.5, c.userToPhysY(30), 1e-9);

        // The pseudo-sections invert y, so depth grows downward.
        c.setScaleY(10, 0);
        // With the scale reversed, physical 0 is at the top edge of the plot area.
        assertEquals(10, c.physToUserY(0), 1e-9);

        // The border is a fraction of the viewport, so a 200-wide viewport plots from 20 to 180.
        c.setUserViewport(0, 0, 200, 100);
        assertEquals(180, c.physToUserX(10), 1e-9);
    }

    @Test
    public void datasetsMarkBadPointsAndScaleOverTheValidOnes() {
        SimpleDataset d = new SimpleDataset("d", new double[]{1, 2, 3}, new double[]{5, Double.MAX_VALUE, 9});
        // Double.MAX_VALUE marks a bad point, and its entry in the valid array turns false.
        d.MarkBadDataInvalid();
        assertArrayEquals(new boolean[]{true, false, true}, d.getValidData());
        CartesianCoordinates c = new CartesianCoordinates();
        // Only the bounds enclosing 5..9 are checked. Exact autoscale values are left to the
        // library.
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
        // Ticks are computed while the axis draws, so the tick list is only read after draw.
        x.draw(canvas);

        Vector<TickMark> ticks = x.getAxisTicksArrayList();
        TickMark five = null;
        int majors = 0;
        for (TickMark t : ticks) {
            // Type 0 counts as a major tick here.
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
        // Only major ticks carry a label.
        assertTrue(five.getTickLabelFlag() == (five.getTickType() == 0));

        y.draw(canvas);
        Grid grid = new Grid(x, y, 0, 2);
        grid.setColor(ChartColor.RED);
        grid.draw(canvas);
        // A grid line at x = 5 crosses the plot area from top to bottom.
        assertEquals(255, (bitmap.getPixel(50, 50) >> 16) & 0xFF);
        // The bitmap starts transparent. Device y 5 is above the plot area's top at 10, so the
        // grid draws nothing there.
        assertEquals(0, bitmap.getPixel(50, 5) >>> 24);
    }

    @Test
    public void groupSumsStackTheValidPoints() {
        DoubleArray x = new DoubleArray(new double[]{1, 2});
        DoubleArray2D y = new DoubleArray2D(new double[][]{{1, 2}, {10, 20}, {100, 200}});
        BoolArray valid = new BoolArray(new boolean[]{true, false});
        // Each row is the running sum of rows 0..i over valid points: 1 + 10 + 100 = 111. The
        // invalid column 1 gives 0.
        DoubleArray2D sum = new MultiLinePlot().calcGroupYSumArray(x, y, valid);
        assertEquals(111, sum.getElement(2, 0), 0);
        assertEquals(11, sum.getElement(1, 0), 0);
        assertEquals(0, sum.getElement(2, 1), 0);
    }

    @Test
    public void aDragOnTheViewZoomsToTheDraggedRectangle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartView view = new ChartView(activity);
        view.layout(0, 0, 100, 100);
        CartesianCoordinates c = coordinates();
        view.addChartObject(new LinearAxis(c, 0));
        ChartZoom zoom = new ChartZoom(view, c, true);

        // Event times lie in the past so the down, move and up events are in order and already
        // due.
        long down = SystemClock.uptimeMillis() - 1000;
        view.onTouch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 30, 70, 0));
        view.onTouch(view, MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, 50, 50, 0));
        // The drag ends at the corner opposite its start, so the zoom rectangle is taken from both
        // corners whatever their order.
        view.onTouch(view, MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 70, 30, 0));

        // Device 30..70 is physical 2.5..7.5 on both axes, then rounded outward.
        assertTrue(c.getScaleStartX() >= 2 && c.getScaleStartX() <= 2.5);
        assertTrue(c.getScaleStopX() >= 7.5 && c.getScaleStopX() <= 8);
        assertTrue(c.getScaleStartY() >= 2 && c.getScaleStartY() <= 2.5);
        assertTrue(c.getScaleStopY() >= 7.5 && c.getScaleStopY() <= 8);
        assertTrue(zoom.getZoomEnable());
    }
}
