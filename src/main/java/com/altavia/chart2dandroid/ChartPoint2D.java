/*
 * A mutable point with double x and y coordinates. It converts to and from Android Point and
 * PointF, and it can hold a GregorianCalendar on the x axis as epoch milliseconds. It also
 * provides Euclidean distance helpers, both as static functions and relative to the point itself.
 */
package com.altavia.chart2dandroid;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.GregorianCalendar;

public class ChartPoint2D
{

	static final long serialVersionUID = 3831815444700849350L;
	
	public ChartPoint2D() {

	}

	public ChartPoint2D(double px, double py) {
		setLocation(px,py);
	}

	public ChartPoint2D(Point p) {
		setLocation(p.x,p.y);
}

	public ChartPoint2D(PointF p) {
		setLocation(p.x,p.y);
	}

	public ChartPoint2D(ChartPoint2D p) {
		setLocation(p);
	}

	public ChartPoint2D(GregorianCalendar px, double py) {
		setLocation(px.getTimeInMillis(),py);
	}

    /**
     * x is cut to a whole number of milliseconds, so any fractional part is lost.
     */
    public GregorianCalendar getCalendarX(){
		GregorianCalendar result = new GregorianCalendar();
		result.setTimeInMillis((long) getX());
		return(result);

    }

    public GregorianCalendar getDateTimeX(){
    	GregorianCalendar result = getCalendarX();
	    return(result);
    }
    
	public void setLocation(ChartPoint2D p) {
		setLocation(p.x,p.y);
	}
	
	public void setLocation(double x, double y) {
	    this.x = x;
	    this.y = y;
	}
	
	public void setLocation(GregorianCalendar px, double py) {
		setLocation(px.getTimeInMillis(),py);
	}

	
	/**
	 * Squared distance without the square root, enough for comparing distances. From (0,0) to
	 * (3,4) this gives 25, while distance gives 5.
	 */
	static public double distanceSq(double X1, double Y1, double X2, double Y2)
	{
		return (((X2 - X1) * (X2 - X1))
		    + ((Y2 - Y1) * (Y2 - Y1)));
    }

	static public double distance(double X1, double Y1, double X2, double Y2)
	{
		return (double)Math.sqrt((((X2 - X1) * (X2 - X1))
		    + ((Y2 - Y1) * (Y2 - Y1))));
    }
	
	
	public double distanceSq(double PX, double PY) {
		return ChartPoint2D.distanceSq(this.x,this.y,PX,PY);
	}
	
	public double distanceSq(ChartPoint2D pt) {
		return distanceSq(pt.getX(),pt.getY());
	}

	public double distance(double PX, double PY) {
		return ChartPoint2D.distance(this.x,this.y,PX,PY);
	}
	
	public double distance(ChartPoint2D pt) {
		return distance(pt.getX(),pt.getY());
	}

	@Override
	public Object clone(){
     ChartPoint2D result = new ChartPoint2D(x,y);
     return result;
   }

	public Point getPoint() {
		// Each coordinate is truncated toward zero: (2.7,-1.6) becomes (2,-1).
		Point result = new Point((int)getX(), (int)getY());
		return result;
	}

	public PointF getPointF() {
		// The coordinates are narrowed to float, so large or very precise values can lose digits.
		PointF result = new PointF((float)x, (float)y);
		return result;
	}

	public void setPoint(Point p) {
		setLocation(p.x,p.y);
	}

	/** The X coordinate of this <code>Point</code>. */
	public double x = 0.0;
	
	public void setX(double x) {
		this.x = x;
	}

	/** The X coordinate of this <code>Point</code> */
	public double getX() {
		return(x);
	}
	
	public double getY() {
		return(y);
	}


	/** The Y coordinate of this <code>Point</code>. */
	public double y = 0.0;
	public void setY(double y) {
		this.y = y;
	}
	
	public void setPointF(PointF p) {
		setLocation(p.x,p.y);
	}

	/**
	 * The comparison is exact, and this method overloads rather than overrides Object.equals. It
	 * is used only when the argument's static type is ChartPoint2D.
	 */
	public boolean equals(ChartPoint2D p) {
		boolean result = (p.x == x) && (p.y == y);
		return result;
	}
	
	/**
	 * Changes this point in place. (1,2) plus (3,4) leaves it at (4,6).
	 */
	public void add(ChartPoint2D p){
		x = x + p.x;
		y = y + p.y;
	}
	

}
