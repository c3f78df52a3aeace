package com.altavia.chart2dandroid;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Vector;

//
// The <code>ChartAttribute</code> object defines the visual drawing attributes for graphical objects
// in the framework. <code>ChartAttribute</code> objects, *define* 
// the color of a stroked and filled path (still have to perform an 
// Path2D draw or fill operation), line width, dash style a stroked
// path, determine the color of text, set the color of the fill, and define the line weight of
// a symbol, scatter point or data point.<p>
// 
// In addition, features for changing the font which is used by text labels as well as the font
// variable sized symbols are supported. <code>ChartAttribute</code> objects can be constructed from other <code>ChartAttribute</code> objects,
// or from other framework objects, including <code>GraphObj</code> or <code>ChartPlot</code><p>
// 
public class ChartAttribute extends ChartObj {
    /**
     * Each style index is taken modulo maxLineStyle+1, so this must stay one less than the row
     * count of lineStyleData.
     */
    private static int maxLineStyle = 9;        // index of the largest pen line dash pattern. See lineStyleData.
    // line join and cap styles
    private static Paint.Join lineJoin = Paint.Join.MITER;
    private static Paint.Cap lineCap = Paint.Cap.SQUARE;
 // 10 line dash styles, the first one solid. Dash intervals are on/off lengths in pairs.
    private static float[][] lineStyleData = {{10, 0, 10, 0},       // solid line
            {8, 4, 8, 4},              // 8 on, 4 off line
            {4, 4, 4, 4},              // 4 on, 4 off line
            {4, 2, 4, 2},              // 4 on, 2 off line
            {2, 2, 2, 2},              // 2 on, 2 off line
            {1, 1, 1, 1},              // 1 on, 1 off line
            {1, 2, 1, 2},              // 1 on, 2 off line
            {1, 4, 1, 4},              // 1 on, 4 off line
            {1, 8, 1, 8},              // 1 on, 8 off line
            {8, 4, 1, 4}             // 8 on,4 off,1 on,4 off...
         };
    // The following variable is intended to adjust the line width of resizeable components 
// that are embedded within a chart. The value is a scale multiplier, not an absolute definition. 
// For example, when the graphics container has been expanded by a factor of 2 on both 
// directions to 200%  and you have a line that is .03 inches, then the graphics engine 
// would display the contained object with a line width of .06 inches, since the graphics 
// engine doesn't know anything about the resize operation until it is actually rendered, 
// which happens through a paint call from the window manager. To approximate the desired 
// effect, we have to give the graphics engine the initial .03 inches times the resize multiplier. 
// If this multiplier is set to 1.0, it should have no effect. The multiplier 
// is applied to the line width all linewidth origins within the program.
    private static float miterLimit = 5.0f;
    /**
     * Shared by every instance. Changing it does not touch paints already built; they pick it up
     * at the next update() or getCustomStroke().
     */
    private static double resizeMultiplier = 1.0;
    /** The multiplier the paints were last built with; NaN until update() first runs. */
    private double paintMultiplier = Double.NaN;
    private ChartColor primaryColor = ChartColor.BLACK; 
    private ChartColor fillColor = ChartColor.WHITE;   
    private double lineWidth = 1.0;        // user specified line width
    private double symbolSize = 8.0;       // symbol size for this segment
    private int lineStyle = 0;             // line dash, see lineStyleData []
    private int fillStyle = 1;             // fill style for this segment

    private boolean fillFlag = false;      // if true, fill the area, else don't
    private boolean lineFlag = true;       // if true, draw the line, else don't

    /**
     * A custom stroke is returned as is, so resize scaling and color changes never reach it.
     */
    protected Paint customStroke = null;   // if not null, use instead of lineWidth and lineStyle
 
    protected Paint simpleStroke = new Paint();         // always line width and line style
    protected Paint fillPaint = new Paint();
    protected TextPaint textPaint = new TextPaint();
    
    protected ChartGradient gradient = null;
    private boolean  autoGradient = false;
    private ChartFont theFont = new ChartFont();

    // Constructors
    public ChartAttribute() {
    	super();
    }

    /**
     * This constructor does not copy fillPaint, textPaint or theFont, so the new object keeps its
     * default font. copy() does share these.
     */
    public ChartAttribute(ChartAttribute attr) {
        super();
        primaryColor   = (ChartColor)attr.primaryColor.clone();
        lineWidth      = attr.lineWidth;
        lineStyle      = attr.lineStyle;
        fillColor      = (ChartColor)attr.fillColor.clone();
        fillFlag       = attr.fillFlag;
        lineFlag       = attr.lineFlag;
        fillStyle      = attr.fillStyle;
        // The custom stroke and gradient are shared by reference, not cloned, so changing one
        // changes both attributes.
        customStroke   = attr.customStroke;
        symbolSize     = attr.symbolSize;
        gradient       = attr.gradient;
        autoGradient   = attr.autoGradient;
        // update() rebuilds simpleStroke, so the copy never shares the source's stroke paint.
        update();
    }

    /**
     * This constructor calls update(), so the paints are built from the given color.
     */
    public ChartAttribute(ChartColor rgbcolor) {
        super();
        primaryColor=(ChartColor)rgbcolor.clone();
        update();
    }

    public ChartAttribute(ChartColor rgbcolor, double rlinewidth) {
        super();
        primaryColor=(ChartColor)rgbcolor.clone();

        lineWidth=rlinewidth;
        update();
    }

    public ChartAttribute(ChartColor rgbcolor, double rlinewidth, int nlinestyle) {
        super();
        primaryColor=(ChartColor)rgbcolor.clone();
        lineWidth=rlinewidth;
        lineStyle=nlinestyle;
        update();
    }

    public ChartAttribute(ChartColor rgbcolor, double rlinewidth, int nlinestyle, ChartColor rgbfillcolor) {
        super();
        primaryColor=(ChartColor)rgbcolor.clone();
        fillColor=(ChartColor)rgbfillcolor.clone();
        lineWidth=rlinewidth;
        lineStyle=nlinestyle;
        fillFlag= true;
        update();
    }
    
    // Copy Constructors, these copy only when the source object is not null, doesn't
    // give you a nullptr on a null source.
    public ChartAttribute(ChartPlot source, int ngroup) {
    	super();
        // A null source leaves every default in place, and copy() ignores a null segment attribute
        // the same way.
        if(source != null)        	this.copy(source.getSegmentAttributes(ngroup)); 
    }    
    
    public ChartAttribute( GraphObj source) {
    	super();
    	if(source != null)          this.copy(source.chartObjAttributes);
    } 
  
	 

   public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

	/**
	 * The colors are cloned, but fillPaint, textPaint and theFont are taken by reference. update()
	 * then replaces the fill and text paints, so only the font stays shared with the source.
	 */
	public void copy(ChartAttribute source)
	{
    	if(source != null)
    	{
        	primaryColor   = (ChartColor)source.primaryColor.clone();
			lineWidth      = source.lineWidth;
			lineStyle      = source.lineStyle;
			fillColor      = (ChartColor)source.fillColor.clone();
			fillFlag       = source.fillFlag;
			lineFlag       = source.lineFlag;
			fillStyle      = source.fillStyle;
			symbolSize     = source.symbolSize;
			customStroke   = source.customStroke;
			fillPaint      = source.fillPaint;
			textPaint      = source.textPaint;
			gradient       = source.gradient;
			autoGradient   = source.autoGradient;
			theFont        = source.theFont;
	        update();
    }
	}

	// Clone
	  public Object clone() 
	  {
		  ChartAttribute result;
		  result = new ChartAttribute();
		  result.copy(this);
		  return result;
	  }

    /**
     * Rebuilds the stroke, fill and text paints from the current attributes. The line width
     * is scaled by the resize multiplier, rounded down and kept at no less than one pixel,
     * and the line style selects one of the dash patterns in lineStyleData.
     */
    public void update() {
    	float linewidth;
    	float[] linedata;
        // The width is scaled by the resize multiplier, floored and held at one pixel or more; the
        // +.01 keeps a product such as 2.9999 from flooring to 2. Example: width 1.5 at multiplier
        // 2.0 gives floor(3.01) = 3; width 0.4 at 1.0 gives floor(0.41) = 0, raised to 1.
        linewidth=(float)Math.max(1.0, Math.floor(lineWidth*resizeMultiplier + .01));
        paintMultiplier = resizeMultiplier;
        // The style wraps modulo 10, so style 12 selects pattern 2. A negative style gives a
        // negative index and throws.
        linedata=ChartAttribute.lineStyleData[lineStyle%(maxLineStyle+1)];
        
        simpleStroke = new Paint();
        simpleStroke.setStrokeWidth(linewidth);
        simpleStroke.setStrokeCap(lineCap);
        simpleStroke.setStrokeJoin(lineJoin);
        simpleStroke.setStrokeMiter(miterLimit);                
        simpleStroke.setColor(primaryColor.theColor);
        simpleStroke.setStyle(Paint.Style.STROKE);
        
        simpleStroke.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);        
        DashPathEffect dpe = new DashPathEffect(linedata, 0.0f);
        simpleStroke.setPathEffect(dpe);
        
        getFillPaint();
        getTextPaint();
    }

    ////////////////////
    // Methods to change the attributes of the ChartObj
    public void setLineAttributes(ChartColor rgbcolor, double rlinewidth, int nlinestyle) {
        primaryColor=(ChartColor)rgbcolor.clone();
        lineWidth=rlinewidth;
        lineStyle=nlinestyle;
        update();
    }

    /**
     * Sets both the line color and the fill color to the same value.
     */
    public void setColor(ChartColor rgbcolor) {
        primaryColor=(ChartColor)rgbcolor.clone();
        fillColor=(ChartColor)rgbcolor.clone();
        update();
    }
    
    public ChartColor getColor() {
        return primaryColor;
    }

    public void setLineColor(ChartColor rgbcolor) {
        primaryColor=(ChartColor)rgbcolor.clone();
        update();
    }

    public void setPrimaryColor(ChartColor rgbcolor) {
        primaryColor=(ChartColor)rgbcolor.clone();
        update();
    }

    public void setLineWidth(double rlinewidth) {
        lineWidth=rlinewidth;
        update();
    }

    public void setLineStyle(int nlinestyle) {
        lineStyle=nlinestyle;
        update();
    }

    public void setFillColor(ChartColor rgbfillcolor) {
        fillColor=(ChartColor)rgbfillcolor.clone();
        update();
    }

    /**
     * The setters for symbol size and the fill and line flags do not call update(), because no
     * paint depends on these values.
     */
    public void setSymbolSize(double rsymbolsize) {
        symbolSize=rsymbolsize;
    }

    public void setFillFlag(boolean bfillflag) {
        fillFlag=bfillflag;
    }

    public void setLineFlag(boolean blineflag) {
        lineFlag=blineflag;
    }

    public void setFillStyle(int nfillstyle) {
        fillStyle=nfillstyle;
    }

    ////////////////////
    // Methods to fetch the attributes of the ChartObj
    public ChartColor getLineColor() {
        return primaryColor;
    }

    public ChartColor getPrimaryColor() {
        return primaryColor;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public ChartColor getFillColor() {
        return fillColor;
    }

    public boolean getFillFlag() {
        return fillFlag;
    }

    public boolean getLineFlag() {
        return lineFlag;
    }

    public double getSymbolSize() {
        return symbolSize;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setCustomStroke(Paint stroke) {
        customStroke=stroke;
    }

    ///////////////////
    // Pen and brush methods and factories
    public Paint getCustomStroke() {
    	
        // rebuild the paints when the resize multiplier differs from the one they were built with
        if (resizeMultiplier != paintMultiplier)
            update();
        
        	return (customStroke != null)? customStroke : simpleStroke;
        
    }

    public Paint getStrokePaint() {
    	Paint p; 
       	p = getCustomStroke();

        return p;
    }
    
    /**
     * Builds a new Paint on each call and also stores it in fillPaint, so an earlier returned
     * paint stops tracking later changes.
     */
    public Paint getFillPaint() {
    	 fillPaint = new Paint();
         fillPaint.setColor(fillColor.theColor ) ;
         fillPaint.setStyle(Paint.Style.FILL); 
         fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        return fillPaint;
    }

    /**
     * The paint style is not set here, so it stays at the Paint default.
     */
    public Paint getFillStrokePaint() {
    	fillPaint = new Paint();
    	fillPaint.setColor(fillColor.theColor ) ;        
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    	
        return fillPaint;
    }
    
    public TextPaint getTextPaint() {
    	
    	textPaint = new TextPaint();
    	textPaint.setColor(primaryColor.theColor ) ;
        theFont.setPaintFont(textPaint);
        textPaint.setFlags(  Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    	return textPaint;
    };

    /**
     * Unlike update(), the width is used unscaled and unrounded, and no color or anti-alias flags
     * are set.
     */
    public static Paint makeStroke(double rlinewidth, int nlinestyle) {
        float[] linedata;
        linedata=lineStyleData[nlinestyle%(maxLineStyle+1)];
        DashPathEffect dpe = new DashPathEffect(linedata, 0.0f);
        
        Paint p = new Paint();
        p.setStrokeWidth((float)rlinewidth);
        p.setStrokeCap(lineCap);
        p.setStrokeJoin(lineJoin);
        p.setStrokeMiter(miterLimit);
       
        p.setStyle(Paint.Style.STROKE);
      

        p.setPathEffect(dpe);

        return p;
    }

    /**
     * The following method is intended to adjust the line width of resizeable components
     * that are embedded within a chart. The multiplier is a scale multiplier, not an absolute definition.
     * For example, when the graphics container has been expanded by a factor of 2 on both
     * directions to 200%  and you have a line that is .03 inches, then the graphics engine
     * would display the contained object with a line width of .06 inches, since the graphics
     * engine doesn't know anything about the resize operation until it is actually rendered,
     * which happens through a paint call from the window manager. To approximate the desired
     * effect, we have to give the graphics engine the initial .03 inches times the resize multiplier.
     */
    static public void setResizeMultiplier(double multiplier) {
        resizeMultiplier=multiplier;
    }

    /**
     * The following method returns the scale multiplier of the line width.
     */
    static public double getResizeMultiplier() {
        return resizeMultiplier;
    }

    public void setGradient(ChartGradient value) {
        gradient=value;
    }

    public ChartGradient getGradient() {
        return gradient;
    }

    
    public void setAutoGradient(boolean value) {     
        autoGradient=value;
    }

    public boolean getAutoGradient() {
        return autoGradient;
    }

    /**
     * The font is kept by reference, so later changes to it show up at the next text paint
     * rebuild.
     */
    public void setFont(ChartFont value) {
        theFont=value;
        getTextPaint();
    }

    public ChartFont getFont() {
        return theFont;
    }
}
