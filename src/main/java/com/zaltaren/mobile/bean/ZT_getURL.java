/*
 * Reads the page address from result.h5URL; both result and h5URL stay null when absent.
 */
package com.zaltaren.mobile.bean;

/**
 * 证通宝H5页面地址
 */
public class ZT_getURL {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String h5URL;

        public String getH5URL() {
            return h5URL;
        }
    }
}
