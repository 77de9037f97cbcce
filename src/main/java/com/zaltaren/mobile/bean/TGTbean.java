/*
 * Carries a single string result, readable through the public field directly or through getResult.
 */
package com.zaltaren.mobile.bean;

/**
 * result 为一个字符串的返回：票据（TGT）或 "T"/"F"
 */
public class TGTbean extends ApiResponse {

    public String result;

    public String getResult() {
        return result;
    }
}
