/*
 * Draws each valid point of a SimpleDataset as a symbol, either a built-in type chosen by
 * scatterPlotSymbol or a ChartSymbol supplied by the caller. scatterPlot or the full constructor
 * stores the dataset, the symbol type and the attributes. draw checks enablement and errors, runs
 * prePlot, clears thePath and hands off to drawScatterPlot. That method narrows the data to the
 * visible window, styles one symbol object, moves it to each valid point and draws it, then can
 * label the points in a second pass.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

//Class representing a scatter plot of a dataset
@SuppressWarnings("serial")
public class SimpleScatterPlot extends SimplePlot
{
    //Symbol type drawn at the data points
    protected int    scatterPlotSymbol = 7;
    /**
     * When non-null this replaces the built-in symbol; drawing rewrites its scale, attributes and
     * clipping, so the caller's object changes as this plot draws.
     */
    protected ChartSymbol customScatterPlotSymbol = null;

    //--------------------------------------------------------------------------
    //  Member functions	SimpleScatterPlot()
    //--------------------------------------------------------------------------
    public SimpleScatterPlot()
    {  super();
	   initDefaults();
    }

    public SimpleScatterPlot(PhysicalCoordinates transform)
    {  super();
	   initDefaults();
       setChartObjScale(transform);
    }

    public SimpleScatterPlot(PhysicalCoordinates transform, SimpleDataset dataset, int symtype, ChartAttribute attrib)
    {  super();
       initDefaults();
       setChartObjScale(transform);
       this.scatterPlot(dataset, symtype, attrib);
    }

    private void initDefaults()
    {
     	this.chartObjType = 5;
     	this.chartObjClipping = 2;
    	this.moveableType = 2;
    }

    public int errorCheck(int nerror)
    {
        return (super.errorCheck(nerror));
    }

    public void copy(SimpleScatterPlot sm)
    { if (sm != null)
      {    super.copy(sm);
        scatterPlotSymbol = sm.scatterPlotSymbol;
	    // The custom symbol is cloned so that the two plots do not share one symbol object, which
	    // drawing moves and restyles.
	    if(sm.customScatterPlotSymbol!=null)
           this.customScatterPlotSymbol = (ChartSymbol)sm.customScatterPlotSymbol.clone();
      }
    }

    public  Object clone()
    {  SimpleScatterPlot obj = new SimpleScatterPlot();
       obj.copy(this);
       return(obj);
    }

    public  void setCustomScatterPlotSymbol(ChartSymbol theSymbol)
    {
    	customScatterPlotSymbol =  theSymbol;
    }
    public   ChartSymbol getCustomScatterPlotSymbol()
    {
        return(customScatterPlotSymbol);
    }

    //--------------------------------------------------------------------------
    //  Member functions	scatterPlot()
    //--------------------------------------------------------------------------
    public void scatterPlot(SimpleDataset dataset, int symtype,ChartAttribute attrib)
    { this.setDataset(dataset);
      scatterPlotSymbol = symtype;
      // attrib is copied into chartObjAttributes, which styles the built-in symbol at draw time.
      chartObjAttributes.copy(attrib);
    }

    private void drawScatterPlot(Canvas g2)
    {
       ChartSymbol chartSymbol;
       //Calculate the low and high indices of the data to be displayed
       Integer fastclipoffset = new Integer(0);
       displayDataset = theDataset.getFastClipDataset("",chartObjScale,fastClipMode, coordinateSwap ? 1 : 0, fastclipoffset);
       // Read after getFastClipDataset; the offset maps display index i to dataset index
       // fastClipOffset + i, which is used for per-point segment attributes.
       fastClipOffset = theDataset.fastClipOffset;

       int nnumpnts = displayDataset.getNumberDatapoints();



       DoubleArray xdata,ydata;

       // With coordinateSwap, the dataset's y values go on the horizontal axis and its x values on
       // the vertical axis.
       if (this.coordinateSwap)
       {
           ydata = displayDataset.getXDataObj();
           xdata = displayDataset.getYDataObj();
       }
       else 
       {
           xdata = displayDataset.getXDataObj();
           ydata = displayDataset.getYDataObj();
       }
       
       if( this.customScatterPlotSymbol == null)
         chartSymbol= new ChartSymbol(chartObjScale,scatterPlotSymbol, chartObjAttributes);
       else
       {
           chartSymbol = customScatterPlotSymbol;
           //The custom symbol takes this plot's scale and attributes
           chartSymbol.setChartObjScale(chartObjScale);
           chartSymbol.setChartObjAttributes(chartObjAttributes);
       }
       // Clipping and the resize multiplier are set on every draw, so a custom symbol kept across
       // draws follows the current settings.
       chartSymbol.setChartObjClipping(chartObjClipping);
	   chartSymbol.setResizeMultiplier(this.getResizeMultiplier());

       for (int i=0; i < nnumpnts; i++)
       {
           if (displayDataset.checkValidData(chartObjScale, i))
           {
               // Per-point attributes use the absolute index, so segment styling stays with the
               // same data point whatever part of the dataset is visible.
               segmentSymbolAttributesSet((fastClipOffset+i),chartSymbol);
               chartSymbol.setLocation(xdata.getElement(i),ydata.getElement(i),1);
               chartSymbol.draw(g2);
           }
       }
       // Labels are drawn in a separate pass after all the symbols, so no later symbol covers a
       // label.
       if (showDatapointValue)
       {
           for (int i=0; i < nnumpnts; i++)
           {
               if (displayDataset.checkValidData(chartObjScale, i))
               {
                   drawSimpleDatapointValue(g2, xdata.getElement(i),ydata.getElement(i), ydata.getElement(i));
               }
           }
       }
    }

    //Draw everything
    public void draw(Canvas g2)
    {
        if(this.getChartObjEnable() != 1) return;
        int nerror=errorCheck(0);
        if (nerror != 0) return;
        prePlot(g2);
       // drawScatterPlot does not use thePath, so clearing it here does not affect the symbols.
       thePath = null;
       drawScatterPlot(g2);
    }

    public void setScatterPlotSymbol(int nsymbol)
    {
    	this.scatterPlotSymbol = nsymbol;
    }
    public int getScatterPlotSymbol()
    {
    	return(this.scatterPlotSymbol);
    }
}
