/*
 * Marks one chart location with a filled symbol. Predefined outlines 0 to 11 are built in a unit
 * box from (0, 0) to (1, 1) and picked by calcSymbolShape; a caller-supplied Path is numbered 12.
 * At draw time the unit outline is scaled by the attribute symbol size, centred on the location
 * converted through chartObjScale, recorded in boundingBox and filled. setSymbolNumber and
 * initChartSymbol rebuild symbolShape from the number, and drawSymbol rebuilds it when it is null.
 * When hLineFlag is set, a cloned line symbol styled by hLineAttribute is drawn first, beneath the
 * main symbol.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The <code>ChartSymbol</code> class defines many symbol shapes which line chart objects can use to mark data points 
 * on chart.
 */

public class ChartSymbol extends GraphObj
{

	// Symbol type can be set at instance level
	protected int symbolNumber = 1; // Symbol number: 0=none, 1=square, 2=up triangle, ... 11=circle, 12=user shape
	/**
	 * Unit-box outline; a null value is rebuilt from symbolNumber the next time the symbol is
	 * drawn.
	 */
	protected Path symbolShape = null;
	/**
	 * Copied by copy, but calcSymbolShape maps any number outside 0 to 11 to the square on its
	 * own.
	 */
	protected int maxSymbolNum = 11; // Highest predefined symbol number

	protected double symbolRotation = 0.0; // Symbol rotation value
	
	protected boolean hLineFlag = false;
	/**
	 * copy shares this attribute object, so changing it on a copy also changes it on the source.
	 */
	protected ChartAttribute hLineAttribute = new ChartAttribute();

	public int errorCheck( int nerror)
	{
		return super.errorCheck(nerror);
	}
	
	// Constructor
	public ChartSymbol()
	{
		initDefaults();
	}

	// Constructor
	public ChartSymbol(PhysicalCoordinates transform)
	{
		// Skips initDefaults, so the object type, clipping and moveable type keep inherited values
		// and symbolShape stays null until drawSymbol builds it.
		setChartObjScale(transform);
	}

	// Constructor
	public ChartSymbol(PhysicalCoordinates transform, int nsymbol,
			ChartAttribute attrib)
	{
		setChartObjScale(transform);
		
		initChartSymbol(nsymbol, attrib);
	}

	/**
	 * Also skips initDefaults; symbolNumber stays 1 although the outline is the supplied path,
	 * unlike setSymbolShape, which switches the number to 12.
	 */
	public ChartSymbol(PhysicalCoordinates transform, Path symbolshape,
			ChartAttribute attrib)
	{
		setChartObjScale(transform);
		
		this.symbolShape = symbolshape;
		this.chartObjAttributes.copy(attrib);
	}

	
	private void initDefaults()
    {
        // Chart Object Variables
        chartObjType = 604;
        chartObjClipping = 3;
        moveableType = 0;

		this.symbolShape = calcSymbolShape(this.symbolNumber);
    }

	public void copy(ChartSymbol source)
	{
		if (source != null)
		{
			super.copy((GraphObj)source);
			
			this.symbolNumber = source.symbolNumber;
			this.maxSymbolNum = source.maxSymbolNum;
			
			// A null source outline is rebuilt from the symbol number copied just above.
			if( source.symbolShape == null)
				this.symbolShape = calcSymbolShape(this.symbolNumber);
			else
				this.symbolShape = source.symbolShape;
			
			this.hLineAttribute =  source.hLineAttribute;
			this.hLineFlag =  source.hLineFlag;
		}
	}
	
	public Object clone()
	{
		ChartSymbol result = new ChartSymbol();
		
		result.copy(this);
		
		return result;
	}
	
	public void initChartSymbol(int nsymbol, ChartAttribute attrib)
	{
		// initDefaults builds an outline for the old number first; the next two lines replace it
		// with the outline for nsymbol.
		initDefaults();
		this.symbolNumber = nsymbol;
		this.symbolShape = calcSymbolShape(this.symbolNumber);
		this.chartObjAttributes.copy(attrib);
	}

	// Draws the symbol, and the optional horizontal line, at the symbol location
	private void drawSymbol(Canvas g2)
	{
		ChartSymbol hline;
		
		// Get location of symbol in drawing windowManager
		ChartPoint2D p = chartObjScale.convertCoord(0, getLocation(), this.positionType);
		// Symbol center point

		double symbolsize = this.chartObjAttributes.getSymbolSize() * this.resizeMultiplier * 0.9;
		
		// The line is a clone switched to symbol 8 with hLineAttribute and twice the raw symbol
		// size, and its own draw applies the multiplier and 0.9 factor again. Clearing hLineFlag
		// on the clone stops it drawing another line, and drawing it first leaves the symbol on
		// top.
		if( this.hLineFlag)
		{
			hline = (ChartSymbol) this.clone();
			
			hline.setSymbolNumber(8);
			hline.chartObjAttributes.copy(this.hLineAttribute);
			
			hline.chartObjAttributes.setSymbolSize(this.chartObjAttributes.getSymbolSize() * 2.0);
			hline.hLineFlag = false;
			hline.draw(g2);
		}
		
		Matrix shapetransform = new Matrix();

		// Scaling comes before the move: with symbol size 10 and resizeMultiplier 1, symbolsize is
		// 9, and a location of (100, 50) places the unit box at 95.5 to 104.5 by 45.5 to 54.5,
		// centred on the point.
		shapetransform.setScale((float)symbolsize, (float)symbolsize);
		shapetransform.postTranslate((float)(p.getX() - 0.5 * symbolsize), (float)(p.getY() - 0.5 * symbolsize));
		Path genShape = new Path();
		if (this.symbolShape == null)
			this.symbolShape = calcSymbolShape(this.symbolNumber);
		// Transforming into genShape leaves the stored unit outline unchanged for the next draw.
		this.symbolShape.transform( shapetransform, genShape);

		chartObjScale.setCurrentAttributes(this.chartObjAttributes);
		
		// boundingBox is reset and refilled on each draw so it matches the last drawn outline.
		this.boundingBox.reset();
		this.boundingBox.addPath(genShape);
		
		this.chartObjScale.drawFillPath( g2, genShape);

	}

	// Get the current symbol shape
	public Path getSymbolShape()
	{
		return this.symbolShape;
	}

	/**
	 * A later setSymbolNumber(12) would rebuild a square, since calcSymbolShape has no case 12.
	 */
	public void setSymbolShape(Path shape)
	{
		this.symbolShape = shape;
		// Change to generic symbol number
		this.symbolNumber = 12;
	}

	/**
	 * Disabled symbols return before errorCheck and prePlot, so neither the symbol, its horizontal
	 * line nor boundingBox is updated.
	 */
	public void draw(Canvas g2)
	{
		// Exit if disabled
		if (getChartObjEnable() != 1)
			return;
		
		if (errorCheck(0) != 0)
			return;
		
		prePlot(g2);
	
		drawSymbol(g2);
	}

	// Symbol 0
	public Path getNoSymbolShape()
	{
		
		// A zero-length segment at the centre, so symbol 0 covers no area.
		Path result = new Path();
		result.moveTo((float) 0.5F,
				(float) 0.5F);
		result.lineTo((float) 0.5F,
				(float) 0.5F);

		return result;
	}

	// Symbol 1
	public Path getSquareShape()
	{
		RectF r = new RectF(0.0F, 0.0F, 1.0F, 1.0F);
		Path result = new Path();
		result.addRect( r, Path.Direction.CW);
		
		return result;
	}

	// Symbol 3
	public Path getDownTriangleShape()
	{
		Path result = new Path();
		result.moveTo(0.0F, 0.0F);
		result.lineTo(0.5F, 1.0F);
		result.lineTo(1.0F, 0.0F);
		result.close();

		return result;
	}

	// Symbol 2
	public Path getUpTriangleShape()
	{
		Path result = new Path();
		result.moveTo(0.0F, 1.0F);
		result.lineTo(0.5F, 0.0F);
		result.lineTo(1.0F, 1.0F);
		result.close();

		return result;
	}

	// Symbol 4
	public Path getDiamondShape()
	{
		Path result = new Path();
		result.moveTo(0.5F, 0.0F);
		result.lineTo(0.0F, 0.5F);
		result.lineTo(0.5F, 1.0F);
		result.lineTo(1.0F, 0.5F);
		result.close();

		return result;
	}

	// Symbol 5
	public Path getCrossShape()
	{
		Path result = new Path();
		result.moveTo(0.0F, 0.2F);
		result.lineTo(0.3F, 0.5F);
		result.lineTo(0.0F, 0.8F);
		result.lineTo(0.2F, 1.0F);
		result.lineTo(0.5F, 0.7F);
		result.lineTo(0.8F, 1.0F);
		result.lineTo(1.0F, 0.8F);
		result.lineTo(0.7F, 0.5F);
		result.lineTo(1.0F, 0.2F);
		result.lineTo(0.8F, 0.0F);
		result.lineTo(0.5F, 0.3F);
		result.lineTo(0.2F, 0.0F);
		result.close();

		return result;
	}

	// Symbol 6
	public Path getPlusShape()
	{
		Path result = new Path();
		result.moveTo(0.4F, 0.0F);
		result.lineTo(0.4F, 0.4F);
		result.lineTo(0.0F, 0.4F);
		result.lineTo(0.0F, 0.6F);
		result.lineTo(0.4F, 0.6F);
		result.lineTo(0.4F, 1.0F);
		result.lineTo(0.6F, 1.0F);
		result.lineTo(0.6F, 0.6F);
		result.lineTo(1.0F, 0.6F);
		result.lineTo(1.0F, 0.4F);
		result.lineTo(0.6F, 0.4F);
		result.lineTo(0.6F, 0.0F);
		result.close();

		return result;
	}

	// Symbol 7
	public Path getStarShape()
	{
		// The five points are joined in skipping order, drawing a five-pointed star whose edges
		// cross.
		Path result = new Path();
	    result.moveTo( 0.5F, 0.0F);
	    result.lineTo( 0.15F, 1.0F);
	    result.lineTo( 1.0F, 0.4F);
	    result.lineTo( 0.0F, 0.4F);
	    result.lineTo( 0.85F, 1.0F);
	    result.close();

		return result;
	}

	// Symbol 8
	public Path getLineShape()
	{	
		// A band 0.1 high across the full width, closed by returning to its start point rather
		// than by close().
		Path result = new Path();
		result.moveTo( 0.0F, 0.45F);
		result.lineTo( 1.0F, 0.45F);
		result.lineTo( 1.0F, 0.55F);
		result.lineTo( 0.0F, 0.55F);
		result.lineTo( 0.0F, 0.45F);
		
		return result;
	}

	
	// Symbol 9
	public Path getHBarShape()
	{
		// Horizontal bar covering the middle half of the box height; the vertical bar below does
		// the same across the width.
		RectF rect = new RectF( 0.0F, 0.25F, 1.0F, 0.75F);
		
		Path result = new Path();
		result.addRect(rect, Path.Direction.CW);
		
		return result;
	}


	// Symbol 10
	public Path getVBarShape()
	{
		RectF rect = new RectF( 0.25F, 0.0F, 0.75F, 1.0F);
		
		Path result = new Path();
		result.addRect(rect, Path.Direction.CW);
		
		return result;
	}

	// Symbol 11
	public Path getCircleShape()
	{
		RectF rect = new RectF( 0.0F, 0.0F, 1.0F, 1.0F);

		Path result = new Path();
		result.addOval(rect, Path.Direction.CW);
		
		return result;
	}

	
	/**
	 * Returns a new Path on every call, so the caller owns it; unlisted numbers, including 12 and
	 * negatives, fall to the square.
	 */
	public Path calcSymbolShape(int nsymbol)
	{
		Path result;
		
		switch (nsymbol)
		{	
		case 0:
			result = getNoSymbolShape();
			break;
		case 1:
			result = getSquareShape();
			break;
		case 2:
			result = getUpTriangleShape();
			break;
		case 3:
			result = getDownTriangleShape();
			break;
		case 4:
			result = getDiamondShape();
			break;
		case 5:
			result = getCrossShape();
			break;
		case 6:
			result = getPlusShape();
			break;
		case 7:
			result = getStarShape();
			break;
		case 8:
			result = getLineShape();
			break;
		case 9:
			result = getHBarShape();
			break;
		case 10:
			result = getVBarShape();
			break;
		case 11:
			result = getCircleShape();
			break;
		default:
			result = getSquareShape();
			break;
		}
		
		return result;
	}
	
	
	// Determine if mouse is "near" this symbol
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	{	
		return defaultcheckIntersection( testpoint, np);
	}

	public void setSymbolSize(double size)
	{
		// Stored in chartObjAttributes, so a later attribute copy such as the one in
		// initChartSymbol overwrites it.
		this.chartObjAttributes.setSymbolSize(size);
	}

	public double getSymbolSize()
	{
		return this.chartObjAttributes.getSymbolSize();
	}

	public int getSymbolNumber()
	{
		return this.symbolNumber;
	}

	public void setSymbolNumber(int symbol)
	{
		// Replaces any caller-supplied outline with the predefined one for the number.
		this.symbolNumber = symbol;
		this.symbolShape = calcSymbolShape(this.symbolNumber);
	}

	public void setSymbolRotation(double value)
	{
		this.symbolRotation = value;
	}

	public double getSymbolRotation()
	{
		return this.symbolRotation;
	}


	public void setHLineFlag(boolean value)
	{
		this.hLineFlag = value;
	}

	public boolean getHLineFlag()
	{
		return this.hLineFlag;
	}

	public ChartAttribute getHLineAttribute()
	{
		return this.hLineAttribute;
	}

	public void setHLineAttribute(ChartAttribute value)
	{
		this.hLineAttribute = value;
	}

}
