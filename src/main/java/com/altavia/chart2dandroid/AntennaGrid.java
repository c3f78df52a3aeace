package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

/** A generalized grid for radial-angular type charts. A AntennaAxis object
* specified in the constructor defines the coordinate system for drawing of the grid.
*/
public class AntennaGrid extends Grid {
	protected int gridRadiusType = 0;
	protected int gridAngleType = 0;

	/** Create a <code>AntennaGrid</code> with default attributes.
	 */
	public AntennaGrid() {
		initDefaults();
	}

	/** Create a <code>AntennaGrid</code> with specified
	* <code>AntennaAxes</code>, grid line type (radial,angular or both),
	*/
	public AntennaGrid(AntennaAxes antennaaxis, int gridtype) {
		initDefaults();
		setGridAxis(1, antennaaxis);
		gridRadiusType = gridtype;
		gridAngleType = gridtype;
		setChartObjScale((AntennaCoordinates) antennaaxis.getChartObjScale());
	}

	/** Create a <code>AntennaGrid</code> with specified
	* <code>AntennaAxes</code>, and two grid line types (radial and angular grids specified
	* separately)
	*/
	public AntennaGrid(AntennaAxes antennaaxis, int gridmagtype, int gridangletype) {
		initDefaults();
		setGridAxis(1, antennaaxis);
		gridRadiusType = gridmagtype;
		gridAngleType = gridangletype;
		setChartObjScale((AntennaCoordinates) antennaaxis.getChartObjScale());
	}

	public int errorCheck(int nerror) {
		// Returns 0 only when nerror is 0 and a grid axis is set; the axis check's own result is
		// not used.
		int result = 0;

		if (nerror == 0) {
			// Error 160 means no AntennaAxes is attached as grid axis 1.
			if (getGridAxis(1) == null)
				nerror = 160;
			if (nerror == 0)
				getGridAxis(1).errorCheck(nerror);
			result = nerror;
		}
		return (result);
	}

	private void initDefaults() {
		chartObjType = 302;
		chartObjAttributes.setLineAttributes(ChartColor.BLACK, 1.0, 7);
	}

	public void update() {
		setChartObjScale(getGridAxis(1).getChartObjScale());
	}

	/**
	* Set the coordinate transform of the grid, this also sets the coordinate transform used by the
	* x-axis of the grid.
	* @param transform AntennaCoordinates Coordinate system to be used for the grid
	*/
	public void SetChartObjScale(AntennaCoordinates transform) {
		super.setChartObjScale(transform);
		gridXAxis.setChartObjScale(transform);
	}
	
	/**
	 * Copy the source object into this object.
	 * Does nothing if argument is null.
	 */
	public void copy(AntennaGrid source)
	{
		if (source != null) {
			super.copy(source);
			gridRadiusType=source.gridRadiusType;
			gridAngleType=source.gridAngleType;
		}
	}
	/**
	 Redefines the object.clone() method to create a copy of this
	 * object 
	 */
	public Object clone()
	{
		AntennaGrid result = new AntennaGrid();
		result.copy(this);
		return(result);
	}


	/** Draw the concentric radius grid
	*/
	private void drawAntennaGridCircles(Path path) {
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		ChartRectangle2D ellipse = new ChartRectangle2D();
		double w, h, p1;

		LinearAxis yaxis = ((AntennaAxes) getGridAxis(1)).getAntennaYAxis();
		// Circles are drawn at the radial (y) axis ticks; angular lines come from the tick list of
		// the main antenna axis.
		Vector<TickMark> tickarray = yaxis.getAxisTicksArrayList();
        int nnumtics = tickarray.size();
        for (int i = 0; i<nnumtics; i++) {
            TickMark ticmark = tickarray.get(i);
            int ncurtick = ticmark.getTickType();
            // grid type 0 draws major ticks, 1 minor ticks, 2 both
            if ((ncurtick == 0 && (gridRadiusType == 0 || gridRadiusType == 2)) || (ncurtick
					== 1 && (gridRadiusType == 1 || gridRadiusType == 2))) {
				// A tick at radius r with angle 0 is converted to physical units, and its absolute
				// size gives the half-width of a square bounding the circle.
				pstart.x = ticmark.getTickLocation();
				pstart.y = 0.0;
				// antenna radius converted to physical coordinates
				chartObjScale.convertCoord(pstart, 1, pstart, 5);
				p1= pstart.getY();
				pstart.setLocation(-p1,-p1);
				pstop.setLocation(p1,p1);
				chartObjScale.convertCoord(pstart, 0, pstart, 1);
				chartObjScale.convertCoord(pstop, 0, pstop, 1);
				w = pstop.getX()-pstart.getX();
				// Uses start minus stop for the height because user y increases downward, so the
				// flipped physical y gives a positive height.
				h = pstart.getY()-pstop.getY();
				ellipse.setFrame(pstart.getX(), pstop.getY(), w, h);
				path.addOval(ellipse.getRectF(), Path.Direction.CW);
            }
        }
	}

	private void drawGridRadians(Path path)
		{
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
			
		Vector<TickMark> tickarray = getGridAxis(1).getAxisTicksArrayList();
        int nnumtics = tickarray.size();
               
		// Every radial line starts at the physical origin, converted once to user coordinates
		// before the loop.
		pstart.setLocation(0.0, 0.0);
		chartObjScale.convertCoord(pstart, 0, pstart, 1);
        for (int i = 0; i<nnumtics; i++) {
            TickMark ticmark = tickarray.get(i);
            int ncurtick = ticmark.getTickType();
            if ((ncurtick == 0 && (gridAngleType == 0 || gridAngleType == 2)) || (ncurtick
					== 1 && (gridAngleType == 1 || gridAngleType == 2))) {
				// Each line runs from the centre to the stop point stored on the tick.
				pstop = ticmark.getTickStop();
				chartObjScale.pLineAbs(path, pstart.getX(),pstart.getY(), pstop.getX(), pstop.getY());
            }
		}
	}

	/** Draw the AntennaGrid object on the chart
	 * using the specified <code>Canvas</code>.
	 * @param g2 Canvas object
	*/
	public void draw(Canvas g2) {
		if (errorCheck(0) == 0) {
			setChartObjScale((AntennaCoordinates) getChartObjScale());
			thePath = new Path();
	
			chartObjScale.chartTransform(g2);
			chartObjScale.setCurrentAttributes(chartObjAttributes);
	
			drawGridRadians(thePath);
			if (getChartObjEnable() == 1)
				g2.drawPath(thePath, chartObjAttributes.simpleStroke);
	
			// The path is cleared between passes, so the bounding box below covers only the
			// circles.
			thePath.reset();
			drawAntennaGridCircles(thePath);
			if (getChartObjEnable() == 1)
				g2.drawPath(thePath, chartObjAttributes.simpleStroke);
	
			boundingBox.reset();
			boundingBox.addPath(thePath);
		}
	}

	/** Set the radius grid line type of the grid: 0 for major,
	* 1 for minor, 2 for all grid lines.
	* The default value is 0.
	*/
	public void setGridRadiusType(int ngrid) {
		gridRadiusType = ngrid;
	}

	/**
	 * Get the radius grid line type.
	*/
	public int getGridRadiusType() {
		return gridRadiusType;
	}

	/** Set the angle grid line type of the grid: 0 for major,
	* 1 for minor, 2 for all grid lines.
	* The default value is 0.
	*/
	public void setGridAngleType(int ngrid) {
		gridAngleType = ngrid;
	}
}
