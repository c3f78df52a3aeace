package com.altavia.chart2dandroid;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The ChartFont class encapsulates Android Typeface, font size, and supporting attributes.
 * 
 *
 */

public class ChartFont 
{

/**
 * Style codes match the Typeface style values, so BOLD plus ITALIC gives BOLD_ITALIC (1 + 2 = 3).
 * PLAIN and NORMAL are both 0.
 */
public static final int BOLD=1;
public static final int BOLD_ITALIC=3;
public static final int ITALIC=2;
public static final int NORMAL=0;
public static final int PLAIN=0;

String familyName="sans"; 
Typeface typeface=Typeface.DEFAULT;
double fontSize=10.0; 
int fontStyle=Typeface.NORMAL;
	
public ChartFont()
{
}

/**
 * Constructor that creates a ChartFont object from an Android Typeface object.
 * Uses the style from the input Typeface object.
 */	
public ChartFont(Typeface tf, double size)
{
typeface=tf;
fontSize=size; 
// The style is taken from the passed Typeface, so a null typeface throws here.
fontStyle=typeface.getStyle();
}

/**
 * Constructor that creates a ChartFont object that uses the base Android typeface family
 * and a style code to set the typeface.
 */	
public ChartFont(String family, int style, double size)
{
familyName=family; 	
// The Typeface is built from the family name and style, and the style code is also kept separately
// in fontStyle.
typeface=Typeface.create(familyName,style);
fontSize=size; 
fontStyle=style; 

}

public void copy(ChartFont source) 
{
if(source != null)
	{
	familyName=source.familyName; 
	typeface=source.typeface;
	fontSize=source.fontSize; 
	fontStyle=source.fontStyle; 
	}
}	

/**
 * The copy shares the same Typeface instance, because copy assigns the reference.
 */
public Object clone()
{
ChartFont result=new ChartFont(); 
result.copy(this);
return(result); 
}


/**
 * Returns the style of the underlying Android Typeface object.
 */	
public int getFontStyle()
{
// This reads the style of the Typeface itself, which can differ from the stored fontStyle.
return(typeface.getStyle());	
}

/**
 * Returns the font size.
 */	
public double getFontSize()
{	
return(fontSize);	
}

/**
 * Returns the font size.
 */	
public double getSize()
{	
return(fontSize);	
}

/**
 * Sets the font size.
 */		
public void setFontSize(double size)
{	
fontSize=size; 
}

/**
 * Creates a new ChartFont object from the current one, using the type
 * face specified in the current one, and at a given font size.
 */		
public ChartFont deriveFont(double size)
{
// The new font has only the typeface and size, so familyName falls back to the default.
ChartFont result=new ChartFont(typeface, size);
return(result); 
}

/**
 * Sets the type face, size and style of a drawing paint to the type face, size and style
 * specified in the current ChartFont.
 */	
public void setPaintFont(Paint p)
{
p.setTypeface(typeface);
p.setTextSize((float)fontSize);
// The style code is applied to the typeface, so the paint's existing flags are kept.
p.setTypeface(Typeface.create(typeface, fontStyle));

}

}
