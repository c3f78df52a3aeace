package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

/** The base class for all user coordinate transformation objects.  This class doesn't actually
perform any coordinate transformations, but contains all the data for storing user transformation
settings, as well as maintaining common data for subclasses. As the name implies, this class is
entirely usercentric, making the assumption that final drawing will be in logical units set by the
user (not device units). Many of the private data fields and methods in this class are shared by
subclasses, so be careful of the settings in these fields when making modifications.

**/
public class UserCoordinates extends ChartObj {
  /**
   * Default 480 by 800 user area; errorCheck replaces it if either side is 5 units or less.
   */
  protected ChartRectangle2D userViewport = new ChartRectangle2D(0.0,0.0,480.0,800.0);
  protected ChartPoint2D userCurrentPos = new ChartPoint2D();
  protected ChartAttribute currentAttributes = new ChartAttribute();
  protected ChartFont currentFont = GraphObj.getDefaultChartFont();
  protected ChartRectangle2D clippingBounds = new ChartRectangle2D(0.0,0.0,480.0,800.0);
  /**
   * Static, so every instance and subclass shares one initial clip rectangle; setInitialClipRect
   * changes it for all of them.
   */
  protected static ChartRectangle2D initialClipRect = new ChartRectangle2D(0.0,0.0,480.0,800.0);

  /**
   * Static, so setContext on any instance changes the canvas that every UserCoordinates object
   * clips against.
   */
  private static Canvas graphicsInstance = null;

  /**
   * a single default constructor
   */
  public UserCoordinates()
  {
    super();
    initDefaults();
  }

  private void initDefaults()
  {
    chartObjType = 1180;
  }

    /**
     * Checks only when no earlier error (0) has been reported. It then passes the result on to the
     * superclass.
     */
    public int errorCheck(int rerror)
  {
    int nerror = rerror;

    if(nerror == 0) {
      // A viewport 5 units or less on either side is reported as error 51 and repaired in place,
      // so later scaling never divides by a near-zero extent.
      if( (userViewport.getWidth() <= 5.0) || (userViewport.getHeight() <= 5.0))
        {
        nerror = 51;
        ChartSupport.fixCommonRangeError(userViewport, 0.0, 100.0);
        }
    }
    return(super.errorCheck(nerror));
  }

  /**
   * A null source is ignored. The attributes are cloned, but the font is shared by reference. A
   * null attribute or font in the source leaves this object's own value unchanged.
   */
  public void copy(UserCoordinates source)
  {
    if(source == null)
      return;
    userViewport.setFrame(source.userViewport);
    userCurrentPos.setLocation(source.userCurrentPos);
    if(source.currentAttributes != null)
       {
       currentAttributes = (ChartAttribute) source.currentAttributes.clone();
       }
    if(source.currentFont != null)
       {
       currentFont = source.currentFont;
       }

    clippingBounds.setFrame(source.clippingBounds);
  }

  public Object clone() {
    UserCoordinates result = new UserCoordinates();
    result.copy(this);
    return result;
    }

  /**
   * Stores the canvas in the static field, so all coordinate objects draw and clip on the most
   * recently set canvas.
   */
  public void setContext(Canvas g2)
    {
    graphicsInstance = g2;
    }
 public Canvas getContext()
    {
    return graphicsInstance;
    }
/**
   Sets the clipping bounds rectangle.

   @param cliprect A ChartRectangle2D object that specifies the new clipping bounds.

 */

  public void setClippingBounds(ChartRectangle2D cliprect) {
    clippingBounds.setFrame(cliprect);
   }


  public void setClippingBounds(int x, int y, int w, int h) {
    clippingBounds.setFrame(x,y,w,h);
    }
  /**
   * Returns the live rectangle, not a copy, so changes made by the caller alter this object's
   * clipping bounds.
   */
  public ChartRectangle2D getClippingBounds()
     {
     return clippingBounds;
    }

  /**
   * The result is the overlap of cliprect with the stored clipping bounds. Neither input is
   * modified.
   */
  public ChartRectangle2D getIntersectClipRect(ChartRectangle2D cliprect) {
    ChartRectangle2D result = new ChartRectangle2D(cliprect);
    ChartRectangle2D crect = cliprect.getRectangle2D();
    ChartRectangle2D irect = clippingBounds.getRectangle2D();
    ChartRectangle2D rrect = new ChartRectangle2D(0.0,0.0,100.0,100.0);
    ChartRectangle2D.intersect(irect,crect,rrect);
    result = new ChartRectangle2D(rrect);
    return result;
  }
  /**
   Replaces the clipping rectangle of the current canvas, if one is set.

   @param rect A ChartRectangle2D object that specifies the new clipping area.
 */

  public void setClipRect(ChartRectangle2D rect) {
      // With no canvas set this does nothing. REPLACE drops any earlier clip rather than
      // intersecting with it.
      if(graphicsInstance != null)
    graphicsInstance.clipRect(rect.getRect(),Region.Op.REPLACE);
  }

  /**
   Replaces the clipping rectangle of the current canvas, if one is set.
   The width and height are extended by just under one unit.

   @param x,y,w,h Doubles that specify the new clipping area.
 */

  public void setClipRect(double x, double y, double w, double h) {
    // Adding 0.999 rather than 1 lets the clip reach the far edge of the last whole unit without
    // reaching into the next one.
    ChartRectangle2D rect = new ChartRectangle2D(x,y,w+0.999,h+0.999);
      if(graphicsInstance != null)
    graphicsInstance.clipRect(rect.getRect(),Region.Op.REPLACE);
  }

  /**
   * Returns an empty default rectangle when no canvas has been set.
   */
  public ChartRectangle2D getClipRect() {
      ChartRectangle2D result = new ChartRectangle2D();
      if(graphicsInstance != null)
      {
         result = new ChartRectangle2D(graphicsInstance.getClipBounds());
      }
      return result;
  }

  /** Sets the current ChartAttribute class for this user coordinate object. 
  The ChartAttribute determines various attributes for drawing graphic
  primitives, such as line and fill color, gradient, line style, etc.

   @param attrib The new ChartAttribute value.
  */
  public void setCurrentAttributes(ChartAttribute attrib)
  {
    // Copies into the existing attribute object rather than keeping the caller's, so later edits
    // by the caller don't leak in.
    currentAttributes.copy(attrib);
  }
  /** Returns the ChartAttribute class for this user coordinate object. The 
  ChartAttribute determines various attributes for drawing graphic primitives, 
  such as line and fill color, gradient, line style, etc.

   @return The ChartAttribute value.
  */
  public ChartAttribute getCurrentAttributes()
  {
    return currentAttributes;
  }

  /** Sets the primary color of the ChartAttribute class for this user 
  coordinate object.  Other properties of the ChartAttribute are unaffected.

   @param rgbcolor A ChartColor value.
  */
  public void setCurrentColor(ChartColor rgbcolor)
  {
    currentAttributes.setPrimaryColor(rgbcolor);
  }
  /** Returns the primary color of the ChartAttribute class for this user 
  coordinate object.


   @return A ChartColor value indicating the current primary color.
  */
  public ChartColor getCurrentColor()
  {
    return  currentAttributes.getPrimaryColor();
  }

  public void setUserViewport(double x, double y, double w, double h)
  {
    userViewport.setFrame(x,y,w,h);
  }


  public void setUserViewport(ChartRectangle2D rect)
  {
    userViewport.setFrame(rect);
  }


  public ChartRectangle2D getUserViewport()
  {
    // Returns a copy, so callers can't alter the viewport without going through setUserViewport.
    return((ChartRectangle2D) userViewport.clone());
  }


  /**
   * Coordinates are clamped before use, and the clamped point, not the requested one, becomes the
   * current position.
   */
  public void pMoveToAbs(Path path,double x, double y)
  {
    double x2 = ChartSupport.clampToViewCoordinates(x);
    double y2 = ChartSupport.clampToViewCoordinates(y);
    userCurrentPos.setLocation(x2,y2);

    path.moveTo( (float) x2, (float) y2);
  }

  public void pMoveRel(Path path, double x, double y)
  {
    // Only the offsets are clamped here; the summed position itself is passed to the path
    // unclamped.
    double x2 = ChartSupport.clampToViewCoordinates(x);
    double y2 = ChartSupport.clampToViewCoordinates(y);
    userCurrentPos.setLocation(userCurrentPos.getX()+x2,userCurrentPos.getY()+y2);
    path.moveTo( (float) userCurrentPos.getX(), (float) userCurrentPos.getY());
  }

    public void pLineToAbs(Path path,double x, double y)
    {
      double x2 = ChartSupport.clampToViewCoordinates(x);
      double y2 = ChartSupport.clampToViewCoordinates(y);

      path.lineTo((float) x2, (float) y2);
      userCurrentPos.setLocation(x2,y2);
    }

  public void pLineAbs(Path path, double x1,double y1,double x2,double y2)
    {
      pMoveToAbs(path,x1,y1);
      pLineToAbs(path,x2,y2);
    }

  /**
   * Unlike pMoveRel, this adds the offset first and then clamps the resulting absolute position.
   */
  public void pLineRel(Path path, double x, double y)
    {
      double dx = userCurrentPos.getX() + x;
      double dy = userCurrentPos.getY() + y;
      dx = ChartSupport.clampToViewCoordinates(dx);
      dy = ChartSupport.clampToViewCoordinates(dy);

      path.lineTo((float) dx, (float) dy);
      userCurrentPos.setLocation(dx,dy);
    }

  /**
   * Width and height are clamped as values in their own right, the same way as the corner
   * coordinates.
   */
  public void pRectangle( Path path,ChartRectangle2D rect)
    {
      double x = ChartSupport.clampToViewCoordinates(rect.getX());
      double y = ChartSupport.clampToViewCoordinates(rect.getY());
      double w = ChartSupport.clampToViewCoordinates(rect.getWidth());
      double h = ChartSupport.clampToViewCoordinates(rect.getHeight());
      ChartRectangle2D r = new ChartRectangle2D(x,y,w,h);
      path.addRect( r.getRectF(),Path.Direction.CW);
    }
    /**
     * Requires numdat >= 1 and at least numdat points. With numdat of 1 only a move is added, so
     * nothing visible is drawn.
     */
    public void pPolyLine(Path path,ChartPoint2D [] p, int numdat)
      {
            pMoveToAbs(path,p[0].getX(),p[0].getY());
            for(int i = 1; i < numdat; i++)
                {
                pLineToAbs(path,p[i].getX(),p[i].getY());
                }
       }

  /**
   * Darkens each channel by 96 but never below 65 (255 - 190). Red 200 becomes 104, red 100
   * becomes 65. Alpha is kept.
   */
  public static ChartColor calcShadowColor(ChartColor rgbcolor)
  {
    int a = rgbcolor.getAlpha();
    int r = Math.max(255 - 190, rgbcolor.getRed()-96);
    int g = Math.max(255 - 190, rgbcolor.getGreen()-96);
    int b = Math.max(255 - 190, rgbcolor.getBlue()-96);
    ChartColor result = new ChartColor(r,g,b,a);
    return result;
  }
  /**
   * Lightens each channel by 128, capped at 255. Red 50 becomes 178, red 200 becomes 255. Alpha is
   * kept.
   */
  public static ChartColor calcHighlightColor(ChartColor rgbcolor)
  {
    int a = rgbcolor.getAlpha();
    int r = Math.min(255, rgbcolor.getRed()+128);
    int g = Math.min(255, rgbcolor.getGreen()+128);
    int b = Math.min(255, rgbcolor.getBlue()+128);
    ChartColor result = new ChartColor(r,g,b,a);
    return result;
  }



  public void setFillPaint(Canvas g2,ChartRectangle2D rect)
  {
    if(currentAttributes.getGradient() != null)
       {
       ChartRectangle2D boundingbox = new ChartRectangle2D();

         if((currentAttributes.getGradient().getGradientMode() == 2) &&
            (currentAttributes.getGradient().getChartObjScale() == null))
            ;

         // gradient modes 2, 4 and 5 use the gradient's own rectangle, the others the object's rectangle
         switch(currentAttributes.getGradient().getGradientMode())
         {
         case 1:
            boundingbox.setFrame(rect);
            break;
         case 2:
            boundingbox = currentAttributes.getGradient().getGradientRectangle();
            break;
         case 4:
            boundingbox = currentAttributes.getGradient().getGradientRectangle();
            break;
         case 5:
            boundingbox = currentAttributes.getGradient().getGradientRectangle();
            break;
         default:
             boundingbox.setFrame(rect);
            break;
        }
            // The gradient rectangle is truncated to whole units before the brush is built.
            currentAttributes.getGradient().setGradientRectangle(new ChartRectangle2D((int) boundingbox.getX1(),
                         (int) boundingbox.getY1(),(int) boundingbox.getWidth(),(int) boundingbox.getHeight()));
            currentAttributes.getGradient().makeGradientBrush();

        }
     else if(currentAttributes.getAutoGradient())
     {
     // the fill color and a lighter highlight of it
     ChartColor startColor,endColor;

      startColor = currentAttributes.getFillColor();
     endColor = calcHighlightColor(currentAttributes.getFillColor());
     ChartRectangle2D bounds = (ChartRectangle2D) rect.clone();
        LinearGradient lgb;
        lgb = new LinearGradient((float) bounds.getX1(),(float) bounds.getY1(),
                (float) (bounds.getX1()+bounds.getWidth()), (float) (bounds.getY1()+bounds.getHeight()),
                startColor.getColor(), endColor.getColor(), Shader.TileMode.CLAMP);
        currentAttributes.getFillPaint().setShader(lgb);
      }

   }


   /**
    * Fills before stroking, so the outline is drawn on top of the fill. A null canvas or path
    * draws nothing.
    */
   public void drawFillPath(Canvas g2, Path path)
   {
     if((g2 == null) || (path == null))
        return;
       if (currentAttributes.getFillFlag()) {
           Paint drawpaint = currentAttributes.getFillPaint();
           // The gradient is stretched over this path's own bounds on every call, which overwrites
           // any rectangle set before.
           if(currentAttributes.gradient != null)
           {
               RectF rect = new RectF();
               path.computeBounds(rect,true);

              currentAttributes.gradient.gradientRectangle = new ChartRectangle2D(rect);
               LinearGradient lg = currentAttributes.gradient.makeGradientBrush();
               drawpaint.setShader(lg);
           }

           g2.drawPath(path, drawpaint);
       }
       if(currentAttributes.getLineFlag())
       {
           g2.drawPath(path,currentAttributes.getStrokePaint());
       }
   }

    /** Draws a filled ellipse.

     @param x The x coordinate of the center of the ellipse to be drawn.
     @param y The y coordinate of the center of the ellipse to be drawn.
     @param radiusx The horizontal radius of the ellipse.
     @param radiusy The vertical radius of the ellipse.

   */
   public void drawFillCircle(Canvas g2, int x, int y, int radiusx, int radiusy)
   {

     if(g2 == null)
        return;
    // x and y are the center, so the bounding box starts one radius to the left and one radius
    // above it.
    int xp = (int) (x-radiusx);
    int yp = (int) (y-radiusy);
    RectF crect = new RectF(xp,yp,radiusx*2+xp,radiusy*2+yp);
        if (currentAttributes.getFillFlag()) {

            g2.drawOval(crect, currentAttributes.fillPaint);
        }
        if(currentAttributes.getLineFlag())
        {
            g2.drawOval(crect, currentAttributes.simpleStroke);
        }

   }

   public void startXORMode(ChartView canvas, ChartColor framecolor, int linestyle) {
   }

   public void endXORMode(ChartView canvas) {

   }

    /** Draws a filled rectangle.

     @param rect The rectangle specifying the boundaries of the rectangle.

   */
   public void drawFillRectangle(Canvas g2,ChartRectangle2D rect)
   {
      if(g2 == null)
        return;
       if (currentAttributes.getFillFlag()) {
           Paint drawpaint = currentAttributes.fillPaint;
           if(currentAttributes.gradient != null)
           {
               // The gradient rectangle is set to the caller's rectangle object itself, not a
               // copy.
               currentAttributes.gradient.gradientRectangle = rect;
               LinearGradient lg = currentAttributes.gradient.makeGradientBrush();
               drawpaint.setShader(lg);
               // draw filled rectangle
           }

               g2.drawRect(rect.getRectF(),drawpaint);
       }
       if(currentAttributes.getLineFlag())
           {
               g2.drawRect(rect.getRectF(),currentAttributes.getStrokePaint());
           }

  }

  /**
   * Width of the tight ink bounds of s, which can differ from its advance width.
   */
  public  double getStringX(Canvas g2, Paint p,String s)
  {
      Rect rect = new Rect();
      p.getTextBounds(s,0,s.length(),rect);

      return rect.width();
  }

  /**
   * Returns the font's line spacing, so the result is the same for any s.
   */
  public double getStringY(Canvas g2, Paint p,String s)
  {


      return getStringLineSpace(g2,p);
  }

  /**
   * Side effect: sets f as the font of the current attributes, which stays in effect after this
   * call.
   */
  public  double getStringX(Canvas g2, ChartFont f,String s)
  {

      currentAttributes.setFont(f);
      Rect rect = new Rect();
      currentAttributes.textPaint.getTextBounds(s,0,s.length(),rect);

      return rect.width();

  }

  public double getStringY(Canvas g2, ChartFont f,String s)
  {
      return getStringLineSpace(g2,currentAttributes.textPaint);
  }


/** returns the bounding rectangle of the string s when rendered using
the font currently set in the  paint object p.
 */
  public ChartRectangle2D getStringRect(Canvas g2, Paint p, String s)
  {
      ChartRectangle2D result = new ChartRectangle2D();
      Rect rect = new Rect();

      p.getTextBounds(s,0,s.length(),rect);
      result.setFrame(rect);
      return result;
  }


  /** returns the ascent of the font currently set in the paint object p
   */
  public double getStringAscent(Canvas g2, Paint p)
  {
      // Android reports ascent as a negative value, since it lies above the baseline.
      return (p.ascent());
  }

   /** returns the descent of the font currently set in the paint object p
   */
  public double getStringDescent(Canvas g2, Paint p)
  {
     return (p.descent());
  }

  /**
   * Measures the tight text bounds, so a string without descenders gives a smaller height than the
   * font's line spacing.
   */
  public ChartDimension getStringDimension(Canvas g2, Paint p, String s)
   {
           ChartRectangle2D stringrect = getStringRect(g2,p,s);
           ChartDimension result = new ChartDimension(stringrect.width,stringrect.height);
           return result;
  }

  /** Returns the leading spacing for the font currently set in the paint object p,
    * obtained from its Paint.FontMetrics.

    */
  public double getStringLeading(Canvas g2, Paint p)
  {

       Paint.FontMetrics fm = new Paint.FontMetrics();
       double d = p.getFontMetrics(fm);
       return (fm.leading);

  }
  /** Returns the recommended line spacing for the font currently set in the paint object p.

    */
  public double getStringLineSpace(Canvas g2, Paint p)
  {
     Paint.FontMetrics fm = new Paint.FontMetrics();

       // getFontMetrics returns the recommended line spacing; the filled metrics object is not
       // used here.
       return (p.getFontMetrics(fm));

  }
  /**
   * Keeps the font field and the attribute font in step, so text drawing and text measurement
   * agree.
   */
  public void setCurrentFont( ChartFont font)
  {
    currentFont = font;
    if(currentAttributes != null)
      currentAttributes.setFont(font);
  }

  public ChartFont getCurrentFont()
  {
    return currentFont;
  }


  public ChartPoint2D getUserCurrentPos()
  {
    return((ChartPoint2D) userCurrentPos.clone());
  }
  public double getUserX1()
  {
    return(userViewport.getX1());
  }
  public double getUserY1()
  {
    return(userViewport.getY1());
  }
  public double getUserX2()
  {
    return(userViewport.getX2());
  }
  public double getUserY2()
  {
    return(userViewport.getY2());
  }



  public static void setInitialClipRect( ChartRectangle2D r)
  {
  initialClipRect.setFrame(r);
}
 public static ChartRectangle2D getInitialClipRect()
 {
 return(initialClipRect);
 }

}
