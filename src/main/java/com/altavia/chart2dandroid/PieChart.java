/*
 * Draws a pie or ring chart from a SimpleDataset. Each valid point's x value sets its slice's
 * share of the x total, and its y value moves the slice outward from the center. draw runs
 * errorCheck, then prePlot, then drawPieChart, which has calcPieWedges build the geometry in
 * pieSlices before filling the wedges and placing the labels. The arrays pieTextObj,
 * pieSliceStrings, pieSlices and labelInOut are parallel and indexed by data point.
 * calcNearestPoint reads pieSlices without recomputing them, so it sees the geometry from the last
 * draw or getPieSlicePoints call.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import java.util.Arrays;

public class PieChart extends ChartPlot
{
	protected SimpleDataset theDataset = null;
	/**
	 * Holds the x total cached by getSumPieSlices. calcPieWedges divides by it to get slice
	 * angles, and drawPieText divides by it when the numeric format is 5.
	 */
	protected double sumPieValues = 0.0;
	/**
	 * Angle in degrees where the first slice starts; the following slices continue from each
	 * slice's end angle.
	 */
	protected double startPieSliceAngle = 0.0;
	/**
	 * Bit 1 adds the slice string to the label and bit 2 adds the formatted value, so the default
	 * of 3 shows both.
	 */
	protected int pieSliceLabelFormat = 3;
	/**
	 * Fraction of the label radius (1.05 times the half width) at which inside labels and data
	 * point values are centered.
	 */
	protected double textRadiusPercentage = 0.66;
	protected boolean ringFlag = false;
	/**
	 * Passed to shrinkRect as the fraction of the slice rectangle kept for the inner edge of a
	 * ring.
	 */
	protected double innerRadiusPercentage = 0.5;
	protected double outerRadiusPercentage = 1.0;

	/**
	 * Each array has one entry per data point, filled by the constructor, copy or setDataset.
	 */
	protected StringLabel[] pieTextObj;
	protected String[] pieSliceStrings;
	protected Arc2D[] pieSlices;
	/**
	 * Per-slice label placement: 2 puts the label outside the wedge, 1 centers it inside, and 0
	 * skips the label text.
	 */
	protected int[] labelInOut;

	// Constructors

	public PieChart()
	{
		initDefaults();
	}

	/**
	 * spiestring1s must have at least as many entries as the dataset has points; every slice gets
	 * the same labelinout1 placement.
	 */
	public PieChart(PhysicalCoordinates transform, SimpleDataset dataset, String[] spiestring1s, ChartAttribute[] attribs,
			int labelinout1, int pielabelformat)
	{
		int n = dataset.getNumberDatapoints();
		setChartObjScale(transform);
		initDefaults();
		theDataset = dataset;
		initSegmentAttributes(attribs, n);

		pieTextObj = new StringLabel[n];
		pieSliceStrings = new String[n];
		pieSlices = new Arc2D[n];
		labelInOut = new int[n];
		for (int i = 0; i < n; i++)
		{
			pieSliceStrings[i] = new String(spiestring1s[i]);
			pieTextObj[i] = new StringLabel();
			pieSlices[i] = new Arc2D();
			labelInOut[i] = labelinout1;
		}
		pieSliceLabelFormat = pielabelformat;
	}

	/**
	 * The checks run only when the incoming code is 0, so an earlier error is passed through
	 * unchanged. A missing dataset gives 530, and null label arrays (as left by the no-argument
	 * constructor) give 700. The code is then handed to ChartPlot.errorCheck.
	 */
	public int errorCheck(int errorval)
	{
		int errorCode = errorval;

		if (errorCode == 0)
		{
			if (theDataset == null)
				errorCode = 530;

			if (errorCode == 0)
				errorCode = theDataset.errorCheck(errorCode);

			if (errorCode == 0 && pieSliceStrings == null)
				errorCode = 700;

			if (errorCode == 0 && labelInOut == null)
				errorCode = 700;
		}

		errorCode = super.errorCheck(errorCode);
		return (errorCode);
	}

	private void initDefaults()
	{
		chartObjType = 50;

		chartObjClipping = 0;

	}

	/**
	 * With no source dataset, n stays 0 and all per-slice arrays come out empty. Labels and arcs
	 * are new objects rather than copies because drawing recomputes them.
	 */
	public void copy(PieChart source)
	{
		int n = 0;

		if (source == null)
			return;

		super.copy(source);

		if (source.theDataset != null)
		{
			n = source.theDataset.getNumberDatapoints();
			theDataset = new SimpleDataset();
			theDataset.copy(source.theDataset);
		}

		pieTextObj = new StringLabel[n];
		pieSliceStrings = new String[n];
		pieSlices = new Arc2D[n];
		labelInOut = new int[n];
		for (int i = 0; i < n; i++)
		{
			pieSliceStrings[i] = new String(source.pieSliceStrings[i]);
			pieTextObj[i] = new StringLabel();
			pieSlices[i] = new Arc2D();
			labelInOut[i] = source.labelInOut[i];
		}

		sumPieValues = source.sumPieValues;
		pieSliceLabelFormat = source.pieSliceLabelFormat;
		startPieSliceAngle = source.startPieSliceAngle;
		textRadiusPercentage = source.textRadiusPercentage;
		ringFlag = source.ringFlag;
		innerRadiusPercentage = source.innerRadiusPercentage;
		outerRadiusPercentage = source.outerRadiusPercentage;
	}

	/**
	 * Builds through the no-argument constructor, so every field comes from copy.
	 */
	public Object clone()
	{
		PieChart result = new PieChart();
		result.copy(this);
		return (result);
	}

	/**
	 * A negative angle is shifted up by 360 only once, and each 30 degree band maps to a fixed
	 * justification pair. For example, a midpoint of 100 degrees falls in the 75 to 105 band and
	 * gets x 1, y 0, while 270 gets x 1, y 2. Angles above 375 or below -360 set nothing and keep
	 * the previous justification.
	 */
	private void setPieTextJust(StringLabel text, double rangle)
	{
		if (rangle < 0.0)
			rangle += 360.0;

		if (rangle >= 0.0 && rangle < 15.0)
		{
			text.setXJust(0);
			text.setYJust(1);
		}
		else if (rangle >= 15.0 && rangle < 45.0)
		{
			text.setXJust(0);
			text.setYJust(1);
		}
		else if (rangle >= 45.0 && rangle < 75.0)
		{
			text.setXJust(0);
			text.setYJust(0);
		}
		else if (rangle >= 75.0 && rangle < 105.0)
		{
			text.setXJust(1);
			text.setYJust(0);
		}
		else if (rangle >= 105.0 && rangle < 135.0)
		{
			text.setXJust(2);
			text.setYJust(0);
		}
		else if (rangle >= 135.0 && rangle < 165.0)
		{
			text.setXJust(2);
			text.setYJust(0);
		}
		else if (rangle >= 165.0 && rangle < 195.0)
		{
			text.setXJust(2);
			text.setYJust(1);
		}
		else if (rangle >= 195.0 && rangle < 225.0)
		{
			text.setXJust(2);
			text.setYJust(2);
		}
		else if (rangle >= 225.0 && rangle < 255.0)
		{
			text.setXJust(2);
			text.setYJust(2);
		}
		else if (rangle >= 255.0 && rangle < 285.0)
		{
			text.setXJust(1);
			text.setYJust(2);
		}
		else if (rangle >= 285.0 && rangle < 315.0)
		{
			text.setXJust(0);
			text.setYJust(2);
		}
		else if (rangle >= 315.0 && rangle < 345.0)
		{
			text.setXJust(0);
			text.setYJust(1);
		}
		else if (rangle >= 345.0 && rangle <= 375.0)
		{
			text.setXJust(0);
			text.setYJust(1);
		}
	}

	/**
	 * Trims the longer side to match the shorter around the same center, so the pie stays
	 * circular. For example, a 400 by 300 rectangle at x 0 has center 200, so it becomes 300 wide
	 * starting at x 50.
	 */
	private void adjustPieRectangle(ChartRectangle2D r)
	{
		double rx, ry, rw, rh, cx, cy;

		rx = r.getX();
		ry = r.getY();
		rw = r.getWidth();
		rh = r.getHeight();

		cx = rx + rw / 2.0;
		cy = ry + rh / 2.0;

		if (rw > rh)
		{
			rw = rh;
			rx = cx - rw / 2.0;
		}
		else if (rh > rw)
		{
			rh = rw;
			ry = cy - rh / 2.0;
		}

		r.setFrame(rx, ry, rw, rh);
	}

	private void drawPieText(Canvas g2)
	{
		ChartLabel string1label = getPlotLabelTemplate();
		NumericLabel numericlabel = getPlotLabelTemplate();

		int nnumpnts = theDataset.getNumberDatapoints();
		DoubleArray xdata = theDataset.getXDataObj();
		DoubleArray ydata = theDataset.getYDataObj();
		BoolArray valid = theDataset.getValidDataObj();

		double rvalue;
		String astring1;
		int numericformat = numericlabel.getNumericFormat();
		int decimalpos = numericlabel.getDecimalPos();

		for (int i = 0; i < nnumpnts; i++)
		{
			if (checkValidPoint((double) xdata.getElement(i), (double) ydata.getElement(i), valid.getElement(i)))
			{
				rvalue = xdata.getElement(i);
				astring1 = "";
				double rx, ry, rOffX, rOffY, rw, rh, radiusx, arcradians, rmidpoint;

				// With format 5 the label shows the fraction of the total, so a value of 25 out of
				// 100 becomes 0.25.
				if (numericformat == 5)
					rvalue /= sumPieValues;

				if ((pieSliceLabelFormat & 2) == 2)
					astring1 = ChartSupport.numToString(rvalue, numericformat, decimalpos,
							NumericLabel.getNumStrFormatPostfix());

				// With both bits set the label is the slice string, a newline, then the value.
				if ((pieSliceLabelFormat & 1) == 1)
				{
					if (astring1.length() > 0)
						astring1 = pieSliceStrings[i] + '\n' + astring1;
					else
						astring1 = pieSliceStrings[i];
				}

				pieTextObj[i].copy(string1label);
				pieTextObj[i].initChartText(chartObjScale, string1label.getTextFont(), astring1, 0.0, 0.0,
						0, 0, 0, 0.0);
				pieTextObj[i].setResizeMultiplier(getResizeMultiplier());

				// The arc's bounding box gives the pie center, and the label sits on the wedge's
				// mid-angle at 5% beyond the radius.
				rh = pieSlices[i].getHeight();
				rw = pieSlices[i].getWidth();
				rx = pieSlices[i].getX() + rw / 2.0;
				ry = pieSlices[i].getY() + rh / 2.0;
				rmidpoint = pieSlices[i].getAngleStart() + pieSlices[i].getAngleExtent() / 2.0;
				arcradians = ChartSupport.toRadians(rmidpoint);
				radiusx = 1.05 * (rw / 2.0);

				if (labelInOut[i] == 2)
				{
					// Labels on the right side (within 45 degrees of 0) are pushed out by another
					// half text height so they clear the rim.
					if (rmidpoint < 45.0 || rmidpoint > 315.0)
						radiusx += pieTextObj[i].getTextMaxSizeY(g2, 0) / 2.0;

					rOffX = radiusx * Math.cos(arcradians);
					rOffY = radiusx * Math.sin(arcradians);
					rx += rOffX;
					// Angles grow counterclockwise while screen y grows downward, so the vertical
					// offset is subtracted.
					ry -= rOffY;

					setPieTextJust(pieTextObj[i], rmidpoint);

					pieTextObj[i].setLocation(rx, ry, 0);
				}
				else if (labelInOut[i] == 1)
				{
					pieTextObj[i].setXJust(1);
					pieTextObj[i].setYJust(1);

					rOffX = textRadiusPercentage * radiusx * Math.cos(arcradians);
					rOffY = textRadiusPercentage * radiusx * Math.sin(arcradians);
					rx += rOffX;
					ry -= rOffY;
					pieTextObj[i].setLocation(rx, ry, 0);
				}

				pieTextObj[i].setChartObjClipping(1);
				if (labelInOut[i] != 0)
					pieTextObj[i].draw(g2);

				// Reuses the slice's label object and draws the value at the inside text radius.
				// The value may already be a fraction if format 5 applies.
				if (showDatapointValue)
				{
					rx = pieSlices[i].getX() + rw / 2.0;
					ry = pieSlices[i].getY() + rh / 2.0;

					rOffX = textRadiusPercentage * radiusx * Math.cos(arcradians);
					rOffY = textRadiusPercentage * radiusx * Math.sin(arcradians);
					rx += rOffX;
					ry -= rOffY;

					astring1 = ChartSupport.numToString(rvalue, numericformat, decimalpos,
							NumericLabel.getNumStrFormatPostfix());
					pieTextObj[i].initChartText(chartObjScale, string1label.getTextFont(), astring1, rx, ry,
							0, 1, 1, 0.0);
					pieTextObj[i].setResizeMultiplier(getResizeMultiplier());

					pieTextObj[i].setLocation(rx, ry, 0);
					pieTextObj[i].setChartObjClipping(1);
					pieTextObj[i].draw(g2);
				}
			}
		}
	}

	/**
	 * Keeps the center and scales both sides by percent. For example, width 200 with percent 0.5
	 * gives x offset 50 and width 100; a percent of 1.0 returns the same frame.
	 */
	private ChartRectangle2D shrinkRect(ChartRectangle2D rect, double percent)
	{
		double x, y, w, h;

		w = rect.getWidth() * (1.0 - percent);
		h = rect.getHeight() * (1.0 - percent);
		x = rect.getX() + w / 2.0;
		y = rect.getY() + h / 2.0;
		w = percent * rect.getWidth();
		h = percent * rect.getHeight();

		ChartRectangle2D r2d = new ChartRectangle2D(x, y, w, h);

		return r2d;
	}

	/**
	 * Each valid slice spans 360 × x / total degrees. For example, x values 1, 1 and 2 give 90, 90
	 * and 180 degree slices, laid end to end from startPieSliceAngle. The plot rectangle is
	 * squared in place first.
	 */
	private void calcPieWedges()
	{
		double endAngle = 0.0;

		ChartRectangle2D plotrect = chartObjScale.getPlotRect();
		adjustPieRectangle(plotrect);
		ChartRectangle2D wedgerect = new ChartRectangle2D();

		int nnumpnts = theDataset.getNumberDatapoints();
		DoubleArray xdata = theDataset.getXDataObj();
		DoubleArray ydata = theDataset.getYDataObj();
		BoolArray valid = theDataset.getValidDataObj();

		sumPieValues = getSumPieSlices();

		double startAngle = startPieSliceAngle;
		for (int i = 0; i < nnumpnts; i++)
		{
			if (checkValidPoint((double) xdata.getElement(i), (double) ydata.getElement(i), valid.getElement(i)))
			{
				double percent = (xdata.getElement(i)) / sumPieValues;
				double arcwidth = 360.0 * percent;

				endAngle = startAngle + arcwidth;
				double rx, ry, rOffX, rOffY, rw, rh, radiusx, arcradians, rmidpoint;
				rmidpoint = startAngle + arcwidth / 2.0;
				arcradians = ChartSupport.toRadians(rmidpoint);

				// the y value moves the wedge outward along its midpoint angle
				wedgerect.setFrame(plotrect);
				rx = plotrect.getX();
				ry = plotrect.getY();
				rw = plotrect.getWidth();
				rh = plotrect.getHeight();
				radiusx = (rw / 2.0);
				// The offset is y times the radius. For example, y 0.1 on a radius of 100 moves
				// the wedge 10 units along its mid-angle, and y 0 leaves it centered.
				rOffX = (ydata.getElement(i)) * radiusx * Math.cos(arcradians);
				rOffY = (ydata.getElement(i)) * radiusx * Math.sin(arcradians);
				rx += rOffX;
				ry -= rOffY;

				wedgerect.setFrame(rx, ry, rw, rh);
				if (!ringFlag)
				{
					pieSlices[i].setArc(wedgerect, startAngle, arcwidth, 2);
				}
				else
				{
					pieSlices[i].setArc(wedgerect, startAngle, arcwidth, 2);

				}

			}

			// The start advances only for points the scale accepts, so a skipped point leaves no
			// gap. endAngle still holds the previous slice's end.
			if (chartObjScale.checkValidPoint(xdata.getElement(i), ydata.getElement(i)))
				startAngle = endAngle;
		}
	}

	/**
	 * Builds a ring segment by tracing the outer arc, then the inner arc backwards (start at the
	 * outer end, negative extent), and closing the path. Angles are negated because Android
	 * Path.arcTo measures clockwise, while Arc2D angles run counterclockwise.
	 */
	private Path getPieArcPath(Arc2D arc, double outerrad, double innerrad)
	{
		Path path = new Path();

		ChartRectangle2D outerrect = arc.getRectangle2D();
		outerrect = shrinkRect(outerrect, outerRadiusPercentage);
		Arc2D outerarc = (Arc2D) arc.clone();
		outerarc.setArcType(0);
		outerarc.setFrame(outerrect);

		ChartRectangle2D innerrect = arc.getRectangle2D();
		innerrect = shrinkRect(innerrect, innerRadiusPercentage);
		Arc2D innerarc = (Arc2D) arc.clone();
		innerarc.setFrame(innerrect);
		innerarc.setAngleStart(outerarc.getAngleStart() + outerarc.getAngleExtent());
		innerarc.setAngleExtent(-outerarc.getAngleExtent());
		innerarc.setArcType(0);

		path.arcTo(outerarc.getRectF(), (float) -outerarc.startAngle, (float) -outerarc.sweepAngle);
		path.arcTo(innerarc.getRectF(), (float) -innerarc.startAngle, (float) -innerarc.sweepAngle);

		path.close();

		return (path);
	}

	/**
	 * Geometry is recomputed on every draw, and each slice's own segment attributes are set just
	 * before it is filled.
	 */
	private void drawPieWedges(Canvas g2)
	{
		int nnumpnts = theDataset.getNumberDatapoints();
		DoubleArray xdata = theDataset.getXDataObj();
		DoubleArray ydata = theDataset.getYDataObj();
		BoolArray valid = theDataset.getValidDataObj();

		calcPieWedges();

		chartObjScale.setCurrentAttributes(chartObjAttributes);
		ChartAttribute attrib;
		for (int i = 0; i < nnumpnts; i++)
		{
			if (checkValidPoint(xdata.getElement(i), ydata.getElement(i), valid.getElement(i)))
			{
				attrib = getSegmentAttributes(i);
				chartObjScale.setCurrentAttributes(attrib);
				if (!ringFlag)
				{
					chartObjScale.drawFillPath(g2, pieSlices[i].getArcPath());
				}
				else
				{
					Path path = getPieArcPath(pieSlices[i], outerRadiusPercentage, innerRadiusPercentage);
					chartObjScale.drawFillPath(g2, path);
				}
			}
		}
	}

	/**
	 * pieslice must be a valid index into pieSlices; arcorigin may be null, in which case the
	 * center is not reported.
	 */
	public void getPieSlicePoints(int pieslice, ChartPoint2D arcstart, ChartPoint2D arcstop,
			ChartPoint2D arcorigin)
	{
		
		ChartPoint2D astart, astop;
		// The endpoints are read after calcPieWedges runs, so they come from the fresh layout.
		calcPieWedges();
		astart = pieSlices[pieslice].getStartPoint();
		astop = pieSlices[pieslice].getEndPoint();
		arcstart.setLocation(astart);
		arcstop.setLocation(astop);
		if (arcorigin != null)
			arcorigin.setLocation(pieSlices[pieslice].getCenterX(), pieSlices[pieslice].getCenterY());
	}

	public void drawPieChart(Canvas g2)
	{
		drawPieWedges(g2);
		drawPieText(g2);
	}

	/**
	 * Returns true only for the first good slice whose wedge or ring segment contains the test
	 * point. If none does, nearestpoint still gets the first good index with its valid flag false.
	 * With no good points at all, only the flag is written. Ring hits are tested on a Region built
	 * from the ring path clipped to the arc's rectangle, using coordinates truncated to int.
	 */
	public boolean calcNearestPoint(ChartPoint2D testpoint, int nmode, NearestPointData nearestpoint)
	{
		boolean nearestPointValid;

		nearestPointValid = false;
		int firstGood = -1;
		DoubleArray xData = theDataset.getXDataObj();
		DoubleArray yData = theDataset.getYDataObj();
		int n = 0;
		int nPt = 0;

		ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
		ChartRectangle2D rect2d = new ChartRectangle2D((int) newtestpoint.getX() - 1,
				(int) newtestpoint.getY() - 1, 3.0, 3.0);

		n = theDataset.getNumberDatapoints();
		for (int i = 0; i < n; i++)
		{
			if (theDataset.isDataPointGood(i))
			{
				firstGood = i;
				break;
			}
		}

		if (firstGood >= 0)
		{
			nPt = firstGood;
			for (int i = firstGood; i < n; i++)
				if (theDataset.isDataPointGood(i))
				{
					if (!ringFlag)
					{
						if (pieSlices[i].contains(testpoint.x, testpoint.y))
						{
							nPt = i;
							nearestPointValid = true;
							break;
						}
					}
					else
					{
						Path path = getPieArcPath(pieSlices[i], outerRadiusPercentage, innerRadiusPercentage);
						Region clipr = new Region(pieSlices[i].getRect());
						Region r = new Region();
						r.setPath(path, clipr);

						if (r.contains((int) testpoint.x, (int) testpoint.y))
						{
							nPt = i;
							nearestPointValid = true;
							break;
						}
					}
				}

			if (nearestpoint != null)
			{
				nearestpoint.nearestPointValid = nearestPointValid;
				nearestpoint.nearestPoint.setLocation(xData.getElement(nPt), yData.getElement(nPt));
				nearestpoint.nearestPointIndex = nPt;
			}
			return nearestPointValid;
		}
		else
		{
			nearestPointValid = false;
			if (nearestpoint != null)
			{
				nearestpoint.nearestPointValid = nearestPointValid;
			}
			return nearestPointValid;
		}

	}

	/**
	 * A null dataset counts as 0 points. New entries get an empty string and inherit the last
	 * existing placement (0 when there was none). The arrays never shrink, and they are not
	 * allocated at all if they were null.
	 */
	public void setDataset(SimpleDataset dataset)
	{
		int numgroups = 0;

		if (dataset != null)
			numgroups = dataset.getNumberDatapoints();
		// The per-slice label and slice arrays grow to the new point count, keeping existing entries.
		if (pieSlices != null && numgroups > pieSlices.length)
		{
			int old = pieSlices.length;
			pieTextObj = Arrays.copyOf(pieTextObj, numgroups);
			pieSliceStrings = Arrays.copyOf(pieSliceStrings, numgroups);
			pieSlices = Arrays.copyOf(pieSlices, numgroups);
			labelInOut = Arrays.copyOf(labelInOut, numgroups);
			for (int i = old; i < numgroups; i++)
			{
				pieSliceStrings[i] = "";
				pieTextObj[i] = new StringLabel();
				pieSlices[i] = new Arc2D();
				if (old > 0)
					labelInOut[i] = labelInOut[old - 1];
			}
		}
		theDataset = dataset;
		resizeSegmentAttributes(numgroups);
	}

	public ChartDataset getDataset()
	{
		return (theDataset);
	}

	/**
	 * Nothing is drawn unless the object is enabled and errorCheck returns 0.
	 */
	public void draw(Canvas g2)
	{
		if (getChartObjEnable() == 1)
		{
			int errorcode = errorCheck(0);
			if (errorcode == 0)
			{
				prePlot(g2);
				drawPieChart(g2);
			}
		}
	}

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	{
		boolean result = false;

		// The result is whether calcNearestPoint found a slice containing the test point.
		if (calcNearestPoint(testpoint, 5, np))
			result = true;
		return (result);
	}

	// Piechart specific code

	public String getPieSliceStrings(int index)
	{
		String result = "";

		if (index < theDataset.getNumberDatapoints())
			result = pieSliceStrings[index];

		return (result);
	}

	public void setPieSliceStrings(int index, String piestring1)
	{
		if (index < theDataset.getNumberDatapoints())
			pieSliceStrings[index] = piestring1;
	}

	public int getLabelInOut(int index)
	{
		int result = 0;

		if (index < theDataset.getNumberDatapoints())
			result = labelInOut[index];

		return (result);
	}

	public void setLabelInOut(int index, int labelinout1)
	{
		if (index < theDataset.getNumberDatapoints())
			labelInOut[index] = labelinout1;
	}

	/**
	 * Sums the x values of every point, valid or not, and stores the result in sumPieValues as a
	 * side effect.
	 */
	public double getSumPieSlices()
	{
		sumPieValues = 0.0;
		for (int i = 0; i < theDataset.getNumberDatapoints(); i++)
			sumPieValues += theDataset.getXDataObj().getElement(i);

		return (sumPieValues);
	}

	public void setPieSliceLabelFormat(int format)
	{
		pieSliceLabelFormat = format;
	}

	public int getPieSliceLabelFormat()
	{
		return (pieSliceLabelFormat);
	}

	public double getStartPieSliceAngle()
	{
		return (startPieSliceAngle);
	}

	public void setStartPieSliceAngle(double angle)
	{
		startPieSliceAngle = angle;
	}

	public void setTextRadiusPercentage(double value)
	{
		textRadiusPercentage = value;
	}

	public double getTextRadiusPercentage()
	{
		return (textRadiusPercentage);
	}
}
