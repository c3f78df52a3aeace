package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/** Extends WorldCoordinates, for the purpose of providing extra coordinate conversion functionality.
The names of the coordinate systems may appear confusing, so please refer to the following list
to determine their properties:

 * graphAreaScale - The scale of the whole userViewport, calculated from the plotAreaScale
 *                  and the userClip rectangle.
 * plotAreaScale - This is the scaling reference that's explicitly set by
 *                 setWorkingScale() and setPlotAreaScale(). With
 *                 setWorkingScale(-10, -10, +10, +10), the origin
 *                 of this scale is -10,-10 not 0,0.
 * userViewport - The bounding rectangle of where the user wishes the graph to be drawn.
 * graphBorder - A rectangle defining the (0.0-1.0) normalized calculation of the
 *               the userClip rectangle. The userClip rectangle is calculated by taking
 *               userViewport times graphBorder, that is, the normalized graphBorder
 *               values are scaled by the UserViewport rectangle.
 * userClip - The clipping rectangle for restricting the drawing of graphics primitives. This rectangle is calculated
 *            from the userViewport and graphBorder calculation above. This default calculation is further
 *            modified by the fixed graph border. See below.
 * fixedGraphBorder - These are the insets, in device coordinates, for the left, top,
 *              right and bottom graph rectangle. Each enabled fixed graph border
 *              replaces the corresponding inset calculated from the graphBorder.
 *                          Top inset
 *                   +-----------------------------+
 *                   |  +-----------------------,  |
 *       Left inset  |  |      Clip Area         |  |   Right inset
 *                   |  +-----------------------'  |
 *                   +-----------------------------+
 *                          Bottom inset
 *
 */

public class WorkingCoordinates extends WorldCoordinates {
  /**
   * graphAreaScale is derived data; updateScale recomputes it from plotAreaScale, graphBorder and
   * the viewport.
   */
  protected ChartRectangle2D graphAreaScale = new ChartRectangle2D(-1.0,-1.0,3.0,3.0);
  protected ChartRectangle2D plotAreaScale = new ChartRectangle2D(0.0,0.0,1.0,1.0);
  protected ChartRectangle2D userClip = new ChartRectangle2D(0.0,0.0,100.0,100.0);
  protected ChartRectangle2D graphBorder = new ChartRectangle2D(0.2,0.2,0.6,0.6);
  protected int clippingArea = 1;
  /**
   * Indices 0 to 3 are the left, top, right and bottom insets. They apply only where the matching
   * enable flag is true.
   */
  protected double [] fixedGraphBorders = {50.0,50.0,50.0,50.0};
  protected boolean [] fixedGraphBordersEnable = new boolean[4]; // array initialized to false

/**
   * a single default constructor
   */
  public WorkingCoordinates()
  {
     super();
     initDefaults();
  }

  public WorkingCoordinates(double rX1, double rY1, double rX2, double rY2)
    {
     super();
     initDefaults();
     setWorkingScale( rX1,rY1,rX2,rY2);
    }


  private void initDefaults()
  {
    chartObjType = 1182;
  }

   /**
    * Only the first failing check is reported and repaired per call, in the order plot scale, then
    * clip size, then border size.
    */
   public int errorCheck(int rerror)
  {
  int nerror = rerror;
  if(nerror == 0)
     {
     // A zero-width or zero-height plot scale would make the slope in calcWorkingScale zero or
     // infinite.
     if( (plotAreaScale.getX1() == plotAreaScale.getX2()) || (plotAreaScale.getY1() == plotAreaScale.getY2()) )
        {
        nerror = 30;
        ChartSupport.fixCommonRangeError(plotAreaScale, 0.0,1.0);
        }
     else if( (userClip.getWidth() <= 5.0) || (userClip.getHeight() <= 5.0))
        {
        nerror = 51;
        ChartSupport.fixCommonRangeError(userClip, 0.0,100.0);
        }
     else if( (graphBorder.getWidth() >= 0.99) ||
         (graphBorder.getHeight() >= 0.99))
        {
        nerror = 60;
        ChartSupport.fixCommonRangeError(graphBorder, 0.2,0.8);
        }
     }

  return(super.errorCheck(nerror));
  }

  /**
   * The canvas must be set before the scale is recomputed, since clipping uses the shared canvas.
   */
  protected void initGraphicsContext(Canvas g2)
  {
    setContext(g2);
    calcWorkingScale(plotAreaScale);
  }

  public void copy(WorkingCoordinates source)
  {
  if(source == null)
    return;
  // Copies the inherited state first. The fixed border settings are not part of the copy.
  super.copy(source);
  plotAreaScale.setFrame(source.plotAreaScale);
  graphAreaScale.setFrame(source.graphAreaScale);
  graphBorder.setFrame(source.graphBorder);
  clippingArea = source.clippingArea;
  userClip.setFrame(source.userClip);
  }

  public Object clone() {
    WorkingCoordinates result = new WorkingCoordinates();
    result.copy(this);
    return result;
    }

  public void setClippingArea(int cliparea)
  {
  // userClip is relative to the viewport, so the viewport origin is added to get absolute clip
  // coordinates.
  ChartRectangle2D plotcliprect = new ChartRectangle2D(userViewport.getX()+userClip.getX(),
                                                       userViewport.getY()+userClip.getY(),
                                                       userClip.getWidth(),
                                                       userClip.getHeight()
                                                       );
  ChartRectangle2D finalcliprect = new ChartRectangle2D();

  switch(cliparea)
    {
    case 0:
      finalcliprect.setFrame(clippingBounds);
      break;
    case 1:
      finalcliprect.setFrame(clippingBounds);
      break;
    case 2:
      finalcliprect = plotcliprect;
      break;
    default: break;
    }

  // area 3 leaves the clipping unchanged
  if(cliparea != 3)
    setClipRect(finalcliprect.getX(),finalcliprect.getY(),
               finalcliprect.getWidth(),finalcliprect.getHeight());

  }
/** calculates userClip rectangle for clipping regular plot data
    from the top level userViewport, graphBorder and fixedGraphBorders
*
*/
  protected void calcPlotClipRect()
  {
      // indices 0..3 are the left, top, right and bottom borders
      if(fixedGraphBordersEnable[0] || fixedGraphBordersEnable[1] || fixedGraphBordersEnable[2] || fixedGraphBordersEnable[3])
      {
      // Example: viewport width 480, border x 0.2, width 0.6 gives left 96 and width 288.
      double proportionalLeft = userViewport.getWidth()*graphBorder.getX();
      double proportionalTop = userViewport.getHeight()*graphBorder.getY();
      double proportionalWidth = userViewport.getWidth()*graphBorder.getWidth();
      double proportionalHeight = userViewport.getHeight()*graphBorder.getHeight();
      double left = proportionalLeft;
      double top = proportionalTop;
      double width;
      double height;
      if(fixedGraphBordersEnable[0])
        {
        // A fixed inset never goes below 1 unit.
        double newLeft = Math.max(1.0,fixedGraphBorders[0]);
        proportionalWidth -= (newLeft - proportionalLeft);
        left = newLeft;
        }
      if(fixedGraphBordersEnable[1])
        {
        double newTop = Math.max(1.0,fixedGraphBorders[1]);
        proportionalHeight -= (newTop - proportionalTop);
        top = newTop;
        }
      width = proportionalWidth;
      height = proportionalHeight;
      if(fixedGraphBordersEnable[2])
        {
        // A fixed right inset overrides the proportional width. For example, 480 - 50 - 50 gives
        // 380. The result is at least 1.
        width = Math.max(1.0,userViewport.getWidth() - left - fixedGraphBorders[2]);
        }
      if(fixedGraphBordersEnable[3])
        {
        height = Math.max(1.0,userViewport.getHeight() - top - fixedGraphBorders[3]);
        }
      userClip.setFrame(left,top,width,height);
      }
      else
      {
      userClip.setFrame( userViewport.getWidth()*graphBorder.getX(),
                    userViewport.getHeight()*graphBorder.getY(),
                    userViewport.getWidth()*graphBorder.getWidth(),
                    userViewport.getHeight()*graphBorder.getHeight());
      }
  }

/** Calculates the graph area scale from the given plot area scale, the user viewport
and the plot clip rectangle.
*/

   public void calcWorkingScale(ChartRectangle2D plotareascale)
    {
    double slope;
    double x1,x2,y1,y2;
    double workx1,workx2,worky1,worky2;


    // The clip rectangle must be current before the slopes below are taken from it.
    calcPlotClipRect();


    x1 = plotareascale.getX();
    y1 = plotareascale.getY();
    x2 = plotareascale.getX2();
    y2 = plotareascale.getY2();


  /* extend the plot area scale across the whole user viewport, using the
   slope between the scale range and the user clip rectangle */


    slope = (x2-x1) / userClip.getWidth();

    workx1 = x1 - userClip.getX()*slope;
    workx2 = x2 + (userViewport.getWidth()-userClip.getWidth()-userClip.getX())*slope;

    slope = (y2-y1) / userClip.getHeight();

    // The y calculation uses the bottom gap for y1 and the top gap for y2, because plot y grows
    // upward while viewport y grows downward.
    worky1 = y1 - (userViewport.getHeight()-userClip.getHeight()-userClip.getY())*slope;
    worky2 = y2 + (userClip.getY())*slope;

    graphAreaScale.setFrameFromDiagonal(workx1,worky1,workx2,worky2);


    }

  /**
   * Recomputes userClip from the current borders before copying it, which discards any rectangle
   * given to setPlotRect.
   */
  public ChartRectangle2D getPlotRect()
  {
  calcPlotClipRect();
  ChartRectangle2D result =  (ChartRectangle2D) userClip.clone();
  return(result);
  }

  public void setPlotRect(ChartRectangle2D r)
  {
  userClip.setFrame(r);
  }


  public ChartRectangle2D getGraphRect()
  {
  ChartRectangle2D result = (ChartRectangle2D) userViewport.clone();
  return(result);
  }


  /**
   * Example: viewport 480 by 800 with a border 0.6 by 0.6 gives 800/480 * 1 = 1.667.
   */
  public double getGraphAspectRatio()
  {
   double result = userViewport.getHeight()/userViewport.getWidth();
   return( result*(graphBorder.getHeight()/graphBorder.getWidth()));
  }


  /**
   * The graph area must be recalculated before it is passed to the world scale.
   */
  protected void updateScale()
  {
     calcWorkingScale(plotAreaScale);
    setWorldScale(graphAreaScale);
  }

  /** Recalculates the coordinate transformation
for the working coordinate system.

 @param rX1 X1 coordinate of plot coordinate in user units.
 @param rY1 Y1 coordinate of plot coordinate in user units.
 @param rX2 X2 coordinate of plot coordinate in user units.
 @param rY2 Y2 coordinate of plot coordinate in user units.

**/
  protected void setWorkingScale(double rX1, double rY1, double rX2, double rY2)
  {

      plotAreaScale.setFrameFromDiagonal(rX1,rY1,rX2,rY2);
      updateScale();

}

  /** Recalculates the coordinate transformation
for the working coordinate system.

 @param rect A rectangle defining the plot coordinates.
**/

  protected void setWorkingScale(ChartRectangle2D rect)
  {

      plotAreaScale.setFrame(rect);
      updateScale();
}


  /** Recalculates the coordinate transformation
for the working coordinate system.

 @param border A rectangle defining the plot area normalized to the user viewport.
**/

  public void setGraphBorderFrame(ChartRectangle2D border)
  {

    graphBorder.setFrame(border);
    updateScale();

  }
    public ChartRectangle2D getGraphBorderFrame()
  {
  // Returns the live rectangle; changing it does not trigger updateScale.
  return graphBorder;
  }

  public void setGraphBorderFrame(double rLeft, double rTop, double width, double height)
  {

    graphBorder.setFrame(rLeft,rTop,width,height);
    updateScale();

  }
    public void setGraphBorderDiagonal(double rLeft, double rTop, double rRight, double rBottom)
  {
    graphBorder.setFrameFromDiagonal(rLeft, rTop, rRight,  rBottom);
    updateScale();
  }

  /** Recalculates the coordinate transformation
for the working coordinate system.

 @param rLeft The left inset value normalized to the user viewport.
 @param rTop The top inset value normalized to the user viewport.
 @param rRight The right inset value normalized to the user viewport.
 @param rBottom The bottom inset value normalized to the user viewport.
**/
  public void setGraphBorderInsets(double rLeft, double rTop, double rRight, double rBottom)
  {
    // Right and bottom are insets from the far edge. For example, insets 0.1, 0.1, 0.2, 0.2 give a
    // frame from 0.1 to 0.8 on each axis.
    graphBorder.setFrameFromDiagonal(rLeft, rTop, 1.0-rRight,  1.0-rBottom);
    updateScale();
  }

/** set the fixed graph borders, as device coordinate insets, and which of them are enabled
*/
 public void setFixedGraphBorderInsets(double rLeft, double rTop, double rRight, double rBottom,
                                       boolean leftEnable, boolean topEnable, boolean rightEnable, boolean bottomEnable)
 {
 fixedGraphBorders[0] = rLeft;
 fixedGraphBorders[1] = rTop;
 fixedGraphBorders[2] = rRight;
 fixedGraphBorders[3] = rBottom;
 fixedGraphBordersEnable[0] = leftEnable;
 fixedGraphBordersEnable[1] = topEnable;
 fixedGraphBordersEnable[2] = rightEnable;
 fixedGraphBordersEnable[3] = bottomEnable;
 updateScale();
 }

 /**
  * border must be 0 to 3 (left, top, right, bottom), or an ArrayIndexOutOfBoundsException is
  * thrown.
  */
 public void setFixedGraphBorderInset(int border, double bordervalue, boolean enable)
 {
    fixedGraphBorders[border] = bordervalue;
    fixedGraphBordersEnable[border] = enable;
    updateScale();
 }

  /** Takes an entered r value, a minimum value minr,
and a maximum value maxr, and normalizes it for the working
scale.

 @param r Value to be normalized.
 @param minr Value of minimum.
 @param maxr Value of maximum.

 @return Normalized result.
*/
  protected double normalizeCoord(double r, double minr, double maxr)
  {
  double result;

  // Maps minr to 0 and maxr to 1. For example, r 5 in the range 0..10 gives 0.5. Equal minr and
  // maxr divide by zero.
  result = (r-minr)/(maxr-minr);

  return result;
  }

  /** Takes an entered r value, a minimum value minr,
and a maximum value maxr, and unnormalizes it for the working
scale.

 @param r Value to be unnormalized.
 @param minr Value of minimum.
 @param maxr Value of maximum.

 @return Unnormalized result.
*/
  protected double unNormalizeCoord(double r, double minr, double maxr)
  {
 double result;

  // Inverse of normalizeCoord. For example, 0.5 in the range 0..10 gives 5.
  result = (minr + (maxr-minr)*r);

  return result;
  }

  public double getWorkingRangeX()
  {
  return graphAreaScale.getWidth();
  }
 public double getWorkingRangeY()
 {
 return graphAreaScale.getHeight();
 }

    public int getClippingArea()
    {
    return clippingArea;
    }

  public ChartRectangle2D getPlotAreaScale()
  {
  return(new ChartRectangle2D(plotAreaScale));
  }
  public void setPlotAreaScale(ChartRectangle2D rect)
  {
      plotAreaScale.setFrame(rect);
    updateScale();
    }
     public ChartRectangle2D getGraphAreaScale()
  {
  return(new ChartRectangle2D(graphAreaScale));
  }





}
