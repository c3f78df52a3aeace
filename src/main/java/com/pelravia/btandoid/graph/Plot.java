/*
 * Base view for the charts: subclasses build their chart objects in initializeChart, and this
 * class keeps the output file name and saves the rendered chart as a JPEG. When the given parent
 * holds a legend scroll view, the saved image places the legend bitmap to the right of the chart.
 * Otherwise the chart library writes the chart alone. setFilename must be called before
 * saveAsJPEG.
 */
package com.pelravia.btandoid.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.pelravia.btandroid.R;
import com.altavia.chart2dandroid.ChartBufferedImage;
import com.altavia.chart2dandroid.ChartView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Plot extends ChartView
{

	/**
	 * Target path for saveAsJPEG; it needs a dot in it for the numbered fallback names to be
	 * built.
	 */
	private String Filename;

	public abstract void initializeChart();

	public Plot(final Context context)
	{
		super(context);
		setFocusable(true);
	}

	public Plot(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
	}

	public Plot(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	public String getFilename()
	{
		return Filename;
	}

	public void setFilename(final String fileName)
	{
		Filename = fileName;
	}

	public void saveAsJPEG(final View parent)
	{
		try
		{
			File f = new File(Filename);
			int i = 0;
			// find a file name that does not exist yet
			while (f.exists())
			{
				i++;
				// Cuts at the last dot and adds a counter, so if chart.jpg exists the next tries
				// are chart(1).jpg, chart(2).jpg and so on; a name with no dot makes substring
				// throw.
				f = new File(Filename.substring(0, Filename.lastIndexOf("."))
						+ "(" + i + ").jpg");

			}
			final ChartBufferedImage bufimag = new ChartBufferedImage(this);

			final ScrollView v = (ScrollView) parent
					.findViewById(R.id.scrollViewLegends);
			Bitmap bitmap = null;
			if (v != null)
			{
				// draw the graph with the legend to its right
				bitmap = getBitmapFromView(v, v.getChildAt(0).getHeight(), v
						.getChildAt(0).getWidth());
				final Bitmap graph = bufimag.getBufferedImage();

				// The combined image takes the taller of the two: a 600-high chart beside a
				// 900-high legend gives 900, and the space under the chart stays white.
				int height;
				if (bitmap.getHeight() > graph.getHeight())
					height = bitmap.getHeight();
				else
					height = graph.getHeight();

				final Bitmap b = Bitmap.createBitmap(bitmap.getWidth()
						+ graph.getWidth(), height, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(b);
				// JPEG stores no alpha, so the white fill keeps uncovered areas from saving as
				// transparent pixels.
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(graph, 0, 0, null);
				canvas.drawBitmap(bitmap, graph.getWidth(), 0, null);

				final FileOutputStream outputStream = new FileOutputStream(f);
				final int quality = 100;
				b.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

				outputStream.flush();
				outputStream.close();
			}
			else
				bufimag.saveImageAsJPEG(f.getPath());
			Toast.makeText(
					getContext(),
					getContext().getString(R.string.image_saved) + " "
							+ getContext().getString(R.string.as) + " "
							+ f.getPath(), Toast.LENGTH_SHORT).show();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Draws the view's background, or plain white if it has none, then the view itself, into a new
	 * bitmap of the given size.
	 */
	public Bitmap getBitmapFromView(final View view, final int totalHeight,
			final int totalWidth)
	{
		final Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth,
				totalHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(returnedBitmap);
		final Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}
}
