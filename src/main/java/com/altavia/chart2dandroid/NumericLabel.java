package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.AttributedCharacterIterator;

/**
	 NumericLabel : Label - defines methods and properties of a class for labeling points on a 2D x-y plot. The chart text is a numerical
	 string based on a double numerical value, including engineering notation.
	*/
public class NumericLabel extends ChartLabel
{
    protected double numericValue = 0; // current value of numeric string, held in double
    protected int numericFormat = 1; // used to determine format of converted number in ChartSupport.numToString
    protected int decimalPos = 0; // The number of decimal positions used in converting the numeric value to a string.

    // if decimalPos = -99 or -98 then the resolution is chosen automatically.
    static protected String numStrFormatPostfix = "KMBT"; // string used to ID engineering notation modifiers.
    private String postfixString = ""; // string used to retain engineering notation modifiers.
    private String prefixString = ""; // string used to retain engineering notation modifiers.
    private String mantissaStr = "";
    private String expStr = "";

    private void initDefaults()
    {
        chartObjType = 606;
        chartObjClipping = 1;
        moveableType = 1;
        positionType = 1;
    }

    public NumericLabel()
    {
        initDefaults();
    }

    public NumericLabel(int nnumformat, int ndecimal)
    {
        initDefaults();
        initChartText(null, null, "", 0.0, 0.0, 1, 0, 0, 0.0);

        numericFormat = nnumformat;
        decimalPos = ndecimal;
    }

    public NumericLabel(ChartFont tfont, int nnumformat, int ndecimal)
    {
        initDefaults();
        initChartText(null, tfont, "", 0.0, 0.0, 1, 0, 0, 0.0);

        numericFormat = nnumformat;
        decimalPos = ndecimal;
    }

    public NumericLabel(PhysicalCoordinates transform)
    {
        setChartObjScale(transform);
        initDefaults();
    }

    public NumericLabel(PhysicalCoordinates transform, ChartFont tfont, double initialvalue1, double x, double y,
            int npostype, int nnumformat, int ndecimal)
    {
        initDefaults();

        initChartText(transform, tfont, "", x, y, npostype, 0, 0, 0.0);

        numericValue = initialvalue1;
        numericFormat = nnumformat;
        decimalPos = ndecimal;
    }

    public NumericLabel(PhysicalCoordinates transform, ChartFont tfont, double initialvalue1, double x, double y,
            int npostype, int nnumformat, int ndecimal, int xjust, int yjust, double rotation)
    {
        initDefaults();
        initChartText(transform, tfont, "", x, y, npostype, xjust, yjust, rotation);

        numericValue = initialvalue1;
        numericFormat = nnumformat;
        decimalPos = ndecimal;
    }

    @Override
    public int errorCheck(int nerror)
    {
        return super.errorCheck(nerror);
    }

    public void copy(NumericLabel source)
    {
        if (source == null)
            return;

        super.copy(source);
        numericValue = source.numericValue; // current value of numeric string, held in double
        numericFormat = source.numericFormat; // used to determine format of converted number in ChartSupport.numToString
        decimalPos = source.decimalPos; // The number of decimal positions used in converting the numeric value to a string.
        numStrFormatPostfix = NumericLabel.numStrFormatPostfix; // string used to ID engineering notation modifiers.
        postfixString = source.postfixString; // string used to retain engineering notation modifiers.
        prefixString = source.prefixString; // string used to retain engineering notation modifiers.
    }

    @Override
    public Object clone()
    {
        NumericLabel result;

        result = new NumericLabel();
        result.copy(this);
        return ((Object) result);
    }

    @Override
    public void makeLabel()
    {
        MakeNumericLabel();
    }

    void MakeNumericLabel()
    {
        int decs = decimalPos;

        // Only formats 1 through 12 are converted; any other value leaves the previous text string
        // in place unchanged.
        if ((numericFormat < 1) || (numericFormat > 12))
            return;

        // Create string for exponential notation mode
	      if(numericFormat == 6)
	      {
	          // The converted string is split at the first 'E' into mantissa and exponent, so the
	          // exponent text excludes the 'E' itself and the mantissa is everything before it.
	          String ts = ChartSupport.numToString(numericValue, numericFormat, decs, numStrFormatPostfix);
		        // If the converted string holds no 'E', indexOf returns -1, so the exponent
		        // becomes the whole string and the mantissa is empty.
		        int eplace = ts.indexOf('E');
            expStr = ts.substring(eplace+1, ts.length());
            mantissaStr = ts.substring(0, eplace);
		        // The combined text is kept so getTextString and the label's size reflect the full
		        // value, while drawWithExponent draws the mantissa and exponent separately.
		        super.setTextString(mantissaStr + "x10" + expStr);
	      }
	      else
	      {
                  // Create string for all other notations
	          if(decs == -99)
	          {
		           // automatic resolution from the magnitude of the value
		           if((numericValue == 0.0) || (Math.abs(numericValue) >= 1.0))
		             decs = 0;
		           else
			           decs = - (int) Math.floor(ChartSupport.log10Ex(Math.abs(numericValue)));
	          }
	          else
	              if(decs == -98)
	              {
		            // Only values outside the range 0.0999 to 0.9901 get one decimal place; values
		            // inside it, such as 0.5, get none.
		            decs = 0;

		           if(numericValue < .0999)
			            decs = 1;
		           else
		               if(numericValue > .9901)
			                decs = 1;
                }

                // For -99 the places follow the magnitude: a value of 0.004 gives floor(log10
                // 0.004) = -3, so 3 decimals; any value of 1.0 or more gives 0.
                mantissaStr = ChartSupport.numToString(numericValue, numericFormat, decs, numStrFormatPostfix);
	            super.setTextString(mantissaStr);
	      }
    }

    @Override
    public String getTextString()
    {
        // The string is rebuilt on every read, so changes to the value, format or decimal setting
        // show without an explicit makeLabel call.
        MakeNumericLabel();
        return super.getTextString();
    }

    void drawText(Canvas g2, AttributedCharacterIterator iter)
    {
        String tempString = new String(textString);

        Paint boxp;

        Math.toRadians(-textRotation);
        
        tempString.trim();
        
        // Save the current text transformation if there is one
    	Matrix oldTransform = g2.getMatrix();

        ChartPoint2D p = getLocation(0);

        chartObjAttributes.setFont(getResizedTextFont());
        
        // Justification is computed before the rotation matrix is installed, so the justified
        // point is in unrotated coordinates.
        ChartPoint2D justifiedP = calcTextJust(g2, p, tempString);

        // Set up a transform to handle text rotation around the text location.
        Matrix texttransform = new Matrix();
        texttransform.reset();
        texttransform.postRotate((float)-textRotation,(float)p.x,(float)p.y);
        
        // Concatenate the rotation transform -> combined scaling and rotation.
        Matrix temptransform = g2.getMatrix();
        temptransform.postConcat(texttransform);
        
        // Change the current graphics object transform to reflect the new transform.
        g2.setMatrix(temptransform);
     
        // The text box is computed after the rotation is installed; genShape then receives the
        // rotation so the bounding box used for hit testing follows the rotated text.
        textBox = calcTextBox(g2, justifiedP, tempString);

        Path genShape = new Path();
        genShape.addRect(textBox.getRectF(), Path.Direction.CW);
        genShape.transform(texttransform);

        // turn on fill if needed
        if (chartObjAttributes.getFillFlag())
        {
        	g2.drawRect(textBox.getRectF(), chartObjAttributes.fillPaint);
        }
        // apply the current attributes
        chartObjScale.setCurrentAttributes(chartObjAttributes);

        if (textBoxMode)
        {
        	// Draw the text bounding box, used for debug.
            boxp = new Paint(textBoxColor.getColor());
            boxp.setStyle(Paint.Style.STROKE);
            g2.drawRect(textBox.getRectF(), boxp);
        }
        
        // Keep the bounding box valid for the rotated text.
        boundingBox.reset();
        boundingBox.addPath(genShape);
        
        chartObjScale.setCurrentAttributes(chartObjAttributes);

        if (getChartObjEnable() == 1)
        { // Actually write the text...
        	int n = getNumLines(tempString);
        	int x = (int) justifiedP.getX();
        	int y = (int) justifiedP.getY();
        	int deltay = (int) getTextMaxSizeY(g2, 0) + (int) lineLeading;

	        // The nudge is shifted left by three quarters of the exponent width, which matches the
	        // exponent font scale, so right-justified labels leave room for the raised exponent.
	        // The nudge is changed in place and is not restored here.
	        double expadj = 3 * chartObjScale.getStringX(g2, expStr, 0)/4;

	        if (xJust == 2)
	        	textNudge.setX(textNudge.getX() - expadj);

            if(n <= 1)
            {
            	g2.drawText(tempString, x, y, chartObjAttributes.textPaint);
            }
            else
            {
                for(int i = 0; i < n; i++)
                {
                    String substring = getMultilineSubstring(tempString, i);
                    g2.drawText(substring, x, y, chartObjAttributes.textPaint);
                    y += deltay;
                }
            }
        }
        
        // Restore the graphics original transform.
        g2.setMatrix(oldTransform);
    }

    void drawWithExponent(Canvas g2)
    {
        if (errorCheck(0) != 0)
            return;

        // preserve symbolic variables for drawing routines.
        ChartFont localfont = (ChartFont) getTextFont().clone();
        ChartFont savefont = getTextFont();
        ChartPoint2D savenudge = getTextNudge();
        // The saved string is read through getTextString, which rebuilds the combined mantissa and
        // exponent text, so the restore puts back the full label.
        String savestring = getTextString();
        int savexjust = getXJust();
        int saveyjust = getYJust();
        ChartPoint2D saveloc = getLocation(0);
        double savelocx = saveloc.getX();
        double savelocy = saveloc.getY();

        Matrix superscriptTransform = new Matrix();
        
        double rmantissafontsize = localfont.getFontSize();
        new Float(rmantissafontsize);
        double expfontsize = savefont.getFontSize();
        // the exponent is drawn at three quarters of the mantissa font size
        expfontsize = expfontsize * 0.75;
        
		    superscriptTransform.postScale(0.75F, 0.75F);
		    superscriptTransform.postTranslate(0, (float)(-rmantissafontsize+expfontsize));

        String s = mantissaStr + "x10";

        super.setTextString(s);
        super.drawText(g2);
        
        // The mantissa's text box, measured by the preceding draw, anchors the exponent. For this
        // reason the mantissa must be drawn first.
        ChartRectangle2D textrect = getTextBox();
        localfont.setFontSize(expfontsize);
        super.setTextFont(localfont);
        super.setTextString(expStr);
        super.setXJust(0);
        super.setYJust(0);
        
        // place the exponent to the right of the mantissa, raised by half its height
        super.setLocation(textrect.getX2(), textrect.getY2()-textrect.getHeight()/2, 0);
		    super.drawText(g2);

        // Restore original ChartLabel text settings
        super.setTextFont(savefont);
        super.setTextNudge(savenudge);
        super.setTextString(savestring);
        super.setXJust(savexjust);
        super.setYJust(saveyjust);
        super.setLocation(savelocx, savelocy, 0);

        // The bounding box is recomputed from the restored full text, because the second draw left
        // it covering only the exponent.
        preCalcTextBoundingBox(g2);
    }

    @Override
    public void draw(Canvas g2)
    {
        if (errorCheck(0) != 0)
            return;

        // The text is rebuilt before the format check, so drawWithExponent sees the current
        // mantissa and exponent.
        MakeNumericLabel();

        if (numericFormat == 6)
            drawWithExponent(g2);
        else
            super.draw(g2);
    }

    public double parse()
    {
        // On an empty or unparsable string the stored value is kept and returned unchanged.
        double numericValue = this.numericValue;

        String s = textString;

        if ((s != null) && (s.length() > 0))
        {
            try
            {
                numericValue = Double.valueOf(s).doubleValue();
            }
            catch (NumberFormatException e)
            {
                numericValue = this.numericValue;
            }
            this.numericValue = numericValue;
        }

        return (this.numericValue);
    }

    public int getNumericFormat()
    {
        return (numericFormat);
    }

    public void setNumericFormat(int nformat)
    {
        numericFormat = nformat;
    }

    @Override
    public double getNumericValue()
    {
        return (numericValue);
    }

    @Override
    public void setNumericValue(double rvalue)
    {
        numericValue = rvalue;
    }

    @Override
    public int getDecimalPos()
    {
        return (decimalPos);
    }

    @Override
    public void setDecimalPos(int ndecplace)
    {
        decimalPos = ndecplace;
    }

    public static String getNumStrFormatPostfix()
    {
        return (numStrFormatPostfix);
    }

    public static void setNumStrFormatPostfix(String bformat)
    {
        numStrFormatPostfix = bformat;
    }

    public String getPostfixString()
    {
        return (postfixString);
    }

    public void setPostfixString(String value)
    {
        postfixString = value;
    }

    @Override
    public int getLabelFormat()
    {
        return (numericFormat);
    }

    @Override
    public void setLabelFormat(int nformat)
    {
        numericFormat = nformat;
    }

}
