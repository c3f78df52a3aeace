package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

/**
 * Zoom into an existing ChartView.
 */

public class MagniView extends ChartTouchListener
{
	protected ChartPoint2D magniMinLocation = new ChartPoint2D();  // physical position of the lower left corner of the magnification rectangle

	protected  ChartPoint2D magniMaxLocation = new ChartPoint2D(); // physical position of the upper right corner of the magnification rectangle

	protected ChartPoint2D magniCurrentLocation = new ChartPoint2D();   // current center of the magnification rectangle in device coords

	protected ChartPoint2D magniDevLocation = new ChartPoint2D(); //  touch X/Y position in device coords

	protected ChartPoint2D prevDevLocation = new ChartPoint2D(); // previous touch X/Y device location

	protected ChartPoint2D magniDevStartLoc = new ChartPoint2D(); // position where the touch was first pressed

	protected  ChartPoint2D magniDevEndLoc = new ChartPoint2D(); // position where the touch was released

	protected  ChartDimension magniDevChartDimension = new ChartDimension();  // dimensions of the magnification rectangle in device coords

	protected  ChartDimension magniPhysChartDimension = new ChartDimension(); // dimensions of the magnification rectangle in physical coords

	protected ChartPoint2D magniPhysLocation = new ChartPoint2D(); // magnification location in physical coords

	private Vector<PhysicalCoordinates> transformList = new Vector<PhysicalCoordinates>();  // source transforms handled by this object

	protected  boolean superMagniFlag=false;  // true = super axis mode
	// If this is set to true, the magni object is checking and handling multiple transforms
	//	 in a ChartView instead of just a single ChartView transform

	protected  boolean magniXEnable=true;   //  if true, enable the magnification of the X-axis part of the current magni rectangle

	protected boolean magniYEnable=true;   //  if true, enable the magnification of the Y-axis part of the current magni rectangle

	protected int magniXRoundMode=0;  // axis rounding mode applied to the magnified X scale

	protected int magniYRoundMode=0;  // axis rounding mode applied to the magnified Y scale

	protected ChartDimension magniRangeLimits=new ChartDimension(.01,.01); // minimum physical size of the magni rectangle that still rescales the target

	protected ChartDimension magniRangeLimitsRatio=new ChartDimension(.001,.001);   // the minimum size of the magnification rectangle the user is allowed to generate
	// expressed as a fraction of the source scale range
	// .001 corresponds to 0.1% or 1/1000th of the range

	private boolean rescaleFlag=true; // if true, recalculate the new view window scales

	private boolean magniObjActive = false;

	protected  ChartView targetView=null;	// the chart view object that displays the magnified region

	protected  ChartDimension cursorLineGapPercent=new ChartDimension(.25,.25);

	protected  Marker targetMarker=new Marker();	// a marker for the current point in the target view

	protected boolean displayTargetCrosshairs=true;	// if true, put marker at the current point in the target view

	protected boolean updateDuringDrag=true;	// if true, update the target ChartView while the magni rect is being dragged

	public MagniView()
	{
		initMagniDefaults();
		tempGraphics=null;
	}


	// Magnifying object constructor; magnifies the single transform passed in,
	// using a magnification rectangle of size magnirect in physical coordinates
	public MagniView(ChartView source,ChartView target,PhysicalCoordinates transform,ChartDimension magnirect)
	{
		super();
		initSimpleMagni(source,target,transform,magnirect);
	}

	// Magnifying object constructor; magnifies all of the transforms passed in,
	// using a magnification rectangle of size magnirect in physical coordinates
	public MagniView(ChartView source,ChartView target,PhysicalCoordinates[] transforms,ChartDimension magnirect)
	{
		super();
		initSuperMagni(source,target,transforms,magnirect);
	}

	/**
	 * Later checks override earlier ones, so a missing transform (20) replaces a missing source
	 * view (50). A non-zero result makes touchPressed ignore the touch.
	 */
	public int errorCheck(int nerror)
	{
		if (chartObjComponent==null)
			nerror = 50;

		// check transformation for ROI object
		if (superMagniFlag == true)
		{
			for(int i =0; i< transformList.size(); i++ )  // is a transform missing?
			{
				if(transformList.get(i) == null)
					nerror = 20;
			}
		}
		else
		{
			if (getChartObjScale() == null)
				nerror = 20;
		}
		return super.errorCheck(nerror);
	}
	/**
	 * The transform objects are shared with the source, not cloned, so rescaling one of them
	 * affects both MagniView objects.
	 */
	public void copy(MagniView source)
	{
		if (source==null)
			return;
		super.copy(source);

		transformList.clear();
		for(int i=0; i< source.transformList.size(); i++)
		{
			transformList.add(source.transformList.get(i));
		}

		superMagniFlag=source.superMagniFlag;
		chartObjComponent=source.chartObjComponent;
		magniObjActive=source.magniObjActive;
		magniXEnable=source.magniXEnable;
		magniYEnable=source.magniYEnable;
		magniXRoundMode=source.magniXRoundMode;
		magniYRoundMode=source.magniYRoundMode;
		magniDevChartDimension=(ChartDimension)source.magniDevChartDimension.clone();
		magniPhysChartDimension=(ChartDimension)source.magniPhysChartDimension.clone();
		if (source.magniRangeLimits!=null)
			magniRangeLimits=(ChartDimension)source.magniRangeLimits.clone();
		if (source.magniRangeLimitsRatio!=null)
			magniRangeLimitsRatio=(ChartDimension)source.magniRangeLimitsRatio.clone();
		cursorLineGapPercent=(ChartDimension)source.cursorLineGapPercent.clone();
	}
	public Object clone()
	{
		// The returned object is built with the no-argument constructor, so it adds no marker and
		// registers no touch listener of its own.
		MagniView result=new MagniView();

		// clone the base class
		result.copy(this);

		return result;
	}

	private void initMagniDefaults()
	{
		chartObjType=910;
		magniObjActive=false;
		setLineStyle(2);
		setLineColor(ChartColor.WHITE);
	}

	/**
	 * Minimum zoom size equals the absolute scale span times magniRangeLimitsRatio. For example,
	 * an X scale running from 0 to 500 with a ratio of .001 gives a limit of 0.5.
	 */
	private void calcMagniRangeLimits(PhysicalCoordinates chartscale)
	{
		double rangex=Math.abs(chartscale.getScaleStopX()-chartscale.getScaleStartX());
		double rangey=Math.abs(chartscale.getScaleStopY()-chartscale.getScaleStartY());

		rangex=rangex*magniRangeLimitsRatio.getWidth();
		rangey=rangey*magniRangeLimitsRatio.getHeight();

		magniRangeLimits.setSize(rangex, rangey);
	}

	/**
	 * The marker is added to the target view here, so each constructor call adds one more marker
	 * to that view.
	 */
	private void initSimpleMagni(ChartView source,ChartView target,PhysicalCoordinates xform,ChartDimension magnirect)
	{
		initMagniDefaults();

		chartObjComponent=source;   // the chart view source object
		targetView=target;

		magniPhysChartDimension=(ChartDimension)magnirect.clone(); // set the desired Magni rectangle dimensions

		transformList.add(xform);  // add the passed transform
		setChartObjScale (xform);

		calcMagniRangeLimits(xform);

		// set up a crosshairs marker to preview the current location in the target view
		targetMarker=new Marker(xform,6,
				.5,.5,1.0,4);
		// The marker stays hidden until touchPressed enables it and becomes hidden again on
		// release.
		targetMarker.setChartObjEnable(0);   // disabled until a touch is pressed
		target.addChartObject(targetMarker);

		superMagniFlag=false;

		addChartTouchListener();

	}
	// superMagniFlag = true;
	// the magnification works with multiple scaling transformations,
	// passed in as an array of physical coordinate objects
	private void initSuperMagni(ChartView source,ChartView target,PhysicalCoordinates[] xformlist,ChartDimension magnirect)
	{
		// An empty array returns right after the defaults are set, so chartObjComponent stays null
		// and errorCheck then reports 50.
		int numtransforms=xformlist.length;

		initMagniDefaults();

		if (numtransforms<1)
			return;

		chartObjComponent=source;   // the chart view source object
		targetView=target;

		magniPhysChartDimension=(ChartDimension)magnirect.clone(); // set the desired Magni rectangle dimensions

		setChartObjScale(xformlist[0]);
		calcMagniRangeLimits(xformlist[0]);

		for(int i=0; i<xformlist.length; i++)
			transformList.add(xformlist[i]);

		// set up a crosshairs marker to preview the current location in the target view
		targetMarker=new Marker(xformlist[0],6,
				.5,.5,1,4);
		targetMarker.setChartObjEnable(0);   // disabled until a touch is pressed
		target.addChartObject(targetMarker);

		superMagniFlag=true;

		addChartTouchListener();

	}

	public void touchMoved(MotionEvent mevent)
	{
	}
	/**
	 * Redraws the rectangle at the previous position, then at the new one. prevDevLocation is
	 * updated only after both draws, so the next drag step knows where the last rectangle was
	 * drawn.
	 */
	public void touchDragged(MotionEvent mevent)
	{
		if (magniObjActive==false)  // only while a magnification is in progress
			return;

		magniDevLocation.setLocation(mevent.getX(),mevent.getY());
		magniCurrentLocation.setLocation(prevDevLocation.getX(),prevDevLocation.getY());
		draw(tempGraphics);
		magniCurrentLocation.setLocation(magniDevLocation.getX(),magniDevLocation.getY());
		draw(tempGraphics);

		prevDevLocation.setLocation(magniDevLocation.getX(),magniDevLocation.getY());
		if (updateDuringDrag==true)
		{
			if (superMagniFlag==false)
				processSimpleMagni();
			else
				processSuperMagni();
		}

	}

	/**
	 * Nothing happens unless errorCheck reports 0 and the listener is enabled. The transform's
	 * chartTransform call prepares tempGraphics before the first draw.
	 */
	public void touchPressed(MotionEvent mevent)
	{
		if (errorCheck(0)!=0)   // check if there were any errors setting up this object
			return;

		if (touchListenerEnable==false)
			return;

		// In super mode, the rectangle is drawn using the first transform.
		if (superMagniFlag==true)    // multiple transforms, use the first one
			transformList.get(0).chartTransform(tempGraphics);
		else
			chartObjScale.chartTransform(tempGraphics);

		magniObjActive=true;
		magniDevLocation.setLocation(mevent.getX(),mevent.getY());
		magniDevStartLoc.setLocation(magniDevLocation.getX(),magniDevLocation.getY());
		magniCurrentLocation.setLocation(magniDevLocation.getX(),magniDevLocation.getY());
		draw(tempGraphics);

		prevDevLocation.setLocation(magniDevLocation.getX(),magniDevLocation.getY());	// remember the current device location

		if (displayTargetCrosshairs==true)
		{
			targetMarker.setChartObjEnable(1);
		}

		if (superMagniFlag==false)
			processSimpleMagni();
		else
			processSuperMagni();
	}

	public void touchClicked(MotionEvent mevent)
	{
	}


	// save the normalized intercepts of the target axes that use the given transform
	private void saveTargetAxesIntercepts(ChartView chartvu,PhysicalCoordinates transform)
	{
		int n = chartvu.getChartObjectsVector().size();
		for (int i = 0; i < n; i++)
		{
			GraphObj achartobj =  chartvu.chartObjectsVector.get(i);
			if (achartobj == null) continue;

			// axis object types
			if (achartobj.getChartObjType() == 100 ||
					achartobj.getChartObjType() == 101 ||
					achartobj.getChartObjType() == 102 ||
					achartobj.getChartObjType() == 104 ||
					achartobj.getChartObjType() == 103)
			{
				if (achartobj.getChartObjScale()==transform)
				{
					Axis  axisobj=(Axis)achartobj;
					axisobj.calcAxisNormIntercept();
				}
			}
		}
	}
	/**
	 * Recomputes the automatic tick layout only for axes whose direction is magnified. Every axis
	 * on the transform gets its saved normalized intercept back, so saveTargetAxesIntercepts must
	 * run first.
	 */
	private void rescaleTargetAxesToTransform(ChartView chartvu,PhysicalCoordinates transform)
	{
		int n = chartvu.chartObjectsVector.size();
		for (int i = 0; i < n; i++)
		{
			GraphObj achartobj = (chartvu.chartObjectsVector.get(i));
			if (achartobj == null) continue;

			// axis object types
			if (achartobj.getChartObjType() == 100 ||
					achartobj.getChartObjType() == 101 ||
					achartobj.getChartObjType() == 102 ||
					achartobj.getChartObjType() == 104 ||
					achartobj.getChartObjType() == 103)
			{
				if (achartobj.getChartObjScale()==transform)
				{
					Axis axisobj=(Axis)achartobj;

					if (axisobj.axisType==0 && magniXEnable==true)   // x-axis
						axisobj.calcAutoAxis();
					else
						if (axisobj.axisType==1 && magniYEnable==true)   // y-axis
							axisobj.calcAutoAxis();
					axisobj.restoreAxisNormIntercept();
				}
			}
		}
	}

	// returns the transform of the first axis found in the chart view, or null
	private PhysicalCoordinates getFirstTransform(ChartView chartvu)
	{

		int n = chartvu.getChartObjectsVector().size();
		PhysicalCoordinates result=null;

		for (int i = 0; i < n; i++)
		{
			GraphObj achartobj = (chartvu.chartObjectsVector.get(i));
			if (achartobj == null) continue;

			// axis object types
			if (achartobj.getChartObjType() == 100 ||
					achartobj.getChartObjType() == 101 ||
					achartobj.getChartObjType() == 102 ||
					achartobj.getChartObjType() == 104 ||
					achartobj.getChartObjType() == 103)
			{
				Axis axisobj=(Axis)achartobj;
				result=axisobj.chartObjScale;
				break;
			}
		}
		return result;
	}
	// returns the distinct transforms of all axes in the chart view
	private Vector<PhysicalCoordinates> getAllTransforms(ChartView chartvu)
	{

		int n = chartvu.chartObjectsVector.size();
		int index=0;
		Vector<PhysicalCoordinates> result=new Vector<PhysicalCoordinates>(10,10);

		for (int i = 0; i < n; i++)
		{
			GraphObj achartobj = (chartvu.chartObjectsVector.get(i));
			if (achartobj == null) continue;

			// axis object types
			if (achartobj.getChartObjType() == 100 ||
					achartobj.getChartObjType() == 101 ||
					achartobj.getChartObjType() == 102 ||
					achartobj.getChartObjType() == 104 ||
					achartobj.getChartObjType() == 103)
			{
				Axis axisobj=(Axis)achartobj;
				PhysicalCoordinates physcoord=axisobj.getChartObjScale();
				index=result.indexOf(physcoord);
				if ((index<0)||(index>=result.size()))
					result.add(physcoord);
			}
		}
		return result;
	}


	/**
	 * Zooms the first axis transform of the target view to the physical extent of the magni
	 * rectangle under the current touch point. The target axis intercepts are saved before the
	 * rescale and restored afterwards, so axes keep their normalized crossing position while the
	 * scale changes.
	 */
	private void processSimpleMagni()
	{
		boolean validrect;
		double trialMagniRangeW;   // magni view width
		double trialMagniRangeH;

		PhysicalCoordinates physcoord= getFirstTransform(targetView);
		if (physcoord==null)
			return;

		saveTargetAxesIntercepts(targetView,physcoord);

		// calculate the physical min/max of the magni rectangle; false if it is too small
		validrect=setPhysMagniLocations();
		// With rescaleFlag false, only the axis intercepts are saved and the target scale is left
		// unchanged.
		if (validrect && rescaleFlag==true)  // rescale the axes based on the new window
		{
			int magniRoundX=0;
			int magniRoundY=0;

			trialMagniRangeW=Math.abs(magniMaxLocation.getX()-magniMinLocation.getX());
			trialMagniRangeH=Math.abs(magniMaxLocation.getY()-magniMinLocation.getY());

			// exclude a magni rectangle that is too small - it makes the axis setup very slow
			if ((trialMagniRangeW<magniRangeLimits.getWidth())||(trialMagniRangeH<magniRangeLimits.getHeight()))
				return;

			// set up the new window parameters for the target transform
			if (magniXEnable==true)
			{
				physcoord.setScaleX(magniMinLocation.getX(),magniMaxLocation.getX());
				magniRoundX=magniXRoundMode;
			}
			if (magniYEnable==true)
			{
				physcoord.setScaleY(magniMinLocation.getY(),magniMaxLocation.getY());
				magniRoundY=magniYRoundMode;
			}

			// The round modes are applied only for enabled axes; a disabled axis passes 0.
			physcoord.autoScale(magniRoundX,magniRoundY);
			rescaleTargetAxesToTransform(targetView,physcoord);
			targetMarker.setChartObjScale(physcoord);
			targetMarker.setMarkerGap(cursorLineGapPercent);
			targetView.updateDraw();
		}

	}


	/**
	 * Rebuilds transformList from the axes of the source view, then pairs each source transform
	 * with the target transform at the same index. The target view is therefore expected to list
	 * its axis transforms in the same order, and to have at least as many of them as the source
	 * view. The marker always follows the first target transform.
	 */
	private void processSuperMagni()
	{
		boolean validrect;

		// Replaces the list given to the constructor with the distinct axis transforms of the
		// source view, in axis order.
		transformList=getAllTransforms(chartObjComponent);
		Vector<PhysicalCoordinates> targettansforms=getAllTransforms(targetView);

		if (targettansforms.size() <= 0)
			return;

		for(int i=0; i< transformList.size() ; i++)
		{
			PhysicalCoordinates sourcetransform=transformList.get(i);
			PhysicalCoordinates targettransform=targettansforms.get(i);
			saveTargetAxesIntercepts(targetView,targettransform);

			// calculate the physical min/max of the magni rectangle; false if it is too small
			validrect=setPhysSuperMagniLocations(sourcetransform);

			if (validrect && rescaleFlag==true)  // rescale the axes based on the new window
			{
				int magniRoundX=0;
				int magniRoundY=0;

				// set up the new window parameters for the target transform
				if (magniXEnable==true)
				{
					targettransform.setScaleX(magniMinLocation.getX(),magniMaxLocation.getX());
					magniRoundX=magniXRoundMode;
				}
				if (magniYEnable==true)
				{
					targettransform.setScaleY(magniMinLocation.getY(),magniMaxLocation.getY());
					magniRoundY=magniYRoundMode;
				}

				targettransform.autoScale(magniRoundX,magniRoundY);
				rescaleTargetAxesToTransform(targetView,targettransform);
			}
		}

		PhysicalCoordinates coordinates = (PhysicalCoordinates)transformList.get(0);
		PhysicalCoordinates targettransform=targettansforms.get(0);
		targetMarker.setChartObjScale(targettransform);
		targetMarker.setMarkerGap(cursorLineGapPercent);
		targetView.updateDraw();

	}

	/**
	 * Applies the final zoom even when updateDuringDrag is false. The target marker is disabled
	 * before that zoom, so the last target redraw happens without the crosshairs. tempGraphics is
	 * cleared afterwards, so drawing is only valid between a press and a release.
	 */
	public void touchReleased(MotionEvent mevent)
	{
		if (magniObjActive==false)    // only while a magnification is in progress
			return;

		magniDevLocation.setLocation(mevent.getX(),mevent.getY());
		magniCurrentLocation.setLocation(magniDevLocation.getX(),magniDevLocation.getY());
		draw(tempGraphics);
		magniDevEndLoc.setLocation(magniDevLocation.getX(),magniDevLocation.getY());

		chartObjComponent.resetPreviousChartObjectList();
		targetMarker.setChartObjEnable(0);
		if (superMagniFlag==false)
			processSimpleMagni();
		else
			processSuperMagni();

		magniObjActive=false;
		tempGraphics=null;
	}

	// Calculate the Magni rectangle minimum and maximum locations in physical coordinates
	// based on the current magni rectangle in device coordinates
	// and the current window transformation.
	//
	// This rectangle forms the basis for the new axis scaling parameters.
	//

	private boolean setPhysMagniLocations()
	{
		// Builds the device rectangle centred on magniCurrentLocation and converts its corners to
		// physical coordinates through chartObjScale. For example, with the centre at (100,50) and
		// a 40 x 20 device size, this gives x1=80, x2=120, y1=40 and y2=60. After the swaps,
		// pStart is (80,60) and pEnd is (120,40). Device y grows downward, so the larger y becomes
		// the lower-left physical minimum. Returns false, and leaves magniMin/MaxLocation
		// untouched, when either side is under 4 pixels.
		double 	x1,x2,y1,y2;
		boolean ret_value;

		x1=magniCurrentLocation.getX()-magniDevChartDimension.getWidth()/2.0;
		x2=x1+magniDevChartDimension.getWidth();
		y1=magniCurrentLocation.getY()-magniDevChartDimension.getHeight()/2.0;
		y2=y1+magniDevChartDimension.getHeight();

		// magniDevChartDimension is recomputed from magniPhysChartDimension on each draw, so this
		// test depends on draw having run first.
		if ((Math.abs(x2-x1) < 4) || (Math.abs(y1-y2) < 4))    // if the rectangle is less than 4  x 4 pixels in size, then don't zoom;
		{
			ret_value=false;
		}
		else
		{
			ret_value=true;
			if (x1 > x2)
			{
				double temp = x1;
				x1 = x2;
				x2 = temp;
			}
			// Device y is inverted relative to physical y, so the larger device y must go into
			// pStart to produce the physical minimum.
			if (y1 < y2)
			{
				double	   temp = y1;
				y1 = y2;
				y2 = temp;
			}

			ChartPoint2D pStart = new ChartPoint2D(x1,y1);
			ChartPoint2D pEnd = new ChartPoint2D(x2,y2);
			chartObjScale.convertCoord(magniMinLocation,1,pStart,0);
			chartObjScale.convertCoord(magniMaxLocation,1,pEnd,0);
		}

		return ret_value;
	}

	/**
	 * Same calculation as setPhysMagniLocations, except the corners are converted through the
	 * given source transform instead of chartObjScale.
	 */
	private boolean setPhysSuperMagniLocations(PhysicalCoordinates atransform)
	{
		double 	x1,x2,y1,y2;
		boolean ret_value;

		x1=magniCurrentLocation.getX()-magniDevChartDimension.getWidth()/2.0;
		x2=x1+magniDevChartDimension.getWidth();
		y1=magniCurrentLocation.getY()-magniDevChartDimension.getHeight()/2.0;
		y2=y1+magniDevChartDimension.getHeight();

		if ((Math.abs(x2-x1) < 4) || (Math.abs(y1-y2) < 4))    // if the rectangle is less than 4  x 4 pixels in size, then don't zoom;
		{
			ret_value=false;
		}
		else
		{
			ret_value=true;
			if (x1 > x2)
			{
				double temp = x1;
				x1 = x2;
				x2 = temp;
			}
			if (y1 < y2)
			{
				double	   temp = y1;
				y1 = y2;
				y2 = temp;
			}

			ChartPoint2D pStart = new ChartPoint2D(x1,y1);
			ChartPoint2D pEnd = new ChartPoint2D(x2,y2);
			atransform.convertCoord(magniMinLocation,1,pStart,0);
			atransform.convertCoord(magniMaxLocation,1,pEnd,0);
		}

		return ret_value;
	}

	/**
	 * Converts the touch-press location into the coordinate system selected by nmode.
	 */
	public ChartPoint2D getMagniMin(int nmode)
	{
		ChartPoint2D result=new ChartPoint2D();
		chartObjScale.convertCoord(result,nmode,magniDevStartLoc,0);
		return result;
	}
	/**
	 * Converts the touch-release location. The result is only meaningful after a touchReleased.
	 */
	public ChartPoint2D getMagniMax(int nmode)
	{
		ChartPoint2D result=new ChartPoint2D();
		chartObjScale.convertCoord(result,nmode,magniDevEndLoc,0);
		return result;
	}

	// update the device size of the magni rectangle and the current drawing attributes
	public void draw(Canvas g2)
	{
		int i1,i2;
		double x1,y1;
		double w,h; // magni rectangle

		if (superMagniFlag==true)
		{
			transformList.get(0).convertDimension(magniDevChartDimension, 0, magniPhysChartDimension,
					4);
			transformList.get(0).setCurrentAttributes(chartObjAttributes);
		}
		else
		{
			chartObjScale.convertDimension(magniDevChartDimension, 0, magniPhysChartDimension,
					4);
			chartObjScale.setCurrentAttributes(chartObjAttributes);
		}
		x1=magniCurrentLocation.getX();
		y1=magniCurrentLocation.getY();

		w=magniDevChartDimension.getWidth();
		h=magniDevChartDimension.getHeight();

		i1=(int)((cursorLineGapPercent.getWidth()*w)/2.0);
		i2=(int)((cursorLineGapPercent.getHeight()*h)/2.0);

		ChartRectangle2D rangerect=new ChartRectangle2D(x1-w/2.0,y1-h/2.0,w,h);
	}


	public boolean getMagniYEnable()
	{
		return magniYEnable;
	}

	public ChartDimension getMagniRangeLimits()
	{
		return (ChartDimension)magniRangeLimits.clone();
	}
	public void setMagniRangeLimits(ChartDimension limits)
	{
		magniRangeLimits=(ChartDimension)limits.clone();
	}

	public ChartDimension getMagniRangeLimitsRatio()
	{
		return (ChartDimension)magniRangeLimitsRatio.clone();
	}

	/**
	 * Overwrites magniRangeLimits with a value derived from the first transform, so transformList
	 * must not be empty when this is called.
	 */
	public void setMagniRangeLimitsRatio(ChartDimension ratio)
	{
		magniRangeLimitsRatio=(ChartDimension)ratio.clone();
		calcMagniRangeLimits(transformList.get(0));  // based on the first transform in the list
	}

	public void setMagniXEnable(boolean value)
	{
		magniXEnable=value;
	}
	public boolean getMagniXEnable()
	{
		return magniXEnable;
	}

	public void setMagniYEnable(boolean value)
	{
		magniYEnable=value;
	}

	public void setMagniXRoundMode(int value)
	{
		magniXRoundMode=value;
	}
	public int getMagniXRoundMode()
	{
		return magniXRoundMode;
	}
	public void setMagniYRoundMode(int value)
	{
		magniYRoundMode=value;
	}
	public int getMagniYRoundMode()
	{
		return magniYRoundMode;
	}


	public boolean getMagniObjActive()
	{
		return magniObjActive;
	}
	public void setTargetView(ChartView value)
	{
		targetView=value;
	}
	public ChartView getTargetView()
	{
		return targetView;
	}
	public void setCursorLineGapPercent(ChartDimension value)
	{
		cursorLineGapPercent=value;
	}
	public ChartDimension getCursorLineGapPercent()
	{
		return cursorLineGapPercent;
	}

	public void setDisplayTargetCrosshairs(boolean value)
	{
		displayTargetCrosshairs=value;
	}
	public boolean getDisplayTargetCrosshairs()
	{
		return displayTargetCrosshairs;
	}
	public void setUpdateDuringDrag(boolean value)
	{
		updateDuringDrag=value;
	}
	public boolean getUpdateDuringDrag()
	{
		return updateDuringDrag;
	}
	public void setRescaleFlag(boolean value)
	{
		rescaleFlag=value;
	}
	public boolean getRescaleFlag()
	{
		return rescaleFlag;
	}


	public Vector<PhysicalCoordinates> getTransformList()
	{
		return transformList;
	}
}
