/*
 * Builds elapsed-time axis scales on top of LinearScale. The default range is 0 to 60000 when
 * timeBase is 14, or 0 to 60 otherwise. Zero-width ranges are widened before the base error check
 * runs, and the class supplies the matching autoscale and axis types.
 */
package com.altavia.chart2dandroid;

/**
 * Class that builds elapsed time axis scales
 */

public class ElapsedTimeScale extends LinearScale {
	int timeBase = 14;

	public ElapsedTimeScale() {
		initDefaults();
	}

	public ElapsedTimeScale(double rstart, double rstop) {
		initDefaults();
		setScale(rstart, rstop);
	}

	private void initDefaults() {
        double maxvalue = (timeBase == 14) ? 60000 : 60;
		setScale(0.0, maxvalue);
		chartObjType = 1204;
	}

	/**
	 * A range of 0 to 0 becomes 0 to the default maximum. If start equals stop at 5000, the range
	 * becomes 0 to 5000. At -5 it becomes -5 to 0.
	 */
	private void adjustElapsedTimeScaleForCommonErrors() {
        double maxvalue = (timeBase == 14) ? 60000 : 60;
		if (scaleStart == scaleStop) {
			if (scaleStart == 0.0) {
				scaleStop = maxvalue;
			} else if (scaleStart < 0.0) {
				scaleStop = 0.0;
			} else if (scaleStart > 0.0) {
				scaleStart = 0.0;
			}
		}
	}

	public int errorCheck(int nerror) {
		adjustElapsedTimeScaleForCommonErrors();
		return super.errorCheck(nerror);
	}

	public void copy(ElapsedTimeScale source) {
		if (source != null) {
			super.copy(source);
			timeBase = source.timeBase;
		}
	}

	public Object clone() {
		ElapsedTimeScale result = new ElapsedTimeScale();
		result.copy(this);
		return result;
	}

    public AutoScale getCompatibleAutoScale()
    {
    	return (new ElapsedTimeAutoScale());
    }

    public Axis getCompatibleAxis()
    { 
    	return (new ElapsedTimeAxis());
    }

	public int getTimeBase() {
		return timeBase;
	}

	/**
	 * Only later defaults and repairs use the new base; the current start and stop are left as
	 * they are.
	 */
	public void setTimeBase(int value) {
		timeBase = value;
	}

}
