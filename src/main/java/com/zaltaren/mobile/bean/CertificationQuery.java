/*
 * Real-name verification result with the user's name, ID number and ID type; idType stays the raw
 * code string, with no mapping to a readable label here.
 */
package com.zaltaren.mobile.bean;

/**
 * 实名认证查询：姓名、证件号码、证件类型（I/W/H/Z）
 */
public class CertificationQuery {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String userName;
        private String idNo;
        private String idType;

        public String getUserName() {
            return userName;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getIdType() {
            return idType;
        }
    }
}
