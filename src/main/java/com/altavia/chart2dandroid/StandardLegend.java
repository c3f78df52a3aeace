/*
 * Lays out and draws a chart legend made of LegendItem entries, each a symbol plus a text,
 * together with the inherited general texts in generalLegendText. The addLegendItem overloads bind
 * each new item to the legend's coordinate transform and append it to legendItems, and
 * setChartObjScale later repoints every item and general text at a new transform. draw runs
 * preDrawLegend twice around calcLegendPosition: each pass lays everything out on an offscreen
 * bitmap to measure adjBoundingBox and the rendered rectangles, and a final pass draws onto the
 * real canvas. layoutMode 1 selects column-filling vertical layout; any other value selects
 * row-wrapping horizontal layout.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

public class StandardLegend extends Legend {
       /**
        * Items in display order; the 1-based count returned by each addLegendItem is the new
        * item's position here, and the get, set and delete methods index it from 0.
        */
       protected Vector<LegendItem> legendItems = new Vector<LegendItem>(20);
     /**
      * Read by preDrawLegend and draw: 1 lays items out in columns, every other value lays them
      * out in wrapping rows.
      */
     protected int layoutMode = 0;
     // Fraction of the text line height by which the legend symbol is offset
     // from the text position
     protected double symbolOffsetFactor = 0.5;
   
      public StandardLegend(){
    	  super();  
    	  initDefaults(); 
      }
  	   
      /**
       * No explicit super call here, so the superclass no-arg constructor runs implicitly before
       * initDefaults.
       */
      public StandardLegend(double rx,double ry,double rwidth,double rheight, ChartAttribute attrib,int nlayout1mode){
      	initDefaults(); 
      	chartObjAttributes.copy(attrib);
          initLegendPosition(rx,ry,rwidth,rheight);
          layoutMode = nlayout1mode;
      }

      public StandardLegend(double rx,double ry,ChartAttribute attrib,int nlayout1mode){
      	initDefaults(); 
      	chartObjAttributes.copy(attrib);
          setLocation(rx,ry);
          layoutMode = nlayout1mode;
      }
         
      /**
       * Returns 310 when legendItems is null and the incoming code is 0; an incoming nonzero code
       * is kept. Either way the superclass check gets the last word.
       */
      public int errorCheck(int nerror) {
              if (nerror == 0)
                      if (legendItems == null)
                              nerror = 310;
    	  	return super.errorCheck(nerror);
      }
      /**
       * Union of the text boxes and symbol boxes of every item placed in the last layout pass,
       * later widened by the general texts in preDrawLegend; it becomes
       * renderedInnerLegendRectangle.
       */
      ChartRectangle2D adjBoundingBox = new ChartRectangle2D(); 
      
      private void initDefaults() { 	  
    	  chartObjType = 800;
          positionType = 3;
          moveableType = 1;     
          chartObjClipping = 1;  
          // The legend gets its own Cartesian transform spanning 0 to 1 on both axes; going
          // through setChartObjScale also pushes it to any existing general texts and items.
          setChartObjScale(new CartesianCoordinates()); 
          chartObjScale.setGraphBorderDiagonal(0,0,1,1);          
      }

         
      public void setChartObjScale(final PhysicalCoordinates transform){
    	  super.setChartObjScale(transform);	
          int i;
          for (i = 0; i < generalLegendText.length; i++)
            if (generalLegendText[i] != null)
              generalLegendText[i].setChartObjScale(transform);
          // legendItems is null only if this override runs before the field initializer, for
          // example when a superclass constructor calls it.
          if (legendItems != null)
            for (i = 0; i < legendItems.size(); i++) {
                LegendItem legenditem = (LegendItem) legendItems.get(i);
                if (legenditem != null)
                  legenditem.setChartObjScale(transform);
              }
      }
      
   
      /**
       * Source items are appended as clones through addLegendItem(LegendItem), so items already in
       * this legend stay ahead of them rather than being replaced.
       */
      public void copy(StandardLegend source) {
              if (source != null){
            	   super.copy(source);
                      // copy all the legend items
                      if (source.legendItems != null) {
                              for (int i=0; i < source.legendItems.size(); i++) {
                            	  LegendItem legenditem = (LegendItem) source.legendItems.get(i); 
                            	  addLegendItem(legenditem);
                              }
                      }
                      layoutMode = source.layoutMode;
                      symbolOffsetFactor = source.symbolOffsetFactor;
              }
      }

      /**
       * Builds a default legend, then copies, so the clone holds cloned items and not the source's
       * item objects.
       */
      public Object clone() {
              StandardLegend result = new StandardLegend();
              result.copy(this);
              return result;
      }

         
	public int addLegendItem(String stext, int nsymbol, ChartAttribute attrib, ChartFont thefont) {
    	  // Passing chartObjScale makes the item use the legend's current transform, which the
    	  // layout methods depend on when they set fonts on the legend's scale.
    	  LegendItem legenditem = new LegendItem(chartObjScale, stext, nsymbol, attrib, thefont);
    	  legenditem.getLegendItemText().setYJust(2);
    	  legendItems.add(legenditem);
    	  // The returned count is also the 1-based position of the new item, for example 3 after
    	  // two earlier adds.
    	  return (legendItems.size());
    }
    
    public int addLegendItem(String stext,Path symbolshape, ChartAttribute attrib, ChartFont thefont)   
    {
            // The symbol type is forced to 12 and the given path is then set as the item's custom
            // shape.
            LegendItem legenditem = new LegendItem(chartObjScale, stext, 12, attrib, thefont);
            legenditem.setLegendItemCustomShape(symbolshape);
            legenditem.getLegendItemText().setYJust(2);
            legendItems.add(legenditem);
            return (legendItems.size());
    }

    
    public int addLegendItem(LegendItem legenditem) {
        // The caller's item is cloned, so later changes to it do not reach the legend. If the
        // clone is null, nothing is added and the unchanged count is returned.
        LegendItem newlegenditem = (LegendItem)legenditem.clone(); 
        if (newlegenditem != null)
          legendItems.add(newlegenditem);
        return (legendItems.size());
    }
    
    public int addLegendItem(String stext, int nsymbol, GraphObj chartobj, ChartFont thefont) {
            LegendItem legenditem = new LegendItem(chartObjScale,stext, nsymbol, chartobj,thefont);
            legenditem.getLegendItemText().setYJust(2);
            legendItems.add(legenditem);
            return (legendItems.size());
    }
    
    public int addLegendItem(String stext, GraphObj chartobj, ChartFont thefont) {
            LegendItem legenditem = new LegendItem(chartObjScale,stext, chartobj, thefont);
            legenditem.getLegendItemText().setYJust(2);
            legendItems.add(legenditem);
            return (legendItems.size());
    }
   
    public int addLegendItem(String stext,Path symbolshape, GraphObj chartobj, ChartFont thefont)   
    {
            // As in the other Path overload, the symbol type is forced to 12 and the path becomes
            // the custom shape.
            LegendItem legenditem = new LegendItem(chartObjScale,stext, 12, chartobj,thefont);
            legenditem.setLegendItemCustomShape(symbolshape);
            legenditem.getLegendItemText().setYJust(2);
            legendItems.add(legenditem);
            return (legendItems.size());
    }
    
    public int addLegendItem(String stext, int nsymbol, ChartPlot chartobj, int ngroup, ChartFont thefont) {
            LegendItem legenditem = new LegendItem(chartObjScale,stext, nsymbol, chartobj, ngroup,thefont);
            legenditem.getLegendItemText().setYJust(2);
            legendItems.add(legenditem);
            return (legendItems.size());
    }
    
    public int addLegendItem(String stext, ChartPlot chartobj, int ngroup, ChartFont thefont) {
                LegendItem legenditem = new LegendItem(chartObjScale, stext, chartobj, ngroup, thefont);
                legenditem.getLegendItemText().setYJust(2);
                legendItems.add(legenditem);
                return (legendItems.size());
    }


             
	/**
	 * The color is stored and applied to current items at once; draw applies it again, so items
	 * added later pick it up too.
	 */
	public void setLegendItemUniformTextColor(ChartColor color) {
		legendItemUniformTextColor = color;
		updateLegendItemUniformTextColor();	
	}

	// when changing legend item text color for the legend (legend symbol text),
	// changing the color
	// for the text of all legend items
	protected void updateLegendItemUniformTextColor() {
		LegendItem legenditem;
		int n = legendItems.size();
		// ChartColor.EmptyColor means no uniform color, and each item keeps its own text color.
		if (!legendItemUniformTextColor.equals(ChartColor.EmptyColor))
			for (int i = 0; i < n; i++) {
				legenditem = (LegendItem) legendItems.get(i);
				if (legenditem != null) {
					legenditem.getLegendItemText().setColor(legendItemUniformTextColor);
				}
			}
	}
     
	protected void drawLegendRect(Canvas g2)
	{
		// The width of "a" in the scale's current font serves as the horizontal padding unit. It
		// is measured before the legend attributes are set, so it uses whatever font the last
		// layout pass left.
		double maxcharwidth = chartObjScale.getStringX(g2, "a", 0);
		chartObjScale.setCurrentAttributes(getChartObjAttributes());
		// With auto sizing, the frame is the measured rendered rectangle plus one character width
		// across and 2 units down. For a 120 by 60 rendered box and a 7-unit "a", the frame
		// becomes 127 by 62.
		if (autoSizeLegendRectangle) {
			legendRectangle.setWidth(renderedLegendRectangle.getWidth()+maxcharwidth);
			legendRectangle.setHeight(renderedLegendRectangle.getHeight()+2);
		}
		super.drawLegendRect(g2);
	}
	 

         /**
          * Returns the widest item text, measured in each item's resized font, or 0 when no items
          * exist. It also pushes the legend's resizeMultiplier into every item as a side effect.
          */
         protected double getLongestStringX(Canvas g2) {
  	       LegendItem legenditem;
           int n = legendItems.size();   
           double result = 0;
           for (int i = 0; i < n; i++) {
                   legenditem = (LegendItem) legendItems.get(i);
                   if (legenditem != null)
                   {
                   		   legenditem.setResizeMultiplier(resizeMultiplier); 
                           
                           // The font goes onto the legend's scale, which the item shares when it
                           // was created by addLegendItem, so getTextSizeX measures in that font.
                           ChartFont cfont = legenditem.getLegendItemText().getResizedTextFont();
                           chartObjScale.setCurrentFont(cfont);
                           
                         double legendwidth = legenditem.getLegendItemText().getTextSizeX(g2,0);
                       	 if (legendwidth > result)
                                   result = legendwidth;
                   }
           }
           return (result);
       }


      /**
       * Same scan as getLongestStringX, but keeps the tallest text height, which is 0 when there
       * are no items.
       */
      protected double getLongestStringY(Canvas g2) {
	      LegendItem legenditem;
          int n = legendItems.size();
          double result = 0;
          for (int i = 0; i < n; i++) {
                  legenditem = (LegendItem) legendItems.get(i);
                  if (legenditem != null) {
                	   legenditem.setResizeMultiplier(resizeMultiplier); 
                       chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
                       double legendheight = legenditem.getLegendItemText().getTextSizeY(g2,0);
                       if (legendheight > result)
                       result = legendheight;
                  }
          }
          return (result);
      }

        
      /**
       * Adds up the text heights of all items, which is 0 when empty. Unlike getSumStringY, it
       * uses getTextSizeY rather than line spacing and leaves out the general texts.
       */
      protected double getItemSumStringY(final Canvas g2) {
	      LegendItem legenditem;
          int n = legendItems.size();
          double result = 0;
          for (int i = 0; i < n; i++) {
                  legenditem = legendItems.get(i);
                  if (legenditem != null) {
                	  legenditem.setResizeMultiplier(resizeMultiplier);
                      chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
                      double legendheight = legenditem.getLegendItemText().getTextSizeY(g2,0);
                      result += legendheight;
                  }
          }
          return (result);
      }


      /**
       * Adds the line spacing of generalLegendText entries 0, 1 and 2, skipping null ones. Entry 2
       * is the one the vertical layout reserves room for at the bottom.
       */
      protected double getHeaderSumStringY(final Canvas g2) {
          double result = 0;
          if (generalLegendText[0] != null) {
        	    generalLegendText[0].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[0].getResizedTextFont());
                // The font is set on the legend's scale, while the spacing is read from the text's
                // own scale with its paint; setChartObjScale points both at the same transform.
                result += generalLegendText[0].chartObjScale.getStringLineSpace(g2, generalLegendText[0].chartObjAttributes.textPaint);
          }
          if (generalLegendText[1] != null) {
        	    generalLegendText[1].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[1].getResizedTextFont());
                result += generalLegendText[1].chartObjScale.getStringLineSpace(g2, generalLegendText[1].chartObjAttributes.textPaint);
          }
          if (generalLegendText[2] != null) {
        	    generalLegendText[2].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[2].getResizedTextFont());
                result += generalLegendText[2].chartObjScale.getStringLineSpace(g2, generalLegendText[2].chartObjAttributes.textPaint);
          }
          return (result);
      }

        
      /**
       * Total line spacing of all items plus the three general texts, which is the full vertical
       * extent of a single-column layout.
       */
      protected double getSumStringY(Canvas g2) {
    	  LegendItem legenditem;
          int n = legendItems.size();
          double result = 0;
          for (int i = 0; i < n; i++) {
                  legenditem = (LegendItem) legendItems.get(i);
                  if (legenditem != null) {
                	  legenditem.setResizeMultiplier(resizeMultiplier); 
                      chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
                      double legendheight = legenditem.getLegendItemText().chartObjScale.getStringLineSpace(g2,legenditem.getLegendItemText().chartObjAttributes.textPaint);
                      result += legendheight;
                  }
          }
          if (generalLegendText[0] != null) {
        	    generalLegendText[0].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[0].getResizedTextFont());
                result += generalLegendText[0].chartObjScale.getStringLineSpace(g2,generalLegendText[0].chartObjAttributes.textPaint);
          }
          if (generalLegendText[1] != null) {
        	    generalLegendText[1].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[1].getResizedTextFont());
                result += generalLegendText[1].chartObjScale.getStringLineSpace(g2, generalLegendText[1].chartObjAttributes.textPaint);
          }
          if (generalLegendText[2] != null) {
        	    generalLegendText[2].setResizeMultiplier(resizeMultiplier);
                chartObjScale.setCurrentFont(generalLegendText[2].getResizedTextFont());
                result += generalLegendText[2].chartObjScale.getStringLineSpace(g2, generalLegendText[2].chartObjAttributes.textPaint);
          }
          return (result);
      }
 

      /**
       * Places items down a column starting at the inner rectangle's left edge and the
       * generalTextOffset height, starting a new column whenever the footer area is reached. Each
       * item's boxes are merged into adjBoundingBox after it is drawn.
       */
      private void drawVerticalLegend(Canvas g2){
    	  LegendItem legenditem;
          double textheight, maxcharwidth;
          int n = legendItems.size();
          double x = innerLegendRectangle.getX();
          double y = generalTextOffset;
          double y1;
          // The widest item text sets a single column width for every column.
          double rmaxstring1 = getLongestStringX(g2);
          boolean firstitem = true;
          adjBoundingBox = new ChartRectangle2D();
          for (int i = 0; i < n; i++) {
                  legenditem = (LegendItem) legendItems.get(i);
                  if (legenditem != null) {
                	  legenditem.setResizeMultiplier(resizeMultiplier);
                      chartObjScale
                                      .setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
                      textheight = legenditem.legendItemText.chartObjScale.getStringLineSpace(g2,
                                      				legenditem.legendItemText.chartObjAttributes.textPaint);
                      maxcharwidth = chartObjScale.getStringX(g2, "a",0); 
                      // The symbol sits below the text position by symbolOffsetFactor of a line.
                      // With a 20-unit line and the default 0.5, it lands 10 units lower.
                      y1 = y + symbolOffsetFactor*textheight;
                      // The text starts three character widths in and the symbol one character
                      // width in, leaving room for the symbol between them.
                      legenditem.getLegendItemText().setLocation(x+ 3 * maxcharwidth, y,0);   
                      legenditem.getLegendItemSymbol().setLocation(x + maxcharwidth, y1,0);
                      y += verticalSpacing * textheight;
                      
                      // leave room for the footer text at the bottom of the legend
                      double texty = innerLegendRectangle.getY() + innerLegendRectangle.getHeight();
                      if (generalLegendText[2] != null) {
                    	  	// Two line spaces of the footer font are reserved above the inner
                    	  	// rectangle's bottom edge.
                    	  	texty -= 2 * generalLegendText[2].chartObjScale.getStringLineSpace(g2,  generalLegendText[2].chartObjAttributes.textPaint);
                      }

                      // The item just placed stays in its column. The next item goes into a new
                      // column one row below generalTextOffset. With a 10-unit character,
                      // horizontalSpacing 1 and a longest text of 80, x moves right by 3*10+80 =
                      // 110.
                      if (y >= texty)
                      {
                    		x += (2.0 + horizontalSpacing) * maxcharwidth + rmaxstring1;
                            y = generalTextOffset + verticalSpacing * textheight;
                      }
                      legenditem.setChartObjEnable(getChartObjEnable());
                      legenditem.draw(g2);
                      
                      // The first item's text box starts the union, so the freshly constructed
                      // empty rectangle is not merged in.
                      if (firstitem)
                    	  adjBoundingBox = legenditem.getLegendItemText().getTextBox();
                      else
                    	  adjBoundingBox = ChartRectangle2D.union(adjBoundingBox, legenditem.getLegendItemText().getTextBox()); 
                      firstitem = false;
                      
                      adjBoundingBox = ChartRectangle2D.union(adjBoundingBox, legenditem.getLegendItemSymbol().getBoundingBox());                      
                  }
          }         
      }
     
      /**
       * Measuring pass: renders headers, items and footer onto an offscreen bitmap only to collect
       * their boxes, then restores the previous canvas on the scale so later drawing goes to the
       * real one.
       */
      void preDrawLegend(){
          Canvas oldg2 = chartObjScale.getContext();
          Canvas g = ChartSupport.establishBitmap(chartObjComponent);
          chartObjScale.chartTransform(g);
          drawLegendHeaders(g);
          if (layoutMode == 1)
                  drawVerticalLegend(g);
          else
                  drawHorizontalLegend(g);
          drawLegendFooter(g);

          // Null general texts are skipped; the others widen the measured box.
          for (int i=0; i < generalLegendText.length; i++) {
        	  if (generalLegendText[i] != null)
        		  adjBoundingBox = ChartRectangle2D.union(adjBoundingBox, generalLegendText[i].getTextBox()); 
          }
          
          renderedInnerLegendRectangle.setFrame(adjBoundingBox);
          
          // legendBorderRect pads the measured box by left, top, right and bottom in that order.
          // An inner box from (10,20) to (110,80) with padding 5 on every side gives (5,15) to
          // (115,85).
          renderedLegendRectangle.setFrameFromDiagonal(renderedInnerLegendRectangle.getX1()-legendBorderRect[0], 
        		  renderedInnerLegendRectangle.getY1()-legendBorderRect[1], 
        		  renderedInnerLegendRectangle.getX2()+legendBorderRect[2], 
        		  renderedInnerLegendRectangle.getY2()+legendBorderRect[3]); 
        		  
          chartObjScale.setContext(oldg2);
      }

     /**
      * Places items left to right from the inner rectangle's left edge, moving to a new row when
      * the next slot would cross the right edge. Every slot is as wide as the widest text plus
      * padding.
      */
     private void drawHorizontalLegend(Canvas g2) {
   	  		LegendItem legenditem;
            double textheight, maxcharwidth;
            int n = legendItems.size();
            double x = innerLegendRectangle.getX();
            double rmaxstring1 = getLongestStringX(g2);
            double y1;
            double y = generalTextOffset;
            boolean firstitem = true;
            adjBoundingBox = new ChartRectangle2D();
            for (int i = 0; i < n; i++) {
                    legenditem = (LegendItem) legendItems.get(i);
                    if (legenditem != null) {
                    	legenditem.setResizeMultiplier(resizeMultiplier);
                        chartObjScale
                                        .setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
                        textheight = legenditem.legendItemText.chartObjScale.getStringLineSpace(
                                        g2,  legenditem.legendItemText.chartObjAttributes.textPaint);
                        maxcharwidth = chartObjScale.getStringX(g2, "a",0);
                        y1 = y + symbolOffsetFactor*textheight;
                        
                        legenditem.getLegendItemText().setLocation(x + 3 * maxcharwidth, y,0);
                        legenditem.getLegendItemSymbol().setLocation(x + maxcharwidth,y1,0);                                       
                        // For example, with the inner rectangle at x 0 and width 300, a 10-unit
                        // character, horizontalSpacing 1 and a longest text of 80, slots start at
                        // 0 and 110. The test 220+80+20 = 320 exceeds 300, so the third item
                        // starts a new row.
                        x += (2.0 + horizontalSpacing) * maxcharwidth + rmaxstring1;
                        // The test looks ahead: it asks whether the next item's text, plus two
                        // character widths, would still fit at the new x.
                        if ((x+rmaxstring1+2*maxcharwidth) > (innerLegendRectangle.getX()
                                        + innerLegendRectangle.getWidth())) {
                                x = innerLegendRectangle.getX();
                                y += verticalSpacing * textheight;
                        }
                        // Items follow the legend's enable state, so hiding the legend hides them
                        // as well.
                        legenditem.setChartObjEnable(getChartObjEnable());
                        legenditem.draw(g2);
                        if (firstitem)
                      	  adjBoundingBox = legenditem.getLegendItemText().getTextBox();
                        else
                      	  adjBoundingBox = ChartRectangle2D.union(adjBoundingBox, legenditem.getLegendItemText().getTextBox()); 
                        firstitem = false;
                        adjBoundingBox = ChartRectangle2D.union(adjBoundingBox, legenditem.getLegendItemSymbol().getBoundingBox());     
                        ChartRectangle2D textboxwidth =  legenditem.getLegendItemText().getTextBox();
                        ChartRectangle2D symbolwidth = legenditem.getLegendItemSymbol().getBoundingBox();
                        ChartRectangle2D adjbbWidth = adjBoundingBox;
                        double d = textboxwidth.getWidth()+adjbbWidth.getWidth()+symbolwidth.getWidth(); 
                    }
            }
           
    }

         
    /**
     * The first measuring pass gives calcLegendPosition the current extents. The second pass
     * measures again at the position it chose, so drawLegendRect auto-sizes from the final layout.
     */
    public void draw(Canvas g2) {
            int nerror = errorCheck(0);
            if (nerror == 0) {
                   	chartObjScale.chartTransform(g2);
                	chartObjScale.setClippingArea(chartObjClipping);
                	preDrawLegend();
                    calcLegendPosition();
                    preDrawLegend();
                    // Clipping is set again on the restored context after the measuring pass,
                    // before the frame is drawn.
                    chartObjScale.setClippingArea(chartObjClipping);
                    drawLegendRect(g2);
                    // Item drawing is clipped to the inner rectangle, so text that overflows does
                    // not paint over the border.
                    chartObjScale.setClipRect(innerLegendRectangle);
                    updateLegendItemUniformTextColor();
                    drawLegendHeaders(g2);
                    if (layoutMode == 1)
                           drawVerticalLegend(g2);
                    else
                           drawHorizontalLegend(g2);
                    drawLegendFooter(g2);
                    chartObjScale.setClippingArea(chartObjClipping);
            }

    }

         
	/**
	 * Returns null for indexes at or past the end; a negative index reaches Vector.get, which
	 * throws.
	 */
	public  LegendItem getLegendItem(int itemnum)
		{
		LegendItem result = null;
		if (itemnum < legendItems.size())
		   result = (LegendItem)legendItems.get(itemnum);
		return(result);
		}
		
	/**
	 * Stores the given object as is, without cloning or rebinding its transform, and ignores
	 * indexes at or past the end.
	 */
	public void setLegendItem(LegendItem legenditem,int itemnum)
		{
		if (itemnum < legendItems.size())
		   legendItems.set(itemnum,legenditem);
	    }

	/**
	 * Later items shift down one index; indexes at or past the end are ignored.
	 */
	public void deleteLegendItem(int itemnum)
		{
		if (itemnum < legendItems.size())
		   legendItems.remove(itemnum);
	    }     

	/**
	 * Removes the first element that equals the argument. Items added through
	 * addLegendItem(LegendItem) are stored as clones, so the caller's instance matches only if
	 * LegendItem.equals treats the two as equal.
	 */
	public void deleteLegendItem(LegendItem legenditem)
		{
		legendItems.remove(legenditem);
	    }     

     
	/**
	 * The int mode is widened to double on return.
	 */
	public  double getLayoutMode()
		{return(layoutMode); }

	public int getNumLegendItems()
		{return(legendItems.size());}

	
	/**
	 * Takes effect at the next draw: 1 gives vertical columns, and any other value gives
	 * horizontal rows.
	 */
	public void setLayoutMode(int layout1mode)
		{layoutMode = layout1mode;}

	/**
	 * Hit testing goes entirely through the inherited default check.
	 */
	public boolean checkIntersection(final ChartPoint2D testpoint, NearestPointData np) { 
         		return(defaultcheckIntersection(testpoint,np));
    } 	 
 	
}
