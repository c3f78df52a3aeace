/*
 * Holds one mutable int in an object; toString gives its decimal text.
 */
package com.pelravia.btandoid.utils;

public class MyInt {
	public int x;
	public MyInt(int y){x = y;}
	public String toString() {return String.valueOf(x);}
}
