/*
 * Turns touch gestures into a chart cursor. A press takes the touch position, shifted by
 * fingerXYOffset, converts it through chartObjScale into physical coordinates, shows the marker
 * there and redraws. Drags move the marker only while cursorActive is set, and a release hides it
 * and clears that flag. initDataCursor must run before touch events arrive, because it sets the
 * component that draw redraws and registers the marker with it.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class DataCursor extends ChartTouchListener
{
	/**
	 * Created disabled and added to the chart component by initDataCursor, then enabled for the
	 * length of a touch.
	 */
	Marker cursorMarker = new Marker();
	private ChartPoint2D cursorDevLocation = new ChartPoint2D();
	private ChartPoint2D cursorPhysLocation = new ChartPoint2D();
	/**
	 * The last physical position drawn.
	 */
	private ChartPoint2D lastPhysLocation = new ChartPoint2D();
	protected Canvas tempGraphics = null;

	protected boolean cursorActive = false;
	protected boolean dataCursorEnable = false;

	// X,Y offset for finger graphic hand
	protected ChartPoint2D fingerXYOffset = new ChartPoint2D(-50d, -50d);

	public DataCursor()
	{
		initDefaults();
	}

	public DataCursor(ChartView panelApp, PhysicalCoordinates scale, int markerType, double symbolSize)
	{
		initDataCursor(panelApp, scale, markerType, symbolSize);
	}

	public int errorCheck(int nerror)
	{

		return super.errorCheck(nerror);
	}

	private void initDefaults()
	{
		chartObjType = 1001;
	}

	/**
	 * The finger offset object is shared with the source rather than cloned. The copy starts
	 * inactive and with no canvas.
	 */
	public void copy(DataCursor source)
	{
		if (source != null)
		{
			super.copy(source);
			if (source.cursorDevLocation != null)
			{
				this.cursorDevLocation = (ChartPoint2D) source.cursorDevLocation.clone();
			}
			if (source.cursorPhysLocation != null)
			{
				this.cursorPhysLocation = (ChartPoint2D) source.cursorPhysLocation.clone();
			}
			if (source.lastPhysLocation != null)
			{
				this.lastPhysLocation = (ChartPoint2D) source.lastPhysLocation.clone();
			}
			this.chartObjScale = source.chartObjScale;
			this.fingerXYOffset = source.fingerXYOffset;
			if (source.cursorMarker != null)
			{
				this.cursorMarker = (Marker) source.cursorMarker.clone();
			}
			this.tempGraphics = null;
			this.cursorActive = false;
		}
	}

	public Object clone()
	{
		DataCursor result = new DataCursor();
		result.copy(this);
		return ((Object) result);
	}

	/**
	 * The scale must not be null, since the marker's coordinate system is taken from it.
	 */
	public void initDataCursor(ChartView component, PhysicalCoordinates scale, int markerType, double symbolSize)
	{
		initDefaults();
		chartObjComponent = component;
		setChartObjScale(scale);

		cursorMarker.initChartMarker(scale, markerType, 0.0, 0.0, symbolSize, ChartSupport.getCoordinateSystemType(scale));
		cursorMarker.setChartObjEnable(0);
		chartObjComponent.addChartObject(cursorMarker);

		addDataCursorListener();
	}

	public void addDataCursorListener()
	{
		dataCursorEnable = true;
		addChartTouchListener();
	}

	public void removeDataCursorListener()
	{
		dataCursorEnable = false;
		removeChartTouchListener();
	}

	/**
	 * Only sets the flag; unlike the add and remove methods it does not register or unregister the
	 * touch listener.
	 */
	public void setDataCursorEnable(boolean b)
	{
		dataCursorEnable = b;
	}

	public boolean getDataCursorEnable()
	{
		return (dataCursorEnable);
	}

	public void touchMoved(MotionEvent e)
	{
	}

	/**
	 * The position is converted on every drag, but the cursor moves only between a press and a
	 * release.
	 */
	public void touchDragged(MotionEvent e)
	{
		cursorDevLocation.setLocation(e.getX() + fingerXYOffset.x, e.getY() + fingerXYOffset.y);
		if (chartObjScale != null)
		{

			chartObjScale.convertCoord(cursorPhysLocation, ChartSupport.getCoordinateSystemType(chartObjScale), cursorDevLocation, 0);
			if (cursorActive)
			{
				setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
				cursorMarker.setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
				draw();
				lastPhysLocation.setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			}
		}
	}

	public void touchPressed(MotionEvent e)
	{

		cursorDevLocation.setLocation(e.getX() + fingerXYOffset.x, e.getY() + fingerXYOffset.y);
		if (chartObjScale != null)
		{

			chartObjScale.convertCoord(cursorPhysLocation, ChartSupport.getCoordinateSystemType(chartObjScale), cursorDevLocation, 0);

			setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			cursorActive = true;
			cursorMarker.setChartObjEnable(1);

			setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			cursorMarker.setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			draw();
			lastPhysLocation.setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());

		}

	}

	public void touchClicked(MotionEvent e)
	{
	}

	/**
	 * Uses the position from the last press or drag, not the release event's coordinates.
	 */
	public void touchReleased(MotionEvent e)
	{
		if (cursorActive)
		{
			setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			cursorMarker.setLocation(cursorPhysLocation.getX(), cursorPhysLocation.getY());
			cursorMarker.setChartObjEnable(0);
			draw();
			cursorActive = false;
			tempGraphics = null;
		}
	}

	/**
	 * Redraws the whole component, and only when errorCheck finds no error.
	 */
	public void draw()
	{
		if (errorCheck(0) == 0)
		{
			chartObjComponent.updateDraw();
		}

	}

	public ChartPoint2D getFingerXYOffset()
	{
		return (fingerXYOffset);
	}

	public void setFingerXYOffset(ChartPoint2D val)
	{
		fingerXYOffset = val;
	}

}
