/*
 * Holds one shared result set, a Line list and six arrays, in a lazily created singleton.
 * setLargeData stores the references and increments a counter that it returns. Each getter returns
 * its value only when passed the current counter, else null, so a caller whose data was replaced
 * since gets nothing.
 */
package com.pelravia.btandoid.utils;

import com.pelravia.btandoid.Line;

import java.util.List;

public class ResultIPC {
	private int sync = 0;
	private List<Line> largeData;
	private float[] fMpp;
	private float[] fRho;

	private double[] NMidPoint;
	private double[] NReportPoint;
	private double[] NRho;
	private double[] NMpp;

	private static ResultIPC instance;
	
	/**
	 * Synchronized so two first callers cannot each create their own instance.
	 */
	public synchronized static ResultIPC get()
	{
		if(instance==null)
			instance = new ResultIPC();
 
		return (instance);
	}

	public int setLargeData (List<Line> ld, float[] Mpp, float[] rho, double[] nmp, double[] nrp, double[] nr, double[] nmpp){
		largeData = ld;
		fMpp = Mpp;
		fRho = rho;
		NMidPoint = nmp;
		NReportPoint = nrp;
		NRho = nr;
		NMpp = nmpp;
		sync++;
		return sync;}
	public List<Line> getLargeData (int request) {return request==sync?largeData:null;}
	public float[] getfMpp(int request){return request==sync?fMpp:null;}
	public float[] getfRho(int request){return request==sync?fRho:null;}

	public double[] getNMidPoint(int request) {return request==sync?NMidPoint:null;}
	public double[] getNRepoprtPoint(int request) {return request==sync?NReportPoint:null;}
	public double[] getNRho(int request) {return request==sync?NRho:null;}
	public double[] getNMpp(int request) {return request==sync?NMpp:null;}

}
