package com.altavia.chart2dandroid;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rectangle stored as a top-left position plus width and height; width and height may be
 * negative until normalizeHW or FixRect is applied, and the corner getters simply add them to the
 * position.
 */
public class ChartRectangle2D
{

    static final long serialVersionUID = 3831815610700847650L;

    /// <summary>
    /// Constructor
    /// </summary>
    public ChartRectangle2D()
    {
		// Every constructor first builds a fresh position and a 1 by 1 size so that setFrame
		// always has a point to write into.
		position = new ChartPoint2D();
		height = 1.0;
		width = 1.0;
    }

    public ChartRectangle2D(double x, double y, double w, double h)
    {
		position = new ChartPoint2D();
		height = 1.0;
		width = 1.0;
		setFrame(x, y, w, h);
    }

    public ChartRectangle2D(Rect r)
    {
		position = new ChartPoint2D();
		height = 1.0;
		width = 1.0;
		setFrame(r);
    }

    public ChartRectangle2D(RectF r)
    {
		position = new ChartPoint2D();
		height = 1.0;
		width = 1.0;
		// Takes width and height from the RectF, so a RectF with right < left gives a negative
		// width here.
		setFrame(r.left, r.top, r.width(), r.height());
    }

    public ChartRectangle2D(ChartRectangle2D r)
    {
		position = new ChartPoint2D();
		height = 1.0;
		width = 1.0;
		// Copies the values of the source position rather than sharing the point object.
		setFrame(r.position, r.width, r.height);
    }

    public Object clone()
    {
		ChartRectangle2D result = new ChartRectangle2D();
		
		result.copy(this);
		
		return result;
    }


    /// <summary>
    /// Specifies upper left corner of rectangle
    /// </summary>
    public ChartPoint2D position;

    /// <summary>
    /// Specifies height of rectangle
    /// </summary>
    public double height;

    /// <summary>
    /// Specifies width of rectangle
    /// </summary>
    public double width;

    /// <summary>
    /// Sets rectangle location and size
    /// </summary>
    public void setFrame(double xnew, double ynew, double widthnew, double heightnew)
    {
		position.setLocation(xnew, ynew);
		width = widthnew;
		height = heightnew;
    }

    /// <summary>
    /// Sets rectangle location and size
    /// </summary>
    public void setFrame(ChartPoint2D positionnew, double widthnew, double heightnew)
    {
		position.setLocation(positionnew);
		width = widthnew;
		height = heightnew;
    }

    /// <summary>
    /// Sets second corner of rectangle
    /// </summary>
    public void setDiagonalCorner(ChartPoint2D posold)
    {
		 // The result is negative when the given point lies left of or above the current position;
		 // nothing here normalizes it.
		 width = posold.x - position.x;
		 height = posold.y - position.y;
    }

    /// <summary>
    /// Gets second corner of rectangle
    /// </summary>
    public ChartPoint2D getDiagonalCorner()
    {
		ChartPoint2D result;
		result = new ChartPoint2D();

		result.setLocation(position.x + width, position.y + height);
		return result;
    }

    /// <summary>
    /// Copies the contents of ChartRectangle2D rect to this
    /// </summary>
    public void copy(ChartRectangle2D rect)
    {
		// A null source leaves this rectangle unchanged.
		if (rect != null)
			setFrame(rect);
    }

    /// <summary>
    /// Sets the rectangle based on two diagonal corners
    /// </summary>
    public void setFrameFromDiagonal(double x1, double y1, double x2, double y2)
    {
		 // Corners may come in any order, for example (5,5) and (2,3) give position (5,5) and size
		 // -3 by -2.
		 setFrame(x1, y1, x2 - x1, y2 - y1);
    }

    /// <summary>
    /// Sets the rectangle based on two points
    /// </summary>
    public void setFrameFromDiagonal(ChartPoint2D point1, ChartPoint2D point2)
    {
		setFrame(point1.x, point1.y, point2.x - point1.x, point2.y - point1.y);
    }

    /// <summary>
    /// Sets rectangle size and location based on input ChartRectangle2D
    /// </summary>
    public void setFrame(ChartRectangle2D rectangle)
    {
		setFrame(rectangle.position.x, rectangle.position.y, rectangle.width, rectangle.height);
    }

    public void setFrame(int x, int y, int w, int h)
    {
		setFrame((double)x, (double)y, (double)w, (double)h);
    }

    public void setFrame(Rect r)
    {
		// Integer Rect values are widened to double, so the frame holds whole numbers only.
		setFrame((double)r.left, (double)r.top, (double)r.width(), (double)r.height());
    }

    public void setFrame(RectF r)
    {
		setFrame(r.left, r.top, r.width(), r.height());
    }

    /// <summary>
    /// Sets rectangle size to be positive
    /// </summary>
    public void normalizeHW()
    {
		// Range may be negative
		if (height < 0.0)
		{
			// Moving the origin by the negative extent keeps the same far edge, for example y 10
			// with height -4 becomes y 6 with height 4.
			position.y += height;

			height = Math.abs(height);
		}
		if (width < 0.0)
		{
			position.x += width;

			width = Math.abs(width);
		}
    }

    /**
     * Returns a new rectangle, so changing the result does not affect this one.
     */
    public ChartRectangle2D getRectangle()
    {
		ChartRectangle2D result = new ChartRectangle2D(position.x, position.y, width, height);
		
		return result;
    }


    /// <summary>
    /// Returns a copy of the rectangle
    /// </summary>
    public ChartRectangle2D getRectangle2D()
    {
		ChartRectangle2D result = new ChartRectangle2D(position.x, position.y, width, height);
		
		return result;
    }

	public RectF getRectF()
	{
		// Coordinates are narrowed to float, so very large or finely spaced values lose precision.
		RectF result = new RectF((float)position.x,
						(float)position.y,
						(float)(position.x + width),
						(float)(position.y + height));
		
		return result;
	}
	
	public Rect getRect()
	{
		// The int casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
		Rect result = new Rect((int)position.x,
				(int)position.y,
				(int)(position.x + width),
				(int)(position.y + height));
		
		return result;
	}
	
    /// <summary>
    /// Tests whether two rectangles
    /// intersect one another
    /// </summary>
    public boolean intersectsWith(ChartRectangle2D rect)
    {
		// The test goes through RectF, so it uses float precision and RectF rules for edges and
		// empty rectangles.
		RectF r1 = getRectF();
		RectF r2 = rect.getRectF();
		
		boolean result = RectF.intersects(r1, r2);
		
		return result;
    }

    /// <summary>
    /// Returns true if the point (x, y) is within
    /// the current rectangle
    /// </summary>
    public boolean contains(double x, double y)
    {
		RectF rect = getRectF();
		
		boolean result = rect.contains((float)x, (float)y);
		
		return result;
    }

    /// <summary>
    /// Returns true if the input rectangle rect intersects
    /// the current rectangle
    /// </summary>
    public boolean contains(ChartRectangle2D rect)
    {
		// This returns true when the rectangles only overlap; it does not require full
		// containment.
		return intersectsWith(rect);
    }

    /// <summary>
    /// Returns rectangle width
    /// </summary>
    public double getWidth()
    {
    	return width;
    }

    /// <summary>
    /// Returns rectangle height
    /// </summary>
    public double getHeight()
    {
		return height;
    }

    /// <summary>
    /// Sets rectangle width
    /// </summary>
    public void setWidth(double value)
    {
    	width = value;
    }

    /// <summary>
    /// Sets rectangle height
    /// </summary>
    public void setHeight(double value)
    {
		height = value;
    }

    /// <summary>
    /// Returns upper left corner X location
    /// </summary>
    public double getX1()
    {
		return position.x;
    }

    /// <summary>
    /// Returns upper left corner Y location
    /// </summary>
    public double getY1()
    {
		return position.y;
    }

    /// <summary>
    /// Returns upper left corner X location
    /// </summary>
    public double getX()
    {
		return position.x;
    }

    /// <summary>
    /// Returns upper left corner Y location
    /// </summary>
    public double getY()
    {
		return position.y;
    }

    /// <summary>
    /// Returns lower right corner X location
    /// </summary>
    public double getX2()
    {
        return position.x + width;
    }

    /// <summary>
    /// Returns lower right corner Y location
    /// </summary>
    public double getY2()
    {
        return position.y + height;
    }

    /// <summary>
    /// Sets upper left corner X location
    /// </summary>
    public void setX1(double value)
    {
		position.x = value;
    }

    /// <summary>
    /// Sets upper left corner Y location
    /// </summary>
    public void setY1(double value)
    {
		position.y = value;
    }

    /// <summary>
    /// Sets upper left corner X location
    /// </summary>
    public void setX(double value)
    {
		position.x = value;
    }

    /// <summary>
    /// Sets upper left corner Y location
    /// </summary>
    public void setY(double value)
    {
		position.y = value;
    }

    /// <summary>
    /// Sets lower right corner X location
    /// </summary>
    public void setX2(double value)
    {
		width = value - position.x;
    }

    /// <summary>
    /// Sets lower right corner Y location
    /// </summary>
    public void setY2(double value)
    {
		height = value - position.y;
    }

    /// <summary>
    /// Returns X location of center of rectangle
    /// </summary>
    public double getCenterX()
    {
		// With a negative width the result still lies between the two edges, for example x 10 and
		// width -4 give 8.
		return position.x + width / 2;
    }

    /// <summary>
    /// Returns union of two rectangles
    /// </summary>
    public static ChartRectangle2D union(ChartRectangle2D rect1, ChartRectangle2D rect2)
    {
		ChartRectangle2D result = new ChartRectangle2D();

		// A rectangle of zero width and zero height counts as empty, and the other rectangle is
		// returned as a copy; only when both sizes are zero does this apply.
		if (rect1.width == 0 && rect1.height == 0)
			result = (ChartRectangle2D)rect2.clone();
		else if (rect2.width == 0 && rect2.height == 0)
			result = (ChartRectangle2D)rect1.clone();
		else
		{
			RectF r1 = rect1.getRectF();
			RectF r2 = rect2.getRectF();
			
			r1.union(r2);
			
			// The RectF union comes back as a new ChartRectangle2D, so it is never the same object
			// as either input.
			result = new ChartRectangle2D(r1);
		}
		return result;
    }
    
    public static void intersect(ChartRectangle2D rect1, ChartRectangle2D rect2, ChartRectangle2D dest)
    {
    	ChartRectangle2D result = new ChartRectangle2D();

		if (rect1.width == 0 && rect1.height == 0)
			result = (ChartRectangle2D)rect2.clone();
		if (rect2.width == 0 && rect2.height == 0)
			result = (ChartRectangle2D)rect1.clone();

		RectF r1 = rect1.getRectF();
		RectF r2 = rect2.getRectF();
		
		if (!r1.intersect(r2))
			r1.setEmpty();
		
		// dest receives the intersection computed from the RectF copies; rect1 and rect2
		// themselves are not changed.
		dest.setFrame(r1);
    }

    /// <summary>
    /// Returns Y location of center of rectangle
    /// </summary>
    public double getCenterY()
    {
		return position.y + height / 2;
    }

    /// <summary>
    /// Makes the rectangle sides positive
    /// </summary>
    /* package */ static void FixRect(ChartRectangle2D rect)
    {
		if (rect.width < 0)
			rect.setFrame(rect.position.x + rect.width, rect.position.y, -rect.width, rect.height);
		if (rect.height < 0)
			rect.setFrame(rect.position.x, rect.position.y + rect.height, rect.width, -rect.height);
    }

    /// <summary>
    /// Sets the rectangle size
    /// </summary>
    public void setSize(double w, double h)
    {
		width = w;
		height = h;
    }

    /// <summary>
    /// Sets the rectangle size
    /// </summary>
    public void setSize(ChartDimension value)
    {
		width = value.getWidth();
		height = value.getHeight();
    }

    /// <summary>
    /// Returns rectangle size
    /// </summary>
    public ChartDimension getSize()
    {
        return new ChartDimension(width, height);
    }
	   
}
