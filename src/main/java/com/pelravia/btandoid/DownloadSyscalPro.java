/*
 * Abstract background-task base for transfers over a PortCom link, keeping the port and context
 * for subclasses that implement doInBackground. doProgress lets helper code publish progress
 * through the task, and setMaxPointTx stores a point limit for subclasses.
 */
package com.pelravia.btandoid;

import android.content.Context;
import android.os.AsyncTask;

import com.pelravia.btandoid.portCom.PortCom;

public abstract class DownloadSyscalPro extends AsyncTask<Object, Object, Boolean>{
	
	PortCom portCom;
	int MaxPointTx;
	Context context;
	
	public DownloadSyscalPro(PortCom portCom, Context context) {
		this.portCom = portCom;	
		this.context = context;
	}
	
	@Override
	abstract protected Boolean doInBackground(Object... params);
	
	public void doProgress(Object... value){
		publishProgress(value);
	}
	
	public void setMaxPointTx(int MaxPointTx) {
		this.MaxPointTx = MaxPointTx;
	}
	
	public Context getContext() {
		return context;
	}
}
