/*
 * Declares one no-argument callback, loginOut, for implementers to receive.
 */
package com.zaltaren.mobile.myinterface;

public interface LoginOutListenning {

    public void loginOut();

}
