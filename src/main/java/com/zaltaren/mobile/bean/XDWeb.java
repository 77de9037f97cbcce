/*
 * Holds a type string and a target address passed from a loan web page; neither field has a
 * setter.
 */
package com.zaltaren.mobile.bean;

/**
 * 贷款 H5 页面通过 client.requestAdjustQuato 传来的参数
 */
public class XDWeb {
    private String type;
    private String goUrl;

    public String getType() {
        return type;
    }

    public String getGoUrl() {
        return goUrl;
    }
}
