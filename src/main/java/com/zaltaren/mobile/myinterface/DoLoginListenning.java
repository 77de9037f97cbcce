/*
 * Declares one no-argument callback, loginSucceed, for implementers to receive.
 */
package com.zaltaren.mobile.myinterface;

public interface DoLoginListenning{
	public void loginSucceed();
}
