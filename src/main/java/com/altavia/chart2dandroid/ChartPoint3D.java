/*
 * A 3D point with public double x, y and z coordinates, built on ChartObj. It has static and
 * instance helpers for squared and plain Euclidean distance, and a clone that copies only the
 * coordinates.
 */
package com.altavia.chart2dandroid;

public class ChartPoint3D extends ChartObj
{
	public ChartPoint3D()
	{
    }

	public ChartPoint3D( double px, double py, double pz)
	{
    	x = px;
    	y = py;
    	z = pz;
    }

	public ChartPoint3D( ChartPoint3D p)
	{
    	x = p.x;
    	y = p.y;
    	z = p.z;
    }

	public double getX() {
	  return(x);
	}

	public double getY() {
	  return(y);
	}

	public double getZ() {
     return(z);
	}

	public void setLocation(double px, double py, double pz) {
	  x = px;
	  y = py;
	  z = pz;
	}
	
	public void setLocation(ChartPoint3D p) {
		setLocation(p.getX(),p.getY(),p.getZ());
	}
	
	/**
	 * From (1,2,3) to (4,6,3): the differences are 3, 4 and 0, so this returns 25, and distance
	 * returns 5.
	 */
	public static double distanceSq(double X1, double Y1, double Z1, double X2, double Y2, double Z2)
	{
		double PX = X1-X2;
		double PY = Y1-Y2;
		double PZ = Z1-Z2;
	
		return (PX*PX)+ (PY*PY) + (PZ*PZ);
    }

	public static double distance(double X1, double Y1, double Z1, double X2, double Y2, double Z2)
	{
		double PX = X1-X2;
		double PY = Y1-Y2;
		double PZ = Z1-Z2;
		return (double)Math.sqrt((PX*PX) + (PY*PY) + (PZ*PZ));
    }
	
	
	public double distanceSq(double PX, double PY, double PZ) {
		return ChartPoint3D.distanceSq(getX(),getY(),getZ(),PX,PY,PZ);
	}
	
	/**
	 * Subtracting in the other order gives the same result, because each difference is squared.
	 */
	public double distanceSq(ChartPoint3D pt) {
		double PX = pt.getX() - getX();
		double PY = pt.getY() - getY();
		double PZ = pt.getZ() - getZ();
		return ((PX*PX) + (PY*PY) + (PZ*PZ));
	}

	public double distance(double PX, double PY, double PZ) {
		return ChartPoint3D.distance(getX(),getY(),getZ(),PX,PY,PZ);
	}
	
	public double distance(ChartPoint3D pt) {
		double PX = pt.getX() - getX();
		double PY = pt.getY() - getY();
		double PZ = pt.getZ() - getZ();
		return (double)Math.sqrt((PX*PX)+(PY*PY)+(PZ*PZ));
	}


	@Override
	public Object clone(){
     // The clone is built from x, y and z alone. Any state inherited from ChartObj starts at the
     // new object's defaults.
     ChartPoint3D result = new ChartPoint3D(x,y,z);
     return result;
   }

	public double x = 0.0;
	public double y = 0.0;
    public double z = 0.0;
}
