/*
 * Single callback passing an integer index together with a string of data.
 */
package com.zaltaren.mobile.myinterface;

public interface SkipInterfaceCallBack {

	public void index(int index, String data);
}
