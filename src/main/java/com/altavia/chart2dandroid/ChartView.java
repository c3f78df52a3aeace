/*
 * Implements a SurfaceView that keeps an ordered list of GraphObj chart objects, draws them onto a
 * locked Canvas, and routes touch events to registered ChartTouchListener objects. Frames are
 * drawn once by MySurfaceViewThread when the surface is created, or synchronously through
 * updateDraw. Each chartDraw pass computes a display rectangle from viewViewport or the padding,
 * derives a resize multiplier from preferredSize, clears the background, can pre-render in no-draw
 * state and re-sort by z-order, then draws each enabled object clipped to that rectangle. Two
 * java.util.Timer instances post tick callbacks to the UI thread. The hooks onTimerEvent,
 * onTimer2Event, preDraw and postDraw are empty here, so subclass overrides supply their behavior.
 */
package com.altavia.chart2dandroid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The ChartView class is the SurfaceView based base class for chart views.
 * It holds the list of chart objects, draws them to a Canvas, either from the
 * nested MySurfaceViewThread class or through updateDraw, and dispatches touch
 * events to the registered ChartTouchListener objects.
 */
public class ChartView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener
{
    private static final int ID = 143;
    private static final String TAG = "ChartView";

	static final int millisecondOffset = 900;
	
	static boolean demoVersion = false;
	static boolean trialVersion = false;
	static String trialProductName = "QCChart2D for Android\n";
	private static Vector<File> dllArrayList = new Vector<File>();
	/**
	 * Day count shown in the text drawn by drawExpirationMessage.
	 */
	int licenseDaysLeft = 90;
	boolean trialVersionExpired = false;
	boolean forceTrialTest = false;
	
    /**
     * Drawing thread: run locks the surface canvas once, draws a full chartDraw pass, posts it,
     * then ends. It reads the outer view's holder field, so holder must be set before start. A
     * Thread can be started only once, which is why pause drops the instance and resume builds a
     * new one.
     */
    public class MySurfaceViewThread extends Thread
	{
	    ChartView chartVu = null;
        Canvas localCanvas = null;
        private boolean done = false;
        
		MySurfaceViewThread(ChartView cv)
		{
            chartVu = cv;
        }

        @Override
        public void run()
        {
         	SurfaceHolder surfaceHolder = holder;
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null)
            {
            	chartVu.chartDraw(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        
        /**
         * Locks the surface canvas and keeps it in localCanvas. Each call must be followed by
         * disposeViewCanvas, which posts that same canvas, before the next lock. lockCanvas
         * returns null while no surface is available.
         */
        public Canvas getViewCanvas()
        {
        	SurfaceHolder surfaceHolder = holder;
            localCanvas = surfaceHolder.lockCanvas();
            return localCanvas;
        }
        
        /**
         * Posts the canvas stored by the last getViewCanvas call.
         */
        public void disposeViewCanvas()
        {
        	SurfaceHolder surfaceHolder = holder;
            surfaceHolder.unlockCanvasAndPost(localCanvas);
        }
                
        /*
         * Tell thread to shut down and wait for it to complete.
         */
        public void requestExitAndWait()
        {
            // Request that the thread exit
            done = true;

            // join blocks the caller until run returns; an interrupt ends the wait early and is
            // swallowed.
            try
            {
                join();
            } catch (InterruptedException e)
            {
                // Empty
            }
        } // requestExitAndWait
        
        /**
         * Called from surfaceChanged with the new surface width and height; does nothing here.
         */
        public void onWindowResize(int w, int h)
        {
        } // onWindowResize

	}
    
	protected MySurfaceViewThread mySurfaceViewThread; // Thread object for drawing in a SurfaceView

	protected boolean hasSurface; // True if Surface has been created and is ready for use.
	
    protected SurfaceHolder holder;// The SurfaceHolder for the SurfaceView
    

	/**
	 * Draw list in drawing order. sortChartObjectsByZOrder rewrites it so lower zOrder values come
	 * first and later entries are drawn on top.
	 */
	protected Vector<GraphObj> chartObjectsVector = null;
	/**
	 * Compared index by index against chartObjectsVector in checkForZOrderChanges to decide
	 * whether preRender sorts again.
	 */
	protected Vector<GraphObj> previousChartObjectsVector = null;
    protected Vector<ChartView> chartViewObjectsVector = null;

    /**
     * Listeners walked by onTouch for every touch event; addTouchEventListener keeps duplicates
     * out.
     */
    public Vector<ChartTouchListener> chartTouchListeners = new Vector<ChartTouchListener>();
    
	/**
	 * Drawing rectangle in view coordinates. It is null until onSizeChanged first runs, and while
	 * null the padding-inset view bounds are used instead.
	 */
	protected ChartRectangle2D viewViewport = null;

/**
 * Returned as the suggested minimum, and also the size requested under AT_MOST measure specs.
 */
protected ChartDimension minimumSize = new ChartDimension(150.0,150.0);
    protected int preferredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	protected static ChartDimension defaultPreferredSize = new ChartDimension(480.0,750.0);

    /**
     * Reference size for calcResizedWindowFontMultiplier and the size requested under UNSPECIFIED
     * measure specs; setPreferredOrientation may swap its width and height.
     */
    protected ChartDimension preferredSize = (ChartDimension) defaultPreferredSize.clone();
	
    protected boolean zOrderSortEnable = true;
    /**
     * Recomputed from preferredSize by chartDraw and enabledNoDraw and passed to each drawn
     * object; in resize mode 2 the recomputation keeps the current value.
     */
    protected double resizeMultiplier = 1.0;    
    
    protected int resizeMode = 1; // proportional to the smaller of the width and height ratios
    /**
     * When false, drawObject skips Background objects.
     */
    protected boolean backgroundDrawEnable = true;
    protected int renderingHints = 0;
        private boolean modeChecked = false;
    
    /**
     * When false, chartDraw returns right after preDraw, so nothing reaches the canvas.
     */
    protected boolean drawEnable = true;

	ChartColor developerMessageColor = new ChartColor((int) (ChartSupport.getRandomDouble() * 255.0),
			(int) (ChartSupport.getRandomDouble() * 255.0),
			(int) (ChartSupport.getRandomDouble() * 255.0),
			128);

	
	ChartColor viewBackgroundColor = ChartColor.WHITE;
	
	String trialMessage = "Visit our website to\npurchase a license.\n www.chart-vendor.example";
	
    /**
     * Returns the system wide rendering hints.
     * 
     * @return graphics rendering hints.
     */
    public int getRenderingHints() { return this.renderingHints; }
    

    
    public ChartView(Context context) { super(context); initDefaults(); }    
    public ChartView(Context context, AttributeSet attrs) {super(context, attrs); initDefaults(); } 
    public ChartView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initDefaults(); } 
    
	boolean enableHScrollTouch = false;
	boolean enableVScrollTouch = false;
	boolean enableMultiTouch = false;
	
	public ScrollTouchArea hScrollTouch = null;
	public ScrollTouchArea vScrollTouch = null;
	MultiTouchListener multiTouch = null;
	/**
	 * Set while a multi-touch listener owns the gesture; onTouch then holds back single-pointer
	 * press and release callbacks.
	 */
	protected boolean multiTouchOn = false;
    
    /**
     * Applied to the canvas for the whole chartDraw pass. transformMatrixInverse maps points back,
     * so the two must be changed together, as resetChartViewTransform does.
     */
    protected Matrix transformMatrix = new Matrix();
	protected Matrix transformMatrixInverse = new Matrix();

    private int preRenderMode = 2; // pre-render the axes only
    
    Timer eventTimer1 = null;
    Timer eventTimer2 = null;
    
    boolean timer1On = false;
    boolean timer2On = false;
        
    /**
     * Schedules TimerMethod on a background Timer with fixed-delay repetition, starting after
     * delay milliseconds. Each call creates a new Timer, and stopTimer cancels only the one held
     * in eventTimer1, so stop the current timer before starting another. Timer.schedule rejects a
     * period of zero or less with IllegalArgumentException.
     */
    public void startTimer(int delay, int period)
    {
    	eventTimer1 = new Timer();
		if(eventTimer1 != null)
		{
			eventTimer1.schedule(new TimerTask()
			{
				@Override public void run()
				{
					TimerMethod();
				}
			}, delay, period);
		}
    	timer1On	= true;
    }
    
    /**
     * Same as startTimer(delay, period) with the first tick one period in. For example,
     * startTimer(500) ticks at about 500, 1000 and 1500 milliseconds.
     */
    public void startTimer(int period)
    {
    	eventTimer1 = new Timer();
		if(eventTimer1 != null)
		{
			eventTimer1.schedule(new TimerTask()
			{
				@Override public void run()
				{
					TimerMethod();
				}
			}, period, period);
		}
    	timer1On	= true;
    }
    
    /**
     * A cancelled Timer cannot be scheduled again, which is why both start methods create a new
     * one.
     */
    public void stopTimer()
    {
		if(eventTimer1 != null)
		{
	        eventTimer1.cancel();
		}
    	timer1On	= false;
    }

    /**
     * Runs on the Timer thread. runOnUiThread hands Timer_Tick to the UI thread so onTimerEvent
     * can touch views. The cast requires the view's context to be an Activity; otherwise the tick
     * throws ClassCastException on the Timer thread.
     */
    private void TimerMethod()
    {
        ((Activity)getContext()).runOnUiThread(Timer_Tick);
    }
 
    private Runnable Timer_Tick = new Runnable()
    {
        public void run()
        {
        	// This method runs in the same thread as the UI.    	       
            onTimerEvent();
        }
    };
        
    /**
     * Empty hook called on the UI thread at every timer 1 tick.
     */
    public void onTimerEvent()
    {
    }
    
    /**
     * Second, independent timer with the same scheduling rules as startTimer; its ticks end in
     * onTimer2Event.
     */
    public void startTimer2(int delay, int period)
    {
    	eventTimer2 = new Timer();
		if(eventTimer2 != null)
		{
			eventTimer2.schedule(new TimerTask()
			{
				@Override public void run()
				{
					TimerMethod2();
				}
			}, delay, period);
		}
    	timer2On	= true;
    }
    
    public void startTimer2(int period)
    {
    	eventTimer2 = new Timer();
		if(eventTimer2 != null)
		{
			eventTimer2.schedule(new TimerTask()
			{
				@Override public void run()
				{
					TimerMethod2();
				}
			}, period, period);
		}
    	timer2On	= true;
    }
    
    public void stopTimer2()
    {
		if(eventTimer2 != null)
		{
	        eventTimer2.cancel();
		}
    	timer2On	= false;
    }

    /**
     * Same hand-off as TimerMethod, posting Timer2_Tick to the UI thread.
     */
    private void TimerMethod2()
    {
        ((Activity)getContext()).runOnUiThread(Timer2_Tick);
    }
 
    private Runnable Timer2_Tick = new Runnable()
    {
        public void run()
        {
        	// This method runs in the same thread as the UI.    	       
            onTimer2Event();
        }
    };
        
    public void onTimer2Event()
    {
    }
    
    /**
     * Stops both timers when the view leaves its window, so no more ticks are posted to a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        stopTimer();
        stopTimer2();
        super.onDetachedFromWindow();
    }
    
    /**
     * Initializes the surface holder and the drawing thread of this ChartView.
     */
    void initSufaceViewDefaults()
    {
    	// Registering this view as the holder callback lets surfaceCreated start the thread
    	// created below; the thread is only constructed here, not started.
    	holder = getHolder();	
        holder.addCallback(this);
    	hasSurface = false;
    	mySurfaceViewThread = new MySurfaceViewThread(this);    	
    	// Both matrices start as identity, so drawing and point mapping use plain view
    	// coordinates.
    	transformMatrix.reset();
		transformMatrixInverse.reset();
    }
    
    /**
     * Registers the holder callback without creating a drawing thread.
     */
    private void init()
    {
    	holder = getHolder();	
        holder.addCallback(this);
    	hasSurface = false;
    }

    /**
     * Creates a fresh drawing thread after pause. It starts at once only when a surface already
     * exists; otherwise surfaceCreated starts it later.
     */
    public void resume()
	{
		if(mySurfaceViewThread == null)
		{
			mySurfaceViewThread = new MySurfaceViewThread(this);
			if (hasSurface == true)
				mySurfaceViewThread.start();
		}
	}
	
	/**
	 * Waits for the drawing thread to finish and drops it. A later surfaceCreated draws nothing
	 * until resume creates a new thread.
	 */
	public void pause()
	{
            if (mySurfaceViewThread != null)
            {
                    mySurfaceViewThread.requestExitAndWait();
                    mySurfaceViewThread = null;
            }
	}


	/**
	 * Marks the surface ready and starts the pending drawing thread, which draws one frame.
	 * Starting a thread that has already run throws IllegalThreadStateException, so the thread
	 * must be fresh, as it is after construction or resume.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{	
		hasSurface = true;
		if(mySurfaceViewThread != null )
			mySurfaceViewThread.start();

	}


	/**
	 * Pausing joins the drawing thread before the surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		hasSurface = false;
		this.pause();

	}

	/*
	 * Called when the format or size of the surface changes.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		if(mySurfaceViewThread != null)
		{
			mySurfaceViewThread.onWindowResize(w, h);
		}
	}
	
	/**
	 * Width and height are measured independently by measureWidth and measureHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	    int vheight, vwidth;

	    vheight = measureHeight(heightMeasureSpec);
	    vwidth = measureWidth(widthMeasureSpec);
	    setMeasuredDimension(vwidth, vheight);
	}

	/**
	 * EXACTLY returns the spec size. AT_MOST returns the smaller of the minimumSize height and the
	 * spec size. UNSPECIFIED keeps the preferredSize height. With default sizes in portrait,
	 * AT_MOST 600 gives 150 and UNSPECIFIED gives 750.
	 */
	int measureHeight(int measureSpec)
	{
	    int vheight;

	    int vspecSize = MeasureSpec.getSize(measureSpec);
	    int vspecMode = MeasureSpec.getMode(measureSpec);

	    vheight = (int) preferredSize.getHeight();

	    if (vspecMode == MeasureSpec.AT_MOST) {
	        // Wrap content
	        vheight = Math.min((int) minimumSize.getHeight(), vspecSize);
	    } else if (vspecMode == MeasureSpec.EXACTLY) {
	        // Match parent or exact value
	        vheight = vspecSize;
	    }

	    return vheight;
	}

	/**
	 * Same rules as measureHeight on the width axis. With default sizes in portrait, AT_MOST 300
	 * gives 150 and UNSPECIFIED gives 480.
	 */
	int measureWidth(int measureSpec)
	{
	    int vwidth;

	    int vspecSize = MeasureSpec.getSize(measureSpec);
	    int vspecMode = MeasureSpec.getMode(measureSpec);

	    vwidth = (int) preferredSize.getWidth();

	    if (vspecMode == MeasureSpec.AT_MOST) {
	        // Wrap content
	        vwidth = Math.min((int) minimumSize.getWidth(), vspecSize);
	    } else if (vspecMode == MeasureSpec.EXACTLY) {
	        // Match parent
	        vwidth = vspecSize;
	    }

	    return vwidth;
	}
	   
	@Override
	protected int getSuggestedMinimumWidth()
	{
		 return((int) minimumSize.getWidth());
	}

	@Override
	protected int getSuggestedMinimumHeight()
	{
		 return((int) minimumSize.getHeight());
	}

    
	  /**
     * @return the minimumSize
     */
    public ChartDimension getMinimumSize() {
            return minimumSize;
    }

    /**
     * @param value the minimumSize to set
     */
    public void setMinimumSize(ChartDimension value)
    {
            // Calls setSize on the same minimumSize object that getMinimumSize returns, rather
            // than replacing the reference.
            this.minimumSize.setSize(value);
    }

    
   /**
     * Initializes the default state of this <code>ChartView</code>.
     */
    private void initDefaults()
    {
    	// Both object vectors start with room for 50 entries and grow by 50.
    	chartObjectsVector = new Vector<GraphObj>(50,50);
    	previousChartObjectsVector = new Vector<GraphObj>(50,50);
    	chartViewObjectsVector = new Vector<ChartView>(2,5);

	    Context contxt = getContext();
 
   	    // The orientation is read only when the view's context is an Activity. Other context types
   	    // leave the default preferred orientation.
   	    Activity act = (contxt instanceof Activity) ? (Activity) contxt : null;
   	    
   	    if(act != null)
   	    	this.setPreferredOrientation(act.getRequestedOrientation());
   	    
    	initSufaceViewDefaults();
        
    	setFocusable(true); // make sure we get key events
        setFocusableInTouchMode(true);

		// Scroll areas are created for every view. Their listeners are registered, and the areas
		// added to the draw list, only once their enable flags are set.
		hScrollTouch = new ScrollTouchArea(this, 0); // horizontal
		vScrollTouch = new ScrollTouchArea(this, 1); // vertical
		
		multiTouch = new MultiTouchListener(this);
		// Keeps the multi-touch listener unregistered until setEnableMultiTouch(true) is called.
		this.setEnableMultiTouch(false);
		
		// Routing touch input through onTouch sends each event to chartTouchListeners.
		this.setOnTouchListener(this);
    }
    

    /**
     * Adds a <code>GraphObj</code> object to the chart objects of this <code>ChartView</code>.
     * 
     * @param chartobj <code>GraphObj</code> to add to chart output.
     * @return the error code of the object check, 0 if the object was added.
     */
    public int addChartObject(GraphObj chartobj)
    {
    	// A null object is ignored and still returns 0, so a 0 result alone does not prove the
    	// object was added. No duplicate check is made, so the same object can be listed twice.
    	int nerror = 0;
    	if(chartobj != null)
    	{
    		nerror = chartobj.errorCheck(0);
    		if(nerror == 0)
    		{
    			chartobj.setChartObjComponent(this);
    			chartObjectsVector.addElement(chartobj);
    			// addInternalObjects is called on composite objects only after they are bound to
    			// this view and listed.
    			if(chartobj.getCompositeGraphObj() == true)
    				chartobj.addInternalObjects();
    		}
    	}
    	return(nerror);
    }

    /**
     * Delete a <code>ChartObj</code> object from this <code>ChartView</code>.
     * 
     * @param chartobj <code>ChartObj</code> to be deleted.
     */
    public boolean deleteChartObject(GraphObj chartobj)
    {
    	// Matches by reference and removes only the first occurrence. An object that is also a
    	// touch listener is unregistered too, so onTouch stops calling it. Returns false for null
    	// or for an object not in the list.
    	int i, n = this.chartObjectsVector.size();
    	GraphObj achartobj;
    	if(chartobj != null)
    	{
		    for(i = 0; i < n; i++)
		    {
		    	achartobj = (GraphObj) this.chartObjectsVector.elementAt(i);
		    	if(chartobj == achartobj)
		    	{
		    		if(ChartSupport.isKindOf(chartobj, "ChartTouchListener"))
		    			this.deletetChartTouchListener((ChartTouchListener) chartobj);
		    		this.chartObjectsVector.removeElementAt(i);
		    		return(true);
		    	}
		    }
    	}
    	return(false);
    }
    
    public void resetChartObjectList()
    {
    	int i, n = this.chartObjectsVector.size();
    	GraphObj achartobj;
	    for(i = 0; i < n; i++)
	    {
	    	achartobj = this.chartObjectsVector.elementAt(i);
    		if(ChartSupport.isKindOf(achartobj, "ChartTouchListener"))
    			this.deletetChartTouchListener((ChartTouchListener) achartobj);
	    }
		// Re-enabling the scroll areas re-registers their listeners, which the loop above just
		// removed; chartDraw puts the areas back into the cleared draw list on its next pass.
		if(this.getEnableHScrollTouch())
			this.setEnableHScrollTouch(true);
		if(this.getEnableVScrollTouch())
			this.setEnableVScrollTouch(true);
    	
    	this.chartObjectsVector.clear();
    }

    /**
     * Removes the first listener that matches by reference; returns false for null or an absent
     * listener.
     */
    public boolean deletetChartTouchListener(ChartTouchListener listener)
    {
    	int i, n = this.chartTouchListeners.size();
    	ChartTouchListener alistener;
    	if(listener != null)
    	{
		    for(i = 0; i < n; i++)
		    {
		    	alistener = this.chartTouchListeners.elementAt(i);
		    	if(listener == alistener)
		    	{
		    		this.chartTouchListeners.removeElementAt(i);
		    		return(true);
		    	}
		    }
    	}
    	return(false);
    }
    
    public void resetChartTouchListenersList()
    {
    	this.chartTouchListeners.clear();
    }
    
    /**
     * Unlike resetChartObjectList, this leaves the scroll area listeners unregistered even when
     * their enable flags are still set.
     */
    public void resetAll()
    {
    	this.chartObjectsVector.clear();
    	this.chartTouchListeners.clear();
    }    
    
    public void resetPreviousChartObjectList()
    {
    	this.previousChartObjectsVector.clear();
    }

	/**
	 * Picks the multiplier by resizeMode: 0 gives 1.0, 1 the smaller of the actual-to-preferred
	 * width and height ratios, 2 the current resizeMultiplier, and any other value 1.0. For
	 * example, preferred 480x750 and actual 960x1000 give ratios 2.0 and 1.333, so mode 1 returns
	 * 1.333. A zero preferred dimension yields an infinite or NaN ratio, not an exception, because
	 * the division is in double.
	 */
	public double calcResizedWindowFontMultiplier(ChartDimension preferreddim, ChartDimension actualdim)
	{
		double changeWidth = actualdim.getWidth() / preferreddim.getWidth();
		double changeHeight = actualdim.getHeight() / preferreddim.getHeight();
		double mult = 1.0;
		switch(this.resizeMode)
		{
			case 0:
				mult = 1.0;
				break;
			case 1:
				mult = Math.min(changeWidth, changeHeight);
				break;
			case 2:
				mult = resizeMultiplier;
				break;

		}
		return(mult);
	}

	
	/**
	 * Draws a full frame synchronously on the calling thread. When lockCanvas returns null, as
	 * before the surface exists, nothing is drawn.
	 */
	public void updateDraw()
	{
		Canvas canvas = holder.lockCanvas();
	    if (canvas != null)
	    {           
	    	this.chartDraw(canvas);
	        holder.unlockCanvasAndPost(canvas);
	    }
	}

    /**
     * drawColor paints the whole current clip of the canvas, not only the area inside rect.
     */
    void clearViewport(Canvas g, ChartRectangle2D rect, ChartColor color)
    {    	
    	g.drawColor(color.getColor());
    }
    
    /**
     * Reorders chartObjectsVector by ascending zOrder. Arrays.sort on objects is stable, so equal
     * zOrders keep their list order. For example, zOrders 5, 1, 5 at indices 0, 1, 2 sort to keys
     * (1,1), (5,0), (5,2), and the list becomes objects 1, 0, 2.
     */
    public void sortChartObjectsByZOrder()
    {
    	int i, n = this.chartObjectsVector.size();
    	GraphObj achartobj;
    	ZOrderSortClass[] zorders = new ZOrderSortClass[n];
    	if(n < 2)
    		return;
    	for(i = 0; i < n; i++)
    	{
    		achartobj = this.chartObjectsVector.elementAt(i);
    		if(achartobj != null)
    			zorders[i] = new ZOrderSortClass(i, achartobj.getZOrder());
    	}
    	Arrays.sort(zorders);
    	// Copy of the unsorted list, looked up through the sorted index keys
    	Vector<GraphObj> sortedChartObjectsVector = GraphObj.TypeSafeVectorCopy(this.chartObjectsVector);
    	// Reading from the copy is needed because setElementAt overwrites positions that later
    	// index keys still point at.
    	for(i = 0; i < n; i++)
    	{
    		int indexkey = zorders[i].indexKey;
    		achartobj = sortedChartObjectsVector.elementAt(indexkey);
    		if(achartobj != null)
    			this.chartObjectsVector.setElementAt(achartobj, i);
    	}
    }
    
    void resetGraphicsAttributes(Canvas g2)
    {
    }
    
    /**
     * The mode decides what is drawn in no-draw state before the real pass, and whether the list
     * is re-sorted. Mode 0 only sorts, 1 pre-draws every object, 2 pre-draws axis objects, and 3
     * pre-draws axes and sorts only when checkForZOrderChanges reports a change. Modes 0 to 2 sort
     * only when zOrderSortEnable is also true.
     */
    protected void preRender(Canvas g2, ChartRectangle2D drect)
    {
		int i, n = this.chartObjectsVector.size();
		GraphObj achartobj;
		int localenable;
		// While pre-rendering, objects in normal draw mode (1) are switched to no-draw mode (2)
		switch (this.preRenderMode)
		{
		case 0:
	    	if(this.checkForZOrderChanges() == true && this.zOrderSortEnable == true)
	    	this.sortChartObjectsByZOrder();
	    	
			break;
		case 2:
	    	// Render the Axes Objects only
			for(i = 0; i < n; i++)
			{
			 	achartobj = this.chartObjectsVector.get(i);
			 	if(ChartSupport.isKindOf(achartobj, "Axis"))
			 	{
			 		// Restoring the saved enable value right after each draw leaves the object's
			 		// own setting in place for the real pass; an enable value of 0 still makes
			 		// drawObject skip the object.
			 		localenable = achartobj.getChartObjEnable();
			 		if(localenable == 1)
			 			achartobj.setChartObjEnable(2);
			 		this.drawObject(g2, achartobj, drect);
			 		achartobj.setChartObjEnable(localenable);
			 	}
			}
	    	if(this.checkForZOrderChanges() == true && this.zOrderSortEnable == true)
	    	this.sortChartObjectsByZOrder();
	    	
			break;
		case 1:
	    	// Render all of the data
			for(i = 0; i < n; i++)
			{
			 	achartobj = this.chartObjectsVector.get(i);
		 		localenable = achartobj.getChartObjEnable();
		 		if(localenable == 1)
		 			achartobj.setChartObjEnable(2);
		 		this.drawObject(g2, achartobj, drect);
		 		achartobj.setChartObjEnable(localenable);
			}
	    	if(this.checkForZOrderChanges() == true && this.zOrderSortEnable == true)
	    	this.sortChartObjectsByZOrder();
			break;
		case 3:
			// Render the axes only after the object list or z-order has changed
	    	if(this.checkForZOrderChanges() == true)
	    	{
	    		for(i = 0; i < n; i++)
		    	{
		 			achartobj = this.chartObjectsVector.get(i);
		 			if(ChartSupport.isKindOf(achartobj, "Axis"))
		 			{
		 				localenable = achartobj.getChartObjEnable();
		 				if(localenable == 1)
		 					achartobj.setChartObjEnable(2);
		 				this.drawObject(g2, achartobj, drect);
		 				achartobj.setChartObjEnable(localenable);
		 			}
		    	}
	    		if(this.zOrderSortEnable == true)
	    			this.sortChartObjectsByZOrder();
	    	}
			break;
		}
    }

    /**
     * Draws each object once in no-draw state, using the same display rectangle and resize
     * multiplier as chartDraw, then always sorts by z-order. Does nothing when zOrderSortEnable is
     * false.
     */
    public void enabledNoDraw(Canvas g2)
    {
		int i, n = this.chartObjectsVector.size();
		GraphObj achartobj;
		int localenable;
        ChartDimension dcanvassize = new ChartDimension(this.getWidth(), this.getHeight());
  		
 		ChartRectangle2D drect;
  		if(this.viewViewport == null)
 		{
 			drect = new ChartRectangle2D(this.getPaddingLeft(),this.getPaddingTop(), dcanvassize.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), dcanvassize.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
 		}
 		else
 		{
 			drect = new ChartRectangle2D(this.viewViewport);
 		}
 		    			
		this.resizeMultiplier = this.calcResizedWindowFontMultiplier(preferredSize, new ChartDimension(drect.getWidth(), drect.getHeight()));

    	if(this.chartObjectsVector != null)
    	{
    		if(this.zOrderSortEnable == true)
    		{
    			for(i = 0; i < n; i++)
    			{
    			 	achartobj = this.chartObjectsVector.get(i);
    			 	localenable = achartobj.getChartObjEnable();
    			 	if(localenable == 1)
    			 		achartobj.setChartObjEnable(2);
    			 	this.drawObject(g2, achartobj, drect);
    			 	achartobj.setChartObjEnable(localenable);
    			}
    			this.sortChartObjectsByZOrder();
    		}
    	}
    	
    }
    
    /**
     * Reports a change when the lists differ in size or any index holds a different object
     * reference; two empty lists report no change.
     */
    private boolean checkForZOrderChanges()
    {
    	boolean result = false;
    	if(this.chartObjectsVector.size() != this.previousChartObjectsVector.size())
    		result = true;
    	else
    	{
    		for(int i = 0; i < this.chartObjectsVector.size(); i++)
    		{
    			GraphObj currentobj = this.chartObjectsVector.get(i);
    			GraphObj prevobj = this.previousChartObjectsVector.get(i);
    			if(currentobj != prevobj)
    			{
    				result = true;
    			}
    			else
    			{
    				if(currentobj.getZOrder() != prevobj.getZOrder())
    				{
    					result = true;
    				}
    			}
    		}
    	}
    	return(result);
    }
    
    /**
     * Skips null objects, objects with enable 0, objects without a scale, and Background objects
     * when backgroundDrawEnable is false. The viewport is truncated to int pixels, so an x of 10.7
     * becomes 10. save and restore around each draw keep one object's clipping and canvas changes
     * from reaching the next.
     */
    public void drawObject(Canvas g2, GraphObj graphobject, ChartRectangle2D viewrect)
    {
		if (graphobject != null && graphobject.getChartObjEnable() != 0)
		{
			if (graphobject.getChartObjScale() != null)
			{
				if (!(graphobject instanceof Background) || (graphobject instanceof Background && this.backgroundDrawEnable))
				{
					graphobject.getChartObjScale().setUserViewport((int)viewrect.getX(), (int)viewrect.getY(), (int)viewrect.getWidth(), (int)viewrect.getHeight());
					g2.save();
					graphobject.getChartObjScale().setClippingBounds(viewrect);
					graphobject.setResizeMultiplier(this.resizeMultiplier);
					graphobject.draw(g2);
					g2.restore();
				}
			}
		}
    }

    private void checkLicense()
    {
    }
    
    /**
     * Only the first call sets modeChecked; later calls return at once.
     */
    public void checkMode()
    {
       	if(modeChecked == true)
    		return;
       	modeChecked = true;

    }

    /**
     * Fills a half-transparent box over the central half of rect; a 400x600 rect gives a box at
     * 100,150 sized 200x300. The product name and message text are then drawn in xcolor, anchored
     * at 0.5,0.5 of a user viewport set to rect.
     */
    private void drawExpirationMessage(Canvas g2, ChartRectangle2D rect, ChartColor xcolor)
	{
		CartesianCoordinates physcoords = new CartesianCoordinates();
		physcoords.setContext(g2);
		String s = "Trial mode: " + Integer.toString(licenseDaysLeft) + " days left.";
		ChartFont stringfont;
		stringfont = GraphObj.getDefaultChartFont();
		
		int alphavalue = 128;
		ChartColor fillcolor = new ChartColor(ChartColor.LIGHTGRAY.getRed(),ChartColor.LIGHTGREEN.getGreen(),ChartColor.LIGHTGRAY.getBlue(),alphavalue);
		ChartAttribute attrib = new ChartAttribute(fillcolor,1.0,0,fillcolor);
		physcoords.setCurrentAttributes(attrib);
		ChartRectangle2D drawrect = new ChartRectangle2D(rect.width/4.0, rect.height/4.0, rect.width/2.0, rect.height/2.0);
		physcoords.drawFillRectangle(g2, drawrect);		

		String expirestring = ChartView.trialProductName + trialMessage;
		
		CartesianCoordinates transform =  new CartesianCoordinates();
		ChartText captiontext = new ChartText(transform, stringfont,
	 			expirestring,
	 			0.5, // xanchor
	 			0.5, // yanchor
	 			3, // align
	 			1, // valign
	 			1, // opaque
	 			0 // rotation
	 			);
		captiontext.getChartObjScale().setUserViewport((int)rect.getX(), (int)rect.getY(),(int)rect.getWidth(), (int)rect.getHeight());
	 	captiontext.setColor(xcolor);
	 	captiontext.draw(g2);
	}
    
    /**
     * Sets the system wide rendering hints.
     * 
     * @param hints rendering hints
     */
   public void setRenderingHints(int hints)
    { 	
    }
    
    public void setRenderingHints(Canvas g2)
    { 	
    }
    
    /**
     * Runs a full chartDraw into the canvas that ChartSupport.establishBitmap returns for this
     * view.
     */
    public void preRender() 
    {
	   Canvas g = ChartSupport.establishBitmap(this);
	   this.chartDraw(g);
    }
    
    public void chartDraw(Canvas g2)
    {
		// preDraw runs before the drawEnable check, so the hook fires even on passes that draw
		// nothing.
		this.preDraw(g2);
		if(this.drawEnable == false)
			return;
		// Enabled scroll areas join the draw list here, so turning on scrolling takes effect on
		// the next draw; the contains check keeps them from being added twice.
		if(this.enableHScrollTouch == true)
		{
			if(this.chartObjectsVector.contains(this.hScrollTouch) == false)
				this.addChartObject(this.hScrollTouch);
		}
		if(this.enableVScrollTouch == true)
		{
			if(this.chartObjectsVector.contains(this.vScrollTouch) == false)
				this.addChartObject(this.vScrollTouch);
		}

		// n is read after the scroll areas are added, so they are included in this pass.
		int i, n = this.chartObjectsVector.size();
		
 		
 		ChartRectangle2D drect;
 		
 		ChartDimension dcanvassize = new ChartDimension(this.getWidth(), this.getHeight());
 		// With no viewport, the rectangle is the view inset by its padding: 480x800 with padding
 		// 10 on each side gives 10,10 sized 460x780. Once onSizeChanged has set viewViewport, the
 		// padding is no longer applied.
 		if(this.viewViewport == null)
 		{
 			drect = new ChartRectangle2D(this.getPaddingLeft(),this.getPaddingTop(), dcanvassize.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), dcanvassize.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
 		}
 		else
 		{
 			drect = new ChartRectangle2D(this.viewViewport);
 		}
 		    	
    	// The canvas matrix is saved and replaced by transformMatrix so objects draw in
    	// transformed coordinates; it is put back after the objects are drawn.
    	Matrix oldMatrix = g2.getMatrix();

    	g2.setMatrix(this.transformMatrix);

		// A zero width or height skips clearing and drawing altogether.
		if (g2 == null || drect.getHeight() == 0 || drect.getWidth() == 0)
		{
		}
		else
		{
			this.resizeMultiplier = this.calcResizedWindowFontMultiplier(this.preferredSize, new ChartDimension(drect.getWidth(), drect.getHeight()));
			this.clearViewport(g2, drect, viewBackgroundColor);

			if (this.chartObjectsVector != null)
			{
				if (this.zOrderSortEnable == true)
				{
					if(this.zOrderSortEnable == true)
						preRender(g2, drect);
					// Unless the previous list is refilled before the next pass, clearing it here
					// makes checkForZOrderChanges see a size difference whenever objects exist, so
					// preRender sorts again.
					this.previousChartObjectsVector.clear();
				}

				for (i = 0; i < n; i++)
				{
					GraphObj achartobj = (GraphObj) this.chartObjectsVector.elementAt(i);
					this.drawObject(g2, achartobj, drect);
				}
				
				// postDraw runs after all objects, and the trial overlay after that, so the
				// overlay lies above everything drawn in this pass.
				this.postDraw(g2);

				if (ChartView.trialVersion == true)
				{
					this.drawExpirationMessage(g2, drect, ChartColor.BLACK);
				}
			}
	    	g2.setMatrix(oldMatrix);
		}
    }
    
    /**
     * Maps a point through transformMatrixInverse in float precision, turning a view position into
     * untransformed chart coordinates.
     */
    public ChartPoint2D convertFromTransformMatrix(ChartPoint2D p)
	{
		float pts[] = { (float) p.x, (float) p.y };
		transformMatrixInverse.mapPoints(pts);
		return(new ChartPoint2D(pts[0], pts[1]));
	}

	
	/**
	 * Resets both matrices to identity and redraws at once through updateDraw.
	 */
	public void resetChartViewTransform()
	{
		transformMatrix.reset();
		transformMatrixInverse.reset();
		updateDraw();
	}
    
    public void preDraw(Canvas g2)
    {
    }
    
    public void postDraw(Canvas g2)
    {
    }
    
	
    /**
     * Get access to the vector list of all the <code>ChartObj</code> instances
     * 
     * @return vector of all the image objects associated with this <code>ChartView</code>.
     */
    public Vector<GraphObj> getChartObjectsVector() { return(this.chartObjectsVector); }

	public GraphObj findObj(ChartPoint2D testpoint, String classname) {
		return findObj(testpoint, classname, 0);
	}
    
    /**
     * Returns the hit at zero-based position nthhit, in draw-list order, among objects of kind
     * classname whose checkIntersection accepts testpoint; nthhit 1 returns the second hit. Null
     * entries are skipped, and null is returned when fewer than nthhit+1 objects match. One
     * NearestPointData instance is reused for every test.
     */
    public GraphObj findObj(ChartPoint2D testpoint, String classname, int nthhit)
    {
	    int i, n = this.chartObjectsVector.size();
	    GraphObj achartobj;
	    int hitcount = 0;	    
	    NearestPointData np = new NearestPointData();
	    
	    for (i = 0; i < n; i++)
	    {
	    	achartobj = this.chartObjectsVector.elementAt(i);
	    	if(achartobj == null)
	    		continue;
		    if (ChartSupport.isKindOf(achartobj, classname) == true)
		    {
	            if(achartobj.checkIntersection(testpoint, np) == true)
	            {
	            	if(hitcount == nthhit)
	            		return(achartobj);
	            	hitcount++;
	            }
		    }
	    }
		return(null);
    }
 
   @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {      
    	// An existing viewport gets setSize with the new size. The first call creates one at 0,0
    	// that ignores padding, so chartDraw and getDisplayRectangle use the full view size from
    	// then on.
    	if(this.viewViewport != null)
    		this.viewViewport.setSize(w, h);
    	else
    		this.viewViewport = new ChartRectangle2D((double) 0,(double) 0,(double) w,(double) h);

    	super.onSizeChanged(w, h, oldw, oldh);
    }
       
    /**
     * This method is a virtual method that can be overridden by the user
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
    	// Only logs; frames reach the screen through the surface holder in chartDraw, not through
    	// this callback.
    	Log.w(this.getClass().getName(), "On Draw Called");
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		return(super.onTouchEvent(event));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return(super.onKeyDown(keyCode, event));
	}
	   
   /**
     * @return the viewBackgroundColor
     */
    public ChartColor getViewBackgroundColor() {
            return viewBackgroundColor;
    }

    /**
     * @param value the viewBackgroundColor to set
     */
    public void setViewBackgroundColor(ChartColor value)
    {
    	viewBackgroundColor = value;
    }
    
    public ChartDimension getSize()
    {
    	// Builds a new dimension from the current laid-out width and height.
    	ChartDimension result = new ChartDimension(this.getWidth(), this.getHeight());
    	return(result);
    }
    
    public void add(View aview)
    {

    }
    
    public void setLayout(Object obj)
    {
    	
    }
  
   /**
     * @return the location
     */
    public Point getLocation()
    {
    	// Left and top are relative to the parent view.
    	Point result = new Point(this.getLeft(),this.getTop());
            return result;
    }

    public void setLocation(Point value)
    {
    }
    
    public void setSize(ChartDimension value)
    {
    }
    
    public void setSize(int w, int h)
    {
    }

    /**
     * Sets the preferred size of the ChartView object.
     * @param value the preferred size
     */
    public void setPreferredSize(ChartDimension value)
    {
    	// Takes effect in the next measure and in the resize multiplier of the next chartDraw.
    	preferredSize.setSize(value);
    }
    
    public void setPreferredSize(double w, double h)
    {
    	this.setPreferredSize(new ChartDimension(w,h));
    }
    

    /**
     * Has no effect for this view.
     * @param value ignored
     */
    public void setVisible(boolean value)
    {
    }
    
	public MySurfaceViewThread getMySurfaceViewThread()
	{
            return mySurfaceViewThread;
	}
	
    /**
     * Sets the mode used for resizing the graphic symbols in the display if the viewport/surface is resized. 
     * @param resizemode defines the resizing operation that should occur when the view is resized. The parameter can be one of: 
		0 - no resizing, the multiplier is 1.0.
		1 - the resizing will occur in proportion to the smaller of the actual to preferred width and height ratios.
		2 - the resizing will occur in proportion to the resizeMultiplier that may be changed by user.
     */
    public void setResizeMode(int resizemode)
    {
    	this.resizeMode = resizemode;
    }
    
    public int getResizeMode()
    {
    	return(this.resizeMode);
    }
    
	/**
	 * Points each registered listener's scale at viewViewport, then passes it the event. getAction
	 * is not masked, so pointer events carry their pointer index in the value and each index needs
	 * its own case label. Always returns true, which consumes the event.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
        int i;
        for(i = 0; i<this.chartTouchListeners.size(); i++)
 	   {
 		  ChartTouchListener listener = this.chartTouchListeners.get(i);
  		if (listener != null)
 		   {
  			listener.chartObjScale.setUserViewport(this.viewViewport);
  			listener.chartObjScale.setClippingBounds(this.viewViewport);
 			   int action = event.getAction();
			   long downtime;
 			   switch(action)
 			   {
 			   case MotionEvent.ACTION_DOWN:
 				   // While a multi-touch gesture is active, single-pointer presses are not
 				   // forwarded.
 				   if(this.multiTouchOn == false)
 					   listener.touchPressed(event);
 				   break;
 			   case MotionEvent.ACTION_MOVE:
 				   listener.touchDragged(event);
				   break;
 			   case MotionEvent.ACTION_UP:
 				   // A press shorter than touchTapDelay counts as a tap. Down at 1000 ms and up at
 				   // 1150 ms with a delay of 200 give 150, so touchClicked is called instead of
 				   // touchReleased.
 				   downtime = event.getEventTime() - event.getDownTime();
 				   
 				   if(downtime < listener.touchTapDelay)
 				   {
 					   listener.touchClicked(event);
 	 				   break;
 				   }
 				   else
 				   {
 					   if(this.multiTouchOn == false)
 					   {
 						   listener.touchReleased(event);
 					   }
 				   }
 				   break;
 			   case MotionEvent.ACTION_POINTER_DOWN:
 			   case 261: // pointer down with pointer index 1
 				   if(this.multiTouchOn == false)
  				   {
 					   if(listener.isMultiTouchListener)
 					   {
 						   // Only the first multi-touch listener in the list gets here; later ones
 						   // see multiTouchOn already set and skip this event.
 						   this.multiTouchOn = true;
 						   listener.touchPressed(event);
 					   }
  				   }
 				   break;
 			   case 6:
 			   case 262:
 				   // Pointer up, including pointer index 1
 				   if(this.multiTouchOn == true)
 				   {
 					   if(listener.isMultiTouchListener)
 					   {
 						   listener.touchReleased(event);
 						   // Clearing the flag here means, as with the press, only the first
 						   // multi-touch listener in the list handles this pointer-up.
 						   this.multiTouchOn = false;
 					   }
 				   }
  				   break;
 			   }
 		   }
 	   }
		return(true);
	}
      
    public void addTouchEventListener(ChartTouchListener listener)
    {
 	   // contains uses equals, so a listener already present is not added again.
 	   if (!this.chartTouchListeners.contains(listener))
 	   		this.chartTouchListeners.add(listener);
   }

    public void removeTouchEventListener(ChartTouchListener listener)
    {
 	   if (this.chartTouchListeners.contains(listener))
 		   this.chartTouchListeners.remove(listener);
   }
    
    
	public boolean getEnableHScrollTouch() {
		return(this.enableHScrollTouch);
	}

	/**
	 * Registers or unregisters the horizontal scroll area's listener; when enabled, chartDraw adds
	 * the area to the draw list on its next pass. Disabling does not remove the area from the draw
	 * list.
	 */
	public void setEnableHScrollTouch(boolean value) {
		enableHScrollTouch = value;
		if(value == true)
			this.hScrollTouch.addChartTouchListener();
		else
			this.hScrollTouch.removeChartTouchListener();
	}

	public boolean getEnableVScrollTouch() {
		return(this.enableVScrollTouch);
	}

	/**
	 * Same rules as setEnableHScrollTouch, for the vertical scroll area.
	 */
	public void setEnableVScrollTouch(boolean value) {
		enableVScrollTouch = value;
		if(value == true)
			this.vScrollTouch.addChartTouchListener();
		else
			this.vScrollTouch.removeChartTouchListener();
	}

	public boolean getEnableMultiTouch() {
		return(this.enableMultiTouch);
	}

	/**
	 * Only toggles the multi-touch listener registration; this area is never added to the draw
	 * list.
	 */
	public void setEnableMultiTouch(boolean value) {
		enableMultiTouch = value;
		if(value == true)
			this.multiTouch.addChartTouchListener();
		else
			this.multiTouch.removeChartTouchListener();
	}


	/**
	 * @param value the hScrollTouch to set
	 */
	public void setHScrollTouch(ScrollTouchArea value) {
		// Replacing the area does not move any listener registration; call setEnableHScrollTouch
		// afterwards to register the new area.
		this.hScrollTouch = value;
	}

	/**
	 * @return the hScrollTouch
	 */
	public ScrollTouchArea getHScrollTouch() {
		return this.hScrollTouch;
	}

	/**
	 * @param value the vScrollTouch to set
	 */
	public void setVScrollTouch(ScrollTouchArea value) {
		this.vScrollTouch = value;
	}

	/**
	 * @return the vScrollTouch
	 */
	public ScrollTouchArea getVScrollTouch() {
		return this.vScrollTouch;
	}
	

	/**
	 * Same rectangle rule as chartDraw: a copy of viewViewport when set, otherwise the view bounds
	 * inset by padding.
	 */
	public ChartRectangle2D getDisplayRectangle()
	{
		ChartRectangle2D result;
    	if(this.viewViewport == null)
 		{
 			result = new ChartRectangle2D((double) this.getPaddingLeft(),(double) this.getPaddingTop(),(double) this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), (double) this.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
  		}
 		else
 		{
 			result = new ChartRectangle2D(this.viewViewport);
 		}
		return(result);
	}
	
	public Timer getEventTimer()
	{
		return(eventTimer1);
	}
	
	public Timer getEventTimer2()
	{
		return(eventTimer2);
	}
	
	public boolean getTimerOn()
	{
		return(this.timer1On);
	}
	
	public boolean getTimer2On()
	{
		return(this.timer2On);
	}
	
	/**
	 * Static, so the setting applies to every ChartView. While trialVersion is true, chartDraw
	 * ends each pass with the overlay from drawExpirationMessage. Returns the value just set.
	 */
	public static boolean setAttribMode(String attrib, boolean value)
	{
		ChartView.trialProductName = attrib;
		ChartView.trialVersion = value;
		return(ChartView.trialVersion);
	}

	/**
	 * Swaps preferredSize width and height so its longer side matches the requested orientation:
	 * the default 480x750 becomes 750x480 for landscape. A square size, or any other orientation
	 * value, only updates preferredOrientation.
	 */
	public void setPreferredOrientation(int value)
	{
		double h = preferredSize.getHeight();
		double w = preferredSize.getWidth();
		this.preferredOrientation = value;
		if(preferredSize.getWidth() > preferredSize.getHeight())
		{
			if(this.preferredOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				preferredSize.setHeight(w);
				preferredSize.setWidth(h);
			}
		}
		else if(preferredSize.getWidth() < preferredSize.getHeight())
		{
			if(this.preferredOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				preferredSize.setHeight(w);
				preferredSize.setWidth(h);
			}
		}
	}

/**
 * Pairs a draw-list index with that object's zOrder so the sort can reorder indices and the caller
 * can rebuild the list from them.
 */
class ZOrderSortClass implements Comparable<ZOrderSortClass>
{
	int zOrder = 0;
	int indexKey = 0;

	public ZOrderSortClass(int indexkey, int zorder)
	{
		indexKey = indexkey;
		zOrder	= zorder;
	}
	
	/**
	 * Orders by ascending zOrder and returns 0 for equal values; with the stable object sort,
	 * equal zOrders stay in list order.
	 */
	@Override
	public int compareTo(ZOrderSortClass o)
	{
		int result = 0;
		ZOrderSortClass bi = o;
		
		if(bi.zOrder < this.zOrder)
			result = 1;
		if(bi.zOrder > this.zOrder)
			result = -1;
		return(result);
	}
}
}
