package com.altavia.chart2dandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The ChartImage class derived from the generalized two dimensional graph object class that implements
 * support for a placed Android image.

 * @see GraphObj
 * 
 *
 */

public class ChartImage extends GraphObj
{
protected Bitmap imageObject=null; 
/**
 * The size is in the units given by positionType and is converted when the image is drawn.
 */
protected ChartDimension imageSize=new ChartDimension(50., 50.); // size of image in world coordinate units
protected ChartDimension imageScaleFactor=new ChartDimension(1., 1.); // scaling of image in world coordinate units

/**
 * Size modes are 0 for actual size, 2 to fit the image to imageSize, and any other value to apply
 * imageScaleFactor.
 */
protected int sizeMode=0; // actual size
protected double imagerotation=0.; 


public ChartImage()
{
	super();
    initDefaults(); 
}

public ChartImage(PhysicalCoordinates transform)
{
	super(); 
	initDefaults(); 
	initChartImage(transform, null, 0.,0., 1, 0.);
}

public ChartImage(PhysicalCoordinates transform, Bitmap aimage, double x, double y, int npostype, int rotation)
{ 
	super(); 
    initDefaults(); 
	initChartImage(transform, aimage, x,  y, npostype, rotation);

}

public int errorCheck(int nerror)
{
int error=nerror;
// Error code 300 reports a missing bitmap, and the base class checks are still applied after it.
if(imageObject == null) error = 300;
return(super.errorCheck(error)) ; 
}


private void initDefaults()
{
chartObjType=501;
chartObjClipping=1;
moveableType=1;
// chartObjScale may still be null here. initChartImage stores whatever scale it is given.
initChartImage(chartObjScale, null, 0.,0., 1 ,0.);   
}

public void copy(ChartImage source) 
{
if(source != null)
	{
	super.copy(source); 	
	imageObject=source.imageObject;	
	if(source.imageSize != null)
		imageSize=(ChartDimension)source.imageSize.clone();  
	if(source.imageScaleFactor != null)
		imageScaleFactor=(ChartDimension)source.imageScaleFactor.clone();  
	sizeMode=source.sizeMode; 
	imagerotation=source.imagerotation; 
	}	
}

public Object clone()
{
ChartImage result=new ChartImage(); 
result.copy(this);
return(result); 
}	

public void initChartImage(PhysicalCoordinates transform, Bitmap aimage, double x, double y, int npostype, double rotation)
{
setChartObjScale(transform); 
setLocation(x,y);
imageObject=aimage; 
imagerotation=rotation; 
positionType=npostype; 
}

void drawImage(Canvas g2)
{
double scalex, scaley;	
ChartDimension iscale=new ChartDimension(1.,1.);
Matrix vAT=new Matrix(); 
ChartPoint2D p=getLocation(0); 
ChartDimension pSize;
pSize=chartObjScale.convertDimension(0, imageSize, positionType);
	
if(sizeMode==2) // fit image to size
    {
	// For example, a width of 200 for a 100-pixel bitmap gives scalex equal to 2.
	scalex=(pSize.getWidth()/imageObject.getWidth());	
    scaley=(pSize.getHeight()/imageObject.getHeight());
	
	// scale actual pixels with a different sign than world coordinates
	if(positionType == 1)
		{
		// When positionType is 1, the Y axis is flipped and the anchor is moved down by the
		// height, so the image is not drawn upside down.
		scaley=-scaley;
	    p.y+=pSize.getHeight();
		}
        		
	} 
else
	if(sizeMode==0) // actual size
		{
		scalex=1.; 
		scaley=1.; 
		}
	else // use scale factor
	    {
		scalex=imageScaleFactor.getWidth(); 
		scaley=imageScaleFactor.getHeight(); 
		}          

    iscale.setSize(scalex, scaley); 



// position, scale and rotate the image for display
vAT.setTranslate((float)p.getX(), (float)p.getY());
vAT.preScale((float)iscale.getWidth(), (float)iscale.getHeight());
vAT.preRotate((float)imagerotation);

ChartRectangle2D imagebox=new ChartRectangle2D(0., 0., (double)imageObject.getWidth(),(double)imageObject.getHeight());
Path transformedbox=new Path(); 
transformedbox.addRect(imagebox.getRectF(), Path.Direction.CW);
// The bitmap outline is passed through the same matrix and stored in boundingBox, which is then
// used for hit testing.
transformedbox.transform( vAT, boundingBox);
g2.drawBitmap(imageObject, vAT, new Paint());
}

public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
{
return(defaultcheckIntersection(testpoint, np)); 	
}

public void draw(Canvas g2)
{
  if(errorCheck(0) == 0)
	{
	prePlot(g2); 	
	// drawImage is only reached when errorCheck passed, so imageObject is non-null here.
	drawImage(g2);
	if(imageObject == null)
	{}
	}
}

///////////////////////////////
//
// image accessors
//
//////////////////////////////


public void setImageSize(ChartDimension wh)
{
// The size is copied into the existing object, so a caller's ChartDimension is not retained.
imageSize.setSize(wh);	
}

/**
 * Returns the height and width of the image specified in the current PhysicalCoordinates.
 */

public ChartDimension getImageSize()
{
return(imageSize); 	
}

public void setImageRectangle(ChartRectangle2D imagerect, int postype)
{
imageSize.setSize(imagerect.getWidth(),imagerect.getHeight());
// positionType is set after setLocation, so later conversions use the new type.
setLocation(imagerect.getX(), imagerect.getY(), postype);
positionType=postype; 
}

/**
 * Returns the position and size of the image specified in the current PhysicalCoordinates.
 */

public ChartRectangle2D getImageRectangle()
{
ChartRectangle2D result=new ChartRectangle2D(getLocation().getX(), getLocation().getY(), imageSize.getWidth(), imageSize.getHeight());
return(result); 	
}

public void setSizeMode(int nsizemode)
{
sizeMode=nsizemode; 	
}

public int getSizeMode()
{
return(sizeMode); 	
}

public void setImageScaleFactor(ChartDimension psize)
{
imageScaleFactor.setSize(psize);
}

/**
 * Returns the scaling factor for the image.
 */

public ChartDimension getImageScaleFactor()
{
return(imageScaleFactor); 	
}

public void setRotation(double rotation)
{
imagerotation=rotation; 	
}

public double getRotation()
{
return(imagerotation); 	
}

public void setImageObject(Bitmap image)
{
imageObject=image;
}

/**
 * Returns the underlying image.
 */

public Bitmap getImageObject()
{
return(imageObject); 
}

}
