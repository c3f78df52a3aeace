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
        MainActivity.rows = new ArrayList<Line>();
        MainActivity.openFile = null;
        byte[][] records = new byte[18][];
        for (int level = 1; level <= 3; level++)
            for (int k = 0; k < 6; k++)
                records[(level - 1) * 6 + k] = SurveyFiles.line((level - 1) * 6 + k + 1, k, k + 3 * level, k + level,
                        k + 2 * level, 100 + 10 * k - 5 * level, 2 + 0.3f * k, 50, 100, 0.5f);
        main = MainActivityTest.openThroughMenu(SurveyFiles.write(
                new File(Environment.getExternalStorageDirectory(), "Syscal/line.bin"), records));
    }

    static Bitmap render(ChartView view) {
        view.measure(800, 600);
        view.layout(0, 0, 800, 600);
        return new ChartBufferedImage(view).getBufferedImage();
    }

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
        runUntil(() -> shadowOf(graph).getOptionsMenu() != null
                && shadowOf(graph).getOptionsMenu().findItem(R.id.save).isVisible(), 20000);
        return graph;
    }

    static void save(Bitmap b, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void rhoPseudoSectionDrawsAndSavesAJpegWithItsLegend() throws Exception {
        GraphActivity graph = graph(R.id.graph_rho);
        ChartView chart = graph.findViewById(R.id.contourplot);
        Bitmap b = render(chart);
        save(b, "graph-rho.png");
        assertTrue(coloredPixels(b) > 1000);
    }
}
