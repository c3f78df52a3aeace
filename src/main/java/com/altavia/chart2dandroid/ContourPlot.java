/*
 * Renders a contour chart from the polygon mesh (Polysurface) of a ContourDataset, as filled
 * bands, contour lines or both. draw() runs only when the object is enabled and errorCheck passes;
 * it calls prePlot, then fills bands and afterwards draws lines, as contourType selects. Filling
 * puts each polygon's highest vertex first, finds the level bands its vertices fall in, and either
 * fills it whole or paints the part above each crossed level. Lines are drawn either polygon by
 * polygon or by walking chains of adjacent polygons that touch a level, and only the chain walk
 * can place labels. The level, line-flag and label-flag arrays are sized together by
 * initContourPlot, and all drawing goes through the inherited chartObjScale and thePath.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Chart object that draws contours. The constructors that take levels delegate to initContourPlot,
 * and the no-argument constructor is the one clone() builds on.
 */
public class ContourPlot extends ChartPlot
	{

		/**
		 * Starts as an empty dataset rather than null, so errorCheck reports code 520 only after
		 * setDataset(null).
		 */
		protected ContourDataset contourDataset =
			new ContourDataset();
		/**
		 * findContourIndex treats these as ascending: a value's band is the i with level[i] <=
		 * value < level[i+1].
		 */
		protected double [] contourLevels; // Height above a given plane 
		/**
		 * Read only by the chain-walking line algorithm (contourLineAlgorithm 0); the per-polygon
		 * line pass draws every level regardless.
		 */
		protected boolean [] contourLineFlags; 
		/**
		 * Like contourLineFlags, used only by the chain-walking line algorithm, which is the only
		 * path that places labels.
		 */
		protected boolean [] contourLabelFlags;
		/**
		 * Upper bound used by every index accessor below; it matches the length of the three
		 * per-level arrays once initContourPlot has run.
		 */
		protected int numContourLevels;   // number of contour levels
		/**
		 * When true, both the filled and the per-polygon line passes finish by outlining every
		 * mesh polygon with the chart object's attributes and fill turned off.
		 */
		protected boolean polygonGridOn =false; // draw triangulation grid over contour

		/**
		 * draw() fills for 1 or 2 and draws lines for 0 or 2; any other value draws nothing.
		 */
		protected int contourType=1; // flags for line or area contours or both
		/**
		 * 0 selects the chain-walking line algorithm and 1 the per-polygon one;
		 * drawLineContourChart ignores other values.
		 */
		protected int contourLineAlgorithm =1; // contour algorithm used for polysurface

		
		public ContourPlot()
		{
			initDefaults();	
		}	
		
		public ContourPlot(PhysicalCoordinates transform)
		{
			initDefaults();
			setChartObjScale(transform);
		}
		

        /**
         * Every level gets its line and label flag set to true; use the overload with flag arrays
         * to choose them per level.
         */
        public ContourPlot(PhysicalCoordinates transform,
        		ContourDataset dataset,
				 double []contourlevels,
				 ChartAttribute attribs[],
				 int numcontourlevels,
		         int contourtype) 
		{
			initDefaults();
			setChartObjScale(transform);		
			initContourPlot( dataset,
				 contourlevels,
				 attribs,
				 numcontourlevels,
		         contourtype);

		}
		
        /**
         * The two flag arrays must hold at least numcontourlevels entries each, since they are
         * copied element by element.
         */
        public ContourPlot(PhysicalCoordinates transform, ContourDataset dataset,
				 double []contourlevels,
				 ChartAttribute attribs[],
				 boolean []blineflags,
				 boolean []blabelflags,
				 int numcontourlevels,
		         int contourtype)
		{
			initDefaults();
			setChartObjScale(transform);
			initContourPlot( dataset,
					 contourlevels,
					 attribs,
					 blineflags, 
					 blabelflags, 
					 numcontourlevels,
			         contourtype);
		}	
        
		/**
		 * Shared by all constructors, and reached by clone() through the no-argument constructor,
		 * before copy() overwrites the inherited fields.
		 */
		private void initDefaults()
		{
			chartObjType = 70;
			chartObjClipping = 2;
			moveableType = 0;
		}
		
		@Override
		public int errorCheck(int nerror)
		{
			// The else below pairs with the inner null test, so an incoming nonzero code skips the
			// dataset check entirely and is passed straight to the superclass.
			if(nerror == 0)
			if(contourDataset == null)
				{
					nerror = 520;
				}
				else
				{
					nerror = contourDataset.errorCheck(nerror);			
				}
			return (super.errorCheck(nerror));
					
		}	
		
		/**
		 * Allocates fresh level and flag arrays sized by the source's level count and copies them
		 * element by element, so the copy never shares those arrays with the source. The source
		 * arrays must hold at least numContourLevels entries.
		 */
		public void copy(ContourPlot source)
		{
			  if(source != null)
			  {

				  super.copy(source);
				  // The dataset is cloned rather than shared, so later edits to the source dataset
				  // do not show up in the copy.
				  contourDataset = (ContourDataset) source.contourDataset.clone();
				  numContourLevels = source.numContourLevels;

				  contourLevels = new double[numContourLevels];
				  contourLineFlags = new boolean[numContourLevels];
				  contourLabelFlags = new boolean[numContourLevels];

				  for(int i = 0; i < numContourLevels; i++)
				  {
					  contourLevels[i] = source.contourLevels[i];
					  contourLineFlags[i] = source.contourLineFlags[i];
					  contourLabelFlags[i] = source.contourLabelFlags[i];
				  }

				  polygonGridOn = source.polygonGridOn;

				  contourType = source.contourType;
				  contourLineAlgorithm = source.contourLineAlgorithm;
			  }
		}
		
		@Override
		public Object clone()
		 {
			    // The new object gets its defaults from initDefaults and then takes every field
			    // from this one through copy().
			    ContourPlot result = new ContourPlot();
			    result.copy(this);
			    return result;
			 }

        public void initContourPlot(ContourDataset dataset,
                double []contourlevels,
                ChartAttribute attribs[],
                int numcontourlevels,
                int contourtype)
         {
        	 // The dataset is stored by reference, not copied.
        	 contourDataset = dataset;

            numContourLevels = numcontourlevels;
            // Only the first numcontourlevels entries of contourlevels are read, so the caller's
            // array must be at least that long.
            contourLevels = new double[numContourLevels];
            int i;
            for(i = 0; i < numContourLevels; i++)
            	contourLevels[i] = contourlevels[i];

            initSegmentAttributes(attribs, (numContourLevels+1));


            // Line and label flags default to true for every level.
            contourLineFlags = new boolean[numContourLevels];
            for(i = 0; i < numContourLevels; i++)
            contourLineFlags[i] = true;

            contourLabelFlags = new boolean[numContourLevels];
            for(i = 0; i < numContourLevels; i++)
                contourLabelFlags[i] = true;

            numContourLevels = numcontourlevels;

            contourType = contourtype; // flags for line or area contours or both

         }

        public void initContourPlot(ContourDataset dataset,
                double []contourlevels,
                ChartAttribute attribs[],
                boolean []blineflags,
                boolean []blabelflags,
                int numcontourlevels,
                int contourtype)
         {
            // Sizes the arrays and sets all flags to true first; the loops below then replace the
            // flags with the caller's values.
            initContourPlot(dataset, contourlevels, attribs, numcontourlevels, contourtype);
            int i;

            contourLineFlags = new boolean[numContourLevels];
            for(i = 0; i < numContourLevels; i++)
                contourLineFlags[i] = blineflags[i];

            contourLabelFlags = new boolean[numContourLevels];
            for(i = 0; i < numContourLevels; i++)
                contourLabelFlags[i] = blabelflags[i];

         }

        public void setContourPlotAttributes(double []contourlevels,
        		ChartAttribute [] attribs,
        		boolean [] blineflags,
        		boolean [] blabelflags,
        		int numcontourlevels,
        		int contourtype) 
			{
        		// Keeps the current dataset and replaces the levels, attributes, per-level flags
        		// and contour type.
        		initContourPlot( contourDataset,
						 contourlevels,
						 attribs,
						 blineflags,
						 blabelflags,
						 numcontourlevels,
				         contourtype);
				
			}

        public void setContourPlotAttributes(double []contourlevels,
        		ChartAttribute [] attribs,
				int numcontourlevels,
		        int contourtype) 
		{
        	// Keeps the current dataset; every line and label flag is reset to true.
        	initContourPlot( contourDataset,
					 contourlevels,
					 attribs,
					 numcontourlevels,
			         contourtype);
			
		}
		

        /**
         * Solves for the missing coordinates of partknown on the straight line through known1 and
         * known2, keeping the coordinate chosen by plane fixed: 0 or 3 fixes Z, 1 or 4 fixes Y, 2
         * or 5 fixes X. Example for plane 0 with known1 (0,0,0), known2 (10,20,5) and partknown Z
         * 2: the ratio is 2/5, giving x 4 and y 8. Other plane values leave partknown unchanged.
         */
        void interpolatepoint3D(ChartPoint3D known1, ChartPoint3D known2, ChartPoint3D partknown, int plane)
        {
            double x,y,z;
            double dx, dy, dz;
            dx = known2.getX()-known1.getX();
            dy = known2.getY()-known1.getY();
            dz = known2.getZ()-known1.getZ();

            switch(plane)
            {
                case 0:
                case 3:
                    // Divides by dz, so the caller must make sure the two Z values differ;
                    // interpolatePolyContour3D checks this before it calls.
                    x = known1.getX() + ((partknown.getZ()-known1.getZ())*dx)/dz;
                    y = known1.getY() + ((partknown.getZ() - known1.getZ())*dy)/dz;
                    partknown.setLocation(x, y, partknown.getZ());
                    break;
                case 1:
                case 4:
                    x = known1.getX() + ((partknown.getY()-known1.getY())*dx)/dy;
                    z = known1.getZ() + ((partknown.getY() - known1.getY())*dz)/dy;
                    partknown.setLocation(x, partknown.getY(), z);
                    break;
                case 2:
                case 5:
                    y = known1.getY() + ((partknown.getX()-known1.getX())*dy)/dx;
                    z = known1.getZ() + ((partknown.getX() - known1.getX())*dz)/dx;
                    partknown.setLocation(partknown.getX(), y, z);
                    break;
                default:
                	break;
            }
        }

        /**
         * Draws textobj at the midpoint of the segment pnt1–pnt2, rotated to follow the segment.
         */
        void outContourLabel2D(Canvas g2, ChartPoint3D pnt1, ChartPoint3D pnt2, NumericLabel textobj)
        {

        	double dx,dy,angle;
        	
            ChartPoint3D temp;

            // Make copy of original 3D start and end points

            ChartPoint3D p1=new ChartPoint3D();
            // Works on copies so the swap below never reorders the caller's points.
            p1.setLocation(pnt1);
            ChartPoint3D p2= new ChartPoint3D();
            p2.setLocation(pnt2);

            dx = p2.getX()-p1.getX();

            // swap so that Labels are drawn left to right

            if(dx < 0)
            {            	
	            // After the swap dx is never negative. Example: p1 (4,1) and p2 (0,5) become p1
	            // (0,5) and p2 (4,1), so dx is 4, dy is -4, the angle is -45 degrees and the label
	            // lands at (2,3).
	            dx = -dx;
	            temp=new ChartPoint3D();
	            temp.setLocation(p1);
	            p1.setLocation(p2);
	            p2.setLocation(temp);
            }

            dy = p2.getY()-p1.getY();

            angle = Math.toDegrees(Math.atan2(dy,dx));

            if(angle > 90 && angle < 270)
                angle +=180;
            else
            if(angle < -90 && angle > -270)
                angle += 180;

            // Calc position to place contour label in center of line

            textobj.setLocation(p1.getX()+dx/2.0,
				               p1.getY()+dy/2.0, 
				               1);

            textobj.setTextRotation(angle);
            
            textobj.draw(g2);
        }

        // Interpolate polygon edges to find a contour line that goes across

        boolean interpolatePolyContour3D(ChartPoint3D [] pv, int n, 
        		double contour, ChartPoint3D startp, ChartPoint3D stopp, int [] order)
        {
            // Walks the edges pv[i]→pv[(i+1)%n] and, for the first two edges whose ends lie
            // strictly on opposite sides of contour, interpolates the crossing point at Z =
            // contour into startp and then stopp, storing those edge indices in order. Example: Z
            // values 0, 10, 4 with contour 5 give crossings on edges 0 and 1, so order is {0,1}.
            // If no edge crosses, the result is still true, startp and stopp are untouched and
            // order is {0,0}. False comes back only when the last crossing edge examined had a Z
            // difference of at most 1e-20.
            boolean result = true;
            int i, first=0, second=0, j=0;
            ChartPoint3D a  = new ChartPoint3D();
            ChartPoint3D b  = new ChartPoint3D();
            ChartPoint3D c  = new ChartPoint3D();

            for(i=0; i < n; i++)
            {
                a.setLocation(pv[i]);
                b.setLocation(pv[(i+1)%n]);

                // Only the Z of c matters as input; interpolatepoint3D with plane 0 overwrites its
                // X and Y.
                c.setLocation(0.0, 0.0, contour);

                if((a.getZ() < contour && b.getZ() > contour) ||
                    (a.getZ() > contour && b.getZ() < contour))
                {
                    // Guards the division by dz inside interpolatepoint3D.
                    if(Math.abs(a.getZ() - b.getZ()) > 1.0E-20)
                    {
                        interpolatepoint3D(a,b,c,0);
                        result = true;

                        j++;
                        if(j == 1)
                        {
                            startp.setLocation(c);
                            first = i;
                        }
                        else
                        {
                        	stopp.setLocation(c);
                             second = i;
                             break;
                        }
                    }
                    else
                    {
                        // Shared edge between two planes where both have same Z value
                        // both end points are on the contour - a pretty rare event for interpolation

                        result =false;
                        startp.setLocation(a);
                        stopp.setLocation(b);
                    }
                   
                }
            }
            order[0] = first;
            order[1] = second;

            return(result);
        } 

        /**
         * Takes the chain of polygon indices built by getContourPolyList, adds each polygon's
         * crossing segment to the shared thePath and strokes the whole chain once with attrib. It
         * then labels the chain at the segment of one polygon near the middle of the chain.
         */
        void plotContourSegment2D(Canvas g2, Polysurface psf, int []ctrilist, int numtri, 
				double contour, ChartAttribute attrib,
				 boolean bdrawline,
				 boolean binsertlabel,
				 NumericLabel textobj)
		{
			int i, centerp=-1;
			ChartPoint3D [] pv=new ChartPoint3D [6];
			ChartPoint3D a; 
			ChartPoint3D  b;
			ChartPoint3D  c; 
			ChartPoint3D  d; 		
			int n;
			double constvalue;
			boolean cfound;
			int [] order= new int [2];
			
			 a  = new ChartPoint3D();
			 b = new ChartPoint3D();
			 c = new ChartPoint3D();
			 d = new ChartPoint3D(); 
			
			 
			for( i = 0; i < 6; i++)
				pv[i] = new ChartPoint3D();

			constvalue = 0.0;
			 
			if(binsertlabel == true)
			{
				textobj.setNumericValue(contour);
				// Picks a polygon within about two places of the middle of the chain, using a
				// random offset of 0 to 3. Example: numtri 10 gives 3 to 6; numtri 1 gives -2 to
				// 1, which the clamp below turns into 0. Because the offset is random, a label can
				// move between redraws.
				centerp = (numtri/2)-2+(int)(4*Math.random());
				centerp = Math.max(0, Math.min(numtri-1, centerp));
			}
			c.setLocation(0.0,0.0,constvalue);
			d.setLocation(0.0,0.0,constvalue);

			// thePath is shared with the other drawing methods, so it must be cleared before this
			// chain's segments are added.
			thePath.reset();
			
		    chartObjScale.setCurrentAttributes(attrib);

			for( i = 0; i < numtri; i++)
			{
				n=psf.gPSPolygon(ctrilist[i], pv);
				
				cfound=interpolatePolyContour3D(pv, n, contour, a, b, order);
				
				if(cfound)
				{
					if(bdrawline == true && cfound == true)
					{
						chartObjScale.wLineAbs(thePath, a.getX(), a.getY(), b.getX(), b.getY());
					}

					if(binsertlabel == true && i == centerp)
					{				
						// Copies are taken because a and b are overwritten by the next polygon's
						// crossing.
						c.setLocation(a);
						d.setLocation(b);
					}
				}	
			}

			g2.drawPath(thePath, attrib.simpleStroke); // split up paths so variable line attributes can work

			 if(binsertlabel == true)
				 outContourLabel2D(g2, c,d,textobj);
		}

        /**
         * Unlike interpolatePolyContour3D, this test is inclusive, so a vertex lying exactly on
         * contour makes both edges that meet at it count. It does no interpolation: startp and
         * stopp only receive Z = contour with X and Y left at 0. Its callers use just the boolean
         * and the edge indices in order. Example: Z values 2, 5, 8 with contour 5 match edges 0
         * and 1. The result is false when no edge touches the level.
         */
        boolean checkForPolyContour3D(ChartPoint3D [] pv, int n, double contour, ChartPoint3D startp, ChartPoint3D stopp, int [] order)
        {
            boolean result = false;
            int i, first, second, j;
            ChartPoint3D a = new ChartPoint3D();
            ChartPoint3D b = new ChartPoint3D();
            ChartPoint3D c = new ChartPoint3D();
            first = second = j = 0;

            for(i=0; i < n; i++)
            {
                a.setLocation(pv[i]);
                b.setLocation(pv[(i+1)%n]);

                c.setLocation(c.getX(), c.getY(), contour); 

                if( (a.getZ() <= contour && b.getZ() >= contour)
                    || (a.getZ() >= contour && b.getZ() <= contour))
                {
                    result = true;
                    j++;
                    if(j == 1)
                    {
                        startp.setLocation(c);
                        first = i;
                    }
                    else
                    {
                         stopp.setLocation(c);
                         second = i;
                         break;
                    }
                }
            }

            order[0] = first;
            order[1] = second;

            return(result);
        }
 
        
		/**
		 * Converts each vertex's X and Y with convertCoord(pt, 0, pt, 1), builds a closed Path and
		 * draws it through drawFillPath using attrib. pv may hold at most 6 vertices.
		 */
		void drawPolysurfacePolygon(Canvas g2, ChartAttribute attrib, ChartPoint3D [] pv, int n)
		{
			ChartPoint2D [] points = new ChartPoint2D [6];
			ChartPoint2D pt = new ChartPoint2D();
			Path polygon = new Path();
			int i;
			
			chartObjScale.setCurrentAttributes(attrib);
			
			for( i = 0; i < n; i++)
				{
				points[i] = new ChartPoint2D(); 
				pt.setLocation(pv[i].getX(),  pv[i].getY());
				chartObjScale.convertCoord(pt, 0, pt, 1);
				points[i].setLocation(pt);
				if(i == 0)
					polygon.moveTo((float) pt.getX(),  (float) pt.getY());
				else
					polygon.lineTo((float) pt.getX(),  (float) pt.getY()); 	
				}	
			polygon.close();
			chartObjScale.drawFillPath(g2, polygon);
		}	

		void drawPolysurfaceArea(Canvas g2, ChartAttribute attrib,
				 Path areaobj)
				{
					// The area is added to a new Path, so the caller's Path object is not handed
					// to drawFillPath itself.
					Path polygon = new Path();
					chartObjScale.setCurrentAttributes(attrib);
					polygon.addPath(areaobj);
					chartObjScale.drawFillPath(g2, polygon);
				}	
		
		/**
		 * Builds the same closed, converted outline as drawPolysurfacePolygon but returns it
		 * without setting attributes or drawing.
		 */
		Path definePolysurfaceArea(Canvas g2, ChartPoint3D [] pv, int n)
		{
			ChartPoint2D [] points = new ChartPoint2D [6];
			ChartPoint2D pt = new ChartPoint2D();
			Path polygon = new Path();
			int i;
			for( i = 0; i < n; i++)
				{
				points[i] = new ChartPoint2D(); 
				pt.setLocation(pv[i].getX(),  pv[i].getY());
				chartObjScale.convertCoord(pt, 0, pt, 1);
				points[i].setLocation(pt);
				if(i == 0)
					polygon.moveTo((float) pt.getX(),  (float) pt.getY());
				else
					polygon.lineTo((float) pt.getX(),  (float) pt.getY()); 	
				}	
			polygon.close();

			return(polygon);
		}	
		
		
	    /**
	     * Scans polygons from startstoppoly[0] for the first unchecked one that touches
	     * contourvalue, then follows adjacent polygons across the sides the level crosses, marking
	     * each visited one in pchecked. adjpolylist[side] is the neighbour across that side, or -1
	     * at the mesh border. Returns the chain length in ctrilist and writes the start polygon's
	     * index to startstoppoly[1], or the polygon count when none is found, in which case 0 is
	     * returned.
	     */
	    int getContourPolyList(Polysurface psf, double contourvalue, int []startstoppoly, int [] ctrilist, boolean [] pchecked)
			{
				int n;
				int i, k;
			    ChartPoint3D [] pv = new ChartPoint3D [6];
			    ChartPoint3D a = new ChartPoint3D();
			    ChartPoint3D b = new ChartPoint3D();
			    boolean cfound;
			    int [] order= new int[2];
			    int firstside, secondside, starttri, fs, ss;
			    int curtri, bordercnt;
			    int ctricntr=0;
			    int startpoly;
			    int np;
			    ChartColor outsidecolor = ChartColor.BLACK;
			    ChartColor bordercolor = ChartColor.BLACK;
			    int  []adjpolylist = new int [3];
			
			    for(i = 0; i < 6; i++)  pv[i] = new ChartPoint3D();
			
			    startpoly=startstoppoly[0];
			    np = psf.getPSNumPolygons();
			    k=0;
			
			    for(i = startpoly; i < np; i++)
			    {
			        if(pchecked[i] == false)
			        {
			            n=psf.getPolysurfacePolygon(i, pv, outsidecolor, bordercolor);

			            cfound = checkForPolyContour3D(pv, n, contourvalue, a, b, order); 
			            firstside = order[0];
			            secondside = order[1];
			            fs = firstside;
			            ss = secondside;
			
			            if(cfound)
			            {
			                starttri =i;
			                pchecked[i] = true;
			                k++;
			                // Have found starting adjacent polygon make linked list of polygons
			                // firstside, secondside variables contain sides intersected on this polygon
			                
			                curtri = starttri;
			                bordercnt = 0;
			                ctricntr = 0;
			                while(true)
			                    {
			                        ctrilist[ctricntr++] = curtri;
			                    
			                        psf.getAdjacentPolyList(curtri, adjpolylist);
			                    
			                        // Must check the polygon starting with secondside first since the contour line will be in the
			                        // proper order for the triangle shading algorithm if the search starts from
			                        // the side following the firstside and goes around the triagle clockwise.
			                    

			                        curtri = adjpolylist[secondside];
			                    
			                        // At the very first step, if the preferred side lies on the
			                        // border, the walk tries the other crossed side so it can
			                        // still head into the mesh.
			                        if((ctricntr == 1) && (curtri == -1))
			                        {
			                            curtri = adjpolylist[firstside];
			                        }
			                        if(curtri != -1)
			                        {
			                            // A neighbour index outside the polygon range ends the
			                            // chain.
			                            if(curtri >= np)
			                                break;
			                            // An already traced neighbour across secondside means the
			                            // walk came from that side, so it turns to firstside.
			                            if(pchecked[curtri])
			                                curtri = adjpolylist[firstside];
			                            if(curtri >= np)
			                                break;
			                        }

			                        if(curtri == -1)
			                        {
			                            // Reached the border: the first time, reverse the list and
			                            // continue tracing from the starting polygon the other way
			                            if(++bordercnt == 2)
			                                break; 
			
			                            firstside = fs;
			                            secondside = ss;
			                            curtri = starttri;

			                            // Example: chain [s, t1, t2] hits the border. It is
			                            // reversed to [t2, t1, s], and the decrement below drops s
			                            // because the loop appends it again on restart. From s the
			                            // walk finds t1 already checked, so it goes out the other
			                            // side, which extends the chain at its far end.
			                            for(int q = 0; q < ctricntr/2; q++)
			                            {
			                                int tempctriarray = ctrilist[q];
			                                ctrilist[q]=ctrilist[ctricntr-q-1];
			                                ctrilist[ctricntr-q-1] = tempctriarray;
			                            }

			                            ctricntr--;    
			                            continue;
			                        }
			                        else if(pchecked[curtri] == false)
			                        {
			                            n=psf.getPolysurfacePolygon(curtri, pv, outsidecolor, bordercolor);
			                            cfound = checkForPolyContour3D(pv, n, contourvalue, a, b, order);
			                            firstside = order[0];
			                            secondside = order[1];

			                            if(cfound)
			                            {
			                               pchecked[curtri] = true;
			                               continue;
			                            }
			                        }
			                        // Reached when the neighbour is already traced, which closes a
			                        // loop, or when it does not touch the level.
			                        break;
			                    }
			                    // Only one chain is built per call; the caller resumes the scan
			                    // after the start index.
			                    break;
			                }
			                
			          }
			    }
			    startstoppoly[1] = i;

				return (ctricntr);
			}
	

	    // Triangle Contouring Code Starts Here

	    void drawLineContourChart(Canvas g2)
	    {
	    	// Values other than 0 and 1 draw no lines.
	    	if(contourLineAlgorithm == 0)
	 	       drawLineWalkContourChart(g2);
	    	else
	    		if(contourLineAlgorithm == 1)
	    		 	       drawLinePolygonContourChart(g2);
	    } 
	    
	    /**
	     * Draws each polygon's crossings on its own, with no chaining and no labels, and ignores
	     * the per-level line and label flags.
	     */
	    void drawLinePolygonContourChart(Canvas g2)
	    {
	    	Polysurface chartpolysurface;
	    	
	    	chartpolysurface = contourDataset.getPolysurface();

	        int numtri = chartpolysurface.getPSNumPolygons();
	        int i;
	        ChartPoint3D [] pv=new ChartPoint3D [6];
	        int n;
	        ChartAttribute attrib = new ChartAttribute(ChartColor.BLACK,1.0,0, ChartColor.BLUE);
	        
	        for(i = 0; i < 6; i++)
	        	pv[i] = new ChartPoint3D();

	        for(i = 0; i < numtri; i++)
	        {
	            n=chartpolysurface.gPSPolygon(i, pv);
	            // drawMultiContourTriangle does not depend on vertex order; the reorder keeps this
	            // pass consistent with the filled pass.
	            orderPolygon(pv);
	            
	            drawMultiContourTriangle(g2,pv,n);
	        }
	
	       if(this.polygonGridOn == true)
	       {
	            // The polygons are fetched again here, so the outlines use the mesh's own vertex
	            // order.
	            for(i = 0; i < numtri; i++)
	            {
	                n=chartpolysurface.gPSPolygon(i, pv);
	                attrib = this.getChartObjAttributes();
	                attrib.setFillFlag(false);
	
	                drawPolysurfacePolygon(g2,  attrib, pv, n);
	            }
	        }
	    }
	    
		/**
		 * For each level, repeatedly extracts one chain of touching polygons and plots it until no
		 * unchecked polygon touches that level. pchecked and ctrilist are allocated once, sized to
		 * the polygon count, and reused for every level.
		 */
		void drawLineWalkContourChart(Canvas g2)
		{ 
	        int l;
	
			int j, np, ctricntr, startpoly, stoppoly;
			int []startstoppoly = new int [2];
			NumericLabel contourlabel;
			double contourvalue; 
			int [] ctrilist;
			ChartAttribute attrib1 = new ChartAttribute(this.chartObjAttributes);
				
			contourlabel = this.getPlotLabelTemplate(); 		
		
			// The label template is set up once and shared by every chain and level;
			// plotContourSegment2D only changes its value, position and rotation.
			contourlabel.setChartObjClipping(3);
			contourlabel.setXJust(1);
			contourlabel.setYJust(1);
			contourlabel.setTextBgMode(true);
		
			chartObjScale.setCurrentAttributes(attrib1);

			Polysurface chartpolysurface = contourDataset.getPolysurface();
			if(chartpolysurface==null) return;
			
			np = chartpolysurface.getPSNumPolygons();
				
			boolean []pchecked = new boolean[np];
			ctrilist = new int[np];
					
			for(j = 0; j < this.numContourLevels; j++)
			{
				// The tiny offset places a vertex whose Z equals a level strictly below the traced
				// value, so the strict tests in interpolatePolyContour3D see a crossing there.
				// Example: level 5 is traced at 5.0000000001, and a vertex at 5 counts as below
				// it.
				contourvalue = this.contourLevels[j]+1.0E-10;
				// A clone, so the drawing calls below cannot change the stored segment attributes.
				ChartAttribute attrib = (ChartAttribute) getSegmentAttributes(j).clone();

		    	// clear list showing triangles that have been traced
		    
		    	for(l = 0; l < np; l++)
		    		pchecked[l] = false;	

				startpoly = 0;				

				while(true)
				{
					startstoppoly[0] = startpoly;
					
					ctricntr = getContourPolyList(chartpolysurface, contourvalue, startstoppoly, ctrilist, pchecked);
					stoppoly = startstoppoly[1];

					if (ctricntr == 0) break;

					plotContourSegment2D(g2, chartpolysurface, ctrilist, ctricntr, contourvalue, attrib,
						                contourLineFlags[j], contourLabelFlags[j], contourlabel); 

					// Every polygon before the returned start index was either traced already or
					// does not touch the level, so resuming after it skips no chain.
					startpoly = stoppoly+1;
					if (startpoly >= np) break;					 
					
				}
			}
		} 
	

        // Locate the contour band that contains the value in question.
        // Go through the contourLevels array until a level is found that is greater
        // than the value, then return the level below. If the value is at or above
        // the top level, the top level index is returned. If the value is below
        // the lowest level return -1.

        int findContourIndex(double contourvalue)
        {
            // Needs at least one level, since contourLevels[0] is always read. Example with levels
            // {0,10,20}: 15 gives 1, 10 gives 1, 20 and 25 give 2, and -3 gives -1. Because the
            // first test is written as a negation, a NaN value falls through to the top index.
            int i, result=0;

            if(!(contourvalue < contourLevels[0]))
            {
                for(i = 0; i < numContourLevels-1; i++)
                {
                    if(contourvalue >= contourLevels[i] && contourvalue < contourLevels[i+1])
                    {
                        result = i;
                        break;
                    }
                }

                // When the loop finds no band it ends with i at numContourLevels-1, which is the
                // top index; a break always leaves i lower than that.
                if(i == numContourLevels-1)
                    result = i;
            }
            else
                result = -1;

            return(result);
        }

        /**
         * Draws nothing when all vertices share one band. Otherwise, for each band index from the
         * lowest to the highest found among the vertices, it draws the crossing of that level as
         * its own stroked path, so each level can use its own line attributes.
         */
        void drawMultiContourTriangle(Canvas g2, ChartPoint3D [] pv, int numpoints)
	    {

	    	ChartPoint3D startp = new ChartPoint3D();
	    	ChartPoint3D stopp = new ChartPoint3D();
	    	int [] order= new int[2];
	    	int i, contourindex, numcontours;
	    	int [] minmax= new int[2];
	    	ChartAttribute attrib;
	    	ChartPoint3D [] polygon=new ChartPoint3D[6];
	    	
	    	  numcontours = checkTriNumContours(pv, numpoints, minmax);

	        for(i = 0; i < 6; i++)
	        	polygon[i] = new ChartPoint3D();
	    	
	        if(numcontours > 1)
	        {
	            for(i = minmax[0]; i <= minmax[1]; i++)
	            {
	                // The lowest band index can be -1 when a vertex lies below every level; the
	                // clamp maps it to level 0.
	                contourindex = ChartSupport.clampInt(i,0,this.numContourLevels);
		            
	                interpolatePolyContour3D( pv, numpoints,
	                		this.contourLevels[contourindex], startp, stopp, order);
	                
	                attrib = (ChartAttribute) this.getSegmentAttributes(contourindex).clone();
	
	                thePath.reset();
	                chartObjScale.setCurrentAttributes(attrib);
	                chartObjScale.wLineAbs(thePath, startp.getX(), startp.getY(), stopp.getX(), stopp.getY());
		            g2.drawPath(thePath, attrib.simpleStroke); // split up paths so variable line attributes can work
	
	                thePath.reset();
	                
	            }
	        }

	    }

		/**
		 * Builds, for each level from the lowest to the highest vertex band, the part of the
		 * triangle above that level as a closed outline with its first vertex repeated. From the
		 * second level on it fills the area with the attributes of the level below, and at the
		 * highest band it also fills with that band's own attributes.
		 */
		void fillMultiContourTriangle2(Canvas g2, ChartPoint3D [] pv, int numpoints, int [] minmax)
		{
			ChartPoint3D startp = new ChartPoint3D();
			ChartPoint3D stopp = new ChartPoint3D();
			int [] order= new int[2];
			int i, contourindex;
			ChartAttribute attrib;
			int numpolypoints, veccount;
			ChartPoint3D [] polygon=new ChartPoint3D[6];
			Path combinedarea2, areadefined, lastareadefined;

			veccount = 0;
			lastareadefined = new Path();
			combinedarea2 = new Path();

			for(i = 0; i < 6; i++)
				polygon[i] = new ChartPoint3D();

				for(i = minmax[0]; i <= minmax[1]; i++)
				{

					contourindex = ChartSupport.clampInt(i,0,this.numContourLevels);

					interpolatePolyContour3D( pv, numpoints, this.contourLevels[contourindex], startp, stopp, order);
						  
					veccount++;

					if(order[0] == 0 && order[1]==1 || order[1] == 0 && order[0]==1)
					{
						numpolypoints = 5;
						polygon[0].setLocation(pv[0]);
						polygon[1].setLocation(startp);
						polygon[2].setLocation(stopp);
						polygon[3].setLocation(pv[2]);
						polygon[4].setLocation(pv[0]);
					}
					else
						if(order[0] == 0 && order[1]==2 || order[1] == 0 && order[0]==2)
						{
							numpolypoints = 4;
							polygon[0].setLocation(pv[0]);
							polygon[1].setLocation(startp);
							polygon[2].setLocation(stopp);
							polygon[3].setLocation(pv[0]);
						}
						else
							if(order[0] == 1 && order[1]==2 || order[1] == 1 && order[0]==2)
							{
								numpolypoints = 5;
								polygon[0].setLocation(pv[0]);
								polygon[1].setLocation(pv[1]);
								polygon[2].setLocation(startp);
								polygon[3].setLocation(stopp);
								polygon[4].setLocation(pv[0]);
							}
							else
							{
								numpolypoints = 4;
								polygon[0].setLocation(pv[0]);
								polygon[1].setLocation(pv[1]);
								polygon[2].setLocation(pv[2]);
								polygon[3].setLocation(pv[0]);
							}

					lastareadefined = new Path(combinedarea2);
					
					areadefined = definePolysurfaceArea(g2,  polygon, numpolypoints);

					combinedarea2 = new Path(areadefined);

				    if(veccount > 1)
					{
						attrib = (ChartAttribute) getSegmentAttributes(contourindex-1).clone();
						attrib.setFillFlag(true);
						attrib.setLineFlag(false);
						drawPolysurfaceArea(g2,  attrib, combinedarea2);
					}
					
					if(i == minmax[1])
					{
				        attrib = (ChartAttribute) getSegmentAttributes(contourindex).clone();
						attrib.setFillFlag(true);
						attrib.setLineFlag(false);
						drawPolysurfaceArea(g2,  attrib, areadefined);
					}
				}
		}

	        /**
	         * Expects pv[0] to be the highest vertex, as orderPolygon arranges. For each level in
	         * ascending order it fills the part of the triangle at or above that level with that
	         * level's attributes, so later, higher levels paint over earlier ones and leave
	         * stacked bands. Edges are 0 (pv0–pv1), 1 (pv1–pv2) and 2 (pv2–pv0). Crossings on
	         * edges 0 and 1 cut off pv1, on 0 and 2 keep only pv0, and on 1 and 2 cut off pv2.
	         */
	        void fillMultiContourTriangle(Canvas g2, ChartPoint3D [] pv, int numpoints, int [] minmax)
		    {
		        ChartPoint3D startp = new ChartPoint3D();
		        ChartPoint3D stopp = new ChartPoint3D();
				int [] order= new int[2];
		        int i, contourindex;
				ChartAttribute attrib = new ChartAttribute();
				int numpolypoints;
				ChartPoint3D [] polygon=new ChartPoint3D[6];
				Path combinedarea2, areadefined, lastareadefined;
			
		        combinedarea2 = new Path();
		        lastareadefined = new Path();

		        for(i = 0; i < 6; i++)
		        	polygon[i] = new ChartPoint3D();
		        
		            for(i = minmax[0]; i <= minmax[1]; i++)
		            {
		                contourindex = ChartSupport.clampInt(i,0,this.numContourLevels);

		                interpolatePolyContour3D( pv, numpoints,
		                		this.contourLevels[contourindex], startp, stopp, order);
		                

			            // Example: ordered Z values 9, 2, 6 with levels {0,5}. Level 0 crosses no
			            // edge, order stays {0,0}, and the whole triangle is filled. Level 5
			            // crosses edges 0 and 1, so the quadrilateral pv0, startp, stopp, pv2
			            // above 5 is painted over it with level 1's attributes.
			            if (order[0] == 0 && order[1]==1 || order[1] == 0 && order[0]==1 )
		                {
		                    numpolypoints=4;
		                    polygon[0].setLocation( pv[0]);
			                 polygon[1].setLocation( startp);
			                 polygon[2].setLocation(stopp);
			                 polygon[3].setLocation( pv[2]);
		                }
			            else if (order[0] == 0 && order[1]==2 || order[1] == 0 && order[0]==2)
		                {
		                    numpolypoints=3;
		                    polygon[0].setLocation( pv[0]);
			                 polygon[1].setLocation( startp);
			                 polygon[2].setLocation( stopp);
		                }
			            else if (order[0] == 1 && order[1]==2 || order[1] == 1 && order[0]==2)
		                {
		                    numpolypoints=4;
		                    polygon[0].setLocation( pv[0]);
			                 polygon[1].setLocation( pv[1]);
			                 polygon[2].setLocation( startp);
			                 polygon[3].setLocation( stopp);
		                }
		                else
		                {
		                    numpolypoints=3;
		                    polygon[0].setLocation( pv[0]);
			                 polygon[1].setLocation( pv[1]);
			                 polygon[2].setLocation( pv[2]);
		                }

                        areadefined = definePolysurfaceArea(g2,  polygon, numpolypoints);

        				lastareadefined = new Path(combinedarea2);
		                    combinedarea2 = new Path(areadefined);

				        // Copied into the attribute object reused across iterations, so the stored
				        // segment attributes keep their own fill and line flags.
				        attrib.copy(this.getSegmentAttributes(contourindex));
						attrib.setFillFlag(true);
						attrib.setLineFlag(false);
						drawPolysurfaceArea(g2,  attrib, combinedarea2);
		            }
		        }

    /**
     * All vertices lie in band minmax[0], so the whole polygon is filled with that band's
     * attributes. Band -1, below the lowest level, is left unfilled.
     */
    void fillOneContourTriangle(Canvas g2, ChartPoint3D [] pv, int numpoints, int [] minmax)
    {
        int contourindex=minmax[0];

        if(contourindex >= 0)
        {

        	ChartAttribute attrib;
            if(contourindex > numContourLevels-1)
                contourindex=numContourLevels-1;

            attrib = new ChartAttribute(ChartColor.BLACK,1.0,0);
            attrib = (ChartAttribute) this.getSegmentAttributes(contourindex).clone();
            attrib.setFillFlag(true);

            drawPolysurfacePolygon(g2,  attrib, pv, numpoints);
        }
    }


    void processTriContours(Canvas g2, ChartPoint3D [] pv, int numpoints)
    {

    	int [] minmax= new int[2];

        // The count is never below 1, because the highest band is at least the lowest; every count
        // other than 1 means the polygon spans several bands.
        switch(checkTriNumContours(pv, numpoints, minmax))
        {
            case 1:

                fillOneContourTriangle(g2, pv, numpoints, minmax);
           		break;

            default:

            	fillMultiContourTriangle(g2, pv, numpoints, minmax);
                return;
        }
}
        
        /**
         * Returns how many band indices lie between the lowest and highest vertex band, inclusive,
         * and writes those two bands to minmax. Example: vertex bands {-1,0,2} give 4 with minmax
         * {-1,2}. numpoints must be at least 1.
         */
        int checkTriNumContours(ChartPoint3D [] pv, int numpoints, int [] minmax)
        {
        	int result;
        	int i, contours [] = new int [numpoints];
        	int maxcontour, mincontour;
            for(i = 0; i < numpoints; i++)
            	contours[i] = findContourIndex(pv[i].getZ());

            mincontour = maxcontour = contours[0];

            for(i = 1; i < numpoints; i++)
            {
                if(contours[i] < mincontour)
                    mincontour = contours[i];

                if(contours[i] > maxcontour)
                    maxcontour = contours[i];
            }

            result = maxcontour - mincontour+1;
            minmax[0] = mincontour;
            minmax[1] = maxcontour;
            return(result);
        }

// Move the vertex with the highest Z value to the first position
void orderPolygon(ChartPoint3D [] source)
{
	// Swaps only within the first three vertices, so it assumes triangles. Example: Z values
	// (1,3,5) become (3,1,5) and then (5,1,3).
	ChartPoint3D temp = new ChartPoint3D();

	if(source[0].getZ() < source[1].getZ())
	{
		temp.setLocation(source[1]);
		source[1].setLocation(source[0]);
		source[0].setLocation(temp);
	}
	if(source[0].getZ() < source[2].getZ())
	{
		temp.setLocation(source[2]);
		source[2].setLocation(source[0]);
		source[0].setLocation(temp);
	}
}



        void drawFilledContourChart(Canvas g2)
        {
        	// Each polygon is fetched into the same six-point buffer, put in highest-first order
        	// and filled band by band. After that, the optional mesh outline is drawn over the
        	// fills.
        	Polysurface chartpolysurface = contourDataset.getPolysurface();

            int numtri = chartpolysurface.getPSNumPolygons();
            int i;
            ChartPoint3D [] pv=new ChartPoint3D[6];
            int n;
            ChartAttribute attrib = new ChartAttribute(ChartColor.BLACK,1.0,0, ChartColor.BLUE);
            
            for(i = 0; i < 6; i++)
            	pv[i] = new ChartPoint3D();

            for(i = 0; i < numtri; i++)
            {
                n=chartpolysurface.gPSPolygon(i, pv);
            	orderPolygon(pv);
            	
            	processTriContours(g2, pv, n);
            }

           if(this.polygonGridOn == true)
           {
                for(i = 0; i < numtri; i++)
                {
                    n=chartpolysurface.gPSPolygon(i, pv);
                    attrib = this.getChartObjAttributes();
                    attrib.setFillFlag(false);

                    drawPolysurfacePolygon(g2,  attrib, pv, n);
                }
            }
        }

        @Override
        public void draw(Canvas g2)
		{
			// prePlot runs only when the object is enabled and error-free. Filling comes before
			// lines, so with contourType 2 the lines lie on top of the bands.
			if(getChartObjEnable() ==  1 && errorCheck(0)== 0)
			{
				prePlot(g2);
				
				if(contourType == 2 ||  contourType == 1)
					drawFilledContourChart(g2);			
				if(contourType == 2 ||  contourType == 0)
					drawLineContourChart(g2);	
			}
		}	
			
		public void setDataset(ContourDataset dataset)
		{
			contourDataset = dataset;
		}
		
		@Override
		public ChartDataset getDataset()
		{
			return(contourDataset);
		}	
	
	    // Interface to ChartSupport.calcNearestPoint

		@Override
		public boolean calcNearestPoint(ChartPoint2D testpoint, int nmode, NearestPointData nearestpoint)
		{
			// Delegates to ChartSupport using this plot's scale, dataset and the inherited
			// coordinateSwap setting.
			return(ChartSupport.calcNearestPoint(chartObjScale, contourDataset, coordinateSwap, testpoint, nmode, nearestpoint));
		}	
		
		
		public double getContourLevel(int index)
		{
			double result = 0.0;
			// An index at or above the level count returns 0.0 instead of reading the array.
			if(index < this.numContourLevels)
				result = this.contourLevels[index];
			return(result);
		}
		public void setContourLevel(int index, double value)
		{
			// An index at or above the level count is ignored; only the level value changes, not
			// the count or the flags.
			if(index < this.numContourLevels)
				contourLevels[index] = value;
			
		}
		public boolean getContourLineFlag(int index)
		{
			boolean result = false;
			// An index at or above the level count returns false.
			if(index < this.numContourLevels)
				result = contourLineFlags[index];
			return(result);
		}
		
		public void setContourLineFlag(int index, boolean bvalue)
		{
			// An index at or above the level count is ignored.
			if(index < this.numContourLevels)
				contourLineFlags[index] = bvalue;
		}
		
		public boolean getContourLabelFlag(int index)
		{
			boolean result = false;
			// An index at or above the level count returns false.
			if(index < this.numContourLevels)
				result = contourLabelFlags[index];
			return(result);
		}
		
		public void setContourLabelFlag(int index, boolean bvalue)
		{
			// An index at or above the level count is ignored.
			if(index < this.numContourLevels)
				contourLabelFlags[index] = bvalue;
		}	
		
		public int getNumContourLevels()
		{
			return(this.numContourLevels);
		}

        public void setPolygonGridOn(boolean bvalue)
        {
        	polygonGridOn = bvalue;
        }
        
        public boolean getPolygonGridOn() { return(polygonGridOn); }
      
    public int getContourType() {
		return contourType;
	}

	public void setContourType(int contourtype) {
		// draw() acts on 0 (lines), 1 (filled) and 2 (both); other values store fine but draw
		// nothing.
		this.contourType = contourtype;
	}

    public int getContourLineAlgorithm() {
  		return contourLineAlgorithm;
  	}

  	public void setContourLineAlgorithm(int contourlinealgorithm) {
  		// Takes effect at the next draw; only 0 and 1 select a line algorithm.
  		this.contourLineAlgorithm = contourlinealgorithm;
  	}



}
