/*
 * Wi-Fi client that implements PortCom over a TCP socket to the static ipAddress and portNumber.
 * connect() starts a ConnectThread to open the socket, then connected() passes it to a
 * ConnectedThread, which all later reads and writes go through. Every state change is posted to
 * the UI Handler with what 1, the device name with what 4 and toast text with what 5.
 * autoBaudConnect, GetString and downloadData build the device protocol from
 * PutCom/GetCom/GetSCom, which do nothing until the state is STATE_CONNECTED. Most methods
 * synchronize on the client instance, so a long timed read holds the lock until it returns.
 */
package com.pelravia.btandoid.portCom;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelravia.btandoid.DownloadSyscalPro;
import com.pelravia.btandoid.DownloadWifiActivity;
import com.pelravia.btandoid.MainActivity;
import com.pelravia.btandoid.utils.MyInt;
import com.pelravia.btandoid.utils.Transcrypt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class WifiRfcommClient implements PortCom{

    // Member fields
    public static String ipAddress = "192.168.100.76";
    /**
     * Both endpoint values are static, so every instance shares them; ConnectThread.run reads them
     * when it connects.
     */
    public static int portNumber = 29461;
    /**
     * Receives the state (what 1), device name (what 4) and toast (what 5) messages.
     */
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * PutCom, PutSCom, GetCom, GetSCom and GetString check this before touching mConnectedThread.
     */
    private State mState;
    /**
     * Holds the last value ClearRxBuffer read.
     */
    private int x = -1;
    
    /**
     * Only used by connect(), to decide whether a pending ConnectThread is cancelled first.
     */
    private WifiManager wifiMgr ;

    // Constructor. Prepares a new Wi-Fi session.
    // context  The UI Activity Context
    // handler  A Handler to send messages back to the UI Activity
    public WifiRfcommClient(Context context, Handler handler) {
        mState = State.STATE_NONE;
        mHandler = handler;
        wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }


	@Override
	public boolean autoBaudConnect(String SpeedSysNameTxt[]) {
		// Handshake: each attempt sends '@' (0x40) and waits up to 200 ms for a reply; after an
		// '@' echo the device sends two text lines, stored in SpeedSysNameTxt[0] and [1].
		final MyInt Rec =new MyInt(-1); 
		 
		 PutCom(0x40); // send an autobaud character 0x40 = @
		 // the attempt counter is shared by both passes
		 int loop = 0;
		 for (int Loop2 =0; Loop2<2; Loop2++){   
		   
		   // At most 10 attempts are made in total, because loop is not reset when the outer loop
		   // repeats.
		   for (; loop<10 ; loop++){
			   Rec.x =0;
			   // The timed GetCom stores the byte sign-extended, so replies above 0x7F arrive
			   // negative; '@' is unaffected.
			   if (GetCom(Rec, 200) == false){
			   	PutCom(0x40);
				   continue;
			   }
		  	


			  // Drains bytes, each waiting up to 500 ms, until an '@' arrives or nothing comes in
			  // time.
			  if(Rec.x != 0x40){
				  while(GetCom(Rec, 500) && Rec.x != 0x40);
			  }
			  
		   	 if(Rec.x != 0x40) {
		   		PutCom(0x40);
		   		continue;
		   	 }
		   
		   // An empty string means a 5 s timeout on some byte or a lost connection.
		   SpeedSysNameTxt[0] = GetString(5000);
		   if (SpeedSysNameTxt[0].length() == 0){
		   	// Sends 27 and then 228 before the next attempt; write(int) sends only the low 8 bits
		   	// of each.
		   	PutCom(27);
			PutCom(228);
		   	continue;
		   }
		   
		   SpeedSysNameTxt[1] = GetString(5000);
		   return true;
		   }
		 }
		    return false;

	}
	

	/**
	 * Set the current state of the connection
	 * 
	 * @param state
	 *            The new connection state
	 */
	public synchronized void setState(State state) {
		mState = state;
		// arg1 is the ordinal: 0 for NONE, 1 for CONNECTING, 2 for CONNECTED.
		mHandler.obtainMessage(1, state.ordinal(), -1).sendToTarget();
	}

	/**
	 * Return the current connection state.
	 */
	public synchronized State getState() {
		return mState;
	}

	/**
	 * Connect to the device over Wi-Fi, or drop the current connection
	 * if one exists.
	 */
	@Override
	public synchronized void connect() {
			// With Wi-Fi off, an existing ConnectThread is kept and only replaced by the new one
			// below.
			if (wifiMgr.isWifiEnabled()) {
				if (mConnectThread != null) {
					mConnectThread.cancel();
					mConnectThread = null;
				}
			} 
			
			// Acts as a toggle: a live connection is closed and no new attempt starts; otherwise a
			// ConnectThread is started.
			if (mConnectedThread != null) {
				mConnectedThread.cancel();mConnectedThread = null;
			}else {
				
				mConnectThread = new ConnectThread();
				mConnectThread.start();
				setState(State.STATE_CONNECTING);
			}
			
	}
	
	
	/**
	 * Start the ConnectedThread to begin managing a socket connection
	 * 
	 * @param socket
	 *            The socket on which the connection was made
	 */
	
	public synchronized void connected(Socket socket) {
		// Cancel the thread that completed the connection
		if (mConnectThread != null) {
			// ConnectThread.run clears this field before calling here, so its socket is not
			// closed; the check only matters for other callers.
			mConnectThread.cancel();mConnectThread = null;
			mConnectThread = null;
		}

		// Cancel any thread currently running a connection
		if (mConnectedThread != null) {
			mConnectedThread.cancel();mConnectedThread = null;
		}

		// Start the thread to manage the connection and perform transmissions
		mConnectedThread = new ConnectedThread(socket);
		// Created before the state becomes CONNECTED, so PutCom or GetCom never reach a null
		// mConnectedThread once the state check passes.
		mConnectedThread.start();

		// Send the name of the connected device back to the UI Activity
		Message msg = mHandler.obtainMessage(4);
		// The connected endpoint is reported under "device_name" as the IP address text.
		Bundle bundle = new Bundle();
		bundle.putString("device_name", ipAddress);
		msg.setData(bundle);
		mHandler.sendMessage(msg);

		// Posted after the name message, so the UI sees the name before the state change.
		setState(State.STATE_CONNECTED);
	}
	

	/**
	 * Stop all threads
	 */
	@Override
	public synchronized void stop() {
		if (mConnectThread != null) {
			mConnectThread.cancel();mConnectThread = null;
		}

		if (mConnectedThread != null) {
			mConnectedThread.cancel();mConnectedThread = null;
		}
		
	}
	

	/**
	 * Write to the ConnectedThread
	 * 
	 * @param out
	 *            The byte to write
	 * @see ConnectedThread#write(int)
	 */
	@Override
	public synchronized void PutCom(int out) {
		// Bytes written while not connected are silently dropped.
		if (mState != State.STATE_CONNECTED)
			return;
		mConnectedThread.write(out);

	}

	@Override
	public synchronized void PutSCom(byte[] val, int size) {
		if (mState != State.STATE_CONNECTED)
			return;
		mConnectedThread.write(val, size);
	}

	
    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    private void connectionFailed() {
        // start() below cancels both threads and posts STATE_NONE a second time.
        setState(State.STATE_NONE);

        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        // Reset the service
        WifiRfcommClient.this.start();
    }
	
    /**
     * Indicate that the connection was lost and notify the UI Activity.
     */
    private void connectionLost() {
        // Unlike connectionFailed, threads are not cancelled here; the socket stays open until
        // stop(), start() or connect() run.
        setState(State.STATE_NONE);

        // Send a failure message back to the Activity
        Message msg = mHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Device connection was lost");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
	/**
	 * Cancel all threads and reset the state.
	 */
	public synchronized void start() {
		
		// Cancel any thread attempting to make a connection
		if (mConnectThread != null) {
			mConnectThread.cancel();mConnectThread = null;
		}

		// Cancel any thread currently running a connection
		if (mConnectedThread != null) {
			mConnectedThread.cancel();mConnectedThread = null;
		}
		// The state is always reset, even when no thread was running.
		setState(State.STATE_NONE);
		
	}
	

	@Override
	public boolean downloadData(int firstPoint, int lastPoint, String filePath, DownloadSyscalPro task, MainActivity.TypeSyscalFile typeSyscalFile) {

		// Only the PRO file type is handled; any other type returns false without touching the
		// port.
		if (MainActivity.TypeSyscalFile.PRO == typeSyscalFile) {
			return downloadData(firstPoint, lastPoint, filePath, task);
		}
		return false;
	}
	
	/**
	 * Exchange: read an 8-byte header (version 3 and record size), send firstPoint, lastPoint and
	 * 11 zero bytes, then repeat request/record/acknowledge until the device sends an out-of-range
	 * page or more than 20 consecutive errors occur. Valid records are appended to filePath after
	 * the header.
	 */
	public boolean downloadData(final int firstPoint, final int lastPoint, final String filePath, final DownloadSyscalPro task) {
		int SizeofData, DownloadVersion, SizeofData1, Point, IPage, Crc = 0, CalculateCrc = 0;
		OutputStream Out;
		try {
			
			Out = new FileOutputStream(new File(filePath));

		} catch (FileNotFoundException e1) {
			return false;
		}
		
		byte[] SrcBuf = new byte[8];

		byte[] Date;

		byte[] Name;

		byte[] DstBuf;
		byte[] CrcBuf;

		byte[] Page = new byte[4];
		boolean ok;
		
		{ // init
			SrcBuf = new byte[8];
			Date = new byte[4];
			Name = new byte[12];
			DstBuf = new byte[4];
			CrcBuf = new byte[4];
			Page = new byte[4];
		}


		Point = firstPoint;
		
		BufferedOutputStream buf = null;
		int DataValid= 0;

		task.setMaxPointTx(lastPoint - firstPoint);
		// Header is two 4-byte integers decoded by Transcrypt; a short read or timeout (-1) ends
		// here.
		SizeofData = GetSCom(SrcBuf, 8, 2000);

		if (SizeofData != 8)
			return false;

		Transcrypt x = new Transcrypt(SrcBuf);

		DownloadVersion = x.GetInt();

		if (DownloadVersion != 3)
			return false;

		SizeofData1 = x.GetInt();

		// Each record's data block must equal DownloadWifiActivity.SIZEOF_DATA bytes.
		if (SizeofData1 != DownloadWifiActivity.SIZEOF_DATA)
			return false;

		try {
			if(Out != null) {
				// Room for one record (24 bytes of page, date, name and CRC plus data) and 8 more
				// bytes.
				buf = new BufferedOutputStream(Out, SizeofData1 + 20 + 4 + 8);
			}
			
			// The raw 8-byte header is stored first, ahead of the records.
			buf.write(SrcBuf);
			
		} catch (IOException e) {
			return false;
		}

		SrcBuf = new byte[SizeofData1];

		// DstBuf is reused: the first value is sent before the second overwrites it.
		x.Put(DstBuf, firstPoint);

		PutSCom(DstBuf, 4);

		x.Put(DstBuf, lastPoint);

		PutSCom(DstBuf, 4);

		for (int i = 0; i < Name.length; i++)
			Name[i] = 0;

		// Only 11 of the 12 zeroed bytes are sent.
		PutSCom(Name, 11);

		int LoopError = 0;

		int AskData = 15;
		// Discards leftovers so the first page index is read from a fresh stream.
		ClearRxBuffer();
		while (true) {

			if (task.isCancelled()) {
				try {
					buf.flush();
					buf.close();
				} catch (IOException e) {
				}
				return false;
			}
			// LoopError counts consecutive failures; a good record resets it to 0.
			if (LoopError > 20)
				break;
			
			// Request 15 is only sent when the last pass did not acknowledge; after an 85
			// acknowledge the device sends the next record unasked, so a retry after an error
			// resends 15.
			if(AskData == 15){
				PutCom(AskData);
			}
			AskData = 15;
			
			task.doProgress(Point - firstPoint, Point, DataValid);
			SizeofData = GetSCom(Page, 4, 2000);
			if (SizeofData != 4) {
				LoopError++;
				continue;
			}

			Transcrypt x1 = new Transcrypt(Page);
			IPage = x1.GetInt();
			// -1 or a page past lastPoint ends the transfer; the increment makes the return false
			// only if 20 errors were already counted.
			if (IPage == -1 || IPage > lastPoint) {
				LoopError++;
				break;
			}

			// A short date read is only logged; the record still continues.
			SizeofData = GetSCom(Date, 4, 500);
			
			if (SizeofData != 4) {
				Log.d("date", "erreur 4 != " + SizeofData);
			}
				
			SizeofData = GetSCom(Name, 12, 500);

			if (SizeofData != 12) {
				LoopError++;
				continue;
			}

			SizeofData = GetSCom(SrcBuf, SizeofData1, 4000);

			if (SizeofData != SizeofData1) {
				LoopError++;
				continue;
			}

			SizeofData = GetSCom(CrcBuf, 4, 500);

			if (SizeofData != 4) {
				LoopError++;
				continue;
			}

			// The CRC is the plain sum of unsigned data bytes, e.g. data 0x01, 0xFF gives 256.
			Crc = DownloadWifiActivity.ByteArrayToUInt(CrcBuf);
			CalculateCrc = 0;
			for (int i = 0; i < SizeofData1; i++)
				CalculateCrc += SrcBuf[i] & 0xff;

			ok = true;
			// A CRC mismatch is still accepted when all 11 name bytes are 0xFF, which marks an
			// empty record; any other byte clears the receive buffer and retries.
			if (Crc != CalculateCrc) {
				for (int i = 0; i < 11; i++) {
					if (Name[i] != -1) {
						ok = false;
						ClearRxBuffer();
					}
				}
			}

			if (ok) {
				AskData = 85;
				PutCom(AskData);
				Point++; // waiting for next data or last data if pointfinal
				LoopError = 0;
			} else {
				LoopError++;
				continue;
			}

			// Accepted empty records, or those failing the CRC, are acknowledged and counted in
			// Point but not written or counted in DataValid.
			if ((Crc == CalculateCrc) && (Name[0] != -1)) {

				try {
					buf.write(Page);
					buf.write(Date);
					buf.write(Name);
					buf.write(SrcBuf);
					buf.write(CrcBuf);
					DataValid++;
				} catch (IOException e) {
					try {
						buf.close();
					} catch (IOException e1) {
					}
					return false;
				}
			}
		}

		// Point was incremented past the last acknowledged record, hence the -1.
		task.doProgress(Point - 1 - firstPoint, Point - 1, DataValid);

		// Byte 0 tells the device the transfer is finished.
		PutCom(0);
		// data End
		
		try {
			buf.flush();
			buf.close();
		} catch (IOException e) {
			
		}

		// Reaching the out-of-range page after fewer than 21 consecutive errors counts as success.
		if (LoopError > 20)
			return false;
		else
			return true;
	}

	// Discard all pending received bytes
	@Override
	public synchronized boolean ClearRxBuffer() {
		// read() returns -1 as soon as nothing is buffered, so this stops once the buffer is
		// empty.
		do{
			x = mConnectedThread.read();
		}while(x != -1 );
		return x == -1;
	}
	
	@Override
	public synchronized boolean GetCom(MyInt in) {
		if (mState != State.STATE_CONNECTED)
			return false;
		int rec;
		// Busy-waits with no timeout until a byte is available; the value is stored as 0 to 255.
		do {
			 rec = mConnectedThread.read();
		}while(rec == -1); //wait while there is no data append
		
		in.x = rec;
		return true;
	}

	@Override
	public synchronized boolean GetCom(MyInt in, int TimeOut) {
		if (mState != State.STATE_CONNECTED)
			return false;

		long LTimeOut;
		LTimeOut = (long) TimeOut + System.currentTimeMillis();
		do {
			int j = mConnectedThread.read();
			if (j != -1) {
				// Cast to byte, so e.g. 0xE4 is stored as -28, unlike the untimed GetCom.
				in.x = (byte) j;
				return true;
			}
		} while(System.currentTimeMillis() < LTimeOut);
		Log.d("getCom", "time out");
		return false;
	}

	@Override
	public synchronized int GetSCom(byte[] val, int retSize, int TimeOut) {
		if (mState != State.STATE_CONNECTED)
			return -1;

		long LTimeOut;
		LTimeOut = (long) TimeOut + System.currentTimeMillis();
		byte[] tmp;
		do {
			// read(retSize) returns null while nothing is buffered; once a byte is there it blocks
			// until all retSize bytes are read, so TimeOut only bounds the wait for the first
			// byte.
			tmp = mConnectedThread.read(retSize);
			if (tmp != null || System.currentTimeMillis() >= LTimeOut)
				break;
		} while(true);

		if (tmp == null)
			return -1;

		// On success tmp.length is always retSize, so val must hold at least retSize bytes.
		for (int i = 0; i < tmp.length; i++) {
			val[i] = tmp[i];
		}

		return tmp.length;
	}

	

	@Override
	public String GetString(int TimeOut) {

		String st = "";
		MyInt X =new MyInt(-1);
		X.x = -1;
		char[] xx = new char[1024];
		int size = 0;
		
		// Each byte may take up to TimeOut ms, so the whole line has no overall limit.
		do {
			
				if (mState != State.STATE_CONNECTED) {

				return "";
				}

			if (!GetCom(X,TimeOut)){
				return "";
			}
			

			// CR and other control bytes are dropped; only printable ASCII is kept.
			if ((X.x >= 0x20) && (X.x <= 0x7E)) {// keep char in range 0x20 -> 7E if not ignore
				xx[size] = (char)X.x;
				size++;
				// After 1024 characters writing restarts at index 0, so a 1030-character line
				// returns its last 6 characters.
				if(size == 1024)
					size = 0;
			
			}

			// Line feed ends the string, returning the characters collected so far.
			if (X.x == 0x0A) {//end of string
				st = new String(xx).substring(0, size);
				return st;
			}

		} while (true);

		
	}
    /**
     * Holds the streams of a connection with a remote device.
     * It handles all incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread {
        /**
         * Owns the socket; its run() is not overridden, so reads happen on the caller's thread
         * through the helpers below.
         */
        private final Socket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private byte[] ret;
        private int i;
        public ConnectedThread(Socket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the socket input and output streams
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        /**
         * Returns -1 when nothing is buffered, otherwise the available count read on a helper
         * thread joined before returning.
         */
        public int size() {
        	i = -1;
			try {
				if (mmInStream.available() < 1)
					return i;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

        	 
        
            Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						i = mmInStream.available();
					} catch (IOException e1) {
						connectionLost();
					}
				}
			});
            t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return i;
        }
        /**
         * Returns -1 when no byte is buffered, so callers can poll without blocking; end of stream
         * also yields -1.
         */
        public int read() {
        	i = -1;
			try {
				if (mmInStream.available() < 1)
					return i;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

        	 

        
            Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						i = mmInStream.read();
					} catch (IOException e1) {
						// -2 marks a read failure so it can be told apart from end of stream after
						// join().
						i = -2;
					}
				}
			});
            t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			if (i == -2) {
				i = -1;
				connectionLost();
			}
			return i;
        }
        
        /**
         * Returns null only when nothing is buffered; otherwise reads exactly size bytes. An
         * end-of-stream -1 becomes 0xFF, and bytes after an IOException stay 0.
         */
        public byte[] read(final int size) {
			ret = new byte[size];

			try {
				if (mmInStream.available() < 1)
					return null;
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						for (int i = 0; i < size; i++) {
							ret[i] = (byte) (mmInStream.read());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			t.start();
			try {
				t.join();
				return ret;
			} catch (InterruptedException e) {
				e.printStackTrace();
				return ret;
				}
        	
        }


        public void write(int buffer) {
            try {
            	
                // Writes only the low 8 bits of buffer; each byte is flushed immediately.
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {                
                WifiRfcommClient.this.connectionLost();
            }


        }

		public void write(byte[] buffer, int Size) {
			try {
				mmOutStream.write(buffer, 0, Size);
				mmOutStream.flush();
			} catch (IOException e) {
				WifiRfcommClient.this.connectionLost();
			}
		}
        public void cancel() {
            try {
                // Closing the socket makes pending blocking reads and writes on its streams fail.
                mmSocket.close();
            } catch (IOException e) {
            }
        }
    }

    private class ConnectThread extends Thread {
        /**
         * Created unconnected with the thread, so cancel() can close it even while connect() is
         * blocking.
         */
        private final Socket mmSocket = new Socket();
        private volatile boolean mmCancelled = false;

        
        @Override  
        public void run() {
            setName("ConnectThread");

            try {
            	// No timeout is passed, so this blocks until the connection succeeds, fails or the
            	// socket is closed.
            	mmSocket.connect(new InetSocketAddress(ipAddress, portNumber));
            
            } catch (IOException e) {
                // cancel() closing the socket also lands here; the flag keeps that from being
                // reported as a failure.
                if (mmCancelled)
                    return;
                connectionFailed();
                return;
            }

            // Under the client lock, a cancel arriving after connect succeeded closes the socket
            // instead of handing it on.
            synchronized (WifiRfcommClient.this) {
                if (mmCancelled) {
                    cancel();
                    return;
                }
                // Cleared so connected() does not cancel this thread and close the socket it is
                // given.
                mConnectThread = null;
            }

            // Start the connected thread
            connected(mmSocket);
        }
        
        
        /**
         * Hands the same socket to connected() again, restarting the ConnectedThread and messages.
         */
        public void reconnect() {
            if (mmSocket != null)
                {
            	connected(mmSocket);
                }
        }
        
        public void cancel() {
            // Set before closing, so run() sees it when the close makes connect() throw.
            mmCancelled = true;
            try {
            	if( mmSocket != null){
	                mmSocket.close();
            	}
            } catch (IOException e) {
            }
        }
    }

	/**
	 * Ordinals 0, 1 and 2 are what setState sends as arg1.
	 */
	public enum State { STATE_NONE, STATE_CONNECTING, STATE_CONNECTED};

}
