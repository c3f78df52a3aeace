/*
 * Renders a ChartView into an off-screen Android Bitmap and can write that bitmap to a file or
 * stream as JPEG. render() makes a bitmap one pixel smaller than the view in each direction, wraps
 * it in a Canvas and has the view draw the chart into it. getBufferedImage() renders only when no
 * bitmap exists yet, while saveImageAsJPEG always renders again first. A view must be attached
 * before rendering, since render reads its size directly.
 */
package com.altavia.chart2dandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ChartBufferedImage extends ChartObj {
	protected ChartView chartViewComponent=null; // view the image is rendered from
    protected Bitmap bufferedImage=null; // default buffered image
    protected Bitmap.Config imageType= Bitmap.Config.ARGB_8888; // buffered image format constant
 
    protected double JPEGQuality = 1.0;         // value 0 to 1.0, value > 1.0 = JPEGQuality scaled by 100

    protected boolean imageBackgroundEnable = true; // if true, plot the chart container background
    protected boolean imageComponentsEnable = true; // if true, plot the contained components
    protected boolean imageBorderEnable = true; // if true draw the border around plot
    
    //Constructors
    public ChartBufferedImage() {       
        super();
        chartViewComponent = null;
    }

    public ChartBufferedImage(ChartView component) {
        super();
        chartViewComponent = component;
    }

    public ChartBufferedImage(ChartView component, Bitmap.Config imagetype) {
        super();
        chartViewComponent = component;
        imageType = imagetype;
    }

    public int errorCheck(int nerror) {
        // Error code 50 marks a missing view and is handed to the base check along with any other
        // code.
        if (chartViewComponent ==null)
            nerror=50;
        return super.errorCheck(nerror);
    }

	public void copy(ChartBufferedImage source)
	{
    	if(source != null)
    	{
        	super.copy(source);
        	chartViewComponent = source.chartViewComponent;
        	// The bitmap reference is shared, so source and copy point at the same pixels; the
        	// three enable flags are not copied and keep their defaults.
        	bufferedImage = source.bufferedImage;
        	imageType= source.imageType;
        	JPEGQuality= source.JPEGQuality;
    }
	}
    
    // Clone
    public Object clone() 
    {
	  ChartBufferedImage result;	
  	  result = new ChartBufferedImage();
  	  result.copy(this);
        return result;
    }    
    
    public Bitmap getBufferedImage() { 
        // If the first render finds the view too small, this still returns null.
        if (bufferedImage == null) {
            render();
        }
        return bufferedImage;
    }
    
    public void render() {
    	int imagewidth, imageheight;
    	// The one-pixel trim means a 300 by 200 view yields a 299 by 199 bitmap.
    	imagewidth = chartViewComponent.getWidth()-1;
    	imageheight=chartViewComponent.getHeight()-1;
 
    	// A view narrower or shorter than 6 pixels gives a size under 5 here.
    	if ( ( imagewidth < 5) || (imageheight<5) )
            // too small to render; the image is left as it was
            return;

    // Create a bitmap the size of the view and draw the chart into it
    	bufferedImage = Bitmap.createBitmap(imagewidth, imageheight, imageType);
    	Canvas g2 = new Canvas(bufferedImage);

 
        // plot the chart
        chartViewComponent.chartDraw(g2);
      }
   
   
    public boolean saveImageAsJPEG(String filename) {
        boolean result=false;
        FileOutputStream fos = null;
        
		try {
			fos = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

        // A file that cannot be opened prints its stack trace and leaves the result false.
        if (fos != null) {
            result=saveImageAsJPEG(fos);
        }
        return result;
    }
    
    public boolean saveImageAsJPEG(OutputStream outfile) {
    	boolean result=true;
        int jpeg;

        // Rendering on every save makes the file match the chart as it is now, not an older cached
        // bitmap.
        render(); // re-plot the image to a buffer

        // Fractions become percentages, so 0.85 gives 85; values above 1.001 are taken as already
        // on the 0 to 100 scale, so 90 stays 90.
        if (JPEGQuality <= 1.001) {            
            jpeg=(int)(JPEGQuality*100); // fractional quality scaled to the 0 to 100 range
        } 
        else {        	        	
            jpeg=(int)JPEGQuality;        
        }

 
      try {
			if (bufferedImage != null)
				result=bufferedImage.compress(Bitmap.CompressFormat.JPEG, jpeg, outfile);
			else
				result=false;
			// The stream is closed here, even when there is no bitmap, so callers cannot write to
			// it afterwards.
			outfile.flush();			
			outfile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        	
        return result;
    }       
    
    public void setChartViewComponent(ChartView component) { chartViewComponent=component; }
    public ChartView setChartViewComponent() {
        return chartViewComponent; }
     
     public void setImageType(Bitmap.Config imagetype) {
    	 imageType = imagetype; 
     }
     
     public Bitmap.Config setImageType() {
         return imageType; }
 
    
    public void setJPEGQuality(double jpegquality) {
        // Clamping keeps stored quality between 0 and 1, so 1.0 compresses at 100.
        JPEGQuality= ChartSupport.clampReal(jpegquality, 0.0, 1.0);
    }

    public double getJPEGQuality() {
        return JPEGQuality; }    
   
 
    public void setImageBackgroundEnable(boolean imagebackground) {
        imageBackgroundEnable=imagebackground; }
    public boolean getImageBackgroundEnable() {
        return imageBackgroundEnable; }

    public void setImageComponentsEnable(boolean imagecomponents) {
        imageComponentsEnable=imagecomponents; }
    public boolean getImageComponentsEnable() {
        return imageComponentsEnable; }

    public void setImageBorderEnable(boolean imageborder) {
        imageBorderEnable=imageborder; }
    public boolean getImageBorderEnable() {
        return imageBorderEnable; }
}
