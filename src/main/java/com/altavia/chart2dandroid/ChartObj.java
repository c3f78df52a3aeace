package com.altavia.chart2dandroid;

import java.util.Vector;

/**
 * The ChartObj class is the base class for all chart objects.

 * @see PlotData
 * 
 *
 */
public abstract class ChartObj implements ChartConstants
{


// counter used to assign each new object a unique ID
protected static int chartObjIDCntr=0;
protected int thisChartObjID=0;


/**
 * Chart object type.
 */
protected int chartObjType=0;
                                 


public ChartObj()
{
		// The counter is static and not synchronized. Every instance takes the next value, so IDs
		// start at 1.
		chartObjIDCntr++;   	
		thisChartObjID=chartObjIDCntr; 	
}

public static <T> Vector<T> TypeSafeVectorCopy(Vector<T> source) 
{ 
// Only the references are copied, so both vectors share the same objects. One generic method
// serves every subclass, whose own copies of it clashed by erasure.
Vector<T> result=new Vector<T>(source.size(),10); 
for(int i=0; i < source.size(); i++) 
	result.add(i, source.get(i)); 
return(result); 	
}


public void copy(ChartObj source) 
{
if(source != null)
	{
	// Only the type is copied. thisChartObjID stays unique to each instance.
	chartObjType=source.chartObjType; 
	}
}

/**
 * This method checks the integrity of the object's property values and returns no error (0)
 * if they are all valid. It will return a non-zero error code if any values are not correct.
 */

public int errorCheck(int nerror) 
{
return(nerror); 
}

/**
 * Returns the chart object type.
 */

public int getChartObjType()
{
 return(chartObjType); 	
}

/**
 * Returns the unique ID associated with the current ChartObj.
 */

public int getThisChartObjID()
{
return(thisChartObjID); 	
}

/**
 * Returns the total count of ChartObj objects created.
 */

public int getChartObjIDCntr()
{
// This returns the class-wide count, not anything specific to this instance.
return(chartObjIDCntr); 	
}

}
