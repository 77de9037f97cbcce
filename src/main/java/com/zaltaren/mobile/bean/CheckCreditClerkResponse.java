/*
 * Nests a string code inside result, separate from the inherited int code; a null or absent code
 * never equals "0002".
 */
package com.zaltaren.mobile.bean;

/**
 * 是否信审人员：result.code 为 "0002" 时是
 */
public class CheckCreditClerkResponse extends ApiResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
