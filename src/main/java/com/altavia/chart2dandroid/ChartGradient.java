/*
 * Builds Android LinearGradient shaders from a list of chart colors, a direction in degrees and a
 * mode that chooses which rectangle the gradient spans. Constructors and setters only store
 * settings. makeGradientBrush turns them into a shader, caches it in currentGradientBrush and
 * returns it, calling getDirectionAdjustedPoints to reduce the angle to a multiple of 90 and place
 * the start and end points on the rectangle's edges. Modes 2, 4 and 5 replace gradientRectangle
 * with a rectangle from chartObjScale, and that rectangle stays in place for later calls.
 */
package com.altavia.chart2dandroid;

import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * The ChartGradient class defines a data transfer object used to encapsulate parameters for
 * Android linear gradients.
 * 
 *
 */

public class ChartGradient extends ChartObj
{

/**
 * Degrees; only the multiple of 90 at or below the value counts when points are chosen, so the
 * default 45 acts as 0, a left-to-right gradient.
 */
protected int gradientDirection=45;
/**
 * makeGradientBrush reads only the first one or two entries of this array.
 */
protected ChartColor[] gradientColors={ChartColor.WHITE, ChartColor.WHITE}; // no gradient coloring by default
protected double[] gradientBreakpoints={0., 1.};
/**
 * Last shader built by makeGradientBrush; it is null until that method runs.
 */
protected LinearGradient currentGradientBrush=null;
protected ChartRectangle2D gradientRectangle=new ChartRectangle2D(0., 0., 1., 1.);
/**
 * With at least two colors, picks how makeGradientBrush builds the shader: 0 is solid, 1 spans
 * gradientRectangle, 2 and 4 span the plot rectangle, 5 spans the graph rectangle.
 */
protected int gradientMode=1; 
protected PhysicalCoordinates chartObjScale=null;

public ChartGradient()
{
}

/**
 * The two-color constructors write into this instance's own default arrays, so no other object
 * sees these values.
 */
public ChartGradient(ChartColor startcolor,  ChartColor endcolor)
{
// simplified initialization for 2-color case
	
gradientColors[0]=startcolor;
gradientColors[1]=endcolor;
gradientBreakpoints[0]=0.; 
gradientBreakpoints[1]=1.;

}

public ChartGradient(ChartColor startcolor, ChartColor endcolor, int graddir)
{
// simplified initialization for 2-color case

gradientDirection=graddir;
	
gradientColors[0]=startcolor;
gradientColors[1]=endcolor;
gradientBreakpoints[0]=0.; 
gradientBreakpoints[1]=1.;
}


public ChartGradient(PhysicalCoordinates transform, int gradmode, ChartColor startcolor,  ChartColor endcolor, int graddir)
{
// simplified initialization for 2-color case

gradientDirection=graddir; // Android Gradient starts on texture X-axis at 0 degrees, goes counter-clockwise
gradientMode=gradmode; 
gradientColors[0]=startcolor;
gradientColors[1]=endcolor;
gradientBreakpoints[0]=0.; 
gradientBreakpoints[1]=1.;
chartObjScale=transform; 
}



/**
 * Array clones are shallow: the ChartColor objects stay shared with the caller's array.
 */
public ChartGradient(PhysicalCoordinates transform, int gradmode, ChartColor[] gradcolors, double[] gradbreak, int graddir)
{
gradientDirection=graddir; // Android Gradient starts on texture X-axis at 0 degrees, goes counter-clockwise
gradientMode=gradmode; 
gradientColors=gradcolors.clone(); 
gradientBreakpoints=gradbreak.clone();
chartObjScale=transform; 
}

public ChartGradient(PhysicalCoordinates transform, ChartColor startcolor, ChartColor endcolor, int graddir) 
{

// simplified initialization for 2-color case
	
gradientDirection=graddir; // Android Gradient starts on texture X-axis at 0 degrees, goes counter-clockwise
gradientColors[0]=startcolor;
gradientColors[1]=endcolor;
gradientBreakpoints[0]=0.; 
gradientBreakpoints[1]=1.;
chartObjScale=transform;

}

/**
 * Colors, breakpoints and rectangle are assigned by reference, so source and this object share
 * them; only the scale is cloned, and a null scale stays null.
 */
public void copy(ChartGradient source) 
{
if(source != null)
	{
	gradientDirection=source.gradientDirection; 
	gradientColors=source.gradientColors; 
	gradientBreakpoints=source.gradientBreakpoints; 
	gradientRectangle=source.gradientRectangle; 
	gradientMode=source.gradientMode; 
	chartObjScale=(source.chartObjScale != null) ? (PhysicalCoordinates)source.chartObjScale.clone() : null; 
	}
}	 

/**
 * Sets p1 to the start and p2 to the end of the gradient on the edges of rect2d, after the angle
 * is brought into 0 to 360 and floored to a multiple of 90.
 */
public void getDirectionAdjustedPoints(ChartRectangle2D rect2d, int dir, Point p1, Point p2)
{
Rect rect=rect2d.getRect(); 	

// adjust angle
if(dir < 0)
	{
	// Adds 360 until the angle is non-negative, e.g. -100 becomes 260 and -500 becomes 220.
	dir+=360; 		
	while(dir < 0)	
		  dir+=360; 	  
	}
	  
// round angle down to a multiple of 90 degrees
 if(dir > 360)
	 dir=(dir % 360); 
 // Integer division floors the angle: 260 becomes 180, 89 becomes 0, and an exact 360 stays 360.
 int angledeg=(dir/90)*90; // angle must be one of 0, 90, 180, 270, 360 at this point
	  
	  switch(angledeg)
	  	{
	  	case 0: 
	  	              // 0 degrees runs left to right along the top edge.
	  	              p1.set(rect.left, rect.top); 
	  				  p2.set( (int)(rect.left+rect.width()), rect.top);   
	            break;
	  	// 90 degrees runs from bottom-left up to top-left, so colors change from bottom to top.
	  	case 90: 
	  				  p2.set(rect.left, rect.top);
	  				  p1.set(rect.left, (int)(rect.top+rect.height())); 
	  				 
	              break;
	  	// 180 degrees runs right to left along the top edge.
	  	case 180: 
	                  p2.set(rect.left, rect.top); 
	                  p1.set( (int)(rect.left+rect.width()), rect.top); 
	                 
	              break;
	  	// 270 degrees runs from top-left down to bottom-left.
	  	case 270: 
	  				  p1.set(rect.left, rect.top);
	  				  p2.set(rect.left, (int)(rect.top+rect.height()));
	               
	              break;
	          // finish last case always repeats 0 degree gradient
	  	case 360: 
	  				   p1.set(rect.left, rect.top); 
	  				   p2.set( (int)(rect.left+rect.width()), rect.top);
	               
	              break;
	            
	  	// Not reached after the rounding above; p1 and p2 would keep their values.
	  	default:
	  	} 	  
	 
	  }



/**
 * Fewer than two colors give a solid fill from the first to the last corner of gradientRectangle.
 */
public LinearGradient makeGradientBrush()
{
int[] colors={ChartColor.WHITE.theColor, ChartColor.WHITE.theColor}; // default if nothing else from below
Point p1=new Point();
Point p2=new Point();

// With no colors, a white-to-white shader is used.
if(gradientColors.length==0)
{
currentGradientBrush=new LinearGradient((float)gradientRectangle.getX1(), (float)gradientRectangle.getY1(), (float)gradientRectangle.getX2(), (float)gradientRectangle.getY2(), 
		ChartColor.WHITE.getColor(),
		ChartColor.WHITE.getColor(), Shader.TileMode.CLAMP);

}

else if(gradientColors.length==1)
	{
	currentGradientBrush=new LinearGradient((float)gradientRectangle.getX1(), (float)gradientRectangle.getY1(), (float)gradientRectangle.getX2(), (float)gradientRectangle.getY2(),
			gradientColors[0].getColor(),
			gradientColors[0].getColor(), Shader.TileMode.CLAMP);
	}
else // colors.length >=2
	{
	int graddir=gradientDirection; 
	
	if(gradientColors.length >=2)
	{
	switch(gradientMode)
		{
		
		// Mode 0 fills with the first color only, even when more colors are given.
		case 0:
			             // single color, direction applied to the gradient rectangle
				         getDirectionAdjustedPoints(gradientRectangle, graddir, p1, p2); 
				         currentGradientBrush=new LinearGradient((float)p1.x, (float)p1.y, (float)p2.x, (float)p2.y,
				        		 gradientColors[0].getColor(),
				 	            gradientColors[0].getColor(), Shader.TileMode.CLAMP);
			    	break;	
		
		    
		case 1:
			           // start = color[0], end=color[1]
			           // use gradient rectangle 
			    getDirectionAdjustedPoints(gradientRectangle, graddir,p1, p2);
				         
			    currentGradientBrush=new LinearGradient((float)p1.x, (float)p1.y, (float)p2.x, (float)p2.y,
				         gradientColors[0].getColor(),
						 gradientColors[1].getColor(), Shader.TileMode.CLAMP);
	
			             				                 
		    break; 
		
		
		// Normalizes the angle here; getDirectionAdjustedPoints repeats the same steps with the
		// same result. Unlike modes 4 and 5, this mode has no fallback rectangle, so chartObjScale
		// must be set.
		case 2:
		 
			
			                 graddir=gradientDirection; // take gradient direction as-is
                             if(	graddir < 0)
                	         	{
                	         	graddir+=360; 		
                	         	while(	graddir < 0)	
                	         		graddir+=360; 	  
                	         	}
                	       
                	        // round angle down to a multiple of 90 degrees
                	         if(	graddir > 360)
                	        		graddir=( graddir % 360); 
                	         graddir=(graddir/90)*90; // angle must be one of 0, 90, 180, 270, 360 at this point
                	      
                	         // Overwrites gradientRectangle, so a later call in mode 0 or 1 spans
                	         // the plot rectangle.
                	         gradientRectangle=chartObjScale.getPlotRect();  
                	         
                	         getDirectionAdjustedPoints(gradientRectangle, graddir, p1, p2); 
	                 
				             currentGradientBrush=new LinearGradient((float)p1.x, (float)p1.y, (float)p2.x, (float)p2.y,
								        		 gradientColors[0].getColor(),
								        		 gradientColors[1].getColor(), Shader.TileMode.CLAMP);
			    	break;

		
		 
		// Without a scale, the rectangle from (0,0) with width and height 100 is used.
		case 4:
		
                // gradient spans the plot area
	            
                if(chartObjScale != null)
                	gradientRectangle=chartObjScale.getPlotRect(); 
                else gradientRectangle=new ChartRectangle2D(0., 0., 100., 100.); 
                
                getDirectionAdjustedPoints(gradientRectangle, graddir, p1, p2); 
    
				         currentGradientBrush=new LinearGradient((float)p1.x, (float)p1.y, (float)p2.x, (float)p2.y,
				        		 gradientColors[0].getColor(),
				        		 gradientColors[1].getColor(), Shader.TileMode.CLAMP);
                
	    break;
       

	 
	case 5:
		
            // gradient spans the graph area
            
            if(chartObjScale != null)
            	gradientRectangle=chartObjScale.getGraphRect(); 
            else gradientRectangle=new ChartRectangle2D(0., 0., 100., 100.); 
            
            getDirectionAdjustedPoints(gradientRectangle, graddir, p1, p2); 

			         currentGradientBrush=new LinearGradient((float)p1.x, (float)p1.y, (float)p2.x, (float)p2.y,
			        		 gradientColors[0].getColor(),
			        		 gradientColors[1].getColor(), Shader.TileMode.CLAMP);


       
	    	break;
	   
		}
	
     
	}

}

// A mode not matched above, such as 3, leaves the cached brush as it was, which is null if none
// was built before.
return(currentGradientBrush); 
}


/**
 * Uses the default constructor and then copy, so the clone shares arrays and rectangle with this
 * object.
 */
public Object clone()
{
ChartGradient result=new ChartGradient(); 
result.copy(this);
return(result); 
}

public void setGradientDirection(int value)
{
gradientDirection=value; 
}

public int getGradientDirection()
{
return(gradientDirection); 
}

/**
 * Keeps the caller's array without copying; later changes to it show in the next makeGradientBrush
 * call.
 */
public void setGradientColors(ChartColor[] value)
{
gradientColors=value; 
}

public ChartColor[] getGradientColors()
{
return(gradientColors); 
}

public void setGradientBreakpoints(double[] value)
{
gradientBreakpoints=value; 
}

public double[] getGradientBreakpoints()
{
return(gradientBreakpoints); 
}

public LinearGradient getGradientBrush()
{
return(currentGradientBrush); 
}

/**
 * Modes 0 and 1 use this rectangle as set, but modes 2, 4 and 5 replace it.
 */
public void setGradientRectangle(ChartRectangle2D value)
{
gradientRectangle=value; 
}

public ChartRectangle2D getGradientRectangle()
{
return(gradientRectangle); 
}

public void setChartObjScale(PhysicalCoordinates value)
{
chartObjScale=value; 
}

public PhysicalCoordinates getChartObjScale()
{
return(chartObjScale); 
}



public void setGradientMode(int value)
{
gradientMode=value; 
}

public int getGradientMode()
{
return(gradientMode); 
}

}
