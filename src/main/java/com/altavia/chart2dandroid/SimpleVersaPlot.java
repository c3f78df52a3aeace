/*
 * Draws one SimpleDataset in a form chosen by plotType: 1 line, 2 line-marker, 3 bar, 5 scatter;
 * any other value draws nothing. Each constructor fills the inherited chart, line and symbol
 * attributes for its form and sets plotType to match. draw runs the enablement and error checks
 * and prePlot, then drawMultiPlot either uses the inherited line-marker drawing or hands off to a
 * helper plot. That helper is built on first use and kept in a field.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

//Plot that draws a SimpleDataset as a line, line-marker, bar or scatter plot,
//selected by plotType
@SuppressWarnings({ "serial"})
public class SimpleVersaPlot extends SimpleLineMarkerPlot
{
   //Kind of plot drawn for this SimpleDataset
    protected int plotType = 2;
    // Helpers are created on the first draw of their type and reused; their attributes are
    // refreshed on each draw, but the rest of their state, including the dataset reference, comes
    // from the copy made when they were created.
    SimpleLinePlot lp = null;
    SimpleBarPlot bp = null;
    SimpleScatterPlot sp = null;
    //--------------------------------------------------------------------------
    //  Member functions SimpleVersaPlot()
    //--------------------------------------------------------------------------
    public SimpleVersaPlot()
    {
	   super();
	   initDefaults();
    }

    public SimpleVersaPlot(PhysicalCoordinates pc)
    {
       super();
       initDefaults();
       setChartObjScale( pc);
    }

    public SimpleVersaPlot(PhysicalCoordinates transform, SimpleDataset theDataset, double barwidth, double barbase, ChartAttribute attrib, int barjust)
    {
       super();
       initDefaults();
       setChartObjScale( transform);
       setDataset  ( theDataset);
       barWidth = barwidth;
       fillBaseValue = barbase;
       barJust = barjust;
       chartObjAttributes.copy(attrib);
       lineAttributes.copy(attrib);
       // Bar form: fill is turned on, and the fill colour is taken from the primary colour of
       // attrib.
       chartObjAttributes.setFillFlag(true);
       chartObjAttributes.setFillColor(chartObjAttributes.getPrimaryColor());
       symbolAttributes.copy(attrib);
       plotType = 3;
    }

    public SimpleVersaPlot(PhysicalCoordinates transform, SimpleDataset theDataset, int symtype,  ChartAttribute symbolattrib)
    {
        super();
        initDefaults();
        setChartObjScale( transform);
        setDataset(theDataset);
        lineMarkerSymbol = symtype;
        chartObjAttributes.copy(symbolattrib);
        lineAttributes.copy(symbolattrib);
        symbolAttributes.copy(symbolattrib);
        plotType = 5;
    }

    public SimpleVersaPlot(PhysicalCoordinates transform, SimpleDataset theDataset, int symtype, ChartAttribute lineattrib, ChartAttribute symbolattrib, double barwidth)
    {
       super();
       initDefaults();
       setChartObjScale( transform);
       setDataset(theDataset);
       lineMarkerSymbol = symtype;
       chartObjAttributes.copy(lineattrib);
       lineAttributes.copy(lineattrib);
       symbolAttributes.copy(symbolattrib);
       barWidth = barwidth;
       barJust = 1;
       plotType = 2;
     }

    public SimpleVersaPlot(PhysicalCoordinates transform, SimpleDataset theDataset,  ChartAttribute attrib)
    {
        super();
        initDefaults();
        setChartObjScale( transform);
        setDataset ( theDataset);
        chartObjAttributes.copy(attrib);
        // Fill is turned off so the line helper takes its plain polyline path rather than a filled
        // polygon.
        chartObjAttributes.setFillFlag(false);
        lineAttributes.copy(attrib);
        symbolAttributes.copy(attrib);
        plotType = 1;
    }

    void initDefaults()
    {
    	// Runs after SimpleLineMarkerPlot's constructor has set type 2, so a SimpleVersaPlot ends
    	// with type 7.
    	chartObjType = 7;
         chartObjClipping = 2;
    	 moveableType = 2;
    }

    public void copy(SimpleVersaPlot vp)
    {
       if (vp != null)
       {    super.copy(vp);
           // Only plotType is added to the inherited copy; helper plots are not copied, so a clone
           // builds its own on its first draw.
           plotType = vp.plotType;
      }
    }

    public  Object clone()
    {  SimpleVersaPlot obj = new SimpleVersaPlot();
       obj.copy(this);
       return(obj);
    }

    private void drawMultiPlot(Canvas g2)
    {
         switch (plotType)
        {
            case 1:
            if(lp == null)
            {
                lp =  new SimpleLinePlot();
                // This resolves to the inherited copy(SimplePlot), since this is not a
                // SimpleLinePlot; that copy shares the dataset by reference.
                lp.copy(this);
            }
            lp.chartObjAttributes.copy(this.chartObjAttributes);  //Update attributes just in case they were modified
            lp.draw(g2);
            break;

            case 2:
            // Reuses SimpleLineMarkerPlot.draw, which runs the enable and error checks and prePlot
            // again before drawing the line and the symbols.
            super.draw(g2);  //call parent class draw - since it is identical
            break;

            case 3:
            if(bp == null)
            {
                bp =  new SimpleBarPlot();
                bp.copy(this);
            }
            bp.chartObjAttributes.copy(this.chartObjAttributes);  //Update attributes just in case they were modified
            bp.draw(g2);
            break;

             case 5:
            if(sp == null)
            {
                sp =  new SimpleScatterPlot();
                sp.copy(this);
            }
            // The scatter form takes its symbol type from lineMarkerSymbol and its styling from
            // symbolAttributes, not from chartObjAttributes.
            sp.scatterPlotSymbol = this.lineMarkerSymbol;
            sp.chartObjAttributes.copy(this.symbolAttributes);  //Update attributes just in case they were modified
            sp.draw(g2);
             break;
         }
    }
    //--------------------------------------------------------------------------
    //  Member functions draw()
    //--------------------------------------------------------------------------
    //Draw everything
    public void draw(Canvas g2)
    {
         if(this.getChartObjEnable() != 1) return;
        int nerror=this.errorCheck(0);
        if (nerror != 0) return;
        prePlot(g2);
       thePath = null;
       drawMultiPlot(g2);
    }
         
    // A new type takes effect on the next draw; helpers built for earlier types stay cached.
    public void setPlotType(int value)
    {
        this.plotType = value;
    }
    public int getPlotType()
    {
        return(this.plotType);
    }
}
