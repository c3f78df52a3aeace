/*
 * Renders the graphs GraphActivity builds from a survey opened in MainActivity and checks them by
 * their pixels and chart contents. @Before opens 18 dipole-dipole records on three levels. graph()
 * starts GraphActivity from a menu item or an intent and waits until its save item is visible.
 * render() lays a chart out at 800 × 600 under native graphics, coloredPixels() counts clearly
 * coloured samples, and save() writes PNGs under target/ for inspection. Tests cover the rho and M
 * pseudo-sections, the sounding, the colour range and hiding a level on the line plot.
 */
package com.pelravia.btandoid;

import static com.pelravia.btandoid.DownloadWifiTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.altavia.chart2dandroid.ChartBufferedImage;
import com.altavia.chart2dandroid.ChartView;
import com.pelravia.btandoid.graph.LinePlot;
import com.pelravia.btandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

    private MainActivity main;

    /** Dipole-dipole records on three levels, six positions each, rho and M rising along the line. */
    @Before
    public void openThreeLevels() throws Exception {
        // Statics reset so the table holds only this test's file.
        MainActivity.rows = new ArrayList<Line>();
        MainActivity.openFile = null;
        byte[][] records = new byte[18][];
        // For level L and position k: A = k, B = k + 3L, M = k + L, N = k + 2L, so the spacing is
        // L; rho = 100 + 10k − 5L gives 95 to 145 on level 1 and 85 to 135 on level 3, and M = 2 +
        // 0.3k.
        for (int level = 1; level <= 3; level++)
            for (int k = 0; k < 6; k++)
                records[(level - 1) * 6 + k] = SurveyFiles.line((level - 1) * 6 + k + 1, k, k + 3 * level, k + level,
                        k + 2 * level, 100 + 10 * k - 5 * level, 2 + 0.3f * k, 50, 100, 0.5f);
        main = MainActivityTest.openThroughMenu(SurveyFiles.write(
                new File(Environment.getExternalStorageDirectory(), "Syscal/line.bin"), records));
    }

    static Bitmap render(ChartView view) {
        // Plain 800 and 600 act as UNSPECIFIED measure specs of those sizes; layout then fixes the
        // 800 × 600 bounds the bitmap is taken from.
        view.measure(800, 600);
        view.layout(0, 0, 800, 600);
        return new ChartBufferedImage(view).getBufferedImage();
    }

    /**
     * Samples every second pixel in both directions and counts those whose red or green differs
     * from blue by more than 60. Greys, white and black never count, so pure red (255, 0, 0)
     * counts and mid grey (128, 128, 128) does not; an 800 × 600 bitmap gives 120 000 samples.
     */
    static int coloredPixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x += 2)
            for (int y = 0; y < b.getHeight(); y += 2) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.blue(c)) > 60 || Math.abs(Color.green(c) - Color.blue(c)) > 60)
                    n++;
            }
        return n;
    }

    private GraphActivity graph(int menuItem) throws Exception {
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        // The wait treats a visible save item as the sign the graph is drawn, allowing up to 20 s.
        runUntil(() -> shadowOf(graph).getOptionsMenu() != null
                && shadowOf(graph).getOptionsMenu().findItem(R.id.save).isVisible(), 20000);
        return graph;
    }

    static void save(Bitmap b, String name) throws Exception {
        // The path is relative to the working directory; PNG is lossless, so the quality value 100
        // is ignored.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Same wait as graph(int) for an intent started elsewhere, such as by a column header.
     */
    private GraphActivity graph(Intent intent) throws Exception {
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        runUntil(() -> shadowOf(graph).getOptionsMenu() != null
                && shadowOf(graph).getOptionsMenu().findItem(R.id.save).isVisible(), 20000);
        return graph;
    }

    @Test
    public void rhoPseudoSectionDrawsAndSavesAJpegWithItsLegend() throws Exception {
        GraphActivity graph = graph(R.id.graph_rho);
        ChartView chart = graph.findViewById(R.id.contourplot);
        Bitmap b = render(chart);
        save(b, "graph-rho.png");
        assertTrue(coloredPixels(b) > 1000);

        shadowOf(graph).clickMenuItem(R.id.save);
        // The JPEG is named after the opened file, line, with _RhoPseudo appended, in the same
        // Syscal folder.
        File jpeg = new File(Environment.getExternalStorageDirectory(), "Syscal/line_RhoPseudo.jpg");
        byte[] bytes = java.nio.file.Files.readAllBytes(jpeg.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        // The chart with the legend column to its right.
        assertTrue(saved.getWidth() > chart.getWidth());
        assertTrue(coloredPixels(saved) > 1000);
    }

    @Test
    public void theFirstCheckedRowCountsInTheColourRange() throws Exception {
        // Unticking the first five rows leaves level 1's last row (rho 145, the largest) first.
        android.widget.ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < 5; i++)
            ((android.widget.CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.check)).performClick();
        com.pelravia.btandoid.graph.ContourFillPlot plot = graph(R.id.graph_rho).findViewById(R.id.contourplot);
        // Level 3's first row, 100 + 0 − 15 = 85, sets the minimum, while the first checked row
        // supplies the maximum 145.
        assertEquals(85, plot.UserMinData, 1e-3);
        assertEquals(145, plot.UserMaxData, 1e-3);
    }

    @Test
    public void mPseudoSectionAndSoundingDraw() throws Exception {
        Bitmap m = render(graph(R.id.graph_mpp).findViewById(R.id.contourplot));
        save(m, "graph-m.png");
        assertTrue(coloredPixels(m) > 1000);

        GraphActivity sounding = graph(R.id.graph_sounding);
        Bitmap s = render(sounding.findViewById(R.id.scatterplot));
        save(s, "graph-sounding.png");
        // The sounding's scatter series hold one point per record, 18 in all.
        assertEquals(18, ((ChartView) sounding.findViewById(R.id.scatterplot)).getChartObjectsVector().stream()
                .filter(o -> o instanceof com.altavia.chart2dandroid.SimpleScatterPlot)
                .mapToInt(o -> ((com.altavia.chart2dandroid.SimpleScatterPlot) o).getDataset().getNumberDatapoints()).sum());
    }

    @Test
    public void aColumnHeaderDrawsItsLevelsAndHidingOneRemovesJustThatSeries() throws Exception {
        // Clicking the rho column header starts a graph whose graph extra is 4.
        main.findViewById(R.id.rho).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("graph", 0));
        GraphActivity graph = graph(intent);
        LinePlot plot = graph.findViewById(R.id.linePlot);
        save(render(plot), "graph-levels.png");
        // One line series per level.
        assertEquals(3, series(plot).size());

        shadowOf(graph).clickMenuItem(R.id.selectLevels);
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView items = dialog.getListView();
        // Shown on a screen, the list binds every row, which marks the checked ones.
        for (int i = 0; i < items.getCount(); i++)
            items.getAdapter().getView(i, null, items);
        // Taps entry 2 of the level list and confirms; the idle applies the change to the plot.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        java.util.List<com.altavia.chart2dandroid.ChartDataset> left = series(plot);
        // One series is gone after the change.
        assertEquals(2, left.size());
        // Level 2.25 (the third) keeps its own data: x = k + 4.5, rho = 85 + 10 k.
        assertEquals("Level 2.25", left.get(1).getDataName());
        // Level 3 has spacing 3, and the report point 0.75 × 3 gives the 2.25 in its name; its
        // first point is k = 0.
        assertEquals(4.5, left.get(1).getXDataValue(0), 1e-6);
        assertEquals(85, left.get(1).getYDataValue(0, 0), 1e-6);
        android.widget.LinearLayout legends = graph.findViewById(R.id.legends);
        // The legend still lists all three levels while the plot drops one series.
        assertEquals(3, legends.getChildCount());
        assertEquals("Level 2.25", ((android.widget.TextView) legends.getChildAt(2).findViewById(R.id.text)).getText().toString());
    }

    /**
     * Collects the datasets of the SimpleLinePlot objects in the chart's own order, skipping other
     * chart objects.
     */
    private static java.util.List<com.altavia.chart2dandroid.ChartDataset> series(ChartView view) {
        java.util.List<com.altavia.chart2dandroid.ChartDataset> list = new ArrayList<>();
        for (Object o : view.getChartObjectsVector())
            if (o instanceof com.altavia.chart2dandroid.SimpleLinePlot)
                list.add(((com.altavia.chart2dandroid.SimpleLinePlot) o).getDataset());
        return list;
    }
}
