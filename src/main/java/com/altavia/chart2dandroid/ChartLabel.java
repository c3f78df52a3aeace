/*
 * Abstract base for axis labels. It adds abstract accessors for a numeric value, its format and
 * its decimal position, and sets label defaults (clipping, moveable type and position type 1)
 * after any scale is attached.
 */
package com.altavia.chart2dandroid;

import java.util.Vector;

/**
 * The ChartLabel class defines the function and data needed for the labeling of a chart's X, Y,
 * or Z axis.
 * 
 *
 */

public abstract class ChartLabel extends ChartText
{

protected DoubleArray2D refMat=null; 
protected int matRow=0;
protected int matCol=0;


public ChartLabel()
{
initDefaults(); 
}

public ChartLabel(PhysicalCoordinates transform)
{
setChartObjScale(transform); 
initDefaults(); 
}



public abstract int getLabelFormat();

public abstract void setLabelFormat(int fmt);

public abstract int getDecimalPos();

public abstract void setDecimalPos(int dec);

public abstract double getNumericValue();

public abstract void setNumericValue(double value);


public int errorCheck(int nerror)
{
return(super.errorCheck(nerror)) ;
}

/**
 * Sets font, rotation and color in one call; the color becomes the primary color in
 * chartObjAttributes.
 */
public void setLabels(ChartFont font, double rotation, ChartColor labcolor)
{
setTextFont(font); 
textRotation=rotation;
chartObjAttributes.setPrimaryColor(labcolor); 

}

public void makeLabel()
{}

private void initDefaults()
{
chartObjClipping=1;
moveableType=1;
positionType=1; 
}

/**
 * Adds nothing beyond ChartText's copy, so refMat, matRow and matCol are not copied.
 */
public void copy(ChartLabel source) 
{ 
if(source != null)
	{
	super.copy(source);
	}
}	


}
