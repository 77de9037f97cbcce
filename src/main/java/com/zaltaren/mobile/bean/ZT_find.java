/*
 * Reads the user id from result.ztId; both result and ztId stay null when absent.
 */
package com.zaltaren.mobile.bean;

/**
 * 证通宝用户id查询
 */
public class ZT_find {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String ztId;

        public String getZtId() {
            return ztId;
        }
    }
}
