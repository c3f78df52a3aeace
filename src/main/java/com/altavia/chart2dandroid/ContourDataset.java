/*
 * Holds a contour (x, y, z) dataset: parallel x, y and z value arrays plus per-point validity
 * flags, paired with a Polysurface built from the same points. Constructors fill the arrays
 * through initDataset and, except the no-argument and file-reading ones, also build the
 * Polysurface, which errorCheck then checks. CSV files or readers load through a two-pass scheme:
 * one pass counts rows and columns to size the arrays, a second pass reads the values.
 * compressContourDataset drops bad points and reduces the arrays into a new dataset.
 */
package com.altavia.chart2dandroid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

public class ContourDataset extends SimpleDataset
{
	/**
	 * Z values, kept the same length as xData and yData by initDataset and resize.
	 */
	protected DoubleArray zData = new DoubleArray();
	/**
	 * Stays null after the no-argument and file-reading constructors, which makes errorCheck
	 * report an error.
	 */
	private Polysurface datasetPolysurface = null;

	public ContourDataset()
	{
		initDefaults();
	}

	public ContourDataset(CSV csv, String filename, int rowskip, int columnskip)
	{
		readContourDataset(csv, filename, rowskip, columnskip);
	}

	public ContourDataset(String sname, int nrows, int ncols, double xl, double yb, double xr, double yt, SurfaceFunction surface)
	{
		datasetPolysurface = new Polysurface(nrows, ncols, xl, yb, xr, yt, surface);
		initDataset(sname, datasetPolysurface.getPolysurfacePointList());
	}

	public ContourDataset(String sname, double[] xValues, double[] yValues, double[] zValues)
	{
		initDataset(sname, xValues, yValues, zValues);
		datasetPolysurface = new Polysurface(xValues, yValues, zValues, xValues.length);
	}

	public ContourDataset(String sname, ChartPoint3D[] pulist)
	{
		initDataset(sname, pulist);
		datasetPolysurface = new Polysurface(pulist, pulist.length);
	}

	public ContourDataset(String sname, ChartPoint3D[] pulist, int nrows, int ncols)
	{
		initDataset(sname, pulist);
		datasetPolysurface = new Polysurface(pulist, nrows, ncols, 1);
	}

	/**
	 * Runs its own checks only when no earlier error is passed in, then always hands the code to
	 * the superclass. A missing z array or surface gives a nonzero code; otherwise the surface's
	 * own check result is used.
	 */
	public int errorCheck(int nerror)
	{
		if (nerror == 0)
		{
			if (zData == null)
				nerror = 530;
			else if (datasetPolysurface == null)
				nerror = 530;
			else
				nerror = datasetPolysurface.errorCheck(0);
		}

		return super.errorCheck(nerror);
	}

	private void initDefaults()
	{
		chartObjType = 1105;
	}

	/**
	 * The point count comes from xValues alone, so yValues and zValues must be at least that long.
	 * Each point's validity flag is set from its three values being good at load time.
	 */
	protected void initDataset(String sname, double[] xValues, double[] yValues, double[] zValues)
	{
		initDefaults();
		numberDatapoints = xValues.length;
		dataName = sname;
		xData = new DoubleArray(xValues);
		yData = new DoubleArray(yValues);
		zData = new DoubleArray(zValues);
		validData = new BoolArray(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++)
		{
			validData.setElement(i,ChartSupport.bGoodValue(xValues[i], yValues[i], zValues[i]));
		}
	}

	protected void initDataset(String sname, ChartPoint3D[] pulist)
	{
		initDefaults();
		numberDatapoints = pulist.length;
		dataName = sname;
		xData = new DoubleArray(numberDatapoints);
		yData = new DoubleArray(numberDatapoints);
		zData = new DoubleArray(numberDatapoints);
		validData = new BoolArray(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++)
		{
			xData.setElement(i,pulist[i].getX());
			yData.setElement(i,pulist[i].getY());
			zData.setElement(i,pulist[i].getZ());
			validData.setElement(i,ChartSupport.bGoodValue(xData.getElement(i), yData.getElement(i), zData.getElement(i)));
		}
	}

	/**
	 * A null source leaves this object unchanged. If the source has no surface, this object keeps
	 * whatever surface it already had.
	 */
	public void copy(ContourDataset source)
	{
		if (source != null)
		{
			super.copy(source);
			this.zData = (DoubleArray) source.zData.clone();
			if (source.datasetPolysurface != null)
			{
				this.datasetPolysurface = (Polysurface) source.datasetPolysurface.clone();
			}
		}
	}

	/**
	 * Builds an empty dataset and deep-copies this one into it through copy.
	 */
	public Object clone()
	{
		ContourDataset result = new ContourDataset();
		result.copy(this);
		return ((Object) result);
	}

	public int resize(int size)
	{
		// The new point count is whatever xData.resize returns; the y, z and validity arrays are
		// resized to the same requested size.
		numberDatapoints = xData.resize(size);
		yData.resize(size);
		zData.resize(size);
		validData.resize(size);
		return numberDatapoints;
	}

	public Polysurface getPolysurface()
	{
		return (datasetPolysurface);
	}

	public int getFirstValidIndex()
	{
		return (ChartSupport.getFirstValidIndex(this.getXData(), this.getYData(), numberDatapoints));
	}

	/**
	 * Axis 0, 1 and 2 select x, y and z; any other axis returns 0.0. Only points flagged valid
	 * take part.
	 */
	public double getDatasetMin(int naxis)
	{
		double result = 0.0d;
		if (naxis == 0)
			result = ChartSupport.getMinimum(xData, validData);
		else if (naxis == 1)
			result = ChartSupport.getMinimum(yData, validData);
		else if (naxis == 2)
			result = ChartSupport.getMinimum(zData, validData);
		return (result);
	}

	public double getDatasetMax(int naxis)
	{
		double result = 0.0d;
		if (naxis == 0)
			result = ChartSupport.getMaximum(xData, validData);
		else if (naxis == 1)
			result = ChartSupport.getMaximum(yData, validData);
		else if (naxis == 2)
			result = ChartSupport.getMaximum(zData, validData);
		return (result);
	}

	public double[] getZData()
	{
		return (zData.getDataBuffer());
	}

	public DoubleArray getZDataObj()
	{
		return (zData);
	}

	public int getNumberGroups()
	{
		return (1);
	}

	/**
	 * The validity flags are not updated here, which is why isDataPointGood rechecks the values
	 * themselves.
	 */
	public void setDataPoint(int i, double x, double y, double z)
	{
		xData.setElement(i,x);
		yData.setElement(i,y);
		zData.setElement(i,z);
	}

	public void setDataPoint(int i, ChartPoint3D ptval)
	{
		xData.setElement(i,ptval.getX());
		yData.setElement(i,ptval.getY());
		zData.setElement(i,ptval.getZ());
	}

	public ChartPoint3D getDataPoint3D(int offset)
	{
		ChartPoint3D p = new ChartPoint3D(xData.getElement(offset), yData.getElement(offset), zData.getElement(offset));
		return (p);
	}

	public void setZDataValue(double zval, int offset)
	{
		zData.setElement(offset,zval);
	}

	public double getZDataValue(int offset)
	{
		double result = zData.getElement(offset);
		return (result);
	}

	/**
	 * A point is good only if its current values pass bGoodValue and its stored flag is still set.
	 * A point flagged bad at load stays bad even after setDataPoint gives it good values.
	 */
	public boolean isDataPointGood(int i)
	{
		boolean result = false;

		if (ChartSupport.bGoodValue(xData.getElement(i), yData.getElement(i), zData.getElement(i)) && validData.getElement(i))
			result = true;
		return (result);
	}

	public boolean calcNearestPoint(PhysicalCoordinates xform, ChartPoint2D xypoint, int extra, NearestPointData nearpoint)
	{
		return (ChartSupport.calcNearestPoint(xform, this, false, xypoint, extra, nearpoint));
	}

	public void writeContourDataset(CSV csv, String filename)
	{
		// Writes the x, y and z values either as three columns (one point per line)
		// or as three rows (x values, y values, z values).

		PrintWriter pWriter = null;
		int numPts = getNumberDatapoints();
		double xPoint[] = getXData();
		double yPoint[] = getYData();
		double zPoint[] = getZData();

		try
		{
			// If the file cannot be opened, error 801 is recorded and nothing is written.
			pWriter = new PrintWriter(new FileWriter(filename));
		}
		catch (IOException e)
		{
			errorCheck(801);
			return;
		}

		if (csv.getOrientation() == 1)
		{
			for (int k = 0; k < numPts; k++)
			{
				csv.writeDouble(pWriter, xPoint[k]);
				csv.writeDouble(pWriter, yPoint[k]);
				csv.writeDouble(pWriter, zPoint[k]);
				csv.writeln(pWriter);
			}
		}
		else
		{
			for (int k = 0; k < numPts; k++)
			{
				csv.writeDouble(pWriter, xPoint[k]);
			}
			csv.writeln(pWriter);

			for (int k = 0; k < numPts; k++)
			{
				csv.writeDouble(pWriter, yPoint[k]);
			}
			csv.writeln(pWriter);

			for (int k = 0; k < numPts; k++)
			{
				csv.writeDouble(pWriter, zPoint[k]);
			}
			csv.writeln(pWriter);

		}

		// Closing flushes the buffered output to the file.
		pWriter.close();
	}

	public void readContourDataset(CSV csv, String filename, int rowskip, int columnskip)
	{
		Reader pReader = null;
		try
		{
			pReader = new FileReader(filename);
		}
		catch ( IOException e)
		{
			errorCheck(801);
			return;
		}

		// The first pass over this reader only counts columns and rows to size the arrays. The
		// reader is closed and reopened below so the second pass starts at the top of the file.
		int numColumns = csv.getFileNumColumns(pReader);
		numColumns = numColumns - columnskip;
		// The row count is one more than the count returned, minus the skipped rows. For example,
		// a count of 9 with rowskip 1 gives 9 rows to read.
		int numRows = csv.getFileNumRows(pReader) + 1;
		numRows = numRows - rowskip;

		double xPoint[];
		double yPoint[];
		double zPoint[];

		// Orientation 1 stores one point per line and needs at least 3 columns and 4 rows, with
		// arrays sized by rows. Otherwise x, y and z are stored as three rows, which needs at
		// least 4 columns and 3 rows, with arrays sized by columns.
		if (csv.getOrientation() == 1)
		{
			if ((numColumns < 3) || (numRows < 4))
			{
				errorCheck(540); // check for invalid file
				return;
			}
			xPoint = new double[numRows];
			yPoint = new double[numRows];
			zPoint = new double[numRows];

		}
		else
		{
			if ((numColumns < 4) || (numRows < 3))
			{
				errorCheck(540); // check for invalid file
				return;
			}
			xPoint = new double[numColumns];
			yPoint = new double[numColumns];
			zPoint = new double[numColumns];
		}
		try
		{
			pReader.close();
		}
		catch (IOException e)
		{
			errorCheck(804);
		}

		try
		{
			pReader = new FileReader(filename);
		}
		catch ( IOException e)
		{
			errorCheck(801);
		}

		// Each data line or row first skips columnskip leading fields.
		try
		{
			if (csv.getOrientation() == 1)
			{
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader);
				for (int k = 0; k < numRows; k++)
				{
					for (int j = 0; j < columnskip; j++)
						csv.read(pReader);
					xPoint[k] = csv.readDouble(pReader);
					yPoint[k] = csv.readDouble(pReader);
					zPoint[k] = csv.readDouble(pReader);
					csv.readln(pReader);
				}
			}
			else
			{
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader);
				for (int j = 0; j < columnskip; j++)
					csv.read(pReader);
				for (int k = 0; k < numColumns; k++)
				{
					xPoint[k] = csv.readDouble(pReader);
				}
				csv.readln(pReader);
				for (int j = 0; j < columnskip; j++)
					csv.read(pReader);
				for (int k = 0; k < numColumns; k++)
				{
					yPoint[k] = csv.readDouble(pReader);
				}
				csv.readln(pReader);
				for (int j = 0; j < columnskip; j++)
					csv.read(pReader);
				for (int k = 0; k < numColumns; k++)
				{
					zPoint[k] = csv.readDouble(pReader);
				}
				csv.readln(pReader);

			}

		}
		catch (EOFException e)
		{
		}
		catch (IOException e)
		{
			errorCheck(803);
		}

		if (csv.getOrientation() == 1)
		{
			// The file name becomes the dataset name, and the same call is used in both
			// orientations.
			initDataset(filename, xPoint, yPoint, zPoint);
		}
		else
		{
			initDataset(filename, xPoint, yPoint, zPoint);
		}
		try
		{
			pReader.close();
		}
		catch (IOException e)
		{
			errorCheck(804);
		}
	}

	/**
	 * A null reader does nothing. The caller's reader is closed at the end, so the caller must not
	 * use it afterwards.
	 */
	public void readContourDatasetAsResource(CSV csv, BufferedReader pReader, int rowskip, int columnskip)
	{
		if (pReader != null)
		{

			try
			{
				// The mark lets the counting pass be undone with reset. If counting reads past
				// markLookaheadLimit characters, the reset below fails and error 804 is recorded.
				pReader.mark(markLookaheadLimit);
			}
			catch ( IOException e)
			{
				errorCheck(803);
			}

			
			int numColumns = csv.getFileNumColumns(pReader);
			numColumns = numColumns - columnskip;
			int numRows = csv.getFileNumRows(pReader) + 1;
			numRows = numRows - rowskip;

			double xPoint[];
			double yPoint[];
			double zPoint[];

			if (csv.getOrientation() == 1)
			{
				if ((numColumns < 3) || (numRows < 4))
				{
					errorCheck(540); // check for invalid file
					return;
				}
				xPoint = new double[numRows];
				yPoint = new double[numRows];
				zPoint = new double[numRows];

			}
			else
			{
				if ((numColumns < 4) || (numRows < 3))
				{
					errorCheck(540); // check for invalid file
					return;
				}
				xPoint = new double[numColumns];
				yPoint = new double[numColumns];
				zPoint = new double[numColumns];
			}
			// Reset to the mark rather than close and reopen the reader.

			try
			{
				pReader.reset();
			}
			catch (IOException e)
			{
				errorCheck(804);
			}

			try
			{
				if (csv.getOrientation() == 1)
				{
					for (int i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (int k = 0; k < numRows; k++)
					{
						for (int j = 0; j < columnskip; j++)
							csv.read(pReader);
						xPoint[k] = csv.readDouble(pReader);
						yPoint[k] = csv.readDouble(pReader);
						zPoint[k] = csv.readDouble(pReader);
						csv.readln(pReader);
					}
				}
				else
				{
					for (int i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (int j = 0; j < columnskip; j++)
						csv.read(pReader);
					for (int k = 0; k < numColumns; k++)
					{
						xPoint[k] = csv.readDouble(pReader);
					}
					csv.readln(pReader);
					for (int j = 0; j < columnskip; j++)
						csv.read(pReader);
					for (int k = 0; k < numColumns; k++)
					{
						yPoint[k] = csv.readDouble(pReader);
					}
					csv.readln(pReader);
					for (int j = 0; j < columnskip; j++)
						csv.read(pReader);
					for (int k = 0; k < numColumns; k++)
					{
						zPoint[k] = csv.readDouble(pReader);
					}
					csv.readln(pReader);

				}

			}
			catch (EOFException e)
			{
			}
			catch (IOException e)
			{
				errorCheck(803);
			}

			if (csv.getOrientation() == 1)
			{
				// The reader's toString text becomes the dataset name.
				initDataset(pReader.toString(), xPoint, yPoint, zPoint);
			}
			else
			{
				initDataset(pReader.toString(), xPoint, yPoint, zPoint);
			}
			try
			{
				pReader.close();
			}
			catch (IOException e)
			{
				errorCheck(804);
			}
		}
	}

	/**
	 * Each axis is reduced with its own type code over the same interval and index range, using
	 * the same good-point mask. The result is a new dataset only when both x and y reductions are
	 * non-empty; otherwise a renamed clone of this dataset is returned. The z length is not
	 * checked.
	 */
	public ContourDataset compressContourDataset(int xtype, int ytype, int ztype, int interval, int startindex, int endindex, String customname)
	{
		ContourDataset result = null;

		// Filter out bad data so they don't show up in compressed arrays
		BoolArray validflags = new BoolArray(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++)
		{
			validflags.setElement(i,isDataPointGood(i));
		}

		DoubleArray newx = ChartSupport.makeCompressArray(xtype, interval, startindex, endindex, xData, validflags);
		DoubleArray newy = ChartSupport.makeCompressArray(ytype, interval, startindex, endindex, yData, validflags);
		DoubleArray newz = ChartSupport.makeCompressArray(ztype, interval, startindex, endindex, zData, validflags);

		if (Math.min(newx.length(), newy.length()) > 0)
		{
			result = new ContourDataset(customname, newx.getDataBuffer(), newy.getDataBuffer(), newz.getDataBuffer());
		}
		else
		{
			result = (ContourDataset) this.clone();
			result.setDataName(customname);
		}

		// The result's bad points are flagged invalid whichever way it was built.
		result.MarkBadDataInvalid();
		return (result);
	}
}
