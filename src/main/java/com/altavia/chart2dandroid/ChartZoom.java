/*
 * Turns a touch drag into a rectangular zoom on a chart. A press records the start point and drags
 * update the current point and call draw. A release that moved more than noMovementDistance
 * converts the rectangle into the scale's coordinates and rescales either one scale or every
 * super-zoom scale, then redraws. Before rescaling, the current scale or scales are pushed onto an
 * undo stack when stacking is enabled, and a short tap pops them back. The device-point fields
 * carry state between touch events, and zoomMinLocation and zoomMaxLocation are filled by the
 * setPhys methods just before the process methods read them.
 */
package com.altavia.chart2dandroid;

import android.view.MotionEvent;

import java.util.Stack;
import java.util.Vector;

public class ChartZoom extends ChartTouchListener {
	/**
	 * Filled by setPhysZoomLocations or setPhysSuperZoomLocations from the sorted device
	 * rectangle, then passed to setScaleX and setScaleY.
	 */
	protected ChartPoint2D zoomMinLocation = new ChartPoint2D();
	protected ChartPoint2D zoomMaxLocation = new ChartPoint2D();
	protected ChartPoint2D zoomCurrentLocation = new ChartPoint2D();
	protected ChartPoint2D zoomDevLocation = new ChartPoint2D();
	protected ChartPoint2D PrevDevLocation = new ChartPoint2D();
	protected ChartPoint2D zoomDevStartLoc = new ChartPoint2D();
	protected ChartPoint2D zoomDevEndLoc = new ChartPoint2D();

	/**
	 * Holds the same scale objects passed to initSuperZoom, so rescaling here changes the caller's
	 * scales directly.
	 */
	private Vector<PhysicalCoordinates> superZoomScales = null;
	private PhysicalCoordinates initialZoomCoordinates = new CartesianCoordinates();
	protected int numberSuperZoomScales = 0;
	protected boolean superZoomFlag = false;
	protected boolean zoomObjActive = false;
	protected boolean rescaleFlag = false;
	protected boolean zoomXEnable = true;
	protected boolean zoomYEnable = true;
	protected int zoomXRoundMode = 2;
	protected int zoomYRoundMode = 2;
	/**
	 * Each simple-zoom push adds one clone and each super-zoom push adds numberSuperZoomScales
	 * clones, so entries must be popped in the same mode they were pushed.
	 */
	private Stack<PhysicalCoordinates> zoomStack = new Stack<PhysicalCoordinates>();
	protected boolean zoomStackEnable = false;
	/**
	 * Smallest allowed zoom span per axis; initSimpleZoom and initSuperZoom overwrite this default
	 * through calcZoomRangeLimits.
	 */
	protected ChartDimension zoomRangeLimits = new ChartDimension(0.01, 0.01);
	protected ChartDimension zoomRangeLimitsRatio = new ChartDimension(.001, .001);
	protected boolean internalZoomStackProcesssing = false;
	/**
	 * 0 leaves the rubber band as drawn, 1 derives height from width, and 2 derives width from
	 * height in draw.
	 */
	protected int arCorrectionMode = 0;

	public ChartZoom() {
		initZoomDefaults();
		tempGraphics = null;
	}

	public ChartZoom(ChartView component, PhysicalCoordinates transform, boolean brescale) {
		initSimpleZoom(component, transform, brescale);
	}

	public ChartZoom(ChartView component, PhysicalCoordinates[] transforms, int numtransforms, boolean brescale) {
		initSuperZoom(component, transforms, numtransforms, brescale);
	}

	public ChartZoom(ChartView component, PhysicalCoordinates[] transforms, boolean brescale) {
		int n = transforms.length;
		initSuperZoom(component, transforms, n, brescale);
	}

	@Override
	public int errorCheck(int nerror) {
		if (chartObjComponent == null)
			nerror = 50;

		if (superZoomFlag == true) {
			for (int i = 0; i < numberSuperZoomScales; i++) {
				if (superZoomScales.elementAt(i) == null)
					nerror = 20;
			}
		} else {
			if (getChartObjScale() == null)
				nerror = 20;
		}

		return (super.errorCheck(nerror));
	}

	public void copy(ChartZoom source) {
		if (source == null)
			return;

		super.copy(source);

		numberSuperZoomScales = source.numberSuperZoomScales;
		// The scales list is emptied and refilled with the source's own scale objects, not clones,
		// so both zoom objects then rescale the same scales.
		superZoomScales.clear();
		for (int i = 0; i < numberSuperZoomScales; i++) {
			superZoomScales.add(source.superZoomScales.elementAt(i));

		}

		superZoomFlag = source.superZoomFlag;
		zoomObjActive = source.zoomObjActive;
		rescaleFlag = source.rescaleFlag;
		zoomXEnable = source.zoomXEnable;
		zoomYEnable = source.zoomYEnable;
		zoomXRoundMode = source.zoomXRoundMode;
		zoomYRoundMode = source.zoomYRoundMode;
		// the zoom stack itself is not shared, so stacking starts disabled
		zoomStackEnable = false;
		internalZoomStackProcesssing = source.internalZoomStackProcesssing;

		if (source.zoomRangeLimits != null)
			zoomRangeLimits = (ChartDimension) source.zoomRangeLimits.clone();

		if (source.zoomRangeLimitsRatio != null)
			zoomRangeLimitsRatio = (ChartDimension) source.zoomRangeLimitsRatio.clone();
		return;
	}

	@Override
	public Object clone() {
		// The no-argument constructor runs initZoomDefaults, which creates superZoomScales before
		// copy clears it.
		ChartZoom result = new ChartZoom();

		result.copy(this);

		return (result);
	}

	void initZoomDefaults() {
		chartObjType = 900;
		zoomObjActive = false;
		rescaleFlag = false;
		setLineStyle(2);
		// Initial capacity of 10 that grows by 10 at a time.
		superZoomScales = new Vector<PhysicalCoordinates>(10, 10);
	}

	void calcZoomRangeLimits(PhysicalCoordinates chartscale) {
		// The minimum span is a fraction of the full span. For example, an X range of 0 to 200
		// with ratio 0.001 gives a limit of 0.2, and a Y range of 50 to -50 gives 0.1, because abs
		// ignores direction.
		double rangex = Math.abs(chartscale.getScaleStopX() - chartscale.getScaleStartX());
		double rangey = Math.abs(chartscale.getScaleStopY() - chartscale.getScaleStartY());
		rangex *= zoomRangeLimitsRatio.getWidth();
		rangey *= zoomRangeLimitsRatio.getHeight();
		zoomRangeLimits.setSize(rangex, rangey);
	}

	int pushChartScale(PhysicalCoordinates chartscale) {
		int result = 0;
		if (zoomStackEnable == true) {
			// A clone is pushed because the live scale is rescaled in place right after the push.
			zoomStack.push((PhysicalCoordinates) chartscale.clone());
			// Returns the new stack depth, or 0 when stacking is off.
			result = zoomStack.size();
		}
		return (result);
	}

	int pushSuperZoomStack() {

		int result = 0;
		if (zoomStackEnable == true) {
			// pushed in reverse order so that popping restores scale 0 first
			for (int i = 0; i < numberSuperZoomScales; i++) {

				PhysicalCoordinates atransform = (PhysicalCoordinates) superZoomScales.elementAt(
						numberSuperZoomScales - i - 1);
				result = pushChartScale(atransform);

			}
		}
		return (result);
	}

	int pushSimpleZoomStack() {
		int result = 0;
		if (zoomStackEnable == true) {
			result = pushChartScale(chartObjScale);
		}
		return (result);
	}

	public int pushZoomStack() {
		int result;

		if (superZoomFlag == false)
			result = pushSimpleZoomStack();
		else
			result = pushSuperZoomStack();

		return (result);
	}

	int popSimpleZoomStack() {
		int result = 0;
		if (zoomStackEnable == true) {
			if (zoomStack.empty()) {
				result = 0;
			} else {
				PhysicalCoordinates popscale = zoomStack.pop();
				// Copies the saved values into the existing scale object instead of replacing it,
				// so axes that refer to chartObjScale stay attached.
				chartObjScale.copy((Object) popscale);
				rescaleAxesToTransform(chartObjScale);
				chartObjComponent.updateDraw();
				result = zoomStack.size();
			}
		}
		return (result);
	}

	int popSuperZoomStack() {
		int result = 0;
		if (zoomStackEnable == true) {
			for (int i = 0; i < numberSuperZoomScales; i++) {
				// Returns 0 as soon as the stack runs out, leaving any scales already restored in
				// this loop unredrawn.
				if (zoomStack.empty())
					return (0);
				// Index 0 receives the top entry, which pushSuperZoomStack pushed last.
				PhysicalCoordinates atransform = (PhysicalCoordinates) superZoomScales.elementAt(i);
				PhysicalCoordinates popscale = zoomStack.pop();
				atransform.copy((Object) popscale);
				rescaleAxesToTransform(atransform);

			}

			chartObjComponent.updateDraw();
			result = zoomStack.size();
		}
		return (result);
	}

	public int popZoomStack() {
		int result;

		if (superZoomFlag == false)
			result = popSimpleZoomStack();
		else
			result = popSuperZoomStack();

		return (result);
	}

	void initSimpleZoom(ChartView component, PhysicalCoordinates transform, boolean brescale) {
		initZoomDefaults();
		chartObjComponent = component;
		// The scale is kept as the base for later setZoomRangeLimitsRatio calls, so range limits
		// stay relative to the first scale even after zooming.
		initialZoomCoordinates = transform;
		setChartObjScale(transform);
		calcZoomRangeLimits(initialZoomCoordinates);
		rescaleFlag = brescale;
		superZoomFlag = false;
		addChartTouchListener();
		return;
	}

	void initSuperZoom(ChartView component, PhysicalCoordinates[] transforms, int numtransforms, boolean brescale) {
		initZoomDefaults();
		// With no transforms, only the defaults are set; no view, scale or touch listener is
		// attached.
		if (numtransforms < 1)
			return;
		chartObjComponent = component;
		// Scale 0 serves as chartObjScale, the source of the range limits and the scale whose
		// limits gate every super zoom.
		setChartObjScale(transforms[0]);
		initialZoomCoordinates = transforms[0];
		calcZoomRangeLimits(initialZoomCoordinates);
		numberSuperZoomScales = numtransforms;
		for (int i = 0; i < numberSuperZoomScales; i++) {
			superZoomScales.add(transforms[i]);

		}
		superZoomFlag = true;
		rescaleFlag = brescale;
		addChartTouchListener();
		return;
	}

	public void setZoomEnable(boolean enable) {
		setTouchListenerEnable(enable);
	}

	public boolean getZoomEnable() {
		return (touchListenerEnable);
	}

	@Override
	public void touchMoved(MotionEvent e) {
	}

	@Override
	public void touchDragged(MotionEvent e) {

		if ((zoomObjActive == true)) {

			// Updates the live corner only while a press started a zoom; PrevDevLocation is
			// refreshed after draw so it always holds the previous drag point.
			zoomDevLocation.setLocation(e.getX(), e.getY());
			zoomCurrentLocation.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
			draw();
			PrevDevLocation.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
		}
	}

	@Override
	public void touchPressed(MotionEvent e) {
		if (errorCheck(0) != 0)
			return;

		if (touchListenerEnable == false)
			return;

		zoomObjActive = true;

		zoomDevLocation.setLocation(e.getX(), e.getY());
		// The start corner is fixed here and stays fixed for every drag and the release of this
		// gesture.
		zoomDevStartLoc.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
		zoomCurrentLocation.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
		draw();
		PrevDevLocation.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
	}

	@Override
	public void touchClicked(MotionEvent e) {
		// a short tap undoes the last zoom
		long downtime = e.getEventTime() - e.getDownTime();
		// Only the time between down and this event decides a tap; no position check is made here.
		if (downtime < touchTapDelay) {
			popZoomStack();
			zoomObjActive = false;
		}
	}

	void rescaleAxesToTransform(PhysicalCoordinates transform) {
		Axis axisobj;
		GraphObj achartobj;
		int n = chartObjComponent.getChartObjectsVector().size();
		for (int i = 0; i < n; i++) {
			achartobj = (GraphObj) chartObjComponent.getChartObjectsVector().elementAt(i);
			if (achartobj == null)
				continue;
			// Chart objects whose type code is 100 to 104 are cast to Axis; all others are
			// skipped.
			if (achartobj.getChartObjType() == 100 || achartobj.getChartObjType() == 101
					|| achartobj.getChartObjType() == 102 || achartobj.getChartObjType() == 104
					|| achartobj.getChartObjType() == 103) {
				// Compares object identity, so only axes built on this exact scale instance are
				// rescaled.
				if (achartobj.getChartObjScale() == transform) {
					axisobj = (Axis) achartobj;
					// Recomputes the axis range from the new scale, then restores the intercept
					// position that saveAxesIntercepts stored before the rescale; the save must
					// come first.
					axisobj.calcAutoAxis();
					axisobj.restoreAxisNormIntercept();
				}
			}

		}
	}

	void saveAxesIntercepts(PhysicalCoordinates transform) {
		Axis axisobj;
		GraphObj achartobj;
		int n = chartObjComponent.getChartObjectsVector().size();
		for (int i = 0; i < n; i++) {
			achartobj = (GraphObj) chartObjComponent.getChartObjectsVector().elementAt(i);
			if (achartobj == null)
				continue;

			if (achartobj.getChartObjType() == 100 || achartobj.getChartObjType() == 101
					|| achartobj.getChartObjType() == 102 || achartobj.getChartObjType() == 104
					|| achartobj.getChartObjType() == 103) {
				if (achartobj.getChartObjScale() == transform) {
					axisobj = (Axis) achartobj;
					axisobj.calcAxisNormIntercept();
				}
			}

		}
	}

	void processSimpleZoom() {

		saveAxesIntercepts(chartObjScale);
		if (setPhysZoomLocations() == true) {
			if (rescaleFlag == true) {

				// check alowable zoom range limits

				double trailzoomrangex = Math.abs(zoomMaxLocation.getX() - zoomMinLocation.getX());
				double trailzoomrangey = Math.abs(zoomMaxLocation.getY() - zoomMinLocation.getY());
				// Rejects the zoom when either span is below its limit, leaving the scale
				// unchanged and skipping the redraw. For example, with limits (0.2, 0.1), a box
				// 0.15 wide is refused.
				if ((trailzoomrangex < zoomRangeLimits.getWidth()) || (trailzoomrangey < zoomRangeLimits.getHeight()))
					return;

				// check alowable zoom range limits

				int zoomRoundX, zoomRoundY;
				if (zoomXEnable == true) {
					chartObjScale.setScaleX(zoomMinLocation.getX(), zoomMaxLocation.getX());
					zoomRoundX = zoomXRoundMode;
				} else
					zoomRoundX = 0;

				if (zoomYEnable == true) {
					chartObjScale.setScaleY(zoomMinLocation.getY(), zoomMaxLocation.getY());
					zoomRoundY = zoomYRoundMode;
				} else
					zoomRoundY = 0;

				chartObjScale.autoScale(zoomRoundX, zoomRoundY);
				rescaleAxesToTransform(chartObjScale);
				chartObjComponent.updateDraw();
			}
		}

	}

	void processSuperZoom() {
		PhysicalCoordinates atransform;
		for (int i = 0; i < numberSuperZoomScales; i++) {
			atransform = (PhysicalCoordinates) superZoomScales.elementAt(i);
			saveAxesIntercepts(atransform);
			if (setPhysSuperZoomLocations(atransform) == true) {
				if (rescaleFlag == true) {
					// Only scale 0 is checked against the range limits. A failure there returns
					// before any scale changes and before the redraw, although scale 0's axis
					// intercepts were already saved.
					if (i == 0) {

						// check alowable zoom range limits

						double trailzoomrangex = Math.abs(zoomMaxLocation.getX() - zoomMinLocation.getX());
						double trailzoomrangey = Math.abs(zoomMaxLocation.getY() - zoomMinLocation.getY());
						if ((trailzoomrangex < zoomRangeLimits.getWidth())
								|| (trailzoomrangey < zoomRangeLimits.getHeight()))
							return;

						// check alowable zoom range limits

					}
					int zoomRoundX, zoomRoundY;
					if (zoomXEnable == true) {
						// zoomMinLocation and zoomMaxLocation are recomputed for each scale from
						// the same device rectangle, so each scale zooms to the same screen region
						// in its own units.
						atransform.setScaleX(zoomMinLocation.getX(), zoomMaxLocation.getX());
						zoomRoundX = zoomXRoundMode;
					} else
						zoomRoundX = 0;

					if (zoomYEnable == true) {
						atransform.setScaleY(zoomMinLocation.getY(), zoomMaxLocation.getY());
						zoomRoundY = zoomYRoundMode;
					} else
						zoomRoundY = 0;

					atransform.autoScale(zoomRoundX, zoomRoundY);
					rescaleAxesToTransform(atransform);
				}
			}
		}
		chartObjComponent.updateDraw();
	}

	@Override
	public void touchReleased(MotionEvent e) {

		if ((zoomObjActive == true)) {

			zoomDevLocation.setLocation(e.getX(), e.getY());

			// A release within noMovementDistance of the start leaves zoomObjActive set, so the
			// gesture stays open for touchClicked to handle as a tap.
			if ((zoomDevStartLoc.distance(zoomDevLocation) > noMovementDistance)) {
				zoomCurrentLocation.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
				draw();
				zoomDevEndLoc.setLocation(zoomDevLocation.getX(), zoomDevLocation.getY());
				// The current scales are saved before processing changes them, which is what lets
				// a later tap restore them.
				pushZoomStack();
				if (superZoomFlag == false)
					processSimpleZoom();
				else
					processSuperZoom();
				chartObjComponent.updateDraw();
				zoomObjActive = false;
				tempGraphics = null;
			}
		}

	}

	boolean setPhysZoomLocations() {
		double x1, x2, y1, y2;

		x1 = zoomDevStartLoc.getX();
		x2 = zoomDevEndLoc.getX();
		y1 = zoomDevStartLoc.getY();
		y2 = zoomDevEndLoc.getY();

		// A box under 4 device pixels in either direction is rejected before any conversion, so
		// zoomMinLocation and zoomMaxLocation keep their previous values.
		if ((Math.abs(x2 - x1) < 4.0)
				|| (Math.abs(y1 - y2) < 4.0))
			return (false);
		else {
			// After sorting, x1 is the left edge, and y1 is the larger device y. For example,
			// start (10,100) and end (60,20) stay as they are, so pStart is (10,100) and pEnd is
			// (60,20).
			if (x1 > x2) {
				double temp = x1;
				x1 = x2;
				x2 = temp;
			}

			// flip y

			if (y1 < y2) {
				double temp = y1;
				y1 = y2;
				y2 = temp;
			}

			ChartPoint2D pStart = new ChartPoint2D(x1, y1);
			ChartPoint2D pEnd = new ChartPoint2D(x2, y2);
			// Converts from mode 0 to mode 1 in chartObjScale; the super-zoom variant does the
			// same with each scale in turn.
			chartObjScale.convertCoord(zoomMinLocation, 1, pStart, 0);
			chartObjScale.convertCoord(zoomMaxLocation, 1, pEnd, 0);

			return (true);
		}

	}

	boolean setPhysSuperZoomLocations(PhysicalCoordinates atransform) {
		double x1, x2, y1, y2;

		x1 = zoomDevStartLoc.getX();
		x2 = zoomDevEndLoc.getX();
		y1 = zoomDevStartLoc.getY();
		y2 = zoomDevEndLoc.getY();

		if ((Math.abs(x2 - x1) < 4.0)
				|| (Math.abs(y1 - y2) < 4.0))
			return (false);
		else {
			if (x1 > x2) {
				double temp = x1;
				x1 = x2;
				x2 = temp;
			}

			// flip y

			if (y1 < y2) {
				double temp = y1;
				y1 = y2;
				y2 = temp;
			}

			ChartPoint2D pStart = new ChartPoint2D(x1, y1);
			ChartPoint2D pEnd = new ChartPoint2D(x2, y2);
			// Converts the sorted corners through the given scale, overwriting the shared min and
			// max fields each time it is called.
			atransform.convertCoord(zoomMinLocation, 1, pStart, 0);
			atransform.convertCoord(zoomMaxLocation, 1, pEnd, 0);

			return (true);
		}

	}

	public ChartPoint2D getZoomMin(int nmode) {
		ChartPoint2D result = new ChartPoint2D();
		// Uses the unsorted start corner, so this may be the right or lower edge when the drag
		// went the other way.
		chartObjScale.convertCoord(result, nmode, zoomDevStartLoc, 0);
		return (result);
	}

	public ChartPoint2D getZoomMax(int nmode) {
		{
			ChartPoint2D result = new ChartPoint2D();
			chartObjScale.convertCoord(result, nmode, zoomDevEndLoc, 0);
			return (result);
		}
	}

	public void draw() {
		{
			double w, h;
			// Drawing attributes are set on the single scale, or on scale 0 in super-zoom mode.
			if (superZoomFlag == false)
				chartObjScale.setCurrentAttributes(chartObjAttributes);
			else
				superZoomScales.elementAt(0).setCurrentAttributes(chartObjAttributes);

			double x1, x2, y1, y2;

			x1 = zoomDevStartLoc.getX();
			x2 = zoomCurrentLocation.getX();
			y1 = zoomDevStartLoc.getY();
			y2 = zoomCurrentLocation.getY();

			// Both axes are sorted ascending here, unlike setPhysZoomLocations, which orders y
			// descending.
			if (x1 > x2) {
				double temp = x1;
				x1 = x2;
				x2 = temp;
			}
			if (y1 > y2) {
				double temp = y1;
				y1 = y2;
				y2 = temp;
			}

			w = x2 - x1;
			h = y2 - y1;

			// zoom aspect ratio correction

			if (arCorrectionMode == 1)
				h = (int) (chartObjScale.getGraphAspectRatio() * w);
			else if (arCorrectionMode == 2)
				w = (int) (h / chartObjScale.getGraphAspectRatio());
		}
	}

	public void setZoomXEnable(boolean bzoomx) {
		zoomXEnable = bzoomx;
	}

	public void setZoomYEnable(boolean bzoomy) {
		zoomYEnable = bzoomy;
	}

	public boolean getZoomXEnable() {
		return (zoomXEnable);
	}

	public boolean getZoomYEnable() {
		return (zoomYEnable);
	}

	public void setZoomXRoundMode(int nzoomx) {
		zoomXRoundMode = nzoomx;
	}

	public void setZoomYRoundMode(int nzoomy) {
		zoomYRoundMode = nzoomy;
	}

	public int getZoomXRoundMode() {
		return (zoomXRoundMode);
	}

	public int getZoomYRoundMode() {
		return (zoomYRoundMode);
	}

	public void setZoomStackEnable(boolean on) {
		zoomStackEnable = on;
	}

	public boolean getZoomStackEnable() {
		return (zoomStackEnable);
	}

	public void setZoomRangeLimits(ChartDimension limits) {
		// Sets absolute limits; a later setZoomRangeLimitsRatio call recalculates and overwrites
		// them.
		zoomRangeLimits.setSize(limits.getWidth(), limits.getHeight());
	}

	public void setZoomRangeLimits(double x, double y) {
		zoomRangeLimits.setSize(x, y);
	}

	public ChartDimension getZoomRangeLimitsRatio() {
		// Returns a clone, so changes the caller makes do not affect the stored ratio.
		return ((ChartDimension) zoomRangeLimitsRatio.clone());
	}

	public void setZoomRangeLimitsRatio(ChartDimension ratio) {
		zoomRangeLimitsRatio.setSize(ratio.getWidth(), ratio.getHeight());
		// Limits are rebuilt from initialZoomCoordinates, the scale given at setup.
		calcZoomRangeLimits(initialZoomCoordinates);
	}

	@Override
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		// Always reports no hit, so the zoom object is never picked by point tests.
		return false;
	}

	public boolean getZoomObjActive() {
		return zoomObjActive;
	}

	public void setInternalZoomStackProcesssing(boolean value) {
		internalZoomStackProcesssing = value;
		// Turning this on or off also turns the undo stack on or off.
		zoomStackEnable = value;
	}

	public boolean getInternalZoomStackProcesssing() {
		return internalZoomStackProcesssing;
	}

	public void setArCorrectionMode(int value) {
		arCorrectionMode = value;
	}

	public int getArCorrectionMode() {
		return arCorrectionMode;
	}

}
