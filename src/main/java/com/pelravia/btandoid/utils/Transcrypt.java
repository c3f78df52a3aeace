/*
 * Reads little-endian floats, ints, shorts and bytes from a wrapped byte array at a moving Offset,
 * and writes ints and floats into byte arrays as little-endian bytes through a 512-byte scratch
 * buffer. Each reader first checks that enough bytes remain; if not, it returns 0 (or a count of
 * 0) and leaves Offset unchanged, otherwise it reads at Offset and advances it by the bytes used.
 */
package com.pelravia.btandoid.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Transcrypt {
	 	private ByteBuffer SrcBuf;
		/**
		 * A Put array fits only while its length times 4 stays within these 512 bytes.
		 */
		private ByteBuffer DstBuf = ByteBuffer.allocate(512);
		private int Limit;
		public int Offset;

		public Transcrypt(byte[] buffer)
		{
			((Buffer) DstBuf).rewind();
			// The order is set before any view is made, because asIntBuffer and asFloatBuffer take
			// the order in force when they are created.
			DstBuf.order(ByteOrder.LITTLE_ENDIAN);

			SrcBuf = ByteBuffer.wrap(buffer);
			SrcBuf.order(ByteOrder.LITTLE_ENDIAN);

			Offset = 0;
			Limit = buffer.length;
		}
		public int Get(float[] Rec, int Size)
		{
			// Size counts 4-byte floats: with Limit 10 and Offset 4, Size 2 needs 8 bytes, 4 > 2,
			// so nothing is read and 0 is returned.
			if (Offset > (Limit - Size*4)) Size=0;
			else 
			{
				// SrcBuf is positioned at Offset so the view starts there; Rec is filled from
				// index 0.
				((Buffer) SrcBuf).position(Offset);
				SrcBuf.asFloatBuffer().get(Rec, 0, Size);
				Offset+=Size*4;
			}
			return Size;
		}
		public float GetFloat()
		{
			float Value;
			if (Offset > (Limit - 4)) Value = 0;
			else 
			{
				Offset += 4;
				// The absolute getFloat leaves SrcBuf's position alone; Offset was already
				// advanced, hence Offset-4.
				Value = (SrcBuf.getFloat(Offset-4));
			}
			return Value;
		}
		public int GetInt()
		{
			int Value;
			if (Offset > (Limit - 4)) Value = 0;
			else 
			{
				Offset += 4;
				Value = (SrcBuf.getInt(Offset-4));
			}
			return Value;
		}
		public int GetUInt()
		{
			int Value;
			// Needs 4 bytes left; getInt reads the 4 bytes at Offset.
			if (Offset > (Limit - 4)) Value = 0;
			else 
			{
				Value = (int) (SrcBuf.getInt(Offset) & 0xFFFFFFFFL);
				Offset += 4;
			
			}
			return Value;
		}
		public int Get(int[] Rec, int Size)
		{
			if (Offset > (Limit - Size*4)) Size=0;
			else 
			{
				((Buffer) SrcBuf).position(Offset);
				SrcBuf.asIntBuffer().get(Rec, 0, Size);
				Offset+=Size*4;
			}
			return Size;
		}
		public short GetShort()
		{
			short Value;
			if (Offset > (Limit - 2)) Value = 0;
			else 
			{
				Offset += 2;
				Value = (SrcBuf.getShort(Offset-2));
			}
			return Value;
		}
		public int Get(short[] Rec, int Size)
		{
			if (Offset > (Limit - Size*2)) Size=0;
			else 
			{
				((Buffer) SrcBuf).position(Offset);
				SrcBuf.asShortBuffer().get(Rec, 0, Size);
				Offset+=Size*2;
			}
			return Size;
		}
		
		public byte GetChar()
		{
			byte Value;
			if (Offset > (Limit - 1)) Value = 0;
			else 
			{
				Offset += 1;
				Value = (SrcBuf.get(Offset-1));
			}
			return Value;
		}
		public int Get(byte[] Rec, int Size)
		{
			if (Offset > (Limit - Size)) Size=0;
			else 
			{
				((Buffer) SrcBuf).position(Offset);
				SrcBuf.get(Rec, 0, Size);
				Offset+=Size;
			}
			return Size;
		}
		public void Put (byte[] Dst, int Src)
		{
			((Buffer) DstBuf).rewind();
			// The view takes the little-endian order set on DstBuf, so the value goes low byte
			// first.
			DstBuf.asIntBuffer().put(Src);
			// DstBuf's own position is still 0 after the view's put, so get copies the bytes just
			// written.
			DstBuf.get(Dst, 0, 4);			
		}
		public void Put (byte[] Dst, int[] Src)
		{
			((Buffer) DstBuf).rewind();
			DstBuf.asIntBuffer().put(Src);
			DstBuf.get(Dst, 0, Src.length*4);			
		}
		public void Put (byte[] Dst, float Src)
		{
			((Buffer) DstBuf).rewind();
			DstBuf.asFloatBuffer().put(Src);
			DstBuf.get(Dst, 0, 4);			
		}
		public void Put (byte[] Dst, float[] Src)
		{
			((Buffer) DstBuf).rewind();
			DstBuf.asFloatBuffer().put(Src);
			DstBuf.get(Dst, 0, Src.length*4);			
		}
}
